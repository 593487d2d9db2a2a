<?xml version="1.0" encoding="UTF-8"?>
<!-- Diseño de un CFDI de nómina: el diseño genérico más los datos del complemento de nómina. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">
    <xsl:import href="disenio_cfdi33.xsl"/>

    <xsl:template name="Complemento">
        <xsl:for-each select="*[local-name()='Complemento']/*[local-name()='Nomina']">
            <xsl:variable name="receptor" select="*[local-name()='Receptor']"/>
            <fo:block font-weight="bold" background-color="#DDDDDD" space-before="3mm" padding="1mm">Nómina</fo:block>
            <fo:table table-layout="fixed" width="100%">
                <fo:table-body>
                    <fo:table-row>
                        <fo:table-cell>
                            <xsl:apply-templates select="@TipoNomina" mode="dato"/>
                            <xsl:apply-templates select="@FechaPago" mode="dato"/>
                            <xsl:apply-templates select="@FechaInicialPago" mode="dato"/>
                            <xsl:apply-templates select="@FechaFinalPago" mode="dato"/>
                            <xsl:apply-templates select="@NumDiasPagados" mode="dato"/>
                            <xsl:apply-templates select="*[local-name()='Emisor']/@RegistroPatronal" mode="dato"/>
                        </fo:table-cell>
                        <fo:table-cell>
                            <xsl:apply-templates select="$receptor/@Curp" mode="dato"/>
                            <xsl:apply-templates select="$receptor/@NumSeguridadSocial" mode="dato"/>
                            <xsl:apply-templates select="$receptor/@NumEmpleado" mode="dato"/>
                            <xsl:apply-templates select="$receptor/@Puesto" mode="dato"/>
                            <xsl:apply-templates select="$receptor/@Departamento" mode="dato"/>
                            <xsl:apply-templates select="$receptor/@PeriodicidadPago" mode="dato"/>
                            <xsl:apply-templates select="$receptor/@SalarioDiarioIntegrado" mode="dato"/>
                        </fo:table-cell>
                        <fo:table-cell>
                            <xsl:apply-templates select="@TotalPercepciones" mode="dato"/>
                            <xsl:apply-templates select="@TotalDeducciones" mode="dato"/>
                            <xsl:apply-templates select="@TotalOtrosPagos" mode="dato"/>
                        </fo:table-cell>
                    </fo:table-row>
                </fo:table-body>
            </fo:table>
            <xsl:call-template name="Tabla">
                <xsl:with-param name="filas" select="*[local-name()='Percepciones']/*[local-name()='Percepcion']"/>
                <xsl:with-param name="columnas">TipoPercepcion Clave Concepto ImporteGravado ImporteExento</xsl:with-param>
            </xsl:call-template>
            <xsl:call-template name="Tabla">
                <xsl:with-param name="filas" select="*[local-name()='Deducciones']/*[local-name()='Deduccion']"/>
                <xsl:with-param name="columnas">TipoDeduccion Clave Concepto Importe</xsl:with-param>
            </xsl:call-template>
            <xsl:call-template name="Tabla">
                <xsl:with-param name="filas" select="*[local-name()='OtrosPagos']/*[local-name()='OtroPago']"/>
                <xsl:with-param name="columnas">TipoOtroPago Clave Concepto Importe</xsl:with-param>
            </xsl:call-template>
        </xsl:for-each>
    </xsl:template>

</xsl:stylesheet>
