package app.device;

import android.bluetooth.BluetoothDevice;

/** One device a scan found, with the signal strength and name of its first sighting. */
public final class ScanResult {
    public BluetoothDevice device;
    public int rssi;
    public String name;
}
