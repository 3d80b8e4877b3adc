/*
 * Holds one static final Object, created once, that every reference to LOCK shares.
 */
package app.enums;

public abstract class LockHolder {

    public static final Object LOCK = new Object();

}
