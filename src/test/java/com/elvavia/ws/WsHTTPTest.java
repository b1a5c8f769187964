/*
 * Calls WsHTTP.requestPost against the local HTTPS server started by the class rule. It checks how
 * WsResponse carries a 4xx answer and a failed connection.
 */
package com.elvavia.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elvavia.emojitranslator.LaunchedApp;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WsHTTPTest {

    private static final String URL = "https://localhost:18443/translate";

    @ClassRule
    public static final LaunchedApp.TranslationService SERVICE = new LaunchedApp.TranslationService();

    @Test
    public void clientErrorGivesStatusMessageAndErrorBody() {
        // Empty text makes the server answer 400. The response still carries the status message
        // and the JSON error body.
        WsResponse response = new WsHTTP(URL, "").requestPost();

        assertEquals(400, response.getCode());
        assertEquals("Bad Request", response.getMessage());
        assertEquals("{\"error\":{\"code\":400,\"message\":\"Bad Request: text is missing.\"}}", response.getString());
    }

    @Test
    public void failedCallGivesMinusOneWithTheException() {
        // The test expects nothing to listen on port 1. The connection fails, so the code is -1
        // and the exception is kept.
        WsResponse response = new WsHTTP("https://localhost:1/translate", "cat").requestPost();

        assertEquals(-1, response.getCode());
        assertNotNull(response.getException());
    }
}
