package app.watch.parser;

import app.util.MultiTaskHelper;

import java.util.ArrayList;
import java.util.List;

/** Reader of the watch's blood-oxygen series parts (the cache itself is a MultiTaskHelper). */
public final class BloodOxygenParser {

    /** One series part: byte 0 is the part number, each following byte one unsigned SpO2 value. */
    public static ArrayList parseBloodOxygenItems(byte[] data) {
        ArrayList values = new ArrayList<>();
        for (int i = 1; i < data.length; i++) {
            values.add(Integer.valueOf(data[i] & 0xFF));
        }
        return values;
    }

    /** A copy of the series with every slot after the current one (interval minutes a slot) set to 0. */
    public static List trimBloodOxygen(int interval, List values) {
        ArrayList trimmed = new ArrayList<>(values);
        MultiTaskHelper.clearExpiredEntries(trimmed, interval);
        return trimmed;
    }
}
