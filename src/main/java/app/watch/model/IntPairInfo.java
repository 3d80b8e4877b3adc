/*
 * Mutable pair of ints with no behaviour; both start at 0.
 */
package app.watch.model;

public final class IntPairInfo {
    public int first;
    public int second;
}
