package app.ble.task;

import app.device.protocol.WatchCommandHandler;
import app.device.protocol.PacketSender;
import builder.PacketBuilder;
import app.task.CommandUtils;

public final class CommandTask2 implements Completion {
    public final WatchBridge owner;
    public final int caseIndex;

    public CommandTask2(WatchBridge a, int b) {
        this.caseIndex = b;
        this.owner = a;
    }

    // Each case sends one watch command; some first register the handler for its reply.
    @Override
    public final void run() {
        int n = caseIndex;
        WatchBridge b = owner;
        switch (n) {
            case 0:
                {
                    var r = b.watchClient;
                    ActionTask r1 = new ActionTask(b, 7);
                    ((WatchCommandHandler) r.fourth).muslimTasbih = r1;
                    r.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 0}));
                    return;
                }
            case 1:
                {
                    var r = b.watchClient;
                    r.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 2, 2}));
                    return;
                }
            case 2:
                {
                    var r = b.watchClient;
                    ActionTask r1 = new ActionTask(b, 0);
                    ((WatchCommandHandler) r.fourth).muslimCompensation = r1;
                    r.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 6, 1}));
                    return;
                }
            case 3:
                {
                    var r = b.watchClient;
                    ActionTask r1 = new ActionTask(b, 4);
                    ((WatchCommandHandler) r.fourth).uiVersion = r1;
                    r.sendBytes(PacketBuilder.buildPacket(90, new byte[]{4}));
                    return;
                }
            case 4:
                {
                    var r = b.watchClient;
                    r.sendBytes(PacketBuilder.buildPacket(105, new byte[]{}));
                    return;
                }
            case 5:
                {
                    var r = b.watchClient;
                    CommandUtils.sendCommand(105, new byte[]{ -1, -1, -1 }, r, b, "stopMeasureBloodPressure");
                    return;
                }
            case 6:
                {
                    var r = b.watchClient;
                    WatchFaceReporter r1 = new WatchFaceReporter(b, 10);
                    ((PacketSender) r.second).removeBondTask = r1;
                    PacketSender.send(PacketBuilder.buildPacket(-8, null));
                    return;
                }
            case 7:
                {
                    var r = b.watchClient;
                    r.sendBytes(PacketBuilder.buildPacket(-85, new byte[]{1}));
                    return;
                }
            case 8:
                {
                    var r = b.watchClient;
                    r.sendBytes(PacketBuilder.buildPacket(61, new byte[]{}));
                    return;
                }
            case 9:
                {
                    var r = b.watchClient;
                    CommandUtils.sendCommand(126, new byte[]{1, 1}, r, b, "enableContinueBloodPressure");
                    return;
                }
            case 10:
                {
                    var r = b.watchClient;
                    CommandUtils.sendCommand(126, new byte[]{1, 0}, r, b, "disableContinueBloodPressure");
                    return;
                }
            case 11:
                {
                    var r = b.watchClient;
                    r.sendBytes(PacketBuilder.buildPacket(-114, new byte[]{}));
                    return;
                }
            case 12:
                {
                    var r = b.watchClient;
                    r.sendBytes(PacketBuilder.buildPacket(107, new byte[1]));
                    return;
                }
            case 13:
                {
                    var r = b.watchClient;
                    CommandUtils.sendCommand(107, new byte[]{ -1 }, r, b, "stopMeasureBloodOxygen");
                    return;
                }
            case 14:
                {
                    var r = b.watchClient;
                    r.sendBytes(PacketBuilder.buildPacket(-85, new byte[]{2}));
                    return;
                }
            case 15:
                {
                    var r = b.watchClient;
                    ActionTask r1 = new ActionTask(b, 10);
                    ((WatchCommandHandler) r.fourth).deviceInfo = r1;
                    r.sendBytes(PacketBuilder.buildPacket(-70, new byte[]{0}));
                    return;
                }
            default:
                {
                    var r = b.watchClient;
                    r.sendBytes(PacketBuilder.buildPacket(62, new byte[]{}));
                    return;
                }
        }
    }
}
