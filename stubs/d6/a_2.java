package d6;

import android.app.Activity;

/** Stand-in for the record plugin's PermissionManager (compile-only: nothing in the app reaches it). */
public class a_2 {
    /** The result callback waiting for the permission answer. */
    public c6.e_2 f;

    /** The activity permissions are requested from; null while detached. */
    public Activity g;
}
