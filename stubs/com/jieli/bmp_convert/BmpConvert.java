package com.jieli.bmp_convert;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Jieli vendor image converter (its native library bmp_convert is not part of this
 * build). Format 1, the one this app's Jieli transfers ask for, is converted here in plain Java
 * into RGB565, 2 bytes per pixel, low byte first, rows top to bottom. Every other format is
 * refused with -3584 (unsupported), as the real caller does for an id it does not know.
 */
public class BmpConvert {
    /** The format ids BmpConvertTask accepts (it searches the first 10). */
    public static final int[] d = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    /** True while a conversion runs. */
    public boolean a;

    /** The thread the conversion callbacks are posted to. */
    public final Handler c = new Handler(Looper.getMainLooper());

    /**
     * Converts inPath (a .bin of width x height BGRA pixels) into outPath. result is the number of
     * bytes written, or a negative code.
     */
    public ConvertResult bmpConvert_native(int format, String inPath, int width, int height, String outPath, ConvertParam param) {
        ConvertResult result = new ConvertResult();
        result.algorithm = format;
        if (format != 1) {
            result.result = -3584;
            return result;
        }
        try (InputStream in = new FileInputStream(inPath); OutputStream out = new FileOutputStream(outPath)) {
            byte[] bytes = in.readAllBytes();
            if (bytes.length < width * height * 4) {
                result.result = -3585;
                return result;
            }
            byte[] rgb565 = new byte[width * height * 2];
            for (int i = 0; i < width * height; i++) {
                int b = bytes[i * 4] & 0xFF;
                int g = bytes[i * 4 + 1] & 0xFF;
                int r = bytes[i * 4 + 2] & 0xFF;
                int pixel = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                rgb565[i * 2] = (byte) pixel;
                rgb565[i * 2 + 1] = (byte) (pixel >> 8);
            }
            out.write(rgb565);
            result.result = rgb565.length;
        } catch (IOException e) {
            result.result = -3586;
        }
        return result;
    }
}
