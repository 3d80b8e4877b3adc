/*
 * Boots the app process: it initialises auth, creates the shared watch bridge, builds a Flutter
 * engine and runs its Dart "main" entrypoint, then wires plugins and four channels to native
 * handlers. It then caches the engine under a fixed key and optionally starts the monitoring
 * service. Order matters: the bridge must exist before channels are given it, and channels are
 * opened on the messenger of the engine just started. The static bridge field is read later by the
 * activity and the push receiver, which rely on this method having run.
 */
package id.co.cyvafen.flutter_sw_halal_pendamping;

import android.app.Application;
import android.os.Trace;
import android.util.Log;

import auth.AuthManager;

import app.ble.task.AlertTypes;
import app.ble.task.WatchBridge;

import channel.AlertSink;

import dart.DartRunner;
import dart.EntrypointConfig;

import handlers.ChannelHandler;
import handlers.PushChannelHandler;

import host.EngineHolder;

import io.flutter.FlutterInjector;
import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.plugin.platform.h_2;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Objects;

import io.flutter.embedding.engine.loader.FlutterLoader;

import starter.ServiceStarter;

import trace.TraceLog;

/**
 * Application class: pasang jembatan [WatchBridge], jalankan Flutter engine,
 * daftarkan plugin dan kanal, simpan engine di cache, lalu nyalakan layanan pantau.
 *
 * @see WatchBridge
 * @see PushNadi
 * @see LayananPantau
 */
public final class PendampingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AuthManager.init(this);

        // Init WatchBridge untuk seluruh proses.
        watchBridge = new WatchBridge(this);

        EngineHolder flutterEngine = new EngineHolder(this, null, new PlatformViewsController());

        // Jalankan entrypoint Dart "main" secara eksplisit.
        DartRunner dartExecutor = flutterEngine.dartExecutor;
        FlutterLoader dartState = FlutterInjector.instance().flutterLoader;
        // The bundle path comes from the loader, so it must be initialised first; otherwise
        // process startup aborts with an AssertionError.
        if (!dartState.ready) {
            throw new AssertionError(
                    "DartEntrypoints can only be created once a FlutterEngine is created.");
        }
        String bundlePath = dartState.entry.bundle;
        EntrypointConfig entrypoint =
            new EntrypointConfig(bundlePath, "main");
        // Guards against running Dart twice on the same executor; a second attempt only logs a
        // warning.
        if (dartExecutor.executing) {
            Log.w("DartExecutor", "Attempted to run a DartExecutor that is already running.");
        } else {
            // Opens a trace section whose end is in the finally block, so the section is closed
            // even if the native call throws.
            TraceLog.begin("DartExecutor#executeDartEntrypoint");
            try {
                Objects.toString(entrypoint);
                dartExecutor.flutterJNI.runBundleAndSnapshotFromLibrary(
                    bundlePath, "main", null, dartExecutor.assetManager, null,
                    dartExecutor.engineId);
                // Set only after the native call returns, so a thrown error leaves the executor
                // marked as not executing.
                dartExecutor.executing = true;
            } finally {
                Trace.endSection();
            }
        }

        // Plugin lain.
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // MethodChannel notifikasi aplikasi Pendamping.
        BinaryMessenger bm = dartExecutor.messenger;
        // Channel names must match the ones the Dart side opens, or calls from Dart find no
        // handler.
        new AlertSink(bm, "id.co.cyvafen.flutter_sw_halal_pendamping/notifikasi", 1)
                .setMethodHandler(new ChannelHandler(7, this));

        // MethodChannel + EventChannel CRP probe.
        new AlertSink(bm, "id.co.cyvafen.crpprobe/method", 1).setMethodHandler(watchBridge);
        new AlertSink(bm, "id.co.cyvafen.crpprobe/events", 0).setStreamHandler(watchBridge);

        // MethodChannel push; disimpan di AlertTypes.
        AlertSink pushChannel =
            new AlertSink(bm, "id.co.cyvafen.nadisafar/push", 1);
        pushChannel.setMethodHandler(new PushChannelHandler(1));
        // Stored statically so code outside this method can reach the push channel later.
        AlertTypes.handle = pushChannel;

        // Daftarkan engine ke cache.
        String engineKey = "sw_halal_pendamping_engine";
        if (h_2.b == null) {
            h_2.b = new h_2(1);
        }
        h_2.b.a.put(engineKey, flutterEngine);

        // Nyalakan layanan pantau bila perlu.
        if (ServiceStarter.shouldRun(this)) {
            // Failures are caught and logged so a service that cannot start does not crash process
            // startup; catching Throwable covers errors as well as exceptions.
            try {
                ServiceStarter.start(this);
            } catch (Throwable err) {
                android.util.Log.w("SWHalalPendamping",
                        "gagal start layanan saat proses dibuat: " + err.getMessage());
            }
        }
    }

    /** Instance jembatan; diakses MainActivity & kanal Dart. */
    public static WatchBridge watchBridge;
}
