package enumsupport;

/** The ordinals of an R8-unboxed enum (its values()): 1..n. */
public final class OrdinalRange {

    public static int[] of(int n) {
        int[] ordinals = new int[n];
        for (int i = 0; i < n; i++) {
            ordinals[i] = i + 1;
        }
        return ordinals;
    }
}
