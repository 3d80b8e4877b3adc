package app.watch.parser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public abstract class CoordinateCodec {

    public static final HashMap cache = new HashMap();

    // raw value packs degrees, whole minutes and ten-thousandths of a minute as DDDMMmmmm
    public static double decodeCoordinate(long raw) {
        int deg = (int) (raw / 1000000);
        long r = raw % 1000000;
        int min = (int) (r / 10000);
        double dec = (min + (r % 10000) / 10000.0) / 60.0;
        // For example, 121302500 gives 121 + 30.25 / 60, which rounds to 121.504167.
        return new BigDecimal(deg + dec).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }
}
