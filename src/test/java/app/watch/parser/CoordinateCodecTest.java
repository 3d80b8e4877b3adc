/*
 * Checks decodeCoordinate: the last six digits are minutes times 10000 and the digits before them
 * are degrees, so 121302500 = 121 + 30.25 / 60 = 121.504167, and the sign covers the whole value.
 */
package app.watch.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateCodecTest {
    @Test
    public void degreesMinutesAndFractionDecodeToSixDecimals() {
        assertEquals(121.504167, CoordinateCodec.decodeCoordinate(121302500L), 0.0);
        assertEquals(-6.2, CoordinateCodec.decodeCoordinate(-6120000L), 1e-9);
        assertEquals(0.0, CoordinateCodec.decodeCoordinate(0L), 0.0);
    }
}
