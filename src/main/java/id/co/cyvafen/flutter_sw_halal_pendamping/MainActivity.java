/*
 * Links the process-wide watch bridge to whichever activity instance is visible: onStart hands it
 * this activity and registers it for permission results. onStop detaches only if the bridge still
 * points here, so a newer activity that started earlier is not cleared.
 */
package id.co.cyvafen.flutter_sw_halal_pendamping;

import app.ble.task.WatchBridge;

import ui.BaseActivity;

public final class MainActivity extends BaseActivity {

    public static final int RESERVED_CODE = 0;

    @Override
    public void onStart() {
        super.onStart();
        WatchBridge watchBridge = PendampingApplication.watchBridge;
        if (watchBridge != null) { watchBridge.mainActivity = this; addRequestPermissionsResultListener(watchBridge); }
    }

    @Override
    public void onStop() {
        WatchBridge watchBridge = PendampingApplication.watchBridge;
        if (watchBridge != null && watchBridge.mainActivity == this) watchBridge.mainActivity = null;
        super.onStop();
    }
}
