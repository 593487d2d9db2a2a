package com.renrivik.pdf.util;

import com.google.zxing.WriterException;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.iharder.Base64;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.w3c.dom.Document;

/**
 * Renders CFDI 3.3 XML files into PDF through Apache FOP, feeding the stylesheet with images,
 * original strings and the amount in words as XSLT parameters.
 */
public class UtilPDF {

    /**
     * When false, printPdf never replaces an existing file and picks the next free numbered name
     * instead.
     */
    private final boolean overwritePdf;
    private static final String PATH_XSL_GENERIC = "mx/formasdigitales/utileriaspdf/util/diseniogenerico/v33/disenio_cfdi33.xsl";
    private static final String PATH_XSL_GENERIC_NOMINA = "mx/formasdigitales/utileriaspdf/util/diseniogenerico/v33/disenio_nomina.xsl";
    private static final String PATH_LOGO_FORMAS = "mx/formasdigitales/utileriaspdf/util/LogoFormas.png";
    private static final String PATH_IMG_CANCELLED = "mx/formasdigitales/utileriaspdf/util/cancelado.png";
    private static final String PATH_XSL_GENERIC_PREFIX = "mx/formasdigitales/utileriaspdf/util/diseniogenerico/v33/";

    /**
     * Compiled stylesheets of this instance, keyed by xsl path; safe for the threads of a batch
     * that share the instance.
     */
    private final Map<String, Templates> cache_xsl = new ConcurrentHashMap<>();

    /**
     * Compiled original-string stylesheets keyed by resource path, shared by all instances.
     */
    private static final Map<String, Templates> mapCache = new ConcurrentHashMap<>();

    /**
     * Constructor de la clase UtilPDF. El valor del atributo hacia
     * sobreescribir en el PDF se determina que es false, para no sobreescribir.
     */
    public UtilPDF() {
        this.overwritePdf = false;
    }

    /**
     * Constructor de la clase UtilPDF
     *
     * @param overwritePdf true si se permite sobreescribir el archivo.
     */
    public UtilPDF(boolean overwritePdf) {
        this.overwritePdf = overwritePdf;
    }

    /**
     * Dado el archivo CFDI, se genera un PDF con el diseño XSL genérico
     * proporcionado, empezando el nombre del archivo como
     * &lt;NOMBREXML&gt;.pdf.
     * <p>
     * Si ese archivo ya existe, se busca en orden
     * alfanumérico el siguiente disponible, comenzando por
     * 1 en la forma &lt;NOMBREXML&gt; (&lt;NUMERO&gt;).pdf.
     *
     * @param fileXml Archivo CFDI XML.
     * @param isCancelled Bandera para establecer si el CFDI a
     * imprimir está o no cancelado.
     * @return Archivo PDF.
     * @throws Exception Dependiendo del error a generar, se manda una
     * excepción.
     */
    public File generateGenericPdf(File fileXml, boolean isCancelled) throws Exception {
        // Derives the PDF name from the XML name, e.g. "factura.xml" becomes "factura.pdf", or
        // "factura (1).pdf" if that exists.
        File filePdf = generatePdfLogicFile(fileXml);
        return this.generateGenericPdf(filePdf, fileXml, isCancelled);
    }

    /**
     * Dado el CFDI XML, se generar un PDF con el nombre de archivo proporcionado.
     *
     * @param filePdf archivo para imprimir el PDF.
     * @param fileXml archivo CFDI XML.
     * @param isCancelled Bandera para establecer si el CFDI a imprimir está ó no cancelado.
     * @return archivo PDF generado.
     * @throws Exception Dependiendo del error a generar, se manda una excepción.
     */
    public File generateGenericPdf(File filePdf, File fileXml, boolean isCancelled) throws Exception {
        Document document;
        HashMap<String, String> parameters;
        String version;

        // Strips the byte order mark, which the XML parser rejects when it appears before the
        // prolog.
        String xml = FileUtils.readFileToString(fileXml, "UTF-8").replace("\ufeff", "");
        document = UtilXml.stringToDom(xml);

        version = UtilXml.getVersion(document);

        // Only version 3.3 is accepted here, so generatePdf's 3.2 branch is never reached from
        // this path.
        if (!version.equals(UtilXml.XML_V33)) {
            throw new Exception("El documento no es un CFDI versión 3.3 valido.");
        }

        parameters = new HashMap<>();

        String imgLogo = encodeImage(PATH_LOGO_FORMAS);
        parameters.put("IMG_LOGO", imgLogo);

        String xslGenerica = PATH_XSL_GENERIC;

        //Si el CFDI tiene nodo nomina, usar xsl nomina; si no, usar xsl generico
        if (!UtilXml.getNomina_FechaPago(document).isEmpty()) {
            xslGenerica = PATH_XSL_GENERIC_NOMINA;
        }

        return this.generatePdf(filePdf, xml, document, xslGenerica, isCancelled, parameters);

    }

    /**
     * Dado el CFDI XML, se generar un PDF con el nombre de archivo proporcionado.
     *
     * @param filePdf archivo para imprimir el PDF.
     * @param fileXml archivo CFDI XML.
     * @param xsl ruta al diseño XSL a utilizar para impresión.
     * @param pathImage ruta a imagen para imprimirla en archivo de salida.
     * @param isCancelled Bandera para establecer si el CFDI a imprimir está ó no cancelado.
     * @param parameters parámetros que requiera la hoja de estilos para el
     * diseño.
     * @return archivo PDF generado.
     * @throws Exception Dependiendo del error a generar, se manda una excepción.
     */
    public File generateConectorPdf(File filePdf, File fileXml, String xsl, String pathImage, boolean isCancelled, Map<String, String> parameters) throws Exception {
        // Marks logo, cancellation and the TFD original string as attributes on the root element,
        // so a custom stylesheet can read them from the document itself.
        Document document;
        String xml = FileUtils.readFileToString(fileXml, "UTF-8").replace("\ufeff", "");

        document = UtilXml.stringToDom(xml);

        String version = UtilXml.getVersion(document);

        if (!version.equals(UtilXml.XML_V33)) {
            throw new Exception("El documento no es un CFDI versión 3.3 valido.");
        }

        //Agregar los sig atributos
        //Logo
        if (pathImage != null && !pathImage.isEmpty()) {
            document.getDocumentElement().setAttribute("logoCliente", pathImage);
        }
        //Cancelado
        if (isCancelled) {
            document.getDocumentElement().setAttribute("cancelado", "1");
        }
        //Generar cadena original TFD
        String cadenaOriginalTfd = this.generateOriginalStringTFD(xml);
        // On failure this attribute holds the error text from generateOriginalStringTFD rather
        // than a real original string.
        document.getDocumentElement().setAttribute("cadenatimbre", cadenaOriginalTfd);

        // Cancellation was already written as the "cancelado" attribute, so false is passed to
        // skip the IMG_CANCELLED parameter.
        return this.generatePdf(filePdf, xml, document, xsl, false, parameters);
    }

    /**
     * Dado el CFDI XML, se generar un PDF con el nombre de archivo proporcionado
     * dado el documento.
     *
     * @param filePdf Archivo para imprimir el PDF.
     * @param xml el string xml
     * @param document el objeto xml
     * @param xsl ruta al diseño XSL a utilizar para impresión.
     * @param isCancelled Bandera para establecer si el CFDI a imprimir está o no cancelado.
     * @param parameters parámetros que requiera la hoja de estilos para el
     * diseño.
     * @return archivo PDF generado.
     * @throws Exception Dependiendo del error a generar, se manda una excepción.
     */
    public File generatePdf(File filePdf, String xml, Document document, String xsl, boolean isCancelled, Map<String, String> parameters) throws Exception {
        String total;
        String versionCfdi;

        versionCfdi = UtilXml.getVersion(document);
        total = UtilXml.getTotal(document);

        try {
            // A barcode failure is only logged; the PDF is still produced without IMG_CBB.
            parameters.put("IMG_CBB", UtilCBB.generateCbbBase64(document));
        } catch (WriterException | IOException ex) {
            Logger.getLogger(UtilPDF.class.getName()).log(Level.SEVERE, null, ex);
        }

        String imgLogo = encodeImage(PATH_LOGO_FORMAS);
        parameters.put("IMG_LOGO_FORMAS", imgLogo);

        // Any version other than "3.3" is treated as 3.2 when choosing the original-string
        // stylesheet.
        String xsltCadenaOriginal = versionCfdi.equals(UtilXml.XML_V33)
                ? UtilXml.CADENAORIGINAL_33_XSLT : UtilXml.CADENAORIGINAL_32_XSLT;

        parameters.put("CADENA_ORIGINAL", this.getOriginalString(xml, xsltCadenaOriginal));

        String cadenaOriginalTfd = this.generateOriginalStringTFD(xml);
        parameters.put("CADENA_ORIGINAL_TFD", cadenaOriginalTfd);

        // Index 0 holds the integer part in words and index 1 the decimals, taken from the Total
        // attribute.
        String[] importeConLetra = new NumberToLetter().getImporteLetra(total);
        parameters.put("IMPORTE_LETRA", importeConLetra[0]);
        parameters.put("IMPORTE_LETRA_DECIMALES", importeConLetra[1]);

        if (isCancelled) {
            String imgCancelled = encodeImage(PATH_IMG_CANCELLED);
            parameters.put("IMG_CANCELLED", imgCancelled);
        }

        filePdf = this.printPdf(filePdf, document, xsl, parameters);

        return filePdf;
    }

    /**
     * Loads a classpath resource through the context class loader and returns its bytes in Base64.
     */
    public static String encodeImage(String pathImage) throws UnsupportedEncodingException, IOException, URISyntaxException {
        try (InputStream input = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream(pathImage)) {
            return Base64.encodeBytes(IOUtils.toByteArray(input));
        }
    }

    /**
     * Reads the whole file into memory before encoding.
     */
    public static String encodeImage(File fileImage) throws IOException {
        return Base64.encodeBytes(Files.readAllBytes(fileImage.toPath()));
    }

    /**
     * Método privado para imprimir el PDF a archivo.
     *
     * @param pdf archivo para imprimir el PDF.
     * @param document documento XML para el PDF.
     * @param xsl ruta del documento XSL a utilizar.
     * @param parameters parámetros requeridos por la hoja de estilos.
     * @return archivo PDF generado.
     * @throws Exception Dependiendo del error a generar, se manda una excepción.
     */
    private File printPdf(File pdf, Document document, String xsl, Map<String, String> parameters) throws Exception {
        // With overwrite disabled, a free name is chosen even for an explicitly given file, so the
        // returned File may differ from the argument.
        if (!this.overwritePdf) {
            pdf = generatePdfLogicFile(pdf);
        }

        ByteArrayOutputStream outStream = null;

        FileOutputStream fileOutputStream = null;

        try {
            FopFactory fopF = FopFactory.newInstance();
            document.getDocumentElement().normalize();

            FOUserAgent userAgent = fopF.newFOUserAgent();

            // The PDF is rendered fully into memory first; the output file is opened only after
            // the transform succeeds, so a failed render never creates or truncates it.
            outStream = new ByteArrayOutputStream();
            Fop fop = fopF.newFop("application/pdf", userAgent, outStream);

            Templates templates = this.cache_xsl.get(xsl);
            if (templates == null) {
                TransformerFactory factory = TransformerFactory.newInstance();
                StreamSource xslt;

                // Setup XSLT
                if (xsl.equals(PATH_XSL_GENERIC) || xsl.equals(PATH_XSL_GENERIC_NOMINA)) {
                    factory.setURIResolver(new CustomURIResolver(PATH_XSL_GENERIC_PREFIX));
                    InputStream input = Thread.currentThread().getContextClassLoader().getResourceAsStream(xsl);
                    xslt = new StreamSource(input);
                } else {
                    xslt = new StreamSource(new File(xsl));
                }

                templates = factory.newTemplates(xslt);
                IOUtils.closeQuietly(xslt.getInputStream());
                this.cache_xsl.put(xsl, templates);
            }

            Transformer transformer = templates.newTransformer();

            // Parametros
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                // Every entry becomes an XSLT parameter; a name the stylesheet does not declare
                // has no effect on output.
                transformer.setParameter(entry.getKey(), entry.getValue());
            }

            Source src = new DOMSource(document);
            Result res = new SAXResult(fop.getDefaultHandler());

            transformer.transform(src, res);

            fileOutputStream = new FileOutputStream(pdf);
            byte[] data = outStream.toByteArray();
            fileOutputStream.write(data);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Logger.getLogger(UtilPDF.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ex) {
                    Logger.getLogger(UtilPDF.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        return pdf;
    }

    /**
     * Applies an original-string stylesheet from the classpath to the given XML and returns the
     * text output.
     */
    private String getOriginalString(String xml, String xslt) throws IOException, TransformerConfigurationException, TransformerException {
        Source xmlSource = new StreamSource(new CharArrayReader(xml.toCharArray()));

        StringWriter strWriter = new StringWriter();
        Result result = new StreamResult(strWriter);

        Templates cache;

        // Compiling once per path avoids re-parsing the stylesheet on each invoice; its stream is
        // only opened on the first call for a path.
        if (mapCache.get(xslt) == null) {
            InputStream inputXslt = UtilXml.class.getClassLoader()
                    .getResourceAsStream(xslt);

            Source xslSource = new StreamSource(inputXslt);
            TransformerFactory factory = TransformerFactory.newInstance();
            // Imports inside these stylesheets resolve relative to the shared xslt resource
            // folder.
            factory.setURIResolver(new CustomURIResolver(UtilXml.CFDI_XSLT));
            cache = factory.newTemplates(xslSource);
            inputXslt.close();
            mapCache.put(xslt, cache);
        } else {
            cache = mapCache.get(xslt);
        }

        Transformer transformer = cache.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(xmlSource, result);
        return strWriter.toString();
    }

    /**
     * Never throws: any failure, including a missing or repeated TimbreFiscalDigital node, is
     * logged and the fixed error text is returned instead, so the PDF still renders.
     */
    private String generateOriginalStringTFD(String xml) {
        String cadenaOriginalTfd = "ERROR: tfd:TimbreFiscalDigital not found";

        try {
            String tfd = UtilXml.getTFD(xml);
            String xsltCadenaOriginalTFD = UtilXml.CADENAORIGINAL_TFD_1_1_XSLT;
            cadenaOriginalTfd = getOriginalString(tfd, xsltCadenaOriginalTFD);
        } catch (Exception ex) {
            Logger.getLogger(UtilPDF.class.getName()).log(Level.SEVERE, null, ex);
        }

        return cadenaOriginalTfd;
    }

    /**
     * Método para obtener el archivo lógico para el PDF a generar.
     *
     * @param file archivo XML.
     * @return archivo PDF generado.
     * @throws IOException si ocurre algún error lanza la excepción.
     */
    private static File generatePdfLogicFile(File file) throws IOException {
        String fileName = file.getName();
        if (!fileName.toLowerCase().endsWith(".pdf") && !fileName.toLowerCase().endsWith(".xml")) {
            throw new IOException("El nombre de archivo para el PDF es invalido: " + fileName);
        }

        String parent = file.getAbsoluteFile().getParent();
        String pdfName = file.getName().substring(0, file.getName().length() - 4);
        File pdf = new File(parent + File.separator + pdfName + ".pdf");
        int counter = 1;
        // Counts upward until a name is free, e.g. "a.pdf", "a (1).pdf", "a (2).pdf"; the check
        // and the later write are not atomic.
        while (pdf.exists()) {
            pdf = new File(parent + File.separator + pdfName + " (" + counter + ").pdf");
            counter++;
        }
        return pdf;
    }
}
