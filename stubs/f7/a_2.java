package f7;

/** Stand-in for Flutter's BasicMessageChannel.IncomingReplyHandler (an R8 kind class); compile-only. */
public final class a_2 {
    public final int kind;
    public final Object channel;
    public final Object callback;

    public a_2(int kind, Object channel, Object callback) {
        this.kind = kind;
        this.channel = channel;
        this.callback = callback;
    }
}
