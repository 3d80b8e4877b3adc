package app.provider;

import android.content.Context;

import androidx.datastore.preferences.protobuf.k_2;

/** Stand-in for AndroidX emoji2's DefaultEmojiCompatConfig.create; compile-only. */
public final class ResultKt {
    public static k_2 fetchProvider(Context context) {
        // Throws; emoji2's create returns a config or null.
        throw new UnsupportedOperationException("AndroidX emoji2 is not part of this build");
    }
}
