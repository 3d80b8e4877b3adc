package app.scanning;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One scan's state: the devices found so far (ScanResult), the handler told of each new one
 * (scan.ScanResultHandler), the adapter and the scan callback (app.bluetooth.BleScanner).
 */
public final class ScanListener {
    public final Object matched = new AtomicBoolean();
    public final Object results = new ArrayList();
    public Object listener;
    public Object callback;
    public Object adapter;
}
