/*
 * Callbacks for download progress, task state changes and the saved file.
 */
package cn.egame.terminal.sdk.tv.launch.downloader;

import java.io.File;

public interface DownloadListener {

    void onProgress(long readSize, int fileSize);

    void onTaskChanged(DownloadTask downloadTask);

    void onFileSaved(File file);
}
