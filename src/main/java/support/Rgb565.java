package support;

/** Colour encoding of the watch-face layout frame: RGB565 in two bytes, high byte first (as the layout reply reads it). */
public final class Rgb565 {
    /** 0xRRGGBB to RGB565. */
    public static int parseColor(int rgb) {
        return (rgb >> 8 & 0xF800) | (rgb >> 5 & 0x07E0) | (rgb >> 3 & 0x001F);
    }

    public static byte[] toTwoBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
