package com.renrivik.pdf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class UtilPDFTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The text of a PDF without white space, so that wrapped lines read as one. */
    public static String pdfText(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(document).replaceAll("[\\s\u200B]", "");
        }
    }

    /** Asserts that the PDF shows each text, white space aside. */
    public static void assertShows(File pdf, String... texts) throws Exception {
        String text = pdfText(pdf);
        for (String expected : texts) {
            assertTrue(expected, text.contains(expected.replaceAll("\\s", "")));
        }
    }

    /** Copies a test resource to the file. */
    public static File copy(String resource, File file) throws Exception {
        Files.copy(new File(UtilPDFTest.class.getResource("/" + resource).toURI()).toPath(), file.toPath());
        return file;
    }

    @Test
    public void conectorPdfShowsTheRootAttributesAndParameters() throws Exception {
        File xml = copy("factura.xml", new File(tmp.getRoot(), "factura.xml"));
        File xsl = copy("prueba.xsl", new File(tmp.getRoot(), "prueba.xsl"));
        Map<String, String> parameters = new HashMap<>();
        parameters.put("PRUEBA", "valor de prueba");

        File pdf = new UtilPDF().generateConectorPdf(new File(tmp.getRoot(), "conector.pdf"), xml,
                xsl.getPath(), "logo.png", true, parameters);

        assertEquals("conector.pdf", pdf.getName());
        assertShows(pdf, "logo=logo.png", "cancelado=1", "timbre=" + UtilXmlTest.CADENA_TFD_FACTURA,
                "prueba=valor de prueba", "cadena=" + UtilXmlTest.CADENA_FACTURA);
    }

    @Test
    public void cbbFileDecodesToTheVerificationUrlAndIsNeverOverwritten() throws Exception {
        Document document = UtilXml.stringToDom(UtilXmlTest.resource("factura.xml"));
        File png = new File(tmp.getRoot(), "cbb.png");

        UtilCBB.generateCbbFile(document, 200, 200, png.getPath());

        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new BufferedImageLuminanceSource(ImageIO.read(png))))).getText();
        assertEquals(UtilCBB.URL_VERIFICA_SAT + "?re=EKU9003173C9&rr=MASO451221PM4&tt=1574.00"
                + "&id=6F2A1C3E-8B4D-4E5F-9A0B-1C2D3E4F5A6B&fe=QBvpyMs=", url);
        try {
            UtilCBB.generateCbbFile(document, 200, 200, png.getPath());
            fail("an existing file was overwritten");
        } catch (FileAlreadyExistsException expected) {
        }
    }

    @Test
    public void oneInstanceRendersEachDocumentWithItsOwnDesign() throws Exception {
        UtilPDF utilPDF = new UtilPDF();
        File factura = utilPDF.generateGenericPdf(copy("factura.xml", new File(tmp.getRoot(), "factura.xml")), false);
        File nomina = utilPDF.generateGenericPdf(copy("nomina.xml", new File(tmp.getRoot(), "nomina.xml")), false);

        assertShows(factura, "Rfc: MASO451221PM4");
        assertShows(nomina, "Curp: MASO451221MVZRGL08");
    }

    @Test
    public void generatePdfOfACfdi32ShowsIts32OriginalString() throws Exception {
        String xml = UtilXmlTest.resource("cfdi32.xml");
        File xsl = copy("prueba.xsl", new File(tmp.getRoot(), "prueba.xsl"));

        File pdf = new UtilPDF().generatePdf(new File(tmp.getRoot(), "cfdi32.pdf"), xml, UtilXml.stringToDom(xml),
                xsl.getPath(), false, new HashMap<String, String>());

        assertShows(pdf, "cadena=||3.2|2016-05-10T12:00:00|ingreso|PAGO EN UNA SOLA EXHIBICION|1000.00|0.00|MXN|1160.00"
                + "|01|Monterrey, Nuevo León|1234|AAA010101AAA|EMPRESA DE PRUEBA SA DE CV|Av. Constitución|100|Centro"
                + "|Monterrey|Nuevo León|México|64000|Hidalgo|5|San Pedro|Nuevo León|México|66220"
                + "|Régimen General de Ley Personas Morales|XAXX010101000|PUBLICO EN GENERAL|Jalisco|México|2|pieza|A-1"
                + "|Teclado|500.00|1000.00|10 47 3807 8003832|2016-04-01|Nuevo Laredo|IVA|16.00|160.00|160.00||");
    }
}
