/*
 * A plain holder that GattCache.INSTANCE keeps as its value, so CommandQueue can reach the watch's
 * characteristics by role.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

/** The watch's characteristics by role, as service discovery found them; missing ones stay null. */
public final class GattCharacteristics {
    public BluetoothGattCharacteristic fee1;
    /**
     * CommandQueue.write puts each queued write's bytes on fee2; while fee2 is null no write is
     * attempted and the queue moves straight to the next command.
     */
    public BluetoothGattCharacteristic fee2;
    public BluetoothGattCharacteristic fee3;
    public BluetoothGattCharacteristic fee5;
    public BluetoothGattCharacteristic fee6;
    public BluetoothGattCharacteristic fee7;
    public BluetoothGattCharacteristic fee8;
    public BluetoothGattCharacteristic fee9;
    public BluetoothGattCharacteristic feea;
    public BluetoothGattCharacteristic softwareRevision;
    public BluetoothGattCharacteristic manufacturerName;
    public BluetoothGattCharacteristic modelNumber;
    public BluetoothGattCharacteristic batteryLevel;
    public BluetoothGattCharacteristic heartRateMeasurement;
    public BluetoothGattCharacteristic char4a02;
}
