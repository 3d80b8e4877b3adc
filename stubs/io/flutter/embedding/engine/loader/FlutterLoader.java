package io.flutter.embedding.engine.loader;

/** Stand-in for Flutter's FlutterLoader: initialised flag and the application info holding the bundle directory. */
public final class FlutterLoader {
    /** initialized */
    public boolean ready;
    /** flutterApplicationInfo */
    public final AppInfo entry = new AppInfo();

    /** Stand-in for FlutterApplicationInfo: bundle is flutterAssetsDir. */
    public static final class AppInfo {
        public String bundle;
    }
}
