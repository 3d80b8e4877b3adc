package io.flutter.plugin.common;

/** Stand-in for Flutter's PluginRegistry, for its nested listener type only. */
public interface PluginRegistry {

    /** Stand-in for PluginRegistry.RequestPermissionsResultListener. */
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
