package com.renrivik.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

    private static void assertFails(String message, String... args) {
        try {
            Main.main(args);
            fail("expected: " + message);
        } catch (Exception ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    @Test
    public void refusesMissingOrUnknownMode() {
        assertFails("Parameters not found", "generic");
        assertFails("The first parameter is invalid", "pdf", "a.xml");
    }

    @Test
    public void jsonPrintsTheParsedJsonBack() throws Exception {
        String json = "{\"is_cancelled\":true,\"cfdi_path\":\"a.xml\",\"parameters\":{\"K\":\"V\"}}";
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Main.main(new String[]{"JSON", json});
        } finally {
            System.setOut(out);
        }
        assertEquals(json, buffer.toString("UTF-8").trim());
    }
}
