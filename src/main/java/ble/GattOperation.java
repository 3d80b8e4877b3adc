package ble;

import app.ble.queue.BleQueue;

import logging.Log2;

/** Base of one GATT step. A step that cannot start gets no callback, so the queue moves on here. */
public abstract class GattOperation {
    public static void onFailure() {
        Log2.warn("GATT operation did not start");
        BleQueue.queue.next();
    }
}
