package app.ble.queue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.ble.gatt.GattCache;
import app.ble.gatt.GattCharacteristics;
import app.device.protocol.GattReadHandler;
import app.util.MultiTaskHelper;

import gatt.GattHolder;

import java.util.LinkedList;

import session.SessionHolder;

/**
 * The watch link's GATT operations, one at a time: each GATT callback that ends an operation calls
 * next(), which starts the following one. pending holds the queued commands (MultiTaskHelper's
 * command-queue role, kind 13).
 */
public final class CommandQueue {
    public final MultiTaskHelper pending = new MultiTaskHelper(13);
    private boolean busy;

    public synchronized void add(Command command) {
        ((LinkedList) pending.first).add(command);
        if (!busy) next();
    }

    /** The operation in flight has ended (or none was running): start the next queued one. */
    public synchronized void next() {
        busy = false;
        Command command = (Command) pending.pollFirstResult();
        if (command == null) return;
        busy = true;
        if (command.code == 3) {
            // The read handler calls next() itself when no read can start.
            ((GattReadHandler) SessionHolder.instance.dataHandler).readCharacteristicById(command.message[0]);
        } else if (!write(command.message)) {
            next();
        }
    }

    /** A new link: nothing is in flight. */
    public synchronized void reset(boolean idle) {
        busy = !idle;
    }

    private static boolean write(byte[] value) {
        BluetoothGatt gatt = GattHolder.session.gatt;
        GattCharacteristics characteristics = (GattCharacteristics) GattCache.INSTANCE.value;
        BluetoothGattCharacteristic target = characteristics == null ? null : characteristics.fee2;
        if (gatt == null || target == null) return false;
        target.setValue(value);
        return gatt.writeCharacteristic(target);
    }
}
