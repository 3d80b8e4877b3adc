package app.task;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.ble.task.WatchBridge;

/**
 * A step posted to the main thread for the bridge; kind 6 sounds the phone alarm (find-phone and
 * testPhoneAlarm): the default alarm sound looping in the bridge's alarmPlayer, and vibration,
 * until stopPhoneAlarm.
 */
public final class PhoneAlarmTask implements Runnable {
    public final int kind;
    public final WatchBridge bridge;

    public PhoneAlarmTask(int kind, WatchBridge bridge) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (kind != 6) throw new IllegalStateException("PhoneAlarmTask kind " + kind);
        if (bridge.alarmPlayer != null) return;
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setDataSource(bridge.context, sound);
            player.setLooping(true);
            player.prepare();
            player.start();
            bridge.alarmPlayer = player;
        } catch (Exception e) {
            player.release();
        }
        Vibrator vibrator = bridge.getVibrator();
        if (vibrator != null) vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 800, 400}, 0));
        bridge.sendEvent("phoneAlarmState", bridge.alarmPlayer != null ? "playing" : "vibrating");
    }
}
