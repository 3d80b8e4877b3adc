/*
 * A Runnable that carries one of six small jobs, chosen by kind, with up to three arguments held
 * in payload, target and extra. The types of those arguments depend on the kind. run() casts the
 * fields back and then does one of these: reports an image conversion result (0), fails a pending
 * connection call (1), schedules a transport event on a registered backend (2), sends a label and
 * detail map to a bridge's event sink (3), lets a messaging service handle an intent (4), or loads
 * emoji font metadata (any other kind). If an argument's type does not match its kind, run() fails
 * with ClassCastException.
 */
package app.task;

import android.content.Intent;

import androidx.datastore.preferences.protobuf.k_2;

import app.common.Log2;

import app.call.FailureAction;
import app.call.Session;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertResult;

import app.convert.ConvertCallback;
import app.convert.ConvertTask;

import app.imaging.ConvertSession;

import app.scheduling.EventScheduler;
import app.scheduling.SchedulerTask;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import app.connection.Connection;
import app.connection.PendingCall;

import app.rpc.CallFailure;
import app.rpc.CallKey;
import app.rpc.CallOutcome;

import app.ble.task.WatchBridge;

import app.callback.ScheduleCallback;

import app.font.FontLoader;

import app.emoji.FontMetadataLoader;
import app.emoji.LoaderCallback;
import app.emoji.MetadataLoader;

import app.transport.EventMessage;
import app.transport.TransportContext;

import app.backend.Backend;

import app.backends.BackendImpl;

import app.tasks.Completer;

import app.provider.ResultKt;

public final class TaskRunnable implements Runnable {
    // selects which of the bundled tasks run() performs
    public final int kind;
    /**
     * First argument: a ConvertResult for kind 0, a Session for kind 1, an EventScheduler for kind
     * 2, a WatchBridge for kind 3, a FirebaseMessagingService for kind 4, and a FontLoader for any
     * other kind.
     */
    public final Object payload;
    /**
     * Second argument, in the same kind order: a ConvertCallback, a CallKey, a TransportContext,
     * the detail string, an Intent, or the Log2 used as the failure callback.
     */
    public final Object target;
    /**
     * Third argument, in the same kind order: the output string, a CallOutcome, an EventMessage,
     * the action string, a Completer, or the ThreadPoolExecutor handed to the metadata loader.
     */
    public final Object extra;
    // kind 2 only: told when the event cannot be scheduled
    public ScheduleCallback scheduleCallback;

    /**
     * Builds the kind 2 job.
     */
    public TaskRunnable(EventScheduler eventScheduler, TransportContext transportContext, ScheduleCallback scheduleCallback, EventMessage eventMessage) {
        kind = 2;
        payload = eventScheduler;
        target = transportContext;
        extra = eventMessage;
        this.scheduleCallback = scheduleCallback;
    }


    /**
     * The BmpConvert argument is not stored; only the result, the callback and the output reach
     * run().
     */
    public TaskRunnable(BmpConvert bmpConvert, ConvertResult result, ConvertCallback sub, String output) {
        kind = 0;
        payload = result;
        target = sub;
        extra = output;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ConvertResult result = (ConvertResult) payload;
                ConvertCallback sub = (ConvertCallback) target;
                String output = (String) extra;
                Objects.toString(result);
                Locale locale = Locale.ENGLISH;
                // A result code above zero counts as success, and the callback gets the output.
                // Zero or below gives the callback null and false.
                if (result.result > 0) {
                    sub.onResult(output, true);
                } else {
                    sub.onResult(null, false);
                }
                boolean isSuccess = result.result > 0;
                // state decides the type of the initiator: 0 means a ConvertTask, and any other
                // value means a ConvertSession. Both follow the same steps.
                switch (sub.state) {
                    case 0:
                        Log2.info("onStop: " + result + "output = " + output);
                        ConvertTask manager = (ConvertTask) sub.initiator.get();
                        // If the initiator is no longer available, nothing more is done with this
                        // result.
                        if (manager == null) return;
                        // On success the output is added to outputs and flush is called; on
                        // failure finish(1) is called instead.
                        if (isSuccess) {
                            manager.outputs.add(output);
                            manager.flush();
                        } else {
                            manager.finish(1);
                        }
                        break;
                    default:
                        Log2.info("onStop: " + result + ", output = " + output);
                        ConvertSession session = (ConvertSession) sub.initiator.get();
                        if (session == null) {
                            Log2.warn("onConvertComplete: initator is null");
                            return;
                        }
                        if (isSuccess) {
                            session.outputs.add(output);
                            session.flush();
                        } else {
                            session.finish(1);
                        }
                        break;
                }
                break;
            case 1:
                Session session = (Session) payload;
                CallKey resolvedCallback = (CallKey) target;
                CallOutcome callOutcome = (CallOutcome) extra;
                Connection connection = session.connection;
                Throwable callfailure = ((CallFailure) callOutcome).cause;
                PendingCall pendingCall = connection.pendingCall;
                // only the call that is still pending gets failed
                if (pendingCall != null && resolvedCallback == pendingCall.key) {
                    // The pending slot is cleared before closeCall, so the connection no longer
                    // refers to the call being closed.
                    connection.pendingCall = null;
                    Connection.closeCall(connection, pendingCall, false, callfailure, new FailureAction(4, connection, callfailure), 2);
                }
                break;
            case 2:
                EventScheduler es = (EventScheduler) payload;
                TransportContext cd = (TransportContext) target;
                String name = cd.name;
                EventMessage eventMessage = (EventMessage) extra;
                Logger logger = EventScheduler.LOGGER;
                try {
                    // The backend is looked up by the name of the transport context.
                    Backend backend = es.backendRegistry.get(name);
                    // An unknown name is passed to scheduleCallback as an IllegalArgumentException
                    // carrying the same message that is logged.
                    if (backend == null) {
                        String message = "Transport backend '" + name + "' is not registered";
                        logger.warning(message);
                        scheduleCallback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        // The backend first decorates the message, which is then handed to a
                        // SchedulerTask that runs under the scheduler's guard.
                        EventMessage decorated = ((BackendImpl) backend).decorate(eventMessage);
                        es.guard.runLocked(new SchedulerTask(es, cd, decorated, 0));
                    }
                } catch (Exception e) {
                    // Exceptions thrown during lookup or scheduling are only logged, and
                    // scheduleCallback is not called for them.
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                break;
            case 3:
                WatchBridge aw = (WatchBridge) payload;
                String action = (String) extra;
                String detail = (String) target;
                // If there is no event sink, the event is dropped without notice.
                if (aw.eventSink != null) {
                    Map<String, Object> event = new HashMap<>();
                    // label holds the action read from extra, and detail holds the string read
                    // from target.
                    event.put("label", action);
                    event.put("detail", detail);
                    aw.eventSink.success(event);
                }
                break;
            case 4:
                FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) payload;
                Intent intent = (Intent) target;
                Completer completer = (Completer) extra;
                // The finally block completes the completer with null even when handleIntent
                // throws; the exception still propagates out of run().
                try {
                    firebaseMessagingService.handleIntent(intent);
                } finally {
                    completer.complete(null);
                }
                break;
            default:
                FontLoader fontLoader = (FontLoader) payload;
                Log2 callback = (Log2) target;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) extra;
                try {
                    final k_2 maybeRequest = ResultKt.fetchProvider(fontLoader.context);
                    // A missing provider is turned into an exception so that it takes the same
                    // failure path as any other error below.
                    if (maybeRequest == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader mhandler = (FontMetadataLoader) maybeRequest.b;
                    // The executor is set under the loader's lock before load is started.
                    synchronized (mhandler.lock) {
                        mhandler.executor = executor;
                    }
                    ((MetadataLoader) maybeRequest.b).load(new LoaderCallback(callback, executor));
                } catch (Throwable throwable) {
                    // Any failure, including the missing provider, is reported to the callback,
                    // and the executor is then shut down.
                    callback.onFailure(throwable);
                    executor.shutdown();
                }
                break;
        }
    }

    /**
     * Used for kind 1, kind 4 and the font-loading default. The argument types must match what
     * run() casts for the given kind.
     */
    public TaskRunnable(Object payload, Object target, Object extra, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The action goes into extra and the detail into target, which is the order in which case 3
     * reads them.
     */
    public TaskRunnable(WatchBridge watchBridge, String action, String detail) {
        kind = 3;
        payload = watchBridge;
        extra = action;
        target = detail;
    }
}
