/*
 * Adapts three callback styles onto one Flutter MethodChannel.Result: a location callback, a Task
 * completion and an error-code callback. Each one replies straight to the waiting Dart call. A
 * Result accepts a single reply, so only one of them should fire per instance.
 */
package app.ble.task;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.MethodChannel;

import state.ErrorCodes;

public final class LocationCallbackAdapter implements OnCompleteListener, x0.a_2, y0.m_2 {
    public final MethodChannel.Result callback;
    public final int kind;

    public LocationCallbackAdapter(MethodChannel.Result callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void a(Location location) {
        // The Location is converted by z4.b_2.R, and that value is returned as the success result.
        callback.success(z4.b_2.R(location));
    }

    @Override
    public void onComplete(Task task) {
        // A failed task still answers with success, using a null result rather than an error.
        String token = null;
        if (task.isSuccessful()) {
            token = (String) task.getResult();
        }
        callback.success(token);
    }

    @Override
    public void onError(int errorCode) {
        // Both branches fail the call with the code and description that ErrorCodes derives from
        // the numeric error, so kind does not change the reply.
        switch (kind) {
            case 2:
                {
                    String message = ErrorCodes.errorDescription(errorCode);
                    String code = ErrorCodes.errorCode(errorCode);
                    callback.error(code, message, null);
                    return;
                }
            default:
                {
                    String message = ErrorCodes.errorDescription(errorCode);
                    String code = ErrorCodes.errorCode(errorCode);
                    callback.error(code, message, null);
                    return;
                }
        }
    }
}
