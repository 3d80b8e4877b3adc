package watchface;

import transfer.TransferInitiator;

/** Owns the receiver of a LORDANIX transfer's broadcasts and knows the transfer they report on. */
public final class WatchFaceObserver {
    public WatchFaceReceiver receiver;
    public TransferInitiator initiator;
}
