package com.renrivik.pdf.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class UtilXmlTest {

    /** Cadena original de factura.xml, por las reglas del estándar. */
    public static final String CADENA_FACTURA = "||3.3|A|1001|2026-11-30T10:15:00|03|30001000000400002434|Contado"
            + "|1500.00|100.00|MXN|1574.00|I|PUE|64000|EKU9003173C9|ESCUELA KEMPER URGATE|601|MASO451221PM4"
            + "|MARIA OLIVIA MARTINEZ SAGAZ|G03|43232408|SW-01|1|E48|Servicio|Licencia de software anual|1000.00"
            + "|1000.00|100.00|900.00|002|Tasa|0.160000|144.00|81111500|2|H87|Pieza|Soporte técnico|250.00|500.00"
            + "|500.00|002|Tasa|0.160000|80.00|500.00|001|Tasa|0.100000|50.00|001|50.00|50.00|002|Tasa|0.160000"
            + "|224.00|224.00||";
    public static final String SELLO_FACTURA = "pU3KGCUwux1tEyze1iN7LtkeP3IfyxlxF0SU1kk8nVw0YL4xIB5p/tqg7ui5mX9cfCmZ"
            + "/a/lkyU81lSvTfrXFCegrrP+6SMvivIhH57kkcWxC+y1Vjv8Hm+TQn7LyP4pVeXNjkbcjtS3wnZNKlpNdncG+F2GkAJK1r2jQBvpyMs=";
    /** Cadena original del timbre de factura.xml, sin Leyenda. */
    public static final String CADENA_TFD_FACTURA = "||1.1|6F2A1C3E-8B4D-4E5F-9A0B-1C2D3E4F5A6B|2026-11-30T10:16:02"
            + "|SPR190613I52|" + SELLO_FACTURA + "|30001000000400002495||";

    static String resource(String name) throws Exception {
        return new String(Files.readAllBytes(new File(UtilXmlTest.class.getResource("/" + name).toURI()).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void originalStringsOfAnInvoiceAndItsStamp() throws Exception {
        String xml = resource("factura.xml");
        assertEquals(CADENA_FACTURA, UtilXml.getCadenaOriginal(xml, UtilXml.CADENAORIGINAL_33_XSLT));
        assertEquals(CADENA_TFD_FACTURA, UtilXml.getCadenaOriginal(UtilXml.getTFD(xml), UtilXml.CADENAORIGINAL_TFD_1_1_XSLT));
    }

    @Test
    public void originalStringOfAPayrollIncludesItsComplement() throws Exception {
        assertEquals("||3.3|N|77|2026-11-30T18:00:00|99|30001000000400002434|7512.50|650.00|MXN|6862.50|N|PUE|64000"
                + "|EKU9003173C9|ESCUELA KEMPER URGATE|601|MASO451221PM4|MARIA OLIVIA MARTINEZ SAGAZ|P01|84111505|1|ACT"
                + "|Pago de nómina|7512.50|7512.50|650.00|1.2|O|2026-11-30|2026-11-16|2026-11-30|15|7500.00|650.00|12.50"
                + "|B5510768108|MASO451221MVZRGL08|12345678901|2015-03-01|P612W|01|No|01|02|120|Administración|Contadora"
                + "|1|04|500.00|522.60|NLE|7500.00|7000.00|500.00|001|P001|Sueldo|7000.00|0.00|010|P010"
                + "|Premio por puntualidad|0.00|500.00|650.00|002|D002|ISR|650.00|002|O002|Subsidio para el empleo|12.50"
                + "|12.50||", UtilXml.getCadenaOriginal(resource("nomina.xml"), UtilXml.CADENAORIGINAL_33_XSLT));
    }
}
