/*
 * Runs one watch action chosen by the command index fixed at construction. Each branch takes the
 * watchClient helper from the bridge and does one of two things. It either sends packets built by
 * PacketBuilder straight away, or it first stores a new follow-up task (ActionTask, CommandTask or
 * WatchFaceReporter, each with its own index) in a slot of the WatchCommandHandler held in the
 * helper's fourth field and then sends the request. Any index without its own case runs the
 * default branch.
 */
package app.ble.task;

import app.device.protocol.WatchCommandHandler;
import app.util.MultiTaskHelper;
import builder.PacketBuilder;
import app.task.CommandUtils;

/** Runnable "aksi watch": tiap indeks command mengirim paket ke jam atau memasang listener balasan. */
public final class ActionTask implements Completion {

    /**
     * Selects the branch in run; every value other than 9, 18 and 24 to 28 takes the default
     * branch.
     */
    public final int command;
    public final WatchBridge service;

    public ActionTask(WatchBridge service, int command) {
        this.command = command;
        this.service = service;
    }

    @Override
    public void run() {
        WatchBridge s = service;
        switch (command) {

            case 9:
                // No handler slot is touched here, unlike most other branches.
                s.watchClient.sendBytes(PacketBuilder.buildPacket(-92, null));
                return;

            // 18: matikan sync tidur lalu kirim ulang status
            case 18: {
                MultiTaskHelper helper = s.watchClient;
                ((WatchCommandHandler) helper.fourth).sleepSyncEnabled = false;
                // This sends the same two packets as BleCommandTask2 case 25; only the
                // sleepSyncEnabled value written above differs.
                helper.sendBytes(PacketBuilder.buildPacket(50, null));
                helper.sendBytes(PacketBuilder.buildPacket(-74, new byte[]{1, 0}));
                return;
            }

            case 24: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 3);
                ((WatchCommandHandler) helper.fourth).goalStep = task;
                // The goalStep slot is filled before the send, so the follow-up task is already in
                // place when the request leaves.
                helper.sendBytes(PacketBuilder.buildPacket(38, null));
                return;
            }

            case 25: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 8);
                ((WatchCommandHandler) helper.fourth).dailyGoals = task;
                helper.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{16, 0}));
                return;
            }

            case 26: {
                MultiTaskHelper helper = s.watchClient;
                WatchFaceReporter task = new WatchFaceReporter(s, 18);
                ((WatchCommandHandler) helper.fourth).alarm = task;
                helper.sendBytes(PacketBuilder.buildPacket(33, null));
                return;
            }

            case 27: {
                MultiTaskHelper helper = s.watchClient;
                // This writes the same alarm slot as case 26, so whichever of the two runs last
                // decides which reporter index (18 or 19) is left there.
                WatchFaceReporter task = new WatchFaceReporter(s, 19);
                ((WatchCommandHandler) helper.fourth).alarm = task;
                helper.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{21}));
                return;
            }

            case 28: {
                MultiTaskHelper helper = s.watchClient;
                // The send goes through CommandUtils.sendCommand with an empty payload and the key
                // deleteAllNewAlarm, and no handler slot is set.
                CommandUtils.sendCommand(-71, new byte[]{}, helper, s, "deleteAllNewAlarm");
                return;
            }

            default: {
                MultiTaskHelper helper = s.watchClient;
                CommandTask task = new CommandTask(s, 22);
                ((WatchCommandHandler) helper.fourth).otherMessage = task;
                helper.sendBytes(PacketBuilder.buildPacket(44, null));
                return;
            }
        }
    }
}
