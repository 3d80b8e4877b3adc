package app.graphics;

import android.graphics.ImageDecoder;

/** Stand-in for the Flutter engine's ImageDecoder setup (compile-only: nothing in the app reaches it). */
public final class DecoderSettings {

    public static void apply(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
