package com.renrivik.pdf.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class NumberToLetterTest {

    private static void assertLetra(String importe, String letra, String decimales) {
        assertArrayEquals(importe, new String[]{letra, decimales}, new NumberToLetter().getImporteLetra(importe));
    }

    @Test
    public void unidadesDecenasYCentenas() {
        assertLetra("0.00", "CERO", "00/100");
        assertLetra("7", "SIETE", "00/100");
        assertLetra("15.5", "QUINCE", "50/100");
        assertLetra("16.999", "DIECISÉIS", "99/100");
        assertLetra("21", "VEINTIUNO", "00/100");
        assertLetra("35", "TREINTA Y CINCO", "00/100");
        assertLetra("100", "CIEN", "00/100");
        assertLetra("101", "CIENTO UNO", "00/100");
        assertLetra("570", "QUINIENTOS SETENTA", "00/100");
    }

    @Test
    public void milesYMillones() {
        assertLetra("1740.00", "MIL SETECIENTOS CUARENTA", "00/100");
        assertLetra("2000", "DOS MIL", "00/100");
        assertLetra("21000", "VEINTIÚN MIL", "00/100");
        assertLetra("1000000", "UN MILLÓN", "00/100");
        assertLetra("2500001", "DOS MILLONES QUINIENTOS MIL UNO", "00/100");
        assertLetra("31000000", "TREINTA Y UN MILLONES", "00/100");
        assertLetra("1000000000", "MIL MILLONES", "00/100");
        assertLetra("999999999999", "NOVECIENTOS NOVENTA Y NUEVE MIL NOVECIENTOS NOVENTA Y NUEVE MILLONES"
                + " NOVECIENTOS NOVENTA Y NUEVE MIL NOVECIENTOS NOVENTA Y NUEVE", "00/100");
    }
}
