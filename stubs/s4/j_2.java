package s4;

/** Stand-in for Tink's HmacParameters (compile-only: nothing in the app reaches it). */
public class j_2 {
    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final i_2 variant;
    public final h_2 hashType;

    public j_2(int keySizeBytes, int tagSizeBytes, i_2 variant, h_2 hashType) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
        this.hashType = hashType;
    }
}
