/*
 * Bundles a Bluetooth device with its manager, connection parameters and GATT callback. Equality
 * and hashing use only the device, which must be non-null, so holders for the same device match in
 * sets and maps.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import connect.ConnectParams;

public final class DeviceHolder {
    public BluetoothDevice device;
    public BluetoothManager bluetoothManager;
    public ConnectParams connector;
    public BleGattCallback callback;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DeviceHolder) && this.device.equals(((DeviceHolder) obj).device);
    }

    @Override
    public final int hashCode() {
        return this.device.hashCode();
    }
}
