package app.convert;

import java.lang.ref.WeakReference;

import logging.Log2;

/**
 * Receives the Jieli converter's reports for one ConvertTask: state 0 when that task is a
 * background initiator (BlockInitiator), 1 when it is the photo watch-face session (ConvertSession).
 */
public final class ConvertCallback {
    public final int state;
    public final WeakReference<ConvertTask> initiator;

    public ConvertCallback(int state, ConvertTask initiator) {
        this.state = state;
        this.initiator = new WeakReference<>(initiator);
    }

    public void onResult(String output, boolean ok) {
        Log2.info("onResult: " + output + ", ok = " + ok);
    }
}
