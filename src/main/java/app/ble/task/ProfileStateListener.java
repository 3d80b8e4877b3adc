/*
 * Records whether one Bluetooth device is connected on the call and media profiles. Each
 * onServiceConnected scans that profile's connected devices, writes "connected", "disconnected" or
 * "unknown" into the shared map under "call" or "media", and closes the proxy. Every listener
 * shares pendingCount, and whichever callback brings it to zero runs onAllDone.
 */
package app.ble.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProfileStateListener implements BluetoothProfile.ServiceListener {
    public final String address;
    public final BluetoothAdapter adapter;
    /**
     * Must start at the number of profile callbacks expected: with 2, the first answer leaves 1
     * and the second reaches 0.
     */
    public final AtomicInteger pendingCount;
    public final HashMap states;
    public final DispatchTask onAllDone;

    public ProfileStateListener(String address, HashMap states, BluetoothAdapter adapter, AtomicInteger pendingCount, DispatchTask onAllDone) {
        this.address = address;
        this.states = states;
        this.adapter = adapter;
        this.pendingCount = pendingCount;
        this.onAllDone = onAllDone;
    }

    // Profile 1 is the call (headset) profile; every other one is reported as media.
    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        String key;
        if (profile == BluetoothProfile.HEADSET) {
            key = "call";
        } else {
            key = "media";
        }
        try {
            // Scans until a device matches, giving "connected", or until the list runs out, giving
            // "disconnected"; an empty list gives "disconnected" at once.
            Iterator devices = proxy.getConnectedDevices().iterator();
            String state;
            while (true) {
                if (devices.hasNext()) {
                    String deviceAddress = ((BluetoothDevice) devices.next()).getAddress();
                    // Only the device's address is upper-cased, so the stored address must already
                    // be upper case: "0a:1b:2c:3d:4e:5f" then matches "0A:1B:2C:3D:4E:5F".
                    deviceAddress = deviceAddress.toUpperCase(Locale.US);
                    if (!address.equals(deviceAddress)) {
                        continue;
                    }
                    state = "connected";
                } else {
                    state = "disconnected";
                }
                break;
            }
            states.put(key, state);
        } catch (SecurityException e) {
            // If getConnectedDevices throws SecurityException, the profile is recorded as
            // "unknown" and the count still drops.
            states.put(key, "unknown");
        } finally {
            // Runs even after the exception, so every proxy is closed before the count drops.
            adapter.closeProfileProxy(profile, proxy);
        }
        // The last profile to answer triggers the completion task.
        if (pendingCount.decrementAndGet() == 0) {
            onAllDone.run();
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        // A lost service counts as an answer but writes nothing, so its key may be missing from
        // the map when onAllDone runs.
        if (pendingCount.decrementAndGet() == 0) {
            onAllDone.run();
        }
    }
}
