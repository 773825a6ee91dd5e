/*
 * Listener that ignores every download event, for places that need a DownloadListener but no
 * reaction.
 */
package cn.egame.terminal.sdk.tv.launch.downloader;

import java.io.File;

final class NoOpDownloadListener implements DownloadListener {

    /**
     * The runnable argument is not stored.
     */
    NoOpDownloadListener(DownloadRunnable downloadRunnable) {
    }

    @Override
    public final void onProgress(long readSize, int fileSize) {
    }

    @Override
    public final void onTaskChanged(DownloadTask downloadTask) {
    }

    @Override
    public final void onFileSaved(File file) {
    }
}
