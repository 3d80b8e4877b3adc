package containers;

import java.util.Arrays;

/** Stand-in for androidx.collection's ContainerHelpers. */
public final class ArrayHelpers {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /** Index of value in the first size entries of the sorted array, or ~insertionPoint. */
    public static int binarySearch(int[] array, int size, int value) {
        return Arrays.binarySearch(array, 0, size, value);
    }
}
