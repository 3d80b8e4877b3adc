package frame;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fee9 channel's frames: 0xAF, a control byte, the length (body + 2, low byte first), the
 * body, then its checksum (FrameBytes.checksum, low byte first). Control bit 0 marks the checksum;
 * bits 2-3 give the position: 00 a whole frame, 01 first, 11 middle, 10 last fragment.
 * A whole body is [0x23 (extended header), module, command, TLV...] or [module, command, TLV...];
 * a TLV is a tag (the type), a length byte (top bit set: the low 7 bits are the length; else the
 * count of little-endian length bytes that follow) and the value.
 * A fragment body is [0x23 or 0x24, index, piece]; the pieces, joined in order, are the whole
 * body without its header byte. The fields of the joined body are kept in the statics until the
 * caller has handled the last fragment.
 */
public final class FrameParser {
    public static boolean headerFlag;
    public static final HashMap fields = new HashMap();
    public static final ArrayList fragments = new ArrayList();
    public static int fragmentCount;

    public final byte[] data;
    /** 1 NO_FRAME (a whole frame), 2 FRAME_START, 3 FRAME_EXECUTE, 4 FRAME_END. */
    public int frameStatus = 1;
    public boolean complete;
    public boolean hasCrc;
    public boolean fragmented;
    public boolean extendedHeader;
    public final ArrayList values = new ArrayList();

    public FrameParser(byte[] data) {
        this.data = data;
        if (data.length < 6 || (data[0] & 0xFF) != 0xAF) return;
        int length = (data[2] & 0xFF) | (data[3] & 0xFF) << 8;
        complete = length + 4 == data.length;
        if (!complete) return;
        hasCrc = (data[1] & 1) != 0;
        int position = data[1] >> 2 & 3;
        fragmented = position != 0;
        frameStatus = position == 0 ? 1 : position == 1 ? 2 : position == 3 ? 3 : 4;
        byte[] body = body();
        extendedHeader = !fragmented && body.length > 0 && body[0] == 0x23;
        if (fragmented && body.length >= 2) collect(body);
    }

    /** The bytes between the length field and the checksum. */
    public byte[] body() {
        int end = data.length - (hasCrc ? 2 : 0);
        byte[] body = new byte[Math.max(0, end - 4)];
        System.arraycopy(data, 4, body, 0, body.length);
        return body;
    }

    public byte moduleId() {
        return body()[extendedHeader ? 1 : 0];
    }

    public byte commandId() {
        return body()[extendedHeader ? 2 : 1];
    }

    private void collect(byte[] body) {
        if (frameStatus == 2) {
            fragments.clear();
            fields.clear();
        }
        byte[] piece = new byte[body.length - 2];
        System.arraycopy(body, 2, piece, 0, piece.length);
        fragments.add(piece);
        fragmentCount = fragments.size();
        if (frameStatus != 4) return;
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (Object part : fragments) joined.write((byte[]) part, 0, ((byte[]) part).length);
        byte[] whole = joined.toByteArray();
        if (whole.length < 4) return;
        fields.put("MODULE_ID", String.format("%02X", whole[0]));
        fields.put("CMD_ID", String.format("%02X", whole[1]));
        fields.put("TYPE", String.format("%02X", whole[2]));
        ArrayList list = new ArrayList();
        list.add(tlvValue(whole, 2));
        fields.put("VALUE_LIST", list);
    }

    private static byte[] tlvValue(byte[] bytes, int offset) {
        int lengthByte = bytes[offset + 1] & 0xFF;
        int start = offset + 2;
        int length = lengthByte & 0x7F;
        if ((lengthByte & 0x80) == 0) {
            int value = 0;
            for (int i = length - 1; i >= 0; i--) value = value << 8 | (bytes[start + i] & 0xFF);
            start += length;
            length = value;
        }
        byte[] value = new byte[Math.min(length, bytes.length - start)];
        System.arraycopy(bytes, start, value, 0, value.length);
        return value;
    }

    /** A whole body: the extended-header byte, module, command, then the value as one TLV of this type. */
    public static byte[] buildPacket(byte moduleId, byte commandId, byte[] value, byte type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x23);
        out.write(moduleId);
        out.write(commandId);
        out.write(type);
        if (value.length <= 0x7F) {
            out.write(0x80 | value.length);
        } else {
            out.write(2);
            out.write(value.length);
            out.write(value.length >> 8);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }
}
