/*
 * Serves an in-memory byte array to Android media APIs as a MediaDataSource, with the array length
 * as its size and reads copied straight from it.
 */
package app.imaging;

import android.media.MediaDataSource;

public final class ByteArrayMediaSource extends MediaDataSource {
    public final byte[] data;

    public ByteArrayMediaSource(byte[] bArr) {
        this.data = bArr;
    }

    @Override // android.media.MediaDataSource
    public final void close() {
    }

    @Override // android.media.MediaDataSource
    public final long getSize() {
        return this.data.length;
    }

    @Override // android.media.MediaDataSource
    public final int readAt(long j, byte[] bArr, int i, int i2) {
        byte[] bArr2 = this.data;
        // A read at or past the end returns -1. A read that overruns is trimmed: for length 10,
        // position 8 and size 5, it copies and returns 2 bytes.
        if (j >= bArr2.length) {
            return -1;
        }
        if (i2 + j > bArr2.length) {
            i2 = (int) (bArr2.length - j);
        }
        System.arraycopy(bArr2, (int) j, bArr, i, i2);
        return i2;
    }
}
