package com.renrivik.pdf.util;

/**
 * Convierte la parte entera de una cantidad a su nombre en español.
 */
public class Espanol {

    /**
     * Convierte a letra la parte entera de la cantidad; desde el punto decimal se ignora.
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

        int punto = numero.indexOf('.');
        // Anything after the first dot is dropped unread, so "16.999" gives dieciséis. An empty
        // integer part, as in ".5", makes parseLong throw NumberFormatException.
        long valor = Long.parseLong(punto > -1 ? numero.substring(0, punto) : numero);
        String texto;
        if (valor >= 1000) {
            // Los millones o los miles, y lo que resta; delante de ellos "uno" se apocopa: "veintiún mil".
            long escala = valor >= 1000000 ? 1000000 : 1000;
            // For 1000000000 the group is 1000, which recurses to "mil", giving "mil millones".
            long grupo = valor / escala;
            // A group of exactly one thousand gives a bare "mil". The "veintiuno" rule must run
            // first, or "uno$" would leave an unaccented "veintiun".
            texto = grupo == 1 && escala == 1000 ? "" : convertir(String.valueOf(grupo), false)
                    .replaceAll("veintiuno$", "veintiún").replaceAll("uno$", "un") + " ";
            texto += escala == 1000 ? "mil" : grupo == 1 ? "millón" : "millones";
            // The remainder keeps its full form, so 2500001 ends in "mil uno".
            texto += valor % escala > 0 ? " " + convertir(String.valueOf(valor % escala), false) : "";
        } else {
            int resto = (int) valor % 100;
            // Only exactly 100 is "cien"; 101 to 199 use "ciento".
            texto = valor >= 100 ? (valor == 100 ? "cien " : centenas[(int) valor / 100] + " ") : "";
            // Below 30 it is one word from unidades. "cero" appears only when the whole value is
            // zero, so 200 is not "doscientos cero".
            texto += resto >= 30 ? decenas[resto / 10] + (resto % 10 > 0 ? " y " + unidades[resto % 10] : "")
                    : resto > 0 || valor == 0 ? unidades[resto] : "";
            // Drops the trailing space a hundreds word leaves when nothing follows it.
            texto = texto.trim();
        }
        return mayusculas ? texto.toUpperCase() : texto;
    }
}
