package buffer;

import app.ble.task.WatchFaceReporter;

import java.util.ArrayList;

/**
 * The blood-pressure minute series being assembled (items: IntPairInfo sbp/dbp per minute), and
 * the reader of a single blood-pressure measurement (cmd 105).
 */
public final class BloodPressureBuffer {
    public ArrayList items;

    /** Cmd 105: systolic and diastolic bytes of a finished measurement, reported as "sbp/dbp". */
    public static void reportMeasurement(byte[] data, WatchFaceReporter reporter) {
        if (reporter == null || data == null || data.length < 2) return;
        reporter.service.sendEvent("startMeasureBloodPressure", (data[0] & 0xFF) + "/" + (data[1] & 0xFF));
    }
}
