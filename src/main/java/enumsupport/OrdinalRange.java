package enumsupport;

/** The values of an enum kept as ints (its values()): 1..n. */
public final class OrdinalRange {

    public static int[] of(int n) {
        int[] ordinals = new int[n];
        for (int i = 0; i < n; i++) {
            ordinals[i] = i + 1;
        }
        return ordinals;
    }
}
