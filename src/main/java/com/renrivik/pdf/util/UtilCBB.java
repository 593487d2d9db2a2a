/*
 * Builds the verification QR code for a CFDI XML document. Five values are read from the DOM
 * through UtilXml into a CBB holder and joined by getCbbString into a query string on the
 * verification address. That string is encoded by ZXing into a BitMatrix, rendered to an image and
 * written as PNG bytes, which are returned either as Base64 text or in a new file.
 */
package com.renrivik.pdf.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;

import javax.imageio.ImageIO;

import net.iharder.Base64;

import org.w3c.dom.Document;

/**
 * Genera el codigo QR con la URL de verificacion del SAT para un CFDI.
 */
public class UtilCBB {

    public static final String URL_VERIFICA_SAT = "https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx";
    /**
     * Pixel width and height used by the one-argument generateCbbBase64, giving a 120 by 120
     * image.
     */
    public static final int CBB_DEFAULT_SIZE = 120;
    /**
     * Format name handed to ImageIO.write, so both the Base64 text and the file hold PNG data.
     */
    public static final String FORMAT = "PNG";

    public static String generateCbbBase64(Document document) throws WriterException, IOException {
        return generateCbbBase64(document, CBB_DEFAULT_SIZE, CBB_DEFAULT_SIZE);
    }

    /**
     * The document is read once into a CBB. width and height are the requested QR size in pixels
     * and go on to the encoder.
     */
    public static String generateCbbBase64(Document document, int width, int height) throws WriterException, IOException {
        CBB cbb = new CBB(document);
        String cbbString = getCbbString(cbb);
        return getCbbB64(cbbString, width, height);
    }

    private static String getCbbB64(String cbbString, int width, int height) throws WriterException, IOException {
        byte[] bytesOut = getCBBInByteArray(cbbString, width, height);
        // Standard Base64 text of the whole PNG file, not of the raw pixels.
        String base64CBB = Base64.encodeBytes(bytesOut);
        return base64CBB;
    }

    /**
     * Never overwrites: an existing cbbPath raises FileAlreadyExistsException before any bytes are
     * written. The QR string is built first, though, so bad document data fails before the path is
     * checked.
     */
    public static File generateCbbFile(Document document, int width, int height, String cbbPath) throws IOException, WriterException {
        CBB cbb = new CBB(document);
        String cbbString = getCbbString(cbb);
        File file = new File(cbbPath);
        if (file.exists()) {
            throw new FileAlreadyExistsException(file.getAbsolutePath());
        }
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(getCBBInByteArray(cbbString, width, height));
            fos.flush();
        }
        return file;
    }

    private static byte[] getCBBInByteArray(String cbbString, int width, int height) throws WriterException, IOException {

        BufferedImage img = getCBB(cbbString, width, height);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(img, FORMAT, baos);
        return baos.toByteArray();
    }

    private static BufferedImage getCBB(String cbbString, int width, int height) throws WriterException, IOException {

        QRCodeWriter writer = new QRCodeWriter();
        // The matrix is sized to the requested width and height, and MatrixToImageWriter draws the
        // set bits black on white.
        BitMatrix matrix = writer.encode(cbbString, BarcodeFormat.QR_CODE, width, height);
        BufferedImage img = MatrixToImageWriter.toBufferedImage(matrix);

        return img;
    }

    /**
     * Values are appended as read, with no URL encoding, giving
     * ?re=<emisor>&rr=<receptor>&tt=<total>&id=<uuid>&fe=<tail>. For example, a sello of length
     * 344 supplies characters 336 to 343 as the tail.
     */
    private static String getCbbString(CBB cbb) {
        StringBuilder cbbData = new StringBuilder();
        cbbData.append(URL_VERIFICA_SAT);
        cbbData.append("?re=");
        cbbData.append(cbb.getRfcEmisor());
        cbbData.append("&rr=");
        cbbData.append(cbb.getRfcReceptor());
        cbbData.append("&tt=");
        cbbData.append(cbb.getTotal());
        cbbData.append("&id=");
        cbbData.append(cbb.getUuid());
        cbbData.append("&fe=");
        // Ultimos 8 caracteres del sello
        cbbData.append(cbb.getSello().substring(cbb.getSello().length() - 8));
        return cbbData.toString();
    }

    /**
     * Holder for the five values the QR string needs, each kept as the text read from the
     * document.
     */
    private static class CBB {

        private String rfcEmisor;
        private String rfcReceptor;
        private String total;
        private String uuid;
        private String sello;

        public CBB(Document document) {
            // Delegates to the five-argument constructor, with values read by UtilXml in the same
            // order as its parameters.
            this(UtilXml.getRfcEmisor(document), UtilXml.getRfcReceptor(document), UtilXml.getTotal(document), UtilXml.getUUID(document), UtilXml.getSello(document));
        }

        public CBB(String rfcEmisor, String rfcReceptor, String total, String uuid, String sello) {
            this.rfcEmisor = rfcEmisor;
            this.rfcReceptor = rfcReceptor;
            this.total = total;
            this.uuid = uuid;
            this.sello = sello;
        }

        public String getRfcEmisor() {
            return rfcEmisor;
        }

        public void setRfcEmisor(String rfcEmisor) {
            this.rfcEmisor = rfcEmisor;
        }

        public String getRfcReceptor() {
            return rfcReceptor;
        }

        public void setRfcReceptor(String rfcReceptor) {
            this.rfcReceptor = rfcReceptor;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getSello() {
            return sello;
        }

        public void setSello(String sello) {
            this.sello = sello;
        }

    }

}
