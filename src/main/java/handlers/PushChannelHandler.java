package handlers;

import app.ble.task.LocationCallbackAdapter;

import com.google.firebase.messaging.FirebaseMessaging;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The push channel's handler (id.co.cyvafen.nadisafar/push): ambilToken answers with the current
 * push token (null while none has arrived); other calls are not implemented.
 */
public final class PushChannelHandler implements MethodChannel.MethodCallHandler {
    public final int kind;

    public PushChannelHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("ambilToken".equals(call.method)) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new LocationCallbackAdapter(result, kind));
        } else {
            result.notImplemented();
        }
    }
}
