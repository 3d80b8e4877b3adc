package messaging;

import android.bluetooth.BluetoothGatt;

import gatt.GattHolder;

import logging.Log2;

/** Link requests that are not command frames. Message 5 asks the watch for an MTU of data.length bytes. */
public final class Dispatcher {
    public static final Dispatcher INSTANCE = new Dispatcher();

    public void send(Message message) {
        BluetoothGatt gatt = GattHolder.session.gatt;
        if (message.what == 5 && gatt != null) {
            Log2.info("requestMtu: " + message.data.length + " " + gatt.requestMtu(message.data.length));
        }
    }
}
