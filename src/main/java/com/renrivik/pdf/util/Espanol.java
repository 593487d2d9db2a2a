package com.renrivik.pdf.util;

import java.util.function.UnaryOperator;

/**
 * Convierte la parte entera de una cantidad a su nombre en español.
 */
public class Espanol {

    /**
     * Convierte a letra la parte entera de la cantidad; desde el punto decimal se ignora.
     * Por ejemplo, "1740.00" da "mil setecientos cuarenta".
     *
     * @param numero cantidad como texto, con o sin decimales.
     * @param mayusculas true para devolver el texto en mayúsculas.
     * @return la parte entera en letra, en minúsculas salvo que se pidan mayúsculas.
     */
    public static String convertir(String numero, boolean mayusculas) {
        String[] unidades = {"cero", "uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho",
            "nueve", "diez", "once", "doce", "trece", "catorce", "quince", "dieciséis", "diecisiete",
            "dieciocho", "diecinueve", "veinte", "veintiuno", "veintidós", "veintitrés", "veinticuatro",
            "veinticinco", "veintiséis", "veintisiete", "veintiocho", "veintinueve"};
        String[] decenas = {"", "", "", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta",
            "ochenta", "noventa"};
        String[] centenas = {"", "ciento", "doscientos", "trescientos", "cuatrocientos", "quinientos",
            "seiscientos", "setecientos", "ochocientos", "novecientos"};
        // Delante de "mil" y "millones", "uno" se apocopa: "veintiún mil", "treinta y un millones".
        UnaryOperator<String> apocope = s -> s.endsWith("veintiuno") ? s.substring(0, s.length() - 3) + "ún"
                : s.endsWith("uno") ? s.substring(0, s.length() - 1) : s;

        int punto = numero.indexOf('.');
        long valor = Long.parseLong(punto > -1 ? numero.substring(0, punto) : numero);
        StringBuilder letra = new StringBuilder();

        long millones = valor / 1000000;
        if (millones > 0) {
            letra.append(millones == 1 ? " un millón"
                    : " " + apocope.apply(convertir(String.valueOf(millones), false)) + " millones");
        }
        long miles = valor / 1000 % 1000;
        if (miles > 0) {
            letra.append(miles == 1 ? " mil" : " " + apocope.apply(convertir(String.valueOf(miles), false)) + " mil");
        }
        int resto = (int) (valor % 1000);
        if (resto >= 100) {
            letra.append(" ").append(resto == 100 ? "cien" : centenas[resto / 100]);
            resto %= 100;
        }
        if (resto >= 30) {
            letra.append(" ").append(decenas[resto / 10]);
            if (resto % 10 > 0) {
                letra.append(" y ").append(unidades[resto % 10]);
            }
        } else if (resto > 0 || letra.length() == 0) {
            letra.append(" ").append(unidades[resto]);
        }

        String texto = letra.toString().trim();
        return mayusculas ? texto.toUpperCase() : texto;
    }
}
