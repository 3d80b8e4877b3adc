package app.enums;

import checks.NullChecks;
import enumsupport.OrdinalRange;
import errors.ErrorHooks;
import textutil.StringConcat;

public abstract class EnumCodes {

    // Finds a Brightness constant ordinal by its qualified name, throws NoSuchFieldException if not found
    public static int parseBrightness(String valueName) {
        try {
            for (int result : OrdinalRange.of(2)) {
                String PendingIntentName = "Brightness.";
                switch (result) {
                    case 1:
                        PendingIntentName = PendingIntentName + "light";
                        break;
                    case 2:
                        PendingIntentName = PendingIntentName + "dark";
                        break;
                    default:
                        // Only ordinals 1 and 2 have names; any other value throws
                        // NullPointerException, which the catch passes on unchanged.
                        throw null;
                }
                // equals is called on the built name, so a null valueName never matches and ends
                // in NoSuchFieldException.
                if (PendingIntentName.equals(valueName)) {
                    return result;
                }
            }
            // NoSuchFieldException is checked but not declared; sneakyThrow lets it leave this
            // method anyway.
            throw new NoSuchFieldException(StringConcat.concat("No such Brightness: ", valueName));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Finds a HapticFeedbackType constant ordinal by its qualified name, throws NoSuchFieldException if not found
    public static int parseHapticFeedbackType(String valueName) {
        try {
            for (int result : OrdinalRange.of(8)) {
                String PendingIntentName = "HapticFeedbackType.";
                switch (result) {
                    case 1:
                        PendingIntentName = null;
                        break;
                    case 2:
                        PendingIntentName = PendingIntentName + "lightImpact";
                        break;
                    case 3:
                        PendingIntentName = PendingIntentName + "mediumImpact";
                        break;
                    case 4:
                        PendingIntentName = PendingIntentName + "heavyImpact";
                        break;
                    case 5:
                        PendingIntentName = PendingIntentName + "selectionClick";
                        break;
                    case 6:
                        PendingIntentName = PendingIntentName + "successNotification";
                        break;
                    case 7:
                        PendingIntentName = PendingIntentName + "warningNotification";
                        break;
                    case 8:
                        PendingIntentName = PendingIntentName + "errorNotification";
                        break;
                    default:
                        throw null;
                }
                // Ordinal 1 has a null name, so a null valueName returns 1 here, while every other
                // name must match in full, including the "HapticFeedbackType." prefix.
                if (PendingIntentName == null && valueName == null || PendingIntentName != null && PendingIntentName.equals(valueName)) {
                    return result;
                }
            }
            throw new NoSuchFieldException(StringConcat.concat("No such HapticFeedbackType: ", valueName));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Finds a SystemSoundType constant ordinal by its qualified name, throws NoSuchFieldException if not found
    public static int parseSoundType(String valueName) {
        try {
            for (int result : OrdinalRange.of(3)) {
                String PendingIntentName = "SystemSoundType.";
                switch (result) {
                    case 1:
                        PendingIntentName = PendingIntentName + "click";
                        break;
                    case 2:
                        PendingIntentName = PendingIntentName + "tick";
                        break;
                    case 3:
                        PendingIntentName = PendingIntentName + "alert";
                        break;
                    default:
                        throw null;
                }
                if (PendingIntentName.equals(valueName)) {
                    return result;
                }
            }
            throw new NoSuchFieldException(StringConcat.concat("No such SoundType: ", valueName));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Maps byte values 0..6 to ordinals 1..7, anything else to 0.
    public static int byteToHapticIndex(byte byteValue) {
        switch (byteValue) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            default:
                // 0 matches no case in the parse methods, so it marks an unmapped byte.
                return 0;
        }
    }

    // Maps byte values 0..2 to ordinals 1..3, anything else to 0.
    public static int byteToSoundIndex(byte byteValue) {
        switch (byteValue) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    // Maps ordinals 1..7 back to byte values 0..6.
    public static byte hapticIndexToByte(int nativeIndex) {
        // This is the inverse of byteToHapticIndex for bytes 0..6. Ordinal 8 and the 0 that
        // byteToHapticIndex returns for unknown bytes both throw NullPointerException here.
        switch (nativeIndex) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            default:
                throw null;
        }
    }

    // Maps ordinals 1..3 back to byte values 0..2.
    public static byte soundIndexToByte(int nativeIndex) {
        switch (nativeIndex) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                // Ordinal 0, which byteToSoundIndex returns for unknown bytes, throws
                // NullPointerException here.
                throw null;
        }
    }

    // Computes max(base * factor / divisor + addend, minimum)
    public static int computeClampedSize(
            int base, int factor, int divisor, int addend, int minimum) {
        // Integer math with the multiply first: 100*3/4+10 = 85, and max(85, 50) = 85. With base
        // 10 it is 30/4+10 = 17, so the minimum 50 wins. A divisor of 0 throws
        // ArithmeticException, and a large product wraps before the division.
        return Math.max(base * factor / divisor + addend, minimum);
    }

    // Concatenates a prefix string, an integer, and a suffix string into a single String
    public static String joinIntBetween(int base, String prefix, String suffix) {
        return prefix + base + suffix;
    }

    // Appends an int to a prefix string
    public static String appendInt(String prefix, int base) {
        return prefix + base;
    }

    // Builds prefix+factor+middle+divisor, returns String
    public static String formatIntPairs(String prefix, int factor, String middle, int divisor) {
        return prefix + factor + middle + divisor;
    }

    // Appends int then char to builder, returns toString
    public static String appendIntAndChar(StringBuilder builder, int factor, char divisor) {
        // The caller's builder is changed, and it keeps the appended int and char after this
        // returns.
        builder.append(factor);
        builder.append(divisor);
        return builder.toString();
    }

    public static String appendIntWithSuffix(StringBuilder builder, int value, char suffix) {
        return appendIntAndChar(builder, value, suffix);
    }

    public static String appendIntWithSuffix(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendStringWithSuffix(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    // Creates a StringBuilder holding prefix, int and suffix
    public static StringBuilder buildStringBuilder(int base, String prefix, String suffix) {
        return new StringBuilder(prefix).append(base).append(suffix);
    }

    // Triggers the error hook when the argument is non-null
    public static void releaseIfNotNull(Object codec) {
        // On null the hook is never called.
        if (codec == null) return;
        ErrorHooks.trigger();
    }

    // Madhab ordinal to name: "SHAFII" or "HANAFI", else "null"
    public static String madhabName(int madhab) {
        switch (madhab) {
            case 1:
                return "SHAFII";
            case 2:
                return "HANAFI";
            default:
                // This is the four-letter string "null", not a null reference.
                return "null";
        }
    }

    // Play mode ordinal to name: "FIXED", "SEQUENCE", "RANDOM", else "null"
    public static String playModeName(int mode) {
        switch (mode) {
            case 1:
                return "FIXED";
            case 2:
                return "SEQUENCE";
            case 3:
                return "RANDOM";
            default:
                return "null";
        }
    }

    /** Watch-face type ordinal (ElementTypes.fromCode) to its name; 2 is the photo face, 3 the video face. */
    public static String watchFaceTypeName(int ordinal) {
        switch (ordinal) {
            case 1:
                return "NORMAL";
            case 2:
                return "PHOTO";
            case 3:
                return "VIDEO";
            default:
                return "null";
        }
    }

    // CompressionType ordinal to name string: LZO, RGB_DEDUPLICATION, RGB_LINE, BLUETRUM, RTK_8773, JIELI, JIELI_707, LORDANIX, ORIGINAL, else "null"
    public static String compressionTypeName(int ordinal) {
        switch (ordinal) {
            case 1:
                return "LZO";
            case 2:
                return "RGB_DEDUPLICATION";
            case 3:
                return "RGB_LINE";
            case 4:
                return "BLUETRUM";
            case 5:
                return "RTK_8773";
            case 6:
                return "JIELI";
            case 7:
                return "JIELI_707";
            case 8:
                return "LORDANIX";
            case 9:
                return "ORIGINAL";
            default:
                return "null";
        }
    }

    // Device type ordinal to name: WATCH, PHONE, else "null"
    public static String deviceTypeName(int deviceTypeOrdinal) {
        switch (deviceTypeOrdinal) {
            case 1:
                return "WATCH";
            case 2:
                return "PHONE";
            default:
                return "null";
        }
    }

    // Day ordinal to name: TODAY, YESTERDAY, else "null"
    public static String recentDayName(int ordinal) {
        switch (ordinal) {
            case 1:
                return "TODAY";
            case 2:
                return "YESTERDAY";
            default:
                return "null";
        }
    }

    // Day ordinal to history day name: TODAY..SIX_DAYS_AGO, else "null"
    public static String historyDayName(int ordinal) {
        switch (ordinal) {
            case 1:
                return "TODAY";
            case 2:
                return "YESTERDAY";
            case 3:
                return "THE_DAY_BEFORE_YESTERDAY";
            case 4:
                return "THREE_DAYS_AGO";
            case 5:
                return "FOUR_DAYS_AGO";
            case 6:
                return "FIVE_DAYS_AGO";
            case 7:
                return "SIX_DAYS_AGO";
            default:
                return "null";
        }
    }

    // Maps a CompressionType constant name to its ordinal; unknown or null names are reported and yield 0.
    public static int compressionTypeFromName(String name) {
        if (name != null) {
            // A switch on a String throws NullPointerException on null, so the null check has to
            // come first.
            switch (name) {
                case "LZO":
                    return 1;
                case "RGB_DEDUPLICATION":
                    return 2;
                case "RGB_LINE":
                    return 3;
                case "BLUETRUM":
                    return 4;
                case "RTK_8773":
                    return 5;
                case "JIELI":
                    return 6;
                case "JIELI_707":
                    return 7;
                case "LORDANIX":
                    return 8;
                case "ORIGINAL":
                    return 9;
                default:
                    ErrorHooks.triggerWithMessage("No enum constant com.crrepa.ble.conn.bean.CRPWatchFaceLayoutInfo.CompressionType." + name);
            }
        } else {
            NullChecks.reportNull("Name is null");
        }
        // Reached only after a hook has reported the bad name, if that hook returns.
        return 0;
    }

    // Maps a CRPCategoryHistoryDay constant name to its ordinal; unknown or null names are reported and yield 0.
    public static int historyDayFromName(String name) {
        if (name != null) {
            // Only TODAY and YESTERDAY are accepted. Names that historyDayName gives for ordinals
            // 3..7 do not map back and yield 0.
            switch (name) {
                case "TODAY":
                    return 1;
                case "YESTERDAY":
                    return 2;
                default:
                    ErrorHooks.triggerWithMessage("No enum constant com.crrepa.ble.conn.type.CRPCategoryHistoryDay." + name);
            }
        } else {
            NullChecks.reportNull("Name is null");
        }
        return 0;
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown as is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    // The names the reply parser uses for the same helpers

    public static StringBuilder labeledBuilder(int base, String prefix, String suffix) {
        return buildStringBuilder(base, prefix, suffix);
    }

    // Photo display-mode byte 0..2 to ordinal 1..3 (printed by displayModeName), anything else 0.
    public static int toDisplayMode(byte code) {
        return byteToSoundIndex(code);
    }

    public static String displayModeName(int mode) {
        return playModeName(mode);
    }

    // Heart-rate series ordinal 1..3 (first, second, third) to the byte cmd 52 asks for, 0..2.
    public static byte heartRateTypeCode(int type) {
        return soundIndexToByte(type);
    }
}
