/*
 * Background image and thumbnail bitmaps with a compression type and timeout. toString names the
 * type through EnumCodes.compressionTypeName and prints the bitmaps by their own toString.
 */
package app.watch.model;

import android.graphics.Bitmap;

import app.enums.EnumCodes;

public final class WatchFaceBackgroundInfo {
    public Bitmap bitmap;
    public Bitmap thumBitmap;
    public int type;
    public int timeout;

    @Override
    public final String toString() {
        return EnumCodes.appendIntWithSuffix(new StringBuilder("CRPWatchFaceBackgroundInfo{bitmap=").append(this.bitmap).append(", thumBitmap=").append(this.thumBitmap).append(", type=").append(EnumCodes.compressionTypeName(this.type)).append(", timeout="), this.timeout, '}');
    }
}
