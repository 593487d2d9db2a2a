package com.renrivik.pdf;

import com.renrivik.pdf.util.UtilPDF;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.Map;

/**
 * Command line entry point. args[0] picks the mode, case-insensitive; args[1] is its single
 * argument: "generic &lt;file.xml&gt;", "json &lt;json&gt;" or "batch &lt;folder&gt;".
 */
public class Main {

    public static void main(String[] args) throws Exception{
        
        // Both the mode and its argument are required; extra arguments are ignored.
        if (args.length < 2)
            throw new Exception("Parameters not found");
        
        String method = args[0].toLowerCase();
        String parameters = args[1];
        
        switch(method){
            case "generic":
                genericMethod(parameters);
                break;
            case "json":
                jsonMethod(parameters);
                break;
            case "batch":
                batchMethod(parameters);
                break;
            default:
                throw new Exception("The first parameter is invalid");
                
        }
        
    }
    
    /**
     * Parses the JSON argument and prints it back re-serialized. Nothing is generated in this
     * mode.
     */
    private static void jsonMethod(String json){
        com.renrivik.pdf.util.JsonParam jsonParam = com.renrivik.pdf.util.JsonParam.parse(json);
        Gson gson=new Gson();
        System.out.println(gson.toJson(jsonParam));
    }
    
    /**
     * Generates a PDF from one XML file at the given path, with the flag passed as false.
     */
    private static void genericMethod(String cfdi_path) throws Exception{
        UtilPDF utilPDF = new UtilPDF();
        File file = new File(cfdi_path);
        utilPDF.generateGenericPdf(file,false);
    }
    
    /**
     * Generates a PDF for every XML file under the folder on the batch thread pool, which prints a
     * numbered line for each file.
     */
    private static void batchMethod(String folder) throws Exception {
        new GeneradorPorLotes().batchProcess(GeneradorPorLotes.findXmls(folder), null);
    }
    
    /**
     * Field names match the JSON keys exactly, because Gson maps by field name.
     */
    private static class JsonParam {

        private String override_pdf;
        private boolean is_cancelled;
        private String cfdi_path;
        private String pdf_path;
        private String xsl_path;   
        private Map<String, String> parameters;
        private Map<String, String> images;

        /**
         * Any Gson failure is rethrown as JsonParseException with a fixed message, so the original
         * cause is lost. An empty or null input makes Gson return null rather than throw.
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

    
}
