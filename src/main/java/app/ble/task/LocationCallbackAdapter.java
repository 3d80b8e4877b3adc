package app.ble.task;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.MethodChannel;

import state.ErrorCodes;

public final class LocationCallbackAdapter implements OnCompleteListener, x0.a_2, y0.m_2 {
    public final MethodChannel.Result callback;
    public final int kind;

    public LocationCallbackAdapter(MethodChannel.Result a, int b) {
        this.kind = b;
        this.callback = a;
    }

    @Override
    public void a(Location a) {
        callback.success(z4.b_2.R(a));
    }

    @Override
    public void onComplete(Task a) {
        String s = null;
        if (a.isSuccessful()) {
            s = (String) a.getResult();
        }
        callback.success(s);
    }

    @Override
    public void onError(int a) {
        switch (kind) {
            case 2:
                {
                    String s2 = ErrorCodes.errorDescription(a);
                    String s = ErrorCodes.errorCode(a);
                    callback.error(s, s2, null);
                    return;
                }
            default:
                {
                    String s2 = ErrorCodes.errorDescription(a);
                    String s = ErrorCodes.errorCode(a);
                    callback.error(s, s2, null);
                    return;
                }
        }
    }
}
