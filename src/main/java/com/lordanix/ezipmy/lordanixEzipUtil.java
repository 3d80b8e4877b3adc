/*
 * Converts PNG or GIF image bytes to ezip data through a native library that is loaded when the
 * class initialises. Input is checked against an 8-byte PNG signature and two 6-byte GIF
 * signatures. Anything else, including null or too-short arrays, is logged and yields null.
 * Matching data goes to the native converter with rgb565 pixel format, color 0, bin 1 and board 1.
 */
package com.lordanix.ezipmy;

import android.util.Log;

import image.ImageSignatures;

public abstract class lordanixEzipUtil {
    /**
     * The method and the inner block both lock the class monitor, so only one conversion runs at a
     * time.
     */
    public static synchronized byte[] pngToEzip(byte[] data) {
        boolean isPng;
        byte[] result;
        synchronized (lordanixEzipUtil.class) {
            Log.d("ezip-util", "2.4.1, color 0, bin 1, board 1");
            boolean isGif = false;
            if (data != null && data.length >= 8) {
                isPng = true;
                // All 8 bytes are compared without stopping early, and a single mismatch clears
                // isPng.
                for (int i = 0; i < 8; i++) {
                    if (data[i] != ImageSignatures.PNG[i]) {
                        isPng = false;
                    }
                }
            } else {
                isPng = false;
            }
            if ((data == null || data.length < 6) ? false : true) {
                boolean matchesGif = true;
                boolean matchesGifAlt = true;
                for (int i = 0; i < 6; i++) {
                    if (data[i] != ImageSignatures.GIF[i]) {
                        matchesGif = false;
                    }
                    if (data[i] != ImageSignatures.GIF_ALT[i]) {
                        matchesGifAlt = false;
                    }
                }
                if (matchesGif || matchesGifAlt) {
                    isGif = true;
                }
            }
            if (!isPng && !isGif) {
                Log.e("ezip-util", "pngToEzip only support PNG or GIF");
                result = null;
            } else {
                result = png2EzipWithTypeNDK(data, data.length, "rgb565", 0, 1, 1);
            }
        }
        return result;
    }

    private static native byte[] png2EzipWithTypeNDK(byte[] input, long length, String pixelFormat, int color, int bin, int board);

    static {
        System.loadLibrary("ezipmy");
    }
}
