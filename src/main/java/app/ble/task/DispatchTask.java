package app.ble.task;

import io.flutter.plugin.common.MethodChannel;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runnable gabungan dispatch: balasan sekali jalan lewat handler, atau penerusan emit ke sink. */
public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object owner;        // WatchBridge (kind 0) atau LocationSink
    public final Serializable flagOrText; // AtomicBoolean (kind 0) / String
    public final Object listenerOrName;   // LocationSink / String
    public final Object payload;          // HashMap atau payload event

    public DispatchTask(Object owner, Serializable flagOrText, Object listenerOrName,
                        Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flagOrText = flagOrText;
        this.listenerOrName = listenerOrName;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            // balas hanya sekali: flag dipasang atomik sebelum posting ke handler
            case 0: {
                WatchBridge s = (WatchBridge) owner;
                AtomicBoolean done = (AtomicBoolean) flagOrText;
                MethodChannel.Result result = (MethodChannel.Result) listenerOrName;
                HashMap payload = (HashMap) this.payload;
                if (done.compareAndSet(false, true)) {
                    s.handler.post(new app.task.DispatchTask(8, result, payload));
                }
                return;
            }
            // teruskan emit ke delegate sink
            default: {
                MethodChannel.Result sink = (MethodChannel.Result) owner;
                String event = (String) flagOrText;
                String target = (String) listenerOrName;
                ((MethodChannel.Result) sink.delegate).error(event, target, payload);
            }
        }
        return;
    }
}
