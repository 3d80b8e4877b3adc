package dart;

/** Stand-in for Flutter's DartExecutor.DartEntrypoint (bundle path and function name). */
public final class EntrypointConfig {
    public final String pathToBundle;
    public final String dartEntrypointFunctionName;

    /**
     * Unlike Flutter's DartEntrypoint, this stub keeps no entrypoint library URI.
     */
    public EntrypointConfig(String pathToBundle, String dartEntrypointFunctionName) {
        this.pathToBundle = pathToBundle;
        this.dartEntrypointFunctionName = dartEntrypointFunctionName;
    }

    @Override
    public String toString() {
        return "DartEntrypoint( bundle path: " + pathToBundle + ", function: " + dartEntrypointFunctionName + " )";
    }
}
