<?xml version="1.0" encoding="UTF-8"?>
<!-- Cadena original de un CFDI 3.3: los atributos presentes, en el orden del estándar. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:cfdi="http://www.sat.gob.mx/cfd/3"
                xmlns:nomina12="http://www.sat.gob.mx/nomina12">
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

    <!-- Complemento de nómina 1.2. -->
    <xsl:template match="nomina12:Nomina">
        <xsl:call-template name="Atributos">
            <xsl:with-param name="lista">Version TipoNomina FechaPago FechaInicialPago FechaFinalPago NumDiasPagados
                TotalPercepciones? TotalDeducciones? TotalOtrosPagos?</xsl:with-param>
        </xsl:call-template>
        <xsl:for-each select="nomina12:Emisor">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">Curp? RegistroPatronal? RfcPatronOrigen?</xsl:with-param></xsl:call-template>
            <xsl:for-each select="nomina12:EntidadSNCF">
                <xsl:call-template name="Atributos"><xsl:with-param name="lista">OrigenRecurso MontoRecursoPropio?</xsl:with-param></xsl:call-template>
            </xsl:for-each>
        </xsl:for-each>
        <xsl:for-each select="nomina12:Receptor">
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista">Curp NumSeguridadSocial? FechaInicioRelLaboral? Antigüedad? TipoContrato
                    Sindicalizado? TipoJornada? TipoRegimen NumEmpleado Departamento? Puesto? RiesgoPuesto? PeriodicidadPago
                    Banco? CuentaBancaria? SalarioBaseCotApor? SalarioDiarioIntegrado? ClaveEntFed</xsl:with-param>
            </xsl:call-template>
            <xsl:for-each select="nomina12:SubContratacion">
                <xsl:call-template name="Atributos"><xsl:with-param name="lista">RfcLabora PorcentajeTiempo</xsl:with-param></xsl:call-template>
            </xsl:for-each>
        </xsl:for-each>
        <xsl:for-each select="nomina12:Percepciones">
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista">TotalSueldos? TotalSeparacionIndemnizacion? TotalJubilacionPensionRetiro?
                    TotalGravado TotalExento</xsl:with-param>
            </xsl:call-template>
            <xsl:for-each select="nomina12:Percepcion">
                <xsl:call-template name="Atributos">
                    <xsl:with-param name="lista">TipoPercepcion Clave Concepto ImporteGravado ImporteExento</xsl:with-param>
                </xsl:call-template>
                <xsl:for-each select="nomina12:AccionesOTitulos">
                    <xsl:call-template name="Atributos"><xsl:with-param name="lista">ValorMercado PrecioAlOtorgarse</xsl:with-param></xsl:call-template>
                </xsl:for-each>
                <xsl:for-each select="nomina12:HorasExtra">
                    <xsl:call-template name="Atributos"><xsl:with-param name="lista">Dias TipoHoras HorasExtra ImportePagado</xsl:with-param></xsl:call-template>
                </xsl:for-each>
            </xsl:for-each>
            <xsl:for-each select="nomina12:JubilacionPensionRetiro">
                <xsl:call-template name="Atributos">
                    <xsl:with-param name="lista">TotalUnaExhibicion? TotalParcialidad? MontoDiario? IngresoAcumulable
                        IngresoNoAcumulable</xsl:with-param>
                </xsl:call-template>
            </xsl:for-each>
            <xsl:for-each select="nomina12:SeparacionIndemnizacion">
                <xsl:call-template name="Atributos">
                    <xsl:with-param name="lista">TotalPagado NumAñosServicio UltimoSueldoMensOrd IngresoAcumulable
                        IngresoNoAcumulable</xsl:with-param>
                </xsl:call-template>
            </xsl:for-each>
        </xsl:for-each>
        <xsl:for-each select="nomina12:Deducciones">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">TotalOtrasDeducciones? TotalImpuestosRetenidos?</xsl:with-param></xsl:call-template>
            <xsl:for-each select="nomina12:Deduccion">
                <xsl:call-template name="Atributos"><xsl:with-param name="lista">TipoDeduccion Clave Concepto Importe</xsl:with-param></xsl:call-template>
            </xsl:for-each>
        </xsl:for-each>
        <xsl:for-each select="nomina12:OtrosPagos/nomina12:OtroPago">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">TipoOtroPago Clave Concepto Importe</xsl:with-param></xsl:call-template>
            <xsl:for-each select="nomina12:SubsidioAlEmpleo">
                <xsl:call-template name="Atributos"><xsl:with-param name="lista">SubsidioCausado</xsl:with-param></xsl:call-template>
            </xsl:for-each>
            <xsl:for-each select="nomina12:CompensacionSaldosAFavor">
                <xsl:call-template name="Atributos"><xsl:with-param name="lista">SaldoAFavor Año RemanenteSalFav</xsl:with-param></xsl:call-template>
            </xsl:for-each>
        </xsl:for-each>
        <xsl:for-each select="nomina12:Incapacidades/nomina12:Incapacidad">
            <xsl:call-template name="Atributos"><xsl:with-param name="lista">DiasIncapacidad TipoIncapacidad ImporteMonetario?</xsl:with-param></xsl:call-template>
        </xsl:for-each>
    </xsl:template>

</xsl:stylesheet>
