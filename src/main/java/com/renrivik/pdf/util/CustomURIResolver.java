/*
 * Resolves stylesheet references made during an XSLT transformation by loading the named file from
 * the classpath rather than from the href's own location. Only the last path segment of href is
 * kept and prefixed with the folder given at construction. The resource is then parsed into a
 * namespace-aware DOM and returned as a DOMSource.
 */
package com.renrivik.pdf.util;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CustomURIResolver implements URIResolver {

    private final String folder;

    /**
     * folder is concatenated with no separator, so it must end with '/'. For example, folder
     * "xslt/" with href "utilerias/cadena.xslt" loads "xslt/cadena.xslt".
     */
    public CustomURIResolver(String folder) {
        this.folder = folder;
    }

    @Override
    public Source resolve(String href, String base) throws TransformerException {
        String archivoXslt = "";
        try {
            // When href has no '/', lastIndexOf gives -1 and the whole href is used as the name.
            int index = href.lastIndexOf('/');
            archivoXslt = href.substring(index + 1, href.length());

            DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
            dFactory.setNamespaceAware(true);
            // No external entities are resolved while parsing the stylesheet
            dFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder dBuilder = dFactory.newDocumentBuilder();

            ClassLoader cl = this.getClass().getClassLoader();
            InputStream in = cl.getResourceAsStream(folder + archivoXslt);
            InputSource xslInputSource = new InputSource(in);
            Document xslDoc = dBuilder.parse(xslInputSource);

            DOMSource xslDomSource = new DOMSource(xslDoc);
            xslDomSource.setSystemId(folder + archivoXslt);

            return xslDomSource;
        } catch (Exception ex) {
            Logger.getLogger(CustomURIResolver.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A missing resource or a parse error is logged and ends here. Under the URIResolver
        // contract, null lets the processor fall back to its default resolution.
        return null;
    }
}
