/*
 * Connects a Flutter method channel and event stream to a Bluetooth LE smartwatch session, and to
 * phone-side features such as runtime permissions, scanning, notifications, audio playback, a
 * phone alarm, settings screens and a background service. onMethodCall routes each method name.
 * Most watch commands pass through runWithTimeout, which answers the Dart call as soon as the
 * command is issued and arms a main-thread watchdog keyed by an event name; any later sendEvent on
 * that same name cancels the watchdog. connect builds the GATT callback, its read and command
 * handlers and the client that groups them, then setConnected(true) attaches reporter objects to
 * those handlers, while disconnect clears the client and device holder and reports the change
 * once. The two watch-face image sends refuse to run until layout or photo-face info has been
 * stored in fields.
 */
package app.ble.task;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.task.PhoneAlarmTask;

import adapter.AdapterHolder;
import ble.BleManager;
import app.util.MultiTaskHelper;
import app.enums.EnumCodes;
import builder.PacketBuilder;
import logging.Log2;
import connect.ConnectParams;
import delay.DelayedTask;
import app.bluetooth.DeviceHolder;
import app.bluetooth.BleGattCallback;
import enumsupport.OrdinalRange;
import app.task.TaskRunnable;
import gatt.GattHolder;
import app.device.data.BatteryState;
import app.watch.model.DailyRecord;
import app.watch.model.MultiTypeInfo;
import model.PhotoWatchFaceInfo;
import app.watch.model.SleepInfo;
import app.watch.model.HeartRateInfo;
import app.watch.model.WatchFaceBackgroundInfo;
import app.watch.model.WatchFaceLayoutDetailInfo;
import app.device.protocol.GattReadHandler;
import app.device.protocol.WatchCommandHandler;
import app.device.protocol.GattTask;
import app.device.protocol.PayloadUtils;
import app.device.protocol.GattNotifier;
import app.bluetooth.BleScanner;
import app.scanning.ScanListener;
import session.SessionHolder;
import sorting.LabelComparator;
import state.AppState;
import util.PlatformUtils;
import state.Tier;
import config.ProtocolHolder;
import app.scheduler.MainHandler;
import starter.ServiceStarter;

import id.co.cyvafen.flutter_sw_halal_pendamping.LayananPantau;
import id.co.cyvafen.flutter_sw_halal_pendamping.MainActivity;
import id.co.cyvafen.flutter_sw_halal_pendamping.PendampingApplication;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import scan.ScanResultHandler;

/**
 * One object serves three Flutter roles: method calls come in, events go out through the stream,
 * and permission-dialog results come back from the host activity. The host must register it for
 * all three. It must also set mainActivity for the flows that show dialogs; without an activity,
 * those flows either report no_activity or start screens from the application context.
 */
public final class WatchBridge implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler, PluginRegistry.RequestPermissionsResultListener {

    /**
     * Bound to the main looper, so event delivery, every reply watchdog, the connection timeout
     * and the bluetooth-audio deadline all run in posting order on the UI thread, whatever thread
     * posted them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Application context taken in the constructor, so system-service lookups and activity starts
     * outlive any single activity.
     */
    public final Context context;
    /**
     * Assigned by onListen and set back to null by onCancel, so it is null whenever no Dart
     * listener is attached to the event stream.
     */
    public EventChannel.EventSink eventSink;
 
    /**
     * Set by connect right after the GATT connection is opened and set to null by disconnect.
     * runWithTimeout and the watch-face sends check it first and answer NOT_CONNECTED while it is
     * null.
     */
    public MultiTaskHelper watchClient;
    /**
     * Assigned from outside. While it is null, requestPermissions reports no_activity,
     * requestBackgroundLocation returns early and startActivitySafely falls back to the
     * application context.
     */
    public MainActivity mainActivity;
    /**
     * Created lazily; read it through getBleManager so the first use builds it.
     */
    public BleManager bleManager;
    /**
     * Maps an event name to its armed watchdog. cancelTimeout is called before each put, so a name
     * never has more than one watchdog pending.
     */
    public final HashMap<String, Runnable> pendingTimeouts = new HashMap<>();

    /**
     * Keeps only the application context; every other field starts null, false or zero until
     * connect, onListen or the host fills it.
     */
    public WatchBridge(PendampingApplication application) {
        this.context = application.getApplicationContext();
    }

    /**
     * Renders a heart-rate record as one text line. A null record gives the fixed zero line, which
     * has no allDay field, and a null entry in the list is written as 0.
     */
    public static String formatHeartRate(WatchBridge bridge, HeartRateInfo record) {
        if (record == null) {
            return "start=0 interval=0 values=[]";
        }
        StringBuilder builder = new StringBuilder();
        // The list is cast to List<Integer> without a check, so a non-Integer element throws
        // ClassCastException here. Example: entries 60, null, 75 become values=[60,0,75].
        for (Integer value : (List<Integer>) record.heartRateList) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(value == null ? 0 : value.intValue());
        }
        return "start=" + record.startTime + " interval=" + record.timeInterval + " allDay=" + record.isAllDay
                + " values=[" + builder + "]";
    }

    /**
     * Renders a daily record's values list as an rri=[...] line. The record itself must not be
     * null because its fields are read directly. A null list gives empty brackets and a null date
     * gives 0.
     */
    public static String formatRriDetail(WatchBridge bridge, DailyRecord record) {
        StringBuilder builder = new StringBuilder();
        ArrayList rri = record.values;
        if (rri != null) {
            for (int index = 0; index < rri.size(); index++) {
                // Each element is cast to Integer. A null element prints as 0, so for example
                // [800,null,790] becomes rri=[800,0,790].
                Integer value = (Integer) rri.get(index);
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value == null ? 0 : value.intValue());
            }
        }
        Date date = record.date;
        return "waktu=" + (date == null ? 0L : date.getTime()) + " level=" + record.type
                + " rri=[" + builder + "]";
    }

    /**
     * A null sleep record gives the literal text null. Otherwise every field, details included,
     * goes through string concatenation, so details prints via its own toString.
     */
    public static String formatDailyStat(WatchBridge bridge, SleepInfo sleep) {
        if (sleep == null) {
            return "null";
        }
        return "date=" + sleep.date + " total=" + sleep.totalTime + " restful=" + sleep.restfulTime + " light=" + sleep.lightTime
                + " sober=" + sleep.soberTime + " rem=" + sleep.remTime + " details=" + sleep.details;
    }

    /**
     * Turns a file-transfer error code into a label. For example, 3 gives FILE_CRC_ERROR. Codes 0,
     * negative numbers and anything above 5 all give UNKNOWN.
     */
    public static String fileErrorName(WatchBridge bridge, int code) {
        switch (code) {
            case 1:
                return "FILE_NULL";
            case 2:
                return "FILE_TIMEOUT";
            case 3:
                return "FILE_CRC_ERROR";
            case 4:
                return "FILE_TRANS_ERROR";
            case 5:
                return "FILE_TRANS_CANCEL";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * A missing or null argument gives the fallback. An argument of another type is not converted:
     * the cast throws ClassCastException to the caller.
     */
    public static boolean boolArgOrDefault(MethodCall call, String key, boolean fallback) {
        Boolean value = (Boolean) call.argument(key);
        if (value == null) {
            return fallback;
        }
        return value;
    }

    /**
     * Same rule as boolArgOrDefault. A value that Flutter's codec delivers as a Long, or as any
     * non-Integer type, throws ClassCastException instead of falling back.
     */
    public static int intArgOrDefault(MethodCall call, String key, int fallback) {
        Integer value = (Integer) call.argument(key);
        if (value == null) {
            return fallback;
        }
        return value;
    }

    /**
     * Null or missing gives the fallback; an empty string is returned as it is, not replaced.
     */
    public static String stringArgOrDefault(MethodCall call, String key, String fallback) {
        String value = (String) call.argument(key);
        if (value == null) {
            return fallback;
        }
        return value;
    }

    // Index is clamped into the range of the available values.
    public static int clampedEnumValue(int index) {
        // Negative indexes become 0 and indexes past the end take the last element. Example: if
        // the array holds 5 values, index -2 reads values[0] and index 9 reads values[4]. The
        // array must not be empty, or values[-1] would throw.
        int[] values = OrdinalRange.of(7);
        if (index < 0) {
            index = 0;
        }
        return values[index >= values.length ? values.length - 1 : index];
    }

    /**
     * Joins any list into the start/interval/values line used for series events. Example: start
     * 100, interval 5 and values [70,null,72] give start=100 interval=5 values=[70,0,72]. A null
     * list gives values=[].
     */
    public static String formatSeriesValues(long start, int interval, List values) {
        StringBuilder builder = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                if (value == null) {
                    value = 0;
                }
                builder.append(value);
            }
        }
        return "start=" + start + " interval=" + interval + " values=[" + builder + "]";
    }

    /**
     * Cancels any watchdog armed under this channel name first, then posts the delivery to the
     * main looper. A reply event with the same name as a pending command therefore stops that
     * command's timeout.
     */
    public final void sendEvent(String channel, String value) {
        this.cancelTimeout(channel);
        handler.post(new TaskRunnable(this,channel,value));
    }

    /**
     * Built on first use from the application context and reused afterwards; not synchronized, so
     * it relies on being called from the main thread.
     */
    public final BleManager getBleManager() {
        if (bleManager == null) {
            bleManager = BleManager.from(this.context);
        }
        return bleManager;
    }

    // Fails with NOT_CONNECTED without a watch; otherwise runs the command with a reply timeout registered under eventName.
    @SuppressWarnings("deprecation")
    public final void runWithTimeout(String eventName, MethodChannel.Result result, long timeoutMs, Completion completion){
        // Without a client the call fails at once and no watchdog is armed.
        if (this.watchClient == null) {
            result.error("NOT_CONNECTED", eventName + " dibatalkan - belum connect", null);
            return;
        }
        // The _sent event is emitted before the command runs, so the Dart side sees it even if the
        // command then throws.
        sendEvent("_sent", eventName);
        // A second call under the same event name drops the first call's watchdog. Series queries
        // that share a name, such as the three heartRateSeries commands, therefore keep only the
        // newest timeout.
        cancelTimeout(eventName);
        ResponseWatchdog runnable = new ResponseWatchdog(this,eventName, timeoutMs);
        // Registered before posting, so a reply arriving through sendEvent can find and remove it
        // from the map.
        pendingTimeouts.put(eventName, runnable);
        handler.postDelayed(runnable, timeoutMs);
        try {
            // Runs synchronously on the calling thread. Success only means the command was issued;
            // the watch's answer comes later as an event under eventName, or the watchdog fires
            // after timeoutMs.
            completion.run();
            result.success(null);
        } catch (Throwable t) {
            // The watchdog is removed on failure, so the Dart call gets a single EXCEPTION error
            // and no timeout afterwards.
            cancelTimeout(eventName);
            result.error("EXCEPTION", t.getClass().getSimpleName() + ": " + t.getMessage(), null);
        }
    }

    /**
     * Fixed 5000 ms reply window. Only queryHistoryStep uses a longer one, calling runWithTimeout
     * with 15000 ms.
     */
    public final void runWithDefaultTimeout(String eventName, MethodChannel.Result result, Completion completion) {
      runWithTimeout(eventName, result, 5000, completion);
    }

    /**
     * Removes the entry and its pending callback together. An unknown name or one that has already
     * fired is a no-op.
     */
    public final void cancelTimeout(String eventName){
        Runnable runnable = pendingTimeouts.remove(eventName);
        if (runnable != null) handler.removeCallbacks(runnable);
    }

    /**
     * Id of the broadcast currently playing. stopBroadcast sets it to null and the
     * siaranSedangDiputar call returns it.
     */
    public String playingId;

    /**
     * Built by connect for the device being connected and set to null by disconnect. connect and
     * connectionStatus read its device address and live GATT state.
     */
    public DeviceHolder bleDeviceHolder;
    /**
     * Changed only through setConnected, which emits connection_state solely when the value
     * actually flips.
     */
    public boolean connected;

    /**
     * Incremented on every real connect attempt; the new count is handed to that attempt's
     * StateChangeHandler.
     */
    public int connectAttempt;

    /**
     * Time of the last real connect attempt. A repeat connect to the same device within 15000 ms
     * of it is skipped.
     */
    public long lastConnectTime;

    /**
     * Posted 3000 ms after each connect. It is removed and set to null by disconnect, and replaced
     * by the next connect.
     */
    public DelayedTask connectTimeoutTask;

    /**
     * Player used for broadcast audio; stopBroadcast stops and releases it.
     */
    public MediaPlayer broadcastPlayer;

    /**
     * Player for the phone alarm; stopPhoneAlarm stops, releases and clears it.
     */
    public MediaPlayer alarmPlayer;

    /**
     * On API 31 and above the default vibrator comes from VibratorManager; older releases use the
     * vibrator service directly. Either path can return null, so callers must check.
     */
    @SuppressWarnings("deprecation")
    public final Vibrator getVibrator() {
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager vm = (VibratorManager) this.context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            return vm == null ? null : vm.getDefaultVibrator();
        }
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Layout read from the watch. sendWatchFaceBackground rejects with LAYOUT_BELUM_DIBACA while
     * it is null, and takes size, compression and thumbnail size from it.
     */
    public WatchFaceLayoutDetailInfo watchFaceLayout;
    /**
     * Photo watch-face info. sendPhotoWatchFace rejects with CONFIG_BELUM_DIBACA while it is null,
     * and takes its default size and its thumbnail size from it.
     */
    public PhotoWatchFaceInfo photoWatchFaceInfo;
 

    /**
     * Safe to call repeatedly. Whether or not anything was playing, it cancels vibration and
     * always emits phoneAlarmState stopped.
     */
    public final void stopPhoneAlarm() {
        if (alarmPlayer != null) {
            // stop() is wrapped because MediaPlayer throws IllegalStateException in some states;
            // release still runs afterwards.
            try { alarmPlayer.stop(); } catch (Throwable ignored) {}
            alarmPlayer.release();
            alarmPlayer = null;
        }
        try { Vibrator v = getVibrator(); if (v != null) v.cancel(); } catch (Throwable ignored) {}
        sendEvent("phoneAlarmState", "stopped");
    }

    /**
     * Flutter calls this when Dart starts listening; the sink is replaced on each new
     * subscription.
     */
    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) { this.eventSink = events; }
    /**
     * Called when Dart cancels the stream; the sink is dropped.
     */
    @Override
    public final void onCancel() { this.eventSink = null; }


    /**
     * Handles only request codes 1001 and 1002 and returns true for them. Codes 1003 and 1004 from
     * requestBackgroundLocation fall through to false, so their results produce no event here.
     */
    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            boolean granted = true;
            // Any single denial makes the result false. An empty grant array leaves granted as
            // true, so code 1001 reports true in that case.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            sendEvent("permission_result", String.valueOf(granted));
            return true;
        }
        if (requestCode == 1002) {
            // Only the first entry counts; an empty array reports false.
            boolean ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            sendEvent("notification_permission_result", String.valueOf(ok));
            return true;
        }
        return false;
    }


    /**
     * Reports whether the adapter is on and lists the bonded devices twice: as "name / mac"
     * strings and as maps with name, mac and type.
     */
    public final HashMap bluetoothState() {
        HashMap<String, Object> state = new HashMap<>();
        BluetoothAdapter enabledAdapter = (BluetoothAdapter) ((AdapterHolder) this.getBleManager().adapterHolder).adapter;
        // A missing adapter counts as disabled instead of failing.
        state.put("bluetoothEnabled", enabledAdapter != null && enabledAdapter.isEnabled());
        try {
            Set<BluetoothDevice> bondedDevices = ((BluetoothAdapter) ((AdapterHolder) this.getBleManager().adapterHolder).adapter).getBondedDevices();
            List<String> out = new ArrayList<>();
            List<Map<String, Object>> devices = new ArrayList<>();
            if (bondedDevices != null) {
                for (BluetoothDevice device : bondedDevices) {
                    String name;
                    // Reading a device name can throw SecurityException when the connect
                    // permission is missing; a placeholder stands in so the MAC can still be
                    // listed.
                    try { name = device.getName(); } catch (SecurityException e) { name = "<no permission>"; }
                    out.add(name + " / " + device.getAddress());
                    Map<String, Object> entry = new HashMap<>();
                    try { name = device.getName(); } catch (SecurityException e) { name = "<no permission>"; }
                    entry.put("name", name);
                    entry.put("mac", device.getAddress());
                    int type;
                    // The type falls back to DEVICE_TYPE_UNKNOWN under the same permission
                    // failure.
                    try { type = device.getType(); } catch (SecurityException e) { type = BluetoothDevice.DEVICE_TYPE_UNKNOWN; }
                    entry.put("type", type);
                    devices.add(entry);
                }
            }
            state.put("bondedDevices", out);
            state.put("bondedDeviceList", devices);
        } catch (SecurityException e) {
            state.put("bondedDevices", null);
            state.put("error", e.getMessage());
        }
        return state;
    }

    /**
     * Each probe sits in its own try block, so one failing service only drops its own keys and the
     * rest of the map is still returned.
     */
    public final HashMap collectPhoneHealth() {
        Context ctx = this.context;
        HashMap<String, Object> m = new HashMap<>();
        try {
            BatteryManager bm = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                int p = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                // Values outside 0–100 are treated as unsupported and the key is left out, while
                // charging is still reported.
                if (p >= 0 && p <= 100) m.put("batteryPercent", p);
                m.put("charging", bm.isCharging());
            }
        } catch (RuntimeException ignored) {}
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            String tipe = "none";
            if (cm != null) {
                Network net = cm.getActiveNetwork();
                NetworkCapabilities nc = net == null ? null : cm.getNetworkCapabilities(net);
                if (nc != null) {
                    // Wi-Fi wins over cellular when both transports are present. An active network
                    // with neither counts as other, and no active network gives none.
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) tipe = "wifi";
                    else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) tipe = "cellular";
                    else tipe = "other";
                }
            }
            m.put("networkType", tipe);
        } catch (RuntimeException ignored) {}
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                // True if either the GPS or the network location provider is on.
                boolean gpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                m.put("gpsEnabled", gpsOn);
            }
        } catch (RuntimeException ignored) {}
        try {
            BluetoothAdapter ba = (BluetoothAdapter) ((AdapterHolder) this.getBleManager().adapterHolder).adapter;
            m.put("bluetoothEnabled", ba != null && ba.isEnabled());
        } catch (RuntimeException ignored) {}
        try {
            StatFs sf = new StatFs(ctx.getFilesDir().getAbsolutePath());
            long freeBytes = sf.getAvailableBytes();
            // Example: 5,368,709,120 free bytes divided by 1,048,576 gives 5120 MB.
            m.put("storageFreeMb", (int) (freeBytes / 1048576L));
        } catch (RuntimeException ignored) {}
        try {
            m.put("phoneManufacturer", Build.MANUFACTURER);
            m.put("phoneModel", Build.MODEL);
            m.put("androidRelease", Build.VERSION.RELEASE);
            m.put("androidSdk", Build.VERSION.SDK_INT);
        } catch (RuntimeException ignored) {}
        try {
            TimeZone tz = TimeZone.getDefault();
            // The offset is taken at the current instant, so daylight saving is included. Example:
            // UTC+7 is 25,200,000 ms, which gives 420 minutes.
            int offsetMenit = (int) (tz.getOffset(System.currentTimeMillis()) / 60000);
            m.put("timezoneOffsetMinutes", offsetMenit);
            m.put("locale", Locale.getDefault().toLanguageTag());
        } catch (RuntimeException ignored) {}
        return m;
    }

    /**
     * Cancels the pending connection timeout before anything else, so it cannot fire against the
     * session being torn down.
     */
    public final void disconnect() {
        if (this.connectTimeoutTask != null)
            handler.removeCallbacks(connectTimeoutTask);
        this.connectTimeoutTask = null;
        // Both references are captured before the fields are cleared, so cleanup acts on the old
        // session.
        MultiTaskHelper client = this.watchClient;
        DeviceHolder holder = this.bleDeviceHolder;
        if (client != null) {
            try {
                BluetoothGatt gatt = GattHolder.session.gatt;
                // Posts a GattTask for the current shared gatt through MainHandler with no delay,
                // synchronized on PayloadUtils. Any failure is ignored so the remaining teardown
                // still runs.
                synchronized (PayloadUtils.class) { MainHandler.postDelayed(new GattTask(gatt, 1), 0L); }
            } catch (Throwable ignored) {}
        }
        // The platform-level connection release only happens when a device holder existed.
        if (holder != null) try { PlatformUtils.releaseConnection(); } catch (Throwable ignored) {}
        this.bleDeviceHolder = null;
        this.watchClient = null;
        // Runs last. It emits DISCONNECTED only if the state was connected, so repeated
        // disconnects send one event.
        this.setConnected(false);
    }


    /**
     * Edge-triggered: a call with the current value does nothing. Only the false-to-true edge
     * wires reporters into the client, and it requires watchClient to be non-null because the
     * client's handler fields are read directly.
     */
    public final void setConnected(boolean value) {
        if (value == this.connected)
            return;
        this.connected = value;
        sendEvent("connection_state", value ? "CONNECTED" : "DISCONNECTED");
        if (value) {
            // The battery listener lives on a shared singleton instead of the client, so it is
            // replaced on every connect.
            BatteryState.INSTANCE.listener = new WatchFaceReporter(this, 21);

            MultiTaskHelper client = this.watchClient;
            // One reporter instance is shared by the command handler and the GATT read handler,
            // which connect stored as client.fourth and client.third.
            WatchFaceReporter bloodListener = new WatchFaceReporter(this, 22);
            WatchCommandHandler listeners = (WatchCommandHandler) client.fourth;
            listeners.recordListener = bloodListener;
            ((GattReadHandler) client.third).recordListener = bloodListener;

            listeners.heartRate = new WatchFaceReporter(this, 23);

            listeners.sleepData = new WatchFaceReporter(this, 24);

            // activity and photoWatchFace both point at the same reporter instance.
            listeners.activity = listeners.photoWatchFace = new WatchFaceReporter(this, 0);

            listeners.bloodPressure = new WatchFaceReporter(this, 1);

            listeners.bloodOxygen = new WatchFaceReporter(this, 2);

            listeners.temperature = new WatchFaceReporter(this, 3);

            listeners.stress = new WatchFaceReporter(this, 4);

            listeners.worldClock = new WatchFaceReporter(this, 5);

            listeners.muslimPrayer = new WatchFaceReporter(this, 6);

            listeners.muslimName = new WatchFaceReporter(this, 7);

            listeners.findPhone = new WatchFaceReporter(this, 8);

            listeners.weather = new WatchFaceReporter(this, 9);

            // Steps, calories and distance categories, SOS, RSSI and battery saving get
            // CommandTask objects; the other slots get WatchFaceReporter objects.
            listeners.stepsCategory = new CommandTask(this, 24);

            listeners.caloriesCategory = new CommandTask(this, 25);

            listeners.distanceCategory = new CommandTask(this, 26);

            listeners.newHrv = new WatchFaceReporter(this, 11);

            listeners.hrv = new WatchFaceReporter(this, 12);

            listeners.breathRate = new WatchFaceReporter(this, 13);

            listeners.sosAlert = new CommandTask(this, 27);

            // The RSSI listener goes on the GATT callback stored as client.first, not on the
            // command handler.
            CommandTask rssiListener = new CommandTask(this, 28);
            ((BleGattCallback) client.first).rssiListener = rssiListener;

            listeners.batterySaving = new CommandTask(this, 29);

            listeners.drinkWater = new WatchFaceReporter(this, 14);
        }
    }

    /**
     * Checks run in order: connection, png argument, stored photo-face info, then image decode;
     * each failure answers with its own error code and stops.
     */
    public final void sendPhotoWatchFace(MethodCall call, MethodChannel.Result result) {
        if (this.watchClient == null) {
            result.error("NOT_CONNECTED", "sendJieliPhotoWatchFace dibatalkan - belum connect", null);
            return;
        }
        final byte[] png = (byte[]) call.argument("png");
        if (png == null) {
            result.error("BAD_ARGS", "png kosong", null);
            return;
        }
        // The watch's size and slot data must already be stored; the size and thumbnail below come
        // from it.
        if (this.photoWatchFaceInfo == null) {
            result.error("CONFIG_BELUM_DIBACA", "queryPhotoWatchFaceInfo harus dipanggil dulu "
                    + "supaya ukuran & slot asli firmware diketahui", null);
            return;
        }
        // Caller-given width and height override the stored size. The thumbnail size always comes
        // from the stored info.
        final int width = intArgOrDefault(call, "width", this.photoWatchFaceInfo.width);
        final int height = intArgOrDefault(call, "height", this.photoWatchFaceInfo.height);
        final int thumbWidth = this.photoWatchFaceInfo.thumbWidth;
        final int thumbHeight = this.photoWatchFaceInfo.thumbHeight;
        Bitmap src = BitmapFactory.decodeByteArray(png, 0, png.length);
        if (src == null) {
            result.error("BAD_IMAGE", "gagal decode PNG", null);
            return;
        }
        // Scaling is skipped when the decoded image already matches, so the original bitmap is
        // reused.
        Bitmap full = (src.getWidth() == width && src.getHeight() == height)
                ? src
                : Bitmap.createScaledBitmap(src, width, height, true);

        File file;
        try {
            // A timestamped name in the cache directory keeps separate sends from overwriting each
            // other's file. The bitmap is re-encoded as PNG at quality 100.
            file = new File(this.context.getCacheDir(), "jieli_watchface_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                full.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (IOException e) {
            result.error("EXCEPTION", "gagal tulis file sementara: " + e.getMessage(), null);
            return;
        }
        MultiTypeInfo photoInfo = new MultiTypeInfo(0);
        photoInfo.id = intArgOrDefault(call, "id", 0);
        photoInfo.first = intArgOrDefault(call, "x", 0);
        photoInfo.second = intArgOrDefault(call, "y", 0);
        photoInfo.payload = Collections.singletonList(file);
        // The thumbnail is scaled from the decoded source, not from the resized image, and is only
        // attached when both stored thumbnail sides are positive.
        if (thumbWidth > 0 && thumbHeight > 0) {
            photoInfo.extra = Bitmap.createScaledBitmap(src, thumbWidth, thumbHeight, true);
        }

        // No watchdog is armed for this transfer; progress and outcome go to the reporter created
        // with 16.
        sendEvent("_sent", "sendJieliPhotoWatchFace");
        try {
            // Success only means the photo session started without throwing.
            MultiTaskHelper.startPhotoSession(photoInfo, new WatchFaceReporter(this, 16));
            result.success(null);
        } catch (Throwable t) {
            result.error("EXCEPTION", t.getClass().getSimpleName() + ": " + t.getMessage(), null);
        }
    }



    /**
     * Same gatekeeping as sendPhotoWatchFace, except that a missing layout also emits a
     * watchFaceTransfer event before the LAYOUT_BELUM_DIBACA error.
     */
    public final void sendWatchFaceBackground(MethodCall call, MethodChannel.Result result) {
        if (this.watchClient == null) {
            result.error("NOT_CONNECTED", "sendWatchFaceBackground dibatalkan - belum connect", null);
            return;
        }
        final byte[] png = (byte[]) call.argument("png");
        if (png == null) { result.error("BAD_ARGS", "png kosong", null); return; }

        // Reached only with a client and a png argument; without the layout no size, compression
        // or thumbnail can be picked.
        if (this.watchFaceLayout == null) {
            sendEvent("watchFaceTransfer", "ditolak_layout_belum_dibaca");
            result.error("LAYOUT_BELUM_DIBACA",
                    "queryWatchFaceLayout harus dipanggil dulu: tata letak jam menentukan kompresi dan "
                    + "thumbnail, dan tanpa itu jam menolak berkasnya (FILE_CRC_ERROR)",
                    null);
            return;
        }

        // An explicit argument wins; otherwise the layout size is used when positive, else 240.
        // Example: layout width 0 with no argument gives 240.
        final int width = intArgOrDefault(call, "width", this.watchFaceLayout.width > 0
                ? this.watchFaceLayout.width : 240);
        final int height = intArgOrDefault(call, "height", this.watchFaceLayout != null && this.watchFaceLayout.height > 0
                ? this.watchFaceLayout.height : 240);

        Bitmap src = BitmapFactory.decodeByteArray(png, 0, png.length);
        if (src == null) { result.error("BAD_IMAGE", "gagal decode PNG", null); return; }

        Bitmap full = (src.getWidth() == width && src.getHeight() == height)
                ? src
                : Bitmap.createScaledBitmap(src, width, height, true);

        // Compression choice: a named argument is converted by EnumCodes, with 9 for an unknown
        // name; otherwise a non-zero layout type; otherwise 9. Example: "foo" gives 9.
        int compression;
        final String compStr = (String) call.argument("compression");
        if (compStr != null) {
            try { compression = EnumCodes.compressionTypeFromName(compStr); }
            catch (IllegalArgumentException e) { compression = 9; }
        } else if (this.watchFaceLayout != null && this.watchFaceLayout.compressionType != 0) {
            compression = this.watchFaceLayout.compressionType;
        } else {
            compression = 9;
        }

        // Both branches carry the full image and compression type; only the first attaches a
        // thumbnail, when both layout thumbnail sides are positive.
        final WatchFaceBackgroundInfo bg;
        if (this.watchFaceLayout != null && this.watchFaceLayout.thumWidth > 0 && this.watchFaceLayout.thumHeight > 0) {
            Bitmap thumb = Bitmap.createScaledBitmap(src, this.watchFaceLayout.thumWidth, this.watchFaceLayout.thumHeight, true);
            bg = new WatchFaceBackgroundInfo();
            bg.timeout = 30;
            bg.bitmap = full;
            bg.thumBitmap = thumb;
            bg.type = compression;
        } else {
            bg = new WatchFaceBackgroundInfo();
            bg.timeout = 30;
            bg.bitmap = full;
            bg.type = compression;
        }
        // Whatever the branches set, the timeout ends as the timeout argument, or 60 when it is
        // absent.
        bg.timeout = intArgOrDefault(call, "timeout", 60);

        // A layout is sent only when timePosition is present. It goes out through sendColorData
        // before the background transfer starts, with defaults of top 1, bottom 4 and white text.
        if (call.argument("timePosition") != null) {
            WatchFaceLayoutDetailInfo lay = new WatchFaceLayoutDetailInfo();
            lay.timePosition   = intArgOrDefault(call,"timePosition",0);
            lay.timeTopContent = intArgOrDefault(call,"topContent",1);
            lay.timeBottomContent = intArgOrDefault(call,"bottomContent",4);
            lay.textColor      = intArgOrDefault(call,"textColor",0xFFFFFF);
            String md5 = (String) call.argument("backgroundMd5");
            lay.backgroundPictureMd5 = md5 != null ? md5 : "00000000000000000000000000000000";
            sendEvent("_sent", "sendWatchFaceLayout (bersama latar)");
            this.watchClient.sendColorData(lay);
        }

        sendEvent("_sent", "sendWatchFaceBackground");
        try {
            // Like the photo send, this arms no watchdog; the reporter created with 15 receives
            // the transfer results.
            MultiTaskHelper.releaseTransferInitiator(bg, new WatchFaceReporter(this, 15));
            result.success(null);
        } catch (Throwable t) {
            result.error("EXCEPTION", t.getClass().getSimpleName() + ": " + t.getMessage(), null);
        }
    }


    /**
     * Both permissions for this API level must be granted, or it fails with NO_PERMISSION before
     * touching the scanner.
     */
    public final void startScan(MethodChannel.Result result) {
        String[] scanPerms;
        // API 31 and above need the scan and connect permissions; older releases need location
        // permissions for LE scans.
        if (Build.VERSION.SDK_INT >= 31) scanPerms = new String[]{ "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
        else scanPerms = new String[]{ "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        for (String p : scanPerms) {
            if (PayloadUtils.checkPermission(this.context, p) != PackageManager.PERMISSION_GRANTED) {
                result.error("NO_PERMISSION", "permission belum lengkap", null);
                return;
            }
        }
        BleManager manager = getBleManager();
        // The Result is passed to ScanResultHandler. After a successful start, this method never
        // answers it and the handler is left to reply.
        ScanResultHandler search = new ScanResultHandler(14, this, result);
        ScanListener scanner = (ScanListener) manager.scanner;
        scanner.listener = search;
        BleScanner scanCallback = new BleScanner();
        scanner.callback = scanCallback;
        scanCallback.scanListener = scanner;
        Handler scanHandler = BleScanner.mainHandler;
        // Clears every pending callback on the scanner's shared handler, including a stop timer
        // left by an earlier scan, before arming a new one.
        scanHandler.removeCallbacksAndMessages(null);
        // The task is posted 10000 ms ahead; cancelScan or a failed start removes it.
        scanHandler.postDelayed(new DelayedTask(2, scanCallback), 10000L);
        boolean started = ((BluetoothAdapter) scanner.adapter).startLeScan((BleScanner) scanner.callback);
        // If the adapter refuses, the timer is removed so it does not run for a scan that never
        // started.
        if (!started) {
            scanHandler.removeCallbacksAndMessages(null);
        }
        ((ArrayList) scanner.results).clear();
        // The results list was emptied above, after the start call. The event reports whether the
        // start succeeded, and only a failed start answers the Result, with SCAN_FAILED.
        this.sendEvent("_scanStarted", String.valueOf(started));
        if (!started) {
            result.error("SCAN_FAILED", "scanDevice() mengembalikan false", null);
        }
    }


    /**
     * Posts a notification that opens the app's launch activity. The id is used both as the
     * notification id and as the PendingIntent request code, so each id keeps its own intent and
     * reusing an id replaces the earlier notification.
     */
    public final void showNotification(String ch, int id, String judul, String isi) {
        Context app = this.context;
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        if (nm == null) return;
        // The channel is created or checked before building, because on API 26 and above a
        // notification on an unknown channel is not shown.
        PlatformUtils.ensureChannel(app, ch);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        PendingIntent content = null;
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE is required on API 31 and above; FLAG_UPDATE_CURRENT refreshes extras
            // on an existing intent with the same request code.
            content = PendingIntent.getActivity(app, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // Only API 26 and above have channels, so older releases use the channel-less builder.
        Notification.Builder b = (Build.VERSION.SDK_INT >= 26)
                ? NotificationHelper.builderFor(app, ch)
                : new Notification.Builder(app);
        b.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(judul).setContentText(isi)
                .setStyle(new Notification.BigTextStyle().bigText(isi))
                .setAutoCancel(true);
        if (content != null) b.setContentIntent(content);
        // A SecurityException from the system, for example with notifications denied, is logged
        // and swallowed, so the caller still sees success.
        try { 
            nm.notify(id,b.build()); 
        } catch (SecurityException e) { 
            Log.w("SWHalal", "notifikasi ditolak sistem: " + e.getMessage()); 
        }
    }

    /**
     * Every branch answers the Result except startScan's successful path and putarSiaran's playing
     * path, which hand it to other objects. Unknown method names get notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            // The Dart call succeeds at once; the dialog outcome arrives later as a
            // permission_result event through onRequestPermissionsResult with code 1001.
            case "requestPermissions": {
                if (this.mainActivity == null) {
                    sendEvent("permission_result", "no_activity");
                } else {
                    String[] perms;
                    if (Build.VERSION.SDK_INT >= 31) perms = new String[]{ "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT" };
                    else perms = new String[]{ "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };

                    PayloadUtils.requestPermissions(this.mainActivity, perms, 1001);
                }
                result.success(null);
                break;
            }

            // Uses the same permission set as startScan and stops at the first missing one.
            case "checkPermissions": {
                String[] perms;
                if (Build.VERSION.SDK_INT >= 31) perms = new String[]{ "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
                else perms = new String[]{ "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                boolean ok = true;
                for (String p : perms) {
                    if (PayloadUtils.checkPermission(this.context, p) != PackageManager.PERMISSION_GRANTED) {
                        ok = false;
                        break;
                    }
                }
                result.success(ok);
                break;
            }

            case "startScan":
                startScan(result);
                break;

            // Does nothing unless a scan callback was installed by startScan. It removes the stop
            // timer, stops the LE scan and passes the results gathered so far to the scan
            // handler's finish callback.
            case "cancelScan": {
                BleScanner scanCallback = (BleScanner) ((ScanListener) getBleManager().scanner).callback;
                if (scanCallback != null) {
                    ScanListener scanner = scanCallback.scanListener;
                    BleScanner.mainHandler.removeCallbacksAndMessages(null);
                    ((BluetoothAdapter) scanner.adapter).stopLeScan(scanCallback);
                    ScanListener owner = scanCallback.scanListener;
                    ((ScanResultHandler) owner.listener).onScanFinished((ArrayList) owner.results);
                }
                result.success(null);
                break;
            }

            // startActivitySafely picks the activity or the application context with the new-task
            // flag.
            case "openBluetoothSettings": {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                this.startActivitySafely(intent);
                result.success(null);
                break;
            }

            case "openAppSettings": {
                Uri uri = Uri.parse("package:" + this.context.getPackageName());
                startActivitySafely(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
                result.success(null);
                break;
            }

            case "openNotificationAccessSettings": {
                startActivitySafely(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                result.success(null);
                break;
            }

            // See bluetoothState for the map's keys and its permission fallbacks.
            case "bluetoothState": {
                result.success(bluetoothState());
                break;
            }


            // Reports A2DP and headset state for one MAC. media and call stay unknown unless the
            // profile listener fills them before the answer is sent.
            case "bluetoothAudioState": {
                String idealMac = (String) call.argument("mac");
                HashMap<String, Object> bresult = new HashMap<>();
                bresult.put("mac", idealMac);
                bresult.put("media", "unknown");
                bresult.put("call", "unknown");

                Context ctx = this.context;
                BluetoothManager btManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter adapter = btManager == null ? null : btManager.getAdapter();
                // With no adapter or no MAC, the defaults are returned at once.
                if (adapter == null || idealMac == null || idealMac.isEmpty()) {
                    result.success(bresult);
                    break;
                }
                // Upper-cased because Android reports device addresses in upper case.
                String targetMac = idealMac.toUpperCase(Locale.US);

                final AtomicBoolean finish = new AtomicBoolean(false);
                // Counts the two profile proxies still expected; the listener receives this
                // counter and the answering task.
                final AtomicInteger pending = new AtomicInteger(2);

                DispatchTask hasil = new DispatchTask(this, finish, result, bresult ,0);
                ProfileStateListener safeProfileListener = new ProfileStateListener(targetMac,bresult,adapter,pending,hasil);

                // getProfileProxy returns false when it cannot bind, and then no callback will
                // come for that profile.
                boolean a2dpOk = adapter.getProfileProxy(ctx, safeProfileListener, BluetoothProfile.A2DP);
                boolean hfpOk = adapter.getProfileProxy(ctx, safeProfileListener, BluetoothProfile.HEADSET);
                // Each failed bind lowers the count. If both failed the count is 0 and the
                // defaults are answered right away.
                if (!a2dpOk) pending.decrementAndGet();
                if (!hfpOk) pending.decrementAndGet();
                if (pending.get() <= 0) { hasil.run(); break; }
                // Otherwise the answering task is also posted 2500 ms ahead as a deadline; the
                // finish flag is handed to it with the Result.
                handler.postDelayed(hasil, 2500);
                break;
            }

            // Every exit of this case answers success; problems are reported as _connectError or
            // _connectSkipped events instead of errors.
            case "connect": {
                String mac = (String) call.argument("mac");
                final String name = (String) call.argument("name");

                if (mac == null) { sendEvent("_connectError", "mac null"); result.success(null); break; }

                // Compared case-insensitively with the address of the currently held device.
                final boolean sameDevice = this.bleDeviceHolder != null
                        && mac.equalsIgnoreCase(this.bleDeviceHolder.device.getAddress());

                // Already connected to this device over GATT: the CONNECTED event is sent again
                // and nothing is torn down.
                if (sameDevice && this.watchClient != null && this.bleDeviceHolder.bluetoothManager.getConnectionState(this.bleDeviceHolder.device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                    sendEvent("connection_state", "CONNECTED");
                    result.success(null);
                    break;
                }
                // Same device and a client exist and the last attempt was under 15000 ms ago.
                // Example: a second call 4000 ms after the first is skipped.
                if (sameDevice && this.watchClient != null && (System.currentTimeMillis() - this.lastConnectTime) < 15000) {
                    sendEvent("_connectSkipped", "percobaan sebelumnya masih berjalan");
                    result.success(null);
                    break;
                }
                // Any earlier session is torn down first, and its timeout cancelled, before the
                // attempt count rises.
                this.disconnect();
                
                this.connectAttempt++;
                final int attemptNum = this.connectAttempt;
                this.lastConnectTime = System.currentTimeMillis();

                BleManager manager = this.getBleManager();
                DeviceHolder holder;
                BluetoothDevice remoteDevice;
                // getRemoteDevice is only called for a non-empty MAC. Each attempt gets a fresh
                // callback, notifier, read handler, command handler and client.
                if (!TextUtils.isEmpty(mac) && (remoteDevice = ((BluetoothAdapter) ((AdapterHolder) manager.adapterHolder).adapter)
                        .getRemoteDevice(mac)) != null) {
                    Context appContext = AppState.context;
                    BluetoothManager bluetoothManager = (BluetoothManager) manager.bluetoothManager;
                    holder = new DeviceHolder();
                    BleGattCallback gattCallback = new BleGattCallback();
                    GattNotifier writeQueue = new GattNotifier();
                    // The notifier starts disabled and the callback starts with connectedPending
                    // false.
                    writeQueue.enabled = false;
                    gattCallback.notifier = writeQueue;
                    gattCallback.readHandler = new GattReadHandler();
                    gattCallback.commandHandler = new WatchCommandHandler();
                    gattCallback.connectedPending = false;
                    holder.callback = gattCallback;
                    holder.device = remoteDevice;
                    holder.bluetoothManager = bluetoothManager;
                    ConnectParams connector = new ConnectParams(7);
                    connector.client = new MultiTaskHelper(21);
                    connector.context = appContext;
                    connector.device = remoteDevice;
                    holder.connector = connector;
                } else {
                    holder = null;
                }
                // The holder is stored even before the null check, so a failed build leaves the
                // field null.
                this.bleDeviceHolder = holder;
                if (holder == null) {
                    sendEvent("_connectError", "getBleDevice returned null");
                    result.success(null);
                    break;
                }
                // The address of the device being connected is stored in shared app state.
                AppState.lastAddress = holder.device.getAddress();

                ConnectParams connector = holder.connector;
                BleGattCallback gattCallback = holder.callback;
                // autoConnect is false and transport 2 is TRANSPORT_LE, so the connection is made
                // directly over LE.
                BluetoothGatt gatt = ((BluetoothDevice) connector.device).connectGatt((Context) connector.context, false, gattCallback, 2);
                GattHolder session = GattHolder.session;
                // The new gatt goes into the shared session that disconnect later reads.
                session.gatt = gatt;
                MultiTaskHelper client = (MultiTaskHelper) connector.client;
                client.first = gattCallback;
                GattReadHandler dataHandler = gattCallback.readHandler;
                client.third = dataHandler;
                client.fourth = gattCallback.commandHandler;
                SessionHolder.instance.dataHandler = dataHandler;
                // The client is published before the state listener runs, because
                // setConnected(true) reads its handlers.
                this.watchClient = client;
                (gattCallback.stateListener = new StateChangeHandler(this, attemptNum)).onConnectionStateChanged(1);
                BluetoothGatt sessionGatt = session.gatt;
                // connect() is also called explicitly on the session gatt; a null gatt counts as
                // not requested.
                boolean requested = sessionGatt == null ? false : sessionGatt.connect();

                sendEvent("_connectCalled", String.valueOf(requested));

                if (this.connectTimeoutTask != null)
                    handler.removeCallbacks(this.connectTimeoutTask);
                // Any previous timeout is removed first, so only this attempt's 3000 ms task is
                // pending.
                this.connectTimeoutTask = new DelayedTask(13, this);
                handler.postDelayed(this.connectTimeoutTask,3000);
                result.success(null);
                break;
            }

            case "disconnect":
                this.disconnect();
                result.success(null);
                break;

            // From here on each command runs through runWithDefaultTimeout under an event name;
            // the reply event with that name cancels the 5000 ms watchdog.
            case "enableTimingMeasureHeartRate":
                this.runWithDefaultTimeout("enableTimingMeasureHeartRate", result, new BleCommandTask(this,call,10));
                break;
            case "disableTimingMeasureHeartRate":
                this.runWithDefaultTimeout("disableTimingMeasureHeartRate", result, new BleCommandTask2(this, 5));
                break;
            case "queryTimingMeasureHeartRate":
                this.runWithDefaultTimeout("queryTimingMeasureHeartRate", result, new BleCommandTask2(this, 6));
                break;
            // queryTodayHeartRate, queryHistoryTimingHeartRate and queryLastDynamicRate share
            // heartRateSeries, so only the newest of them keeps a pending watchdog.
            case "queryTodayHeartRate":
                this.runWithDefaultTimeout("heartRateSeries", result, new BleCommandTask(this,call,23));
                break;
            case "queryHistoryTimingHeartRate":
                this.runWithDefaultTimeout("heartRateSeries", result, new BleCommandTask(this,call,24));
                break;
            case "queryLastDynamicRate":
                this.runWithDefaultTimeout("heartRateSeries", result, new SettingCommand(this, call, 8));
                break;
            case "queryHistoryHeartRate":
                this.runWithDefaultTimeout("queryHistoryHeartRate", result, new BleCommandTask2(this, 11));
                break;
            case "queryMovementHeartRate":
                this.runWithDefaultTimeout("queryMovementHeartRate", result, new BleCommandTask2(this, 24));
                break;

            case "startMeasureOnceHeartRate":
                this.runWithDefaultTimeout("startMeasureOnceHeartRate", result, new BleCommandTask2(this,2));
                break;
            case "startMeasureBloodPressure":
                this.runWithDefaultTimeout("startMeasureBloodPressure", result, new CommandTask2(this,4));
                break;
            case "stopMeasureBloodPressure":
                this.runWithDefaultTimeout("stopMeasureBloodPressure", result, new CommandTask2(this, 5));
                break;
            case "startMeasureBloodOxygen":  
                this.runWithDefaultTimeout("startMeasureBloodOxygen", result, new CommandTask2(this, 12));
                break;
            case "stopMeasureBloodOxygen":
                this.runWithDefaultTimeout("stopMeasureBloodOxygen", result, new CommandTask2(this, 13));
                break;
            case "startMeasureTemp":
                this.runWithDefaultTimeout("startMeasureTemp", result, new MeasurementCommand(this, 1));
                break;
            case "stopMeasureTemp":
                this.runWithDefaultTimeout("stopMeasureTemp", result, new MeasurementCommand(this, 2));
                break;
            case "startMeasureStress":
                this.runWithDefaultTimeout("startMeasureStress", result, new MeasurementCommand(this, 9));
                break;
            case "stopMeasureStress":
                this.runWithDefaultTimeout("stopMeasureStress", result, new MeasurementCommand(this, 10));
                break;

            // Temperature, stress, blood oxygen, blood pressure and breath-rate series queries
            // likewise share one event name per measure.
            case "queryLast24HourTemp":
                this.runWithDefaultTimeout("temperatureSeries", result, new MeasurementCommand(this, 3));
                break;
            case "enableTimingMeasureTemp":
                this.runWithDefaultTimeout("enableTimingMeasureTemp", result, new MeasurementCommand(this, 4));
                break;
            case "disableTimingMeasureTemp":
                this.runWithDefaultTimeout("disableTimingMeasureTemp", result, new MeasurementCommand(this, 5));
                break;
            case "queryTimingMeasureTemp":
                this.runWithDefaultTimeout("temperatureSeries", result, new SettingCommand(this, call, 2));
                break;
            case "queryTempUnit":
                this.runWithDefaultTimeout("queryTempUnit", result, new BleCommandTask2(this, 1));
                break;
            case "sendTempUnit":
                this.runWithDefaultTimeout("sendTempUnit", result, new BleCommandTask(this, call, 9));
                break;

            case "enableTimingStress":
                this.runWithDefaultTimeout("enableTimingStress", result, new MeasurementCommand(this, 12));
                break;
            case "disableTimingStress":
                this.runWithDefaultTimeout("disableTimingStress", result, new MeasurementCommand(this, 13));
                break;
            case "queryTimingStress":
                this.runWithDefaultTimeout("stressSeries", result, new SettingCommand(this, call, 3));
                break;
            case "queryHistoryStress":
                this.runWithDefaultTimeout("queryHistoryStress", result, new MeasurementCommand(this, 11));
                break;
            case "querySupportStress":
                this.runWithDefaultTimeout("querySupportStress", result, new MeasurementCommand(this, 8));
                break;

            case "enableTimingMeasureBloodOxygen":
                this.runWithDefaultTimeout("enableTimingMeasureBloodOxygen", result, new SettingCommand(this, call, 1));
                break;
            case "disableTimingMeasureBloodOxygen":
                this.runWithDefaultTimeout("disableTimingMeasureBloodOxygen", result, new MeasurementCommand(this, 0));
                break;
            case "queryTimingBloodOxygen":
                this.runWithDefaultTimeout("bloodOxygenSeries", result, new SettingCommand(this, call, 0));
                break;
            case "queryLast24HourBloodOxygen":
                this.runWithDefaultTimeout("bloodOxygenSeries", result, new CommandTask2(this, 16));
                break;
            case "queryHistoryBloodOxygen":
                this.runWithDefaultTimeout("queryHistoryBloodOxygen", result, new CommandTask2(this, 14));
                break;

            case "enableContinueBloodPressure":
                this.runWithDefaultTimeout("enableContinueBloodPressure", result, new CommandTask2(this, 9));
                break;
            case "disableContinueBloodPressure":
                this.runWithDefaultTimeout("disableContinueBloodPressure", result, new CommandTask2(this, 10));
                break;
            case "queryLast24HourBloodPressure":
                this.runWithDefaultTimeout("bloodPressureSeries", result, new CommandTask2(this, 8));
                break;
            case "queryHistoryBloodPressure":
                this.runWithDefaultTimeout("queryHistoryBloodPressure", result, new CommandTask2(this, 7));
                break;
            case "queryContinueBloodPressureState":
                this.runWithDefaultTimeout("queryContinueBloodPressureState", result, new CommandTask2(this,11));
                break;

            case "enableTimingBreathRate":
                this.runWithDefaultTimeout("enableTimingBreathRate", result, new MeasurementCommand(this, 29));
                break;
            case "disableTimingBreathRate":
                this.runWithDefaultTimeout("disableTimingBreathRate", result, new CommandTask(this, 0));
                break;
            case "queryTimingBreathRate":
                this.runWithDefaultTimeout("breathRateSeries", result, new SettingCommand(this, call, 12));
                break;
            case "queryTimingBreathRateState":
                this.runWithDefaultTimeout("queryTimingBreathRateState", result, new MeasurementCommand(this, 28));
                break;
            case "queryHistoryBreathRate":
                this.runWithDefaultTimeout("queryHistoryBreathRate", result, new MeasurementCommand(this, 27));
                break;

            // Device information queries; the misspelled method names are the keys the Dart side
            // sends and must be kept exactly as they are.
            case "queryDeviceBattery":
                this.runWithDefaultTimeout("queryDeviceBattery", result, new MeasurementCommand(this,25));
                break;
            case "queryFrimwareVersion": {
                this.runWithDefaultTimeout("queryFrimwareVersion", result, new MeasurementCommand(this,14));
                break;
            }
            case "queryUIVersionCode":
                this.runWithDefaultTimeout("queryUIVersionCode", result, new CommandTask2(this, 3));
                break;
            case "queryAvailableStorage":
                this.runWithDefaultTimeout("queryAvailableStorage", result, new BleCommandTask2(this, 13));
                break;
            case "querySupportDeviceRename":
                this.runWithDefaultTimeout("querySupportDeviceRename", result, new MeasurementCommand(this, 16));
                break;
            case "querySupportWorldClock":
                this.runWithDefaultTimeout("querySupportWorldClock", result, new MeasurementCommand(this, 15));
                break;

            case "enableHrvMeasure":
                this.runWithDefaultTimeout("enableHrvMeasure", result, new SettingCommand(this, call, 11));
                break;
            case "disableHrvMeasure":
                this.runWithDefaultTimeout("disableHrvMeasure", result, new MeasurementCommand(this, 26));
                break;
            case "queryHrv":
                this.runWithDefaultTimeout("queryHrv", result, new SettingCommand(this, call, 10));
                break;
            case "queryHrvMeasureCount":
                this.runWithDefaultTimeout("queryHrvMeasureCount", result, new SettingCommand(this, call, 9));
                break;
            case "queryHrvMeasureInterval":
                this.runWithDefaultTimeout("queryHrvMeasureInterval", result, new MeasurementCommand(this, 24));
                break;
            case "startMeasureHrv":
                this.runWithDefaultTimeout("startMeasureHrv", result, new MeasurementCommand(this,21));
                break;
            case "stopMeasureHrv":
                this.runWithDefaultTimeout("stopMeasureHrv", result, new MeasurementCommand(this,22));
                break;
            case "startMeasureNewHrv":
                this.runWithDefaultTimeout("startMeasureNewHrv", result, new MeasurementCommand(this, 19));
                break;
            case "stopMeasureNewHrv":
                this.runWithDefaultTimeout("stopMeasureNewHrv", result, new MeasurementCommand(this, 20));
                break;
            case "queryHistoryNewHrv":
                this.runWithDefaultTimeout("queryHistoryNewHrv", result, new MeasurementCommand(this, 18));
                break;
            case "querySupportNewHrv":
                this.runWithDefaultTimeout("querySupportNewHrv", result, new MeasurementCommand(this, 17));
                break;

            case "sendTodayWeather":
                this.runWithDefaultTimeout("sendTodayWeather", result, new BleCommandTask(this, call, 6));
                break;
            case "sendFutureWeather":
                this.runWithDefaultTimeout("sendFutureWeather", result, new BleCommandTask(this, call, 7));
                break;
            case "sendLocalCity":
                this.runWithDefaultTimeout("sendLocalCity", result, new BleCommandTask(this, call, 8));
                break;

            case "sendAlarm":
                this.runWithDefaultTimeout("sendAlarm", result, new BleCommandTask(this, call, 0));
                break;
           

            // Plays a file only when it exists and the ringer is in normal mode. Otherwise it
            // answers at once with a map holding id, diputar false and the reason.
            case "putarSiaran": {
                String path = (String) call.argument("path");
                String watchMac = (String) call.argument("macJam");
                String id = (String) call.argument("id"); 
                final HashMap<String, Object> snapshot = new HashMap<>();
                
                snapshot.put("id", id);        
                // A null path and a path that does not exist both answer with the same reason.
                if (path == null || !new File(path).exists()) {
                    snapshot.put("diputar", false);
                    snapshot.put("alasan", "berkas_tidak_ada");
                    result.success(snapshot);
                    break;
                }

                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                // Silent and vibrate ringer modes both block playback; a missing audio service
                // does not block it.
                boolean silenced = (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
                if(silenced){
                    snapshot.put("diputar", false);
                    snapshot.put("alasan", "senyap");
                    result.success(snapshot);
                    break;
                }

                // Playback is posted to the main looper with the Result, which PlayStreamTask
                // answers; this case itself returns without replying.
                handler.post(new PlayStreamTask(this, path, id, audioManager, watchMac, snapshot, result));

                break;
            }

            case "hentikanSiaran": {
                this.stopBroadcast();
                result.success(null);
                break;
            }

            // Null when nothing is playing, since stopBroadcast sets the id to null.
            case "siaranSedangDiputar":
                result.success(this.playingId);
                break;

            // The alarm is posted to the main looper; the Dart call succeeds before it runs.
            case "testPhoneAlarm": {
                handler.post(new PhoneAlarmTask(6,this));
                result.success(null);
                break;
            }

            // Stops the local alarm first, then tells the watch when connected.
            case "stopPhoneAlarm": {
                this.stopPhoneAlarm();
                MultiTaskHelper client = this.watchClient;
                if (client != null) {
                    try {
                        // A packet failure is swallowed, so the local stop still reports success.
                        client.sendBytes(PacketBuilder.buildPacket(98, new byte[]{(byte) 255}));
                    } catch (Throwable ignored) {}
                }
                result.success(null);
                break;
            }

            // A missing channel takes the default channel and a missing id is 1; a null title or
            // body becomes an empty string. Any throw turns into NOTIFIKASI_GAGAL.
            case "tampilkanNotifikasi": {
                try {
                    String channel = (String) call.argument("channel");
                    String channelId = channel != null ? channel : "swhalal_alert";
                    int id = intArgOrDefault(call, "id", 1);
                    String judul = (String) call.argument("judul");
                    String isi = (String) call.argument("isi");
                    showNotification(channelId, id, judul == null ? "" : judul, isi != null ? isi : "");
                    result.success(Boolean.TRUE);
                } catch (Throwable t) {
                    result.error("NOTIFIKASI_GAGAL", String.valueOf(t.getMessage()), null);
                }
                break;
            }

            case "sendNewAlarm":
                this.runWithDefaultTimeout("sendNewAlarm", result, new BleCommandTask(this, call, 1));
                break;
            case "queryAllNewAlarm":
                this.runWithDefaultTimeout("queryAllNewAlarm", result, new ActionTask(this,27));
                break;
            case "queryAllAlarm":
                this.runWithDefaultTimeout("queryAllAlarm", result, new ActionTask(this,26));
                break;
            case "deleteNewAlarm":
                this.runWithDefaultTimeout("deleteNewAlarm", result, new BleCommandTask(this, call, 3));
                break;
            case "deleteAllNewAlarm":
                this.runWithDefaultTimeout("deleteAllNewAlarm", result, new ActionTask(this,28));
                break;

            case "sendSedentaryReminder":
                this.runWithDefaultTimeout("sendSedentaryReminder", result, new SettingCommand(this, call, 15));
                break;
            case "sendSedentaryReminderPeriod":
                this.runWithDefaultTimeout("sendSedentaryReminderPeriod", result, new SettingCommand(this, call, 16));
                break;
            case "querySedentaryReminder":
                this.runWithDefaultTimeout("querySedentaryReminder", result, new CommandTask(this,3));
                break;

            case "sendDrinkWaterReminder":
                this.runWithDefaultTimeout("sendDrinkWaterReminder", result, new SettingCommand(this, call, 17));
                break;
            case "queryDrinkWaterReminderPeriod":
                this.runWithDefaultTimeout("queryDrinkWaterReminderPeriod", result, new CommandTask(this, 4));
                break;

            case "sendHandWashingReminder":
                this.runWithDefaultTimeout("sendHandWashingReminder", result, new SettingCommand(this, call, 18));
                break;
            case "queryHandWashingReminderPeriod":
                this.runWithDefaultTimeout("queryHandWashingReminderPeriod", result, new CommandTask(this,6));
                break;

            case "clearPillReminder":
                this.runWithDefaultTimeout("clearPillReminder", result, new CommandTask(this,8));
                break;
            case "queryPillReminder":
                this.runWithDefaultTimeout("queryPillReminder", result, new CommandTask(this,7));
                break;

            case "sendDoNotDistrubTime":
                this.runWithDefaultTimeout("sendDoNotDistrubTime", result, new SettingCommand(this, call, 7));
                break;
            case "queryDoNotDistrubTime":
                this.runWithDefaultTimeout("queryDoNotDistrubTime", result, new MeasurementCommand(this, 23));
                break;

            case "syncStep":
                this.runWithDefaultTimeout("syncStep", result, new CommandTask(this,9));
                break;
            case "syncTime":
                this.runWithDefaultTimeout("syncTime", result, new CommandTask(this, 2));
                break;
            case "queryStepsCategory":
                this.runWithDefaultTimeout("stepsCategorySeries", result, new SettingCommand(this, call, 4));
                break;
            case "queryCaloriesCategory":
                this.runWithDefaultTimeout("caloriesCategorySeries", result, new SettingCommand(this, call, 5));
                break;
            case "queryDistanceCategory":
                this.runWithDefaultTimeout( "distanceCategorySeries",result, new SettingCommand(this, call, 6));
                break;
            case "queryGoalStep":
                this.runWithDefaultTimeout("queryGoalStep", result, new ActionTask(this,24));
                break;
            case "queryDailyGoals":
                this.runWithDefaultTimeout("queryDailyGoals", result, new ActionTask(this,25));
                break;
            case "sendGoalSteps":
                this.runWithDefaultTimeout("sendGoalSteps", result, new SettingCommand(this, call, 28));
                break;
            case "sendDailyGoals":
                this.runWithDefaultTimeout("sendDailyGoals", result, new SettingCommand(this, call, 29));
                break;
            case "sendUserInfo":
                this.runWithDefaultTimeout("sendUserInfo", result, new SettingCommand(this, call, 27));
                break;
            case "syncSleep":
                this.runWithDefaultTimeout("syncSleep", result, new ActionTask(this,18));
                break;
            case "syncRemSleep":
                this.runWithDefaultTimeout( "syncRemSleep",result, new BleCommandTask2(this,25));
                break;
            case "queryHistorySleep":
                this.runWithDefaultTimeout("queryHistorySleep", result, new BleCommandTask(this, call, 2));
                break;
            case "queryHistoryNapSleep":
                this.runWithDefaultTimeout("queryHistoryNapSleep", result, new BleCommandTask(this, call, 15));
                break;

            case "queryDeviceSupportFunction":
                this.runWithDefaultTimeout("queryDeviceSupportFunction", result, new MeasurementCommand(this,6));
                break;
            case "findDevice":
                this.runWithDefaultTimeout("findDevice", result, new BleCommandTask2(this,21));
                break;
            case "startFindPhone":
                this.runWithDefaultTimeout("startFindPhone", result, new BleCommandTask2(this,3));
                break;
            case "stopFindPhone":
                this.runWithDefaultTimeout("stopFindPhone", result, new BleCommandTask2(this,4));
                break;
            case "queryDisplayTime":
                this.runWithDefaultTimeout("queryDisplayTime", result, new CommandTask(this,11));
                break;
            case "sendDisplayTime":
                this.runWithDefaultTimeout("sendDisplayTime", result, new SettingCommand(this, call, 20));
                break;
            case "queryQuickView":
                this.runWithDefaultTimeout("queryQuickView", result, new MeasurementCommand(this,7));
                break;
            case "sendQuickView":
                this.runWithDefaultTimeout("sendQuickView", result, new BleCommandTask(this, call, 25));
                break;
            case "shutDown": 
                this.runWithDefaultTimeout("shutDown", result, new BleCommandTask2(this, 8)); 
                break;

            // The only command with a 15000 ms reply window instead of 5000 ms.
            case "queryHistoryStep": 
                this.runWithTimeout("queryHistoryStep", result, 15000, new SettingCommand(this, call, 25));  
                break;

            case "queryDeviceInfo":
                this.runWithDefaultTimeout("queryDeviceInfo", result, new CommandTask2(this,15));
                break;
            case "queryBrightness":   
                this.runWithDefaultTimeout("queryBrightness",result,new CommandTask(this,10));
                break;
            case "sendBrightness":   
                this.runWithDefaultTimeout("sendBrightness", result, new SettingCommand(this, call, 19));
                break;
            case "queryVibrationStrength":  
                this.runWithDefaultTimeout("queryVibrationStrength",result,new CommandTask(this,5));
                break;
            case "sendVibrationStrength":
                this.runWithDefaultTimeout("sendVibrationStrength",result,new SettingCommand(this, call, 13));
                break;
            case "queryMetricSystem":
                this.runWithDefaultTimeout("queryMetricSystem",result,new CommandTask(this,13));
                break;
            case "sendMetricSystem":
                this.runWithDefaultTimeout("sendMetricSystem", result, new SettingCommand(this, call, 23));
                break;
            case "queryDeviceLanguage":
                this.runWithDefaultTimeout("queryDeviceLanguage",result,new CommandTask(this,14));
                break;
            case "sendDeviceLanguage":
                this.runWithDefaultTimeout("sendDeviceLanguage", result, new SettingCommand(this, call, 24));
                break;
            case "sendTimeSystem":
                this.runWithDefaultTimeout("sendTimeSystem", result, new SettingCommand(this, call, 21));
                break;
            case "queryTimeSystem":
                this.runWithDefaultTimeout("queryTimeSystem",result,new CommandTask(this,12));
                break;

            case "queryTapToWakeState":
                this.runWithDefaultTimeout("queryTapToWakeState",result,new CommandTask(this,20));
                break;
            case "sendTapToWakeState":
                this.runWithDefaultTimeout("sendTapToWakeState", result, new SettingCommand(this, call, 22));
                break;

            case "queryBatterySaving":
                this.runWithDefaultTimeout("queryBatterySaving", result, new ActionTask(this, 9));
                break;
            case "sendBatterySaving":
                this.runWithDefaultTimeout("sendBatterySaving", result, new SettingCommand(this, call, 26));
                break;

            // The enabled flag is saved before the service starts, so shouldRun reports true even
            // if the start fails.
            case "startBackgroundService":
                ServiceStarter.setServiceEnabled(this.context, true);
                ServiceStarter.start(this.context);
                result.success(Boolean.TRUE);
                break;

            // Clears the flag, then stops the service by class.
            case "stopBackgroundService":
                ServiceStarter.setServiceEnabled(this.context, false);
                this.context.stopService(new Intent(this.context, LayananPantau.class));
                result.success(true);
                break;

            case "backgroundServiceState": {
                
                HashMap<String, Object> state = new HashMap<>();
                boolean notifAllowed;

                // Below API 33 there is no runtime notification permission, so notifications count
                // as allowed.
                notifAllowed = Build.VERSION.SDK_INT < 33
                        || PayloadUtils.checkPermission(this.context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;

                state.put("enabled", ServiceStarter.shouldRun(this.context));
                state.put("running", LayananPantau.running);
                state.put("notificationsAllowed", notifAllowed);
                result.success(state);
                break;
            }

            case "updateBackgroundStatus": {
                String title = (String) call.argument("title");
                String text = (String) call.argument("text");
                ServiceStarter.updateServiceStatus(this.context, title, text);
                result.success(null);
                break;
            }

            // A no-op below API 33 or without an activity. The answer comes later as
            // notification_permission_result through code 1002.
            case "requestNotificationPermission":
                if (Build.VERSION.SDK_INT >= 33 && this.mainActivity != null)
                    PayloadUtils.requestPermissions(mainActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1002);
                result.success(null);
                break;

            // These two calls always answer false; nothing is changed.
            case "naikkanFgsKeLokasi":
                result.success(false);
                break;

            case "foregroundServicePunyaLokasi":
                result.success(Boolean.FALSE);
                break;

            // Below API 29 there is no separate background location permission, so the answer is
            // true.
            case "punyaIzinLokasiLatar":
                result.success(Build.VERSION.SDK_INT < 29
                 || PayloadUtils.checkPermission(this.context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
                break;

            // See requestBackgroundLocation for the status strings it returns.
            case "mintaIzinLokasiLatar":
                result.success(requestBackgroundLocation());
                break;

            // If the direct request screen cannot be started, the app details screen is opened
            // instead.
            case "requestIgnoreBatteryOptimizations": {
                Context ctx = this.context;
                Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + ctx.getPackageName()));
                try { startActivitySafely(i); }
                catch (Throwable t) {
                    startActivitySafely(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + ctx.getPackageName())));
                }
                result.success(null);
                break;
            }

            case "isIgnoringBatteryOptimizations": {
                Context ctx = this.context;
                PowerManager pm =
                        (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                result.success(pm != null && pm.isIgnoringBatteryOptimizations(ctx.getPackageName()));
                break;
            }

            
            // Must run before the photo send, which rejects until photoWatchFaceInfo is filled.
            case "queryPhotoWatchFaceInfo": {
              this.runWithDefaultTimeout("queryPhotoWatchFaceInfo",result,new BleCommandTask2(this,17));
              break;
            }

            case "queryPhotoWatchFaceAvailableSize": {
              this.runWithDefaultTimeout("queryPhotoWatchFaceAvailableSize",result,new BleCommandTask2(this,16));
              break;
            }

            case "sendJieliPhotoWatchFace": {
                sendPhotoWatchFace(call,result);
                break;
            }

            case "queryJieliPhotoWatchFace":
                this.runWithDefaultTimeout("queryJieliPhotoWatchFace", result, new BleCommandTask2(this, 19));
                break;
            case "queryJieliPhotoWatchFaceLayout":
                this.runWithDefaultTimeout("queryJieliPhotoWatchFaceLayout", result, new BleCommandTask2(this, 18));
                break;
            case "sendJieliPhotoWatchFaceLayout":
                this.runWithDefaultTimeout("sendJieliPhotoWatchFaceLayout", result, new BleCommandTask(this, call, 13));
                break;
            case "queryJieliWatchFaceInfo":
                this.runWithDefaultTimeout("queryJieliWatchFaceInfo", result, new BleCommandTask2(this, 20));
                break;
            case "sendJieliWatchFaceId":
                this.runWithDefaultTimeout("sendJieliWatchFaceId", result, new BleCommandTask(this, call, 14));
                break;

            case "sendWatchFaceBackground": {
                sendWatchFaceBackground(call, result);
                break;
            }

            case "queryWatchFaceList":
                this.runWithDefaultTimeout("queryWatchFaceList", result, new BleCommandTask2(this, 15));
                break;
            case "querySupportWatchFace":
                this.runWithDefaultTimeout("querySupportWatchFace", result, new BleCommandTask2(this, 14));
                break;
            case "queryDisplayWatchFace":
                this.runWithDefaultTimeout("queryDisplayWatchFace", result, new BleCommandTask2(this, 9));
                break;

            // Must run before sendWatchFaceBackground, which rejects until watchFaceLayout is
            // filled.
            case "queryWatchFaceLayout": {
                this.runWithDefaultTimeout("queryWatchFaceLayout",result,new BleCommandTask2(this,10));
                break;
            }

            case "sendWatchFaceLayout": {
                this.runWithDefaultTimeout("sendWatchFaceLayout",result,new BleCommandTask(this,call,12));
                break;
            }

            case "sendDisplayWatchFace": {
                this.runWithDefaultTimeout("sendDisplayWatchFace",result,new BleCommandTask(this,call,11));
                break;
            }

         
            case "enterCameraView": {
                this.runWithDefaultTimeout("enterCameraView",result,new BleCommandTask2(this, 22));
                break;
            }

            case "exitCameraView": {  
                this.runWithDefaultTimeout("exitCameraView",result,new BleCommandTask2(this, 23));
                break;
            }

            case "sendMuslimPrayerCalculationType":
                this.runWithDefaultTimeout("sendMuslimPrayerCalculationType", result, new BleCommandTask(this, call, 19));
                break;
            case "queryMuslimPrayerCalculationType":
                this.runWithDefaultTimeout("queryMuslimPrayerCalculationType",result,new BleCommandTask2(this,29));
                break;
            case "sendMuslimLocation":
                this.runWithDefaultTimeout("sendMuslimLocation", result, new BleCommandTask(this, call, 20));
                break;
            case "sendMuslimPrayerCompensation": 
                this.runWithDefaultTimeout("sendMuslimPrayerCompensation", result, new BleCommandTask(this, call, 17));
                break;
            case "queryMuslimPrayerCompensation":
                this.runWithDefaultTimeout("queryMuslimPrayerCompensation",result,new CommandTask2(this,2));
                break;
            case "sendMuslimNameState":
                this.runWithDefaultTimeout("sendMuslimNameState", result, new BleCommandTask(this, call, 22));
                break;
            case "queryMuslimSavedName":
                this.runWithDefaultTimeout("queryMuslimSavedName",result,new CommandTask2(this, 1));
                break;
            case "sendMuslimPrayerNotification": 
                this.runWithDefaultTimeout("sendMuslimPrayerNotification", result, new BleCommandTask(this, call, 18));
                break;
            case "queryMuslimPrayerNotification":
                this.runWithDefaultTimeout("queryMuslimPrayerNotification", result, new BleCommandTask2(this, 27));
                break;
            case "sendMuslimTasbihSetting":
                this.runWithDefaultTimeout("sendMuslimTasbihSetting", result, new BleCommandTask(this, call, 21));
                break;
            case "queryMuslimTasbihSetting":
                this.runWithDefaultTimeout("queryMuslimTasbihSetting", result, new CommandTask2(this, 0));
                break;
            case "sendMuslimPrayersState":
                this.runWithDefaultTimeout("sendMuslimPrayersState", result, new BleCommandTask(this, call, 16));
                break;
            case "queryMuslimSavedPrayers":
                this.runWithDefaultTimeout("queryMuslimSavedPrayers", result, new BleCommandTask2(this, 26));
                break;

            case "sendOtherMessageState":
                this.runWithDefaultTimeout("sendOtherMessageState", result, new BleCommandTask(this, call, 5));
                break;
            case "queryOtherMessageState":
                this.runWithDefaultTimeout("queryOtherMessageState",result,new ActionTask(this,29));
                break;
            case "sendMessage":
                this.runWithDefaultTimeout("sendMessage", result, new BleCommandTask(this, call, 4));
                break;
            case "queryMessageList":
                this.runWithDefaultTimeout("queryMessageList", result, new BleCommandTask2(this, 0));
                break;

            case "enableSos":
                this.runWithDefaultTimeout("enableSos", result, new SettingCommand(this, call, 14));
                break;
            case "querySosState": 
                this.runWithDefaultTimeout("querySosState", result, new CommandTask(this,1));
                break;
            case "readDeviceRssi": 
                this.runWithDefaultTimeout("readDeviceRssi", result, new BleCommandTask2(this, 7));
                break;
            case "queryDeviceVersion": 
                this.runWithDefaultTimeout("queryDeviceVersion", result, new BleCommandTask2(this, 28));
                break;

            case "removeBond":
                this.runWithDefaultTimeout("removeBond", result, new CommandTask2(this,6));
                break;

            // Sets a static flag shared by the whole process; a missing on argument turns logging
            // on.
            case "setSdkLog":   
                Log2.sdkLogEnabled = boolArgOrDefault(call, "on", true);
                result.success(null);
                break;

            case "abortWatchFaceBackground":
                this.runWithDefaultTimeout("abortWatchFaceBackground", result, new BleCommandTask2(this,12)); 
                break;

            // Lists launcher activities except this app's own. A package with several launcher
            // activities appears once per activity, since no duplicates are removed.
            case "listInstalledApps": {
                List<Map<String, String>> out = new ArrayList<>();
                Context ctx = this.context;
                PackageManager spm = ctx.getPackageManager();
                Intent q = new Intent(Intent.ACTION_MAIN, null);
                q.addCategory(Intent.CATEGORY_LAUNCHER);
                for (ResolveInfo ri : spm.queryIntentActivities(q, 0)) {
                    if (ri.activityInfo == null) continue;
                    String pkg = ri.activityInfo.packageName;
                    if (pkg.equals(ctx.getPackageName())) continue;
                    Map<String, String> e = new HashMap<>();
                    e.put("package", pkg);
                    e.put("name", String.valueOf(ri.loadLabel(spm)));
                    out.add(e);
                }
                // The list is sorted in place before it is returned.
                out.sort(new LabelComparator(1));
                result.success(out);
                break;
            }

            // Reads the relay switches from the notif_relay preferences and whether this package
            // appears in the system's enabled-listener setting.
            case "getNotificationSettings": {
                SharedPreferences sp = this.context.getSharedPreferences("notif_relay", Context.MODE_PRIVATE);
                Map<String, Object> s = new HashMap<>();
                s.put("master", sp.getBoolean("master_enabled", false));
                s.put("packages", new ArrayList<>(sp.getStringSet("enabled_packages", new HashSet<>())));
                Context ctx = this.context;
                String enabledListeners = Settings.Secure.getString(ctx.getContentResolver(),
                        "enabled_notification_listeners");
                // A plain substring test on the listener setting; a null setting counts as not
                // granted.
                s.put("accessGranted", enabledListeners != null &&
                        enabledListeners.contains(ctx.getPackageName()));
                result.success(s);
                break;
            }

            // Replaces the whole stored set each time; a null list stores an empty set. apply()
            // writes asynchronously.
            case "setNotificationPackages": {
                List<String> packages = (List<String>) call.argument("packages");
                SharedPreferences.Editor editor = this.context.getSharedPreferences("notif_relay", Context.MODE_PRIVATE).edit();
                List<String> chosen = packages == null ? new ArrayList<>() : packages;
                editor.putStringSet("enabled_packages", new HashSet<>(chosen)).apply();
                result.success(null);
                break;
            }

            // A missing enabled argument turns relaying off.
            case "setNotificationMaster":
                this.context.getSharedPreferences("notif_relay", Context.MODE_PRIVATE).edit()
                        .putBoolean("master_enabled", boolArgOrDefault(call, "enabled", false)).apply();
                result.success(null);
                break;

            case "phoneHealth": {
                result.success(collectPhoneHealth());
                break;
            }


            // Asks the Bluetooth manager for the live GATT state instead of reading the connected
            // field, so both can briefly disagree.
            case "connectionStatus": {
                HashMap<String, Object> state = new HashMap<>();
                boolean connected = this.bleDeviceHolder != null
                        && this.bleDeviceHolder.bluetoothManager.getConnectionState(this.bleDeviceHolder.device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
                state.put("connected", connected);
                state.put("mac", this.bleDeviceHolder != null ? this.bleDeviceHolder.device.getAddress() : null);
                result.success(state);
                break;
            }

            // Null when no client exists or no tier is set.
            case "getProtocolVersion": {
                Tier ver = this.watchClient != null ? ProtocolHolder.INSTANCE.tier : null;
                
                result.success(ver == null ? null : ver.name());
                break;
            }

            default:
                result.notImplemented();
                break;
        }
    }



    /**
     * Returns a status string and moves the flow one step at a time: foreground location first,
     * then the background grant. Dialog results for codes 1003 and 1004 produce no event, so the
     * Dart side must check again with punyaIzinLokasiLatar.
     */
    public final String requestBackgroundLocation() {
        if (Build.VERSION.SDK_INT < 29) return "sudah";
        Context ctx = this.context;
        if (PayloadUtils.checkPermission(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return "sudah";
        }
        Activity act = this.mainActivity;
        if (act == null) return "tidak_ada_layar";
        // Either fine or coarse location counts as foreground access.
        boolean hasForeground = PayloadUtils.checkPermission(ctx,Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || PayloadUtils.checkPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasForeground) {
            PayloadUtils.requestPermissions(act, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },1003);
            return "minta_izin_depan_dulu";
        }
        // On API 30 and above, background location cannot be granted from the runtime dialog, so
        // the app details screen is opened from the application context.
        if (Build.VERSION.SDK_INT >= 30) {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.fromParts("package", ctx.getPackageName(), null));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
            return "buka_setelan";
        }
        // Only API 29 reaches this dialog path.
        PayloadUtils.requestPermissions(act, new String[]{ Manifest.permission.ACCESS_BACKGROUND_LOCATION },1004);
        return "dialog";
    }

    /**
     * An activity starts the screen in its own task. The application context needs
     * FLAG_ACTIVITY_NEW_TASK, which Android requires for starts outside an activity.
     */
    public final void startActivitySafely(Intent intent) {
        Activity act = this.mainActivity;
        if (act != null) {
            act.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

    /**
     * The fields are cleared before the player is stopped, so state reads as stopped even if stop
     * or release throws. Calling it again with nothing playing does nothing.
     */
    public final void stopBroadcast() {
        MediaPlayer player = this.broadcastPlayer;
        this.broadcastPlayer = null;
        this.playingId = null;
        if (player != null) {
            try { player.stop(); } catch (Throwable ignored) {}
            try { player.release(); } catch (Throwable ignored) {}
        }
    }

}
