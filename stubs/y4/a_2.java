package y4;

/** Stand-in for Tink's Bytes (compile-only: nothing in the app reaches it). */
public final class a_2 {
    public final byte[] a_3;

    public a_2(byte[] data) {
        this.a_3 = data;
    }
}
