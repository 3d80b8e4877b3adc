package mapping;

/**
 * Switch map of the layout-type switch in sendJieliPhotoWatchFaceLayout. The type that code passes
 * (ordinal 1) has no case of its own, so its entry is 0 and the default branch runs.
 */
public final class ElementTypeMappings {
    public static final int[] table = new int[2];
}
