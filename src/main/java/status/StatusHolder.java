package status;

/** Holder of the -67 status state. */
public final class StatusHolder {
    public static final StatusState instance = new StatusState();
}
