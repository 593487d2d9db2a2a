<?xml version="1.0" encoding="UTF-8"?>
<!-- Diseño genérico de un CFDI 3.3 en XSL-FO, tamaño carta. El documento llega sin espacios de
     nombres (name() es "cfdi:Comprobante"), así que los nodos se eligen por local-name(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">

    <!-- Imágenes en Base64 (PNG); IMG_CANCELLED solo llega si el CFDI está cancelado. -->
    <xsl:param name="IMG_LOGO"/>
    <xsl:param name="IMG_LOGO_FORMAS"/>
    <xsl:param name="IMG_CBB"/>
    <xsl:param name="IMG_CANCELLED"/>
    <xsl:param name="CADENA_ORIGINAL"/>
    <xsl:param name="CADENA_ORIGINAL_TFD"/>
    <xsl:param name="IMPORTE_LETRA"/>
    <xsl:param name="IMPORTE_LETRA_DECIMALES"/>

    <xsl:template match="/">
        <fo:root font-size="7pt">
            <fo:layout-master-set>
                <fo:simple-page-master master-name="carta" page-width="21.59cm" page-height="27.94cm" margin="1cm">
                    <fo:region-body margin-bottom="1.2cm"/>
                    <fo:region-after extent="1cm"/>
                </fo:simple-page-master>
            </fo:layout-master-set>
            <fo:page-sequence master-reference="carta">
                <fo:static-content flow-name="xsl-region-after">
                    <fo:block text-align="center">
                        <fo:external-graphic src="url('data:image/png;base64,{$IMG_LOGO_FORMAS}')" content-height="0.8cm"/>
                    </fo:block>
                    <xsl:if test="$IMG_CANCELLED != ''">
                        <fo:block-container absolute-position="fixed" top="5cm" left="3cm" width="15cm" height="15cm">
                            <fo:block>
                                <fo:external-graphic src="url('data:image/png;base64,{$IMG_CANCELLED}')" content-width="14cm"/>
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
        <fo:block><fo:external-graphic src="url('data:image/png;base64,{$IMG_LOGO}')" content-width="4.5cm"/></fo:block>
        <xsl:apply-templates select="@Serie|@Folio|@Fecha|@TipoDeComprobante|@FormaPago|@MetodoPago|@Moneda|@LugarExpedicion" mode="dato"/>
        <xsl:for-each select="*[local-name()='Emisor' or local-name()='Receptor']">
            <fo:block font-weight="bold"><xsl:value-of select="local-name()"/></fo:block>
            <xsl:apply-templates select="@Nombre|@Rfc|@RegimenFiscal|@UsoCFDI" mode="dato"/>
        </xsl:for-each>
        <xsl:call-template name="Tabla">
            <xsl:with-param name="filas" select="*[local-name()='Conceptos']/*"/>
            <xsl:with-param name="columnas">Cantidad ClaveUnidad ClaveProdServ Descripcion ValorUnitario Importe</xsl:with-param>
        </xsl:call-template>
        <xsl:apply-templates select="@SubTotal|@Descuento|*[local-name()='Impuestos']/@*" mode="dato"/>
        <xsl:apply-templates select="@Total" mode="dato"/>
        <fo:block><xsl:value-of select="concat($IMPORTE_LETRA, ' ', $IMPORTE_LETRA_DECIMALES, ' ', @Moneda)"/></fo:block>
        <xsl:call-template name="Complemento"/>
        <fo:block><fo:external-graphic src="url('data:image/png;base64,{$IMG_CBB}')" content-width="3.5cm"/></fo:block>
        <xsl:for-each select="*[local-name()='Complemento']/*[local-name()='TimbreFiscalDigital']">
            <xsl:apply-templates select="@UUID|@FechaTimbrado|@NoCertificadoSAT|@SelloCFD|@SelloSAT" mode="dato"/>
        </xsl:for-each>
        <fo:block font-weight="bold">Cadena original del timbre</fo:block>
        <fo:block><xsl:call-template name="Partir"><xsl:with-param name="texto" select="$CADENA_ORIGINAL_TFD"/></xsl:call-template></fo:block>
        <fo:block font-weight="bold">Cadena original</fo:block>
        <fo:block><xsl:call-template name="Partir"><xsl:with-param name="texto" select="$CADENA_ORIGINAL"/></xsl:call-template></fo:block>
    </xsl:template>

    <!-- Lo que un complemento agrega al diseño; el de nómina lo redefine. -->
    <xsl:template name="Complemento"/>

    <!-- Un atributo en la línea "Nombre: valor"; varios salen en el orden del DOM, alfabético. -->
    <xsl:template match="@*" mode="dato">
        <fo:block>
            <fo:inline font-weight="bold"><xsl:value-of select="name()"/>: </fo:inline>
            <xsl:call-template name="Partir"><xsl:with-param name="texto" select="."/></xsl:call-template>
        </fo:block>
    </xsl:template>

    <!-- Una tabla con una fila por nodo de "filas" y una columna por atributo de "columnas"; nada sin filas. -->
    <xsl:template name="Tabla">
        <xsl:param name="filas"/>
        <xsl:param name="columnas"/>
        <xsl:if test="$filas">
            <fo:table table-layout="fixed" width="100%" space-before="2mm">
                <fo:table-body>
                    <fo:table-row font-weight="bold">
                        <xsl:call-template name="Celdas"><xsl:with-param name="lista" select="$columnas"/></xsl:call-template>
                    </fo:table-row>
                    <xsl:for-each select="$filas">
                        <fo:table-row>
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
        <xsl:if test="$nombre">
            <fo:table-cell padding="1mm">
                <fo:block><xsl:value-of select="$fila/@*[name() = $nombre]"/><xsl:if test="not($fila)"><xsl:value-of select="$nombre"/></xsl:if></fo:block>
            </fo:table-cell>
            <xsl:call-template name="Celdas">
                <xsl:with-param name="lista" select="substring-after(normalize-space($lista), ' ')"/>
                <xsl:with-param name="fila" select="$fila"/>
            </xsl:call-template>
        </xsl:if>
    </xsl:template>

    <!-- El texto con un espacio de ancho cero cada 20 caracteres, donde FOP puede cortar una
         línea larga sin espacios (sellos, cadenas). -->
    <xsl:template name="Partir">
        <xsl:param name="texto"/>
        <xsl:value-of select="substring($texto, 1, 20)"/>
        <xsl:if test="string-length($texto) &gt; 20">
            <xsl:text>&#x200B;</xsl:text>
            <xsl:call-template name="Partir"><xsl:with-param name="texto" select="substring($texto, 21)"/></xsl:call-template>
        </xsl:if>
    </xsl:template>

</xsl:stylesheet>
