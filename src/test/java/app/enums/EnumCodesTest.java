/*
 * Pins the EnumCodes conversions between protocol numbers or bytes and names or ordinals,
 * including which inputs throw and which fall back.
 */
package app.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class EnumCodesTest {
    @Test
    public void compressionNamesRoundTripAndUnknownNamesAreRefused() {
        // Ordinals 1-9 each name a compression type that maps back to the same ordinal.
        for (int ordinal = 1; ordinal <= 9; ordinal++) {
            assertEquals(ordinal, EnumCodes.compressionTypeFromName(EnumCodes.compressionTypeName(ordinal)));
        }
        // Out of range, the name is the string "null", not a null reference.
        assertEquals("null", EnumCodes.compressionTypeName(10));
        assertThrows(IllegalArgumentException.class, () -> EnumCodes.compressionTypeFromName("PNG"));
        // A null name throws NullPointerException rather than IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> EnumCodes.compressionTypeFromName(null));
    }

    @Test
    public void historyDaysMapOnlyTodayAndYesterdayBack() {
        // Names exist up to SIX_DAYS_AGO (7), but only TODAY and YESTERDAY parse back.
        assertEquals(1, EnumCodes.historyDayFromName("TODAY"));
        assertEquals(2, EnumCodes.historyDayFromName("YESTERDAY"));
        assertEquals("SIX_DAYS_AGO", EnumCodes.historyDayName(7));
        assertThrows(IllegalArgumentException.class, () -> EnumCodes.historyDayFromName("SIX_DAYS_AGO"));
    }

    @Test
    public void wireBytesAndOrdinalsAreInverse() {
        // Bytes 0-6 round trip; since hapticIndexToByte(0) throws, none of them maps to index 0.
        for (byte b = 0; b <= 6; b++) {
            assertEquals(b, EnumCodes.hapticIndexToByte(EnumCodes.byteToHapticIndex(b)));
        }
        for (byte b = 0; b <= 2; b++) {
            assertEquals(b, EnumCodes.soundIndexToByte(EnumCodes.byteToSoundIndex(b)));
        }
        // Byte 7 is out of range and falls back to index 0, which has no byte of its own.
        assertEquals(0, EnumCodes.byteToHapticIndex((byte) 7));
        assertThrows(NullPointerException.class, () -> EnumCodes.hapticIndexToByte(0));
    }
}
