package status;

/** The flag under which the watch's -67 sub 2 status byte is read (nothing sets it yet). */
public final class StatusState {
    public boolean enabled;
}
