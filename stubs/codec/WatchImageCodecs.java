package codec;

import android.graphics.Bitmap;

/**
 * Stand-in for the watch vendors' own image codecs behind the BLUETRUM, RTK_8773, RGB_LINE and
 * AVATAR watch-face backgrounds (closed code that is not part of this build): every call refuses.
 */
public final class WatchImageCodecs {
    public static byte[] encode(int compression, Bitmap bitmap) {
        throw new UnsupportedOperationException("the watch vendor's image codec " + compression + " is not part of this build");
    }
}
