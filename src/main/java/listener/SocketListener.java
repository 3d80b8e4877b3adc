package listener;

/** The relay socket's listener (kind 12); the relay detaches it before it closes the socket. */
public final class SocketListener {
    public final int kind;

    public SocketListener(int kind) {
        this.kind = kind;
    }
}
