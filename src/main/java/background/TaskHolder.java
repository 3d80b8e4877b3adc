package background;

/** The running watch-face background transfer (a transfer.BackgroundTask), if any. */
public final class TaskHolder {
    public static final TaskHolder INSTANCE = new TaskHolder();

    public Object task;
}
