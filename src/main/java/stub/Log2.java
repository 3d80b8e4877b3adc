package stub;

import app.ble.task.LocationCallbackAdapter;

import com.google.firebase.messaging.FirebaseMessaging;
import io.flutter.plugin.common.MethodCall;

/**
 * The push channel's handler (id.co.cyvafen.nadisafar/push): ambilToken answers with the current
 * push token (null while none has arrived); other calls are not implemented.
 */
public final class Log2 implements f7.o_2 {
    public final int kind;

    public Log2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, e7.j_2 result) {
        if ("ambilToken".equals(call.method)) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new LocationCallbackAdapter(result, kind));
        } else {
            result.notImplemented();
        }
    }
}
