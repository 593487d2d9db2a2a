<?xml version="1.0" encoding="UTF-8"?>
<!-- Cadena original de un CFDI 3.2, en el orden del estándar. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:cfdi="http://www.sat.gob.mx/cfd/3">
    <xsl:include href="utilerias.xslt"/>
    <xsl:output method="text"/>

    <xsl:template match="/">|<xsl:apply-templates select="cfdi:Comprobante" mode="cadena"/>||</xsl:template>

    <xsl:template match="cfdi:Comprobante">version fecha tipoDeComprobante formaDePago condicionesDePago? subTotal
        descuento? TipoCambio? Moneda? total metodoDePago LugarExpedicion NumCtaPago? FolioFiscalOrig? SerieFolioFiscalOrig?
        FechaFolioFiscalOrig? MontoFolioFiscalOrig? Emisor/ Receptor/ Conceptos/ Impuestos/</xsl:template>
    <xsl:template match="cfdi:Emisor">rfc nombre? DomicilioFiscal/ ExpedidoEn/ RegimenFiscal/</xsl:template>
    <xsl:template match="cfdi:DomicilioFiscal">calle noExterior? noInterior? colonia? localidad? referencia? municipio
        estado pais codigoPostal</xsl:template>
    <xsl:template match="cfdi:ExpedidoEn | cfdi:Domicilio">calle? noExterior? noInterior? colonia? localidad?
        referencia? municipio? estado? pais codigoPostal?</xsl:template>
    <xsl:template match="cfdi:RegimenFiscal">Regimen</xsl:template>
    <xsl:template match="cfdi:Receptor">rfc nombre? Domicilio/</xsl:template>
    <xsl:template match="cfdi:Conceptos">Concepto/</xsl:template>
    <xsl:template match="cfdi:Concepto">cantidad unidad noIdentificacion? descripcion valorUnitario importe
        InformacionAduanera/ CuentaPredial/ Parte/</xsl:template>
    <xsl:template match="cfdi:InformacionAduanera">numero fecha aduana?</xsl:template>
    <xsl:template match="cfdi:CuentaPredial">numero</xsl:template>
    <xsl:template match="cfdi:Parte">cantidad unidad? noIdentificacion? descripcion valorUnitario? importe?
        InformacionAduanera/</xsl:template>
    <xsl:template match="cfdi:Impuestos">Retenciones/ totalImpuestosRetenidos? Traslados/
        totalImpuestosTrasladados?</xsl:template>
    <xsl:template match="cfdi:Retenciones">Retencion/</xsl:template>
    <xsl:template match="cfdi:Retencion">impuesto importe</xsl:template>
    <xsl:template match="cfdi:Traslados">Traslado/</xsl:template>
    <xsl:template match="cfdi:Traslado">impuesto tasa importe</xsl:template>

</xsl:stylesheet>
