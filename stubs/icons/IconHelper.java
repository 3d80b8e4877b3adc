package icons;

import android.util.Log;

/** Stand-in for AndroidX IconCompat's report of an icon type it cannot turn into a bitmap (compile-only). */
public final class IconHelper {
    public static void unsupportedType(Object icon, String message) {
        Log.e("IconCompat", message + icon);
    }
}
