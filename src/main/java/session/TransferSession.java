package session;

/** A file transfer being set up: the PacketReceiver that will carry it. */
public final class TransferSession {
    public Object receiver;
}
