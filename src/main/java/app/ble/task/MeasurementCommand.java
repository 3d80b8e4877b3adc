/*
 * Turns a small integer kind into one outgoing watch packet or read request, sent over the
 * session's watchClient. run switches on kind. Most branches build a packet with
 * PacketBuilder.buildPacket and pass it to watchClient.sendBytes, while others go through
 * CommandUtils.sendCommand, which also receives the session and a text label. A few branches first
 * store a new ActionTask or CommandTask on the WatchCommandHandler held in watchClient.fourth, or
 * on ReadTracker.current, and only then send. The constructor only stores session and kind, so
 * watchClient is read from the session when run is called, not when the command is built.
 */
package app.ble.task;

import app.device.protocol.GattReadHandler;
import app.device.protocol.WatchCommandHandler;
import app.util.MultiTaskHelper;
import builder.PacketBuilder;
import readstate.ReadTracker;
import app.task.CommandUtils;

/**
 * Pairs a session with a kind; both fields are public and final, so a command cannot be changed
 * after it is built.
 */
public final class MeasurementCommand implements Completion {
    public final WatchBridge session;
    /**
     * Selects the branch in run: 0 to 28 have their own cases, and every other value, including
     * negatives, falls to the default case.
     */
    public final int kind;

    public MeasurementCommand(WatchBridge session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The getClass calls whose result is dropped only force a NullPointerException
                // when watchClient is null, before any packet is built or sent.
                session.watchClient.getClass();
                CommandUtils.sendCommand(126, new byte[]{0}, session.watchClient, session, "disableTimingMeasureBloodOxygen");
                break;
            case 1:
                session.watchClient.getClass();
                // Branches that call sendBytes directly pass no label and no session, unlike
                // sendCommand branches such as case 2, which shares command 59 and differs only in
                // its payload, {0, 0} against {0, 1} here.
                session.watchClient.sendBytes(PacketBuilder.buildPacket(59, new byte[]{0, 1}));
                break;
            case 2:
                session.watchClient.getClass();
                CommandUtils.sendCommand(59, new byte[]{0, 0}, session.watchClient,
                        session, "stopMeasureTemp");
                break;
            case 3:
                session.watchClient.getClass();
                // Case 3 passes an empty array as the payload, whereas case 7 below passes null;
                // both go to buildPacket as given.
                session.watchClient.sendBytes(PacketBuilder.buildPacket(63, new byte[]{}));
                break;
            case 4:
                session.watchClient.getClass();
                CommandUtils.sendCommand(59, new byte[]{1, 1}, session.watchClient, session, "enableTimingMeasureTemp");
                break;
            case 5:
                session.watchClient.getClass();
                CommandUtils.sendCommand(59, new byte[]{1, 0}, session.watchClient, session, "disableTimingMeasureTemp");
                break;
            case 6: {
                MultiTaskHelper watchClient = session.watchClient;
                // The task is stored in the handler's supportFunction field before the packet is
                // sent, so the field is already set when sendBytes runs. The cast throws
                // ClassCastException if fourth holds another type.
                ActionTask task = new ActionTask(session, 6);
                ((WatchCommandHandler) watchClient.fourth).supportFunction = task;
                session.watchClient.sendBytes(PacketBuilder.buildPacket(37, new byte[]{}));
                break;
            }
            case 7: {
                MultiTaskHelper watchClient = session.watchClient;
                // Same pattern as case 6, with a CommandTask stored in quickView; the constructor
                // argument 15 is passed as given.
                CommandTask task = new CommandTask(session, 15);
                ((WatchCommandHandler) watchClient.fourth).quickView = task;
                session.watchClient.sendBytes(PacketBuilder.buildPacket(40, null));
                break;
            }
            case 8:
                session.watchClient.getClass();
                // Command -71 is used by many cases in this class, and they differ only in their
                // payloads, whose first byte is 17, 22 or 26, e.g. {17, 0, 1} in case 9 against
                // {17, 0, 0} in case 10.
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{17, 4}));
                break;
            case 9:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{17, 0, 1}));
                break;
            case 10:
                session.watchClient.getClass();
                CommandUtils.sendCommand(-71, new byte[]{17, 0, 0}, session.watchClient,
                        session, "stopMeasureStress");
                break;
            case 11:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{17, 2}));
                break;
            case 12:
                session.watchClient.getClass();
                CommandUtils.sendCommand(-71, new byte[]{17, 1, 1}, session.watchClient, session, "enableTimingStress");
                break;
            case 13:
                session.watchClient.getClass();
                CommandUtils.sendCommand(-71, new byte[]{17, 1, 0}, session.watchClient, session, "disableTimingStress");
                break;
            case 14: {
                MultiTaskHelper watchClient = session.watchClient;
                ActionTask task = new ActionTask(session, 16);
                watchClient.getClass();

                // The order matters here. The tracker's target and flag are set first, then the
                // read for 17 is queued, and only after both does packet 90 go out.
                ReadTracker.current.target = task;
                ReadTracker.current.flag = false;
                ((GattReadHandler) watchClient.third).getClass();
                // queueRead is static. The cast and getClass on third just before it only check
                // that third is a non-null GattReadHandler, and throw if it is not.
                GattReadHandler.queueRead((byte) 17);
                session.watchClient.sendBytes(PacketBuilder.buildPacket(90, new byte[]{0}));
                break;
            }
            case 15:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-69, new byte[]{0, 0}));
                break;
            case 16: {
                MultiTaskHelper watchClient = session.watchClient;
                ActionTask task = new ActionTask(session, 13);
                ((WatchCommandHandler) watchClient.fourth).deviceRename = task;
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-70, new byte[]{3}));
                break;
            }
            case 17:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{22, 4}));
                break;
            case 18:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{22, 2}));
                break;
            case 19:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{22, 0, 1}));
                break;
            case 20:
                session.watchClient.getClass();
                CommandUtils.sendCommand(-71, new byte[]{22, 0, 0}, session.watchClient,
                        session, "stopMeasureNewHrv");
                break;
            case 21:
                session.watchClient.getClass();
                // Command -107 is shared by cases 21, 22 and 26, whose two-byte payloads begin
                // with 3, 3 and 1.
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-107, new byte[]{3, 1}));
                break;
            case 22:
                session.watchClient.getClass();
                CommandUtils.sendCommand(-107, new byte[]{3, 0}, session.watchClient,
                        session, "stopMeasureHrv");
                break;
            case 23: {
                MultiTaskHelper watchClient = session.watchClient;
                ActionTask task = new ActionTask(session, 17);
                ((WatchCommandHandler) watchClient.fourth).doNotDisturb = task;
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-127, null));
                break;
            }
            case 24:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-91, new byte[]{}));
                break;
            case 25: {
                MultiTaskHelper watchClient = session.watchClient;
                ((GattReadHandler) watchClient.third).getClass();
                // Unlike case 14, this case only queues a read for 18 and sends no packet at all.
                GattReadHandler.queueRead((byte) 18);
                break;
            }
            case 26:
                session.watchClient.getClass();
                CommandUtils.sendCommand(-107, new byte[]{1, 0}, session.watchClient, session, "disableHrvMeasure");
                break;
            case 27:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{26, 2}));
                break;
            case 28:
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{26, 1}));
                break;
            // Reached by kind 29 and by any value outside 0 to 28.
            default: {
                session.watchClient.getClass();
                CommandUtils.sendCommand(-71, new byte[]{26, 1, 1}, session.watchClient, session, "enableTimingBreathRate");
                break;
            }
        }
    }
}
