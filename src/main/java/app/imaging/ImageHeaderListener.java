/*
 * Configures an ImageDecoder once the image header is read. It sets the target color space from
 * NotificationHelper and applies the shared DecoderSettings. When the owning BitmapDecoder has a
 * NativeImage generator, it passes the header's width and height to native code through
 * FlutterJNI.
 */
package app.imaging;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.util.Size;

import io.flutter.embedding.engine.FlutterJNI;

import app.ble.task.NotificationHelper;
import app.decoder.BitmapDecoder;
import app.engine.NativeImage;
import app.graphics.DecoderSettings;

public final class ImageHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final BitmapDecoder codec;

    public ImageHeaderListener(BitmapDecoder bitmapDecoder) {
        this.codec = bitmapDecoder;
    }

    @Override // android.graphics.ImageDecoder.OnHeaderDecodedListener
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        BitmapDecoder bitmapDecoder = this.codec;
        ColorSpace.Named named = ColorSpace.Named.SRGB;
        imageDecoder.setTargetColorSpace(NotificationHelper.getSrgbColorSpace());
        DecoderSettings.apply(imageDecoder);

        // The generator is cast to NativeImage; when it is null, no size is reported.
        NativeImage nativeImage = (NativeImage) bitmapDecoder.generator;
        if (nativeImage != null) {
            Size size = imageInfo.getSize();
            int width = size.getWidth();
            int height = size.getHeight();
            // Reports the header size of the image back to the native side.
            FlutterJNI.b(nativeImage.handle, width, height);
        }
    }
}
