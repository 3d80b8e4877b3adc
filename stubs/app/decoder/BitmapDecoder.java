package app.decoder;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import app.engine.NativeImage;

/** Stand-in for the Flutter engine's FlutterImageDecoderImplDefault (compile-only: nothing in the app reaches it). */
public class BitmapDecoder {
    public final NativeImage generator;

    public BitmapDecoder(NativeImage generator) {
        this.generator = generator;
    }

    public Bitmap decode(ByteBuffer buffer, DecodeOptions options) {
        throw new UnsupportedOperationException("Flutter's image decoder is not part of this build");
    }

    /** Stand-in for the engine's image Metadata: rotation in degrees and the EXIF orientation. */
    public static class DecodeOptions {
        public int rotation;
        public int scaleMode;
    }
}
