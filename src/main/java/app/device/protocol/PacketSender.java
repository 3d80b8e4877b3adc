package app.device.protocol;

import app.ble.queue.BleQueue;
import app.ble.queue.Command;
import app.ble.task.WatchFaceReporter;
import app.transfer.Transfer;

import java.util.Arrays;

/**
 * The packet writer toward the watch: each frame is queued as writes of at most the link's chunk
 * size, and each finished write lets the queue move on. The (int, boolean) forms take the priority
 * and flag every caller passes as 0 and false.
 */
public final class PacketSender {
    private static final PacketSender INSTANCE = new PacketSender();

    /** Waits for the written remove-bond frame (BleGattCallback reports it once). */
    public WatchFaceReporter removeBondTask;
    public int state;
    public boolean connected;

    public static PacketSender getInstance() {
        return INSTANCE;
    }

    public static PacketSender instance() {
        return INSTANCE;
    }

    public static void send(byte[] frame) {
        int chunk = Transfer.config.chunkSize;
        for (int offset = 0; offset < frame.length; offset += chunk) {
            BleQueue.queue.add(new Command(0, Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + chunk))));
        }
    }

    public static void send(int priority, boolean flag, byte[] frame) {
        send(frame);
    }

    public static void sendPacket(int priority, boolean flag, byte[] frame) {
        send(frame);
    }

    public void sendPacket(byte[] frame) {
        send(frame);
    }

    public void onWrite() {
        BleQueue.queue.next();
    }
}
