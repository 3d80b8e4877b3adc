package h4;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' Task (j = isSuccessful, h = getResult), completed once with a result or an exception. */
public final class p_2 {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<d_2> listeners = new ArrayList<>();

    public synchronized boolean j() {
        return complete && exception == null;
    }

    public synchronized Object h() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** The listener runs at once (on this thread) when the task is complete, otherwise on completion. */
    public p_2 addOnCompleteListener(d_2 listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.k(this);
        return this;
    }

    public void setResult(Object result) {
        synchronized (this) {
            checkNotComplete();
            this.result = result;
            this.complete = true;
        }
        notifyListeners();
    }

    public void setException(Exception exception) {
        synchronized (this) {
            checkNotComplete();
            this.exception = exception;
            this.complete = true;
        }
        notifyListeners();
    }

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    private void notifyListeners() {
        List<d_2> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (d_2 listener : toRun) {
            listener.k(this);
        }
    }
}
