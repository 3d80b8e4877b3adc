package messaging;

/** One request to the link dispatcher: what it asks for and its data. */
public final class Message {
    public final int what;
    public final byte[] data;

    public Message(int what, byte[] data) {
        this.what = what;
        this.data = data;
    }
}
