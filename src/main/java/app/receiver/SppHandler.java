/*
 * A Handler on a given looper whose behaviour and owner type are picked by kind. Kind 0 treats the
 * owner as a ReceiverRegistry and drains its pending broadcasts on message 1. Kind 1 reports a
 * timeout to a ChannelManager on message 10. Any other kind, on message 10, splits a
 * SocketClient's payload into framed packets and sends each one through PacketSender.
 */
package app.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import broadcast.PendingBroadcast;
import app.transfer.Transfer;
import enums.EnumOrdinals;
import frame.FrameBytes;
import frame.FrameParser;
import frame.FrameSwitchMap;
import logging.Log2;
import app.device.protocol.PayloadUtils;
import app.device.protocol.PacketSender;
import socket.SocketClient;
import manager.ChannelManager;

import java.util.ArrayList;
import java.util.Arrays;

public final class SppHandler extends Handler {
    public final int kind;
    public final Object owner;

    public SppHandler(Object obj, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.owner = obj;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                // Only message 1 drains; other messages go to the base Handler.
                if (message.what != 1) {
                    super.handleMessage(message);
                    return;
                }
                ReceiverRegistry receiverRegistry = (ReceiverRegistry) this.owner;
                int size;
                PendingBroadcast[] pending;
                do {
                    // Drain the pending broadcasts under the receivers lock
                    synchronized (receiverRegistry.receivers) {
                        size = receiverRegistry.pendingBroadcasts.size();
                        if (size <= 0) {
                            return;
                        }
                        // The list is snapshotted and cleared under the lock, so broadcasts queued
                        // afterwards wait for the next message.
                        pending = new PendingBroadcast[size];
                        receiverRegistry.pendingBroadcasts.toArray(pending);
                        receiverRegistry.pendingBroadcasts.clear();
                    }
                } while (size <= 0);
                PendingBroadcast first = pending[0];
                throw null;
            case 1:
                if (message.what == 10) {
                    Log2.info("SPPFileTransManager: timeout!");
                    ((ChannelManager) this.owner).handleTimeout();
                }
                return;
            default:
                super.handleMessage(message);
                if (message.what == 10) {
                    ArrayList<byte[]> packets = null;
                    byte[] payload = ((SocketClient) this.owner).payload;
                    // A payload that PayloadUtils judges empty produces no packets, so nothing is
                    // sent.
                    if (!PayloadUtils.isEmpty(payload)) {
                        packets = new ArrayList<>();
                        // This caps the payload bytes per frame at chunkSize minus 15; for
                        // example, a chunkSize of 100 allows 85.
                        int maxChunk = Transfer.config.chunkSize - 15;
                        FrameParser.headerFlag = true;
                        // A payload that fits makes a single packet: two fixed header bytes, a
                        // length of content plus 2, the content, then a 2-byte checksum, so the
                        // packet is content length plus 6.
                        if (payload.length <= maxChunk) {
                            byte[] content = FrameParser.buildPacket((byte) 13, (byte) 4, payload, (byte) 35);
                            byte[] crc = FrameBytes.checksum(content);
                            int contentLength = content.length;
                            byte[] packet = new byte[contentLength + 6];
                            short length = (short) (content.length + 2);
                            // The length is stored low byte first.
                            byte[] lengthBytes = {(byte) (length & 0xff), (byte) (0xff & length >> 8)};
                            packet[0] = -81;
                            packet[1] = 3;
                            System.arraycopy(lengthBytes, 0, packet, 2, 2);
                            System.arraycopy(content, 0, packet, 4, content.length);
                            System.arraycopy(crc, 0, packet, contentLength + 4, 2);
                            packets.add(packet);
                        } else {
                            byte[] content = FrameParser.buildPacket((byte) 13, (byte) 4, payload, (byte) 35);
                            // The first byte of the built packet is dropped and the rest is split
                            // into chunks of at most maxChunk bytes. For example, bodyLength 200
                            // with maxChunk 85 gives ceil(2.35) = 3 chunks of 85, 85 and 30.
                            int bodyLength = content.length - 1;
                            byte[] body = new byte[bodyLength];
                            System.arraycopy(content, 1, body, 0, bodyLength);
                            ArrayList<byte[]> framed = new ArrayList<>();
                            int chunkCount = (int) Math.ceil((double) bodyLength / maxChunk);
                            ArrayList<byte[]> chunks = new ArrayList<>();
                            int i = 0;
                            int offset = 0;
                            while (i < chunkCount) {
                                int nextOffset = offset + maxChunk;
                                // Math.min stops the last chunk at the end of the body.
                                chunks.add(Arrays.copyOfRange(body, offset, Math.min(nextOffset, bodyLength)));
                                i++;
                                offset = nextOffset;
                            }
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = chunks.get(index);
                                int chunkLength = chunk.length;
                                int dataLength = chunkLength + 2;
                                // Each chunk is prefixed with a flag byte and its index; an index
                                // outside 0..255 is written as 0.
                                byte[] data = new byte[dataLength];
                                data[0] = FrameParser.headerFlag ? (byte) 35 : (byte) 36;
                                data[1] = index >= 0 && index <= 255 ? (byte) index : (byte) 0;
                                System.arraycopy(chunk, 0, data, 2, chunk.length);
                                byte[] crc = FrameBytes.checksum(data);
                                // 2 = first chunk, 4 = last chunk, 3 = middle chunk
                                int position = index == 0 ? 2 : index == chunks.size() - 1 ? 4 : 3;
                                // The frame holds 2 header bytes, 2 length bytes, data (chunk plus
                                // 2) and a 2-byte checksum, hence chunkLength plus 8. The length
                                // field counts data plus checksum, which is chunkLength plus 4.
                                byte[] frame = new byte[chunkLength + 8];
                                short length = (short) (chunkLength + 4);
                                byte[] lengthBytes = {(byte) (length & 0xff), (byte) (length >> 8 & 0xff)};
                                frame[0] = -81;
                                // The second header byte is built as a binary string: 0000, then
                                // two bits picked by the position's mapped ordinal, then 11. For
                                // example, 00000111 parses to 7, and the largest value, 00001111,
                                // is 15, so it fits in a byte.
                                StringBuilder sb = new StringBuilder("0000");
                                switch (FrameSwitchMap.ordinalMap[EnumOrdinals.ordinal(position)]) {
                                    case 1:
                                        sb.append("01");
                                        break;
                                    case 2:
                                        sb.append("11");
                                        break;
                                    case 3:
                                        sb.append("10");
                                        break;
                                    default:
                                        sb.append("00");
                                        break;
                                }
                                frame[1] = Byte.parseByte(sb.append("11").toString(), 2);
                                System.arraycopy(lengthBytes, 0, frame, 2, 2);
                                System.arraycopy(data, 0, frame, 4, dataLength);
                                // The checksum follows the 4 header bytes and the data, at offset
                                // chunkLength plus 6.
                                System.arraycopy(crc, 0, frame, chunkLength + 6, 2);
                                framed.add(frame);
                            }
                            packets.addAll(framed);
                        }
                    }
                    if (packets != null && !packets.isEmpty()) {
                        // Packets are sent in build order, one send call each, so chunk frames go
                        // out first to last.
                        for (byte[] packet : packets) {
                            PacketSender.getInstance().getClass();
                            PacketSender.send(packet);
                        }
                    }
                }
                return;
        }
    }
}
