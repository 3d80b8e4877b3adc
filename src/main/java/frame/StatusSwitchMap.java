package frame;

/** Switch map of a frame status ordinal (NO_FRAME, FRAME_START, FRAME_EXECUTE, FRAME_END) to its case. */
public final class StatusSwitchMap {
    public static final int[] table = {1, 2, 3, 4};
}
