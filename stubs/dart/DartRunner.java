package dart;

import android.content.res.AssetManager;

import io.flutter.embedding.engine.FlutterJNI;

/** Stand-in for Flutter's DartExecutor: the run flag, the JNI stand-in, the assets and the messenger. */
public final class DartRunner {
    /** isApplicationRunning; the app sets it after the run call returns. */
    public boolean executing;
    public final FlutterJNI flutterJNI;
    public final AssetManager assetManager;
    /** The engine id handed to the run call. */
    public final long engineId;
    public final DartMessenger messenger;

    public DartRunner(FlutterJNI flutterJNI, AssetManager assetManager, long engineId) {
        this.flutterJNI = flutterJNI;
        this.assetManager = assetManager;
        this.engineId = engineId;
        this.messenger = new DartMessenger();
    }
}
