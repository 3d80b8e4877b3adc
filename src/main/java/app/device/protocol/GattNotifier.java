/*
 * Turns on notifications for Bluetooth GATT characteristics. enableNotification sets the local
 * notification flag on the gatt, then writes the enable value to the characteristic's client
 * configuration descriptor. enableNextNotification applies this to the first entry of the
 * characteristics list.
 */
package app.device.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;

import ble.GattOperation;
import logging.Log2;
import uuids.GattUuids;

public final class GattNotifier extends GattOperation
{
    public ArrayList characteristics;
    public boolean enabled;

    public static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        boolean success = false;
        // A characteristic is tried only when a gatt is present and the characteristic has the
        // notify property; otherwise nothing is attempted, onFailure is not called and false is
        // returned.
        if (gatt != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)
        {
            if (gatt.setCharacteristicNotification(characteristic, true)) {
                BluetoothGattDescriptor descriptor =
                        characteristic.getDescriptor(GattUuids.CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    success = gatt.writeDescriptor(descriptor);
                }
            }
            // Any of the three steps can fail: the flag is refused, the descriptor is absent, or
            // the descriptor write is not started. Each of these reaches onFailure.
            if (!success)
            {
                onFailure();
            }
        }
        return success;
    }

    public final boolean enableNextNotification(BluetoothGatt gatt)
    {
        boolean success = true;
        if (!characteristics.isEmpty())
        {
            BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) characteristics.get(0);
            Log2.debug((new StringBuilder()).append("enableNotifyCharacteristic: ").append(characteristic.getUuid()).toString());
            success = enableNotification(gatt, characteristic);
        }
        // The result is true only when the enable succeeded or was skipped and the list is empty
        // at return.
        return success && characteristics.isEmpty();
    }

}
