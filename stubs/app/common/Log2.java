package app.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Stand-in for one class in three roles: Flutter's ImageUtils.applyFlipIfNeeded, EmojiCompat's
 * metadata-loader callback (compile-only), and the watch SDK's info/warn logger, which hands on
 * to logging.Log2.
 */
public class Log2 {

    /** Flips the bitmap for EXIF orientations 2, 5, 7 (horizontal) and 4 (vertical); null passes through. */
    public static Bitmap postProcess(Bitmap bitmap, int exifOrientation) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        switch (exifOrientation) {
            case 2:
            case 5:
            case 7:
                matrix.setScale(-1f, 1f);
                break;
            case 4:
                matrix.setScale(1f, -1f);
                break;
            default:
                return bitmap;
        }
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return flipped;
    }

    public void onFailure(Throwable throwable) {
        throw new UnsupportedOperationException("EmojiCompat's metadata loader is not part of this build");
    }

    public static void info(String msg) {
        logging.Log2.info(msg);
    }

    public static void warn(String msg) {
        logging.Log2.warn(msg);
    }
}
