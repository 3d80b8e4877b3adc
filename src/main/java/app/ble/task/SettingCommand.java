/*
 * Turns a Flutter MethodCall into a watch settings or history-request packet, with kind choosing
 * the layout. run reads named arguments through WatchBridge's intArgOrDefault, stringArgOrDefault
 * and boolArgOrDefault helpers, each with a fallback value. It narrows them to bytes and sends
 * them either through watchClient.sendBytes with a PacketBuilder packet or through
 * CommandUtils.sendCommand with the session and a text label. Text arguments such as "day" or
 * "strength" are mapped to small integer codes by if-chains: unknown names go to
 * ErrorHooks.triggerWithMessage and null names go to NullChecks.reportNull, and each of these
 * leaves code 0. Case 25 is the only one that calls sendBytes twice.
 */
package app.ble.task;

import app.device.protocol.PayloadUtils;
import app.enums.EnumCodes;
import checks.NullChecks;
import dates.DayCodes;
import io.flutter.plugin.common.MethodCall;
import builder.PacketBuilder;
import app.task.CommandUtils;
import errors.ErrorHooks;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds the session, call and kind exactly as given; the arguments are read from params only when
 * run executes.
 */
public final class SettingCommand implements Completion {
    public final WatchBridge session;
    public final MethodCall params;
    /**
     * 0 to 28 have their own cases, and any other value, including negatives, builds the
     * daily-goals packet in the default case.
     */
    public final int kind;

    public SettingCommand(WatchBridge session, MethodCall params, int kind) {
        this.kind = kind;
        this.session = session;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MethodCall methodCall = params;
                // A missing "day" falls back to "TODAY", so an absent argument gives code 1 and
                // payload {0}.
                String bloodOxygenDay = WatchBridge.stringArgOrDefault(methodCall, "day", "TODAY");
                int bloodOxygenTimeType;
                if (bloodOxygenDay != null) {
                    if (bloodOxygenDay.equals("TODAY")) bloodOxygenTimeType = 1;
                    else if (bloodOxygenDay.equals("YESTERDAY")) bloodOxygenTimeType = 2;
                    else {
                        // If triggerWithMessage returns, the 0 left here reaches the throw below,
                        // so an unknown day such as "TOMORROW" sends nothing.
                        ErrorHooks.triggerWithMessage("No enum constant com.crrepa.ble.conn.type.CRPBloodOxygenTimeType.".concat(
                                bloodOxygenDay));
                        bloodOxygenTimeType = 0;
                    }
                } else {
                    NullChecks.reportNull("Name is null");
                    bloodOxygenTimeType = 0;
                }
                session.watchClient.getClass();
                byte[] bArr;
                // Only codes 1 and 2 produce a packet: 1 sends {0} and 2 sends {4}. Code 0 from
                // either error branch ends in a NullPointerException before sendBytes.
                if (bloodOxygenTimeType == 1) bArr = PacketBuilder.buildPacket(60, new byte[]{0});
                else if (bloodOxygenTimeType == 2) bArr = PacketBuilder.buildPacket(60, new byte[]{4});
                else throw new NullPointerException();
                session.watchClient.sendBytes(bArr);
                return;
            }
            case 1: {
                MethodCall methodCall = params;
                int interval = WatchBridge.intArgOrDefault(methodCall, "interval", 6);
                session.watchClient.getClass();
                // Negative intervals are raised to 0, but there is no upper bound, so the byte
                // cast keeps only the low 8 bits, e.g. 300 becomes 44 and 200 becomes -56.
                if (interval <= 0) interval = 0;
                byte b = (byte) interval;
                CommandUtils.sendCommand(126, new byte[]{b}, session.watchClient, session, "enableTimingMeasureBloodOxygen");
                return;
            }
            case 2: {
                MethodCall methodCall = params;
                String type = WatchBridge.stringArgOrDefault(methodCall, "day", "TODAY");
                int tempTimeType;
                if (type != null) {
                    if (type.equals("TODAY")) tempTimeType = 1;
                    else if (type.equals("YESTERDAY")) tempTimeType = 2;
                    else {
                        ErrorHooks.triggerWithMessage("No enum constant com.crrepa.ble.conn.type.CRPTempTimeType.".concat(
                                type));
                        tempTimeType = 0;
                    }
                } else {
                    NullChecks.reportNull("Name is null");
                    tempTimeType = 0;
                }
                session.watchClient.getClass();
                int temType = 0;
                // Only YESTERDAY (code 2) looks at the clock: at 09:00 the payload is {4, 1}, and
                // from 12:00 on it is {4, 2}. TODAY and the error code 0 both send {4, 0}.
                if (tempTimeType == 2) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    temType = calendar.get(Calendar.HOUR_OF_DAY) < 12 ? 1 : 2;
                }
                session.watchClient.sendBytes(PacketBuilder.buildPacket(59, new byte[]{4, (byte)
                            temType}));
                return;
            }
            case 3: {
                MethodCall methodCall = params;
                String stressDay = WatchBridge.stringArgOrDefault(methodCall, "day", "TODAY");
                int stressDate;
                if (stressDay != null) {
                    if (stressDay.equals("TODAY")) stressDate = 1;
                    else if (stressDay.equals("YESTERDAY")) stressDate = 2;
                    else {
                        ErrorHooks.triggerWithMessage("No enum constant com.crrepa.ble.conn.type.CRPStressDate.".concat(
                                stressDay));
                        stressDate = 0;
                    }
                } else {
                    NullChecks.reportNull("Name is null");
                    stressDate = 0;
                }
                session.watchClient.getClass();
                // Unlike cases 0 and 13, an unknown or null day does not throw here: code 0 is
                // still passed to DayCodes.toCode and sent.
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{17, 3, (byte) DayCodes.toCode(
                                stressDate)}));
                return;
            }
            case 4: {
                MethodCall methodCall = params;
                String args = WatchBridge.stringArgOrDefault(methodCall, "day", "TODAY");
                int day = 1;
                try {
                    // Any Throwable from the name lookup is caught and ignored, and day stays at
                    // 1, so a bad name behaves like the "TODAY" default.
                    day = EnumCodes.historyDayFromName(args);
                } catch (Throwable e) {
                }
                session.watchClient.getClass();
                // Only day 2 sends byte 2, while 1 and every other result send 0. Cases 5 and 6
                // repeat this same logic with commands 92 and 93.
                byte b = (day == 2) ? (byte) 2 : (byte) 0;
                session.watchClient.sendBytes(PacketBuilder.buildPacket((byte) 89, b));
                return;
            }
            case 5: {
                MethodCall methodCall = params;
                String args = WatchBridge.stringArgOrDefault(methodCall, "day", "TODAY");
                int day = 1;
                try {
                    day = EnumCodes.historyDayFromName(args);
                } catch (Throwable e) {
                }
                session.watchClient.getClass();
                byte b = (day == 2) ? (byte) 2 : (byte) 0;
                session.watchClient.sendBytes(PacketBuilder.buildPacket((byte) 92, b));
                return;
            }
            case 6: {
                MethodCall methodCall = params;
                String args = WatchBridge.stringArgOrDefault(methodCall, "day", "TODAY");
                int day = 1;
                try {
                    day = EnumCodes.historyDayFromName(args);
                } catch (Throwable e) {
                }
                session.watchClient.getClass();
                byte b = (day == 2) ? (byte) 2 : (byte) 0;
                session.watchClient.sendBytes(PacketBuilder.buildPacket((byte) 93, b));
                return;
            }
            case 7: {
                MethodCall methodCall = params;
                int startHour = WatchBridge.intArgOrDefault(methodCall, "startHour", 22);
                int startMinute = WatchBridge.intArgOrDefault(methodCall, "startMinute", 0);
                int endHour = WatchBridge.intArgOrDefault(methodCall, "endHour", 6);
                int endMinute = WatchBridge.intArgOrDefault(methodCall, "endMinute", 0);
                session.watchClient.getClass();
                // The four values are narrowed without range checks; the defaults give 22:00 to
                // 06:00, sent as {22, 0, 6, 0}.
                byte[] bArr = new byte[]{(byte) startHour, (byte) startMinute, (byte) endHour,
                    (byte) endMinute};
                CommandUtils.sendCommand(113, bArr, session.watchClient, session, "sendDoNotDistrubTime");
                return;
            }
            case 8: {
                MethodCall methodCall = params;
                String heartRateType = WatchBridge.stringArgOrDefault(methodCall, "type",
                        "FIRST_HEART_RATE");
                int heartRateType2;
                try {
                    if (heartRateType != null) {
                        if (heartRateType.equals("FIRST_HEART_RATE")) heartRateType2 = 1;
                        else if (heartRateType.equals("SECOND_HEART_RATE")) heartRateType2 = 2;
                        else if (heartRateType.equals("THIRD_HEART_RATE")) heartRateType2 = 3;
                        else {
                            ErrorHooks.triggerWithMessage(
                                    "No enum constant com.crrepa.ble.conn.type.CRPHistoryDynamicRateType."
                                    .concat(heartRateType));
                            heartRateType2 = 0;
                        }
                    } else {
                        NullChecks.reportNull("Name is null");
                        heartRateType2 = 0;
                    }
                } catch (Throwable e) {
                    // The catch also covers triggerWithMessage or reportNull throwing, and then
                    // falls back to code 1 rather than 0.
                    heartRateType2 = 1;
                }
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(52, new byte[]{EnumCodes
                            .soundIndexToByte(heartRateType2)}));
                return;
            }
            case 9: {
                MethodCall methodCall = params;
                int day = WatchBridge.intArgOrDefault(methodCall, "day", 0);
                session.watchClient.getClass();
                // The day argument, default 0, is narrowed to one byte after the fixed leading 2;
                // case 10 sends the same prefix with two index bytes added after it.
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-107, new byte[]{2, (byte) day}));
                return;
            }
            case 10: {
                MethodCall methodCall = params;
                int day = WatchBridge.intArgOrDefault(methodCall, "day", 0);
                int index = WatchBridge.intArgOrDefault(methodCall, "index", 0);
                session.watchClient.getClass();
                // The two bytes from toShortBytes are written in reverse of the array's order:
                // element 1 first, then element 0.
                byte[] indexBytes = PayloadUtils.toShortBytes(index);
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-107, new byte[]{2, (byte) day, indexBytes[1],
                            indexBytes[0]}));
                return;
            }
            case 11: {
                MethodCall methodCall = params;
                int interval = WatchBridge.intArgOrDefault(methodCall, "interval", 6);
                session.watchClient.getClass();
                // Unlike case 1, the interval is not clamped here before the byte cast, so a
                // negative value is sent as is.
                CommandUtils.sendCommand(-107, new byte[]{1, (byte) interval}, session.watchClient, session, "enableHrvMeasure");
                return;
            }
            case 12: {
                MethodCall methodCall = params;
                int day = WatchBridge.intArgOrDefault(methodCall, "day", 0);
                // The day is passed through clampedEnumValue before hapticIndexToByte, the same
                // steps case 25 takes.
                day = WatchBridge.clampedEnumValue(day);
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-71, new byte[]{26, 3, EnumCodes
                            .hapticIndexToByte(day)}));
                return;
            }
            case 13: {
                MethodCall methodCall = params;
                String vibrationStrength = WatchBridge.stringArgOrDefault(methodCall, "strength", "MEDIUM");
                int vibrationStrength2;
                if (vibrationStrength != null) {
                    if (vibrationStrength.equals("LIGHT")) vibrationStrength2 = 1;
                    else if (vibrationStrength.equals("MEDIUM"))
                        vibrationStrength2 = 2;
                    else if (vibrationStrength.equals("STRONG"))
                        vibrationStrength2 = 3;
                    else {
                        ErrorHooks.triggerWithMessage("No enum constant com.crrepa.ble.conn.type.CRPVibrationStrength."
                                .concat(vibrationStrength));
                        vibrationStrength2 = 0;
                    }
                } else {
                    NullChecks.reportNull("Name is null");
                    vibrationStrength2 = 0;
                }
                byte[] bArr;
                session.watchClient.getClass();
                // LIGHT, MEDIUM and STRONG become {0, 1}, {0, 2} and {0, 3}. The error code 0 ends
                // in a NullPointerException before sendCommand is reached.
                if (vibrationStrength2 == 1) {
                    bArr = new byte[]{0, 1};
                } else if (vibrationStrength2 == 2) {
                    bArr = new byte[]{0, 2};
                } else if (vibrationStrength2 == 3) {
                    bArr = new byte[]{0, 3};
                } else {
                    throw new NullPointerException();
                }
                CommandUtils.sendCommand(-72, bArr, session.watchClient, session, "sendVibrationStrength");
                return;
            }
            case 14: {
                MethodCall methodCall = params;
                boolean enable = WatchBridge.boolArgOrDefault(methodCall, "enable", true);
                session.watchClient.getClass();
                // The third byte starts at 0 and becomes 1 when enabled, so the payload is {8, 1,
                // 1} or {8, 1, 0}.
                byte[] bArr = new byte[]{8, 1, 0};
                if (enable) {
                    bArr[2] = 1;
                }
                CommandUtils.sendCommand(-69, bArr, session.watchClient, session, "enableSos");
                return;
            }
            case 15: {
                MethodCall methodCall = params;
                boolean enable = WatchBridge.boolArgOrDefault(methodCall, "enable", true);
                session.watchClient.getClass();
                // One byte: 1 when enabled, 0 otherwise.
                byte[] bArr = {0};
                if (enable) {
                    bArr[0] = 1;
                }
                CommandUtils.sendCommand(29, bArr, session.watchClient, session, "sendSedentaryReminder");
                return;
            }
            case 16: {
                MethodCall methodCall = params;
                int reminderPeriod = WatchBridge.intArgOrDefault(methodCall, "period", 60);
                int steps = WatchBridge.intArgOrDefault(methodCall, "steps", 100);
                int startHour = WatchBridge.intArgOrDefault(methodCall, "startHour", 8);
                int endHour = WatchBridge.intArgOrDefault(methodCall, "endHour", 22);
                session.watchClient.getClass();
                // Each value must fit in one byte; steps above 255 keep only the low 8 bits, e.g.
                // 300 becomes 44.
                byte[] bArr = new byte[]{(byte) reminderPeriod, (byte) steps, (byte) startHour,
                    (byte) endHour};
                CommandUtils.sendCommand(115, bArr, session.watchClient, session,
                        "sendSedentaryReminderPeriod");
                return;
            }
            case 17: {
                MethodCall methodCall = params;
                boolean drinkEnabled = WatchBridge.boolArgOrDefault(methodCall, "enable", true);
                int drinkStartHour = WatchBridge.intArgOrDefault(methodCall, "startHour", 8);
                int drinkStartMinute = WatchBridge.intArgOrDefault(methodCall, "startMinute", 0);
                int drinkCount = WatchBridge.intArgOrDefault(methodCall, "count", 8);
                int drinkPeriod = WatchBridge.intArgOrDefault(methodCall, "period", 60);
                session.watchClient.getClass();
                // Seven bytes: tag 1, the enable flag, start hour, start minute, count, period and
                // a trailing 0. The flag starts at 0 and is set on the next line.
                byte[] bArr = new byte[]{1, 0, (byte) drinkStartHour, (byte) drinkStartMinute,
                    (byte) drinkCount, (byte) drinkPeriod, 0};
                if (drinkEnabled) bArr[1] = 1;
                CommandUtils.sendCommand(119, bArr, session.watchClient, session, "sendDrinkWaterReminder");
                return;
            }
            case 18: {
                MethodCall methodCall = params;
                boolean handEnabled = WatchBridge.boolArgOrDefault(methodCall, "enable", true);
                int handStartHour = WatchBridge.intArgOrDefault(methodCall, "startHour", 8);
                int handStartMinute = WatchBridge.intArgOrDefault(methodCall, "startMinute", 0);
                int handCount = WatchBridge.intArgOrDefault(methodCall, "count", 8);
                int handPeriod = WatchBridge.intArgOrDefault(methodCall, "period", 60);
                session.watchClient.getClass();
                // Same layout as case 17 under tag 3 and command 119, but only six bytes, with no
                // trailing 0.
                byte[] bArr = new byte[]{3, 0, (byte) handStartHour, (byte) handStartMinute,
                    (byte) handCount, (byte) handPeriod};
                if (handEnabled) bArr[1] = 1;
                CommandUtils.sendCommand(119, bArr, session.watchClient, session, "sendHandWashingReminder");
                return;
            }
            case 19: {
                MethodCall methodCall = params;
                int brightnessLevel = WatchBridge.intArgOrDefault(methodCall, "brightness", 3);
                session.watchClient.getClass();
                // Cases 19 to 24 each send one argument narrowed to a single byte with no range
                // check, e.g. the default brightness of 3 gives {3}.
                byte[] bArr = {(byte) brightnessLevel};
                CommandUtils.sendCommand(127, bArr, session.watchClient, session, "sendBrightness");
                return;
            }
            case 20: {
                MethodCall methodCall = params;
                int displaySec = WatchBridge.intArgOrDefault(methodCall, "seconds", 10);
                session.watchClient.getClass();
                byte[] bArr = {(byte) displaySec};
                CommandUtils.sendCommand(125, bArr, session.watchClient, session, "sendDisplayTime");
                return;
            }
            case 21: {
                MethodCall methodCall = params;
                int timeSystem = WatchBridge.intArgOrDefault(methodCall, "type", 1);
                session.watchClient.getClass();
                byte[] bArr = {(byte) timeSystem};
                CommandUtils.sendCommand(23, bArr, session.watchClient, session, "sendTimeSystem");
                return;
            }
            case 22: {
                MethodCall methodCall = params;
                boolean enabled = WatchBridge.boolArgOrDefault(methodCall, "enable", true);
                session.watchClient.getClass();
                // true becomes 1 and false becomes 0; case 26 encodes its flag the same way.
                byte[] bArr = new byte[]{(byte) (enabled ? 1 : 0)};
                CommandUtils.sendCommand(-100, bArr, session.watchClient, session, "sendTapToWakeState");
                return;
            }
            case 23: {
                MethodCall methodCall = params;
                int unitMode = WatchBridge.intArgOrDefault(methodCall, "type", 0);
                session.watchClient.getClass();
                byte[] bArr = {(byte) unitMode};
                CommandUtils.sendCommand(26, bArr, session.watchClient, session, "sendMetricSystem");
                return;
            }
            case 24: {
                MethodCall methodCall = params;
                int language = WatchBridge.intArgOrDefault(methodCall, "type", 0);
                session.watchClient.getClass();
                byte[] bArr = {(byte) language};
                CommandUtils.sendCommand(27, bArr, session.watchClient, session, "sendDeviceLanguage");
                return;
            }
            case 25: {
                MethodCall methodCall = params;
                int day = WatchBridge.intArgOrDefault(methodCall, "day", 0);
                day = WatchBridge.clampedEnumValue(day);
                session.watchClient.getClass();
                byte b = EnumCodes.hapticIndexToByte(day);
                // The comparison is on a signed byte, so 0 to 2 and any negative value get packet
                // 51. Larger values leave bArr null, and that null is still handed to sendBytes.
                byte[] bArr = b > 2 ? null : PacketBuilder.buildPacket(51, new byte[]{b});
                session.watchClient.sendBytes(bArr);
                // Packet -74 is built and sent whatever b is, always after the first send.
                session.watchClient.sendBytes(PacketBuilder.buildPacket(-74, new byte[]{0, b}));
                return;
            }
            case 26: {
                MethodCall methodCall = params;
                boolean enabled = WatchBridge.boolArgOrDefault(methodCall, "enable", true);
                session.watchClient.getClass();
                byte[] bArr = new byte[]{(byte) (enabled ? 1 : 0)};
                CommandUtils.sendCommand(-108, bArr, session.watchClient, session, "sendBatterySaving");
                return;
            }
            case 27: {
                MethodCall methodCall = params;
                int weight = WatchBridge.intArgOrDefault(methodCall, "weight", 65);
                int height = WatchBridge.intArgOrDefault(methodCall, "height", 170);
                int gender = WatchBridge.intArgOrDefault(methodCall, "gender", 0);
                int age = WatchBridge.intArgOrDefault(methodCall, "age", 30);
                session.watchClient.getClass();
                // The bytes go out as height, weight, age, gender, not in the order the arguments
                // are read; the defaults give {170, 65, 30, 0}.
                byte[] bArr = new byte[]{(byte) height, (byte) weight, (byte) age, (byte) gender};
                CommandUtils.sendCommand(18, bArr, session.watchClient, session, "sendUserInfo");
                return;
            }
            case 28: {
                MethodCall methodCall = params;
                int goalSteps = WatchBridge.intArgOrDefault(methodCall, "steps", 8000);
                session.watchClient.getClass();
                session.watchClient.sendBytes(PacketBuilder.buildPacket(22,
                            PayloadUtils.toGoalBytes(goalSteps)));
                // This case sends with sendBytes instead of sendCommand, then calls cancelTimeout
                // itself with the "sendGoalSteps" label.
                session.cancelTimeout("sendGoalSteps");
                return;
            }
            default: {
                MethodCall methodCall = params;
                int steps = WatchBridge.intArgOrDefault(methodCall, "steps", 8000);
                int calories = WatchBridge.intArgOrDefault(methodCall, "calories", 300);
                int trainingTime = WatchBridge.intArgOrDefault(methodCall, "trainingTime", 30);
                session.watchClient.getClass();
                // Each goal is a one-byte type tag followed by four value bytes
                byte[] register = new byte[22];
                // Bytes 0 and 1 are written as 0, while bytes 17 to 21 are never written and keep
                // Java's zero initialisation.
                register[0] = 0;
                register[1] = 0;
                // Steps fill offsets 3 to 6 after tag 1, calories fill 8 to 11 after tag 2, and
                // training time fills 13 to 16 after tag 4; e.g. the default 8000 steps follow the
                // 1 at offset 2.
                byte[] st = PayloadUtils.toIntBytes(steps);
                register[2] = 1;
                // arraycopy copies four bytes, so toIntBytes must return at least four, or an
                // ArrayIndexOutOfBoundsException is thrown.
                System.arraycopy(st, 0, register, 3, 4);
                byte[] cal = PayloadUtils.toIntBytes(calories);
                register[7] = 2;
                System.arraycopy(cal, 0, register, 8, 4);
                byte[] tr = PayloadUtils.toIntBytes(trainingTime);
                register[12] = 4;
                System.arraycopy(tr, 0, register, 13, 4);
                CommandUtils.sendCommand(-71, register, session.watchClient, session, "sendDailyGoals");
            }
        }
    }
}
