package e7;

/**
 * Stand-in for Flutter's MethodChannel.Result (a = notImplemented, b = error, c = success). The
 * tree also calls it under the names deliver/emit and reads the wrapped Result of a wrapping result
 * as delegate; the engine's own results leave delegate null.
 */
public abstract class j_2 {
    public j_2 delegate;

    public abstract void a();

    public abstract void b(String errorCode, String errorMessage, Object errorDetails);

    public abstract void c(Object result);

    public final void deliver(Object result) {
        c(result);
    }

    public final void emit(String errorCode, String errorMessage, Object errorDetails) {
        b(errorCode, errorMessage, errorDetails);
    }
}
