package ui;

import android.app.Activity;
import android.os.Bundle;

import host.EngineHolder;
import io.flutter.plugin.common.PluginRegistry;

import io.flutter.plugin.platform.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flutter's FlutterActivity. It attaches to the engine cached under
 * "sw_halal_pendamping_engine" (the getCachedEngineId role) and forwards permission results to the
 * registered listeners (the plugin registry's role). There is no FlutterView.
 */
public class BaseActivity extends Activity {
    /**
     * The engine id is fixed here, whereas FlutterActivity gets it from getCachedEngineId(), which
     * by default reads the launch intent.
     */
    public static final String CACHED_ENGINE_ID = "sw_halal_pendamping_engine";

    public EngineHolder engine;
    public final List<PluginRegistry.RequestPermissionsResultListener> permissionResultListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineHolder cached = h_2.b == null ? null : (EngineHolder) h_2.b.a.get(CACHED_ENGINE_ID);
        if (cached == null) {
            throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '"
                    + CACHED_ENGINE_ID + "'");
        }
        engine = cached;
    }

    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        if (!permissionResultListeners.contains(listener)) permissionResultListeners.add(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionResultListeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
