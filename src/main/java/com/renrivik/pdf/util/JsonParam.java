/*
 * Holds the parameters of a JSON request, which Gson binds straight from JSON keys to field names.
 * The keys must therefore be written in the same snake_case form, such as "cfdi_path" or
 * "xsl_path".
 */
package com.renrivik.pdf.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

public class JsonParam {

    private String override_pdf;
    /**
     * An absent key leaves this false, while absent string and map keys stay null.
     */
    private boolean is_cancelled;
    private String cfdi_path;
    private String pdf_path;
    private String xsl_path;   
    /**
     * Both maps bind JSON objects whose values are strings, so {"a":"1"} becomes a one-entry map.
     */
    private Map<String, String> parameters;
    private Map<String, String> images;

    /**
     * Any failure inside Gson, such as malformed syntax or a value of the wrong type, is replaced
     * by a JsonParseException with a fixed message, so callers always see that single exception
     * type.
     */
    public static final JsonParam parse(String objStr) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(objStr, JsonParam.class);
        } catch (Exception ex) {
            throw new JsonParseException("Error parsing json parameters");
        }
    }

    public String getOverride_pdf() {
        return override_pdf;
    }

    public void setOverride_pdf(String override_pdf) {
        this.override_pdf = override_pdf;
    }

    public boolean isIs_cancelled() {
        return is_cancelled;
    }

    public void setIs_cancelled(boolean is_cancelled) {
        this.is_cancelled = is_cancelled;
    }

    public String getCfdi_path() {
        return cfdi_path;
    }

    public void setCfdi_path(String cfdi_path) {
        this.cfdi_path = cfdi_path;
    }

    public String getPdf_path() {
        return pdf_path;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }

    public String getXsl_path() {
        return xsl_path;
    }

    public void setXsl_path(String xsl_path) {
        this.xsl_path = xsl_path;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public Map<String, String> getImages() {
        return images;
    }

    public void setImages(Map<String, String> images) {
        this.images = images;
    }

}
