package queue;

/** One outgoing frame with the priority and flag it is written with. */
public final class QueuedMessage {
    public final int priority;
    public final boolean flag;
    public final byte[] data;

    public QueuedMessage(int priority, boolean flag, byte[] data) {
        this.priority = priority;
        this.flag = flag;
        this.data = data;
    }
}
