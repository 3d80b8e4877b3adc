/*
 * Carries the fields of a conversion result and writes them to a Parcel as five ints in a fixed
 * order: result, algorithm, bufSize, pixelFormat, compressMode.
 */
package com.jieli.bmp_convert;

import parcel.ParcelableCreator;

import app.enums.EnumCodes;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConvertResult implements Parcelable {
    /**
     * Built from ParcelableCreator; whatever reads the parcel must consume the five ints in the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<ConvertResult> CREATOR = new ParcelableCreator(5);
    public int algorithm;
    public int bufSize;
    public int compressMode;
    public int pixelFormat;
    public int result;

    @Override // android.os.Parcelable
    public final int describeContents() {
        // Only plain ints are written, so no special contents are reported.
        return 0;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ConvertResult{result=");
        sb.append(this.result);
        sb.append(", algorithm=");
        sb.append(this.algorithm);
        sb.append(", bufSize=");
        sb.append(this.bufSize);
        sb.append(", pixelFormat=");
        sb.append(this.pixelFormat);
        sb.append(", compressMode=");
        return EnumCodes.appendIntAndChar(sb, this.compressMode, '}');
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.result);
        parcel.writeInt(this.algorithm);
        parcel.writeInt(this.bufSize);
        parcel.writeInt(this.pixelFormat);
        parcel.writeInt(this.compressMode);
    }
}
