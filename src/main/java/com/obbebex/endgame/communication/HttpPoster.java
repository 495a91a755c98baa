/*
 * Sends a UTF-8 JSON body by HTTP POST and returns the response body as text. Only status 200
 * counts as success: 503 is raised as CryptoException so callers can treat it apart, and any other
 * status becomes an IOException carrying the code and message. The streams are closed in the
 * finally block on every path.
 */
package com.obbebex.endgame.communication;

import com.obbebex.endgame.exception.CryptoException;
import com.obbebex.endgame.utils.SystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
    private static final String TAG = HttpPoster.class.getSimpleName();

    public static String post(String targetUrl, String content) throws CryptoException, IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(targetUrl).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            conn.setRequestMethod("POST");
            conn.addRequestProperty("content-type", "application/json");
            conn.setDoOutput(true);
            out = conn.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            // Closing the output stream before getResponseCode completes the request body; closing
            // an already closed stream again in finally has no effect.
            out.close();
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    throw new CryptoException();
                }
                // For example, a 404 throws "Unexpected HTTP response: 404 Not Found", with the
                // message text taken from the server's status line.
                throw new IOException("Unexpected HTTP response: " + responseCode + " " + conn.getResponseMessage());
            }
            in = conn.getInputStream();
            return SystemUtils.readStream(in);
        }
        finally {
             if (out != null) {
                 out.close();
             }
            if (in != null) {
                in.close();
            }            
        }
    }

}
