package frame;

/** Switch map of a chunk's position ordinal (single, first, middle, last) to its case in the frame header. */
public final class FrameSwitchMap {
    public static final int[] ordinalMap = {0, 1, 2, 3};
}
