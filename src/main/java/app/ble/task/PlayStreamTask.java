/*
 * Starts playback of a file for one broadcast and answers the Flutter callback with a result map.
 * It first stops any broadcast held by the bridge. It then prepares and starts a new MediaPlayer
 * wired to CompletionListener and ErrorListener, and records the player and source id on the
 * bridge. Finally it checks which Bluetooth output is active and marks the route when that output
 * is not the watch.
 */
package app.ble.task;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;

/** Memutar siaran dari berkas, mendeteksi rute Bluetooth, lalu membalas hasilnya ke callback. */
public final class PlayStreamTask implements Runnable {

    public final WatchBridge service;
    public final String path;
    public final String sourceId;
    public final AudioManager audioManager;
    public final String bluetoothAddress;
    public final HashMap result;
    public final MethodChannel.Result callback;

    public PlayStreamTask(WatchBridge service, String path, String sourceId, AudioManager audioManager,
                          String bluetoothAddress, HashMap result, MethodChannel.Result callback) {
        this.service = service;
        this.path = path;
        this.sourceId = sourceId;
        this.audioManager = audioManager;
        this.bluetoothAddress = bluetoothAddress;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void run() {
        WatchBridge s = service;
        String path = this.path;
        String sourceId = this.sourceId;
        AudioManager audioManager = this.audioManager;
        String bluetoothAddress = this.bluetoothAddress;
        HashMap result = this.result;
        MethodChannel.Result callback = this.callback;

        // This is called before the new player is created, so the bridge's previous broadcast is
        // stopped first.
        s.stopBroadcast();
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(path);
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mp.setOnCompletionListener(new CompletionListener(s, sourceId));
            mp.setOnErrorListener(new ErrorListener(s, sourceId));
            // prepare() is synchronous, so this thread blocks until the file is ready or an
            // exception reaches the outer catch.
            mp.prepare();
            mp.start();
            // The player is recorded on the bridge only after start succeeds; the outer catch
            // relies on this to tell an unowned player from one the bridge holds.
            s.broadcastPlayer = mp;
            s.playingId = sourceId;

            // deteksi rute: apakah audio keluar lewat perangkat Bluetooth selain jam
            String rute = "";
            if (audioManager != null) {
                try {
                    AudioDeviceInfo perangkat = null;
                    // Only the first A2DP or SCO output in the list is considered.
                    for (AudioDeviceInfo d : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                        int tipe = d.getType();
                        if (tipe == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                                || tipe == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                            perangkat = d;
                            break;
                        }
                    }
                    if (perangkat != null) {
                        // perangkat Bluetooth aktif: cocokkan alamatnya dengan alamat jam
                        boolean adalahJam = bluetoothAddress != null
                                && bluetoothAddress.equalsIgnoreCase(perangkat.getAddress());
                        // A null watch address counts as a mismatch. A Bluetooth output at any
                        // other address yields rute bluetooth_lain, while an output matching the
                        // watch address, ignoring case, leaves rute empty.
                        if (!adalahJam) {
                            rute = "bluetooth_lain";
                        }
                    }
                } catch (Throwable ignored) {
                    // deteksi rute gagal: rute tetap kosong
                }
            }
            // The route goes out both in this event and, below, in the result map.
            s.sendEvent("siaranDiputar", sourceId + " rute=" + rute);

            result.put("diputar", Boolean.TRUE);
            result.put("rute", rute);
        } catch (Throwable t) {
            // pemutar yang gagal dimulai dilepas; yang sudah dipegang bridge tetap
            if (mp != null && s.broadcastPlayer != mp) mp.release();
            // On failure the map carries diputar false and the exception message under alasan,
            // with no rute entry.
            result.put("diputar", Boolean.FALSE);
            result.put("alasan", "gagal: " + t.getMessage());
        }
        // selalu balas ke callback, berhasil maupun gagal
        callback.success(result);
    }
}
