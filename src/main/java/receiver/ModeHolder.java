package receiver;

/** The one sync gate. */
public final class ModeHolder {
    public static final ModeState instance = new ModeState();
}
