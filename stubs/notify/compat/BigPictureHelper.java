package notify.compat;

import android.app.Notification;
import android.graphics.drawable.Icon;

/** Stand-in for AndroidX NotificationCompat.BigPictureStyle's API-31 helpers (compile-only: nothing builds a compat notification). */
public final class BigPictureHelper {
    public static void setPicture(Notification.BigPictureStyle style, Icon icon) {
        style.bigPicture(icon);
    }

    public static void setShowWhenCollapsed(Notification.BigPictureStyle style, boolean show) {
        style.showBigPictureWhenCollapsed(show);
    }

    public static void setContentDescription(Notification.BigPictureStyle style, CharSequence description) {
        style.setContentDescription(description);
    }
}
