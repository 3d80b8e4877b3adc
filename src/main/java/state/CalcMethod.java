package state;

/**
 * Prayer-time calculation methods and the code byte the watch's -69 prayer frames carry for each.
 * The codes follow the order in which the reply parser lists the watch's default methods;
 * KEMENAG, the app's default, comes after them.
 */
public enum CalcMethod {
    JAFARI(0), KARACHI(1), MWL(2), ISNA(3), MAKKAH(4), KEMENAG(5);

    public final byte code;

    CalcMethod(int code) {
        this.code = (byte) code;
    }
}
