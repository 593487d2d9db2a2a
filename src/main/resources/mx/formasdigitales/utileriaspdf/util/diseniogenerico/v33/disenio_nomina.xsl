<?xml version="1.0" encoding="UTF-8"?>
<!-- Diseño de un CFDI de nómina: el diseño genérico más los datos del complemento de nómina. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">
    <xsl:import href="disenio_cfdi33.xsl"/>

    <xsl:template name="Complemento">
        <xsl:for-each select="*[local-name()='Complemento']/*[local-name()='Nomina']">
            <fo:block font-weight="bold">Nómina</fo:block>
            <xsl:apply-templates select="@TipoNomina|@FechaPago|@FechaInicialPago|@FechaFinalPago|@NumDiasPagados|@TotalPercepciones
                |@TotalDeducciones|@TotalOtrosPagos|*/@RegistroPatronal|*/@Curp|*/@NumSeguridadSocial|*/@NumEmpleado|*/@Puesto
                |*/@Departamento|*/@PeriodicidadPago|*/@SalarioDiarioIntegrado" mode="dato"/>
            <xsl:call-template name="Tabla">
                <xsl:with-param name="filas" select="*[local-name()='Percepciones']/*[local-name()='Percepcion']"/>
                <xsl:with-param name="columnas">TipoPercepcion Clave Concepto ImporteGravado ImporteExento</xsl:with-param>
            </xsl:call-template>
            <xsl:call-template name="Tabla">
                <xsl:with-param name="filas" select="*[local-name()='Deducciones']/*"/>
                <xsl:with-param name="columnas">TipoDeduccion Clave Concepto Importe</xsl:with-param>
            </xsl:call-template>
            <xsl:call-template name="Tabla">
                <xsl:with-param name="filas" select="*[local-name()='OtrosPagos']/*"/>
                <xsl:with-param name="columnas">TipoOtroPago Clave Concepto Importe</xsl:with-param>
            </xsl:call-template>
        </xsl:for-each>
    </xsl:template>

</xsl:stylesheet>
