/*
 * Mutable triple of ints with no behaviour; all start at 0.
 */
package app.watch.model;

public final class TripleIntInfo {
    public int first;
    public int second;
    public int third;
}
