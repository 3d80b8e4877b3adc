package report;

/** Holder of the -69 sub 2 report state. */
public final class ReportState {
    public static final ReportStateData instance = new ReportStateData();
}
