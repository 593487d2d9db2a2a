/*
 * Tests the XML and PDF helpers and provides shared helpers that MainTest also imports.
 * CADENA_FACTURA and CADENA_TFD_FACTURA hold the expected original strings of the factura.xml
 * resource and of its stamp. The generated PDFs are checked against these strings. assertShows
 * extracts PDF text with PDFBox and compares it with all white space ignored, so layout does not
 * matter. copy writes classpath resources to real files, because the PDF generators take files.
 * The tests cover original strings built through XSLT and the refusal of a DOCTYPE. They also
 * cover rendering with built-in and custom designs, amounts in words, and the QR code file.
 */
package com.renrivik.pdf.util;

import static org.junit.Assert.*;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.FileAlreadyExistsException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class UtilPDFTest {

    public static final String CADENA_FACTURA = "||3.3|A|1|2026-11-30T10:15:00|03|30001000000400002434|1500.00|100.00"
            + "|MXN|1574.00|I|PUE|64000|EKU9003173C9|ESCUELA KEMPER URGATE|601|MASO451221PM4|G03|43232408|1|E48"
            + "|Licencia|1000.00|1000.00|100.00|900.00|002|Tasa|0.160000|144.00|81111500|2|H87|Pieza|Soporte técnico"
            + "|250.00|500.00|500.00|002|Tasa|0.160000|80.00|500.00|001|Tasa|0.100000|50.00|001|50.00|50.00|002|Tasa"
            + "|0.160000|224.00|224.00||";
    public static final String CADENA_TFD_FACTURA = "||1.1|6F2A1C3E-8B4D-4E5F-9A0B-1C2D3E4F5A6B|2026-11-30T10:16:02"
            + "|SPR190613I52|U2VsbG9DRkRJ|30001000000400002495||";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Asserts that the PDF shows each text, white space aside. */
    public static void assertShows(File pdf, String... texts) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            // Zero-width spaces are dropped along with white space, since text extraction may
            // insert either between glyphs; the expected text is stripped the same way.
            String text = new PDFTextStripper().getText(document).replaceAll("[\\s\u200B]", "");
            for (String expected : texts) {
                assertTrue(expected, text.contains(expected.replaceAll("\\s", "")));
            }
        }
    }

    /** Copies a test resource to the file. */
    public static File copy(String resource, File file) throws Exception {
        // A leading slash resolves the resource from the classpath root rather than this class's
        // package.
        FileUtils.copyInputStreamToFile(UtilPDFTest.class.getResourceAsStream("/" + resource), file);
        return file;
    }

    private static String resource(String name) throws Exception {
        return IOUtils.toString(UtilPDFTest.class.getResourceAsStream("/" + name), "UTF-8");
    }

    @Test
    public void originalStringsOfAnInvoiceItsStampAndAPayroll() throws Exception {
        String xml = resource("factura.xml");
        assertEquals(CADENA_FACTURA, UtilXml.getCadenaOriginal(xml, UtilXml.CADENAORIGINAL_33_XSLT));
        // getTFD pulls the stamp out of the invoice, which is then transformed with the stamp's
        // own stylesheet.
        assertEquals(CADENA_TFD_FACTURA, UtilXml.getCadenaOriginal(UtilXml.getTFD(xml), UtilXml.CADENAORIGINAL_TFD_1_1_XSLT));
        assertEquals("||3.3|2026-11-30T18:00:00|30001000000400002434|7512.50|650.00|MXN|6862.50|N|PUE|64000"
                + "|EKU9003173C9|601|MASO451221PM4|P01|84111505|1|ACT|Pago de nómina|7512.50|7512.50|650.00|1.2|O"
                + "|2026-11-30|2026-11-16|2026-11-30|15|7500.00|650.00|12.50|B5510768108|MASO451221MVZRGL08|01|02|120"
                + "|04|NLE|7000.00|500.00|001|P001|Sueldo|7000.00|0.00|010|P010|Premio|0.00|500.00|650.00|002"
                + "|D002|ISR|650.00|002|O002|Subsidio|12.50|12.50||",
                UtilXml.getCadenaOriginal(resource("nomina.xml"), UtilXml.CADENAORIGINAL_33_XSLT));
        try {
            // A prepended DOCTYPE must make the transform throw TransformerException; the test
            // passes only through the catch.
            UtilXml.getCadenaOriginal("<!DOCTYPE x>" + xml, UtilXml.CADENAORIGINAL_33_XSLT);
            fail("a DOCTYPE was read");
        } catch (TransformerException expected) {
        }
    }

    @Test
    public void oneInstanceRendersAnInvoiceThenAPayrollEachWithItsOwnDesign() throws Exception {
        // Reusing one instance checks that the invoice's design does not carry over to the
        // payroll: payroll-only fields such as Curp must show.
        UtilPDF utilPDF = new UtilPDF();
        utilPDF.generateGenericPdf(copy("factura.xml", tmp.newFile("factura.xml")), false);
        File nomina = utilPDF.generateGenericPdf(copy("nomina.xml", tmp.newFile("nomina.xml")), false);

        assertShows(nomina, "Curp: MASO451221MVZRGL08", "P001 Sueldo 7000.00 0.00", "P010 Premio 0.00 500.00");
    }

    @Test
    public void conectorPdfAndA32PdfWithADesignOfTheTests() throws Exception {
        String xsl = copy("prueba.xsl", tmp.newFile("prueba.xsl")).getPath();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("PRUEBA", "prueba");
        String xml = resource("cfdi32.xml");
        // The 3.2 document's emission date is read from its DOM.
        assertEquals("2016-05-10T12:00:00", UtilXml.getFechaEmision(UtilXml.stringToDom(xml)));

        // The expected text joins the logo path and the PRUEBA parameter value as laid out by the
        // test stylesheet; the stamp string must also appear.
        assertShows(new UtilPDF().generateConectorPdf(new File(tmp.getRoot(), "conector.pdf"),
                copy("factura.xml", tmp.newFile("factura.xml")), xsl, "logo.png", true, parameters),
                "logo.png 1 prueba", CADENA_TFD_FACTURA);
        assertShows(new UtilPDF().generatePdf(new File(tmp.getRoot(), "cfdi32.pdf"), xml, UtilXml.stringToDom(xml), xsl,
                false, new HashMap<String, String>()), "||3.2|2016-05-10T12:00:00|ingreso|UNA EXHIBICION|1000.00|MXN"
                + "|1160.00|01|Monterrey|AAA010101AAA|EMPRESA SA|Juárez|100|Monterrey|NL|México|64000"
                + "|XAXX010101000|Jalisco|México|2|pieza|Teclado|500.00|1000.00|10 47 3807 8003832|2016-04-01|IVA|16.00"
                + "|160.00|160.00||");
    }

    @Test
    public void amountInWordsCrossesEachRule() {
        // The cents are cut to two digits, not rounded: "15.5" gives 50/100, "16.999" gives
        // 99/100. 21000 checks the apocope to VEINTIÚN. 1000000000 checks that a thousand millions
        // reads MIL MILLONES.
        String[][] casos = {
            {"0.00", "CERO", "00/100"}, {"15.5", "QUINCE", "50/100"}, {"16.999", "DIECISÉIS", "99/100"},
            {"100", "CIEN", "00/100"}, {"1740.00", "MIL SETECIENTOS CUARENTA", "00/100"},
            {"21000", "VEINTIÚN MIL", "00/100"}, {"1000000", "UN MILLÓN", "00/100"},
            {"2500001", "DOS MILLONES QUINIENTOS MIL UNO", "00/100"}, {"1000000000", "MIL MILLONES", "00/100"}};
        for (String[] caso : casos) {
            // The input is the assertion message, so a failure names the case.
            assertArrayEquals(caso[0], new String[]{caso[1], caso[2]}, new NumberToLetter().getImporteLetra(caso[0]));
        }
    }

    @Test
    public void cbbFileDecodesToTheVerificationUrlAndIsNeverOverwritten() throws Exception {
        Document document = UtilXml.stringToDom(resource("factura.xml"));
        String png = new File(tmp.getRoot(), "cbb.png").getPath();

        UtilCBB.generateCbbFile(document, 200, 200, png);

        // The expected URL carries both RFCs, the total, the stamp UUID and, in fe, the last eight
        // characters of the seal in CADENA_TFD_FACTURA ("U2VsbG9DRkRJ" ends in "bG9DRkRJ"). The
        // PNG is decoded back with ZXing to compare.
        assertEquals(UtilCBB.URL_VERIFICA_SAT + "?re=EKU9003173C9&rr=MASO451221PM4&tt=1574.00"
                + "&id=6F2A1C3E-8B4D-4E5F-9A0B-1C2D3E4F5A6B&fe=bG9DRkRJ", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(new File(png)))))).getText());
        try {
            // A second call to the same path must throw FileAlreadyExistsException instead of
            // replacing the image.
            UtilCBB.generateCbbFile(document, 200, 200, png);
            fail("an existing file was overwritten");
        } catch (FileAlreadyExistsException expected) {
        }
    }
}
