package app.plugin;

/** Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding (compile-only: nothing in the app reaches it). */
public class EngineBinding {
}
