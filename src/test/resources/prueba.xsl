<?xml version="1.0" encoding="UTF-8"?>
<!-- Diseño mínimo de las pruebas: muestra los atributos que agrega generateConectorPdf y dos parámetros. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
    <xsl:param name="PRUEBA"/>
    <xsl:param name="CADENA_ORIGINAL"/>
    <xsl:template match="/">
        <fo:root font-size="5pt">
            <fo:layout-master-set>
                <fo:simple-page-master master-name="hoja" page-width="21cm" page-height="29.7cm" margin="1cm">
                    <fo:region-body/>
                </fo:simple-page-master>
            </fo:layout-master-set>
            <fo:page-sequence master-reference="hoja">
                <fo:flow flow-name="xsl-region-body">
                    <fo:block>logo=<xsl:value-of select="/*/@logoCliente"/></fo:block>
                    <fo:block>cancelado=<xsl:value-of select="/*/@cancelado"/></fo:block>
                    <fo:block>timbre=<xsl:value-of select="/*/@cadenatimbre"/></fo:block>
                    <fo:block>prueba=<xsl:value-of select="$PRUEBA"/></fo:block>
                    <fo:block>cadena=<xsl:value-of select="$CADENA_ORIGINAL"/></fo:block>
                </fo:flow>
            </fo:page-sequence>
        </fo:root>
    </xsl:template>
</xsl:stylesheet>
