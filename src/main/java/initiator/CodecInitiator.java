package initiator;

import android.graphics.Bitmap;

import codec.WatchImageCodecs;

import java.util.ArrayList;

import logging.Log2;

import org.anarres.lzo.LzoAlgorithm;
import org.anarres.lzo.LzoCompressor;
import org.anarres.lzo.LzoLibrary;
import org.anarres.lzo.lzo_uintp;

import transfer.TransferInitiator;

/**
 * The background initiator of one codec, by kind: 0 BLUETRUM, 1 ORIGINAL, 2 AVATAR, 3 LZO,
 * 4 RTK_8773, 5 RGB_LINE. ORIGINAL is RGB565, 2 bytes per pixel, low byte first, rows top to
 * bottom; LZO is that compressed as one LZO1X block. The other codecs are the vendors' own
 * (codec.WatchImageCodecs). The background goes first, then the thumbnail if there is one.
 */
public final class CodecInitiator extends TransferInitiator {
    /** The EnumCodes compression code announced for each kind (AVATAR has none). */
    private static final int[] COMPRESSION = {4, 9, 0, 1, 5, 3};

    public final int kind;

    public CodecInitiator(int kind) {
        this.kind = kind;
    }

    @Override
    public void start() {
        ArrayList<byte[]> files = new ArrayList<>();
        try {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) files.add(encode(bitmap));
            }
        } catch (RuntimeException e) {
            Log2.error("watch-face background not encoded: " + e.getMessage());
            end(1);
            return;
        }
        send(files, COMPRESSION[kind]);
    }

    private byte[] encode(Bitmap bitmap) {
        if (kind == 1) return rgb565(bitmap);
        if (kind != 3) return WatchImageCodecs.encode(COMPRESSION[kind], bitmap);
        byte[] raw = rgb565(bitmap);
        byte[] out = new byte[raw.length + raw.length / 16 + 64 + 3];
        lzo_uintp length = new lzo_uintp(out.length);
        LzoCompressor compressor = LzoLibrary.getInstance().newCompressor(LzoAlgorithm.LZO1X, null);
        if (compressor.compress(raw, 0, raw.length, out, 0, length) != 0) {
            throw new IllegalStateException("LZO1X compression failed");
        }
        byte[] packed = new byte[length.value];
        System.arraycopy(out, 0, packed, 0, packed.length);
        return packed;
    }

    private static byte[] rgb565(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bytes = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int pixel = (p >> 19 & 0x1F) << 11 | (p >> 10 & 0x3F) << 5 | (p >> 3 & 0x1F);
            bytes[i * 2] = (byte) pixel;
            bytes[i * 2 + 1] = (byte) (pixel >> 8);
        }
        return bytes;
    }
}
