package queue;

import app.device.protocol.PacketSender;
import receiver.ModeHolder;

import java.util.ArrayList;

/** Outgoing messages: written at once, or held while a sync runs until resume(). */
public final class MessageQueue {
    public static final MessageQueue instance = new MessageQueue();

    private final ArrayList<QueuedMessage> held = new ArrayList<>();

    public synchronized void enqueue(QueuedMessage message) {
        if (ModeHolder.instance.syncing) {
            held.add(message);
            return;
        }
        PacketSender.send(message.priority, message.flag, message.data);
    }

    /** The sync is over: write the held messages in order. */
    public synchronized void resume() {
        ModeHolder.instance.syncing = false;
        for (QueuedMessage message : held) {
            PacketSender.send(message.priority, message.flag, message.data);
        }
        held.clear();
    }
}
