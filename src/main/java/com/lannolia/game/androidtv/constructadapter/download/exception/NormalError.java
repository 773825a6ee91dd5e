/*
 * Checked exception that carries a message, a cause, or both, passing each through to Exception's
 * matching constructor.
 */
package com.lannolia.game.androidtv.constructadapter.download.exception;

public class NormalError extends Exception {
    public NormalError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NormalError(Exception e) {
        super(e);
    }

    public NormalError(String str) {
        super(str);
    }
}
