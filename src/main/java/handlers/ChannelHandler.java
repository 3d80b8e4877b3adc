package handlers;

import android.content.Context;

import id.co.cyvafen.flutter_sw_halal_pendamping.PendampingApplication;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's notification channel (…/notifikasi): tampilkanNotifikasi (channel, id, judul, isi)
 * shows a local notification the way the bridge's call of that name does; other calls are not
 * implemented.
 */
public final class ChannelHandler implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final Context context;

    public ChannelHandler(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("tampilkanNotifikasi".equals(call.method)) {
            PendampingApplication.watchBridge.onMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }
}
