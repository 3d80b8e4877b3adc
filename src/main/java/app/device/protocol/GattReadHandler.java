/*
 * Reads one device characteristic per queued command. queueRead adds a command of type 3 carrying
 * a one-byte id to the shared BleQueue. readCharacteristicById maps such an id to a characteristic
 * from the cached GattCharacteristics and starts the read on the held gatt session.
 */
package app.device.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import ble.GattOperation;
import app.ble.gatt.GattCache;
import app.ble.gatt.GattCharacteristics;
import app.ble.queue.BleQueue;
import app.ble.queue.Command;
import gatt.GattHolder;
import logging.Log2;
import app.ble.task.WatchFaceReporter;

public final class GattReadHandler extends GattOperation {
    public WatchFaceReporter recordListener;

    public static void queueRead(byte id) {
        Command command = new Command(3, new byte[]{id});
        BleQueue.queue.add(command);
    }

    public final void readCharacteristicById(final int id) {
        final GattCharacteristics set = (GattCharacteristics) GattCache.INSTANCE.value;
        // Every path that cannot start a read calls BleQueue.queue.next() instead, so the queue
        // moves past this command. Those paths are: no cached set, an unknown id, an absent
        // characteristic, or no gatt.
        if (set == null) {
            BleQueue.queue.next();
            return;
        }
        BluetoothGattCharacteristic characteristic;
        // Only ids 16 to 20 are handled; for example, id 18 reads batteryLevel, and any other id
        // falls to default.
        switch (id) {
            case 16:
                characteristic = set.fee1;
                break;
            case 17:
                characteristic = set.softwareRevision;
                break;
            case 18:
                characteristic = set.batteryLevel;
                break;
            case 19:
                characteristic = set.manufacturerName;
                break;
            case 20:
                characteristic = set.modelNumber;
                break;
            default:
                BleQueue.queue.next();
                return;
        }
        if (characteristic == null) {
            BleQueue.queue.next();
            return;
        }
        BluetoothGatt gatt = GattHolder.session.gatt;
        if (gatt != null) {
            boolean success = gatt.readCharacteristic(characteristic);
            Log2.debug("readCharacteristic: " + success);
            // A read the gatt refuses to start goes to onFailure rather than to next().
            if (!success) {
                onFailure();
            }
        } else {
            BleQueue.queue.next();
        }
    }

}
