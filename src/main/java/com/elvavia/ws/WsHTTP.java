/*
 * Sends one text string to an HTTPS endpoint as a form-encoded POST and collects the status code,
 * status message and body into a WsResponse. The body comes from the input stream, or from the
 * error stream when that throws or is absent, so error statuses still carry their body. Any
 * exception in the exchange sets code -1 and stores the exception. The connection is disconnected
 * in the finally block whenever it was opened.
 */
package com.elvavia.ws;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class WsHTTP {
    private final String url;
    private final String text;

    public WsHTTP(String _url, String _text) {
        url = _url;
        text = _text;
    }

    public WsResponse requestPost() {
        WsResponse response = new WsResponse();
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpsURLConnection) url.openConnection();
            // Wraps the connection's own factory so every socket it creates allows only TLSv1.2.
            connection.setSSLSocketFactory(new WsSSLSocketFactory(connection.getSSLSocketFactory()));
            connection.setReadTimeout(10000);//milliseconds
            connection.setConnectTimeout(15000);//milliseconds
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Builds the percent-encoded form body text=<value>. The query string is written as
            // the request body, not appended to the URL.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("text", this.text);
            String query = builder.build().getEncodedQuery();

            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            connection.connect();

            // getInputStream throws for status codes of 400 and above, so the error stream is
            // tried next.
            response.setCode(connection.getResponseCode());
            response.setMessage(connection.getResponseMessage());
            try {
                inputStream = connection.getInputStream();
            } catch (Exception e) {
                Log.d("WsHTTP.requestPost", "exp1=" + e.getMessage());
            }

            if (inputStream == null) {
                try {
                    inputStream = connection.getErrorStream();
                } catch (Exception e) {
                    Log.d("WsHTTP.requestPost", "exp2=" + e.getMessage());
                }
            }

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // Lines are joined without their line breaks, so a multi-line body arrives as a
                // single line.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                response.setString(stringBuilder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // -1 is outside every HTTP status range, which lets the caller tell a transport
            // failure from a server reply.
            response.setCode(-1);
            response.setException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
