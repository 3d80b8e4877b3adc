/*
 * Three ordered tiers with no fields, told apart only by name and ordinal.
 */
package state;

public enum Tier {
    V1,
    V2,
    V3;

    private Tier() {
    }
}
