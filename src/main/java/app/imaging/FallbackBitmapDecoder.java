/*
 * Decodes image bytes into a bitmap through the base BitmapDecoder. In mode 0, when the base
 * returns null, it retries with BitmapFactory, applies the requested rotation itself and
 * post-processes the result with the scale mode. Other modes post-process the base result with no
 * fallback, while a bitmap the base decoder returns in mode 0 is used as is.
 */
package app.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.nio.ByteBuffer;

import app.common.Log2;
import app.decoder.BitmapDecoder;
import app.engine.NativeImage;

public final class FallbackBitmapDecoder extends BitmapDecoder {
    /**
     * Fixed at construction: 0 enables the BitmapFactory fallback, and any other value skips it.
     */
    public final int mode;

    public FallbackBitmapDecoder(NativeImage nativeImage, int i) {
        super(nativeImage);
        this.mode = i;
    }

    @Override // app.decoder.BitmapDecoder
    public final Bitmap decode(ByteBuffer byteBuffer, DecodeOptions decodeOptions) {
        int i = this.mode;
        Bitmap result = null;
        switch (i) {
            case 0:
                // In mode 0, a bitmap from the base decoder is returned without postProcess.
                Bitmap decoded = super.decode(byteBuffer, decodeOptions);
                if (decoded != null) {
                    result = decoded;
                } else {
                    // Falls back to BitmapFactory when the base decoder gives no bitmap.
                    byte[] bArr = new byte[byteBuffer.remaining()];
                    // The remaining bytes are copied out, then rewind sets the position to 0
                    // rather than back to where reading began, so a buffer that started partway
                    // through ends at 0.
                    byteBuffer.get(bArr);
                    byteBuffer.rewind();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
                    // Rotation produces a filtered matrix copy, and the decoded source is recycled
                    // only after that copy exists. For example, rotation 90 turns a 100x50 image
                    // into 50x100. Bytes BitmapFactory cannot decode either give null, unrotated.
                    if (bitmapDecodeByteArray != null && decodeOptions.rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(decodeOptions.rotation);
                        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                        bitmapDecodeByteArray.recycle();
                        result = Log2.postProcess(bitmapCreateBitmap, decodeOptions.scaleMode);
                    } else {
                        result = Log2.postProcess(bitmapDecodeByteArray, decodeOptions.scaleMode);
                    }
                }
                break;
            default:
                // Other modes pass the base result straight to postProcess, with no fallback.
                result = Log2.postProcess(super.decode(byteBuffer, decodeOptions), decodeOptions.scaleMode);
                break;
        }
        return result;
    }
}
