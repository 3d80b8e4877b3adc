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
    public final AtomicInteger pendingCount;
    public final HashMap states;
    public final DispatchTask onAllDone;

    public ProfileStateListener(String a, HashMap b, BluetoothAdapter v2, AtomicInteger a2, DispatchTask b2) {
        this.address = a;
        this.states = b;
        this.adapter = v2;
        this.pendingCount = a2;
        this.onAllDone = b2;
    }

    // Profile 1 is the call (headset) profile; every other one is reported as media.
    @Override
    public final void onServiceConnected(int v, BluetoothProfile a) {
        String s;
        if (v == 1) {
            s = "call";
        } else {
            s = "media";
        }
        try {
            Iterator r0 = a.getConnectedDevices().iterator();
            String s2;
            while (true) {
                if (r0.hasNext()) {
                    String s1 = ((BluetoothDevice) r0.next()).getAddress();
                    s1 = s1.toUpperCase(Locale.US);
                    if (!address.equals(s1)) {
                        continue;
                    }
                    s2 = "connected";
                } else {
                    s2 = "disconnected";
                }
                break;
            }
            states.put(s, s2);
        } catch (SecurityException v0) {
            states.put(s, "unknown");
        } finally {
            adapter.closeProfileProxy(v, a);
        }
        // The last profile to answer triggers the completion task.
        if (pendingCount.decrementAndGet() == 0) {
            onAllDone.run();
        }
    }

    @Override
    public final void onServiceDisconnected(int v) {
        if (pendingCount.decrementAndGet() == 0) {
            onAllDone.run();
        }
    }
}
