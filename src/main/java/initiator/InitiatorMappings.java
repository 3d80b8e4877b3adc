package initiator;

/**
 * The switch maps of releaseTransferInitiator. protocolCases, indexed by the ordinal of the
 * EnumCodes compression code (LZO=1 .. ORIGINAL=9), gives the case of its first when: 1 LZO,
 * 2 RGB_LINE, 3 LORDANIX, 4 BLUETRUM, 5 RTK_8773, 6 JIELI; 0 (RGB_DEDUPLICATION, JIELI_707,
 * ORIGINAL) falls to ORIGINAL. compressTypeCases, indexed by the ordinal of the transfer type
 * (1 ORIGINAL, 2 LZO, 3 RGB_LINE, 4 AVATAR, 5 LORDANIX, 6 BLUETRUM, 7 RTK_8773, 8 JIELI), gives the
 * case of its second when, which follows the same order.
 */
public final class InitiatorMappings {
    public static final int[] protocolCases = {1, 0, 2, 4, 5, 6, 0, 3, 0};
    public static final int[] compressTypeCases = {1, 2, 3, 4, 5, 6, 7, 8};
}
