package status;

/** Holder of the -67 status state. */
public final class StatusHolderA {
    public static final StatusHolderAState instance = new StatusHolderAState();
}
