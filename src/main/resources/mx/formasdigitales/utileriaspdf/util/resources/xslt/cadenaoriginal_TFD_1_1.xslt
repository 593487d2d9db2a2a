<?xml version="1.0" encoding="UTF-8"?>
<!-- Cadena original del Timbre Fiscal Digital 1.1. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:tfd="http://www.sat.gob.mx/TimbreFiscalDigital">
    <xsl:include href="utilerias.xslt"/>
    <xsl:output method="text"/>

    <xsl:template match="/">|<xsl:apply-templates select="tfd:TimbreFiscalDigital" mode="cadena"/>||</xsl:template>

    <xsl:template match="tfd:TimbreFiscalDigital">Version UUID FechaTimbrado RfcProvCertif Leyenda? SelloCFD NoCertificadoSAT</xsl:template>

</xsl:stylesheet>
