package notify.compat;

import android.app.Notification;
import android.graphics.drawable.Icon;

/** Stand-in for AndroidX NotificationCompat.BigPictureStyle's API-23 helper (compile-only). */
public final class BigIconHelper {
    public static void setLargeIcon(Notification.BigPictureStyle style, Icon icon) {
        style.bigLargeIcon(icon);
    }
}
