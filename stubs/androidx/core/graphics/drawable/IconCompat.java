package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;

/**
 * Stand-in for AndroidX's IconCompat under the member names the app calls (a = mType,
 * b = mObj1). Notification building reaches it: bitmap (type 1) and resource (type 2) icons work;
 * other types are not part of this build.
 */
public class IconCompat {
    /** DEFAULT_TINT_MODE. */
    public static final PorterDuff.Mode k = PorterDuff.Mode.SRC_IN;

    /** mType: 1 bitmap, 2 resource. */
    public int a;

    /** mObj1: the bitmap (type 1) or the resource package (type 2). */
    public Object b;

    private int resId;

    public IconCompat(int type) {
        this.a = type;
    }

    /** createWithResource(null, "", resId). */
    public static IconCompat b(int resId) {
        if (resId == 0) {
            throw new IllegalArgumentException("Drawable resource ID must not be 0");
        }
        IconCompat icon = new IconCompat(2);
        icon.b = "";
        icon.resId = resId;
        return icon;
    }

    /** getResId. */
    public int c() {
        if (a != 2) {
            throw new IllegalStateException("called getResId() on " + this);
        }
        return resId;
    }

    /** getType. */
    public int d() {
        return a;
    }

    /** toIcon(context). */
    public Icon f(Context context) {
        switch (a) {
            case 1:
                return Icon.createWithBitmap((Bitmap) b);
            case 2:
                return Icon.createWithResource((String) b, resId);
            default:
                throw new IllegalArgumentException("Unknown type");
        }
    }

    /** createLegacyIconFromAdaptiveIcon(bitmap, addShadow). */
    public static Bitmap a(Bitmap bitmap, boolean addShadow) {
        throw new UnsupportedOperationException("adaptive icons are not part of this build");
    }
}
