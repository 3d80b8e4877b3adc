package buffer;

import app.device.protocol.PayloadUtils;
import time.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The temperature series being assembled: values holds today's timing series (48 half-hour slots,
 * sent in two halves of 24), list the minute series of the last 24 hours (parts 0..19).
 */
public final class TemperatureBuffer {
    public final int kind;
    public final float[] values = new float[48];
    public final ArrayList list = new ArrayList<>();

    public TemperatureBuffer(int kind) {
        this.kind = kind;
    }

    /** One reading: 16-bit little-endian, tenths of a degree Celsius (0 = no reading). */
    public static float decodeTemperature(byte[] two) {
        if (two == null || two.length < 2) return 0f;
        return PayloadUtils.toUInt16(two[1], two[0]) / 10f;
    }

    /** A copy of values in which every slot after the one holding the current time is 0. */
    public static List downsampleList(List values, int interval) {
        ArrayList copy = new ArrayList<>(values);
        for (int i = TimeHelper.minutesOfDay() / interval + 1; i < copy.size(); i++) {
            copy.set(i, 0.0f);
        }
        return copy;
    }
}
