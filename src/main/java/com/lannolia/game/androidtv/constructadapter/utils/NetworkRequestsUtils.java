/*
 * Sends an HTTP GET on a new background thread and reports the outcome through a CallBack, so the
 * callbacks run on that worker thread. The URL gets a UTF-8 encoded query string built from the
 * parameter map. A 200 reply's body is read whole into a string, while any other status is passed
 * to onFailured.
 */
package com.lannolia.game.androidtv.constructadapter.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetworkRequestsUtils {

    public static void sendGETRequest(final String url, final Map<String, String> params, final CallBack callBack) {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection urlConn = null;
                try {
                    String newUrl = buildUrl(url, params);
                    urlConn = (HttpURLConnection) new URL(newUrl).openConnection();
                    urlConn.setRequestMethod("GET");
                    // A connect or read that takes longer than 5000 ms throws an IOException
                    // subclass, which is reported as error code 1.
                    urlConn.setConnectTimeout(5000);
                    urlConn.setReadTimeout(5000);
                    int responseCode = urlConn.getResponseCode();
                    if (responseCode == 200) {
                        String data = getStringFromInputStream(urlConn.getInputStream());
                        callBack.onSuccessed(data);
                    } else {
                        callBack.onFailured(responseCode);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // error code 1 stands for an I/O failure
                    callBack.onFailured(1);
                } finally {
                    // Runs on every path, including when a callback throws.
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }

            }
        }).start();
    }

    public static String buildUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params != null && !params.isEmpty()) {
            StringBuffer sBuffer = new StringBuffer(url);
            sBuffer.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sBuffer.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sBuffer.append("=");
                sBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sBuffer.append("&");
            }
            // Drops the trailing & left by the last pair.
            sBuffer.deleteCharAt(sBuffer.length() - 1);
            url = sBuffer.toString();
        }
        return url;

    }

    private static String getStringFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }

        inputStream.close();
        // Decodes the bytes with the platform default charset, not the charset the response
        // declares.
        String data = outputStream.toString();
        outputStream.close();

        return data;

    }


    /**
     * Error codes are the HTTP status for non-200 replies, or 1 for any I/O failure.
     */
    public interface CallBack {
        void onSuccessed(String responseResult);

        void onFailured(int errorCode);
    }
}
