/*
 * Applies an expanded multi-line text layout to the platform builder held by the helper, using
 * bigText and no separate expanded title; getLabel names the style for the notification extras.
 */
package notify.compat;

import android.app.Notification;

import app.store.StoreBase;

import app.util.MultiTaskHelper;

public final class BigTextStyle extends StoreBase {

    public CharSequence bigText;

    @Override
    public void bind(MultiTaskHelper builder) {
        new Notification.BigTextStyle((Notification.Builder) builder.second)
                .setBigContentTitle(null)
                .bigText(this.bigText);
    }

    @Override
    public String getLabel() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
