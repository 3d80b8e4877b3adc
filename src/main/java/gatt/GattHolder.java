package gatt;

import android.bluetooth.BluetoothGatt;

/** The current watch link's BluetoothGatt. */
public final class GattHolder {
    public static final GattHolder session = new GattHolder();

    public BluetoothGatt gatt;
}
