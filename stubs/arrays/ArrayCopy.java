package arrays;

/** Stand-in for Kotlin's Array.copyInto(destination, destinationOffset, startIndex, endIndex). */
public final class ArrayCopy {

    public static void copyInts(int[] src, int[] dst, int dstOffset, int start, int end) {
        System.arraycopy(src, start, dst, dstOffset, end - start);
    }

    public static void copyObjects(Object[] src, Object[] dst, int dstOffset, int start, int end) {
        System.arraycopy(src, start, dst, dstOffset, end - start);
    }
}
