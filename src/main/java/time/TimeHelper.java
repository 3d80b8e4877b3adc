package time;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Time conversions for the watch's records. The watch clock is set from the phone's local wall
 * time written as if it were GMT+8 (syncTime), so a watch timestamp is read back the same way.
 */
public class TimeHelper {

    /** A watch timestamp (ms) to epoch ms: its GMT+8 wall time taken as local wall time. */
    public static long adjustTimestamp(long watchMillis) {
        Calendar watch = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        watch.setTimeInMillis(watchMillis);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(watch.get(Calendar.YEAR), watch.get(Calendar.MONTH), watch.get(Calendar.DAY_OF_MONTH),
                watch.get(Calendar.HOUR_OF_DAY), watch.get(Calendar.MINUTE), watch.get(Calendar.SECOND));
        local.set(Calendar.MILLISECOND, watch.get(Calendar.MILLISECOND));
        return local.getTimeInMillis();
    }

    /** Minutes since local midnight now. */
    public static int minutesOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** Epoch ms of local midnight today, moved by dayOffset days (-1 is yesterday). */
    public static long dayStart(int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        return day.getTimeInMillis();
    }
}
