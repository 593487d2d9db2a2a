<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
    <xsl:param name="PRUEBA"/>
    <xsl:param name="CADENA_ORIGINAL"/>
    <xsl:template match="/">
        <fo:root font-size="6pt">
            <fo:layout-master-set>
                <fo:simple-page-master master-name="hoja" margin="1cm"><fo:region-body/></fo:simple-page-master>
            </fo:layout-master-set>
            <fo:page-sequence master-reference="hoja">
                <fo:flow flow-name="xsl-region-body">
                    <fo:block><xsl:value-of select="concat(/*/@logoCliente, ' ', /*/@cancelado, ' ', $PRUEBA)"/></fo:block>
                    <fo:block><xsl:value-of select="concat(/*/@cadenatimbre, ' ', $CADENA_ORIGINAL)"/></fo:block>
                </fo:flow>
            </fo:page-sequence>
        </fo:root>
    </xsl:template>
</xsl:stylesheet>
