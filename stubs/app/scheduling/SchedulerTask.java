/*
 * Only holds the arguments; datatransport's section persists and schedules the event.
 */
package app.scheduling;

import app.transport.EventMessage;
import app.transport.TransportContext;

/** Stand-in for Google datatransport's scheduling critical section (a kind class); compile-only. */
public final class SchedulerTask {
    public final EventScheduler scheduler;
    public final TransportContext transportContext;
    public final EventMessage event;
    public final int kind;

    public SchedulerTask(EventScheduler scheduler, TransportContext transportContext, EventMessage event, int kind) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.event = event;
        this.kind = kind;
    }
}
