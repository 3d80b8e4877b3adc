/*
 * Tests broadcast playback and the phone alarm through the bridge, using Robolectric's media
 * player, audio manager and vibrator shadows. A broadcast plays a cache file under an id the
 * caller chooses. The call returns a map with the outcome, while start, end and failure events go
 * to the Dart side. The bridge keeps the current player and id until playback ends, fails or is
 * stopped. The alarm keeps one looping player and a repeating vibration until stopped; stopping
 * also writes a frame to a connected watch.
 */
package app.ble.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import id.co.cyvafen.flutter_sw_halal_pendamping.PendampingApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** Broadcast audio (putarSiaran, siaranSedangDiputar, hentikanSiaran) and the phone alarm (app.task.PhoneAlarmTask kind 6). */
@RunWith(RobolectricTestRunner.class)
public class PhoneAudioTest extends WatchTestBase {
    /** A broadcast file of the given length in the cache, known to the media player. */
    private String broadcast(String name, int millis) throws IOException {
        // The file needs real bytes on disk, while the registered MediaInfo gives the shadow
        // player its duration and a preparation delay of 0. That lets playback start and finish
        // without decoding.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file.getPath();
    }

    private Object play(String path, String id) {
        // The watch MAC is fixed; the tests vary only the path and the id.
        return dart.call("putarSiaran", Map.of("path", path, "id", id, "macJam", "AA:BB:CC:DD:EE:01")).result;
    }

    @Test
    public void aFilePlaysToTheEndUnderItsId() throws IOException {
        // rute is empty when no other Bluetooth output is present.
        assertEquals(Map.of("id", "s1", "diputar", true, "rute", ""), play(broadcast("s1.mp3", 3000), "s1"));
        assertEquals("s1 rute=", dart.last("siaranDiputar"));
        assertEquals("s1", dart.call("siaranSedangDiputar", null).result);
        // Advancing 3000 ms of simulated time reaches the end of the 3000 ms file. That sends
        // siaranSelesai and clears the current id.
        DartSide.wait(3000);
        assertEquals("s1", dart.last("siaranSelesai"));
        assertNull(dart.call("siaranSedangDiputar", null).result);
    }

    @Test
    public void anotherBluetoothOutputIsTheRoute() throws IOException {
        AudioDeviceInfo earbuds = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
        // An A2DP output among the devices makes the route bluetooth_lain, in both the returned
        // map and the siaranDiputar event.
        shadowOf(app.getSystemService(AudioManager.class)).setOutputDevices(List.of(earbuds));
        assertEquals(Map.of("id", "s2", "diputar", true, "rute", "bluetooth_lain"), play(broadcast("s2.mp3", 3000), "s2"));
        assertEquals("s2 rute=bluetooth_lain", dart.last("siaranDiputar"));
    }

    @Test
    public void aPlayerErrorIsReportedAndStopEndsPlayback() throws IOException {
        play(broadcast("s3.mp3", 60000), "s3");
        MediaPlayer player = PendampingApplication.watchBridge.broadcastPlayer;
        // The listener's what and extra values appear in siaranGagal as given (MEDIA_ERROR_UNKNOWN
        // is 1), and the player is released, reaching END.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertEquals("s3 what=1 extra=-1004", dart.last("siaranGagal"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        play(broadcast("s4.mp3", 60000), "s4");
        player = PendampingApplication.watchBridge.broadcastPlayer;
        // Stopping releases the player and sends no siaranSelesai, which only a finished playback
        // produces.
        assertNull(dart.call("hentikanSiaran", null).errorCode);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(dart.call("siaranSedangDiputar", null).result);
        assertNull(dart.last("siaranSelesai"));
    }

    @Test
    public void aMissingFileOrASilentRingerIsRefusedWithItsReason() throws IOException {
        // A path with no file is refused with its reason before any playback starts.
        assertEquals(Map.of("id", "s5", "diputar", false, "alasan", "berkas_tidak_ada"),
                play(new File(app.getCacheDir(), "none.mp3").getPath(), "s5"));
        String path = broadcast("s6.mp3", 3000);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Vibrate and silent ringer modes both refuse with the same reason, and no playback event
        // is sent.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(Map.of("id", "s6", "diputar", false, "alasan", "senyap"), play(path, "s6"));
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals(Map.of("id", "s6", "diputar", false, "alasan", "senyap"), play(path, "s6"));
        assertNull(dart.last("siaranDiputar"));

        // a file the player cannot open: the refusal releases the player it made
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        List<MediaPlayer> created = new ArrayList<>();
        // The listener records every player made from here on, so the first entry is the one built
        // for s7, which has no registered media info.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        File unknown = new File(app.getCacheDir(), "s7.mp3");
        Files.write(unknown.toPath(), new byte[]{1});
        assertEquals(false, ((Map) play(unknown.getPath(), "s7")).get("diputar"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
    }

    @Test
    public void theAlarmLoopsAndVibratesUntilStopped() {
        // Registering the default alarm ringtone URI gives the alarm a sound; the last test leaves
        // it unregistered to reach the vibration-only path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        WatchBridge bridge = PendampingApplication.watchBridge;
        dart.call("testPhoneAlarm", null);
        assertEquals("playing", dart.last("phoneAlarmState"));
        MediaPlayer player = bridge.alarmPlayer;
        assertTrue(player.isPlaying() && player.isLooping());
        assertEquals(AudioAttributes.USAGE_ALARM, shadowOf(player).getAudioAttributes().getUsage());
        Vibrator vibrator = bridge.getVibrator();
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern is a 0 ms delay, 800 ms on and 400 ms off. Repeat index 0 restarts it from
        // the beginning until the vibration is cancelled.
        assertArrayEquals(new long[]{0, 800, 400}, shadowOf(vibrator).getPattern());
        assertEquals(0, shadowOf(vibrator).getRepeat());
        dart.call("testPhoneAlarm", null);
        assertSame("a second test while it sounds starts nothing", player, bridge.alarmPlayer);

        // Stopping releases the player, cancels the vibration and reports stopped.
        dart.call("stopPhoneAlarm", null);
        assertEquals("stopped", dart.last("phoneAlarmState"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void withoutAnAlarmSoundItOnlyVibratesAndStopAlsoSilencesTheWatch() {
        // connect() lets the stop frame reach the watch sim.
        connect();
        dart.call("testPhoneAlarm", null);
        assertEquals("vibrating", dart.last("phoneAlarmState"));
        assertTrue(shadowOf(PendampingApplication.watchBridge.getVibrator()).isVibrating());
        dart.call("stopPhoneAlarm", null);
        assertEquals("stopped", dart.last("phoneAlarmState"));
        List<byte[]> frames = frames();
        // The last frame written is the six-byte frame that stopPhoneAlarm sends to the watch; the
        // fourth byte, 06, is its length.
        assertEquals("FE EA 10 06 62 FF", WatchSim.hex(frames.get(frames.size() - 1)));
    }
}
