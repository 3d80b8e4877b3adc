package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' Task, completed once with a result or an exception. */
public final class Task {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<OnCompleteListener> listeners = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Play services throws RuntimeExecutionException here, a RuntimeException subclass
            // that carries the cause.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** The listener runs at once (on this thread) when the task is complete, otherwise on completion. */
    public Task addOnCompleteListener(OnCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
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
        List<OnCompleteListener> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener listener : toRun) {
            // Listeners run on the completing thread; Play services posts them to the main thread
            // instead.
            listener.onComplete(this);
        }
    }
}
