package callback;

/** Stand-in for Flutter KeyboardManager's per-event bookkeeping (compile-only: no FlutterView in this build). */
public final class KeyEventCallback {
    public int pending;
    public boolean handled;
    public Object manager;
    public Object event;
}
