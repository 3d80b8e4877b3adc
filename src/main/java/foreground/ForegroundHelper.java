package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** API 29+ start of the monitoring service in the foreground, with the types its manifest entry declares. */
public final class ForegroundHelper {
    private static final int NOTIFICATION_ID = 4301;

    public static void startForeground(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
