package j4;

/** Stand-in for one of Tink's AES AEAD Parameters (AES-GCM or AES-EAX; compile-only). */
public class n_2 {
    public final int keySizeBytes;
    public final int ivSizeBytes;
    public final int tagSizeBytes;
    public final j_2 variant;

    public n_2(int keySizeBytes, int ivSizeBytes, int tagSizeBytes, j_2 variant) {
        this.keySizeBytes = keySizeBytes;
        this.ivSizeBytes = ivSizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
    }
}
