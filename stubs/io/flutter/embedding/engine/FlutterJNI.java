package io.flutter.embedding.engine;

import android.content.res.AssetManager;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for Flutter's FlutterJNI. No native library: the run call only records which bundle and
 * entrypoint it was asked to run.
 */
public class FlutterJNI {
    public String bundlePath;
    public String entrypoint;

    public void runBundleAndSnapshotFromLibrary(String bundlePath, String entrypointFunctionName,
            String pathToEntrypointFunction, AssetManager assetManager, List entrypointArgs, long engineId) {
        this.bundlePath = bundlePath;
        this.entrypoint = entrypointFunctionName;
    }

    /** The native-library loader's logger. */
    public static void a(String message) {
        Log.d("FlutterJNI", message);
    }

    /** nativeImageHeaderCallback; compile-only. */
    public static void b(long imageGeneratorPointer, int width, int height) {
        throw new UnsupportedOperationException("Flutter's native image decoder is not part of this build");
    }
}
