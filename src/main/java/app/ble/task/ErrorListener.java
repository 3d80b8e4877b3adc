/*
 * Reports a broadcast playback failure as a siaranGagal event carrying the source id and the
 * MediaPlayer what and extra codes, then stops the broadcast.
 */
package app.ble.task;

import android.media.MediaPlayer;

/** onError pemutar siaran: what/extra ikut ke event. */
public final class ErrorListener implements MediaPlayer.OnErrorListener {

    public final WatchBridge service;
    public final String sourceId;

    public ErrorListener(WatchBridge service, String sourceId) {
        this.service = service;
        this.sourceId = sourceId;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        WatchBridge s = service;
        s.sendEvent("siaranGagal", sourceId + " what=" + what + " extra=" + extra);
        s.stopBroadcast();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
