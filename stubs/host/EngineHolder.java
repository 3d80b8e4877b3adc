package host;

import android.content.Context;

import dart.DartRunner;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.loader.FlutterLoader;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Flutter's FlutterEngine. Creating it completes the loader's initialisation (the
 * bundle directory is flutter_assets) and builds the executor with a fresh messenger stand-in. No
 * Dart VM is started.
 */
public final class EngineHolder {
    private static final AtomicLong nextEngineId = new AtomicLong(1);

    public final DartRunner dartExecutor;

    public EngineHolder(Context context, Object dartVmArgs, io.flutter.plugin.platform.PlatformViewsController platformViewsController) {
        FlutterLoader flutterLoader = io.flutter.FlutterInjector.instance().flutterLoader;
        flutterLoader.entry.bundle = "flutter_assets";
        flutterLoader.ready = true;
        this.dartExecutor = new DartRunner(new FlutterJNI(), context.getAssets(), nextEngineId.getAndIncrement());
    }
}
