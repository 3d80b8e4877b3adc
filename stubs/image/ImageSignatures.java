package image;

/** Stand-in for the Lordanix ezip converter's file signatures: PNG, "GIF87a" and "GIF89a". */
public final class ImageSignatures {
    public static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
    public static final byte[] GIF = {'G', 'I', 'F', '8', '7', 'a'};
    public static final byte[] GIF_ALT = {'G', 'I', 'F', '8', '9', 'a'};
}
