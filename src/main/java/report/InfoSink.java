package report;

import readstate.ReadTracker;

/** The firmware version string the watch sends as cmd 90 sub 0: it answers the pending firmware-version request. */
public final class InfoSink {
    public static final InfoSink instance = new InfoSink();

    public String value;

    public void accept(String text) {
        this.value = text;
        ReadTracker.current.onVersionReceived(text);
    }
}
