package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.bmp_convert.ConvertResult;

/** Stand-in for a Parcelable.Creator whose kind selects the type (5 = ConvertResult). */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 5: {
                // The order ConvertResult.writeToParcel writes.
                ConvertResult value = new ConvertResult();
                value.result = parcel.readInt();
                value.algorithm = parcel.readInt();
                value.bufSize = parcel.readInt();
                value.pixelFormat = parcel.readInt();
                value.compressMode = parcel.readInt();
                return value;
            }
            // Only kind 5 is built in this stub, and any other kind throws
            // UnsupportedOperationException from both methods.
            default:
                throw new UnsupportedOperationException("Parcelable creator kind " + kind + " is not part of this build");
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 5:
                return new ConvertResult[size];
            default:
                throw new UnsupportedOperationException("Parcelable creator kind " + kind + " is not part of this build");
        }
    }
}
