package common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.Log2;

/** File helpers of the watch-face transfers. */
public final class CommonUtils {
    /** Writes the bitmap as PNG; a failure is logged and leaves no usable file. */
    public static void saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log2.error("saveBitmap " + file + ": " + e.getMessage());
        }
    }
}
