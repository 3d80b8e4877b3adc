package f7;

/** Stand-in for Flutter's PluginRegistry.RequestPermissionsResultListener (onRequestPermissionsResult is a). */
public interface s_2 {
    boolean a(int requestCode, String[] permissions, int[] grantResults);
}
