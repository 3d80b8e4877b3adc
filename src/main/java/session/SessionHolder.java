package session;

/** The current link's read handler (a GattReadHandler), which queued reads run through. */
public final class SessionHolder {
    public static final SessionHolder instance = new SessionHolder();

    public Object dataHandler;
}
