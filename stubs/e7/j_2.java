package e7;

/**
 * Stand-in for Flutter's MethodChannel.Result. A wrapping result keeps the Result it wraps in
 * delegate; the engine's own results leave delegate null.
 */
public abstract class j_2 {
    public j_2 delegate;

    public abstract void notImplemented();

    public abstract void error(String errorCode, String errorMessage, Object errorDetails);

    public abstract void success(Object result);
}
