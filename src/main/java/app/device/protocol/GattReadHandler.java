package app.device.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import ble.GattOperation;
import characteristics.CharacteristicSet;
import characteristics.CharacteristicStore;
import commands.Command;
import commands.CommandQueue;
import connection.GattConnection;
import logging.Log2;
import app.ble.task.WatchFaceReporter;

/**
 * Issues one characteristic read for the current queued command.
 */
public final class GattReadHandler extends GattOperation {
    public WatchFaceReporter callback;

    public static void sendCommand(byte b) {
        Command command = new Command(3, new byte[]{b});
        CommandQueue.instance.enqueue(command);
    }

    /**
     * Only ids 16 to 20 map to a characteristic. Every early exit advances the queue, because no
     * read callback will arrive to do it.
     */
    public final void readCharacteristicById(final int id) {
        final CharacteristicSet set = (CharacteristicSet) CharacteristicStore.instance.current;
        if (set == null) {
            CommandQueue.instance.next();
            return;
        }
        BluetoothGattCharacteristic characteristic;
        switch (id) {
            case 16:
                characteristic = set.characteristic16;
                break;
            case 17:
                characteristic = set.characteristic17;
                break;
            case 18:
                characteristic = set.characteristic18;
                break;
            case 19:
                characteristic = set.characteristic19;
                break;
            case 20:
                characteristic = set.characteristic20;
                break;
            default:
                CommandQueue.instance.next();
                return;
        }
        if (characteristic == null) {
            CommandQueue.instance.next();
            return;
        }
        BluetoothGatt mgatt = (BluetoothGatt) GattConnection.instance.gatt;
        if (mgatt != null) {
            // True only means the read request was started; the value arrives later through the
            // GATT callback.
            boolean success = mgatt.readCharacteristic(characteristic);
            Log2.debug("readCharacteristic: " + success);
            if (!success) {
                onFailure();
            }
        }
    }

}
