/*
 * Each request() call starts its own thread, so the caller never blocks, and onResponse runs on
 * that thread, not on the caller's. The callback is invoked without a null check, so one must be
 * passed.
 */
package sdk.log.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The log module's plain HTTP getter: request() fetches an address on a background thread and hands the response
 * code and body to the callback there (code -1 and an empty body when the request fails).
 */
public class HttpHelper {
    private static final HttpHelper instance = new HttpHelper();

    public interface ResultCallback {
        void onResponse(int responseCode, String response);
    }

    public static HttpHelper getInstance() {
        return instance;
    }

    public void request(final String url, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = "";
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second limits on connecting and on reading, so a stalled server ends in
                    // the failure path instead of holding the thread.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    code = connection.getResponseCode();
                    in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    body = out.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one thrown after the code was read, resets the
                    // result to -1 and an empty body.
                    code = -1;
                    body = "";
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Called once, after the stream and the connection are closed.
                callback.onResponse(code, body);
            }
        }, "sjlog-http").start();
    }
}
