/*
 * Generates a PDF for every XML file in a folder tree on a fixed pool of ten threads. findXmls
 * gathers the files, and batchProcess submits one ThreadPdf per file, then blocks until the pool
 * ends. All the tasks share one UtilPDF, one output target and one AtomicInteger counter.
 * stopBatchProcess may be called from another thread meanwhile: the volatile flag lets the waiting
 * loop see it and call shutdownNow, which interrupts running tasks and drops queued ones.
 */
package com.renrivik.pdf;

import com.renrivik.pdf.util.UtilPDF;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GeneradorPorLotes {

    private volatile boolean stopBatch;
    private final static int THREAD_NUMBER = 10;

    public GeneradorPorLotes() {
        stopBatch = false;
    }

    /**
     * Recurses into each subdirectory as it is met. The ".xml" match ignores case, so "A.XML" is
     * kept, and a missing root throws an IOException.
     */
    public static List<File> findXmls(String root) throws IOException {
        List<File> files = new ArrayList<>();
        Path dir = Paths.get(root);
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*")) {
            for (Path path : stream) {
                File f = path.toFile();
                if (f.isDirectory()) {
                    files.addAll(findXmls(f.getAbsolutePath()));
                } else if (f.getName().toLowerCase().endsWith(".xml")) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    public void batchProcess(List<File> files, Object output) {
        final AtomicInteger currentIndex = new AtomicInteger(0);

        ExecutorService exec = Executors.newFixedThreadPool(THREAD_NUMBER);

        UtilPDF utilPDF = new UtilPDF();

        for (File f : files) {
            exec.execute(new Thread(new ThreadPdf(f, utilPDF, output, currentIndex)));
        }

        exec.shutdown();
        try {
            // awaitTermination returns false once a second while tasks remain, and that is when
            // the stop flag is checked.
            while (!exec.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                if (stopBatch) {
                    exec.shutdownNow();
                }
            }
        } catch (InterruptedException ex) {
            Logger.getLogger(GeneradorPorLotes.class.getName()).log(Level.SEVERE, null, ex);
        }
        while (!exec.isTerminated()) {
            if (stopBatch) {
                exec.shutdownNow();
            }
        }
    }

    public void stopBatchProcess() {
        stopBatch = true;
    }
}
