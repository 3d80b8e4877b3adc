package ble;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.KeyEvent;

import adapter.AdapterHolder;

import app.scanning.ScanListener;

/** The phone's BLE entry points: the BluetoothManager, its adapter and the scan state. */
public final class BleManager {
    public Object adapterHolder;
    public Object scanner;
    public Object bluetoothManager;

    public static BleManager from(Context context) {
        BleManager manager = new BleManager();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        AdapterHolder holder = new AdapterHolder();
        holder.adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        ScanListener scanner = new ScanListener();
        scanner.adapter = holder.adapter;
        manager.bluetoothManager = bluetoothManager;
        manager.adapterHolder = holder;
        manager.scanner = scanner;
        return manager;
    }

    /** Flutter's hand-back of a key event no Dart handler took (FunctionInfo kind 5); there is no view here to hand it to. */
    public void handleKeyEvent(KeyEvent event) {
        throw new UnsupportedOperationException("key events need a FlutterView, which this build has not");
    }
}
