package state;

/** The daily prayer times, in the order of their flags in the watch's prayer frames (byte 4 + index). */
public enum PrayerTime {
    FAJR(0), SUNRISE(1), DHUHR(2), ASR(3), MAGHRIB(4), ISHA(5);

    public final int index;

    PrayerTime(int index) {
        this.index = index;
    }
}
