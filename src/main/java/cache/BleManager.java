package cache;

import java.util.ArrayList;

/** Reader of the watch's blood-oxygen series parts (the cache itself is a MultiTaskHelper). */
public final class BleManager {

    /** One series part: byte 0 is the part number, each following byte one unsigned SpO2 value. */
    public static ArrayList parseBloodOxygenItems(byte[] data) {
        ArrayList values = new ArrayList<>();
        for (int i = 1; i < data.length; i++) {
            values.add(Integer.valueOf(data[i] & 0xFF));
        }
        return values;
    }
}
