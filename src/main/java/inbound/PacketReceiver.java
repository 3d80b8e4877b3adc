package inbound;

import app.device.protocol.PayloadUtils;
import app.device.protocol.PacketSender;

import builder.PacketBuilder;

import channels.ChannelSlots;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.Log2;

import packet.PacketMessage;

import receiver.ReceiverSlot;

import session.TransferSession;

import transfer.TransferInitiator;

/**
 * The file transfer toward the watch: it sends the files of one TransferInitiator, one after
 * another, in the packets the watch asks for. Every frame is a PacketBuilder.buildPacket frame
 * (FE EA, 0x10|len>>8, len, cmd, payload); numbers are low byte first.
 * <ol>
 * <li>app: {@code BA 01 index count compression size[4]} (cmd -70 sub 1) announces file
 * {@code index} (0-based) of {@code count}, its EnumCodes compression (0 none) and its length.</li>
 * <li>watch: {@code BA 01 packetSize[2]} gives the data bytes per packet (WatchCommandHandler
 * sub 1 of -70, through ChannelSlots). It is not asked for when the initiator fixed packetSize.</li>
 * <li>watch: {@code B7 01 packet[2]} (sub 1 of -73), or {@code F3 packet[2]} / {@code 6E packet[2]},
 * asks for packet number {@code packet}; the first request is packet 0.</li>
 * <li>app: {@code B7 01 packet[2] bytes} carries the file's bytes
 * [packet*packetSize, (packet+1)*packetSize), in frames of at most 500 bytes when the packet is
 * longer.</li>
 * <li>watch: {@code B7 02 status} ends the file: 0 = stored (the next file is announced, after the
 * last one the transfer is completed), otherwise the error code (1 FILE_NULL .. 5 FILE_TRANS_CANCEL).
 * {@code B7 05} starts the current file over from its announcement.</li>
 * </ol>
 * When the app ends a transfer itself (abort, timeout, a request past the end) it sends
 * {@code B7 02 code}. No reply within the initiator's option seconds ends it with FILE_TIMEOUT (2).
 */
public final class PacketReceiver {
    /** The most file bytes one frame carries. */
    public static final int FRAME_DATA = 500;

    /** The file being sent. */
    public byte[] data;
    public int packetSize;
    public int packetCount;
    /** Ends the transfer when the watch stays silent; cancelled and dropped between transfers. */
    public Timer timer;

    private TransferInitiator owner;
    private List<byte[]> files;
    private int fileIndex;
    private int compression;
    private long doneBytes;
    private long totalBytes;
    private int progress;
    private TimerTask timeout;

    /** Starts sending files for owner; a transfer still running is cancelled. */
    public synchronized void begin(TransferInitiator owner, List<byte[]> files, int compression) {
        if (this.owner != null && this.owner != owner) {
            TransferInitiator previous = this.owner;
            cancel(previous);
            previous.end(5);
        }
        this.owner = owner;
        this.files = files;
        this.compression = compression;
        fileIndex = 0;
        doneBytes = 0;
        totalBytes = 0;
        for (byte[] file : files) totalBytes += file.length;
        progress = -1;
        ReceiverSlot.instance.receiver = this;
        owner.report(TransferInitiator.STARTED, 0);
        announce();
    }

    /** A reply of the watch: a packet request, or the end of the current file. */
    public synchronized void accept(PacketMessage message) {
        if (owner == null) return;
        arm();
        byte[] bytes = message.data;
        if (message.complete) {
            int status = bytes.length > 0 ? bytes[0] & 0xFF : 0;
            if (status != 0) {
                finish(status, false);
                return;
            }
            owner.onFileResult(fileIndex, 0);
            doneBytes += data.length;
            fileIndex++;
            if (fileIndex < files.size()) {
                announce();
            } else {
                finish(0, false);
            }
            return;
        }
        if (bytes.length < 2 || packetSize <= 0) {
            finish(4, true);
            return;
        }
        int packet = PayloadUtils.toUInt16(bytes[1], bytes[0]);
        long from = (long) packet * packetSize;
        if (from > data.length) {
            finish(4, true);
            return;
        }
        int to = (int) Math.min(data.length, from + packetSize);
        int offset = (int) from;
        do {
            int end = Math.min(to, offset + FRAME_DATA);
            byte[] payload = new byte[3 + end - offset];
            payload[0] = 1;
            payload[1] = (byte) packet;
            payload[2] = (byte) (packet >> 8);
            System.arraycopy(data, offset, payload, 3, end - offset);
            PacketSender.send(PacketBuilder.buildPacket(-73, payload));
            offset = end;
        } while (offset < to);
        int percent = totalBytes == 0 ? 100 : (int) ((doneBytes + to) * 100 / totalBytes);
        if (percent != progress) {
            progress = percent;
            owner.report(TransferInitiator.PROGRESS, percent);
        }
    }

    /** The watch asked to start over (WatchCommandHandler passes stage 4): the file is announced again. */
    public synchronized void start(int stage) {
        if (owner == null) return;
        Log2.info("file transfer restart, stage " + stage);
        announce();
    }

    /** Forgets the negotiated packet size of the current file. */
    public synchronized void reset() {
        if (owner == null) return;
        packetSize = owner.packetSize;
        packetCount = 0;
    }

    /** Ends owner's transfer, if it is the one running, and tells the watch. */
    public synchronized void cancel(TransferInitiator owner) {
        if (this.owner != owner) return;
        PacketSender.send(PacketBuilder.buildPacket(-73, new byte[]{2, 5}));
        release();
    }

    private void announce() {
        data = files.get(fileIndex);
        packetSize = owner.packetSize;
        packetCount = packetSize > 0 ? data.length / packetSize + 1 : 0;
        if (packetSize <= 0) {
            TransferSession session = new TransferSession();
            session.receiver = this;
            ChannelSlots.instance.session = session;
        }
        byte[] payload = new byte[8];
        payload[0] = 1;
        payload[1] = (byte) fileIndex;
        payload[2] = (byte) files.size();
        payload[3] = (byte) compression;
        System.arraycopy(PayloadUtils.intToBytes(data.length), 0, payload, 4, 4);
        arm();
        PacketSender.send(PacketBuilder.buildPacket(-70, payload));
    }

    /** Ends the transfer with code (0 completed); tell sends the watch B7 02 code first. */
    private void finish(int code, boolean tell) {
        TransferInitiator done = owner;
        if (tell) PacketSender.send(PacketBuilder.buildPacket(-73, new byte[]{2, (byte) code}));
        if (code != 0) done.onFileResult(fileIndex, code);
        release();
        done.end(code);
    }

    private void release() {
        owner = null;
        files = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeout = null;
        if (ReceiverSlot.instance.receiver == this) ReceiverSlot.instance.receiver = null;
        Object session = ChannelSlots.instance.session;
        if (session instanceof TransferSession && ((TransferSession) session).receiver == this) {
            ChannelSlots.instance.session = null;
        }
    }

    /** (Re)starts the wait for the watch's next reply. */
    private void arm() {
        if (timeout != null) timeout.cancel();
        timeout = null;
        if (owner.option <= 0) return;
        if (timer == null) timer = new Timer("FileTransfer", true);
        final TransferInitiator expected = owner;
        timeout = new TimerTask() {
            @Override
            public void run() {
                synchronized (PacketReceiver.this) {
                    if (owner == expected && timeout == this) finish(2, true);
                }
            }
        };
        try {
            timer.schedule(timeout, owner.option * 1000L);
        } catch (IllegalStateException cancelled) {
            // releaseTransferInitiator cancelled the timer under a running transfer
            timer = new Timer("FileTransfer", true);
            timer.schedule(timeout, owner.option * 1000L);
        }
    }
}
