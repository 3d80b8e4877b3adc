package app.callback;

/** Stand-in for Google datatransport's TransportScheduleCallback; compile-only. */
public interface ScheduleCallback {
    void onSchedule(Exception error);
}
