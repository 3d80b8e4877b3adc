/*
 * Collects notification settings in public fields and builds a platform Notification. build wraps
 * this builder in a helper, lets the current style bind itself to the helper's platform builder,
 * builds the notification and records the style label in its extras. setStyle links a style and
 * this builder both ways, so a style reaches the builder through its storage field.
 */
package notify.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import id.co.cyvafen.nadisafar.pendamping.R;

import java.util.ArrayList;

import app.store.StoreBase;

import app.util.MultiTaskHelper;

public final class NotifyBuilder {

    public final Context context;

    public final Notification notification;

    public int defaults;

    public boolean showWhen;

    public final ArrayList people;

    public Bundle extras;

    public int color;

    public CharSequence contentTitle;

    public CharSequence contentText;

    public PendingIntent contentIntent;

    public final ArrayList actions;

    public IconCompat largeIcon;

    public int number;

    public StoreBase style;

    public String channelId;

    public final boolean groupSummary;

    public final ArrayList wearableActions;

    public int visibility;

    public final ArrayList pendingActions;

    public boolean localOnly;

    /**
     * Defaults: show the timestamp, not local-only, no color, visibility 0 and no default sound or
     * vibration flags.
     */
    public NotifyBuilder(Context context, String channelId) {
        this.actions = new ArrayList();
        this.people = new ArrayList();
        this.wearableActions = new ArrayList();
        this.pendingActions = new ArrayList();
        this.showWhen = true;
        this.localOnly = false;
        this.color = 0;
        this.visibility = 0;

        Notification notification = new Notification();

        this.context = context;
        this.channelId = channelId;
        // Set at construction, so the shown time is when the builder was created, not when build
        // ran.
        notification.when = System.currentTimeMillis();
        // -1 is the platform's default audio stream value.
        notification.audioStreamType = -1;
        this.defaults = 0;
        this.groupSummary = true;
        this.notification = notification;
    }

    /**
     * Null passes through unchanged; longer text is cut to its first 5120 characters, e.g. a
     * 6000-character title keeps 5120.
     */
    public static CharSequence trimText(CharSequence input) {
        if (input == null) {
            return input;
        }
        return input.length() > 5120 ? input.subSequence(0, 5120) : input;
    }

    public Notification build() {
        // The helper exposes both this builder and a platform builder; the style must bind before
        // the platform build so its layout is included.
        MultiTaskHelper helper = new MultiTaskHelper(this);
        StoreBase style = ((NotifyBuilder) helper.third).style;
        if (style != null) {
            style.bind(helper);
        }

        Notification notification = Build.VERSION.SDK_INT >= 26 ? ((Notification.Builder) helper.second).build()
                : ((Notification.Builder) helper.second).build();

        if (style != null) {
            ((NotifyBuilder) helper.third).style.getClass();
        }

        // The label lets readers of the notification extras tell which compat style produced it;
        // it is skipped when extras is null.
        if (style != null && notification.extras != null) {
            notification.extras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", style.getLabel());
        }
        return notification;
    }

    /**
     * Sets or clears only the bits of mask and leaves other flag bits alone; e.g. flags 0b0101
     * with mask 0b0100 and false gives 0b0001.
     */
    public void setFlag(int mask, boolean value) {
        if (value) {
            this.notification.flags = mask | this.notification.flags;
        } else {
            this.notification.flags = (~mask) & this.notification.flags;
        }
    }

    public void setLargeIcon(Bitmap bitmap) {
        IconCompat icon = null;
        if (bitmap != null) {
            // Below API 27 an oversized bitmap is scaled down to fit the maximum large-icon size,
            // keeping its aspect ratio; newer versions keep it as given.
            if (Build.VERSION.SDK_INT < 27) {
                Resources resources = this.context.getResources();
                int maxWidth = resources.getDimensionPixelSize(
                        R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(
                        R.dimen.compat_notification_large_icon_max_height);
                if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                    // The smaller ratio makes both sides fit, and max(1, ...) avoids dividing by
                    // zero. E.g. a 400x200 bitmap with 200x200 limits gives ratio 0.5 and a
                    // 200x100 result; ceil rounds partial pixels up.
                    double ratio = Math.min(
                            maxWidth / ((double) Math.max(1, bitmap.getWidth())),
                            maxHeight / ((double) Math.max(1, bitmap.getHeight())));
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            (int) Math.ceil(bitmap.getWidth() * ratio),
                            (int) Math.ceil(bitmap.getHeight() * ratio),
                            true);
                }
            }
            PorterDuff.Mode tintMode = IconCompat.k;
            icon = new IconCompat(1);
            icon.b = bitmap;
        }
        // A null bitmap leaves null here, clearing any earlier large icon.
        this.largeIcon = icon;
    }

    public void setStyle(StoreBase nextStyle) {
        // Assigning the same style again does nothing; otherwise the style's storage is pointed
        // back at this builder so the link runs both ways.
        if (this.style != nextStyle) {
            this.style = nextStyle;
            if (nextStyle.storage != this) {
                nextStyle.storage = this;
                setStyle(nextStyle);
            }
        }
    }
}
