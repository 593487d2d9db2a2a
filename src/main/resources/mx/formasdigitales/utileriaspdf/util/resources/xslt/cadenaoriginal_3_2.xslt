<?xml version="1.0" encoding="UTF-8"?>
<!-- Cadena original de un CFDI 3.2: los atributos presentes, en el orden del estándar. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:cfdi="http://www.sat.gob.mx/cfd/3">
    <xsl:include href="utilerias.xslt"/>
    <xsl:output method="text" encoding="UTF-8"/>

    <xsl:template match="/">|<xsl:apply-templates select="cfdi:Comprobante"/>||</xsl:template>

    <xsl:template match="cfdi:Comprobante">
        <xsl:call-template name="Atributos">
            <xsl:with-param name="lista">version fecha tipoDeComprobante formaDePago condicionesDePago? subTotal descuento?
                TipoCambio? Moneda? total metodoDePago LugarExpedicion NumCtaPago? FolioFiscalOrig? SerieFolioFiscalOrig?
                FechaFolioFiscalOrig? MontoFolioFiscalOrig?</xsl:with-param>
        </xsl:call-template>
        <xsl:apply-templates select="cfdi:Emisor"/>
        <xsl:apply-templates select="cfdi:Receptor"/>
        <xsl:apply-templates select="cfdi:Conceptos/cfdi:Concepto"/>
        <xsl:apply-templates select="cfdi:Impuestos"/>
        <xsl:apply-templates select="cfdi:Complemento/*"/>
    </xsl:template>

    <xsl:template match="cfdi:Emisor">
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">rfc nombre?</xsl:with-param></xsl:call-template>
        <xsl:for-each select="cfdi:DomicilioFiscal">
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista">calle noExterior? noInterior? colonia? localidad? referencia? municipio estado pais
                    codigoPostal</xsl:with-param>
            </xsl:call-template>
        </xsl:for-each>
        <xsl:apply-templates select="cfdi:ExpedidoEn"/>
        <xsl:for-each select="cfdi:RegimenFiscal">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">Regimen</xsl:with-param></xsl:call-template>
        </xsl:for-each>
    </xsl:template>

    <xsl:template match="cfdi:Receptor">
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">rfc nombre?</xsl:with-param></xsl:call-template>
        <xsl:apply-templates select="cfdi:Domicilio"/>
    </xsl:template>

    <!-- Lugar de expedición y domicilio del receptor. -->
    <xsl:template match="cfdi:ExpedidoEn | cfdi:Domicilio">
        <xsl:call-template name="Atributos">
            <xsl:with-param name="lista">calle? noExterior? noInterior? colonia? localidad? referencia? municipio? estado? pais
                codigoPostal?</xsl:with-param>
        </xsl:call-template>
    </xsl:template>

    <xsl:template match="cfdi:Concepto">
        <xsl:call-template name="Atributos">
            <xsl:with-param name="lista">cantidad unidad noIdentificacion? descripcion valorUnitario importe</xsl:with-param>
        </xsl:call-template>
        <xsl:apply-templates select="cfdi:InformacionAduanera"/>
        <xsl:for-each select="cfdi:CuentaPredial">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">numero</xsl:with-param></xsl:call-template>
        </xsl:for-each>
        <xsl:for-each select="cfdi:Parte">
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista">cantidad unidad? noIdentificacion? descripcion valorUnitario? importe?</xsl:with-param>
            </xsl:call-template>
            <xsl:apply-templates select="cfdi:InformacionAduanera"/>
        </xsl:for-each>
    </xsl:template>

    <xsl:template match="cfdi:InformacionAduanera">
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">numero fecha aduana?</xsl:with-param></xsl:call-template>
    </xsl:template>

    <xsl:template match="cfdi:Impuestos">
        <xsl:for-each select="cfdi:Retenciones/cfdi:Retencion">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">impuesto importe</xsl:with-param></xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">totalImpuestosRetenidos?</xsl:with-param></xsl:call-template>
        <xsl:for-each select="cfdi:Traslados/cfdi:Traslado">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">impuesto tasa importe</xsl:with-param></xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">totalImpuestosTrasladados?</xsl:with-param></xsl:call-template>
    </xsl:template>

</xsl:stylesheet>
