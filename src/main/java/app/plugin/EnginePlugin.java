package app.plugin;

/**
 * Implemented by plugins that need a hook when they are attached to an engine.
 */
public interface EnginePlugin {
  /** Called when the plugin is attached to an engine. */
  void onAttachedToEngine(EngineBinding binding);
}
