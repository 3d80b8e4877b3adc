package readstate;

import app.watch.model.FunctionInfo;

/** The one-shot firmware-version request: target is the waiting ActionTask, flag is set once answered. */
public final class ReadTracker {
    public static final FunctionInfo current = new FunctionInfo(3);
}
