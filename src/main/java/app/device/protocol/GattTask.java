package app.device.protocol;

import android.bluetooth.BluetoothGatt;

/** A GATT step run later: kind 1 closes the link, kind 2 discovers the watch's services. */
public final class GattTask implements Runnable {
    public final BluetoothGatt gatt;
    public final int kind;

    public GattTask(BluetoothGatt gatt, int kind) {
        this.gatt = gatt;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (gatt == null) return;
        if (kind == 1) {
            gatt.disconnect();
            gatt.close();
        } else {
            gatt.discoverServices();
        }
    }
}
