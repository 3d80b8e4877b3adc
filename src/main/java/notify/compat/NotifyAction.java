/*
 * Notification action holding a title, a pending intent and extras. The icon is always one fixed
 * drawable resource, generated replies are allowed, and the action starts visible. The title is
 * cut to at most 5120 characters by the builder's trimText.
 */
package notify.compat;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import id.co.cyvafen.nadisafar.pendamping.R;

public final class NotifyAction {

    public IconCompat icon;

    public final CharSequence title;

    public final PendingIntent actionIntent;

    public boolean visible;

    public final Bundle extras;

    public final boolean allowGeneratedReplies;

    public int iconResId;

    public NotifyAction(String title, PendingIntent intent) {
        IconCompat icon = IconCompat.b(R.drawable.common_full_open_on_phone);
        Bundle extras = new Bundle();

        this.visible = true;
        this.icon = icon;
        // iconResId is filled only for the icon kind checked here; otherwise it stays 0.
        if (icon != null && icon.d() == 2) {
            this.iconResId = icon.c();
        }

        this.title = NotifyBuilder.trimText(title);
        this.actionIntent = intent;
        this.extras = extras;
        this.allowGeneratedReplies = true;
        this.visible = true;
    }
}
