package com.renrivik.pdf;

import com.renrivik.pdf.util.JsonParam;
import com.renrivik.pdf.util.UtilPDF;
import com.google.gson.Gson;

import java.io.File;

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
        JsonParam jsonParam = JsonParam.parse(json);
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
    
}
