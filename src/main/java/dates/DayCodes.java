package dates;

/** The stress-series day (TODAY = 1, YESTERDAY = 2) as the byte the -71 sub-17 frames carry (0 today, 1 yesterday). */
public final class DayCodes {

    public static byte toCode(int day) {
        switch (day) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                throw new IllegalArgumentException("no stress day " + day);
        }
    }
}
