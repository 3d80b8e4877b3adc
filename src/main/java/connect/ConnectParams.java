package connect;

/** What one connect attempt needs: the watch client (MultiTaskHelper kind 21), the context and the device. */
public final class ConnectParams {
    public final int kind;
    public Object client;
    public Object context;
    public Object device;

    public ConnectParams(int kind) {
        this.kind = kind;
    }
}
