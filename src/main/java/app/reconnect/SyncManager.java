package app.reconnect;

import queue.MessageQueue;

import receiver.ModeHolder;

/** What the link's loss ends: a running sync no longer holds messages back. */
public final class SyncManager {
    public static final SyncManager INSTANCE = new SyncManager();

    public void onDisconnected() {
        ModeHolder.instance.received = false;
        MessageQueue.instance.resume();
    }
}
