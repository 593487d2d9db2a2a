package com.renrivik.pdf;

import static com.renrivik.pdf.util.UtilPDFTest.assertShows;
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
import java.nio.file.StandardCopyOption;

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

    @Test
    public void jsonPrintsTheParsedJsonBack() throws Exception {
        String json = "{\"is_cancelled\":true,\"cfdi_path\":\"a.xml\",\"parameters\":{\"K\":\"V\"}}";
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Main.main(new String[]{"JSON", json});
        } finally {
            System.setOut(out);
        }
        assertEquals(json, buffer.toString("UTF-8").trim());
    }

    /**
     * Copies a test resource into the working directory (target/) under the same name, and removes
     * the PDFs a previous run left there.
     */
    private static void copyToWorkingDirectory(String name) throws Exception {
        Files.copy(MainTest.class.getResourceAsStream("/" + name), new File(name).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        String pdf = name.replace(".xml", "");
        new File(pdf + ".pdf").delete();
        new File(pdf + " (1).pdf").delete();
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
        File xml = File.createTempFile("cfdi40", ".xml");
        xml.deleteOnExit();
        Files.write(xml.toPath(), "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Version=\"4.0\"/>"
                .getBytes(StandardCharsets.UTF_8));
        assertFails("El documento no es un CFDI versión 3.3 valido.", "generic", xml.getPath());
    }

    @Test
    public void genericGivesAPayrollThePayrollDesign() throws Exception {
        File xml = new File(tmp.getRoot(), "nomina.xml");
        Files.copy(MainTest.class.getResourceAsStream("/nomina.xml"), xml.toPath());

        Main.main(new String[]{"generic", xml.getPath()});

        assertShows(new File(tmp.getRoot(), "nomina.pdf"), "Curp: MASO451221MVZRGL08", "P001 Sueldo 7000.00",
                "P010 Premio por puntualidad 0.00 500.00");
    }

    @Test
    public void batchRunsEveryXmlUnderTheFolderWithItsOwnDesign() throws Exception {
        File sub = tmp.newFolder("sub");
        Files.copy(MainTest.class.getResourceAsStream("/factura.xml"), new File(tmp.getRoot(), "factura.xml").toPath());
        Files.copy(MainTest.class.getResourceAsStream("/nomina.xml"), new File(sub, "nomina.xml").toPath());
        Files.write(new File(tmp.getRoot(), "otro.xml").toPath(), "<catalogo/>".getBytes(StandardCharsets.UTF_8));
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Main.main(new String[]{"batch", tmp.getRoot().getPath()});
        } finally {
            System.setOut(out);
        }

        String printed = buffer.toString("UTF-8");
        for (int n = 1; n <= 3; n++) {
            assertTrue(printed, printed.contains("[" + n + "] " + tmp.getRoot().getAbsolutePath()));
        }
        assertEquals(printed, 1, printed.split("ERROR:", -1).length - 1);
        assertTrue(printed, printed.contains("otro.xml\nERROR:\tEl documento no es un CFDI versión 3.3 valido."));
        assertFalse(pdfText(new File(tmp.getRoot(), "factura.pdf")).contains("Curp"));
        assertShows(new File(sub, "nomina.pdf"), "Curp: MASO451221MVZRGL08");
    }
}
