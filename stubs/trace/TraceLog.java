package trace;

import android.os.Trace;

/** Stand-in for Flutter's TraceSection: begin opens a systrace section, the caller closes it with Trace.endSection(). */
public final class TraceLog {
    public static void begin(String sectionName) {
        Trace.beginSection(sectionName);
    }
}
