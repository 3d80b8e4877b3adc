package taskresult;

import com.google.android.gms.tasks.Task;

/** Stand-in for Play services' TaskCompletionSource; compile-only. */
public final class TaskSource {
    public final Task task = new Task();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
