<?xml version="1.0" encoding="UTF-8"?>
<!-- Plantillas comunes de las cadenas originales. La plantilla sin modo de cada nodo nombra, en el
     orden del estándar, sus atributos ("?" si es opcional) y sus nodos hijos ("/"). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

    <!-- Atributo requerido: "|" y su valor con los espacios normalizados. -->
    <xsl:template name="Requerido">
        <xsl:param name="valor"/>|<xsl:value-of select="normalize-space($valor)"/>
    </xsl:template>

    <!-- Atributo opcional: como el requerido, o nada si no está. -->
    <xsl:template name="Opcional">
        <xsl:param name="valor"/>
        <xsl:if test="$valor"><xsl:call-template name="Requerido"><xsl:with-param name="valor" select="$valor"/></xsl:call-template></xsl:if>
    </xsl:template>

    <!-- Un nodo de la cadena, según su lista. -->
    <xsl:template match="*" mode="cadena">
        <xsl:call-template name="Atributos">
            <xsl:with-param name="lista"><xsl:apply-templates select="."/></xsl:with-param>
        </xsl:call-template>
    </xsl:template>

    <!-- Un nodo sin lista no da nada. -->
    <xsl:template match="*"/>

    <!-- Los atributos y los nodos hijos del nodo actual que nombra la lista, en su orden. -->
    <xsl:template name="Atributos">
        <xsl:param name="lista"/>
        <xsl:variable name="nombre" select="substring-before(concat(normalize-space($lista), ' '), ' ')"/>
        <xsl:variable name="valor" select="@*[name() = translate($nombre, '?', '')]"/>
        <xsl:if test="$nombre">
            <xsl:choose>
                <xsl:when test="contains($nombre, '/')">
                    <xsl:apply-templates select="*[local-name() = substring-before($nombre, '/')]" mode="cadena"/>
                </xsl:when>
                <xsl:when test="contains($nombre, '?')">
                    <xsl:call-template name="Opcional"><xsl:with-param name="valor" select="$valor"/></xsl:call-template>
                </xsl:when>
                <xsl:otherwise>
                    <xsl:call-template name="Requerido"><xsl:with-param name="valor" select="$valor"/></xsl:call-template>
                </xsl:otherwise>
            </xsl:choose>
            <xsl:call-template name="Atributos"><xsl:with-param name="lista" select="substring-after(normalize-space($lista), ' ')"/></xsl:call-template>
        </xsl:if>
    </xsl:template>

</xsl:stylesheet>
