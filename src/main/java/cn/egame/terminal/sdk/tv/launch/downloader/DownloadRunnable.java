/*
 * Downloads one URL over HTTP into a file on whatever thread runs it, copying 8 KB chunks and
 * reporting to a DownloadListener. The listener gets the file as soon as its output stream is
 * open, the running byte count after each chunk, and finally a DownloadTask whose status is 0 or
 * -1. A non-200 response, any exception, or a body shorter than its announced length all give -1.
 * The connection is disconnected before that final event in every case.
 */
package cn.egame.terminal.sdk.tv.launch.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadRunnable implements Runnable {

    private final String url;
    private final String savePath;
    private final DownloadListener listener;

    /**
     * A null savePath saves into ContextHolder.getFilesPath() under the URL's file name; a null
     * listener drops every event.
     */
    public DownloadRunnable(String url, String savePath, DownloadListener listener) {
        this.url = url;
        this.savePath = savePath;
        // A listener that ignores events stands in for null, so run() can call it everywhere
        // without null checks.
        this.listener = listener == null ? new NoOpDownloadListener(this) : listener;
    }

    @Override
    public void run() {
        DownloadTask task = new DownloadTask();
        HttpURLConnection connection = null;
        try {
            URL source = new URL(url);
            connection = (HttpURLConnection) source.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("response code " + connection.getResponseCode());
            }
            // This is -1 when the server announces no length; onProgress then receives -1 as the
            // total and the length check after the loop is skipped.
            int fileSize = connection.getContentLength();
            File file = savePath != null ? new File(savePath)
                    : new File(ContextHolder.getFilesPath(), new File(source.getPath()).getName());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                listener.onFileSaved(file);
                byte[] buffer = new byte[8192];
                long readSize = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    readSize += len;
                    listener.onProgress(readSize, fileSize);
                }
                // Example: a server that announces 20000 bytes but closes after 5000 ends the loop
                // with readSize 5000, so this throws and the task reports -1.
                if (fileSize >= 0 && readSize != fileSize) {
                    throw new IOException("connection closed after " + readSize + " of " + fileSize + " bytes");
                }
            }
            task.status = 0;
        } catch (Exception e) {
            task.status = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.onTaskChanged(task);
    }
}
