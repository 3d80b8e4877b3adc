package delay;

import android.bluetooth.BluetoothAdapter;

import app.ble.task.WatchBridge;
import app.bluetooth.BleScanner;
import app.device.protocol.GattReadHandler;
import app.scanning.ScanListener;

import java.util.ArrayList;

import scan.ScanResultHandler;

/**
 * A delayed step of the watch link; kind selects it. 2: the scan's 10 s end (target: the scan
 * callback). 13: the connect attempt's 3 s check (target: the bridge). 14: after the notifications
 * are on, read the protocol version (target: the GATT callback).
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                ScanListener scan = ((BleScanner) target).scanListener;
                ((BluetoothAdapter) scan.adapter).stopLeScan((BleScanner) target);
                ((ScanResultHandler) scan.listener).onScanFinished((ArrayList) scan.results);
                return;
            }
            case 13: {
                WatchBridge bridge = (WatchBridge) target;
                bridge.connectTimeoutTask = null;
                if (!bridge.connected) bridge.sendEvent("_connectTimeout", "belum terhubung setelah 3000 ms");
                return;
            }
            case 14:
                GattReadHandler.queueRead((byte) 19);
                return;
            default:
                throw new IllegalStateException("DelayedTask kind " + kind);
        }
    }
}
