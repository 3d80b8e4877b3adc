package app.task;

import app.ble.task.WatchBridge;
import app.util.MultiTaskHelper;

import builder.PacketBuilder;

/** The command send helper of the watch calls. */
public final class CommandUtils {

    /** Sends one command frame to the watch, then ends the call's reply watchdog. */
    public static void sendCommand(int op, byte[] payload, MultiTaskHelper client, WatchBridge bridge, String name) {
        client.sendBytes(PacketBuilder.buildPacket(op, payload));
        bridge.cancelTimeout(name);
    }
}
