package report;

/** The version string the watch sends as cmd 90 sub 1 (kept; nothing reads it yet). */
public final class LogSink {
    public static final LogSink instance = new LogSink();

    public String value;

    public void accept(String text) {
        this.value = text;
    }
}
