package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/** Stand-in for Flutter's FlutterInjector: the process-wide instance and its loader. */
public final class FlutterInjector {
    private static FlutterInjector instance;

    /** flutterLoader() */
    public final FlutterLoader flutterLoader = new FlutterLoader();

    public static synchronized FlutterInjector instance() {
        if (instance == null) {
            instance = new FlutterInjector();
        }
        return instance;
    }
}
