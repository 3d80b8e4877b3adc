/*
 * Maps a fixed case index to one outgoing watch command and sends it when run. Most cases build a
 * packet from an opcode and payload with PacketBuilder and write it through the owner's
 * watchClient. Some instead hand the opcode, payload and a method name to
 * CommandUtils.sendCommand. Cases that expect a reply first store a new ActionTask or
 * WatchFaceReporter in a handler field on the client, so the handler is in place before the packet
 * leaves.
 */
package app.ble.task;

import app.device.protocol.WatchCommandHandler;
import app.device.protocol.PacketSender;
import builder.PacketBuilder;
import app.task.CommandUtils;

public final class CommandTask2 implements Completion {
    public final WatchBridge owner;
    /**
     * Selects the command in run: values 0 to 15 have their own case, and any other value,
     * negative ones included, falls to the default.
     */
    public final int caseIndex;

    public CommandTask2(WatchBridge owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    // Each case sends one watch command; some first register the handler for its reply.
    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                {
                    var client = owner.watchClient;
                    // The reply task is stored in the handler before sending, so it is already set
                    // when the watch answers; cases 2, 3 and 15 follow the same order.
                    ActionTask task = new ActionTask(owner, 7);
                    ((WatchCommandHandler) client.fourth).muslimTasbih = task;
                    client.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 0}));
                    return;
                }
            case 1:
                {
                    var client = owner.watchClient;
                    client.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 2, 2}));
                    return;
                }
            case 2:
                {
                    var client = owner.watchClient;
                    ActionTask task = new ActionTask(owner, 0);
                    ((WatchCommandHandler) client.fourth).muslimCompensation = task;
                    client.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{1, 6, 1}));
                    return;
                }
            case 3:
                {
                    var client = owner.watchClient;
                    ActionTask task = new ActionTask(owner, 4);
                    ((WatchCommandHandler) client.fourth).uiVersion = task;
                    client.sendBytes(PacketBuilder.buildPacket(90, new byte[]{4}));
                    return;
                }
            case 4:
                {
                    var client = owner.watchClient;
                    client.sendBytes(PacketBuilder.buildPacket(105, new byte[]{}));
                    return;
                }
            case 5:
                {
                    var client = owner.watchClient;
                    // This goes through CommandUtils.sendCommand with the owner and a name string:
                    // opcode 105 with payload {-1,-1,-1}. Case 4 sends the same opcode with an
                    // empty payload directly.
                    CommandUtils.sendCommand(105, new byte[]{ -1, -1, -1 }, client, owner, "stopMeasureBloodPressure");
                    return;
                }
            case 6:
                {
                    var client = owner.watchClient;
                    // Here the handler goes into removeBondTask on client.second, a PacketSender,
                    // rather than into the WatchCommandHandler on client.fourth.
                    WatchFaceReporter task = new WatchFaceReporter(owner, 10);
                    ((PacketSender) client.second).removeBondTask = task;
                    // The packet goes out through the static PacketSender.send rather than
                    // client.sendBytes, and buildPacket gets a null payload.
                    PacketSender.send(PacketBuilder.buildPacket(-8, null));
                    return;
                }
            case 7:
                {
                    var client = owner.watchClient;
                    client.sendBytes(PacketBuilder.buildPacket(-85, new byte[]{1}));
                    return;
                }
            case 8:
                {
                    var client = owner.watchClient;
                    client.sendBytes(PacketBuilder.buildPacket(61, new byte[]{}));
                    return;
                }
            case 9:
                {
                    var client = owner.watchClient;
                    // Cases 9 and 10 share opcode 126 and differ only in the second payload byte:
                    // 1 in case 9 and 0 in case 10.
                    CommandUtils.sendCommand(126, new byte[]{1, 1}, client, owner, "enableContinueBloodPressure");
                    return;
                }
            case 10:
                {
                    var client = owner.watchClient;
                    CommandUtils.sendCommand(126, new byte[]{1, 0}, client, owner, "disableContinueBloodPressure");
                    return;
                }
            case 11:
                {
                    var client = owner.watchClient;
                    client.sendBytes(PacketBuilder.buildPacket(-114, new byte[]{}));
                    return;
                }
            case 12:
                {
                    var client = owner.watchClient;
                    // new byte[1] is a single zero byte, so opcode 107 goes out with payload {0};
                    // case 13 sends the same opcode with {-1} through CommandUtils.
                    client.sendBytes(PacketBuilder.buildPacket(107, new byte[1]));
                    return;
                }
            case 13:
                {
                    var client = owner.watchClient;
                    CommandUtils.sendCommand(107, new byte[]{ -1 }, client, owner, "stopMeasureBloodOxygen");
                    return;
                }
            case 14:
                {
                    var client = owner.watchClient;
                    // Cases 7 and 14 both use opcode -85, with payload byte 1 and 2 respectively.
                    client.sendBytes(PacketBuilder.buildPacket(-85, new byte[]{2}));
                    return;
                }
            case 15:
                {
                    var client = owner.watchClient;
                    ActionTask task = new ActionTask(owner, 10);
                    ((WatchCommandHandler) client.fourth).deviceInfo = task;
                    client.sendBytes(PacketBuilder.buildPacket(-70, new byte[]{0}));
                    return;
                }
            default:
                {
                    var client = owner.watchClient;
                    // Covers index 16 and every value without its own case, sending opcode 62 with
                    // an empty payload.
                    client.sendBytes(PacketBuilder.buildPacket(62, new byte[]{}));
                    return;
                }
        }
    }
}
