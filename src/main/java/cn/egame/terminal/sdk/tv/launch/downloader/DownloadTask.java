package cn.egame.terminal.sdk.tv.launch.downloader;

/**
 * A new instance already reads as done (0) until run() sets the status.
 */
public final class DownloadTask {

    /**
     * 0 when the download is done, -1 when it failed.
     */
    public int status;
}
