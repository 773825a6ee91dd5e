package com.lannolia.game.androidtv.constructadapter.entity;

/**
 * An app that the game page asks to download: its url and package name.
 */
public class GameMessage {
    /**
     * Both fields stay null until set.
     */
    private String url;
    private String packageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
