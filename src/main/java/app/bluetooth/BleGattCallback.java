/*
 * Turns Android GATT callbacks for one link into work for the app's shared command queue, protocol
 * handlers and listeners. Setup runs as a chain. A connection resets the packet sender and clears
 * the queue. Service discovery caches characteristics by UUID fragment in GattCache and builds the
 * list to subscribe, and descriptor writes then enable those notifications one by one. Once the
 * last is enabled, connectedPending arms a one-time setup that the next MTU change completes by
 * queuing startup commands, notifying the state listener and registering a network receiver, which
 * disconnect later unregisters. Reads, steady-phase descriptor writes and MTU changes advance
 * BleQueue.queue, write completions go to PacketSender, and notified or read values are routed by
 * UUID to battery state, heart rate, sleep records, version requests or the packet parser.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.ble.gatt.GattCache;
import app.ble.gatt.GattCharacteristics;

import app.ble.queue.BleQueue;
import app.ble.queue.Command;
import app.ble.queue.CommandQueue;

import app.ble.task.CommandTask;
import app.ble.task.StateChangeHandler;
import app.ble.task.WatchFaceReporter;

import delay.DelayedTask;

import app.channels.Channels;

import app.util.MultiTaskHelper;

import builder.PacketBuilder;

import logging.Log2;

import app.compat.ReceiverCompat;

import app.device.data.BatteryState;
import app.device.data.DataReceiver;
import app.device.data.ReceiverHolder;

import app.device.info.LoginState;
import app.device.info.ProtocolVersionInfo;
import readstate.ReadTracker;

import app.device.protocol.GattNotifier;
import app.device.protocol.GattReadHandler;
import app.device.protocol.GattTask;
import app.device.protocol.PayloadUtils;
import app.device.protocol.WatchCommandHandler;
import app.device.protocol.PacketSender;

import common.Holder;

import app.network.NetworkReceiver;

import app.profile.ProfileConnector;
import app.profile.ProfileUuids;

import app.reconnect.SyncManager;

import state.AppState;

import app.scheduler.MainHandler;

import app.task.DispatchTask;

import app.transfer.Transfer;

import app.watch.model.FunctionInfo;
import app.watch.model.PeriodTimeInfo;

import app.watch.parser.SleepParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BleGattCallback extends BluetoothGattCallback {
    /**
     * Its recordListener, when set, receives the parsed fee1 records that arrive through reads.
     */
    public GattReadHandler readHandler;
    /**
     * Holds the characteristics still to subscribe and the enabled flag that splits
     * onDescriptorWrite into a setup phase and a steady phase.
     */
    public GattNotifier notifier;
    /**
     * Hears STATE_DISCONNECTED on disconnect, but STATE_CONNECTED only after the MTU-time setup;
     * may be null.
     */
    public StateChangeHandler stateListener;
    /**
     * Receives each remote RSSI reading as a readDeviceRssi event; may be null.
     */
    public CommandTask rssiListener;
    /**
     * Parses and dispatches packets from notifications and is also the lock for notification
     * handling, so it must be set before any notification arrives.
     */
    public WatchCommandHandler commandHandler;
    /**
     * Set when the last notification is enabled in onDescriptorWrite, and cleared by the next
     * onMtuChanged, which then runs the connected setup once.
     */
    public boolean connectedPending;

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Notifications are handled under the command handler's lock, so parsing and dispatch do
        // not interleave with other code synchronized on the same handler.
        WatchCommandHandler handler = commandHandler;
        synchronized (handler) {
            // The UUID is lowercased and tested by substring, and the first matching branch wins,
            // so the order of these checks decides where a value goes.
            String uuid = characteristic.getUuid().toString().toLowerCase();
            byte[] value = characteristic.getValue();
            Log2.info("onCharacteristicChanged: " + uuid);
            Log2.info("onCharacteristicChanged: ".concat(PayloadUtils.toHex(value)));
            // A notification with no value is logged and otherwise ignored.
            if (value != null) {
                if (uuid.contains("fee1")) {
                    // fee1 samples are parsed only when a record listener is set; otherwise they
                    // are dropped.
                    if (handler.recordListener != null) {
                        PeriodTimeInfo record = SleepParser.parseSampleTriple(value);
                        handler.recordListener.reportSyncStep(record);
                    }
                } else if (uuid.contains("2a37")) {
                    handler.onHeartRate(value);
                } else if (!uuid.contains("fee7") && !uuid.contains("fee8")) {
                    if (uuid.contains("2a19")) {
                        if (!PayloadUtils.isEmpty(value)) {
                            // The first byte is read unsigned, so 0xC8 updates the battery state
                            // with 200 rather than -56; an empty array is skipped.
                            BatteryState.INSTANCE.update(value[0] & 0xff);
                        }
                    } else if (!uuid.contains("4a02")) {
                        if (uuid.contains("fee9")) {
                            if (!PayloadUtils.isEmpty(value)) {
                                DataReceiver receiver = ReceiverHolder.receiver;
                                Log2.info("onReceivedData: ".concat(PayloadUtils.toHex(value)));
                                // Nonempty fee9 data goes to the receiver's executor as
                                // DispatchTask 7, so it is processed there rather than on this
                                // callback's thread.
                                receiver.executor.execute(new DispatchTask(7, receiver, value));
                            }
                        } else if (handler.parsePacket(value)) {
                            handler.dispatchCommand();
                        }
                    }
                }
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);

        Log2.info("onCharacteristicRead: " + characteristic.getUuid().toString());
        Log2.info("onCharacteristicRead: " + PayloadUtils.toHex(characteristic.getValue()));

        // The queue is advanced before the value is examined, so a failed or empty read still
        // releases the next queued operation; status is not checked.
        GattReadHandler handler = readHandler;
        BleQueue.queue.next();
        byte[] value = characteristic.getValue();
        // Empty values stop here, and each recognized UUID returns after its own handling.
        if (!PayloadUtils.isEmpty(value)) {
            String uuid = characteristic.getUuid().toString();
            if (uuid.contains("2a28")) {
                // The bytes are decoded with the platform default charset.
                String revision = new String(value);
                ReadTracker.current.onVersionReceived(revision);
                return;
            }
            if (uuid.contains("2a19")) {
                int level = value[0] & 0xff;
                BatteryState.INSTANCE.update(level);
                return;
            }
            if (uuid.contains("fee1")) {
                // Without a record listener, a fee1 read is ignored.
                if (handler.recordListener != null) {
                    PeriodTimeInfo record = SleepParser.parseSampleTriple(value);
                    handler.recordListener.reportSyncStep(record);
                    return;
                }
            } else {
                if (uuid.contains("2a24")) {
                    String model = new String(value);
                    // Only model strings containing DFU are scanned. Every run of digits is
                    // collected in order, so "DFU 12 v3" yields 12 then 3, and a run too large for
                    // an int makes Integer.valueOf throw NumberFormatException.
                    if (model.contains("DFU")) {
                        Matcher matcher = Pattern.compile("\\d+").matcher(model);
                        ArrayList<Integer> numbers = new ArrayList<>();
                        while (matcher.find()) {
                            numbers.add(Integer.valueOf(matcher.group(0)));
                        }
                        if (!numbers.isEmpty()) {
                            numbers.get(0).intValue();
                        }
                    }
                    return;
                }
                // Discovery stores 2a29 as manufacturerName; its text is handed to the
                // protocol-version request.
                if (uuid.contains("2a29")) {
                    String version = new String(value);
                    ProtocolVersionInfo.request.onVersionReceived(version);
                }
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);

        Log2.info("onCharacteristicWrite: " + characteristic.getUuid().toString());
        try {
            // Each write completion is held here for 20 ms before the sender hears of it; an
            // interrupt only prints a stack trace and the method carries on.
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log2.info("onCharacteristicWrite: " + PayloadUtils.toHex(characteristic.getValue()));

        PacketSender sender = PacketSender.getInstance();
        byte[] value = characteristic.getValue();
        // The sender is told of the write first. A pending remove-bond task completes only when the
        // written bytes equal the packed -8 command with no payload, and it is then cleared so it
        // reports once.
        sender.onWrite();
        if (sender.removeBondTask != null && Arrays.equals(
                value,
                PacketBuilder.buildPacket(-8, null))) {
            sender.removeBondTask.service.sendEvent("removeBond", "success");
            sender.removeBondTask = null;
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        Log2.info("BleGattCallback\uff1aonConnectionStateChange \nstatus: " + status + "\nnewState: " + newState);
        switch (newState) {
            // On connect, GattTask 2 is posted to run on the main handler after 500 ms, and the
            // sender and queue state are reset right away.
            case BluetoothProfile.STATE_CONNECTED:
                // 连接成功
                MainHandler.postDelayed(new GattTask(gatt, 2), 500L);

                CommandQueue commandQueue = BleQueue.queue;
                PacketSender sender = PacketSender.getInstance();
                // A new connection resets the sender's state and drops all three pending command
                // lists and the current command. This keeps anything queued for an earlier link
                // from being sent on this one.
                sender.state = 0;
                sender.connected = true;
                commandQueue.reset(true);
                MultiTaskHelper pending = commandQueue.pending;
                ((LinkedList) pending.first).clear();
                ((LinkedList) pending.second).clear();
                ((LinkedList) pending.third).clear();
                pending.fourth = null;
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                // 连接断开
                if ((stateListener != null)) {
                    // The listener, if set, hears STATE_DISCONNECTED before the sync manager is
                    // told.
                    stateListener.onConnectionStateChanged(newState);
                }

                SyncManager.INSTANCE.onDisconnected();

                // The registered flag mirrors the registration made in onMtuChanged. Checking and
                // clearing it keeps unregisterReceiver from being called for a receiver that is
                // not registered, which Android rejects with IllegalArgumentException.
                if (NetworkReceiver.registered) {
                    AppState.context.unregisterReceiver(NetworkReceiver.INSTANCE);
                    NetworkReceiver.registered = false;
                }
                break;
            // Connecting and disconnecting states are ignored.
            default:
                break;
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);

        Log2.info("onDescriptorWrite: " + descriptor.getCharacteristic().getUuid().toString());
        Log2.info("onDescriptorWrite: " + PayloadUtils.toHex(descriptor.getValue()));
        Log2.info("onDescriptorWrite: " + notifier.enabled);

        // This works in two phases keyed on enabled. While enabled is false, each descriptor write
        // drops its characteristic from the list and enables the next one; once that returns
        // true, the connected setup is armed. After that, descriptor writes only advance the
        // queue.
        if (notifier.enabled) {
            // In the steady phase, every descriptor write advances the queue, whatever its status.
            BleQueue.queue.next();
            // A completed battery-level subscription is reported to the battery listener, if one
            // is set, as _batterySubscribe true.
            if (descriptor.getCharacteristic().getUuid().toString().toLowerCase().contains("2a19")) {
                WatchFaceReporter l = (WatchFaceReporter) BatteryState.INSTANCE.listener;
                if (l != null) {
                    l.service.sendEvent("_batterySubscribe", String.valueOf(true));
                }
            }
        } else {
            final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            if (notifier.characteristics != null) {
                notifier.characteristics.remove(characteristic);
            }
            if (notifier.enableNextNotification(gatt)) {
                notifier.enabled = true;

                Log2.info("readProtocolVersion");
                // connectedPending arms the one-time setup that the next onMtuChanged performs.
                connectedPending = true;

                // The state listener is wrapped in Holder 21 as the target of the protocol-version
                // request, and the request's flag is reset, before DelayedTask 14 runs on the main
                // handler 300 ms later.
                Holder holder = new Holder(21);
                holder.value = stateListener;
                FunctionInfo request = ProtocolVersionInfo.request;
                request.target = holder;
                request.flag = false;

                MainHandler.postDelayed(new DelayedTask(14, this), 300L);
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);

        Log2.info("onMtuChanged: " + mtu);

        CommandQueue commandQueue = BleQueue.queue;
        // The queue advances on every MTU change, regardless of status and before the chunk size
        // is updated.
        commandQueue.next();

        // Payload size: MTU capped at 250, minus the 3-byte ATT header, aligned to 4 bytes.
        if (250 < mtu) {
            mtu = 250;
        }
        // For MTU 185, 185 - 3 = 182, and removing 182 % 4 = 2 gives a chunk size of 180. An MTU
        // of 517 is capped to 250, giving 247 and then 244, while the default 23 gives 20.
        int payloadSize = mtu - 3;
        Transfer.config.chunkSize = payloadSize - payloadSize % 4;

        if (connectedPending) {
            Log2.info("STATE_CONNECTED");
            // The flag is cleared first, so a later MTU change does not repeat this setup.
            connectedPending = false;
            // Two startup commands are queued in this order, each wrapped in Command 0: -73 with
            // payload 14, then -69 with payload 22, 0.
            byte[] cmd = new byte[]{14};
            cmd = PacketBuilder.buildPacket(-73, cmd);
            commandQueue.add(new Command(0, cmd));
            LoginState.request.getClass();
            byte[] cmd1 = new byte[]{22, 0};
            cmd1 = PacketBuilder.buildPacket(-69, cmd1);
            commandQueue.add(new Command(0, cmd1));

            // The state listener hears STATE_CONNECTED only here, after the notification phase has
            // finished and the MTU is known.
            if (null != stateListener) {
                stateListener.onConnectionStateChanged(BluetoothProfile.STATE_CONNECTED);
            }

            NetworkReceiver networkReceiver = NetworkReceiver.INSTANCE;
            // The receiver listens for Wi-Fi network-state, Wi-Fi state and connectivity changes.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // From API 33 on, registration goes through ReceiverCompat; older versions register
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.register(AppState.context, networkReceiver, intentFilter);
            } else {
                AppState.context.registerReceiver(networkReceiver, intentFilter);
            }
            NetworkReceiver.registered = true;
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        // Status is not checked, and the reading is sent as a decimal string, so -67 becomes
        // "-67".
        if (null != rssiListener) {
            rssiListener.service.sendEvent("readDeviceRssi", String.valueOf(rssi));
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // discovered becomes true only when fee1, fee2 and fee3 are all found in the feea service.
        boolean discovered = false;

        List<BluetoothGattService> services = gatt.getServices();
        Holder bleCache = GattCache.INSTANCE;
        if (services != null) {
            // Each discovery starts from a fresh set, so characteristics from an earlier link
            // never carry over.
            GattCharacteristics gatt_characteristic = new GattCharacteristics();
            for (BluetoothGattService s : services) {
                // Services and characteristics are matched by substring; if a service has more
                // than one match for a fragment, the later one wins.
                String serviceUuidStr = s.getUuid().toString().toLowerCase();
                Log2.info("serviceUuid: " + serviceUuidStr);
                List<BluetoothGattCharacteristic> characteristics = s.getCharacteristics();
                if (serviceUuidStr.contains("feea")) {
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        String charaUuidStr = characteristic.getUuid().toString().toLowerCase();
                        if (charaUuidStr.contains("fee1")) {
                            gatt_characteristic.fee1 = characteristic;
                        } else if (charaUuidStr.contains("fee2")) {
                            gatt_characteristic.fee2 = characteristic;
                        } else if (charaUuidStr.contains("fee3")) {
                            gatt_characteristic.fee3 = characteristic;
                        } else if (charaUuidStr.contains("fee5")) {
                            gatt_characteristic.fee5 = characteristic;
                        } else if (charaUuidStr.contains("fee6")) {
                            gatt_characteristic.fee6 = characteristic;
                        } else if (charaUuidStr.contains("fee7")) {
                            gatt_characteristic.fee7 = characteristic;
                        } else if (charaUuidStr.contains("fee8")) {
                            gatt_characteristic.fee8 = characteristic;
                        } else if (charaUuidStr.contains("fee9")) {
                            gatt_characteristic.fee9 = characteristic;
                        } else if (charaUuidStr.contains("feea")) {
                            gatt_characteristic.feea = characteristic;
                        }
                    }
                } else if (serviceUuidStr.contains("180a")) {
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        String charaUuidStr = characteristic.getUuid().toString().toLowerCase();
                        if (charaUuidStr.contains("2a28")) {
                            gatt_characteristic.softwareRevision = characteristic;
                        } else if (charaUuidStr.contains("2a29")) {
                            gatt_characteristic.manufacturerName = characteristic;
                        } else if (charaUuidStr.contains("2a24")) {
                            gatt_characteristic.modelNumber = characteristic;
                        }
                    }
                } else if (serviceUuidStr.contains("180f")) {
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        String charaUuidStr = characteristic.getUuid().toString().toLowerCase();
                        if (charaUuidStr.contains("2a19")) {
                            gatt_characteristic.batteryLevel = characteristic;
                        }
                    }
                } else if (serviceUuidStr.contains("180d")) {
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        String charaUuidStr = characteristic.getUuid().toString();
                        if (charaUuidStr.contains("2a37")) {
                            gatt_characteristic.heartRateMeasurement = characteristic;
                        }
                    }
                } else if (serviceUuidStr.contains("3802")) {
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        String charaUuidStr = characteristic.getUuid().toString();
                        if (charaUuidStr.contains("4a02")) {
                            gatt_characteristic.char4a02 = characteristic;
                        }
                    }
                }
            }
            // The cache is replaced even when required characteristics are missing.
            bleCache.value = gatt_characteristic;
            discovered = gatt_characteristic.fee1 != null && gatt_characteristic.fee2 != null && gatt_characteristic.fee3 != null;
        }

        // Without the required trio, every service is scanned for the RC and ID characteristics by
        // exact UUID equality.
        if (!discovered) {
            BluetoothGattCharacteristic rc = null, id = null;
            for (BluetoothGattService s : services) {
                for (BluetoothGattCharacteristic ch : s.getCharacteristics()) {
                    UUID uuid = ch.getUuid();
                    Log2.info("uuid: " + uuid.toString());
                    if (ProfileUuids.RC_UUID.equals(uuid)) {
                        rc = ch;
                    } else if (ProfileUuids.ID_UUID.equals(uuid)) {
                        id = ch;
                    }
                }
            }
            if ((rc != null) && (id != null)) {
                ProfileConnector.INSTANCE.getClass();
            }
        }

        // A link lacking the required characteristics is reported as unavailable through Channels.
        if (!discovered) {
            Channels.setStatusUnavailable();
        }

        if (discovered) {
            GattCharacteristics gc = (GattCharacteristics) bleCache.value;
            ArrayList<BluetoothGattCharacteristic> l = new ArrayList<>();
            // enableNextNotification works through this list as descriptor writes remove entries,
            // so fee3 is handled first and heart rate second.
            l.add(gc.fee3);
            l.add(gc.heartRateMeasurement); // heart rate
            l.add(gc.fee7);
            l.add(gc.fee8);
            l.add(gc.fee1);
            l.add(gc.char4a02);
            l.add(gc.fee9);
            notifier.characteristics = l;
            // Absent optional characteristics were added as null and are stripped here, on the
            // same list the notifier now holds.
            l.removeAll(Collections.singleton(null));
            // Setting enabled to false puts onDescriptorWrite in the setup phase before the first
            // subscription starts.
            notifier.enabled = false;
            notifier.enableNextNotification(gatt);
        }
    }
}
