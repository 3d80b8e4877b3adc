package requests;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an unidentified library's request queue; compile-only. */
public final class RequestQueue {
    public final List pending = new ArrayList();
    public int state;

    public void flush() {
        throw new UnsupportedOperationException("this library's request queue is not part of this build");
    }
}
