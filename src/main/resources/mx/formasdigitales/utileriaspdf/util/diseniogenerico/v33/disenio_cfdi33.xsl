<?xml version="1.0" encoding="UTF-8"?>
<!-- Diseño genérico de un CFDI 3.3 en XSL-FO, tamaño carta. El documento llega sin espacios de
     nombres (name() es "cfdi:Comprobante"), así que los nodos se eligen por local-name(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">
    <xsl:output method="xml" encoding="UTF-8"/>

    <!-- Imágenes en Base64 (PNG). IMG_CANCELLED solo llega si el CFDI está cancelado. -->
    <xsl:param name="IMG_LOGO"/>
    <xsl:param name="IMG_LOGO_FORMAS"/>
    <xsl:param name="IMG_CBB"/>
    <xsl:param name="IMG_CANCELLED"/>
    <xsl:param name="CADENA_ORIGINAL"/>
    <xsl:param name="CADENA_ORIGINAL_TFD"/>
    <xsl:param name="IMPORTE_LETRA"/>
    <xsl:param name="IMPORTE_LETRA_DECIMALES"/>

    <xsl:template match="/">
        <fo:root font-family="Helvetica" font-size="7pt">
            <fo:layout-master-set>
                <fo:simple-page-master master-name="carta" page-width="21.59cm" page-height="27.94cm" margin="1cm">
                    <fo:region-body margin-bottom="1.6cm"/>
                    <fo:region-after extent="1.4cm"/>
                </fo:simple-page-master>
            </fo:layout-master-set>
            <fo:page-sequence master-reference="carta">
                <fo:static-content flow-name="xsl-region-after">
                    <fo:block text-align="center">
                        <fo:external-graphic src="url('data:image/png;base64,{$IMG_LOGO_FORMAS}')" content-height="0.8cm"/>
                    </fo:block>
                    <fo:block text-align="center">Este documento es una representación impresa de un CFDI</fo:block>
                    <xsl:if test="$IMG_CANCELLED != ''">
                        <fo:block-container absolute-position="fixed" top="5cm" left="3cm" width="15cm" height="15cm">
                            <fo:block>
                                <fo:external-graphic src="url('data:image/png;base64,{$IMG_CANCELLED}')" content-width="14cm" content-height="14cm"/>
                            </fo:block>
                        </fo:block-container>
                    </xsl:if>
                </fo:static-content>
                <fo:flow flow-name="xsl-region-body">
                    <xsl:apply-templates select="*[local-name()='Comprobante']"/>
                </fo:flow>
            </fo:page-sequence>
        </fo:root>
    </xsl:template>

    <xsl:template match="*[local-name()='Comprobante']">
        <xsl:variable name="emisor" select="*[local-name()='Emisor']"/>
        <xsl:variable name="receptor" select="*[local-name()='Receptor']"/>
        <xsl:variable name="impuestos" select="*[local-name()='Impuestos']"/>
        <xsl:variable name="tfd" select="*[local-name()='Complemento']/*[local-name()='TimbreFiscalDigital']"/>
        <fo:table table-layout="fixed" width="100%">
            <fo:table-column column-width="5cm"/>
            <fo:table-column column-width="7.5cm"/>
            <fo:table-column column-width="7.09cm"/>
            <fo:table-body>
                <fo:table-row>
                    <fo:table-cell>
                        <fo:block>
                            <fo:external-graphic src="url('data:image/png;base64,{$IMG_LOGO}')" content-width="4.5cm"/>
                        </fo:block>
                    </fo:table-cell>
                    <fo:table-cell>
                        <fo:block font-size="9pt" font-weight="bold"><xsl:value-of select="$emisor/@Nombre"/></fo:block>
                        <xsl:apply-templates select="$emisor/@Rfc" mode="dato"/>
                        <xsl:apply-templates select="$emisor/@RegimenFiscal" mode="dato"/>
                    </fo:table-cell>
                    <fo:table-cell>
                        <xsl:apply-templates select="@Serie" mode="dato"/>
                        <xsl:apply-templates select="@Folio" mode="dato"/>
                        <xsl:apply-templates select="@Fecha" mode="dato"/>
                        <xsl:apply-templates select="@TipoDeComprobante" mode="dato"/>
                        <xsl:apply-templates select="@FormaPago" mode="dato"/>
                        <xsl:apply-templates select="@MetodoPago" mode="dato"/>
                        <xsl:apply-templates select="@Moneda" mode="dato"/>
                        <xsl:apply-templates select="@LugarExpedicion" mode="dato"/>
                    </fo:table-cell>
                </fo:table-row>
            </fo:table-body>
        </fo:table>

        <fo:block font-weight="bold" background-color="#DDDDDD" space-before="3mm" padding="1mm">Receptor</fo:block>
        <xsl:apply-templates select="$receptor/@Nombre" mode="dato"/>
        <xsl:apply-templates select="$receptor/@Rfc" mode="dato"/>
        <xsl:apply-templates select="$receptor/@UsoCFDI" mode="dato"/>

        <xsl:call-template name="Tabla">
            <xsl:with-param name="filas" select="*[local-name()='Conceptos']/*[local-name()='Concepto']"/>
            <xsl:with-param name="columnas">Cantidad ClaveUnidad ClaveProdServ Descripcion ValorUnitario Importe</xsl:with-param>
        </xsl:call-template>

        <fo:table table-layout="fixed" width="100%" space-before="2mm">
            <fo:table-column column-width="13.59cm"/>
            <fo:table-column column-width="6cm"/>
            <fo:table-body>
                <fo:table-row>
                    <fo:table-cell padding-right="3mm">
                        <fo:block font-weight="bold">Importe con letra</fo:block>
                        <fo:block><xsl:value-of select="concat($IMPORTE_LETRA, ' ', $IMPORTE_LETRA_DECIMALES, ' ', @Moneda)"/></fo:block>
                    </fo:table-cell>
                    <fo:table-cell>
                        <xsl:apply-templates select="@SubTotal" mode="dato"/>
                        <xsl:apply-templates select="@Descuento" mode="dato"/>
                        <xsl:apply-templates select="$impuestos/@TotalImpuestosTrasladados" mode="dato"/>
                        <xsl:apply-templates select="$impuestos/@TotalImpuestosRetenidos" mode="dato"/>
                        <fo:block font-size="9pt" font-weight="bold">Total: <xsl:value-of select="@Total"/></fo:block>
                    </fo:table-cell>
                </fo:table-row>
            </fo:table-body>
        </fo:table>

        <xsl:call-template name="Complemento"/>

        <fo:table table-layout="fixed" width="100%" space-before="3mm">
            <fo:table-column column-width="3.8cm"/>
            <fo:table-column column-width="15.79cm"/>
            <fo:table-body>
                <fo:table-row>
                    <fo:table-cell>
                        <fo:block>
                            <fo:external-graphic src="url('data:image/png;base64,{$IMG_CBB}')" content-width="3.5cm" content-height="3.5cm"/>
                        </fo:block>
                    </fo:table-cell>
                    <fo:table-cell>
                        <xsl:apply-templates select="$tfd/@UUID" mode="dato"/>
                        <xsl:apply-templates select="$tfd/@FechaTimbrado" mode="dato"/>
                        <xsl:apply-templates select="$tfd/@NoCertificadoSAT" mode="dato"/>
                        <xsl:apply-templates select="@NoCertificado" mode="dato"/>
                        <xsl:call-template name="Largo"><xsl:with-param name="etiqueta">Sello digital del CFDI</xsl:with-param><xsl:with-param name="valor" select="$tfd/@SelloCFD"/></xsl:call-template>
                        <xsl:call-template name="Largo"><xsl:with-param name="etiqueta">Sello del SAT</xsl:with-param><xsl:with-param name="valor" select="$tfd/@SelloSAT"/></xsl:call-template>
                    </fo:table-cell>
                </fo:table-row>
            </fo:table-body>
        </fo:table>
        <xsl:call-template name="Largo"><xsl:with-param name="etiqueta">Cadena original del complemento de certificación digital del SAT</xsl:with-param><xsl:with-param name="valor" select="$CADENA_ORIGINAL_TFD"/></xsl:call-template>
        <xsl:call-template name="Largo"><xsl:with-param name="etiqueta">Cadena original</xsl:with-param><xsl:with-param name="valor" select="$CADENA_ORIGINAL"/></xsl:call-template>
    </xsl:template>

    <!-- Lo que un complemento agrega al diseño; el de nómina lo redefine. -->
    <xsl:template name="Complemento"/>

    <!-- Un atributo como la línea "Nombre: valor"; nada si no está. -->
    <xsl:template match="@*" mode="dato">
        <fo:block><fo:inline font-weight="bold"><xsl:value-of select="name()"/>: </fo:inline><xsl:value-of select="."/></fo:block>
    </xsl:template>

    <!-- Una tabla con una fila por nodo de "filas" y una columna por atributo de "columnas"; nada sin filas. -->
    <xsl:template name="Tabla">
        <xsl:param name="filas"/>
        <xsl:param name="columnas"/>
        <xsl:if test="$filas">
            <fo:table table-layout="fixed" width="100%" space-before="3mm">
                <fo:table-header font-weight="bold" background-color="#DDDDDD">
                    <fo:table-row>
                        <xsl:call-template name="Celdas"><xsl:with-param name="lista" select="$columnas"/></xsl:call-template>
                    </fo:table-row>
                </fo:table-header>
                <fo:table-body>
                    <xsl:for-each select="$filas">
                        <fo:table-row border-bottom="0.5pt solid #999999">
                            <xsl:call-template name="Celdas">
                                <xsl:with-param name="lista" select="$columnas"/>
                                <xsl:with-param name="fila" select="."/>
                            </xsl:call-template>
                        </fo:table-row>
                    </xsl:for-each>
                </fo:table-body>
            </fo:table>
        </xsl:if>
    </xsl:template>

    <!-- Una celda por nombre de la lista: el nombre en el encabezado, o el atributo de la fila. -->
    <xsl:template name="Celdas">
        <xsl:param name="lista"/>
        <xsl:param name="fila" select="/.."/>
        <xsl:variable name="nombre" select="substring-before(concat(normalize-space($lista), ' '), ' ')"/>
        <xsl:if test="$nombre != ''">
            <fo:table-cell padding="1mm">
                <fo:block>
                    <xsl:value-of select="$fila/@*[name() = $nombre]"/>
                    <xsl:if test="not($fila)"><xsl:value-of select="$nombre"/></xsl:if>
                </fo:block>
            </fo:table-cell>
            <xsl:call-template name="Celdas">
                <xsl:with-param name="lista" select="substring-after(normalize-space($lista), ' ')"/>
                <xsl:with-param name="fila" select="$fila"/>
            </xsl:call-template>
        </xsl:if>
    </xsl:template>

    <!-- Un texto largo sin espacios (sello, cadena) bajo su etiqueta, partido para que quepa. -->
    <xsl:template name="Largo">
        <xsl:param name="etiqueta"/>
        <xsl:param name="valor"/>
        <fo:block font-weight="bold" space-before="1mm"><xsl:value-of select="$etiqueta"/></fo:block>
        <fo:block font-size="6pt"><xsl:call-template name="Partir"><xsl:with-param name="texto" select="string($valor)"/></xsl:call-template></fo:block>
    </xsl:template>

    <!-- Pone un espacio de ancho cero cada 20 caracteres, donde FOP puede cortar la línea. -->
    <xsl:template name="Partir">
        <xsl:param name="texto"/>
        <xsl:value-of select="substring($texto, 1, 20)"/>
        <xsl:if test="string-length($texto) &gt; 20">
            <xsl:text>&#x200B;</xsl:text>
            <xsl:call-template name="Partir"><xsl:with-param name="texto" select="substring($texto, 21)"/></xsl:call-template>
        </xsl:if>
    </xsl:template>

</xsl:stylesheet>
