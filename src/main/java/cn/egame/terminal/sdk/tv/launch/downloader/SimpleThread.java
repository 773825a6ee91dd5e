/*
 * Runs a DownloadRunnable on its own thread, named after the runnable's hash code.
 */
package cn.egame.terminal.sdk.tv.launch.downloader;

public final class SimpleThread extends Thread {
    public SimpleThread(DownloadRunnable downloadRunnable) {
        super(downloadRunnable, "Simple:" + downloadRunnable.hashCode());
    }
}
