package text;

import java.nio.charset.Charset;

/** Encodes text and cuts it to a byte limit without splitting a character. */
public final class TextBytes {

    /** The longest leading part of text whose encoding fits in maxBytes; null for null text. */
    public static byte[] truncate(String text, int maxBytes, Charset charset) {
        if (text == null) {
            return null;
        }
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            if (text.substring(0, next).getBytes(charset).length > maxBytes) {
                break;
            }
            end = next;
        }
        return text.substring(0, end).getBytes(charset);
    }
}
