package io.flutter.plugin.platform;

/** Stand-in for Flutter's PlatformViewsController (the FlutterEngine constructor argument); there are no platform views in this build. */
public final class PlatformViewsController {
}
