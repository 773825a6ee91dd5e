package com.lannolia.game.androidtv.constructadapter.download;

import com.lannolia.game.androidtv.constructadapter.download.exception.NormalError;

import java.io.File;

/**
 * One file to download: its url, the folder to save it in, and who hears of it.
 */
public class Mission {
    /**
     * These fields are package-private so DownloadTask reads them directly. None is checked for
     * null.
     */
    final String url;
    final File folder;
    final DownloadListener listener;

    public Mission(String url, File folder, DownloadListener listener) {
        this.url = url;
        this.folder = folder;
        this.listener = listener;
    }

    public interface DownloadListener {
        /**
         * Runs on the main thread, at most once per download.
         */
        void onError(NormalError e);

        /**
         * Runs on the download thread, for every response code, 200 or not.
         */
        void onPrepared(int responseCode);

        /**
         * progress is the bytes saved so far; it equals fileSize exactly once, when the download is
         * complete.
         */
        void onProgress(File downFile, int progress, int fileSize);
    }
}
