package app.font;

import android.content.Context;

/** Stand-in for AndroidX emoji2's EmojiCompatInitializer background loader; compile-only. */
public final class FontLoader {
    public Context context;
}
