package taskresult;

import h4.p_2;

/** Stand-in for Play services' TaskCompletionSource; compile-only. */
public final class TaskSource {
    public final p_2 task = new p_2();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
