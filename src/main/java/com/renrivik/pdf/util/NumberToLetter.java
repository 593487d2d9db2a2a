/*
 * Splits an amount given as text into its amount in words, upper-cased, and its cents written as a
 * fraction of 100.
 */
package com.renrivik.pdf.util;

public class NumberToLetter {

    public String[] getImporteLetra(String importe) {

        String[] valores = new String[2];

        String sDecimales;
        if (importe.indexOf(".") > -1) {
            sDecimales = importe.substring(importe.indexOf(".") + 1);
            // Cents are padded or truncated, not rounded: "12.5" gives "50/100", "3.456" gives
            // "45/100" and "7" gives "00/100".
            if (sDecimales.length() < 2) {
                sDecimales += "0";
            } else if (sDecimales.length() > 2) {
                sDecimales = sDecimales.substring(0, 2);
            }
        } else {
            sDecimales = "00";
        }
        sDecimales += "/100";

        valores[0] = Espanol.convertir(importe, false).toUpperCase();
        valores[1] = sDecimales;

        return valores;
    }
}
