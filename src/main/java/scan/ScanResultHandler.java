package scan;

import android.os.Handler;
import android.os.Looper;

import app.ble.task.WatchBridge;
import app.device.ScanResult;
import app.task.DispatchTask;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The startScan call's scan: each new device goes to Dart as a scan_device event, and when the
 * scan ends the pending call is answered, once, with every device found.
 */
public final class ScanResultHandler {
    public final int kind;
    public final WatchBridge handler;
    public final MethodChannel.Result result;
    private boolean answered;

    public ScanResultHandler(int kind, WatchBridge handler, MethodChannel.Result result) {
        this.kind = kind;
        this.handler = handler;
        this.result = result;
    }

    public static HashMap toMap(ScanResult scanResult) {
        HashMap<String, Object> device = new HashMap<>();
        device.put("name", scanResult.name);
        device.put("mac", scanResult.device.getAddress());
        device.put("rssi", scanResult.rssi);
        return device;
    }

    public void onScanResult(ScanResult scanResult) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(9, this, toMap(scanResult)));
    }

    public synchronized void onScanFinished(ArrayList results) {
        if (answered) return;
        answered = true;
        ArrayList<HashMap> devices = new ArrayList<>();
        for (Object scanResult : results) {
            devices.add(toMap((ScanResult) scanResult));
        }
        result.success(devices);
    }
}
