/*
 * Static wrappers that each forward one call to a platform API (main executor, icon fields,
 * display cutout insets, and a notification action's semantic action), so callers reach those
 * methods through one class. The icon methods take Object and cast to Icon, throwing
 * ClassCastException for any other type.
 */
package notify.compat;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.DisplayCutout;

import java.util.concurrent.Executor;

public abstract class ApiCompat {

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }

    public static int getIconResId(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static String getIconResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getSafeInsetBottom(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static int getIconType(Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getIconUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    public static void setSemanticAction(Notification.Action.Builder builder) {
        // Always sets semantic action 0, the platform's value for no semantic action.
        builder.setSemanticAction(0);
    }
}
