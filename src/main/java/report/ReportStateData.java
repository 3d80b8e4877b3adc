package report;

/** The state byte of the watch's last -69 sub 2 report. */
public final class ReportStateData {
    public byte value;
}
