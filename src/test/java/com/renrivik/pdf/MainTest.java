/*
 * Runs the command-line entry point end to end. Each test calls run, which swaps System.out for a
 * UTF-8 buffer, calls Main.main and restores the stream. It returns the captured output, or the
 * message of the exception that ended the run. The generic test works in the current directory and
 * the batch test in a temporary folder. Both check which PDFs appear on disk.
 */
package com.renrivik.pdf;

import static com.renrivik.pdf.util.UtilPDFTest.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What Main printed on stdout, or the message it ended in. */
    private static String run(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush and UTF-8 match the decoding at return, so accented error text compares
        // correctly.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Main.main(args);
        } catch (Exception ex) {
            // Output printed before the exception is dropped; only the message is compared.
            return ex.getMessage();
        } finally {
            // Restored even on failure, so later tests print to the real console.
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    @Test
    public void refusesMissingOrUnknownMode() throws Exception {
        assertEquals("Parameters not found", run("generic"));
        assertEquals("The first parameter is invalid", run("pdf", "a.xml"));
    }

    @Test
    public void jsonPrintsTheParsedJsonBack() throws Exception {
        String json = "{\"is_cancelled\":true,\"cfdi_path\":\"a.xml\",\"parameters\":{\"K\":\"V\"}}";
        assertEquals(json, run("JSON", json).trim());
    }

    @Test
    public void genericWritesThePdfBesideABareXmlNameUnderAFreeName() throws Exception {
        copy("factura.xml", new File("factura.xml"));
        // Deleting both names first makes the first run take factura.pdf and the second the free
        // name factura (1).pdf.
        new File("factura.pdf").delete();
        new File("factura (1).pdf").delete();

        // Concatenating both runs checks at once that neither printed anything.
        assertEquals("", run("generic", "factura.xml") + run("generic", "factura.xml"));

        assertShows(new File("factura.pdf"), "MASO451221PM4", "MIL QUINIENTOS SETENTA Y CUATRO 00/100", CADENA_FACTURA,
                CADENA_TFD_FACTURA);
        assertTrue(new File("factura (1).pdf").isFile());
    }

    @Test
    public void batchRunsEveryXmlUnderTheFolder() throws Exception {
        File root = tmp.getRoot();
        copy("factura.xml", new File(root, "factura.xml"));
        copy("nomina.xml", new File(tmp.newFolder("sub"), "nomina.xml"));
        Files.write(new File(root, "otro.xml").toPath(), "<catalogo/>".getBytes("UTF-8"));

        String printed = run("batch", root.getPath());

        for (int n = 1; n <= 3; n++) {
            assertTrue(printed, printed.contains("[" + n + "] " + root.getAbsolutePath()));
        }
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // ERROR: occurrences; only otro.xml may fail.
        assertEquals(printed, 1, printed.split("ERROR:", -1).length - 1);
        assertTrue(printed, printed.contains("otro.xml\nERROR:\tEl documento no es un CFDI versión 3.3 valido."));
        assertTrue(new File(root, "factura.pdf").isFile() && new File(root, "sub/nomina.pdf").isFile());
    }
}
