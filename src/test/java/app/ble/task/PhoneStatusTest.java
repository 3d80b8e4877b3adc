/*
 * Checks three phone-state bridge calls against Robolectric shadows. bluetoothState reads the
 * adapter and its bonded devices, and bluetoothAudioState reads the A2DP and headset profile
 * proxies. phoneHealth reads the battery, location, network, storage and time-zone sources. Each
 * test sets the shadows before calling. bluetoothAudioState may reply later, after the proxies
 * respond, or with unknown values when they never do.
 */
package app.ble.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;

import dart.DartMessenger;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import testsupport.DartSide;

/** bluetoothState, bluetoothAudioState and phoneHealth. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatusTest {
    private static final String WATCH = "AA:BB:CC:DD:EE:01";
    private final Application app = RuntimeEnvironment.getApplication();
    private final DartSide dart = new DartSide();
    private final BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();

    /**
     * When permitted is false, the device's name and type calls throw SecurityException, which
     * exercises the bridge's fallbacks.
     */
    private BluetoothDevice device(String mac, boolean permitted) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("Jam");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setShouldThrowSecurityExceptions(!permitted);
        return device;
    }

    /**
     * bondedDevices gives each device as "name / mac", next to its structured entry in
     * bondedDeviceList.
     */
    private static Map<String, Object> state(boolean enabled, String name, int type) {
        return Map.of("bluetoothEnabled", enabled, "bondedDevices", List.of(name + " / " + WATCH),
                "bondedDeviceList", List.of(Map.of("name", name, "mac", WATCH, "type", type)));
    }

    @Test
    public void bluetoothStateListsBondedDevicesWithPlaceholdersWhereDenied() {
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Set.of(device(WATCH, true)));
        assertEquals(state(true, "Jam", BluetoothDevice.DEVICE_TYPE_LE), dart.call("bluetoothState", null).result);
        shadowOf(adapter).setEnabled(false);
        shadowOf(adapter).setBondedDevices(Set.of(device(WATCH, false)));
        // A denied device still appears, with the name "<no permission>", DEVICE_TYPE_UNKNOWN and
        // its MAC.
        assertEquals(state(false, "<no permission>", BluetoothDevice.DEVICE_TYPE_UNKNOWN), dart.call("bluetoothState", null).result);
    }

    private Object audioState(String mac) {
        return dart.call("bluetoothAudioState", mac == null ? new HashMap<>() : Map.of("mac", mac)).result;
    }

    @Test
    public void audioStateReadsTheMediaAndCallProfiles() {
        BluetoothA2dp media = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(media).addDevice(device(WATCH, true), BluetoothProfile.STATE_CONNECTED);
        BluetoothHeadset call = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(call).addConnectedDevice(device("11:22:33:44:55:66", true));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, media);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, call);
        // The MAC is given in lower case, while the device was registered in upper case, and it
        // still matches. The watch is connected on A2DP, but the headset lists only another
        // device, so call is disconnected.
        assertEquals(Map.of("mac", "aa:bb:cc:dd:ee:01", "media", "connected", "call", "disconnected"), audioState("aa:bb:cc:dd:ee:01"));
        assertFalse("the proxies are closed", shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.A2DP));
    }

    @Test
    public void audioStateIsUnknownWithoutAMacOrAnAdapterOrAProfileAnswer() {
        // A HashMap is needed because Map.of rejects null values. Without a MAC, the result has
        // mac null and both profiles unknown.
        Map<String, Object> unknown = new HashMap<>(Map.of("media", "unknown", "call", "unknown"));
        unknown.put("mac", null);
        assertEquals(unknown, audioState(null));
        unknown.put("mac", WATCH);
        DartMessenger.Reply pending = dart.call("bluetoothAudioState", Map.of("mac", WATCH));
        assertFalse("the profiles have not answered yet", pending.replied);
        // No profile proxy is set, so neither profile answers; within 2500 ms of simulated time
        // the pending reply completes with unknown.
        DartSide.wait(2500);
        assertEquals(unknown, pending.result);
        // With Bluetooth unsupported there is no adapter, and the reply is unknown at once.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(unknown, audioState(WATCH));
    }

    @Test
    public void phoneHealthGivesTheKeysOfItsProbes() {
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
        shadowOf(battery).setIsCharging(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities both = ShadowNetworkCapabilities.newInstance();
        shadowOf(both).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(both).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // With both cellular and Wi-Fi transports on the active network, networkType is wifi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), both);
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 600, 512); // 512 blocks of 4096 bytes free
        TimeZone zone = TimeZone.getDefault();
        // The default zone is process-wide, so it is restored in finally. Asia/Jakarta is UTC+7,
        // which gives timezoneOffsetMinutes 420.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        try {
            // bluetoothEnabled is false because this test never enables the adapter. storageFreeMb
            // is 2 because 512 × 4096 = 2,097,152 bytes, or 2 MB.
            Map<String, Object> expected = new HashMap<>(Map.of("batteryPercent", 64, "charging", true, "networkType", "wifi",
                    "gpsEnabled", true, "bluetoothEnabled", false, "storageFreeMb", 2, "timezoneOffsetMinutes", 420,
                    "locale", Locale.getDefault().toLanguageTag(), "phoneManufacturer", Build.MANUFACTURER, "phoneModel", Build.MODEL));
            // Map.of takes at most ten pairs, so the last two keys are added separately.
            expected.putAll(Map.of("androidRelease", Build.VERSION.RELEASE, "androidSdk", 35));
            assertEquals(expected, dart.call("phoneHealth", null).result);
            // Integer.MIN_VALUE is what BatteryManager returns when it has no capacity value.
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.MIN_VALUE);
            expected.remove("batteryPercent");
            assertEquals("a capacity outside 0-100 is left out", expected, dart.call("phoneHealth", null).result);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
