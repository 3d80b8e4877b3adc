package app.device.data;

import app.ble.task.WatchFaceReporter;

/** The watch's battery level as the watch reports it (2a19), passed on to Dart. */
public final class BatteryState {
    public static final BatteryState INSTANCE = new BatteryState();

    public Object listener;
    public int level = -1;

    public void update(int level) {
        this.level = level;
        WatchFaceReporter reporter = (WatchFaceReporter) listener;
        if (reporter != null) reporter.service.sendEvent("queryDeviceBattery", String.valueOf(level));
    }
}
