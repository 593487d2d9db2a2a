/*
 * Generates the PDF for one XML file and reports the outcome as a numbered line, either to
 * standard output or appended to a Swing text area. Each run calls printOutput exactly once,
 * whether generation succeeds or throws, so the shared counter advances once per file.
 */
package com.renrivik.pdf;

import com.renrivik.pdf.util.UtilPDF;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ThreadPdf implements Runnable {

    AtomicInteger currentIndex;
    UtilPDF utilPDF;
    File fileXml;
    Object output;

    public ThreadPdf(File fileXml, UtilPDF utilPDF, Object output, AtomicInteger currentIndex) {
        this.utilPDF = utilPDF;
        this.fileXml = fileXml;
        this.output = output;
        this.currentIndex = currentIndex;
    }

    @Override
    public void run() {
        try {
            utilPDF.generateGenericPdf(fileXml, false);
            printOutput(null);
        } catch (Exception ex) {
            printOutput(ex);
            Logger.getLogger(UtilPDF.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void printOutput(Exception ex) {
        // addAndGet on the counter shared by every task makes each number unique. The numbers
        // follow completion order, not list order.
        int index = currentIndex.addAndGet(1);
        String message = "\n[" + index + "] " + fileXml.getAbsolutePath();
        if (ex != null) {
            message += "\nERROR:\t" + ex.getMessage();
        }
        if (output == null) {
            System.out.println(message);
        } else if (output instanceof JTextArea) {
            JTextArea out = (JTextArea) output;
            // message is reassigned above, so the lambda needs this effectively final copy.
            // invokeLater runs the append on the Swing event thread.
            String text = message;
            SwingUtilities.invokeLater(() -> {
                out.append(text);
                out.repaint();
            });
        } else {
            System.out.println(message);
        }
    }

}
