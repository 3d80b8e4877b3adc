package enums;

/** An enum value kept as an int (1-based, 0 for none) to its ordinal. */
public final class EnumOrdinals {
    public static int ordinal(int value) {
        return value - 1;
    }
}
