<?xml version="1.0" encoding="UTF-8"?>
<!-- Cadena original de un CFDI 3.3: los atributos presentes, en el orden del estándar. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:cfdi="http://www.sat.gob.mx/cfd/3">
    <xsl:include href="utilerias.xslt"/>
    <xsl:output method="text" encoding="UTF-8"/>

    <xsl:template match="/">|<xsl:apply-templates select="cfdi:Comprobante"/>||</xsl:template>

    <xsl:template match="cfdi:Comprobante">
        <xsl:call-template name="Atributos">
            <xsl:with-param name="lista">Version Serie? Folio? Fecha FormaPago? NoCertificado CondicionesDePago?
                SubTotal Descuento? Moneda TipoCambio? Total TipoDeComprobante MetodoPago? LugarExpedicion
                Confirmacion?</xsl:with-param>
        </xsl:call-template>
        <xsl:apply-templates select="cfdi:CfdiRelacionados"/>
        <xsl:apply-templates select="cfdi:Emisor"/>
        <xsl:apply-templates select="cfdi:Receptor"/>
        <xsl:apply-templates select="cfdi:Conceptos/cfdi:Concepto"/>
        <xsl:apply-templates select="cfdi:Impuestos"/>
        <xsl:apply-templates select="cfdi:Complemento/*"/>
    </xsl:template>

    <xsl:template match="cfdi:CfdiRelacionados">
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">TipoRelacion</xsl:with-param></xsl:call-template>
        <xsl:for-each select="cfdi:CfdiRelacionado">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">UUID</xsl:with-param></xsl:call-template>
        </xsl:for-each>
    </xsl:template>

    <xsl:template match="cfdi:Emisor">
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">Rfc Nombre? RegimenFiscal</xsl:with-param></xsl:call-template>
    </xsl:template>

    <xsl:template match="cfdi:Receptor">
        <xsl:call-template name="Atributos">
            <xsl:with-param name="lista">Rfc Nombre? ResidenciaFiscal? NumRegIdTrib? UsoCFDI</xsl:with-param>
        </xsl:call-template>
    </xsl:template>

    <xsl:template match="cfdi:Concepto">
        <xsl:call-template name="Atributos">
            <xsl:with-param name="lista">ClaveProdServ NoIdentificacion? Cantidad ClaveUnidad Unidad? Descripcion
                ValorUnitario Importe Descuento?</xsl:with-param>
        </xsl:call-template>
        <xsl:for-each select="cfdi:Impuestos/cfdi:Traslados/cfdi:Traslado">
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista">Base Impuesto TipoFactor TasaOCuota? Importe?</xsl:with-param>
            </xsl:call-template>
        </xsl:for-each>
        <xsl:for-each select="cfdi:Impuestos/cfdi:Retenciones/cfdi:Retencion">
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista">Base Impuesto TipoFactor TasaOCuota Importe</xsl:with-param>
            </xsl:call-template>
        </xsl:for-each>
        <xsl:apply-templates select="cfdi:InformacionAduanera"/>
        <xsl:for-each select="cfdi:CuentaPredial">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">Numero</xsl:with-param></xsl:call-template>
        </xsl:for-each>
        <xsl:for-each select="cfdi:Parte">
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista">ClaveProdServ NoIdentificacion? Cantidad Unidad? Descripcion
                    ValorUnitario? Importe?</xsl:with-param>
            </xsl:call-template>
            <xsl:apply-templates select="cfdi:InformacionAduanera"/>
        </xsl:for-each>
    </xsl:template>

    <xsl:template match="cfdi:InformacionAduanera">
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">NumeroPedimento</xsl:with-param></xsl:call-template>
    </xsl:template>

    <xsl:template match="cfdi:Impuestos">
        <xsl:for-each select="cfdi:Retenciones/cfdi:Retencion">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">Impuesto Importe</xsl:with-param></xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">TotalImpuestosRetenidos?</xsl:with-param></xsl:call-template>
        <xsl:for-each select="cfdi:Traslados/cfdi:Traslado">
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista">Impuesto TipoFactor TasaOCuota Importe</xsl:with-param>
            </xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="Atributos"><xsl:with-param name="lista">TotalImpuestosTrasladados?</xsl:with-param></xsl:call-template>
    </xsl:template>

</xsl:stylesheet>
