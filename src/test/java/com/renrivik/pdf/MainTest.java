package com.renrivik.pdf;

import static com.renrivik.pdf.util.UtilPDFTest.assertShows;
import static com.renrivik.pdf.util.UtilPDFTest.copy;
import static com.renrivik.pdf.util.UtilPDFTest.pdfText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrivik.pdf.util.UtilXmlTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void assertFails(String message, String... args) {
        try {
            Main.main(args);
            fail("expected: " + message);
        } catch (Exception ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    @Test
    public void refusesMissingOrUnknownMode() {
        assertFails("Parameters not found", "generic");
        assertFails("The first parameter is invalid", "pdf", "a.xml");
    }

    /** Runs the program and returns what it printed on stdout. */
    private static String runPrinting(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Main.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    @Test
    public void jsonPrintsTheParsedJsonBack() throws Exception {
        String json = "{\"is_cancelled\":true,\"cfdi_path\":\"a.xml\",\"parameters\":{\"K\":\"V\"}}";
        assertEquals(json, runPrinting("JSON", json).trim());
    }

    /**
     * Copies a test resource into the working directory (target/) under the same name, and removes
     * the PDFs a previous run left there.
     */
    private static void copyToWorkingDirectory(String name) throws Exception {
        String pdf = name.replace(".xml", "");
        for (String old : new String[]{name, pdf + ".pdf", pdf + " (1).pdf"}) {
            new File(old).delete();
        }
        copy(name, new File(name));
    }

    @Test
    public void genericWritesTheInvoicePdfBesideTheXmlUnderAFreeName() throws Exception {
        copyToWorkingDirectory("factura.xml");

        Main.main(new String[]{"generic", "factura.xml"});
        Main.main(new String[]{"generic", "factura.xml"});

        assertShows(new File("factura.pdf"), "MASO451221PM4", "MIL QUINIENTOS SETENTA Y CUATRO 00/100",
                UtilXmlTest.CADENA_FACTURA, UtilXmlTest.CADENA_TFD_FACTURA);
        assertTrue(new File("factura (1).pdf").isFile());
    }

    @Test
    public void genericRefusesADocumentThatIsNotCfdi33() throws Exception {
        File xml = tmp.newFile("cfdi40.xml");
        Files.write(xml.toPath(), "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Version=\"4.0\"/>"
                .getBytes(StandardCharsets.UTF_8));
        assertFails("El documento no es un CFDI versión 3.3 valido.", "generic", xml.getPath());
    }

    @Test
    public void genericGivesAPayrollThePayrollDesign() throws Exception {
        File xml = copy("nomina.xml", new File(tmp.getRoot(), "nomina.xml"));

        Main.main(new String[]{"generic", xml.getPath()});

        assertShows(new File(tmp.getRoot(), "nomina.pdf"), "Curp: MASO451221MVZRGL08", "P001 Sueldo 7000.00",
                "P010 Premio por puntualidad 0.00 500.00");
    }

    @Test
    public void batchRunsEveryXmlUnderTheFolderWithItsOwnDesign() throws Exception {
        File sub = tmp.newFolder("sub");
        copy("factura.xml", new File(tmp.getRoot(), "factura.xml"));
        copy("nomina.xml", new File(sub, "nomina.xml"));
        Files.write(new File(tmp.getRoot(), "otro.xml").toPath(), "<catalogo/>".getBytes(StandardCharsets.UTF_8));

        String printed = runPrinting("batch", tmp.getRoot().getPath());
        for (int n = 1; n <= 3; n++) {
            assertTrue(printed, printed.contains("[" + n + "] " + tmp.getRoot().getAbsolutePath()));
        }
        assertEquals(printed, 1, printed.split("ERROR:", -1).length - 1);
        assertTrue(printed, printed.contains("otro.xml\nERROR:\tEl documento no es un CFDI versión 3.3 valido."));
        assertFalse(pdfText(new File(tmp.getRoot(), "factura.pdf")).contains("Curp"));
        assertShows(new File(sub, "nomina.pdf"), "Curp: MASO451221MVZRGL08");
    }
}
