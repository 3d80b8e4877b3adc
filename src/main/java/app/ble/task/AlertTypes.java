/*
 * Shares a settable alert sink and an immutable watched-type set holding only "alert".
 */
package app.ble.task;

import channel.AlertSink;

import java.util.Collections;
import java.util.Set;

public abstract class AlertTypes {
    public static final Set watchedTypes;
    public static AlertSink handle;

    static {
        watchedTypes = Collections.singleton("alert");
    }
}
