package f7;

/** Stand-in for Flutter's PluginRegistry.RequestPermissionsResultListener. */
public interface s_2 {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
