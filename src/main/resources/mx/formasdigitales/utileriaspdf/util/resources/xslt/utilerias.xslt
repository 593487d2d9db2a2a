<?xml version="1.0" encoding="UTF-8"?>
<!-- Plantillas comunes de las cadenas originales. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

    <!-- Atributo requerido: "|" y su valor con los espacios normalizados. -->
    <xsl:template name="Requerido">
        <xsl:param name="valor"/>|<xsl:value-of select="normalize-space($valor)"/>
    </xsl:template>

    <!-- Atributo opcional: como el requerido, o nada si el atributo no está. -->
    <xsl:template name="Opcional">
        <xsl:param name="valor"/>
        <xsl:if test="$valor">|<xsl:value-of select="normalize-space($valor)"/></xsl:if>
    </xsl:template>

    <!-- Los atributos del nodo actual que nombra la lista, separados por espacios y en su orden;
         un nombre que termina en "?" es opcional. -->
    <xsl:template name="Atributos">
        <xsl:param name="lista"/>
        <xsl:variable name="nombre" select="substring-before(concat(normalize-space($lista), ' '), ' ')"/>
        <xsl:if test="$nombre != ''">
            <xsl:choose>
                <xsl:when test="substring($nombre, string-length($nombre)) = '?'">
                    <xsl:call-template name="Opcional">
                        <xsl:with-param name="valor" select="@*[name() = substring($nombre, 1, string-length($nombre) - 1)]"/>
                    </xsl:call-template>
                </xsl:when>
                <xsl:otherwise>
                    <xsl:call-template name="Requerido">
                        <xsl:with-param name="valor" select="@*[name() = $nombre]"/>
                    </xsl:call-template>
                </xsl:otherwise>
            </xsl:choose>
            <xsl:call-template name="Atributos">
                <xsl:with-param name="lista" select="substring-after(normalize-space($lista), ' ')"/>
            </xsl:call-template>
        </xsl:if>
    </xsl:template>

</xsl:stylesheet>
