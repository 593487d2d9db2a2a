/*
 * Turns CFDI XML strings into DOM documents, reads single attribute values by XPath, extracts the
 * TimbreFiscalDigital node as a standalone string, and runs classpath stylesheets to build the
 * cadena original text. Parsing rejects any DOCTYPE, so every caller that goes through stringToDom
 * or getCadenaOriginal fails on such input. The Document overload of getDataFromXPath is
 * synchronized on the class, so queries from all threads run one at a time. Most getters try a
 * lowercase attribute name first and fall back to the capitalized one when the first yields an
 * empty string.
 */
package com.renrivik.pdf.util;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class UtilXml {

    /**
     * Classpath folder prefix. The cadena original stylesheet paths are built on it, and it is
     * handed to CustomURIResolver so that stylesheet imports are looked up relative to it.
     */
    public static final String CFDI_XSLT = "mx/formasdigitales/utileriaspdf/util/resources/xslt/";
    public static final String CADENAORIGINAL_32_XSLT = CFDI_XSLT + "cadenaoriginal_3_2.xslt";
    public static final String CADENAORIGINAL_33_XSLT = CFDI_XSLT + "cadenaoriginal_3_3.xslt";
    public static final String CADENAORIGINAL_TFD_1_0_XSLT = CFDI_XSLT + "cadenaoriginal_TFD_1_0.xslt";
    public static final String CADENAORIGINAL_TFD_1_1_XSLT = CFDI_XSLT + "cadenaoriginal_TFD_1_1.xslt";
    private static final String XML_V2 = "2.0", XML_V22 = "2.2", XML_V3 = "3.0", XML_V32 = "3.2";
    /**
     * UtilPDF compares getVersion results to this value by exact string equality, so "3.30" would
     * not match.
     */
    public static final String XML_V33 = "3.3";
    
    /**
     * Mediante el string con información XML se ejecuta el query mediante el
     * xpath expression proporcionado.
     * @param xmlSource string con información XML.
     * @param xpath xpath expression proporcionado.
     * @return resultado del query, o cadena vacía si ocurre un error al leer el XML.
     */
    public static String getDataFromXPath(String xmlSource, String xpath) {
        // Parse failures are logged and turned into "". An XPath error in the Document overload
        // also yields "", so callers cannot tell a failure from an absent attribute.
        try {
            return getDataFromXPath(stringToDom(xmlSource), xpath);
        } catch (SAXException ex) {
            Logger.getLogger(UtilXml.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(UtilXml.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(UtilXml.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }

    /**
     * Hace los query como el anterior de forma sincronizada.
     * @param xmlDoc documento el cual se ejecuta el xpath expression.
     * @param xpath expresión xpath a ejecutar.
     * @return string por el cual fue el resultado del query proporcionado por el xpath expression.
     */
    public static synchronized String getDataFromXPath(Document xmlDoc, String xpath) {
        // Starting from "" and using the string form of evaluate means a missing attribute gives
        // "", not null. An invalid expression also falls back to "".
        String data = "";

        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();

        try {
            data = xPath.evaluate(xpath, xmlDoc);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(UtilXml.class.getName()).log(Level.SEVERE, null, ex);
        }
        return data;
    }

    /**
     * Toma el nodeList obtenido mediante un xpath expression.
     * @param node nodo donde se va buscar.
     * @param xpathLocation xpath expression.
     * @return nodeList, o null si no hay resultados o la expresión es inválida.
     */
    public static NodeList getNodeListXpath(Node node, String xpathLocation) {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();

        try {

            NodeList encontrados = (NodeList) xPath.evaluate(xpathLocation, node, XPathConstants.NODESET);
            // An empty node set returns null, just as an invalid expression does, so callers must
            // check for null before calling getLength.
            if (encontrados.getLength() > 0) {
                return encontrados;
            }
        } catch (XPathExpressionException e) {
            return null;
        }

        return null;
    }

    private static InputStream stringToInputStream(String content) throws UnsupportedEncodingException {
        // The string is encoded to UTF-8 bytes so that the parser reads a byte stream and detects
        // the encoding itself.
        InputStream is = new ByteArrayInputStream(content.getBytes("UTF-8"));
        return is;
    }

    /**
     * Convierte un string xml a un objeto XML.
     * @param xml string xml.
     * @return documento xml.
     * @throws SAXException si ocurre un error se genera excepción.
     * @throws ParserConfigurationException si ocurre un error se genera excepción.
     * @throws IOException si ocurre un error se genera excepción.
     */
    public static Document stringToDom(String xml) throws SAXException, ParserConfigurationException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // No se permiten DOCTYPE para evitar entidades externas
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Together with the disallowed DOCTYPE, XInclude and entity expansion are switched off.
        // Input that contains a DOCTYPE makes parse throw SAXException.
        factory.setXIncludeAware(false);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The factory keeps its default setting, which is not namespace-aware.
        Document doc = builder.parse(UtilXml.stringToInputStream(xml));
        return doc;
    }

    public static String getRfcEmisor(Document xmlDoc) {
        // The 3.2-style lowercase attribute is tried first. Example: an Emisor with only Rfc="X"
        // gives "" for @rfc, so the second query returns "X". When @rfc is present, it is
        // evaluated twice.
        return getDataFromXPath(xmlDoc, "//Comprobante/Emisor/@rfc").equals("") ? getDataFromXPath(xmlDoc, "//Comprobante/Emisor/@Rfc") : getDataFromXPath(xmlDoc, "//Comprobante/Emisor/@rfc");
    }

    public static String getRfcReceptor(Document xmlDoc) {
        return getDataFromXPath(xmlDoc, "//Comprobante/Receptor/@rfc").equals("") ? getDataFromXPath(xmlDoc, "//Comprobante/Receptor/@Rfc") : getDataFromXPath(xmlDoc, "//Comprobante/Receptor/@rfc");
    }

    public static String getTotal(Document xmlDoc) {
        // The string returned here is what UtilPDF passes to NumberToLetter for the amount in
        // words.
        return getDataFromXPath(xmlDoc, "//Comprobante/@total").equals("") ? getDataFromXPath(xmlDoc, "//Comprobante/@Total") : getDataFromXPath(xmlDoc, "//Comprobante/@total");
    }

    public static String getFechaEmision(Document xmlDoc) {
        return getDataFromXPath(xmlDoc, "//Comprobante/@fecha").equals("") ? getDataFromXPath(xmlDoc, "//Comprobante/@Fecha") : getDataFromXPath(xmlDoc, "//Comprobante/@fecha");
    }

    public static String getSello(Document xmlDoc) {
        return getDataFromXPath(xmlDoc, "//Comprobante/@sello").equals("") ? getDataFromXPath(xmlDoc, "//Comprobante/@Sello") : getDataFromXPath(xmlDoc, "//Comprobante/@sello");
    }

    public static String getUUID(Document xmlDoc) {
        // There is a single query with no lowercase fallback, so it gives "" when the stamp or its
        // UUID is absent.
        return getDataFromXPath(xmlDoc, "//Comprobante/Complemento/TimbreFiscalDigital/@UUID");
    }

    //Obtener nodo nomina
    public static String getNomina_FechaPago(Document xmlDoc) {
        // Gives "" when there is no Nomina node. UtilPDF treats a non-empty value as the sign to
        // use the payroll stylesheet.
        return getDataFromXPath(xmlDoc, "//Comprobante/Complemento/Nomina/@FechaPago");
    }

    public static String getVersion(Document xmlDoc) {
        // Lowercase is checked first. A document with version="3.2" returns "3.2" and fails the
        // 3.3 check in UtilPDF.
        String version = getDataFromXPath(xmlDoc, "//Comprobante/@version");
        if (version == null || version.isEmpty()) {
            version = getDataFromXPath(xmlDoc, "//Comprobante/@Version");
        }

        return version;
    }

    public static String getCadenaOriginal(String xml, String xslt) throws IOException, TransformerConfigurationException, TransformerException, SAXException {
        XMLReader reader = XMLReaderFactory.createXMLReader();
        // The SAX reader here rejects a DOCTYPE just as stringToDom does.
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Source xmlSource = new SAXSource(reader, new InputSource(new CharArrayReader(xml.toCharArray())));
        // The stylesheet is read and compiled on every call. UtilPDF.getOriginalString keeps
        // compiled Templates per path instead.
        InputStream inputXslt = UtilXml.class.getClassLoader()
                .getResourceAsStream(xslt);

        Source xslSource = new StreamSource(inputXslt);

        StringWriter strWriter = new StringWriter();
        Result result = new StreamResult(strWriter);

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        transformerFactory.setURIResolver(new CustomURIResolver(UtilXml.CFDI_XSLT));
        Transformer transformer = transformerFactory.newTransformer(xslSource);
        // Closing the stream after compiling is possible because the Transformer already holds the
        // compiled stylesheet.
        inputXslt.close();
        // The UTF-8 setting only affects any declared encoding, because output goes to a character
        // writer.
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(xmlSource, result);
        return strWriter.toString();
    }

    public static final String getTFD(String xml) throws Exception {
        String str;
        Document document;

        str = "";

        // The whole CFDI is parsed again from the string, so the caller's own Document is never
        // modified.
        document = stringToDom(xml);

        // When the stamp node is absent, this returns null and the getLength call below throws.
        // UtilPDF.generateOriginalStringTFD catches that exception, logs it and keeps its error
        // text.
        NodeList nodes = UtilXml.getNodeListXpath(document.getDocumentElement(), "//Comprobante/Complemento/TimbreFiscalDigital");

        // Exactly one stamp node is required. More than one also throws, and the thrown Exception
        // has no message.
        if (nodes.getLength() != 1) {
            throw new Exception();
        } else {
            ((Element) nodes.item(0)).setAttribute("xmlns:tfd", "http://www.sat.gob.mx/TimbreFiscalDigital");
            ((Element) nodes.item(0)).setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            // Namespace declarations are set as plain attributes before serializing, so the
            // fragment declares the tfd and xsi prefixes when it is parsed again on its own.
            str = UtilXml.documentToString(nodes.item(0));
        }

        return str;
    }

    public static String documentToString(Node node) throws TransformerException {
        DOMSource domSource = new DOMSource(node);
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory tf = TransformerFactory.newInstance();
        // A transformer built without a stylesheet copies the node unchanged. Because
        // OMIT_XML_DECLARATION is not set, the output starts with an XML declaration.
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(domSource, result);
        String xml = writer.toString();

        return xml;
    }
}
