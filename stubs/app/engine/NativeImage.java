package app.engine;

/** Stand-in for the Flutter engine's image-header listener holding the native image generator (compile-only). */
public class NativeImage {
    public long handle;
}
