package filetrans;

import inbound.PacketReceiver;

/** The one file transfer toward the watch; releaseTransferInitiator cancels its timeout timer. */
public final class FileTransfer {
    public static final PacketReceiver initiator = new PacketReceiver();
}
