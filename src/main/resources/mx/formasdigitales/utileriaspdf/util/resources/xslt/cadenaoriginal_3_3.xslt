<?xml version="1.0" encoding="UTF-8"?>
<!-- Cadena original de un CFDI 3.3, con su complemento de nómina 1.2, en el orden del estándar. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:cfdi="http://www.sat.gob.mx/cfd/3" xmlns:nomina12="http://www.sat.gob.mx/nomina12">
    <xsl:include href="utilerias.xslt"/>
    <xsl:output method="text"/>

    <xsl:template match="/">|<xsl:apply-templates select="cfdi:Comprobante" mode="cadena"/>||</xsl:template>

    <xsl:template match="cfdi:Comprobante">Version Serie? Folio? Fecha FormaPago? NoCertificado CondicionesDePago?
        SubTotal Descuento? Moneda TipoCambio? Total TipoDeComprobante MetodoPago? LugarExpedicion Confirmacion?
        CfdiRelacionados/ Emisor/ Receptor/ Conceptos/ Impuestos/ Complemento/</xsl:template>
    <xsl:template match="cfdi:CfdiRelacionados">TipoRelacion CfdiRelacionado/</xsl:template>
    <xsl:template match="cfdi:CfdiRelacionado">UUID</xsl:template>
    <xsl:template match="cfdi:Emisor">Rfc Nombre? RegimenFiscal</xsl:template>
    <xsl:template match="cfdi:Receptor">Rfc Nombre? ResidenciaFiscal? NumRegIdTrib? UsoCFDI</xsl:template>
    <xsl:template match="cfdi:Conceptos">Concepto/</xsl:template>
    <xsl:template match="cfdi:Concepto">ClaveProdServ NoIdentificacion? Cantidad ClaveUnidad Unidad? Descripcion
        ValorUnitario Importe Descuento? Impuestos/ InformacionAduanera/ CuentaPredial/ Parte/</xsl:template>
    <xsl:template match="cfdi:Concepto/cfdi:Impuestos">Traslados/ Retenciones/</xsl:template>
    <xsl:template match="cfdi:Traslados">Traslado/</xsl:template>
    <xsl:template match="cfdi:Retenciones">Retencion/</xsl:template>
    <xsl:template match="cfdi:Concepto//cfdi:Traslado">Base Impuesto TipoFactor TasaOCuota? Importe?</xsl:template>
    <xsl:template match="cfdi:Concepto//cfdi:Retencion">Base Impuesto TipoFactor TasaOCuota Importe</xsl:template>
    <xsl:template match="cfdi:InformacionAduanera">NumeroPedimento</xsl:template>
    <xsl:template match="cfdi:CuentaPredial">Numero</xsl:template>
    <xsl:template match="cfdi:Parte">ClaveProdServ NoIdentificacion? Cantidad Unidad? Descripcion ValorUnitario?
        Importe? InformacionAduanera/</xsl:template>
    <xsl:template match="cfdi:Comprobante/cfdi:Impuestos">Retenciones/ TotalImpuestosRetenidos? Traslados/
        TotalImpuestosTrasladados?</xsl:template>
    <xsl:template match="cfdi:Comprobante/cfdi:Impuestos//cfdi:Retencion">Impuesto Importe</xsl:template>
    <xsl:template match="cfdi:Comprobante/cfdi:Impuestos//cfdi:Traslado">Impuesto TipoFactor TasaOCuota Importe</xsl:template>
    <xsl:template match="cfdi:Complemento">Nomina/</xsl:template>

    <xsl:template match="nomina12:Nomina">Version TipoNomina FechaPago FechaInicialPago FechaFinalPago NumDiasPagados
        TotalPercepciones? TotalDeducciones? TotalOtrosPagos? Emisor/ Receptor/ Percepciones/ Deducciones/ OtrosPagos/
        Incapacidades/</xsl:template>
    <xsl:template match="nomina12:Emisor">Curp? RegistroPatronal? RfcPatronOrigen? EntidadSNCF/</xsl:template>
    <xsl:template match="nomina12:EntidadSNCF">OrigenRecurso MontoRecursoPropio?</xsl:template>
    <xsl:template match="nomina12:Receptor">Curp NumSeguridadSocial? FechaInicioRelLaboral? Antigüedad? TipoContrato
        Sindicalizado? TipoJornada? TipoRegimen NumEmpleado Departamento? Puesto? RiesgoPuesto? PeriodicidadPago Banco?
        CuentaBancaria? SalarioBaseCotApor? SalarioDiarioIntegrado? ClaveEntFed SubContratacion/</xsl:template>
    <xsl:template match="nomina12:SubContratacion">RfcLabora PorcentajeTiempo</xsl:template>
    <xsl:template match="nomina12:Percepciones">TotalSueldos? TotalSeparacionIndemnizacion?
        TotalJubilacionPensionRetiro? TotalGravado TotalExento Percepcion/ JubilacionPensionRetiro/ SeparacionIndemnizacion/</xsl:template>
    <xsl:template match="nomina12:Percepcion">TipoPercepcion Clave Concepto ImporteGravado ImporteExento
        AccionesOTitulos/ HorasExtra/</xsl:template>
    <xsl:template match="nomina12:AccionesOTitulos">ValorMercado PrecioAlOtorgarse</xsl:template>
    <xsl:template match="nomina12:HorasExtra">Dias TipoHoras HorasExtra ImportePagado</xsl:template>
    <xsl:template match="nomina12:JubilacionPensionRetiro">TotalUnaExhibicion? TotalParcialidad? MontoDiario?
        IngresoAcumulable IngresoNoAcumulable</xsl:template>
    <xsl:template match="nomina12:SeparacionIndemnizacion">TotalPagado NumAñosServicio UltimoSueldoMensOrd
        IngresoAcumulable IngresoNoAcumulable</xsl:template>
    <xsl:template match="nomina12:Deducciones">TotalOtrasDeducciones? TotalImpuestosRetenidos? Deduccion/</xsl:template>
    <xsl:template match="nomina12:Deduccion">TipoDeduccion Clave Concepto Importe</xsl:template>
    <xsl:template match="nomina12:OtrosPagos">OtroPago/</xsl:template>
    <xsl:template match="nomina12:OtroPago">TipoOtroPago Clave Concepto Importe SubsidioAlEmpleo/
        CompensacionSaldosAFavor/</xsl:template>
    <xsl:template match="nomina12:SubsidioAlEmpleo">SubsidioCausado</xsl:template>
    <xsl:template match="nomina12:CompensacionSaldosAFavor">SaldoAFavor Año RemanenteSalFav</xsl:template>
    <xsl:template match="nomina12:Incapacidades">Incapacidad/</xsl:template>
    <xsl:template match="nomina12:Incapacidad">DiasIncapacidad TipoIncapacidad ImporteMonetario?</xsl:template>

</xsl:stylesheet>
