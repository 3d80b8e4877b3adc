/*
 * Plays a BLE watch against the app through Robolectric's Bluetooth shadows. The constructor
 * grants scan and connect permissions and names the remote device. attach must run after the app's
 * connect call: it takes the device's first GATT, adds the watch's services, and wraps the app's
 * callback in a Recorder. Through that wrapper each characteristic write is logged into written
 * and writtenTo, and read, write, descriptor, RSSI and MTU answers are posted to the main looper.
 * notify and reply push values to the app, and takeFrames rebuilds the logged writes to fee2 into
 * whole command frames.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Plays the watch through Robolectric's BLE shadows: its services and characteristics, the frames
 * the app writes to it, and the notifications and reads it answers with.
 */
public final class WatchSim {
    /**
     * The device is looked up by this address, so the app's connect call must name it to reach the
     * simulated watch.
     */
    public static final String MAC = "AA:BB:CC:DD:EE:01";

    public final Application app;
    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattCallback callback;
    /** Every write the app made to a characteristic, in order. */
    public final List<byte[]> written = new ArrayList<>();
    /**
     * Parallel to written: entry i is the characteristic that write i went to, compared by
     * identity in takeFrames.
     */
    public final List<BluetoothGattCharacteristic> writtenTo = new ArrayList<>();

    /**
     * Set by attach; null until it runs.
     */
    public BluetoothGattCharacteristic fee1, fee2, fee3, fee7, fee8, fee9, softwareRevision, manufacturer, model,
            battery, heartRate;

    public WatchSim(Application app) {
        this.app = app;
        // Granted up front, so any check the app makes on these permissions passes.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("Jam Pendamping");
    }

    public static UUID uuid16(String hex) {
        // Places a 16-bit id into the Bluetooth base UUID: "2902" becomes
        // 00002902-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + hex + "-0000-1000-8000-00805f9b34fb");
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String hex, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid16(hex), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // Notifying characteristics get the 2902 descriptor, the Client Characteristic
        // Configuration descriptor a client writes to turn notifications on.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(uuid16("2902"),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    /**
     * Called once the app asked for the link (its connect call ran, the main looper not yet idle):
     * the watch's services become discoverable, its notifications allowed, and writes recorded.
     */
    public WatchSim attach(String protocolVersion) {
        // Takes the first GATT on the device, so attach must follow the app's first connect to it.
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        BluetoothGattService watch = new BluetoothGattService(uuid16("feea"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        fee1 = characteristic(watch, "fee1", read | notify);
        fee2 = characteristic(watch, "fee2", write);
        fee3 = characteristic(watch, "fee3", notify);
        fee7 = characteristic(watch, "fee7", notify);
        fee8 = characteristic(watch, "fee8", notify);
        fee9 = characteristic(watch, "fee9", notify | write);
        BluetoothGattService info = new BluetoothGattService(uuid16("180a"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        softwareRevision = characteristic(info, "2a28", read);
        manufacturer = characteristic(info, "2a29", read);
        model = characteristic(info, "2a24", read);
        // The protocolVersion argument is served as the 2a29 value; 2a28 and 2a24 stay unset.
        manufacturer.setValue(protocolVersion);
        BluetoothGattService batteryService = new BluetoothGattService(uuid16("180f"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        battery = characteristic(batteryService, "2a19", read | notify);
        BluetoothGattService hrService = new BluetoothGattService(uuid16("180d"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        heartRate = characteristic(hrService, "2a37", notify);
        for (BluetoothGattService service : new BluetoothGattService[]{watch, info, batteryService, hrService}) {
            shadow.addDiscoverableService(service);
            // Every characteristic is allowed to notify, not only the notifying ones, so no
            // notification set-up the app does is refused.
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) shadow.allowCharacteristicNotification(c);
        }
        // getGattCallback returns the callback the app registered when it connected, so this swap
        // needs that connect to have run.
        BluetoothGattCallback real = shadow.getGattCallback();
        callback = new Recorder(real);
        shadow.setGattCallback(callback);
        return this;
    }

    /** The watch asks for a larger MTU (the watch side of the exchange). */
    public void negotiateMtu(int mtu) {
        // Goes through the recorder, which posts the app's onMtuChanged; the idle then runs it.
        callback.onMtuChanged(gatt, mtu, BluetoothGatt.GATT_SUCCESS);
        DartSide.idle();
    }

    /** One notification from the watch on a characteristic. */
    public void notify(BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        // Changes pass straight through, so the app sees the value inside this call; the idle runs
        // whatever it posts.
        callback.onCharacteristicChanged(gatt, c);
        DartSide.idle();
    }

    /** A reply packet on the command characteristic: FE EA, length flag, total length, command, payload. */
    public void reply(int cmd, int... payload) {
        notify(fee3, frame(cmd, payload));
    }

    public static byte[] frame(int cmd, int... payload) {
        // For example, frame(0x05, 1, 2) gives FE EA 10 07 05 01 02: byte 3 holds the total length
        // of 7, five header bytes included.
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xFE;
        frame[1] = (byte) 0xEA;
        frame[2] = 0x10;
        frame[3] = (byte) frame.length;
        frame[4] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) frame[5 + i] = (byte) payload[i];
        return frame;
    }

    /** The frames written to the command characteristic since the last call, chunks joined per frame. */
    public List<byte[]> takeFrames() {
        DartSide.idle();
        List<byte[]> frames = new ArrayList<>();
        java.io.ByteArrayOutputStream current = null;
        int expected = 0;
        for (int i = 0; i < written.size(); i++) {
            if (writtenTo.get(i) != fee2) continue;
            byte[] chunk = written.get(i);
            if (current == null) {
                current = new java.io.ByteArrayOutputStream();
                // The length has nine bits: bit 0 of byte 2 is the high bit and byte 3 the low
                // byte, so a chunk starting FE EA 11 04 expects 256 + 4 = 260 bytes across chunks.
                expected = ((chunk[2] & 1) << 8) | (chunk[3] & 0xFF);
                // A chunk not starting with FE is taken as a whole frame by itself.
                if ((chunk[0] & 0xFF) != 0xFE) expected = chunk.length;
            }
            current.write(chunk, 0, chunk.length);
            // Using >= lets a chunk that overshoots still close the frame; a frame still short
            // when the list ends is dropped.
            if (current.size() >= expected) {
                frames.add(current.toByteArray());
                current = null;
            }
        }
        // Clearing both lists makes the next call see only later writes; writes to other
        // characteristics are dropped with them.
        written.clear();
        writtenTo.clear();
        return frames;
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(' ');
            // Each byte becomes two upper-case hex digits, space-separated: {0xFE, 0x05} gives "FE
            // 05".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Passes every callback on to the app's GATT callback and records the app's writes. The shadow
     * answers a read or write inside the call; the platform answers later on another thread, so
     * those answers are posted to the main looper here.
     */
    private final class Recorder extends BluetoothGattCallback {
        private final BluetoothGattCallback real;
        /**
         * Posted answers run only when a test idles or waits on the main looper.
         */
        private final android.os.Handler later = new android.os.Handler(android.os.Looper.getMainLooper());

        Recorder(BluetoothGattCallback real) {
            this.real = real;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            real.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            real.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Posted, so the app's read answer arrives after its read call returned.
            later.post(() -> real.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Copied, so the log keeps the bytes as they were at this write.
            written.add(c.getValue().clone());
            writtenTo.add(c);
            // The value is captured now and put back before the posted callback runs, since
            // another write or notify on this characteristic may replace it in between.
            byte[] value = c.getValue();
            later.post(() -> {
                c.setValue(value);
                real.onCharacteristicWrite(g, c, status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            real.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Descriptor writes, such as turning notifications on, are answered later as well.
            later.post(() -> real.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            later.post(() -> real.onReadRemoteRssi(g, rssi, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            later.post(() -> real.onMtuChanged(g, mtu, status));
        }
    }
}
