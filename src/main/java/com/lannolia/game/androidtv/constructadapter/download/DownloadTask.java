/*
 * Runs one Mission through AsyncTask. doInBackground fetches the URL into mission.folder under the
 * last segment of the URL path, onProgressUpdate forwards each (bytes, total) pair, and
 * onPostExecute reports a returned NormalError. The background step sets the mission and file
 * fields, and the later main-thread callbacks read them, so execute must be given at least one
 * mission.
 */
package com.lannolia.game.androidtv.constructadapter.download;

import android.os.AsyncTask;

import com.lannolia.game.androidtv.constructadapter.download.exception.NormalError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a mission's file into its folder; the response code reaches its listener from the
 * download thread, progress and errors on the main thread.
 */
public class DownloadTask extends AsyncTask<Mission, Integer, NormalError> {
    private Mission mission;
    private File file;

    @Override
    protected NormalError doInBackground(Mission... missions) {
        // Only the first mission is used; calling execute with none throws
        // ArrayIndexOutOfBoundsException here.
        mission = missions[0];
        HttpURLConnection connection = null;
        try {
            URL url = new URL(mission.url);
            connection = (HttpURLConnection) url.openConnection();
            int responseCode = connection.getResponseCode();
            // This is called before the status check, so the listener hears the code even for a
            // refused response.
            mission.listener.onPrepared(responseCode);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return new NormalError("response code " + responseCode);
            }
            int length = connection.getContentLength();
            file = new File(mission.folder, new File(url.getPath()).getName());
            int read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    // Progress stays strictly below length inside the loop, so the
                    // publishProgress(read, read) after it is the one place where progress equals
                    // total. Example: length 20000 read as chunks of 8192, 8192 and 3616 publishes
                    // 8192 and 16384, then 20000 of 20000 once. With length -1 nothing is
                    // published until that final call.
                    if (read < length) {
                        publishProgress(read, length);
                    }
                }
            }
            // A short body returns an error and skips the completion progress.
            if (length >= 0 && read != length) {
                return new NormalError("connection closed after " + read + " of " + length + " bytes");
            }
            publishProgress(read, read);
            return null;
        } catch (IOException e) {
            // MalformedURLException from a bad URL is an IOException too, so it also ends up as a
            // NormalError.
            return new NormalError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mission.listener.onProgress(file, values[0], values[1]);
    }

    @Override
    protected void onPostExecute(NormalError error) {
        // A null result means success; apart from the final progress, nothing more is reported
        // then.
        if (error != null) {
            mission.listener.onError(error);
        }
    }
}
