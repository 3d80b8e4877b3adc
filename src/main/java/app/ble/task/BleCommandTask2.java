/*
 * Dispatches one of 29 numbered cases (0 to 28) by the index fixed at construction, with a default
 * branch for any other value. Most branches build packets with PacketBuilder and push them through
 * the bridge's watchClient helper. Branches that expect a reply first park a follow-up ActionTask,
 * CommandTask or WatchFaceReporter in a named slot of the WatchCommandHandler held in the helper's
 * fourth field. A few branches go through CommandUtils.sendCommand with a string key, or call
 * cancelTimeout with a key after sending. Others skip the packet path and act on the GATT session
 * or the background transfer task kept in static holders.
 */
package app.ble.task;

import android.bluetooth.BluetoothGatt;
import app.device.protocol.WatchCommandHandler;
import app.device.protocol.PacketSender;
import app.util.MultiTaskHelper;
import background.TaskHolder;
import builder.PacketBuilder;
import gatt.GattHolder;
import app.task.CommandUtils;
import transfer.BackgroundTask;

/**
 * Runnable "perintah watch": tiap indeks command mengirim paket ke jam, bila perlu sesudah
 * memasang listener untuk balasannya.
 */
public final class BleCommandTask2 implements Completion {

    /**
     * This is the switch selector for run; an index outside 0 to 28 sends the default packet
     * rather than failing.
     */
    public final int command;
    public final WatchBridge service;

    public BleCommandTask2(WatchBridge service, int command) {
        this.command = command;
        this.service = service;
    }

    @Override
    public final void run() {
        WatchBridge s = service;
        switch (command) {

            case 0: {
                MultiTaskHelper cmds = s.watchClient;
                CommandTask task = new CommandTask(s, 17);
                WatchCommandHandler cfg = (WatchCommandHandler) cmds.fourth;
                cfg.messageList = task;
                // The messageList slot is set before the send, so the CommandTask with index 17 is
                // already in place when the request goes out.
                cmds.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{20}));
                return;
            }

            case 1:
                // No slot is set here, unlike case 0; opcode -116 goes out with a null body.
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-116, null));
                return;

            case 2:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(109, new byte[]{}));
                return;

            case 3: {
                MultiTaskHelper cmds = s.watchClient;
                // Cases 3 and 4 share opcode 98 and differ only in their single payload byte and
                // their sendCommand key: 1 here, 255 in case 4.
                CommandUtils.sendCommand(98, new byte[]{(byte) 1}, cmds, s, "startFindPhone");
                return;
            }

            case 4: {
                MultiTaskHelper cmds = s.watchClient;
                // The cast (byte) 255 stores -1, the two's-complement form of 255 in a signed
                // byte.
                CommandUtils.sendCommand(98, new byte[]{(byte) 255}, cmds, s, "stopFindPhone");
                return;
            }

            case 5: {
                MultiTaskHelper cmds = s.watchClient;
                CommandUtils.sendCommand(31, new byte[]{(byte) 0}, cmds, s, "disableTimingMeasureHeartRate");
                return;
            }

            case 6: {
                MultiTaskHelper cmds = s.watchClient;
                ActionTask task = new ActionTask(s, 1);
                ((WatchCommandHandler) cmds.fourth).timingMeasureHeartRate = task;
                cmds.sendBytes(PacketBuilder.buildPacket(47, null));
                return;
            }

            // 7: baca RSSI koneksi GATT yang aktif
            case 7: {
                // The GATT object comes from a static session holder, not from watchClient; with
                // no connection it is null and this branch does nothing. readRemoteRssi only
                // starts the read, and Android delivers the value later through the GATT callback.
                BluetoothGatt gatt = (BluetoothGatt) GattHolder.session.gatt;
                if (gatt != null) {
                    gatt.readRemoteRssi();
                }
                return;
            }

            case 8: {
                MultiTaskHelper cmds = s.watchClient;
                CommandUtils.sendCommand(81, new byte[]{0}, cmds, s, "shutDown");
                return;
            }

            case 9: {
                MultiTaskHelper cmds = s.watchClient;
                // The displayWatchFace slot gets an ActionTask with index 5, which has no case of
                // its own in ActionTask and so runs that class's default branch.
                ActionTask task = new ActionTask(s, 5);
                ((WatchCommandHandler) cmds.fourth).displayWatchFace = task;
                cmds.sendBytes(PacketBuilder.buildPacket(41, null));
                return;
            }

            case 10: {
                MultiTaskHelper cmds = s.watchClient;
                CommandTask task = new CommandTask(s, 21);
                ((WatchCommandHandler) cmds.fourth).watchFaceLayout = task;
                cmds.sendBytes(PacketBuilder.buildPacket(57, null));
                return;
            }

            case 11:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-85, new byte[]{0}));
                return;

            // 12: batalkan transfer watch face di latar belakang
            case 12: {
                // The transfer task is read from the static TaskHolder. When none is set, the
                // abort is skipped, but cancelTimeout still runs with the abortWatchFaceBackground
                // key either way.
                BackgroundTask task = (BackgroundTask) TaskHolder.INSTANCE.task;
                if (task != null) {
                    task.abort();
                }
                s.cancelTimeout("abortWatchFaceBackground");
                return;
            }

            case 13: {
                MultiTaskHelper cmds = s.watchClient;
                CommandTask task = new CommandTask(s, 19);
                ((WatchCommandHandler) cmds.fourth).availableSizeCallback = task;
                // This branch writes through the PacketSender in the helper's second field instead
                // of helper.sendBytes. The three packets leave in this order: opcode 90 first,
                // then the two -73 packets.
                PacketSender writer = (PacketSender) cmds.second;
                byte[] body = PacketBuilder.buildPacket(90, new byte[]{8});
                writer.sendPacket(body);
                writer.sendPacket(PacketBuilder.buildPacket(-73, new byte[]{6}));
                writer.sendPacket(PacketBuilder.buildPacket(-73, new byte[]{10, 3}));
                return;
            }

            case 14: {
                MultiTaskHelper cmds = s.watchClient;
                // One reporter in the supportedWatchFace slot is set ahead of all five packets
                // below: opcode -124, then opcode -76 with payload bytes 0, 16, 18 and 32 in that
                // order.
                WatchFaceReporter reporter = new WatchFaceReporter(s, 20);
                WatchCommandHandler cfg = (WatchCommandHandler) cmds.fourth;
                cfg.supportedWatchFace = reporter;
                cmds.sendBytes(PacketBuilder.buildPacket(-124, null));
                cmds.sendBytes(PacketBuilder.buildPacket(-76, new byte[]{0}));
                cmds.sendBytes(PacketBuilder.buildPacket(-76, new byte[]{16}));
                cmds.sendBytes(PacketBuilder.buildPacket(-76, new byte[]{18}));
                cmds.sendBytes(PacketBuilder.buildPacket(-76, new byte[]{32}));
                return;
            }

            case 15: {
                MultiTaskHelper cmds = s.watchClient;
                ActionTask task = new ActionTask(s, 12);
                ((WatchCommandHandler) cmds.fourth).watchFaceList = task;
                cmds.sendBytes(PacketBuilder.buildPacket(-90, new byte[]{}));
                return;
            }

            case 16: {
                MultiTaskHelper cmds = s.watchClient;
                // Cases 16 to 19 set no slot. Case 16 sends two packets, while 17 to 19 send only
                // the -76 packet, varying its second payload byte (2 here, then 1, 4 and 5).
                cmds.sendBytes(PacketBuilder.buildPacket(-73, new byte[]{10, 11}));
                cmds.sendBytes(PacketBuilder.buildPacket(-76, new byte[]{38, 2}));
                return;
            }

            case 17:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-76, new byte[]{38, 1}));
                return;

            case 18:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-76, new byte[]{38, 4}));
                return;

            case 19:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-76, new byte[]{38, 5}));
                return;

            case 20: {
                MultiTaskHelper cmds = s.watchClient;
                ActionTask task = new ActionTask(s, 21);
                ((WatchCommandHandler) cmds.fourth).jieliWatchFaceInfo = task;
                // Like case 13, this branch writes through the PacketSender from the second field
                // directly.
                PacketSender writer = (PacketSender) cmds.second;
                byte[] body = PacketBuilder.buildPacket(-70, new byte[]{2});
                writer.sendPacket(body);
                return;
            }

            case 21:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(97, null));
                // Cases 21 and 22 call cancelTimeout only after the packet has been handed to
                // sendBytes, each with its own key.
                s.cancelTimeout("findDevice");
                return;

            case 22:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(102, null));
                s.cancelTimeout("enterCameraView");
                return;

            case 23: {
                MultiTaskHelper cmds = s.watchClient;
                CommandUtils.sendCommand(83, new byte[]{14}, cmds, s, "exitCameraView");
                return;
            }

            case 24:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(55, null));
                return;

            // 25: aktifkan sync tidur lalu kirim ulang status
            case 25: {
                MultiTaskHelper cmds = s.watchClient;
                ((WatchCommandHandler) cmds.fourth).sleepSyncEnabled = true;
                // This mirrors ActionTask case 18, which writes false to the same flag before
                // sending the identical packet pair.
                cmds.sendBytes(PacketBuilder.buildPacket(50, null));
                cmds.sendBytes(PacketBuilder.buildPacket(-74, new byte[]{1, 0}));
                return;
            }

            case 26:
                // Cases 26 and 27 and the default branch all use opcode -69 with first payload
                // byte 1; only the bytes after it differ.
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 3, 2}));
                return;

            case 27:
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 4, 2}));
                return;

            case 28: {
                MultiTaskHelper cmds = s.watchClient;
                ActionTask task = new ActionTask(s, 2);
                WatchCommandHandler cfg = (WatchCommandHandler) cmds.fourth;
                cfg.deviceVersion = task;
                cmds.sendBytes(PacketBuilder.buildPacket(46, null));
                return;
            }

            default:
                // This is also reached for negative indices; it sets no slot and sends a two-byte
                // payload.
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 5}));
        }
    }
}
