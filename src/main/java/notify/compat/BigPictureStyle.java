/*
 * Applies a big-picture expanded layout to the platform builder held by the helper. The picture
 * comes from an IconCompat: passed as an icon on API 31 and later, and as a bitmap on older
 * versions. An optional large icon replaces the collapsed one when expanded. getLabel returns the
 * style name the builder writes into the notification extras.
 */
package notify.compat;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import icons.IconHelper;

import app.store.StoreBase;

import app.util.MultiTaskHelper;

public final class BigPictureStyle extends StoreBase {

    public IconCompat bigPicture;

    public IconCompat bigLargeIcon;

    public boolean showLargeIcon;

    @Override
    public void bind(MultiTaskHelper builder) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle((Notification.Builder) builder.second)
                .setBigContentTitle(null);
        IconCompat picture = this.bigPicture;
        // With no picture the style is still attached, just without an image.
        if (picture == null) {
            // nothing to do
        } else if (Build.VERSION.SDK_INT >= 31) {
            Context context = (Context) builder.first;
            BigPictureHelper.setPicture(style, picture.f(context));
        } else if (picture.d() == 1) {
            IconCompat icon = this.bigPicture;
            Bitmap bitmap;
            if (icon.a == -1) {
                bitmap = icon.b instanceof Bitmap ? (Bitmap) icon.b : null;
            } else if (icon.a == 1) {
                bitmap = (Bitmap) icon.b;
            } else if (icon.a == 5) {
                bitmap = IconCompat.a((Bitmap) icon.b, true);
            } else {
                // For an unhandled kind the helper is called and the method returns early, so the
                // large icon and the API 31 settings below are skipped.
                IconHelper.unsupportedType(icon, "called getBitmap() on ");
                return;
            }
            style = style.bigPicture(bitmap);
        }
        if (this.showLargeIcon) {
            IconCompat large = this.bigLargeIcon;
            if (large == null) {
                // A null bitmap with showLargeIcon set hides the large icon in the expanded view.
                style.bigLargeIcon((Bitmap) null);
            } else {
                Context context2 = (Context) builder.first;
                BigIconHelper.setLargeIcon(style, large.f(context2));
            }
        }
        if (Build.VERSION.SDK_INT >= 31) {
            // Sets these explicitly: the picture is not shown when collapsed, and there is no
            // content description.
            BigPictureHelper.setShowWhenCollapsed(style, false);
            BigPictureHelper.setContentDescription(style, null);
        }
    }

    @Override
    public String getLabel() {
        return "androidx.core.app.NotificationCompat$BigPictureStyle";
    }
}
