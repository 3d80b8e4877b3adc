/*
 * Reacts to the end of broadcast playback by sending the siaranSelesai event with the stored
 * source id, then calling stopBroadcast on the bridge.
 */
package app.ble.task;

import android.media.MediaPlayer;

/** onCompletion pemutar siaran: kirim event lalu hentikan pemutar. */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final WatchBridge service;
    /**
     * This id is the value sent with the event.
     */
    public final String sourceId;

    public CompletionListener(WatchBridge service, String sourceId) {
        this.service = service;
        this.sourceId = sourceId;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        String id = sourceId;
        WatchBridge s = service;
        s.sendEvent("siaranSelesai", id);
        s.stopBroadcast();
    }
}
