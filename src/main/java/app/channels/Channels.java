package app.channels;

import logging.Log2;

/** Whether the connected device offers the watch service (fee1, fee2, fee3). */
public final class Channels {
    public static volatile boolean statusAvailable = true;

    public static void setStatusUnavailable() {
        statusAvailable = false;
        Log2.warn("the device has no watch service");
    }
}
