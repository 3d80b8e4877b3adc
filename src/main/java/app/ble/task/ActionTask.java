package app.ble.task;

import app.device.protocol.BleDeviceConfig;
import app.util.MultiTaskHelper;
import core.Log2;
import state.ErrorCodes;

/** Runnable "aksi watch": tiap indeks command mengirim paket ke jam atau memasang listener balasan. */
public final class ActionTask implements Completion {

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
                s.watchClient.sendBytes(Log2.buildPacket(-92, null));
                return;

            // 18: matikan sync tidur lalu kirim ulang status
            case 18: {
                MultiTaskHelper helper = s.watchClient;
                ((BleDeviceConfig) helper.config).sleepSyncEnabled = false;
                helper.sendBytes(Log2.buildPacket(50, null));
                helper.sendBytes(Log2.buildPacket(-74, new byte[]{}));
                return;
            }

            case 24: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 3);
                ((BleDeviceConfig) helper.config).goalStepReminderListener = task;
                helper.sendBytes(Log2.buildPacket(38, null));
                return;
            }

            case 25: {
                MultiTaskHelper helper = s.watchClient;
                ActionTask task = new ActionTask(s, 8);
                ((BleDeviceConfig) helper.config).replyB9Listener = task;
                helper.sendBytes(Log2.buildPacket(-71, new byte[]{}));
                return;
            }

            case 26: {
                MultiTaskHelper helper = s.watchClient;
                WatchFaceReporter task = new WatchFaceReporter(s, 18);
                ((BleDeviceConfig) helper.config).readDataGattWriteChangedListener = task;
                helper.sendBytes(Log2.buildPacket(33, null));
                return;
            }

            case 27: {
                MultiTaskHelper helper = s.watchClient;
                WatchFaceReporter task = new WatchFaceReporter(s, 19);
                ((BleDeviceConfig) helper.config).readDataGattWriteChangedListener = task;
                helper.sendBytes(Log2.buildPacket(-71, new byte[]{}));
                return;
            }

            case 28: {
                MultiTaskHelper helper = s.watchClient;
                ErrorCodes.sendChecked(-71, new byte[]{}, helper, s, "deleteAllNewAlarm");
                return;
            }

            default: {
                MultiTaskHelper helper = s.watchClient;
                CommandTask task = new CommandTask(s, 22);
                ((BleDeviceConfig) helper.config).reply2CListener = task;
                helper.sendBytes(Log2.buildPacket(44, null));
                return;
            }
        }
    }
}
