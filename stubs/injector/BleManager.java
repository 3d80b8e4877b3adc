package injector;

import loader.FlutterDartState;

/** Stand-in for Flutter's FlutterInjector: the process-wide instance and its loader. */
public final class BleManager {
    private static BleManager instance;

    /** flutterLoader() */
    public final FlutterDartState dartState = new FlutterDartState();

    public static synchronized BleManager current() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }
}
