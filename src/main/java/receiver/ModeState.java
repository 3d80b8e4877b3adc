package receiver;

/** Sync gate: syncing while a sync holds outgoing messages back; received once its data came. */
public final class ModeState {
    public boolean received;
    public boolean syncing;
}
