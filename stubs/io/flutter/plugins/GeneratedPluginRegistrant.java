package io.flutter.plugins;

import host.EngineHolder;

/**
 * Stand-in for the Flutter tool's generated plugin registrant. No Flutter plugins are part of this
 * build, so it registers nothing; the app's own channels are opened by PendampingApplication.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(EngineHolder flutterEngine) {
    }
}
