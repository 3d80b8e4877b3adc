/*
 * Dispatches one watch command by the index fixed at construction: cases 0 to 14, plus a default
 * for every other index. Most cases store a follow-up task in a slot of the WatchCommandHandler
 * held in the helper's fourth field, then send a request packet through the bridge's watchClient.
 * Some cases only send, or go through CommandUtils.sendCommand with a string key. Case 2 builds
 * the time and time-zone payloads itself, and reportAvailableStorage turns a reported size into an
 * event on the bridge.
 */
package app.ble.task;

import app.device.protocol.WatchCommandHandler;
import app.device.protocol.GattReadHandler;
import app.device.protocol.PayloadUtils;
import app.device.protocol.PacketSender;
import app.util.MultiTaskHelper;
import builder.PacketBuilder;
import logging.Log2;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import app.task.CommandUtils;

/**
 * Runnable "perintah watch": tiap indeks command mengirim paket ke jam, bila perlu sesudah
 * memasang listener untuk balasannya.
 */
public final class CommandTask implements Completion {

    /**
     * Selects the run branch. Any index above 14, including the 16 to 23 that the shown tasks pass
     * in, takes the default tapToWake branch.
     */
    public final int command;
    public final WatchBridge service;

    public CommandTask(WatchBridge service, int command) {
        this.command = command;
        this.service = service;
    }

    /* Melaporkan sisa storage jam sebagai event. */
    public void reportAvailableStorage(int reply) {
        // The number is only concatenated, so a reply of 2048 goes out as the text 2048 byte under
        // the queryAvailableStorage key.
        service.sendEvent("queryAvailableStorage", reply + " byte");
    }

    @Override
    public void run() {
        WatchBridge s = service;
        switch (command) {

            case 0:
                // No slot is set; the three-byte payload goes straight to sendCommand with the
                // disableTimingBreathRate key.
                CommandUtils.sendCommand(-71, new byte[]{26, 1, 0}, s.watchClient, s, "disableTimingBreathRate");
                return;

            case 1: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 14);
                ((WatchCommandHandler) helper.fourth).sosState = task;
                helper.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{8}));
                return;
            }

            // 2: syncTime — paket waktu (49) lalu zona waktu (-69)
            case 2: {
                MultiTaskHelper helper = s.watchClient;
                PacketSender writer = (PacketSender) helper.second;
                Date now = null;
                // The current time is formatted in the device's default zone, then parsed back
                // after the formatter switches to GMT+8, so the same wall-clock reading is read as
                // GMT+8. For example, 10:00 local in a UTC+2 zone becomes 10:00 GMT+8. That is
                // 02:00 UTC, six hours before the real instant of 08:00 UTC.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String current = sdf.format(new Date());
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                try {
                    now = sdf.parse(current);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This stays null if parsing threw, in which case no time payload is built.
                byte[] timePacket = null;
                if (now != null) {
                    // Milliseconds become whole epoch seconds. Four bytes of the longToBytes
                    // result, taken from its index 0, fill bytes 0 to 3, and byte 4 holds 8.
                    long seconds = now.getTime() / 1000L;
                    byte[] timeBytes = new byte[5];
                    System.arraycopy(PayloadUtils.longToBytes(seconds), 0, timeBytes, 0, 4);
                    timeBytes[4] = (byte) 8;
                    timePacket = PacketBuilder.buildPacket(49, timeBytes);
                }
                // The time packet goes out through the PacketSender in the helper's second field,
                // ahead of the zone packet sent below.
                writer.sendPacket(timePacket);
                // getOffset for the current instant includes any daylight-saving shift, in
                // milliseconds; dividing by 1000 gives seconds, for example 25200 for UTC+7.
                int tzOffsetSeconds = TimeZone.getDefault()
                        .getOffset(System.currentTimeMillis()) / 1000;
                Log2.info("defaultRawOffset: " + tzOffsetSeconds);
                // Layout: bytes 0 and 1 hold 7 and 0, and bytes 2 to 5 hold the four bytes from
                // intToBytes for the offset.
                byte[] data = new byte[6];
                data[0] = 7;
                data[1] = 0;
                System.arraycopy(PayloadUtils.intToBytes(tzOffsetSeconds), 0, data, 2, 4);
                CommandUtils.sendCommand(-69, data, helper, s, "syncTime");
                return;
            }

            case 3: {
                MultiTaskHelper helper = s.watchClient;
                CommandTask task = new CommandTask(s, 16);
                ((WatchCommandHandler) helper.fourth).sedentaryReminder = task;
                helper.sendBytes(PacketBuilder.buildPacket(45, null));
                return;
            }

            case 4:
                // Cases 4 and 6 share opcode -121. Case 4 sends payload 1 with no slot; case 6
                // sends payload 3 after setting the handWashing slot.
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-121, new byte[]{1}));
                return;

            case 5: {
                MultiTaskHelper helper = s.watchClient;
                CommandTask task = new CommandTask(s, 18);
                ((WatchCommandHandler) helper.fourth).vibrationStrength = task;
                helper.sendBytes(PacketBuilder.buildPacket(-72, new byte[]{1}));
                return;
            }

            case 6: {
                MultiTaskHelper helper = s.watchClient;
                CommandTask task = new CommandTask(s, 23);
                ((WatchCommandHandler) helper.fourth).handWashing = task;
                helper.sendBytes(PacketBuilder.buildPacket(-121, new byte[]{3}));
                return;
            }

            case 7: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 15);
                WatchCommandHandler cfg = (WatchCommandHandler) helper.fourth;
                cfg.pillReminder = task;
                helper.sendBytes(PacketBuilder.buildPacket(-86, null));
                return;
            }
            case 8: {
                MultiTaskHelper helper = s.watchClient;
                // Both payload bytes are -1, which is 0xFF as an unsigned byte.
                CommandUtils.sendCommand(-102, new byte[]{(byte) -1, (byte) -1}, helper, s, "clearPillReminder");
                return;
            }

            case 9:
                // This branch uses neither watchClient nor any slot; it queues a GATT read through
                // the static GattReadHandler with the byte 16.
                GattReadHandler.queueRead((byte) 16);
                return;

            case 10: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 23);
                ((WatchCommandHandler) helper.fourth).brightness = task;
                helper.sendBytes(PacketBuilder.buildPacket(-113, null));
                return;
            }

            case 11: {
                MultiTaskHelper helper = s.watchClient;
                WatchFaceReporter task = new WatchFaceReporter(s, 17);
                ((WatchCommandHandler) helper.fourth).displayTime = task;
                helper.sendBytes(PacketBuilder.buildPacket(-115, null));
                return;
            }

            case 12: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 19);
                ((WatchCommandHandler) helper.fourth).timeSystem = task;
                helper.sendBytes(PacketBuilder.buildPacket(39, null));
                return;
            }

            case 13: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 20);
                ((WatchCommandHandler) helper.fourth).metricSystem = task;
                helper.sendBytes(PacketBuilder.buildPacket(42, null));
                return;
            }

            case 14: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 22);
                ((WatchCommandHandler) helper.fourth).language = task;
                helper.sendBytes(PacketBuilder.buildPacket(43, null));
                return;
            }

            default: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 11);
                ((WatchCommandHandler) helper.fourth).tapToWake = task;
                helper.sendBytes(PacketBuilder.buildPacket(-84, null));
                return;
            }
        }
    }
}
