package auth;

import android.content.Context;

import state.AppState;

/** Process-wide start-up of the watch layer: it keeps the application context the layer reads. */
public final class AuthManager {
    public static void init(Context context) {
        AppState.context = context.getApplicationContext();
    }
}
