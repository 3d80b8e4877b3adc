/*
 * Turns notification chunks from a watch into whole command packets and routes each packet's
 * payload to a decoder that reports the result to the phone side. parsePacket collects chunks into
 * packetBuffer until the length in the header is reached; only after it returns true may
 * dispatchCommand run, which reads the command byte at offset 4 and hands the bytes after it to
 * one handler per command. Handlers decode fixed byte layouts into model objects and pass text to
 * the service of the matching public listener field, and most report nothing while that listener
 * is null. History commands arrive in numbered parts: each part is stored in a shared cache field,
 * the next part is requested through PacketSender, and the report goes out only after the final
 * part. Packet assembly state lives in fields, so chunks must be fed in the order they arrive.
 */
package app.device.protocol;

import app.watch.model.DailyRecord;
import app.task.PhoneAlarmTask;

import buffer.BloodPressureBuffer;

import app.watch.model.WatchFaceLayoutDetailInfo;
import app.watch.model.MovementHeartRateInfo;
import app.watch.model.MuslimTasbihSettingInfo;
import app.watch.model.PeriodTimeInfo;
import app.watch.model.ListInfo;
import app.watch.model.MultiTypeInfo;
import app.watch.model.CategoryInfo;
import app.watch.model.WatchFaceStateInfo;
import app.watch.model.DailyGoalsInfo;
import app.watch.model.DrinkWaterPeriodInfo;
import app.watch.model.SleepInfo;
import app.watch.model.FunctionInfo;
import app.watch.model.WatchFaceElementInfo;
import app.watch.model.LocationInfo;
import app.watch.model.WatchFaceBean;
import app.watch.model.HisiliconWatchFaceInfo;
import app.watch.model.WorldClockInfo;
import app.watch.model.HisiliconWatchFaceLayoutInfo;
import app.watch.model.HistoryBloodOxygenInfo;
import app.watch.model.HistoryBloodPressureInfo;
import app.watch.model.HistoryBreathRateInfo;
import app.watch.model.HistoryHeartRateInfo;
import app.watch.model.HrvInfo;
import app.watch.model.StressInfo;
import model.PhotoWatchFaceInfo;
import app.watch.model.WatchFaceLayoutInfo;
import app.watch.model.JieliWatchFaceInfo;
import app.watch.model.ElementBean;
import app.watch.model.BloodPressureSeries;
import app.watch.model.BloodOxygenInfo;
import app.watch.model.IntPairInfo;
import app.watch.model.JieliSupportInfo;
import app.watch.model.HeartRateInfo;
import app.watch.model.PerformanceInsightsInfo;

import app.watch.parser.SleepParser;
import app.watch.parser.ParsedResult;
import app.watch.parser.CoordinateCodec;
import app.watch.parser.SharedLists;

import app.enums.EnumCodes;

import state.CalcMethod;
import state.PrayerTime;
import state.ElementTypes;

import app.ble.task.CommandTask;
import app.ble.task.ActionTask;
import app.ble.task.WatchFaceReporter;
import app.ble.task.WatchBridge;

import app.util.MultiTaskHelper;

import app.watch.parser.BloodOxygenParser;

import builder.PacketBuilder;
import logging.Log2;

import buffer.TemperatureBuffer;

import time.TimeHelper;

import packet.PacketMessage;
import status.StatusHolder;
import status.StatusState;
import receiver.ReceiverSlot;
import receiver.ModeHolder;
import receiver.ModeState;
import queue.MessageQueue;
import queue.QueuedMessage;
import report.SignatureStore;
import report.ReportState;
import report.ReportStateData;
import report.LogSink;
import report.InfoSink;
import emoji.EmojiSignatures;
import inbound.PacketReceiver;
import channel.ChannelSlot;
import channels.ChannelSlots;
import session.TransferSession;
import reminder.ReminderSlot;
import enumsupport.OrdinalRange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Parser untuk perintah dari jam ke HP.
 */
public final class WatchCommandHandler extends TimeHelper {

    // Listeners For The UI
    public CommandTask sosAlert;
    /**
     * Each listener is assigned from outside, and handlers reach the phone side only through its
     * service field, so a listener left null silences the events of every command that uses it.
     * Several commands share one listener; heartRate, for instance, receives live values,
     * measuring states, day series and history records.
     */
    public CommandTask batterySaving;
    public WatchFaceReporter hrv;
    public WatchFaceReporter stress;
    public WatchFaceReporter newHrv;
    public WatchFaceReporter breathRate;
    public WatchFaceReporter worldClock;
    public CommandTask caloriesCategory;
    public CommandTask distanceCategory;
    public WatchFaceReporter photoWatchFace;
    public WatchFaceReporter alarm;
    public ActionTask goalStep;
    public ActionTask language;
    public ActionTask metricSystem;
    public CommandTask otherMessage;
    public CommandTask quickView;
    public CommandTask sedentaryReminder;
    public ActionTask timeSystem;
    public ActionTask displayWatchFace;
    public ActionTask deviceVersion;
    public ActionTask supportFunction;
    public ActionTask doNotDisturb;
    public ActionTask timingMeasureHeartRate;
    public CommandTask watchFaceLayout;
    public WatchFaceReporter supportedWatchFace;
    public WatchFaceReporter drinkWater;
    public WatchFaceReporter displayTime;
    public CommandTask handWashing;
    public ActionTask brightness;
    public ActionTask watchFaceList;
    public ActionTask pillReminder;
    public ActionTask tapToWake;
    public ActionTask dailyGoals;
    public CommandTask messageList;
    public CommandTask availableSizeCallback;
    public CommandTask vibrationStrength;
    public ActionTask uiVersion;
    public ActionTask jieliWatchFaceInfo;
    public ActionTask muslimTasbih;
    public WatchFaceReporter muslimPrayer;
    public WatchFaceReporter muslimName;
    public ActionTask sosState;
    public ActionTask deviceInfo;
    public WatchFaceReporter activity;
    public ActionTask deviceRename;
    public WatchFaceReporter sleepData;
    public ActionTask muslimCompensation;
    public WatchFaceReporter heartRate;
    public WatchFaceReporter bloodPressure;
    public WatchFaceReporter bloodOxygen;
    public WatchFaceReporter weather;
    public WatchFaceReporter findPhone;
    public CommandTask stepsCategory;
    public WatchFaceReporter temperature;

    // State of the packet being assembled from BLE chunks
    public boolean packetComplete = true;
    /**
     * Total bytes of the packet under assembly, taken from header bytes 2 and 3 of its first
     * chunk. It counts the header itself, because the whole first chunk is copied into
     * packetBuffer and dispatchCommand finds the command at offset 4.
     */
    public int packetLength = 0;
    /**
     * Bytes already copied into packetBuffer; parsePacket resets it to 0 whenever a new packet
     * starts.
     */
    public int packetOffset = 0;
    /**
     * Holds the packet under assembly; dispatchCommand reads it directly, so it should be
     * dispatched only once parsePacket has reported the packet complete.
     */
    public byte[] packetBuffer = null;

    // Photo watch-face mode and storage bytes (-76 sub 38 kinds 0 and 2), read into the kind 1 info
    public int photoModeFirst;
    public int photoModeSecond;
    /**
     * The storage bytes stay 0 until a sub 38 kind 2 reply with at least 7 payload bytes arrives,
     * so a kind 1 reply received before that carries zeros in these fields.
     */
    public int photoStorageFirst;
    public int photoStorageSecond;

    /** The step-record listener (fee1 reads and notifications); WatchBridge sets it. */
    public WatchFaceReporter recordListener;

    /**
     * Shared by the heart-rate decoders: handleHeartRateSeries uses first as a map of start times
     * and second as a map of value lists, both keyed by type code; handleDayHeartRate fills third
     * as a byte array; handleTimingHeartRate and handleDayHistory keep part lists in fourth.
     */
    public final MultiTaskHelper heartRateCache = new MultiTaskHelper(3);
    /**
     * Step history split by day: records collects parts 0 and 1 (today) and segments parts 2 and 3
     * (the day before). caloriesHistory and distanceHistory use the same split.
     */
    public final ParsedResult stepsHistory;
    public final ParsedResult caloriesHistory;
    public final ParsedResult distanceHistory;
    /**
     * handleTemperature writes decoded half-day values into its values array, while
     * handleTemperatureSeries appends the parts of a series to its list.
     */
    public final TemperatureBuffer temperatureData;
    /**
     * Blood-oxygen parts: first holds series parts 0 to 3, second series parts 4 to 7, third the
     * history parts 0 to 19; the constructor gives each an empty list.
     */
    public final MultiTaskHelper bloodOxygenCache;
    /**
     * Collects the systolic/diastolic pairs of blood-pressure series parts 0 to 19 until part 19
     * ends the transfer.
     */
    public final BloodPressureBuffer bloodPressureCache;
    /**
     * Chooses between the REM and the plain sleep event in handleSleepSync and whether segments
     * are merged there; it starts false and nothing in this class sets it.
     */
    public boolean sleepSyncEnabled;

    /**
     * Creates every history container with empty lists so the part handlers can clear and append
     * without null checks.
     */
    public WatchCommandHandler() {
        ParsedResult steps = new ParsedResult();
        steps.records = new ArrayList<>();
        steps.segments = new ArrayList<>();
        stepsHistory = steps;
        ParsedResult calories = new ParsedResult();
        calories.records = new ArrayList<>();
        calories.segments = new ArrayList<>();
        caloriesHistory = calories;
        ParsedResult distance = new ParsedResult();
        distance.records = new ArrayList<>();
        distance.segments = new ArrayList<>();
        distanceHistory = distance;
        temperatureData = new TemperatureBuffer(2);
        MultiTaskHelper oxygen = new MultiTaskHelper(3, false);
        oxygen.first = new ArrayList<>();
        oxygen.second = new ArrayList<>();
        oxygen.third = new ArrayList<>();
        bloodOxygenCache = oxygen;
        BloodPressureBuffer pressure = new BloodPressureBuffer();
        pressure.items = new ArrayList<>();
        bloodPressureCache = pressure;
        sleepSyncEnabled = false;
        new ArrayList<>();
    }

    public static void handleNotice(byte[] data) {
        if (!PayloadUtils.isEmpty(data) && data.length >= 2 && data[0] == 4) {
            byte value = data[1];
        }
    }

    public static void handleDateTime(byte[] b) {
        if (b.length >= 14) {
            byte day = b[0];
            byte month = b[2];
            byte year = b[3];
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, b[4]);
            cal.set(Calendar.DAY_OF_MONTH, b[5]);
            cal.getTime();
            byte hour = b[6];
            byte minute = b[7];
            if (14 < b.length) {
                byte extra = b[14];
            }
        }
    }

    public static void handleFileManager(byte[] data) {
        new PacketMessage(data);
        Log2.error("FileManager is null");
    }

    public static void handleDeviceState(byte[] data) {
        if (PayloadUtils.isEmpty(data)) {
            return;
        }
        byte first = data[0];
        byte second = data[1];
        byte third = data[2];
        byte fourth = data[3];
    }

    /**
     * Decodes GPS detail replies; a type 1 reply carries one page of track points for a start
     * time, and each page triggers a request for the next until the watch answers with index
     * 65535.
     */
    public static void handleGpsDetail(byte[] data) {
        if (!PayloadUtils.isEmpty(data) && data.length >= 1) {
            int length = data.length;
            int payloadLength = length - 1;
            byte[] payload = new byte[payloadLength];
            System.arraycopy(data, 1, payload, 0, payloadLength);
            byte type = data[0];
            Log2.info("type: " + (int) type);
            if (type == 3 && payloadLength != 1) {
                int fileLength = length - 2;
                byte[] file = new byte[fileLength];
                System.arraycopy(payload, 1, file, 0, fileLength);
                new PacketMessage(file);
                Log2.error("FileManager is null");
                return;
            }
            if (type == 1) {
                HashMap details = CoordinateCodec.cache;
                // Type 1 layout after the type byte: a 4-byte start time, a 2-byte little-endian
                // page index at bytes 4-5, then 8-byte points (4-byte latitude word, 4-byte
                // longitude word) from byte 6.
                int offset = 6;
                if (payloadLength >= 6) {
                    byte[] timeBytes = new byte[4];
                    System.arraycopy(payload, 0, timeBytes, 0, 4);
                    int time = (int) PayloadUtils.toUInt32(timeBytes);
                    byte[] indexBytes = new byte[2];
                    System.arraycopy(payload, 4, indexBytes, 0, 2);
                    int index = PayloadUtils.toUInt16(indexBytes[1], indexBytes[0]);
                    // Index 65535 ends the transfer: the method returns without storing points or
                    // requesting another page.
                    if (index == 65535) {
                        TimeHelper.adjustTimestamp(time * 1000L);
                        List stored = (List) details.get(time);
                        return;
                    }
                    byte[] four = new byte[4];
                    ArrayList points = new ArrayList<>();
                    // length is data.length, one more than the payload, so offset <= length - 9
                    // keeps offset + 8 inside the payload; a 22-byte payload, for example, reads
                    // points at offsets 6 and 14 and stops.
                    for (; offset <= length - 9; offset += 8) {
                        System.arraycopy(payload, offset, four, 0, 4);
                        long latitudeRaw = PayloadUtils.readLong(four);
                        System.arraycopy(payload, offset + 4, four, 0, 4);
                        long longitudeRaw = PayloadUtils.readLong(four);
                        ArrayList chunk = new ArrayList<>();
                        long count = 0L;
                        // Raw latitude words 1 and 0 are run markers: the longitude word then
                        // holds a count, accepted only below 10000, of placeholder points, (0,0)
                        // for marker 1 and (200,200) for marker 0.
                        if (latitudeRaw == 1L) {
                            if (longitudeRaw < 10000L) {
                                for (; count < longitudeRaw; count += 1L) {
                                    chunk.add(new LocationInfo(0.0, 0.0, 0));
                                }
                            }
                        } else if (latitudeRaw == 0L) {
                            if (longitudeRaw < 10000L) {
                                for (; count < longitudeRaw; count += 1L) {
                                    chunk.add(new LocationInfo(200.0, 200.0, 0));
                                }
                            }
                        } else {
                            // Any other pair is decoded; a result beyond ±90 latitude or ±180
                            // longitude is stored as the (200,200) placeholder instead.
                            double latitude = CoordinateCodec.decodeCoordinate(latitudeRaw);
                            double longitude = CoordinateCodec.decodeCoordinate(longitudeRaw);
                            chunk.add(!(90.0 < Math.abs(latitude)) && !(180.0 < Math.abs(longitude))
                                    ? new LocationInfo(latitude, longitude, 0)
                                    : new LocationInfo(200.0, 200.0, 0));
                        }
                        points.addAll(chunk);
                    }
                    // Points of every page are appended to the list cached in
                    // CoordinateCodec.cache under the start time, so the pages of one track
                    // accumulate across calls.
                    List stored = (List) details.get(time);
                    if (stored == null) {
                        stored = new ArrayList<>();
                    }
                    stored.addAll(points);
                    details.put(time, stored);
                    int nextIndex = index + 1;
                    Log2.info("formatGetGpsDetailCmd index: " + nextIndex);
                    // Next-page request: byte 0 is 1, bytes 1-4 the start time, bytes 5-6 the page
                    // index plus one, sent as command -77, the same command the reply arrived on.
                    byte[] request = new byte[7];
                    request[0] = 1;
                    System.arraycopy(PayloadUtils.intToBytes(time), 0, request, 1, 4);
                    System.arraycopy(PayloadUtils.shortToBytes(nextIndex), 0, request, 5, 2);
                    byte[] packet = PacketBuilder.buildPacket(-77, request);
                    PacketSender.instance().sendPacket(0, false, packet);
                }
            }
        }
    }

    public static void handleValueList(byte[] data) {
        if (!PayloadUtils.isEmpty(data) && data.length >= 61) {
            byte type = data[0];
            ArrayList list = new ArrayList<>();
            for (int i = 1; i < data.length; i++) {
                list.add(Integer.valueOf(data[i]));
            }
        }
    }

    public static void handleHexLog(byte[] b) {
        if (!PayloadUtils.isEmpty(b)) {
            for (int i = b.length - 1; i >= 0; i--) {
                String str = Integer.toHexString(b[i] & 0xFF);
                if (str.length() == 1) {
                    str = "0".concat(str);
                }
                str.toUpperCase();
            }
        }
    }

    /**
     * Passes the payload to the receiver registered in ReceiverSlot; with none registered the
     * payload is dropped. Commands 110 and -13 both arrive here.
     */
    public static void handleReceiverPacket(byte[] data) {
        PacketReceiver receiver = (PacketReceiver) ReceiverSlot.instance.receiver;
        if (receiver != null) {
            receiver.accept(new PacketMessage(data));
        }
    }

    public static void handleFileTransfer(byte[] data) {
        if (!PayloadUtils.isEmpty(data) && data.length >= 2) {
            byte type = data[0];
            if (type == 0) {
                byte value = data[1];
            } else if (type == 1) {
                int payloadLength = data.length - 1;
                byte[] payload = new byte[payloadLength];
                System.arraycopy(data, 1, payload, 0, payloadLength);
                new PacketMessage(payload);
                Log2.error("FileManager is null");
            }
        }
    }

    public static void handleTwoByte(byte[] data) {
        if (!PayloadUtils.isEmpty(data) && data.length >= 2) {
            final byte index = data[0];
        }
    }

    public static void handleHardwareInfo(byte[] b) {
        new PacketMessage(b);
    }

    public static void handleFileInfo(byte[] b) {
        new PacketMessage(b);
        Log2.error("FileManager is null");
    }

    public static void handleSimple(byte[] b) {
        if (PayloadUtils.isEmpty(b)) {
            return;
        }
        byte value = b[0];
    }

    /**
     * Distance arrives in four parts: parts 0 and 1 fill records (today), parts 2 and 3 fill
     * segments (the day before). Each value is a 4-byte unsigned number divided by 100, and only
     * parts 1 and 3 produce a report.
     */
    public final void handleDistanceCategory(byte[] data) {
        ParsedResult result = distanceHistory;
        ArrayList cum = result.segments;
        ArrayList records = result.records;
        CategoryInfo info = null;
        if (!PayloadUtils.isEmpty(data)) {
            byte part = data[0];
            // Parts 0 and 2 begin their day, so they clear the list left from the previous
            // transfer before appending.
            if (part == 0) records.clear(); else if (2 == part) cum.clear();
            ArrayList values = new ArrayList<>();
            byte[] four = new byte[4];
            // After the part byte the payload is read in 4-byte groups; a raw value of 123456, for
            // example, becomes 1234 after the integer division by 100.
            for (int i = 1; i < data.length; i += 4) {
                System.arraycopy(data, i, four, 0, 4);
                values.add(Integer.valueOf((int) (PayloadUtils.toUInt32(four) / 100L)));
            }
            if (part <= 1) records.addAll(values); else if (part <= 3) cum.addAll(values);

            // Part 1 closes today: only slots before the current half-hour keep their value and
            // the rest are set to 0; at 09:45 the index is (9*60+45)/30 = 19, so slots 0 to 18
            // keep data and slot 19, the half-hour in progress, is zeroed.
            if (1 == part) {
                Calendar cal = Calendar.getInstance();
                int category = (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) / 30;
                Log2.info("filterTodayDistanceCategory index: " + category);
                ArrayList filtered = new ArrayList<>();
                for (int i = 0; i < records.size(); i++) filtered.add(i < category ? (Integer) records.get(i) : Integer.valueOf(0));
                info = new CategoryInfo(1);
                info.historyDay = 1;
                info.list = filtered;
            } else if (3 == part) {
                info = new CategoryInfo(1);
                info.historyDay = 2;
                info.list = cum;
            } else {
                // Any part other than 1 and 3 asks for part + 1 with command 0x5D, so part 0 leads
                // to part 1 and part 2 to part 3; parts 1 and 3 end their day and send no request.
                byte[] reqPart = PacketBuilder.buildPacket((byte) 0x5D, (byte) (part + 1));
                PacketSender.instance().sendPacket(0, false, reqPart);
            }
        }
        // historyDay 1 names today and 2 the day before; 30 is passed as the interval argument,
        // matching the half-hour slots.
        if (info != null && distanceCategory != null) {
            distanceCategory.service.sendEvent("distanceCategorySeries", "hari=" + EnumCodes.recentDayName(info.historyDay) + " " + WatchBridge.formatSeriesValues(0L, 30, info.list));
        }
    }

    /**
     * Pill reminders come as a support count in byte 0 followed by 58-byte entries; a payload
     * under 58 bytes reports the count with a null list.
     */
    public final void handlePillReminder(byte[] data) {
        if (pillReminder != null && !PayloadUtils.isEmpty(data)) {
            byte supportCount = data[0];
            ArrayList list;
            if (data.length < 58) {
                list = null;
            } else {
                list = new ArrayList<>();
                // Entry layout from offset i: id, one flag byte, a 31-byte zero-padded UTF-8 name,
                // one byte at i + 33, then eight 3-byte time slots at i + 34, which is why an
                // entry spans 34 + 24 = 58 bytes.
                for (int i = 1; i < data.length; i += 58) {
                    MultiTypeInfo info = new MultiTypeInfo(1);
                    info.id = data[i];
                    info.first = data[i + 1];
                    byte[] nameBytes = new byte[31];
                    System.arraycopy(data, i + 2, nameBytes, 0, 31);
                    // Trailing zero bytes are not part of the name
                    int nameLength = 30;
                    // Scans back from index 30 to the last non-zero byte; a three-byte name
                    // followed by zeros stops at index 2 and yields length 3, and an all-zero
                    // field yields length 0 and an empty name.
                    while (true) {
                        if (nameLength < 0) {
                            nameLength = 0;
                            break;
                        }
                        if (nameBytes[nameLength] != 0) {
                            nameLength++;
                            break;
                        }
                        nameLength--;
                    }
                    String name = "";
                    try {
                        name = new String(nameBytes, 0, nameLength, StandardCharsets.UTF_8);
                    } catch (Exception ignored) {}
                    info.payload = name;
                    info.second = data[i + 33];
                    ArrayList times = new ArrayList<>();
                    // Each slot is hour, minute, flag; a slot is kept only when its flag byte is
                    // positive, so disabled slots never reach the list.
                    for (int j = 0; j < 24; j += 3) {
                        int position = i + 34 + j;
                        if (data[position + 2] > 0) {
                            byte hour = data[position];
                            position++;
                            byte minute = data[position];
                            times.add(new ReminderSlot(hour, minute));
                        }
                    }
                    info.extra = times;
                    list.add(info);
                }
            }
            pillReminder.service.sendEvent("queryPillReminder", "supportCount=" + (int) supportCount + " list=" + list);
        }
    }

    /**
     * Accepts exactly four bytes: two little-endian minute-of-day values for begin and end, each
     * split into hour and minute; 1350, for example, gives 22:30. Any other length reports a null
     * time, tagged with type 1 or 2 from the dispatching command.
     */
    public final void handleDoNotDisturbTime(int type, byte[] data) {
        PeriodTimeInfo timeInfo = null;
        if (!PayloadUtils.isEmpty(data) && data.length == 4) {
            long begin = PayloadUtils.toUInt16(data[1], data[0]);
            long end = PayloadUtils.toUInt16(data[3], data[2]);
            timeInfo = new PeriodTimeInfo();
            timeInfo.first = (int) (begin / 60L);
            timeInfo.second = (int) (begin % 60L);
            timeInfo.third = (int) (end / 60L);
            timeInfo.fourth = (int) (end % 60L);
        }
        if (doNotDisturb != null) {
            doNotDisturb.service.sendEvent("queryDoNotDistrubTime", "type=" + type + " " + timeInfo);
        }
    }

    /**
     * Dates a parsed sleep record by the day offset of dayIndex and reports it; a null record or
     * index 0 is ignored. Callers check sleepData first, since its service is used here without a
     * check.
     */
    public final void handleSleepHistory(SleepInfo sleep, int dayIndex) {
        if (sleep == null || dayIndex == 0) return;
        // The offset is the negated byte of the index; with an offset of -1, a call at 21:00 dates
        // the record today and a call at 10:00 dates it yesterday.
        int offsetDay = -EnumCodes.hapticIndexToByte(dayIndex);
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // After 20:00 the sleep belongs to the following day
        sleep.date = SleepParser.addDays(today, 20 <= cal.get(Calendar.HOUR_OF_DAY) ? offsetDay + 1 : offsetDay);
        WatchBridge service = sleepData.service;
        service.sendEvent("queryHistorySleep", "[" + EnumCodes.historyDayName(dayIndex) + "] " + WatchBridge.formatDailyStat(service, sleep));
    }

    /**
     * A non-zero first byte stops the phone alarm; an empty or zero payload starts it by posting a
     * PhoneAlarmTask on the service handler and answering the watch with command 98 and no
     * payload.
     */
    public final void handleFindPhone(byte[] data) {
        if (findPhone == null) return;
        if (!PayloadUtils.isEmpty(data) && data[0] != 0) {
            WatchBridge service = findPhone.service;
            service.sendEvent("findPhoneRequest", "stop");
            service.stopPhoneAlarm();
            return;
        }
        WatchBridge service = findPhone.service;
        service.sendEvent("findPhoneRequest", "start");
        service.handler.post(new PhoneAlarmTask(6, service));
        // A failing write is swallowed, so the alarm task posted above keeps running even when the
        // answer cannot be sent.
        try {
            MultiTaskHelper writer = service.watchClient;
            writer.sendBytes(PacketBuilder.buildPacket(98, new byte[]{}));
        } catch (Throwable ignore) {}
    }

    /**
     * Only a first byte of exactly 1 means enabled; an empty payload reports false.
     */
    public final void handleQuickView(byte[] data) {
        boolean enabled = (!PayloadUtils.isEmpty(data) && data[0] == 1);
        if (quickView != null) {
            quickView.service.sendEvent("queryQuickView", String.valueOf(enabled));
        }
    }

    /**
     * Byte 1 is the measurement type and bytes 2-3 a little-endian value; a value of 1024, or a
     * payload under 4 bytes, selects the measuring event on heartRate, while any other value goes
     * to the hrv listener as value/type.
     */
    public final void handleHeartRateMeasuring(byte[] data) {
        if (PayloadUtils.isEmpty(data) || data.length < 2) return;
        int measureType = data[1] & 0xFF;
        int heartRateVal = (4 <= data.length) ? PayloadUtils.toUInt16(data[3], data[2]) : 1024;
        if (1024 == heartRateVal) {
            if (heartRate != null) heartRate.service.sendEvent("_hrMeasuring", String.valueOf(measureType));
        } else {
            if (hrv != null) hrv.service.sendEvent("", heartRateVal + "/" + measureType);
        }
    }

    /**
     * Byte 0 selects the reminder, 1 for drink water and 3 for hand washing; both need six bytes
     * laid out as enable flag, start hour, start minute, a byte stored into count, and an unsigned
     * interval. Shorter payloads and other selectors report nothing.
     */
    public final void handleReminderPeriod(byte[] data) {
        if (PayloadUtils.isEmpty(data)) return;
        if (data[0] == 1) { // Drink
            DrinkWaterPeriodInfo period = null;
            if (data.length >= 6) {
                boolean enable = (data[1] == 1);
                int startH = data[2], startM = data[3], endH = data[4], interval = data[5] & 0xFF;
                period = new DrinkWaterPeriodInfo(0);
                period.enable = enable;
                period.startHour = startH;
                period.startMinute = startM;
                period.count = endH;
                period.period = interval;
            }
            if (drinkWater != null && period != null)
                drinkWater.service.sendEvent("queryDrinkWaterReminderPeriod", String.valueOf(period));
        } else if (data[0] == 3) { // Hand Washing
            DrinkWaterPeriodInfo period = null;
            if (data.length >= 6) {
                boolean enable = (data[1] == 1);
                int startH = data[2], startM = data[3], endH = data[4], interval = data[5] & 0xFF;
                period = new DrinkWaterPeriodInfo(1);
                period.enable = enable;
                period.startHour = startH;
                period.startMinute = startM;
                period.count = endH;
                period.period = interval;
            }
            if (handWashing != null && period != null)
                handWashing.service.sendEvent("queryHandWashingReminderPeriod", String.valueOf(period));
        }
    }

    public final void handleWeatherRequest() {
        if (weather != null) weather.service.sendEvent("weatherUpdateRequest", "device meminta data cuaca terbaru");
    }

    /**
     * Dispatches a complete packet to the handler of its command.
     */
    public final void dispatchCommand() {
        // A packet is the four header bytes checked by parsePacket, the command byte at offset 4
        // and its payload; anything under 5 bytes has no command and is ignored.
        byte[] buffer = packetBuffer;
        if (buffer == null || buffer.length < 5) return;
        byte cmd = buffer[4];
        int payloadLength = buffer.length - 5;
        // The payload is empty when the packet is exactly 5 bytes, which is why many handlers
        // begin with PayloadUtils.isEmpty.
        byte[] data = new byte[payloadLength];
        System.arraycopy(buffer, 5, data, 0, payloadLength);
        Log2.debug("cmd: " + (int) cmd);

        // Command bytes are signed Java bytes, so values from 0x80 up appear as negatives; -121,
        // for example, is 0x87.
        switch (cmd) {
            case -121: handleReminderPeriod(data); break;
            case -127: handleDoNotDisturbTime(1, data); break;
            case -126: handleDoNotDisturbTime(2, data); break;
            case -125: handleDeviceState(data); break;
            case -124: handleWatchFaceSupport(data); break;
            case -123: handleDateTime(data); break;
            case -116: handleTempUnit(data); break;
            case -115: handleDisplayTime(data); break;
            case -114: handleTimingMeasureState(data); break;
            case -113: handleBrightness(data); break;
            case -95: handleSosAlert(); break;
            case -80: handleSimple(data); break;
            case -9: handleFileTransfer(data); break;
            case 33: handleAlarmList(data); break;
            case 83: handleTwoByte(data); break;
            case 96: handleFileManager(data); break;
            case 119: handleNotice(data); break;
            case 89: handleStepsCategory(data); break;
            case 90: handleVersionInfo(data); break;
            case 92: handleCaloriesCategory(data); break;
            case 93: handleDistanceCategory(data); break;
            case 37: handleSupportFunction(data); break;
            case 38: handleGoalStep(data); break;
            case 39: handleTimeSystem(data); break;
            case 40: handleQuickView(data); break;
            case 41: handleDisplayWatchFace(data); break;
            case 42: handleMetricSystem(data); break;
            case 43: handleSupportLanguage(data); break;
            case 44: handleOtherMessageState(data); break;
            case 45: handleSedentaryReminder(data); break;
            case 46: handleDeviceVersion(data); break;
            case 47: handleTimingMeasureHeartRate(data); break;
            case 57: handleWatchFaceLayout(data); break;
            case 58: handleValueList(data); break;
            case 59: handleTemperature(data); break;
            case 60: handleBloodOxygenSeries(data); break;
            case 61: handleBloodPressureSeries(data); break;
            case 62: handleBloodOxygenHistory(data); break;
            case 63: handleTemperatureSeries(data); break;
            case 98: handleFindPhone(data); break;
            // Command 99 is split by size: a payload over 4 bytes goes to handleHexLog, one of 4
            // bytes or less to handleFileInfo.
            case 99:
                if (4 < payloadLength) {
                    handleHexLog(data);
                } else {
                    handleFileInfo(data);
                }
                break;
            case 100: handleWeatherRequest(); break;
            case 104: handleHeartRateStatus(data); break;
            // Blood-pressure measurement results are decoded by BloodPressureBuffer, which
            // receives the listener as it stands, null included.
            case 105: BloodPressureBuffer.reportMeasurement(data, bloodPressure); break;
            case 107: handleBloodOxygenStart(data); break;
            case 108: handleHardwareInfo(data); break;
            case 109: handleOnceHeartRate(data); break;
            case 110: handleReceiverPacket(data); break;
            case -92: handleBatterySaving(data); break;
            case -91: handleHrvMeasure(data); break;
            case -90: handleWatchFaceList(data); break;
            case -86: handlePillReminder(data); break;
            case -85: handleHistoryRecords(data); break;
            case -84: handleTapToWake(data); break;
            case -77: handleGpsDetail(data); break;
            case -76: handleWatchFaceCommand(data); break;
            case -74: handleDayHistory(data); break;
            case -73: handleAvailableSize(data); break;
            case -72: handleVibrationStrength(data); break;
            case -71: handleHealthCommand(data); break;
            case -70: handleDeviceCommand(data); break;
            case -69: handleSettingsCommand(data); break;
            case -68: handleNapSleep(data); break;
            case -67: handleStatusCommand(data); break;
            case -14:
                if (!PayloadUtils.isEmpty(data)) {
                    byte value = data[0];
                }
                break;
            case -13: handleReceiverPacket(data); break;
            case 50: handleSleepSync(data); break;
            case 51: handleActivitySync(data); break;
            case 52: handleHeartRateSeries(data); break;
            case 53: handleTimingHeartRate(data); break;
            case 54: handleDayHeartRate(data); break;
            case 55: handleMovementHeartRate(data); break;
            // Commands listed here are accepted without any action; only codes missing from the
            // switch reach the debug log below.
            case -120:
            case 36:
            case 87:
            case 116:
            case 101:
            case 102:
            case 103:
            case 111:
            case -78:
            case -15:
            case -12:
                break;
            default:
                Log2.debug("default cmd: " + (int) cmd);
                break;
        }
    }

    /**
     * Reports true only for a first byte of 1; an empty payload sends no event at all.
     */
    private void handleTapToWake(byte[] data) {
        if (!PayloadUtils.isEmpty(data)) {
            ActionTask task = tapToWake;
            if (task != null) {
                boolean enabled = data[0] == 1;
                task.service.sendEvent("queryTapToWakeState", String.valueOf(enabled));
            }
        }
    }

    /**
     * Needs byte 0 equal to 1 and a level in byte 1; levels 1, 2 and 3 report LIGHT, MEDIUM and
     * STRONG, and any other level reports the text null.
     */
    private void handleVibrationStrength(byte[] data) {
        if (!PayloadUtils.isEmpty(data) && data.length >= 2 && data[0] == 1) {
            CommandTask task = vibrationStrength;
            if (task != null) {
                byte level = data[1];
                int strength;
                if (level == 1) {
                    strength = 1;
                } else if (level == 2) {
                    strength = 2;
                } else if (level == 3) {
                    strength = 3;
                } else {
                    strength = 0;
                }
                task.service.sendEvent("queryVibrationStrength",
                        strength != 1 ? strength != 2 ? strength != 3 ? "null" : "STRONG" : "MEDIUM" : "LIGHT");
            }
        }
    }

    /**
     * Byte 0 picks a health group and byte 1 mostly a sub-command; payloads under two bytes are
     * ignored and unknown groups fall to the empty default.
     */
    private void handleHealthCommand(byte[] data) {
        int length = data.length;
        if (length < 2) return;
        switch (data[0]) {
            case 16: {
                if (data[1] != 0) break;
                ActionTask task = dailyGoals;
                if (task != null) {
                    DailyGoalsInfo goals;
                    // Goal entries are 5 bytes (type, 4-byte value) after two header bytes, hence
                    // length % 5 == 2; a 12-byte payload holds entries at offsets 2 and 7. Types
                    // 1, 2 and 4 fill first, second and third, other types are skipped, and any
                    // other length reports null.
                    if (length > 2 && length % 5 == 2) {
                        goals = new DailyGoalsInfo(0);
                        byte[] four = new byte[4];
                        for (int i = 2; i < length; i += 5) {
                            System.arraycopy(data, i + 1, four, 0, 4);
                            int value = (int) PayloadUtils.toUInt32(four);
                            byte type = data[i];
                            if (type == 1) {
                                goals.first = value;
                            } else if (type == 2) {
                                goals.second = value;
                            } else if (type == 4) {
                                goals.third = value;
                            }
                        }
                    } else {
                        goals = null;
                    }
                    task.service.sendEvent("queryDailyGoals", String.valueOf(goals));
                }
                break;
            }
            case 17: {
                WatchFaceReporter reporter = stress;
                if (reporter == null) break;
                WatchBridge service = reporter.service;
                byte sub = data[1];
                // Stress sub-commands: 0 reports a started measurement with the value in byte 2, 1
                // the timed-measurement state (true for a positive byte 2), 2 history records, 3 a
                // day series, 4 support.
                if (sub == 0) {
                    service.sendEvent("startMeasureStress", String.valueOf(data[2]));
                } else if (sub == 1) {
                    service.sendEvent("queryTimingStressState", String.valueOf(data[2] > 0));
                } else if (sub == 2) {
                    ArrayList list;
                    // History records are 5 bytes (value, then 4-byte seconds) from offset 3, so a
                    // valid length leaves remainder 3 modulo 5; seconds become milliseconds before
                    // TimeHelper.adjustTimestamp.
                    if (length % 5 != 3) {
                        list = null;
                    } else {
                        list = new ArrayList<>();
                        byte[] four = new byte[4];
                        for (int i = 3; i < length; i += 5) {
                            System.arraycopy(data, i + 1, four, 0, 4);
                            long time = TimeHelper.adjustTimestamp(PayloadUtils.toUInt32(four) * 1000L);
                            Date date = new Date(time);
                            byte value = data[i];
                            StressInfo info = new StressInfo();
                            info.date = date;
                            info.stress = value;
                            list.add(info);
                        }
                    }
                    // Records are written as comma-separated millis:value pairs, and size is 0
                    // when the length check failed, so the event is sent even then.
                    StringBuilder builder = new StringBuilder();
                    if (list != null) {
                        int size = list.size();
                        int i = 0;
                        while (i < size) {
                            Object o = list.get(i);
                            i++;
                            StressInfo info = (StressInfo) o;
                            if (info != null) {
                                Date date = info.date;
                                if (builder.length() > 0) {
                                    builder.append(',');
                                }
                                builder.append(date.getTime());
                                builder.append(':');
                                builder.append(info.stress);
                            }
                        }
                    }
                    service.sendEvent("queryHistoryStress", new StringBuilder("size=")
                            .append(list == null ? 0 : list.size()).append(" items=[")
                            .append(builder).append("]").toString());
                } else if (sub == 3) {
                    ListInfo series;
                    // A day series needs at least 50 bytes; byte 2 selects today (0) or yesterday
                    // (1), any other value gives no series, and bytes from offset 3 are read as
                    // unsigned values.
                    if (length >= 50) {
                        byte day = data[2];
                        int dayType;
                        if (day == 0) {
                            dayType = 1;
                        } else if (day == 1) {
                            dayType = 2;
                        } else {
                            dayType = 0;
                        }
                        if (dayType != 0) {
                            ArrayList values = new ArrayList<>();
                            for (int i = 3; i < length; i++) {
                                values.add(Integer.valueOf(data[i] & 0xff));
                            }
                            if (dayType == 1) {
                                Integer zero = 0;
                                // Today's values are cut at the current half-hour, inclusive here
                                // unlike the category handlers: with minutesOfDay 585 (09:45) the
                                // index is 19, so slots 0 to 19 keep data and later slots become
                                // 0.
                                int index = TimeHelper.minutesOfDay() / 30;
                                Log2.info("filterTodayStressList index: " + index);
                                ArrayList filtered = new ArrayList<>();
                                for (int i = 0; i < values.size(); i++) {
                                    if (i <= index) {
                                        filtered.add((Integer) values.get(i));
                                    } else {
                                        filtered.add(zero);
                                    }
                                }
                                values = filtered;
                            }
                            series = new ListInfo(4);
                            series.value = dayType;
                            series.list = values;
                        } else {
                            series = null;
                        }
                    } else {
                        series = null;
                    }
                    StringBuilder builder = new StringBuilder();
                    if (series != null) {
                        ArrayList items = series.list;
                        int size = items.size();
                        int i = 0;
                        while (i < size) {
                            Object o = items.get(i);
                            i++;
                            Integer value = (Integer) o;
                            if (builder.length() > 0) {
                                builder.append(',');
                            }
                            builder.append(value == null ? 0 : value.intValue());
                        }
                    }
                    // The day name follows dayType: 2 gives YESTERDAY, while 1 or a missing series
                    // gives TODAY, so a failed parse still reports an empty TODAY list.
                    String dayName;
                    if (series != null) {
                        int dayType = series.value;
                        if (dayType != 0 && dayType != 1) {
                            if (dayType != 2) {
                                throw null;
                            }
                            dayName = "YESTERDAY";
                        } else {
                            dayName = "TODAY";
                        }
                    } else {
                        dayName = "TODAY";
                    }
                    service.sendEvent("stressSeries", new StringBuilder("hari=").append(dayName)
                            .append(" values=[").append(builder).append("]").toString());
                } else if (sub == 4) {
                    service.sendEvent("querySupportStress", String.valueOf(data[2] > 0));
                }
                break;
            }
            case 18: {
                if (length < 3) break;
                byte value = data[2];
                break;
            }
            case 20: {
                // Message-list entries are the unsigned bytes from offset 3; bytes 1 and 2 are not
                // part of the list.
                if (messageList == null) break;
                ArrayList list = new ArrayList<>();
                for (int i = 3; i < length; i++) {
                    list.add(Integer.valueOf(data[i] & 0xff));
                }
                messageList.service.sendEvent("queryMessageList", String.valueOf(list));
                break;
            }
            case 21: {
                if (alarm != null) {
                    List list;
                    // Alarms are parsed from offset 3 with the flag true when more than 3 bytes
                    // arrive; the listener's mode 18 picks the first event name, any other mode
                    // the second, as in handleAlarmList.
                    if (!PayloadUtils.isEmpty(data) && length > 3) {
                        list = SleepParser.parseSleepRecords(3, true, data);
                    } else {
                        list = null;
                    }
                    WatchFaceReporter reporter = alarm;
                    switch (reporter.mode) {
                        case 18:
                            reporter.service.sendEvent("queryAllAlarm", new StringBuilder("[new] size=")
                                    .append(list == null ? 0 : list.size()).append(" data=").append(list).toString());
                            break;
                        default:
                            reporter.service.sendEvent("queryAllNewAlarm", new StringBuilder("[new] size=")
                                    .append(list == null ? 0 : list.size()).append(" data=").append(list).toString());
                            break;
                    }
                }
                break;
            }
            case 22: {
                WatchFaceReporter reporter = newHrv;
                // New-HRV needs at least three bytes: sub 0 reports the started measurement (byte
                // 2 unsigned), sub 2 history records in the 5-byte layout used for stress, sub 4
                // support.
                if (reporter == null || length < 3) break;
                WatchBridge service = reporter.service;
                byte sub = data[1];
                if (sub == 0) {
                    service.sendEvent("startMeasureNewHrv", String.valueOf(data[2] & 0xff));
                } else if (sub == 2) {
                    ArrayList list;
                    if (length % 5 != 3) {
                        list = null;
                    } else {
                        list = new ArrayList<>();
                        byte[] four = new byte[4];
                        for (int i = 3; i < length; i += 5) {
                            // Unlike the stress history, each value here is masked to 0-255.
                            int value = data[i] & 0xff;
                            System.arraycopy(data, i + 1, four, 0, 4);
                            long time = TimeHelper.adjustTimestamp(PayloadUtils.toUInt32(four) * 1000L);
                            Date date = new Date(time);
                            HrvInfo info = new HrvInfo();
                            info.date = date;
                            info.hrv = value;
                            list.add(info);
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    if (list != null) {
                        int size = list.size();
                        int i = 0;
                        while (i < size) {
                            Object o = list.get(i);
                            i++;
                            HrvInfo info = (HrvInfo) o;
                            if (info != null) {
                                Date date = info.date;
                                if (builder.length() > 0) {
                                    builder.append(',');
                                }
                                builder.append(date.getTime());
                                builder.append(':');
                                builder.append(info.hrv);
                            }
                        }
                    }
                    service.sendEvent("queryHistoryNewHrv", new StringBuilder("size=")
                            .append(list == null ? 0 : list.size()).append(" items=[")
                            .append(builder).append("]").toString());
                } else if (sub == 4) {
                    service.sendEvent("querySupportNewHrv", String.valueOf(data[2] > 0));
                }
                break;
            }
            case 26: {
                WatchFaceReporter reporter = breathRate;
                if (reporter == null) break;
                WatchBridge service = reporter.service;
                byte sub = data[1];
                if (sub == 0) {
                    service.sendEvent("breathRate", String.valueOf(data[2]));
                } else if (sub == 1) {
                    // Breath-rate sub 1 reports true when byte 2 is 0, the reverse of the stress
                    // timing state, which is true for a positive byte.
                    service.sendEvent("queryTimingBreathRateState", String.valueOf(data[2] == 0));
                } else if (sub == 2) {
                    ArrayList list;
                    if (length % 5 != 3) {
                        list = null;
                    } else {
                        list = new ArrayList<>();
                        byte[] four = new byte[4];
                        for (int i = 3; i < length; i += 5) {
                            int value = data[i] & 0xff;
                            System.arraycopy(data, i + 1, four, 0, 4);
                            long time = TimeHelper.adjustTimestamp(PayloadUtils.toUInt32(four) * 1000L);
                            Date date = new Date(time);
                            HistoryBreathRateInfo info = new HistoryBreathRateInfo();
                            info.date = date;
                            info.breathRate = value;
                            list.add(info);
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    if (list != null) {
                        int size = list.size();
                        int i = 0;
                        while (i < size) {
                            Object o = list.get(i);
                            i++;
                            HistoryBreathRateInfo info = (HistoryBreathRateInfo) o;
                            if (info != null) {
                                Date date = info.date;
                                if (builder.length() > 0) {
                                    builder.append(',');
                                }
                                builder.append(date.getTime());
                                builder.append(':');
                                builder.append(info.breathRate);
                            }
                        }
                    }
                    service.sendEvent("queryHistoryBreathRate", new StringBuilder("size=")
                            .append(list == null ? 0 : list.size()).append(" items=[")
                            .append(builder).append("]").toString());
                } else if (sub == 3) {
                    ListInfo series;
                    int day;
                    // A series needs at least 48 bytes and a non-zero day index from byte 2; its
                    // values are kept as signed bytes. Without a series an empty TODAY list is
                    // sent.
                    if (!PayloadUtils.isEmpty(data) && length >= 48
                            && (day = EnumCodes.byteToHapticIndex(data[2])) != 0) {
                        ArrayList values = new ArrayList<>();
                        for (int i = 3; i < length; i++) {
                            values.add(Integer.valueOf(data[i]));
                        }
                        series = new ListInfo(0);
                        series.value = day;
                        series.list = values;
                    } else {
                        series = null;
                    }
                    service.sendEvent("breathRateSeries", series == null ? "hari=TODAY values=[]"
                            : "hari=" + EnumCodes.historyDayName(series.value) + " "
                            + WatchBridge.formatSeriesValues(0L, 0, series.list));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Device sub-commands by byte 0: 0 device info, 1 transfer package length, 2 watch-face info,
     * 3 rename support.
     */
    private void handleDeviceCommand(byte[] data) {
        if (PayloadUtils.isEmpty(data)) return;
        int length = data.length;
        byte sub = data[0];
        if (sub == 0) {
            if (deviceInfo != null) {
                MultiTypeInfo info;
                // Device info needs 7 bytes: a 3-character firmware type at bytes 1-3 built with
                // the platform default charset, platform byte 4, chip byte 5, and a feature value
                // from byte 6, read as little-endian 16 bits when two or more bytes remain (0x34
                // 0x12 gives 0x1234) or as one unsigned byte otherwise.
                if (!PayloadUtils.isEmpty(data) && length >= 7) {
                    byte[] typeBytes = new byte[3];
                    System.arraycopy(data, 1, typeBytes, 0, 3);
                    String firmwareType = new String(typeBytes);
                    byte platform = data[4];
                    byte chipId = data[5];
                    int featureLength = length - 6;
                    byte[] featureBytes = new byte[featureLength];
                    System.arraycopy(data, 6, featureBytes, 0, featureLength);
                    int feature = 1 < featureLength ? PayloadUtils.toUInt16(featureBytes[1], featureBytes[0])
                            : featureBytes[0] & 0xff;
                    info = new MultiTypeInfo(3);
                    info.payload = firmwareType;
                    info.id = platform;
                    info.first = chipId;
                    info.second = feature;
                } else {
                    info = null;
                }
                if (info != null) {
                    deviceInfo.service.sendEvent("queryDeviceInfo", "firmwareType=" + info.payload
                            + " mcuPlatform=" + info.id + " chipId=" + info.first + " feature=" + info.second);
                }
            }
        } else if (sub == 1) {
            if (3 <= length) {
                // The package length is little-endian in bytes 1-2 and applies only to a waiting
                // TransferSession; the slot is cleared so a repeated reply does nothing.
                // packetCount is the integer quotient plus one, so 1000 bytes at 244 per package
                // gives 4 + 1 = 5.
                int packageLength = PayloadUtils.toUInt16(data[2], data[1]);
                ChannelSlot slot = ChannelSlots.instance;
                Log2.info("onPackageLength: " + packageLength);
                TransferSession session = (TransferSession) slot.session;
                if (session != null) {
                    PacketReceiver receiver = (PacketReceiver) session.receiver;
                    slot.session = null;
                    receiver.packetSize = packageLength;
                    receiver.packetCount = receiver.data.length / packageLength + 1;
                }
            }
        } else if (sub == 2) {
            ActionTask task = jieliWatchFaceInfo;
            if (task != null && 3 <= length) {
                byte current = data[1];
                byte total = data[2];
                JieliWatchFaceInfo info = new JieliWatchFaceInfo();
                info.apiVersion = current;
                info.feature = total;
                task.service.sendEvent("queryJieliWatchFaceInfo", String.valueOf(info));
            }
        } else if (sub == 3) {
            ActionTask task = deviceRename;
            if (task != null && 3 <= length) {
                byte value = data[2];
                task.service.sendEvent("querySupportDeviceRename", String.valueOf(value));
            }
        }
    }

    /**
     * Nap records are reported only for sub 1: when byte 1 is 0 the day is today and records start
     * at byte 2, otherwise the day index comes from byte 2 and records start at byte 3.
     */
    private void handleNapSleep(byte[] data) {
        int length = data.length;
        int offset = 2;
        if (!PayloadUtils.isEmpty(data) && length >= 2) {
            byte sub = data[0];
            if (sub != 0 && sub == 1 && sleepData != null) {
                int day;
                if (data[1] == 0) {
                    day = 1;
                } else {
                    day = EnumCodes.byteToHapticIndex(data[2]);
                    offset = 3;
                }
                if (day != 0) {
                    int count = length - offset;
                    ArrayList list;
                    if (count > 0) {
                        byte[] payload = new byte[count];
                        System.arraycopy(data, offset, payload, 0, count);
                        // Records are 6 bytes: flag, hour, minute of the start (valid when its
                        // flag is 1), then flag, hour, minute of the end (valid when its flag is
                        // 0). A length not divisible by 6 reports a null list, and records with an
                        // invalid side are skipped.
                        if (!PayloadUtils.isEmpty(payload) && count % 6 == 0) {
                            list = new ArrayList<>();
                            for (int i = 0; i < count; i += 6) {
                                int start;
                                if (payload[i] == 1) {
                                    start = payload[i + 1] * 60 + payload[i + 2];
                                } else {
                                    start = -1;
                                }
                                int end;
                                if (payload[i + 3] == 0) {
                                    end = payload[i + 4] * 60 + payload[i + 5];
                                } else {
                                    end = -1;
                                }
                                if (start != -1 && end != -1) {
                                    // Nap crosses midnight
                                    if (end < start) {
                                        end += 1440;
                                    }
                                    // For 23:30 to 00:45 the start is 1410 and the end 45 + 1440 =
                                    // 1485, so the duration is 75 minutes.
                                    int duration = end - start;
                                    DailyGoalsInfo nap = new DailyGoalsInfo(1);
                                    nap.first = start;
                                    nap.second = end;
                                    nap.third = duration;
                                    list.add(nap);
                                }
                            }
                        } else {
                            list = null;
                        }
                    } else {
                        list = null;
                    }
                    sleepData.service.sendEvent("queryHistoryNapSleep", new StringBuilder("[")
                            .append(EnumCodes.historyDayName(day)).append("] size=")
                            .append(list != null ? list.size() : 0)
                            .append(" data=").append(list).toString());
                }
            }
        }
    }

    private void handleStatusCommand(byte[] data) {
        int length = data.length;
        if (!PayloadUtils.isEmpty(data) && length >= 2) {
            StatusState state = StatusHolder.instance;
            byte sub = data[0];
            if (sub == 2 && length >= 2 && state.enabled) {
                byte value = data[1];
            }
        }
    }

    /**
     * Marks the sync as answered and resumes the MessageQueue before parsing, so the queued sync
     * moves on even when no sleep listener is set.
     */
    private void handleSleepSync(byte[] data) {
        ModeState mode = ModeHolder.instance;
        mode.received = true;
        if (mode.syncing) {
            MessageQueue.instance.resume();
        }
        SleepInfo sleep = SleepParser.parseSleepSummary(data);
        if (sleepData != null) {
            // With sleepSyncEnabled, records without REM time have their segments merged before
            // they are reported.
            if (sleepSyncEnabled && sleep.remTime <= 0) {
                SleepParser.mergeSleepSegments(sleep);
            }
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // As in handleSleepHistory, a record received from 20:00 on is dated tomorrow.
            sleep.date = 20 <= cal.get(Calendar.HOUR_OF_DAY) ? SleepParser.addDays(date, 1) : date;
            WatchBridge service = sleepData.service;
            service.sendEvent(sleepSyncEnabled ? "syncRemSleep" : "syncSleep", WatchBridge.formatDailyStat(service, sleep));
        }
    }

    /**
     * Activity parts share one command: parts 0 to 2 are step summaries for the day index of the
     * part, and higher parts are sleep summaries whose day index comes from part - 2, so part 3
     * passes byte 1.
     */
    private void handleActivitySync(byte[] data) {
        ModeState mode = ModeHolder.instance;
        mode.received = true;
        if (mode.syncing) {
            MessageQueue.instance.resume();
        }
        if (PayloadUtils.isEmpty(data)) return;
        byte part = data[0];
        int payloadLength = data.length - 1;
        byte[] payload = new byte[payloadLength];
        System.arraycopy(data, 1, payload, 0, payloadLength);
        // Step parts return after reporting; when no activity listener is set they continue into
        // the sleep branch below.
        if (part <= 2) {
            WatchFaceReporter reporter = activity;
            if (reporter != null) {
                reporter.reportHistoryStep(EnumCodes.byteToHapticIndex(part), SleepParser.parseSampleTriple(payload));
                return;
            }
        }
        if (sleepData != null) {
            handleSleepHistory(SleepParser.parseSleepSummary(payload), EnumCodes.byteToHapticIndex((byte) (part - 2)));
        }
    }

    /**
     * Heart-rate series arrive in three groups of parts, one per heart-rate kind; the parts of a
     * group accumulate in heartRateCache until its end part, and each start or middle part asks
     * for more with command 52 and the type code.
     */
    private void handleHeartRateSeries(byte[] data) {
        MultiTaskHelper cache = this.heartRateCache;
        HashMap startTimes = (HashMap) cache.first;
        HashMap seriesMap = (HashMap) cache.second;
        HeartRateInfo series = null;
        if (!PayloadUtils.isEmpty(data)) {
            // Parts 0/16/32 start, 1/17/33 continue, 2/18/34 end a series of the first, second or third heart rate
            int part = data[0] & 0xff;
            // The part range picks the kind: 32 and up is the third, 16 to 31 the second, below 16
            // the first; part 17, for example, is a middle part of the second kind.
            byte type = EnumCodes.heartRateTypeCode(32 <= part ? 3 : 16 <= part ? 2 : 1);
            List values = (List) seriesMap.get((int) type);
            if (values == null) {
                values = new ArrayList<>();
            }
            boolean first = part == 0 || part == 16 || part == 32;
            boolean middle = part == 1 || part == 17 || part == 33;
            // An end part reports only when a start time was stored and at least one value
            // collected; a first value of 0 or less is dropped before the series is built.
            if (part == 2 || part == 18 || part == 34) {
                Long start = (Long) startTimes.get((int) type);
                if (start != null && values.size() >= 1) {
                    if (((Integer) values.get(0)).intValue() <= 0) {
                        values.remove(0);
                    }
                    long startTime = TimeHelper.adjustTimestamp(start);
                    series = new HeartRateInfo(startTime, values, 1, false, 0);
                }
            } else if (!first || data.length >= 5) {
                byte[] payload;
                if (first) {
                    values.clear();
                    byte[] four = new byte[4];
                    System.arraycopy(data, 1, four, 0, 4);
                    startTimes.put((int) type, PayloadUtils.toUInt32(four) * 1000L);
                    payload = new byte[data.length - 5];
                    System.arraycopy(data, 5, payload, 0, payload.length);
                } else if (middle) {
                    payload = new byte[data.length - 1];
                    System.arraycopy(data, 1, payload, 0, payload.length);
                } else {
                    payload = null;
                }
                values.addAll(MultiTaskHelper.toIntList(payload));
                seriesMap.put((int) type, values);
                byte[] request = PacketBuilder.buildPacket(52, new byte[]{type});
                PacketSender.instance().sendPacket(0, false, request);
            }
        }
        WatchFaceReporter reporter = heartRate;
        if (reporter != null && series != null) {
            // The kind is worked out again from the part byte, with the same ranges, to label the
            // event.
            int part = data[0] & 0xff;
            int kind;
            if (32 <= part) {
                kind = 3;
            } else if (16 <= part) {
                kind = 2;
            } else {
                kind = 1;
            }
            WatchBridge service = reporter.service;
            service.sendEvent("heartRateSeries", new StringBuilder("sumber=measureComplete/")
                    .append(kind != 1 ? kind != 2 ? kind != 3 ? "null" : "THIRD_HEART_RATE"
                            : "SECOND_HEART_RATE" : "FIRST_HEART_RATE")
                    .append(" ").append(WatchBridge.formatHeartRate(service, series)).toString());
        }
    }

    /**
     * Timed heart-rate parts 0 to 7 are stored by index in heartRateCache.fourth under the cache
     * lock, with the first list entry removed. Part 3 builds series 1 and part 7 series 2 from the
     * stored parts; every other part asks for index + 1 with command 53, so a transfer started at
     * 4 runs to 7.
     */
    private void handleTimingHeartRate(byte[] data) {
        MultiTaskHelper cache = this.heartRateCache;
        HeartRateInfo series = null;
        synchronized (cache) {
            if (!PayloadUtils.isEmpty(data)) {
                byte index = data[0];
                Log2.info("index: " + (int) index);
                ArrayList values = MultiTaskHelper.toIntList(data);
                values.remove(0);
                ((HashMap) cache.fourth).put((int) index, values);
                Log2.info("parseTimingHreatRate: " + (3 == index));
                if (3 == index) {
                    series = cache.buildSeries(1);
                } else if (7 != index) {
                    byte[] request = PacketBuilder.buildPacket(53, new byte[]{(byte) (index + 1)});
                    PacketSender.instance().sendPacket(0, false, request);
                } else {
                    series = cache.buildSeries(2);
                }
            }
        }
        WatchFaceReporter reporter = heartRate;
        if (reporter != null && series != null) {
            WatchBridge service = reporter.service;
            service.sendEvent("heartRateSeries", "sumber=24jam ".concat(WatchBridge.formatHeartRate(service, series)));
        }
    }

    /**
     * Day heart-rate parts are copied into the byte array heartRateCache.third at chunkLength *
     * part, which relies on every part having the same length; 72-byte chunks put part 2 at offset
     * 144. A part that would not fit is logged and skipped. Part 19 turns the whole array into
     * values; earlier parts ask for part + 1 with command 54.
     */
    private void handleDayHeartRate(byte[] data) {
        MultiTaskHelper cache = this.heartRateCache;
        ArrayList values = null;
        synchronized (cache) {
            if (!PayloadUtils.isEmpty(data)) {
                byte part = data[0];
                int chunkLength = data.length - 1;
                int startIndex = chunkLength * part;
                Log2.info("startIndex: " + startIndex);
                byte[] dayBuffer = (byte[]) cache.third;
                if (part < 0 || startIndex < 0 || startIndex > dayBuffer.length - chunkLength) {
                    Log2.info("day heart rate part out of range: " + (int) part);
                } else {
                    System.arraycopy(data, 1, dayBuffer, startIndex, chunkLength);
                    if (19 == part) {
                        values = MultiTaskHelper.toIntList(dayBuffer);
                    } else {
                        byte[] request = PacketBuilder.buildPacket(54, new byte[]{(byte) (part + 1)});
                        PacketSender.instance().sendPacket(0, false, request);
                    }
                }
            }
        }
        if (values != null) {
            Integer zero = 0;
            // Today's series starts at midnight with interval 1; clearExpiredEntries runs on a
            // copy so the values list stays intact for the yesterday split below.
            long todayStart = TimeHelper.dayStart(0);
            ArrayList todayValues = new ArrayList<>(values);
            MultiTaskHelper.clearExpiredEntries(todayValues, 1);
            HeartRateInfo today = new HeartRateInfo(todayStart, todayValues, 1, true, 1);
            WatchFaceReporter reporter = heartRate;
            if (reporter != null) {
                WatchBridge service = reporter.service;
                service.sendEvent("heartRateSeries", "sumber=24jam ".concat(WatchBridge.formatHeartRate(service, today)));
            }
            long yesterdayStart = TimeHelper.dayStart(-1);
            // Yesterday's series exists only when there are more values than minutesOfDay + 1;
            // those first entries are zeroed, so with minutesOfDay 600 entries 0 to 600 become 0.
            int limit = TimeHelper.minutesOfDay() + 1;
            ArrayList yesterdayValues;
            if (values.size() <= limit) {
                yesterdayValues = null;
            } else {
                yesterdayValues = new ArrayList<>(values);
                for (int i = 0; i < limit; i++) {
                    yesterdayValues.set(i, zero);
                }
            }
            HeartRateInfo yesterday;
            if (yesterdayValues == null) {
                yesterday = null;
            } else {
                yesterday = new HeartRateInfo(yesterdayStart, yesterdayValues, 1, true, 2);
            }
            WatchFaceReporter reporter2 = heartRate;
            if (reporter2 != null && yesterday != null) {
                WatchBridge service = reporter2.service;
                service.sendEvent("heartRateSeries", "sumber=24jam ".concat(WatchBridge.formatHeartRate(service, yesterday)));
            }
        }
    }

    /**
     * Needs exactly 72 bytes: three 24-byte records with start and end time (4 bytes each), a
     * little-endian 16-bit value at 8-9 stored as validTime, type at 11, steps at 12-15, distance
     * at 16-19 and calories at 20-21. Only the record count is reported.
     */
    private void handleMovementHeartRate(byte[] data) {
        int length = data.length;
        List list;
        if (!PayloadUtils.isEmpty(data) && length == 72) {
            int chunkLength = length / 3;
            byte[] chunk = new byte[chunkLength];
            ArrayList records = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                System.arraycopy(data, chunkLength * i, chunk, 0, chunkLength);
                Log2.debug("heart rate data: ".concat(PayloadUtils.toHexString(chunk)));
                byte[] four = new byte[4];
                System.arraycopy(chunk, 0, four, 0, 4);
                long startTime = TimeHelper.adjustTimestamp(PayloadUtils.toUInt32(four) * 1000L);
                System.arraycopy(chunk, 4, four, 0, 4);
                long endTime = TimeHelper.adjustTimestamp(PayloadUtils.toUInt32(four) * 1000L);
                int average = PayloadUtils.toUInt16(chunk[9], chunk[8]);
                int type = chunk[11] & 0xff;
                System.arraycopy(chunk, 12, four, 0, 4);
                int steps = (int) PayloadUtils.toUInt32(four);
                System.arraycopy(chunk, 16, four, 0, 4);
                int distance = (int) PayloadUtils.toUInt32(four);
                int calories = PayloadUtils.toUInt16(chunk[21], chunk[20]);
                MovementHeartRateInfo info = new MovementHeartRateInfo();
                info.type = type;
                info.startTime = startTime;
                info.endTime = endTime;
                info.validTime = average;
                info.steps = steps;
                info.distance = distance;
                info.calories = calories;
                records.add(info);
            }
            list = records;
        } else {
            list = null;
        }
        WatchFaceReporter reporter = heartRate;
        if (reporter != null) {
            reporter.service.sendEvent("queryMovementHeartRate", new StringBuilder("size=")
                    .append(list != null ? list.size() : 0).toString());
        }
    }

    public final void handleSosAlert() {
        if (sosAlert != null)
            sosAlert.service.sendEvent("sosAlert", "");
    }

    /**
     * The goal layout depends on length: 2 bytes are little-endian; 4 bytes are little-endian over
     * bytes 0-2 when byte 2 or 3 is zero, otherwise big-endian over bytes 1-3, the reading also
     * used for longer payloads. Fewer than 2 bytes report 0.
     */
    public final void handleGoalStep(byte[] data) {
        int stepGoal = 0;
        if (!PayloadUtils.isEmpty(data) && data.length >= 2) {
            int low;
            int high;
            if (data.length == 2) {
                low = data[0] & 0xFF;
                high = (data[1] << 8) & 0xFF00;
                stepGoal = low | high;
            } else if (data.length == 4) {
                byte third = data[2];
                if (third == 0 || data[3] == 0) {
                    int first = data[0] & 0xFF;
                    // 20 4E 00 00 gives 0x4E00 | 0x20 | 0 = 20000; the shift pair third << 24 >>>
                    // 8 puts byte 2 in bits 16-23 without sign extension.
                    stepGoal = (data[1] << 8) & 0xFF00 | first | third << 24 >>> 8;
                } else {
                    // 00 00 4E 20 gives 0x20 | 0x4E00 = 20000, with byte 1 shifted into bits
                    // 16-23.
                    low = (data[3] & 0xFF) | ((data[2] << 8) & 0xFF00);
                    high = (data[1] << 24) >>> 8;
                    stepGoal = low | high;
                }
            } else {
                low = (data[3] & 0xFF) | ((data[2] << 8) & 0xFF00);
                high = (data[1] << 24) >>> 8;
                stepGoal = low | high;
            }
        }
        if (goalStep != null) goalStep.service.sendEvent("queryGoalStep", String.valueOf(stepGoal));
    }

    public final void handleSedentaryReminder(byte[] data) {
        boolean enabled = (!PayloadUtils.isEmpty(data) && data[0] == 1);
        if (sedentaryReminder != null)
            sedentaryReminder.service.sendEvent("querySedentaryReminder", String.valueOf(enabled));
    }

    /**
     * Byte 0 selects the sub-command and the rest is its payload. Subs 1 and 2 forward the payload
     * to the registered PacketReceiver, 2 marking it complete; sub 5 restarts that receiver; subs
     * 6 and 10 report free storage; subs 7 to 9 are ignored.
     */
    public final void handleAvailableSize(byte[] data) {
        byte[] payload = new byte[data.length - 1];
        System.arraycopy(data, 1, payload, 0, payload.length);
        byte subcmd = data[0];

        PacketMessage packetMessage = null;
        boolean reset = false;
        switch (subcmd) {
            case 1:
                packetMessage = new PacketMessage(0, payload);
                break;
            case 2:
                packetMessage = new PacketMessage(0, payload);
                packetMessage.complete = true;
                break;
            case 5:
                reset = true;
                break;
            case 6:
                if (availableSizeCallback != null) {
                    int size;
                    if (payload.length < 4) {
                        size = 0;
                    } else {
                        int value = (int) PayloadUtils.toUInt32(payload);
                        // Fewer than 4 bytes report 0; a decoded value of 0, or one above
                        // Integer.MAX_VALUE that turns negative in the cast, reports 1.
                        size = value > 0 ? value : 1;
                    }
                    availableSizeCallback.reportAvailableStorage(size);
                }
                return;
            case 7:
            case 8:
            case 9:
                return;
            case 10: {
                if (payload.length < 5) return;
                byte[] sizeBytes = new byte[4];
                System.arraycopy(payload, 1, sizeBytes, 0, 4);
                int freeSpace = (int) PayloadUtils.toUInt32(sizeBytes);
                // Free space above 20 is lowered by 20, so 1000 becomes 980 while 15 stays 15;
                // payload byte 0 then chooses the target: 3 storage, 8 log only, 11 photo
                // watch-face size.
                if (20 < freeSpace) freeSpace -= 20;
                if (11 <= payload.length) {
                    byte tenth = payload[10];
                    byte ninth = payload[9];
                }
                byte type = payload[0];
                if (type == 3) {
                    if (availableSizeCallback != null) {
                        availableSizeCallback.reportAvailableStorage(freeSpace);
                    }
                } else if (type == 15) {
                    ArrayList entries = SharedLists.items;
                } else if (type == 8) {
                    Log2.info("onAvailableSize: " + freeSpace);
                } else if (type == 11) {
                    if (photoWatchFace != null) {
                        photoWatchFace.reportWatchFaceSize(1, freeSpace);
                    }
                }
                return;
            }
            case 12: {
                // Sub 12 appends the UTF-8 text of the payload to the shared SharedLists.items
                // list and still reaches the receiver code below.
                ArrayList entries = SharedLists.items;
                if (!PayloadUtils.isEmpty(payload)) {
                    String text = new String(payload, StandardCharsets.UTF_8);
                    ArrayList list = SharedLists.items;
                    list.add(text);
                    if (list.size() == 0) {
                        throw null;
                    }
                }
                break;
            }
            case 14:
                if (!PayloadUtils.isEmpty(payload))
                    Log2.info("supportSPP: " + (payload[0] > 0));
                break;
            default:
                break;
        }

        PacketReceiver receiver = (PacketReceiver) ReceiverSlot.instance.receiver;
        if (receiver != null) {
            // A reset clears the receiver, starts it with 4 and returns, so no message is passed
            // in that case.
            if (reset) {
                receiver.reset();
                receiver.start(4);
                return;
            }
            if (packetMessage != null)
                receiver.accept(packetMessage);
        }
    }

    /**
     * Two-byte payloads whose byte 1 is 1 are ignored; otherwise the unsigned first byte goes out
     * as the measuring state.
     */
    public final void handleHeartRateStatus(byte[] data) {
        if (PayloadUtils.isEmpty(data)) return;
        if (data.length == 2 && data[1] == 1) return;
        if (data.length < 2) return;
        int finger = (data.length > 0 ? data[0] : (byte) 0) & 0xFF;
        if (heartRate != null) heartRate.service.sendEvent("_hrMeasuring", String.valueOf(finger));
    }

    public final void handleTimingMeasureHeartRate(byte[] data) {
        if (timingMeasureHeartRate == null) return;
        byte maxHeartRate = (!PayloadUtils.isEmpty(data)) ? data[0] : 0;
        timingMeasureHeartRate.service.sendEvent("queryTimingMeasureHeartRate", String.valueOf(maxHeartRate));
    }

    /**
     * Alarm records are parsed from offset 0 with the flag false; mode 18 picks the first event
     * name, as in the health-group alarm reply.
     */
    public final void handleAlarmList(byte[] data) {
        if (alarm == null) return;
        List list = null;
        if (!PayloadUtils.isEmpty(data)) list = SleepParser.parseSleepRecords(0, false, data);
        WatchFaceReporter reporter = alarm;
        switch (reporter.mode) {
            case 18:
                reporter.service.sendEvent("queryAllAlarm", "size=" + (list != null ? list.size() : 0) + " data=" + list);
                break;
            default:
                reporter.service.sendEvent("queryAllNewAlarm", "size=" + (list != null ? list.size() : 0) + " data=" + list);
                break;
        }
    }

    /**
     * Steps follow the same four-part scheme as distance with command 0x59, but each value is a
     * 2-byte little-endian number; 10 27 is 0x2710 = 10000.
     */
    public final void handleStepsCategory(byte[] data) {
        ParsedResult result = stepsHistory;
        ArrayList cum = result.segments;
        ArrayList records = result.records;
        CategoryInfo info = null;
        if (!PayloadUtils.isEmpty(data)) {
            byte part = data[0];
            if (part == 0) records.clear(); else if (2 == part) cum.clear();

            ArrayList values = new ArrayList<>();
            for (int i = 1; i < data.length; i += 2) {
                values.add(Integer.valueOf(PayloadUtils.toUInt16(data[i + 1], data[i])));
            }
            if (part <= 1) {
                records.addAll(values);
            } else if (part <= 3) {
                cum.addAll(values);
            }

            if (1 == part) {
                Calendar cal = Calendar.getInstance();
                int category = (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) / 30;
                Log2.info("filterTodayStepsCategory index: " + category);
                ArrayList filtered = new ArrayList<>();
                for (int i = 0; i < records.size(); i++) {
                    filtered.add(i < category ? (Integer) records.get(i) : Integer.valueOf(0));
                }
                info = new CategoryInfo(2);
                info.historyDay = 1;
                info.list = filtered;
            } else if (3 == part) {
                info = new CategoryInfo(2);
                info.historyDay = 2;
                info.list = cum;
            } else {
                // Request the next part
                byte[] reqPart = PacketBuilder.buildPacket((byte) 0x59, (byte) (part + 1));
                PacketSender.instance().sendPacket(0, false, reqPart);
            }
        }
        if (info != null && stepsCategory != null) {
            stepsCategory.service.sendEvent("stepsCategorySeries", "hari=" + EnumCodes.recentDayName(info.historyDay) + " " + WatchBridge.formatSeriesValues(0L, 30, info.list));
        }
    }

    /**
     * A leading 0xFF is skipped and leaves flag false; any other first byte is kept as a function
     * and sets flag true. Only positive bytes are listed, so zeros and bytes from 0x80 up are
     * dropped; FF 03 00 07 gives flag false and list [3, 7].
     */
    public final void handleSupportFunction(byte[] data) {
        FunctionInfo info = null;
        if (!PayloadUtils.isEmpty(data)) {
            info = new FunctionInfo(0);
            int index = 1;
            if (data[0] != (byte) 0xFF) { index = 0; info.flag = true; }
            ArrayList functions = new ArrayList<>();
            for (; index < data.length; index++) {
                if (data[index] > 0) functions.add(Integer.valueOf(data[index]));
            }
            info.target = functions;
        }
        if (supportFunction != null && info != null) {
            ArrayList functions = (ArrayList) info.target;
            supportFunction.service.sendEvent("queryDeviceSupportFunction", "display=" + info.flag + " count=" + (functions != null ? functions.size() : 0) + " list=" + functions);
        }
    }

    /**
     * Byte 0 chooses interval (1), daily record (2) or live measurement (3). For type 2 byte 1 is
     * the day and bytes 2-3 a little-endian count; with nothing after them only the count is sent,
     * otherwise the rest is parsed as a record.
     */
    public final void handleHrvMeasure(byte[] data) {
        if (hrv == null || PayloadUtils.isEmpty(data)) return;
        byte type = data[0];
        if (type == 1) hrv.service.sendEvent("queryHrvMeasureInterval", "interval=" + (int) data[1]);
        else if (type == 2) {
            byte day = data[1];
            int count = PayloadUtils.toUInt16(data[3], data[2]);
            Log2.info("hrv count: " + count);
            if (4 >= data.length) {
                hrv.service.sendEvent("queryHrvMeasureCount", EnumCodes.formatIntPairs("day=", day, " count=", count));
                return;
            }
            byte[] payload = new byte[data.length - 4];
            System.arraycopy(data, 4, payload, 0, payload.length);
            DailyRecord daily = SleepParser.parseDailyRecord(payload);
            if (daily != null) {
                WatchBridge service = hrv.service;
                service.sendEvent("queryHrv", "day=" + (int) day + " index=" + count + " " + WatchBridge.formatRriDetail(service, daily));
            }
        } else if (type == 3) {
            DailyRecord daily = SleepParser.parseDailyRecord(data);
            if (daily != null) {
                WatchBridge service = hrv.service;
                service.sendEvent("startMeasureHrv", WatchBridge.formatRriDetail(service, daily));
            }
        }
    }

    /**
     * Byte 0 is the current language, -1 for an empty payload; the rest is read as big-endian
     * 32-bit pages, and trailing bytes short of a full page are ignored.
     */
    public final void handleSupportLanguage(byte[] data) {
        byte defaultLang = PayloadUtils.isEmpty(data) ? (byte) -1 : data[0];
        int[] languages = null;
        if (!PayloadUtils.isEmpty(data)) {
            int langs = data.length - 1; byte[] langArr = new byte[4]; int pages = langs / 4;
            ArrayList filteredList = new ArrayList<>();
            for (int i = 0; i < pages; ++i) {
                System.arraycopy(data, 1 + 4 * i, langArr, 0, 4);
                String str = Integer.toBinaryString(((langArr[0] & 0xFF) << 24) + ((langArr[1] & 0xFF) << 16) + ((langArr[2] & 0xFF) << 8) + (langArr[3] & 0xFF));
                // Bit j of page i marks language i * 32 + j as supported
                String rev = (new StringBuffer(str)).reverse().toString();
                Log2.debug("parseSupportLanguageArray: " + rev);
                // Page 0 holding 0x00000005 gives binary 101, reversed 101, so languages 0 and 2;
                // bit 0 of page 1 would be language 32.
                for (int j = 0; j < rev.length(); ++j) {
                    if (Integer.parseInt(rev.substring(j, j + 1)) > 0)
                        filteredList.add(Integer.valueOf(i * 32 + j));
                }
            }
            languages = new int[filteredList.size()];
            for (int i = 0; i < filteredList.size(); ++i) languages[i] = (Integer) filteredList.get(i);
        }
        if (language != null) {
            language.service.sendEvent("queryDeviceLanguage", EnumCodes.labeledBuilder(defaultLang, "type=", " supported=").append(Arrays.toString(languages)).toString());
        }
    }

    /**
     * Bytes 0-1 form the displayed index with byte 0 as the high byte; the remaining bytes are
     * unsigned supported ids.
     */
    public final void handleWatchFaceSupport(byte[] data) {
        ListInfo info = null;
        if (data.length >= 2) {
            int index = PayloadUtils.toUInt16(data[0], data[1]);
            Log2.debug("watch face index: " + index);
            ArrayList wf = new ArrayList<>();
            for (int i = 2; i < data.length; ++i) wf.add(Integer.valueOf(0xFF & data[i]));
            info = new ListInfo(2);
            info.value = index;
            info.list = wf;
        }
        if (supportedWatchFace != null && info != null)
            supportedWatchFace.service.sendEvent("querySupportWatchFace", "displayId=" + info.value + " supportList=" + info.list);
    }

    public final void handleBatterySaving(byte[] data) {
        if (batterySaving != null && !PayloadUtils.isEmpty(data)) {
            boolean state = data[0] == 1;
            batterySaving.service.sendEvent("queryBatterySaving", String.valueOf(state));
        }
    }

    /**
     * Layout: bytes 0-2 time position and contents, bytes 3-4 text colour with byte 3 high, then
     * 32 bytes at 5-36 turned into a 32-character text, one hex digit per byte taken from its low
     * four bits. The count of bytes after offset 37 selects the size format.
     */
    public final void handleWatchFaceLayout(byte[] data) {
        WatchFaceLayoutDetailInfo detail = null;
        if (!PayloadUtils.isEmpty(data)) {
            detail = new WatchFaceLayoutDetailInfo();
            detail.timePosition = data[0];
            detail.timeTopContent = data[1];
            detail.timeBottomContent = data[2];
            detail.textColor = PayloadUtils.toUInt16(data[3], data[4]);
            byte[] watchFaceId = new byte[32]; System.arraycopy(data, 5, watchFaceId, 0, 32);
            StringBuilder sb = new StringBuilder(); for (byte b : watchFaceId) sb.append("0123456789abcdef".charAt((b & 0xFF) % 16));
            detail.backgroundPictureMd5 = sb.toString();

            int lastIndex = data.length - 37;
            // Four extra bytes give one square size and one square thumbnail size, both high byte
            // first, with compression 1.
            if (4 == lastIndex) {
                int sizeInt = PayloadUtils.toUInt16(data[37], data[38]);
                int hdSize = PayloadUtils.toUInt16(data[39], data[40]);
                detail.height = sizeInt; detail.width = sizeInt; detail.thumHeight = hdSize; detail.thumWidth = hdSize; detail.compressionType = 1;
            } else if (9 == lastIndex) {
                // Nine extra bytes give four 16-bit values and an encoding byte; encodings 0-5 map
                // to 1-6, 254 to 8, 255 to 9 and others to 0. Fields are filled as written, height
                // from the third value and thumWidth from the second.
                int width = PayloadUtils.toUInt16(data[37], data[38]);
                int height = PayloadUtils.toUInt16(data[39], data[40]);
                int dialogW = PayloadUtils.toUInt16(data[41], data[42]);
                int dialogH = PayloadUtils.toUInt16(data[43], data[44]);
                int encoding = data[45] & 0xFF; int encMode = 0;
                switch (encoding) {
                    case 0: encMode = 1; break;
                    case 1: encMode = 2; break;
                    case 2: encMode = 3; break;
                    case 3: encMode = 4; break;
                    case 4: encMode = 5; break;
                    case 5: encMode = 6; break;
                    case 254: encMode = 8; break;
                    case 255: encMode = 9; break;
                }
                detail.height = dialogW; detail.width = width; detail.thumHeight = dialogH; detail.thumWidth = height; detail.compressionType = encMode;
            } else {
                // Any other length falls back to 240 by 240 with compression 9 and leaves the
                // thumbnail size unset.
                detail.height = 240; detail.width = 240; detail.compressionType = 9;
            }
        }
        if (watchFaceLayout != null && detail != null) {
            WatchBridge service = watchFaceLayout.service;
            // The decoded layout is stored on the service before the event, so later code can read
            // it from there.
            service.watchFaceLayout = detail;
            service.sendEvent("queryWatchFaceLayout", "timePosition=" + detail.timePosition + " top=" + detail.timeTopContent + " bottom=" + detail.timeBottomContent + " textColor=" + detail.textColor + " size=" + detail.width + " " + detail.height + " thumb=" + detail.thumWidth + " " + detail.thumHeight + " compression=" + EnumCodes.compressionTypeName(detail.compressionType) + " " + detail.backgroundPictureMd5);
        }
    }

    /**
     * Calories follow the four-part scheme with command 0x5C; each 4-byte value is divided by
     * 10000, so 1234567 becomes 123.
     */
    public final void handleCaloriesCategory(byte[] data) {
        ParsedResult result = caloriesHistory; ArrayList cum = result.segments; ArrayList records = result.records;
        CategoryInfo info = null;
        if (!PayloadUtils.isEmpty(data)) {
            byte part = data[0];
            if (part == 0) records.clear(); else if (2 == part) cum.clear();
            ArrayList values = new ArrayList<>();
            byte[] four = new byte[4];
            for (int i = 1; i < data.length; i += 4) {
                System.arraycopy(data, i, four, 0, 4);
                values.add(Integer.valueOf((int) (PayloadUtils.toUInt32(four) / 10000L)));
            }
            if (part <= 1) records.addAll(values); else if (part <= 3) cum.addAll(values);

            if (1 == part) {
                Calendar cal = Calendar.getInstance();
                int category = (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) / 30;
                Log2.info("filterTodayCaloriesCategory index: " + category);
                ArrayList filtered = new ArrayList<>();
                for (int i = 0; i < records.size(); i++) filtered.add(i < category ? (Integer) records.get(i) : Integer.valueOf(0));
                info = new CategoryInfo(0);
                info.historyDay = 1;
                info.list = filtered;
            } else if (3 == part) {
                info = new CategoryInfo(0);
                info.historyDay = 2;
                info.list = cum;
            } else {
                byte[] reqPart = PacketBuilder.buildPacket((byte) 0x5C, (byte) (part + 1));
                PacketSender.instance().sendPacket(0, false, reqPart);
            }
        }
        if (info != null && caloriesCategory != null) {
            caloriesCategory.service.sendEvent("caloriesCategorySeries", "hari=" + EnumCodes.recentDayName(info.historyDay) + " " + WatchBridge.formatSeriesValues(0L, 30, info.list));
        }
    }

    /**
     * Byte 0 selects: 0 a single measured temperature decoded from the rest, 1 the measuring state
     * (true for 1), 4 a timed-measurement half day; 3 and other values report nothing.
     */
    public final void handleTemperature(byte[] data) {
        if (PayloadUtils.isEmpty(data)) return;
        byte sub = data[0];
        byte[] data2 = new byte[data.length - 1];
        System.arraycopy(data, 1, data2, 0, data2.length);
        final TemperatureBuffer tempBuf = this.temperatureData;
        if (sub != 0) {
            if (sub != 1) {
                if (sub != 3) {
                    if (sub == 4 && temperature != null) {
                        float[] temps = tempBuf.values;
                        int append = 0;
                        byte position = data2[0];
                        // The parity of the position byte tells the half: before noon an even
                        // position is final, from noon on an odd one, and a non-final half is
                        // written from slot 24 on.
                        int index = position % 2;
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        // The day is sent in two halves; the second half ends the series
                        boolean value = 12 <= cal.get(Calendar.HOUR_OF_DAY) ? index == 1 : index == 0;
                        Log2.info("parseTempTimingMeasureResult index: " + (int) position);
                        Log2.info("parseTempTimingMeasureResult end: " + value);
                        if (!value) append = 24;
                        byte[] payload1 = new byte[data.length - 2];
                        System.arraycopy(data2, 1, payload1, 0, payload1.length);
                        // Values are 2-byte temperatures from data2 offset 1, written at i / 2 +
                        // append and bounded by the array length.
                        for (int i = 0; i < data.length - 3 && i / 2 + append < temps.length; i += 2) {
                            byte[] two = new byte[2]; System.arraycopy(payload1, i, two, 0, 2);
                            temps[i / 2 + append] = TemperatureBuffer.decodeTemperature(two);
                        }
                        // A non-final half asks for position + 1 with sub 4 on command 59 and
                        // reports nothing yet.
                        if (!value) {
                            PacketSender.instance().sendPacket(0, false, PacketBuilder.buildPacket(59, new byte[]{4, (byte) (position + 1)}));
                            temps = null;
                        }

                        if (temps != null) {
                            ArrayList raw = new ArrayList<>();
                            List series = raw;
                            for (float f : temps) raw.add(Float.valueOf(f));
                            int dayOffset = 0;
                            // Positions 0 and 1 describe today and are downsampled with 30; higher
                            // positions are reported unchanged for the previous day.
                            if (1 == (data2[0] <= 1 ? 1 : 2)) series = TemperatureBuffer.downsampleList(raw, 30);
                            else dayOffset = -1;
                            long start = TimeHelper.dayStart(dayOffset);
                            temperature.service.sendEvent("temperatureSeries", WatchBridge.formatSeriesValues(start, 30, series));
                        }
                    }
                }
            } else if (temperature != null && !PayloadUtils.isEmpty(data2))
                temperature.service.sendEvent("_tempMeasureState", String.valueOf(data2[0] == 1));
        } else if (temperature != null) {
            float measuredTemp = TemperatureBuffer.decodeTemperature(data2);
            temperature.service.sendEvent("startMeasureTemp", String.valueOf(measuredTemp));
        }
    }

    /**
     * Needs byte 0 equal to 1; byte 1 is the count, then 4-byte entries: id, one byte made into a
     * one-character type text, and a 16-bit number with the first byte high.
     */
    public final void handleWatchFaceList(byte[] data) {
        if (watchFaceList != null && !PayloadUtils.isEmpty(data) && data[0] == 1) {
            ListInfo list = null;
            if (data.length >= 2) {
                int num = data[1] & 0xFF; ArrayList faces = new ArrayList<>();
                for (int i = 2; i < data.length; i += 4) {
                    byte id = data[i]; String name = new String(new byte[]{data[i + 1]});
                    int number = PayloadUtils.toUInt16(data[i + 2], data[i + 3]);
                    WatchFaceBean watchFace = new WatchFaceBean(); watchFace.index = id; watchFace.type = name; watchFace.watchFaceId = number;
                    faces.add(watchFace);
                }
                list = new ListInfo(5);
                list.value = num;
                list.list = faces;
            }
            if (list != null) {
                StringBuilder str = new StringBuilder("count=" + list.value);
                for (Object li : list.list) { WatchFaceBean bean = (WatchFaceBean) li; str.append(" [idx=").append(bean.index).append(" ").append(bean.watchFaceId).append(" type=").append(bean.type).append(']'); }
                watchFaceList.service.sendEvent("queryWatchFaceList", str.toString());
            }
        }
    }

    public final void handleBloodOxygenStart(byte[] data) {
        if (bloodOxygen != null && !PayloadUtils.isEmpty(data)) {
            int state = data[0] & 0xFF;
            bloodOxygen.service.sendEvent("startMeasureBloodOxygen", String.valueOf(state));
        }
    }

    public final void handleTimeSystem(byte[] data) {
        byte sys = PayloadUtils.isEmpty(data) ? (byte) -1 : data[0];
        if (timeSystem != null) timeSystem.service.sendEvent("queryTimeSystem", String.valueOf(sys));
    }

    public final void handleTempUnit(byte[] data) {
        if (PayloadUtils.isEmpty(data) || weather == null) return;
        byte unit = data[0];
        weather.service.sendEvent("queryTempUnit", unit == 1 ? "FAHRENHEIT" : "CELSIUS");
    }

    /**
     * Series parts 0-3 fill cache.first (today) and 4-7 cache.second (the day before), with parts
     * 0 and 4 clearing their list. Part 3 trims today's list with 5 and stores the trimmed list
     * back, part 7 reports the day before, and every other part asks for part + 1 with command 60.
     */
    public final void handleBloodOxygenSeries(byte[] data) {
        if (PayloadUtils.isEmpty(data) || bloodOxygen == null) return;
        MultiTaskHelper cache = bloodOxygenCache; ArrayList recent = (ArrayList) cache.second;
        BloodOxygenInfo info = null;
        if (!PayloadUtils.isEmpty(data)) {
            byte part = data[0];
            if (part == 0) ((List) cache.first).clear(); else if (4 == part) recent.clear();
            ArrayList measure = BloodOxygenParser.parseBloodOxygenItems(data);
            if (part <= 3) ((List) cache.first).addAll(measure); else if (part <= 7) recent.addAll(measure);

            if (3 == part) {
                long start = TimeHelper.dayStart(0);
                List trimmed = BloodOxygenParser.trimBloodOxygen(5, (List) cache.first);
                cache.first = trimmed;
                info = new BloodOxygenInfo(start, 1, trimmed, 5);
            } else if (7 == part) {
                long start = TimeHelper.dayStart(-1);
                info = new BloodOxygenInfo(start, 2, recent, 5);
            } else {
                byte[] req = PacketBuilder.buildPacket(60, new byte[]{(byte) (part + 1)});
                PacketSender.instance().sendPacket(0, false, req);
            }
        }
        if (info != null) bloodOxygen.service.sendEvent("bloodOxygenSeries", WatchBridge.formatSeriesValues(info.startTime, info.measureInterval, (List) info.list));
    }

    /**
     * History parts 0 to 19 all go into bloodOxygenCache.third, which part 0 clears; part 19 ends
     * the transfer and every other part asks for part + 1 with command 62.
     */
    public final void handleBloodOxygenHistory(byte[] data) {
        if (bloodOxygen == null) return;
        ArrayList hist = (ArrayList) bloodOxygenCache.third;
        BloodOxygenInfo info = null;
        if (!PayloadUtils.isEmpty(data)) {
            byte part = data[0];
            if (part == 0) hist.clear();
            hist.addAll(BloodOxygenParser.parseBloodOxygenItems(data));
            if (19 != part) {
                byte[] req = PacketBuilder.buildPacket(62, new byte[]{(byte) (part + 1)});
                PacketSender.instance().sendPacket(0, false, req);
                hist = null;
            }
        } else {
            hist = null;
        }
        if (hist != null) {
            long start = TimeHelper.dayStart(0);
            // Two events follow the last part: today trimmed with 1, then the day before with its
            // first minutesOfDay entries set to 0; with no more entries than that, the second
            // event is an empty series.
            List days = BloodOxygenParser.trimBloodOxygen(1, hist);
            bloodOxygen.service.sendEvent("bloodOxygenSeries", WatchBridge.formatSeriesValues(start, 1, days));
            long yesterdayStart = TimeHelper.dayStart(-1);
            int limit = TimeHelper.minutesOfDay();
            if (hist.size() > limit) {
                ArrayList yesterday = new ArrayList<>(hist);
                for (int i = 0; i < limit; i++) yesterday.set(i, 0);
                info = new BloodOxygenInfo(yesterdayStart, 2, yesterday, 1);
            }
            bloodOxygen.service.sendEvent("bloodOxygenSeries",
                    info == null ? "start=0 interval=0 values=[]" : WatchBridge.formatSeriesValues(info.startTime, info.measureInterval, (List) info.list));
        }
    }

    public final void handleMetricSystem(byte[] data) {
        byte val = PayloadUtils.isEmpty(data) ? (byte) -1 : data[0];
        if (metricSystem != null) metricSystem.service.sendEvent("queryMetricSystem", String.valueOf(val));
    }

    /**
     * Pressure parts 0-19 are pairs of unsigned systolic and diastolic bytes after the part byte;
     * part 0 clears the cache, part 19 ends the transfer, and other parts ask for part + 1 with
     * command 61.
     */
    public final void handleBloodPressureSeries(byte[] data) {
        if (bloodPressure == null) return;
        ArrayList cur = bloodPressureCache.items;
        BloodPressureSeries yesterday = null;
        if (!PayloadUtils.isEmpty(data)) {
            byte part = data[0];
            if (part == 0) cur.clear();
            ArrayList values = new ArrayList<>();
            if (!PayloadUtils.isEmpty(data)) {
                for (int i = 1; i < data.length; i += 2) {
                    int systolic = data[i] & 0xFF;
                    int diastolic = data[i + 1] & 0xFF;
                    IntPairInfo pair = new IntPairInfo(); pair.first = systolic; pair.second = diastolic;
                    values.add(pair);
                }
            }
            cur.addAll(values);
            if (19 != part) {
                byte[] req = PacketBuilder.buildPacket(61, new byte[]{(byte) (part + 1)});
                PacketSender.instance().sendPacket(0, false, req);
                cur = null;
            }
        } else {
            cur = null;
        }
        if (cur != null) {
            long start = TimeHelper.dayStart(0);
            int half = TimeHelper.minutesOfDay();
            BloodPressureSeries today;
            // The list is split at minutesOfDay: today keeps the entries before it and yesterday
            // those from it on, the others set to null; with minutesOfDay 60, today keeps 0-59 and
            // yesterday 60 onward. If the list is no longer than that, both reports are null.
            if (cur.size() <= half) {
                today = null;
            } else {
                ArrayList list = new ArrayList<>(cur);
                for (; half < cur.size(); half++) list.set(half, null);
                today = new BloodPressureSeries(start, 1, list);
            }
            bloodPressure.reportBloodPressure(today);

            long yesterdayStart = TimeHelper.dayStart(-1);
            int half2 = TimeHelper.minutesOfDay();
            if (cur.size() > half2) {
                ArrayList list = new ArrayList<>(cur);
                for (int i = 0; i < half2; ++i) list.set(i, null);
                yesterday = new BloodPressureSeries(yesterdayStart, 2, list);
            }
            bloodPressure.reportBloodPressure(yesterday);
        }
    }

    /**
     * A single byte is the blood-oxygen interval; two bytes are a type (1 pressure, 2 oxygen, 3
     * temperature) and an enabled flag that is true only for 1.
     */
    public final void handleTimingMeasureState(byte[] data) {
        if (PayloadUtils.isEmpty(data)) return;
        if (data.length == 1) {
            if (bloodOxygen != null) {
                byte interval = data[0];
                bloodOxygen.service.sendEvent("queryTimingBloodOxygenMeasureState", "interval=" + (int) interval);
            }
        } else if (data.length == 2) {
            boolean enabled = data[1] == 1;
            byte type = data[0];
            if (type == 1) {
                if (bloodPressure != null) {
                    bloodPressure.service.sendEvent("queryContinueBloodPressureState", String.valueOf(enabled));
                }
            } else if (type == 2) {
                if (bloodOxygen != null) {
                    bloodOxygen.service.sendEvent("queryContinueBloodOxygenState", String.valueOf(enabled));
                }
            } else if (type == 3) {
                if (temperature != null) {
                    temperature.service.sendEvent("queryContinueTempState", String.valueOf(enabled));
                }
            }
        }
    }

    /**
     * Needs two bytes, current level then maximum, both passed on as signed bytes.
     */
    public final void handleBrightness(byte[] data) {
        if (data.length < 2 || brightness == null) return;
        brightness.service.sendEvent("queryBrightness", EnumCodes.formatIntPairs("current=", data[0], " max=", data[1]));
    }

    /**
     * Series parts 0-19 hold 2-byte temperatures after the part byte; the loop stops before the
     * last byte, so an odd trailing byte is ignored. Part 19 reports today downsampled with 1,
     * then the day before with 0.0 in its first minutesOfDay entries, or an empty series.
     */
    public final void handleTemperatureSeries(byte[] data) {
        if (temperature == null) return;
        ArrayList series = temperatureData.list;
        BloodOxygenInfo yesterday = null;
        if (!PayloadUtils.isEmpty(data)) {
            byte part = data[0];
            if (part == 0) series.clear();
            ArrayList measure = new ArrayList<>();
            for (int i = 1; i < data.length - 1; i += 2) {
                byte[] twoBytes = new byte[2]; System.arraycopy(data, i, twoBytes, 0, 2);
                measure.add(Float.valueOf(TemperatureBuffer.decodeTemperature(twoBytes)));
            }
            series.addAll(measure);
            if (19 != part) {
                byte[] req = PacketBuilder.buildPacket(63, new byte[]{(byte) (part + 1)});
                PacketSender.instance().sendPacket(0, false, req);
                series = null;
            }
        } else {
            series = null;
        }
        if (series != null) {
            long start = TimeHelper.dayStart(0);
            List samples = TemperatureBuffer.downsampleList(series, 1);
            temperature.service.sendEvent("temperatureSeries", WatchBridge.formatSeriesValues(start, 1, samples));
            long yesterdayStart = TimeHelper.dayStart(-1);
            int limit = TimeHelper.minutesOfDay();
            if (series.size() > limit) {
                ArrayList values = new ArrayList<>(series);
                for (int i = 0; i < limit; ++i) values.set(i, 0.0f);
                yesterday = new BloodOxygenInfo(1);
                yesterday.type = 2;
                yesterday.startTime = yesterdayStart;
                yesterday.list = values;
                yesterday.measureInterval = 1;
            }
            temperature.service.sendEvent("temperatureSeries", yesterday == null ? "start=0 interval=0 values=[]" : WatchBridge.formatSeriesValues(yesterday.startTime, yesterday.measureInterval, (List) yesterday.list));
        }
    }

    /**
     * Byte 0 selects steps (0), sleep (1) or heart rate (2), byte 1 gives the day index, and the
     * rest becomes data2.
     */
    public final void handleDayHistory(byte[] binary) {
        if (PayloadUtils.isEmpty(binary)) return;
        byte sub = binary[0]; int dayIndex = EnumCodes.byteToHapticIndex(binary[1]);
        byte[] data2 = new byte[binary.length - 2];
        System.arraycopy(binary, 2, data2, 0, data2.length);

        if (sub == 0) {
            WatchFaceReporter reporter = activity;
            if (reporter != null) {
                PeriodTimeInfo stepRecord = null;
                // Step summaries are 4-byte groups: a first value, one divided by 10000 and one
                // divided by 100, passed to the constructor as first, third, second; a fourth
                // group sets fourth. A length that is not a multiple of 4 reports null.
                if (!PayloadUtils.isEmpty(data2) && data2.length % 4 == 0) {
                    byte[] four = new byte[4];
                    System.arraycopy(data2, 0, four, 0, 4); int first = PayloadUtils.toInt32(four);
                    System.arraycopy(data2, 4, four, 0, 4); int second = PayloadUtils.toInt32(four) / 10000;
                    System.arraycopy(data2, 8, four, 0, 4); int third = PayloadUtils.toInt32(four) / 100;

                    stepRecord = new PeriodTimeInfo(first, third, second);
                    if (12 < data2.length) {
                        System.arraycopy(data2, 12, four, 0, 4);
                        stepRecord.fourth = PayloadUtils.toInt32(four);
                    }
                }
                reporter.reportHistoryStep(dayIndex, stepRecord);
            }
        } else if (sub == 1) {
            if (sleepData != null) {
                SleepInfo sleep = new SleepInfo();
                if (data2.length % 2 == 0) {
                    byte[] two = new byte[2];
                    int lastHour = 0;
                    int lastMinute = 0;
                    int lastState = -1;
                    for (int i = 0; i < data2.length; i += 2) {
                        System.arraycopy(data2, i, two, 0, 2);
                        // Each entry packs state (bits 0-3), hour (bits 4-9) and minute (bits 10-15)
                        int entry = PayloadUtils.toUInt16(two[1], two[0]);
                        int hour = (entry & 0x3F0) >> 4;
                        int minute = (0xFC00 & entry) >> 10;
                        // Each entry closes the segment opened by the previous one, and the hour
                        // difference wraps past midnight: 23:50 to 00:20 gives (0 + 24 - 23) * 60
                        // + 20 - 50 = 30. A negative duration skips the entry and leaves the
                        // previous segment open.
                        int duration = ((lastHour > hour ? hour + 24 : hour) - lastHour) * 60 + minute - lastMinute;
                        if (duration >= 0) {
                            // The first entry only opens a segment, since lastState starts at -1.
                            if (lastState >= 0)
                                SleepParser.addSegment(sleep, lastState, lastHour, lastMinute, hour, minute, duration);
                            lastState = entry & 0xF;
                            Log2.debug("state: " + lastState + " time: " + duration);
                            lastHour = hour;
                            lastMinute = minute;
                        }
                    }
                    // An odd data length leaves the record empty, and it is still reported.
                    sleep.totalTime = sleep.restfulTime + sleep.lightTime + sleep.remTime;
                }
                handleSleepHistory(sleep, dayIndex);
            }
        } else if (sub == 2 && heartRate != null) {
            HashMap timing = (HashMap) heartRateCache.fourth;
            HeartRateInfo series = null;
            collect: {
                if (!PayloadUtils.isEmpty(data2)) {
                    byte type = data2[0];
                    Log2.info("index: " + (int) type);
                    ArrayList values = MultiTaskHelper.toIntList(data2);
                    values.remove(0);
                    // Parts are kept in heartRateCache.fourth under daysAgo * 10 + type; day byte
                    // 2 with type 1 uses key 21.
                    timing.put(EnumCodes.hapticIndexToByte(dayIndex) * 10 + type, values);
                    Log2.info("parseTimingHreatRate: " + (3 == type));
                    byte daysAgo = EnumCodes.hapticIndexToByte(dayIndex);
                    // Type 3 closes the day: keys daysAgo*10 to daysAgo*10 + 3 are removed and
                    // joined, and a missing part abandons the series without a report. Other types
                    // ask for type + 1 with command -74 and the bytes 2 and daysAgo.
                    if (3 == type) {
                        long startTime = TimeHelper.dayStart(-daysAgo);
                        int ix = daysAgo * 10;
                        int lastIndex = ix + 3;
                        Log2.info("startIndex: " + ix + ", endIndex; " + lastIndex);
                        ArrayList allValues = new ArrayList<>();
                        for (; ix <= lastIndex; ix++) {
                            List values2 = (List) timing.remove(Integer.valueOf(ix));
                            if (values2 == null) {
                                break collect;
                            }
                            allValues.addAll(values2);
                        }
                        if (dayIndex == 1) MultiTaskHelper.clearExpiredEntries(allValues, 5);
                        series = new HeartRateInfo(startTime, allValues, 5, true, dayIndex);
                    } else {
                        byte[] reqPart = PacketBuilder.buildPacket(-74, new byte[]{2, daysAgo, (byte) (type + 1)});
                        PacketSender.instance().sendPacket(0, false, reqPart);
                    }
                }
            }
            if (series != null) {
                WatchBridge service = heartRate.service;
                service.sendEvent("heartRateSeries", "sumber=24jam ".concat(WatchBridge.formatHeartRate(service, series)));
            }
        }
    }

    /**
     * Assembles a packet from BLE chunks; returns true once the packet is complete.
     */
    public final boolean parsePacket(byte[] chunk) {
        if (packetComplete) {
            // New packet starts with 0xFE 0xEA
            if (chunk[0] != -2 || chunk[1] != -22) {
                // A bad start is logged and dropped; packetComplete stays true, so the next chunk
                // is again tried as a new packet.
                Log2.info("cmd format error!");
                return false;
            }

            byte lengthFlag = chunk[2];
            int length = chunk[3] & 0xFF;
            // Flag 16 means the length is byte 3 alone; any other flag adds its lowest bit as bit
            // 8, so flag 17 with byte 3 = 0x20 gives 256 + 32 = 288. The length counts the whole
            // packet, these header bytes included.
            if (lengthFlag != 16) {
                length = PayloadUtils.toUInt16((byte) (lengthFlag & 1), (byte) length);
            }
            packetLength = length;

            packetBuffer = new byte[length];
            packetComplete = false;
            packetOffset = 0;
        }

        int remainingBytes = packetLength - packetOffset;
        Log2.debug("notReceiveLength: " + remainingBytes);

        // A chunk is copied only when it fits in what is still missing; a longer chunk is not
        // copied and the packet stays open. Reaching the length sets packetComplete, so the next
        // call starts a new packet.
        if (remainingBytes > 0 && chunk.length <= remainingBytes) {
            System.arraycopy(chunk, 0, packetBuffer, packetOffset, chunk.length);
            packetOffset += chunk.length;
            if (packetOffset >= packetLength) {
                packetComplete = true;
            }
        }

        Log2.debug("packetEnded: " + packetComplete);
        return packetComplete;
    }

    /**
     * Byte 0 selects a settings group: 0 world clock, 1 prayer settings, 2 report state, 4 water
     * intake, 8 SOS state, 22 signature codes, 24 performance values.
     */
    public final void handleSettingsCommand(byte[] data) {
        if (PayloadUtils.isEmpty(data))
            return;
        byte sub = data[0];
        if (sub == 0) {
            WatchFaceReporter reporter = worldClock;
            if (reporter != null) {
                WatchBridge service = reporter.service;
                if (data.length >= 3) {
                    byte kind = data[1];
                    String missing = "null";
                    if (kind == 0) {
                        ListInfo support = null;
                        // Byte 2 is the count and entries start at byte 4, so byte 3 is skipped;
                        // with 4 bytes or fewer the list is empty.
                        if (data.length >= 3) {
                            byte count = data[2];
                            ArrayList adjustList = new ArrayList<>();
                            if (4 < data.length)
                                for (int i = 4; i < data.length; i++)
                                    adjustList.add(Integer.valueOf(data[i]));
                            support = new ListInfo(3);
                            support.value = count;
                            support.list = adjustList;
                        }
                        service.sendEvent("querySupportWorldClock", support != null ? String.valueOf(support) : missing);
                    } else if (kind == 1) {
                        WorldClockInfo clock = null;
                        // A clock needs 19 bytes: id, 4-byte time zone, signed latitude and
                        // longitude in millionths (48856613 becomes 48.856613), a 4-byte offset,
                        // then the city name in the default charset.
                        if (data.length >= 19) {
                            clock = new WorldClockInfo();
                            clock.id = data[2];
                            byte[] four = new byte[4];
                            System.arraycopy(data, 3, four, 0, 4);
                            clock.timeZone = (int) PayloadUtils.toUInt32(four);
                            System.arraycopy(data, 7, four, 0, 4);
                            clock.latitude = PayloadUtils.readSignedInt(four) / 1E06;
                            System.arraycopy(data, 11, four, 0, 4);
                            clock.longitude = PayloadUtils.readSignedInt(four) / 1E06;
                            System.arraycopy(data, 15, four, 0, 4);
                            clock.jetLag = (int) PayloadUtils.toUInt32(four);
                            int nameLength = data.length - 19;
                            byte[] nameBytes = new byte[nameLength];
                            System.arraycopy(data, 19, nameBytes, 0, nameLength);
                            clock.city = new String(nameBytes);
                        }
                        service.sendEvent("queryWorldClock", clock != null ? String.valueOf(clock) : missing);
                    }
                }
            }
        } else if (sub == 1) {
            // Byte 1 picks the prayer-setting reply; each case checks its own minimum length.
            if (data.length < 2)
                return;
            switch (data[1]) {
            case 0: {
                MuslimTasbihSettingInfo info = null;
                // Tasbih settings need 10 bytes: enable flag at 3, start and end hour and minute
                // at 4-7, interval at 8, repeat mode at 9, printed masked to 0-255.
                if (data.length >= 10) {
                    info = new MuslimTasbihSettingInfo();
                    info.enable = (data[3] == 1);
                    info.startHour = data[4];
                    info.startMinutes = data[5];
                    info.endHour = data[6];
                    info.endMinutes = data[7];
                    info.interval = data[8];
                    info.repeatMode = data[9];
                }
                if (muslimTasbih != null && info != null)
                    muslimTasbih.service.sendEvent("queryMuslimTasbihSetting",
                            "enable=" + info.enable + " startHour=" + (info.startHour & 0xFF) + " startMinute=" + (info.startMinutes & 0xFF)
                                    + " endHour=" + (info.endHour & 0xFF) + " endMinute=" + (info.endMinutes & 0xFF) + " interval="
                                    + (info.interval & 0xFF) + " repeatMode=" + (info.repeatMode & 0xFF));
                break;
            }
            case 1:
                if (muslimPrayer != null)
                    muslimPrayer.service.sendEvent("muslimUpdateLocationRequest", "device meminta lokasi terbaru");
                break;
            case 2: {
                if (muslimName == null)
                    break;
                WatchBridge service = muslimName.service;
                switch (data[2]) {
                case 0: {
                    // saved is true when byte 3 is 0; the list holds signed bytes from offset 4.
                    boolean enabled = data[3] == 0;
                    ArrayList nameList = null;
                    if (data.length >= 4) {
                        nameList = new ArrayList<>();
                        for (int i = 4; i < data.length; i++)
                            nameList.add(Integer.valueOf(data[i]));
                    }
                    service.sendEvent("muslimNameStateChange", "saved=" + enabled + " list=" + nameList);
                    break;
                }
                case 2: {
                    ArrayList intList = null;
                    if (data.length >= 3) {
                        intList = new ArrayList<>();
                        for (int i = 3; i < data.length; i++)
                            intList.add(Integer.valueOf(data[i]));
                    }
                    service.sendEvent("queryMuslimSavedName", String.valueOf(intList));
                    break;
                }
                }
                break;
            }
            case 3:
                if (muslimPrayer == null)
                    break;
                switch (data[2]) {
                case 0:
                    // Prayer replies are decoded with SleepParser.parseShortList, from offset 4
                    // for a change and from offset 3 for a saved list.
                    muslimPrayer.service.sendEvent("muslimPrayersStateChange",
                            "saved=" + (data[3] == 0) + " list=" + SleepParser.parseShortList(4, data));
                    break;
                case 2:
                    muslimPrayer.service.sendEvent("queryMuslimSavedPrayers", String.valueOf(SleepParser.parseShortList(3, data)));
                    break;
                }
                break;
            case 4:
                if (muslimPrayer == null)
                    break;
                switch (data[2]) {
                case 0:
                case 2: {
                    boolean enabled = data[3] == 1;
                    HashMap map = null;
                    if (data.length >= 4) {
                        map = new HashMap<>();
                        for (int i = 4; i < data.length; i++) {
                            PrayerTime prayerTime = null;
                            // Bytes from offset 4 map in order to FAJR, SUNRISE, DHUHR, ASR,
                            // MAGHRIB and ISHA, true only for a byte of 1; a seventh byte would be
                            // stored under a null key.
                            switch ((byte) (i - 4)) {
                            case 0:
                                prayerTime = PrayerTime.FAJR;
                                break;
                            case 1:
                                prayerTime = PrayerTime.SUNRISE;
                                break;
                            case 2:
                                prayerTime = PrayerTime.DHUHR;
                                break;
                            case 3:
                                prayerTime = PrayerTime.ASR;
                                break;
                            case 4:
                                prayerTime = PrayerTime.MAGHRIB;
                                break;
                            case 5:
                                prayerTime = PrayerTime.ISHA;
                                break;
                            }
                            map.put(prayerTime, data[i] == 1);
                        }
                    }
                    muslimPrayer.service.sendEvent("queryMuslimPrayerNotification", "enable=" + enabled + " items=" + map);
                    break;
                }
                }
                break;
            case 5: {
                MultiTypeInfo calculation = null;
                // Needs 4 bytes: byte 3 is matched against CalcMethod codes (no match gives null),
                // byte 4 maps 0 to madhab 1, 1 to 2 and anything else to 0, and bytes from 5 list
                // supported methods, with unknown codes kept as null entries.
                if (data.length >= 4) {
                    calculation = new MultiTypeInfo(1);
                    byte code = data[3];
                    CalcMethod method = null;
                    for (CalcMethod candidate : CalcMethod.values()) {
                        if (candidate.code == code) {
                            method = candidate;
                            break;
                        }
                    }
                    calculation.payload = method;
                    if (4 < data.length) {
                        byte b1 = data[4];
                        int madhab = 2;
                        if (b1 == 0) {
                            madhab = 1;
                        } else if (b1 != 1) {
                            madhab = 0;
                        }
                        calculation.first = madhab;
                    }
                    if (5 < data.length) {
                        ArrayList adjustList = new ArrayList<>();
                        for (int i = 5; i < data.length; i++) {
                            byte itemCode = data[i];
                            CalcMethod item = null;
                            for (CalcMethod candidate : CalcMethod.values()) {
                                if (candidate.code == itemCode) {
                                    item = candidate;
                                    break;
                                }
                            }
                            adjustList.add(item);
                        }
                        calculation.extra = adjustList;
                    }
                }
                if (muslimPrayer != null && calculation != null) {
                    WatchBridge service = muslimPrayer.service;
                    StringBuilder builder = new StringBuilder("type=").append(calculation.payload)
                            .append(" ").append(EnumCodes.madhabName(calculation.first)).append(" supported=");
                    // Without a list from the device, the default methods are reported
                    if (calculation.extra == null) {
                        ArrayList list = new ArrayList<>();
                        calculation.extra = list;
                        list.add(CalcMethod.JAFARI);
                        list.add(CalcMethod.KARACHI);
                        list.add(CalcMethod.MWL);
                        list.add(CalcMethod.ISNA);
                        list.add(CalcMethod.MAKKAH);
                    }
                    service.sendEvent("queryMuslimPrayerCalculationType", builder.append(calculation.extra).toString());
                }
                break;
            }
            case 6:
                if (data[2] == 1 && muslimCompensation != null) {
                    byte[] compensationList = null;
                    // Compensation values are copied from byte 3 only when at least 10 bytes
                    // arrive; otherwise a fixed text is sent in place of the list.
                    if (data.length >= 10)
                        compensationList = Arrays.copyOfRange(data, 3, data.length);
                    muslimCompensation.service.sendEvent("queryMuslimPrayerCompensation",
                            compensationList == null ? "null (balasan < 10 byte, dibuang parser SDK)"
                                    : "len=" + compensationList.length + " " + Arrays.toString(compensationList));
                }
                break;
            default:
                break;
            }
        } else if (sub == 2) {
            if (data.length >= 2 && data[1] == 0) {
                final ReportStateData instance = ReportState.instance;
                // Byte 2 is kept in ReportState when byte 1 is 0.
                if (data.length >= 3) {
                    instance.value = data[2];
                    Log2.info("" + (int) instance.value);
                    if (4 < data.length) {
                        byte len = data[3];
                        if (len > 0) {
                            System.arraycopy(data, 4, new byte[len], 0, len);
                        }
                    }
                }
            }
        } else if (sub == 4) {
            if (data.length >= 2) {
                WatchFaceReporter reporter = drinkWater;
                if (reporter != null) {
                    WatchBridge service = reporter.service;
                    int value = -1;
                    WatchFaceElementInfo info;
                    // Water sub-commands by byte 1, most needing byte 2 equal to 1: 0 the goal and
                    // 1 today's intake as little-endian 16 bits at 3-4, 2 and 3 a changed entry, 4
                    // a deletion, 5 history, 6 the reminder period. Only 2 and 3 break out to the
                    // change event at the end; the others return.
                    switch (data[1]) {
                    case 0:
                        if (data.length >= 5 && data[2] == 1)
                            value = PayloadUtils.toUInt16(data[4], data[3]);
                        if (value >= 0)
                            drinkWater.service.sendEvent("queryDrinkWaterGoals", String.valueOf(value));
                        return;
                    case 1:
                        if (data.length >= 5 && data[2] == 1)
                            value = PayloadUtils.toUInt16(data[4], data[3]);
                        if (value >= 0)
                            drinkWater.service.sendEvent("_todayWaterIntake", String.valueOf(value));
                        return;
                    case 2:
                        if (data.length >= 8 && data[2] == 1) {
                            info = new WatchFaceElementInfo(1);
                            info.second = 1;
                            info.first = data[3];
                            info.third = data[4];
                            info.fourth = data[5];
                            info.fifth = PayloadUtils.toUInt16(data[7], data[6]);
                        } else {
                            info = null;
                        }
                        if (info != null)
                            break;
                        return;
                    case 3:
                        if (data.length >= 9 && data[2] == 1) {
                            info = new WatchFaceElementInfo(1);
                            // Sub 3 maps byte 3 of 1 to mode 1 and 0 to mode 2 (others 0), then
                            // reads the entry one byte later than sub 2, which always uses mode 1.
                            int mode = 0;
                            switch (data[3]) {
                            case 1:
                                mode = 1;
                                break;
                            case 0:
                                mode = 2;
                                break;
                            }
                            info.second = mode;
                            info.first = data[4];
                            info.third = data[5];
                            info.fourth = data[6];
                            info.fifth = PayloadUtils.toUInt16(data[8], data[7]);
                        } else {
                            info = null;
                        }
                        if (info != null)
                            break;
                        return;
                    case 4:
                        if (data.length >= 5 && data[2] == 1) {
                            int type = 0;
                            switch (data[3]) {
                            case 1:
                                type = 1;
                                break;
                            case 0:
                                type = 2;
                                break;
                            }
                            byte index = data[4];
                            service.sendEvent("_waterIntakeDelete",
                                    "type=" + EnumCodes.deviceTypeName(type) + " " + index);
                        }
                        return;
                    case 5: {
                        if (data.length < 3)
                            return;
                        byte state = data[2];
                        if (state == 1) {
                            service.sendEvent("_waterIntakeHistoryRequest", "device meminta riwayat asupan air");
                            return;
                        }
                        ArrayList waterList = null;
                        if (data.length >= 4 && state == 0) {
                            waterList = new ArrayList<>();
                            // History entries are 5 bytes from offset 4: three single bytes and a
                            // little-endian 16-bit amount; only their count is reported.
                            for (int i = 4; i < data.length; i += 5) {
                                WatchFaceElementInfo entry = new WatchFaceElementInfo(1);
                                entry.second = 1;
                                entry.first = data[i];
                                entry.third = data[i + 1];
                                entry.fourth = data[i + 2];
                                entry.fifth = PayloadUtils.toUInt16(data[i + 4], data[i + 3]);
                                waterList.add(entry);
                            }
                        }
                        if (waterList != null)
                            drinkWater.service.sendEvent("_waterIntakeHistory", "size=" + waterList.size());
                        return;
                    }
                    case 6: {
                        DrinkWaterPeriodInfo period = null;
                        if (data.length >= 8 && data[2] == 1) {
                            boolean enabled = data[3] == 1;
                            byte startHour = data[4];
                            byte startMinute = data[5];
                            byte endHour = data[6];
                            int interval = data[7] & 0xFF;
                            period = new DrinkWaterPeriodInfo(2);
                            period.enable = enabled;
                            period.startHour = startHour;
                            period.startMinute = startMinute;
                            period.count = endHour;
                            period.period = interval;
                        }
                        if (period != null)
                            service.sendEvent("queryNewDrinkWaterReminderPeriod", String.valueOf(period));
                        return;
                    }
                    default:
                        return;
                    }
                    drinkWater.service.sendEvent("_waterIntakeChange", String.valueOf(info));
                }
            }
        } else if (sub == 8) {
            // SOS state is true when byte 2 is positive and needs at least three bytes.
            if (sosState != null && !PayloadUtils.isEmpty(data) && data.length >= 3) {
                sosState.service.sendEvent("querySosState", String.valueOf(data[2] > 0));
            }
        } else if (sub == 22) {
            if (data.length >= 3) {
                // Step 0 clears the stored codes and queues a request for the first batch, command
                // -69 with bytes 22 and 1.
                if (data[1] == 0) {
                    byte st = data[2];
                    SignatureStore.instance.codes.clear();
                    byte[] commandList = PacketBuilder.buildPacket(-69, new byte[]{22, 1});
                    QueuedMessage msg = new QueuedMessage(8, true, commandList);
                    MessageQueue.instance.enqueue(msg);
                } else if (data[1] == 1 && data.length >= 5) {
                    byte st = data[2];
                    if (st == 0)
                        SignatureStore.instance.codes.clear();
                    ArrayList codeList = new ArrayList<>();
                    // Each 4-byte code is little-endian: 34 12 00 00 gives 0x1234, and zero bytes
                    // add nothing.
                    for (int i = 4; i < data.length; i += 4) {
                        byte[] four = new byte[4];
                        System.arraycopy(data, i, four, 0, 4);
                        int code = 0;
                        int offset = 3;
                        for (int fIndex = 3; fIndex >= 0; fIndex--) {
                            byte value = four[fIndex];
                            if (value != 0)
                                code += (value & 0xFF) << offset * 8;
                            offset--;
                        }
                        Log2.info("code: " + Integer.toHexString(code));
                        codeList.add(Integer.valueOf(code));
                    }
                    // Received codes are added to SignatureStore and removed from the
                    // EmojiSignatures set, so that set ends up holding the signatures the watch
                    // did not list.
                    SignatureStore.instance.codes.addAll(codeList);
                    HashSet signatureSet = EmojiSignatures.instance.signatures;
                    int size = codeList.size();
                    int i = 0;
                    while (i < size) {
                        Object entry = codeList.get(i);
                        i++;
                        signatureSet.remove((Integer) entry);
                    }
                    Log2.info("initSignatureSet end: " + signatureSet.size());
                    // Byte 3 equal to 0 marks the last batch; any other value queues a request for
                    // another.
                    if (data[3] == 0) {
                        ArrayList codes = SignatureStore.instance.codes;
                        return;
                    }
                    byte[] commandList = PacketBuilder.buildPacket(-69, new byte[]{22, 1});
                    QueuedMessage msg = new QueuedMessage(8, true, commandList);
                    MessageQueue.instance.enqueue(msg);
                }
            }
        } else if (sub == 24) {
            if (data.length >= 2) {
                byte[] four = new byte[4];
                byte kind = data[1];
                // Values are written into the shared SleepParser.syncLock object, one group per
                // kind: 0 two floats from raw bits plus three bytes, 1 three little-endian loads
                // and a coefficient, 2 two integers, 3 three percentages.
                PerformanceInsightsInfo config = SleepParser.syncLock;
                if (kind == 0) {
                    System.arraycopy(data, 2, four, 0, 4);
                    config.maxOxygenIntake = Float.intBitsToFloat(PayloadUtils.readIntBits(four));
                    System.arraycopy(data, 6, four, 0, 4);
                    config.lactateSpeed = Float.intBitsToFloat(PayloadUtils.readIntBits(four));
                    config.lactateHeartRate = data[10] & 0xFF;
                    config.age = data[11] & 0xFF;
                    config.ageEvaluationCoefficient = data[12] & 0xFF;
                } else if (kind == 1) {
                    config.currentLoad = PayloadUtils.toUInt16(data[3], data[2]);
                    config.shortTermLoad = PayloadUtils.toUInt16(data[5], data[4]);
                    config.longTermLoad = PayloadUtils.toUInt16(data[7], data[6]);
                    config.trainingLoadCoefficient = data[8];
                    if (13 <= data.length) {
                        System.arraycopy(data, 9, four, 0, 4);
                        Float.intBitsToFloat(PayloadUtils.readIntBits(four));
                    }
                } else if (kind == 2) {
                    System.arraycopy(data, 2, four, 0, 4);
                    config.recoveryTime = PayloadUtils.readIntBits(four);
                    System.arraycopy(data, 6, four, 0, 4);
                    config.trainingEndTime = PayloadUtils.readIntBits(four);
                } else if (kind == 3) {
                    config.carbohydrateConsumptionPercentage = data[2] & 0xFF;
                    config.fatConsumptionPercentage = data[3] & 0xFF;
                    config.metabolicCoefficient = data[4] & 0xFF;
                }
            }
        }
    }

    /**
     * Byte 0 picks the watch-face sub-command and the rest is its payload; each sub reports
     * through supportedWatchFace or photoWatchFace and does nothing while that listener is null.
     */
    public final void handleWatchFaceCommand(byte[] data) {
        if (PayloadUtils.isEmpty(data)) return;
        int length = data.length;
        int payloadLength = length - 1;
        byte[] payload = new byte[payloadLength];
        System.arraycopy(data, 1, payload, 0, payloadLength);
        byte sub = data[0];
        if (sub == 0) {
            WatchFaceReporter reporter = supportedWatchFace;
            if (reporter != null) {
                ListInfo info;
                if (payloadLength < 2) {
                    info = null;
                } else {
                    int index = payload[0] & 0xFF;
                    ArrayList list = new ArrayList<>();
                    // When payload byte 1 is positive, 4-byte entries follow from offset 2: a kind
                    // byte (1 gives state 2, 2 gives 1, others 0) and a 3-byte id.
                    if (payload[1] > 0) {
                        for (int i = 2; i < payloadLength; i += 4) {
                            byte kind = payload[i];
                            int state = kind != 1 ? kind != 2 ? 0 : 1 : 2;
                            byte[] three = new byte[3];
                            System.arraycopy(payload, i + 1, three, 0, 3);
                            int id = PayloadUtils.toInt32(three);
                            WatchFaceStateInfo item = new WatchFaceStateInfo(0);
                            item.value = state;
                            item.extra = id;
                            list.add(item);
                        }
                    }
                    info = new ListInfo(1);
                    info.value = index;
                    info.list = list;
                }
                reporter.service.sendEvent("querySupportWatchFace", "[lordanix] " + info);
            }
        } else if (sub == 16) {
            WatchFaceReporter reporter = supportedWatchFace;
            if (reporter != null) {
                JieliSupportInfo info;
                // Needs 9 bytes: current id and capacity as 4-byte values, then unsigned supported
                // ids one byte each.
                if (payloadLength < 9) {
                    info = null;
                } else {
                    byte[] four = new byte[4];
                    System.arraycopy(payload, 0, four, 0, 4);
                    int currentId = (int) PayloadUtils.toUInt32(four);
                    System.arraycopy(payload, 4, four, 0, 4);
                    int capacity = (int) PayloadUtils.toUInt32(four);
                    ArrayList list = new ArrayList<>();
                    for (int i = 8; i < payloadLength; i++) {
                        list.add(Integer.valueOf(payload[i] & 0xFF));
                    }
                    info = new JieliSupportInfo();
                    info.currentId = currentId;
                    info.capacity = capacity;
                    info.supported = list;
                }
                reporter.service.sendEvent("querySupportWatchFace", "[jieli] " + info);
            }
        } else if (sub == 18) {
            WatchFaceReporter reporter = supportedWatchFace;
            if (reporter != null) {
                ArrayList list;
                if (PayloadUtils.isEmpty(payload)) {
                    list = null;
                } else {
                    list = new ArrayList<>();
                    byte[] four = new byte[4];
                    for (int i = 0; i < payloadLength; i += 4) {
                        System.arraycopy(payload, i, four, 0, 4);
                        list.add(Integer.valueOf((int) PayloadUtils.toUInt32(four)));
                    }
                }
                reporter.service.sendEvent("_jieliWatchFaceList", String.valueOf(list));
            }
        } else if (sub == 21) {
            WatchFaceReporter reporter = photoWatchFace;
            if (reporter != null) {
                ArrayList list;
                // Saved photo ids are 4-byte values after one leading byte, so a valid payload
                // length leaves remainder 1 modulo 4.
                if (payloadLength % 4 != 1) {
                    list = null;
                } else {
                    list = new ArrayList<>();
                    for (int i = 1; i < payloadLength; i += 4) {
                        byte[] four = new byte[4];
                        System.arraycopy(payload, i, four, 0, 4);
                        list.add(String.valueOf(PayloadUtils.toUInt32(four)));
                    }
                }
                reporter.service.sendEvent("_photoWatchFaceSaved", String.valueOf(list));
            }
        } else if (sub == 26) {
            WatchFaceReporter reporter = photoWatchFace;
            if (reporter != null) {
                int mode = EnumCodes.toDisplayMode(payload[0]);
                reporter.service.sendEvent("queryPhotoWatchFaceDisplayMode", EnumCodes.displayModeName(mode));
            }
        } else if (sub == 29) {
            WatchFaceReporter reporter = photoWatchFace;
            if (reporter != null) {
                WatchFaceElementInfo info;
                // Element info needs 9 bytes: an element type code, then four little-endian 16-bit
                // values.
                if (payloadLength < 9) {
                    info = null;
                } else {
                    info = new WatchFaceElementInfo(0);
                    info.first = ElementTypes.fromCode(payload[0]);
                    info.second = PayloadUtils.toUInt16(payload[2], payload[1]);
                    info.third = PayloadUtils.toUInt16(payload[4], payload[3]);
                    info.fourth = PayloadUtils.toUInt16(payload[6], payload[5]);
                    info.fifth = PayloadUtils.toUInt16(payload[8], payload[7]);
                }
                reporter.service.sendEvent("queryWatchFaceElementInfo", String.valueOf(info));
            }
        } else if (sub == 31) {
            WatchFaceReporter reporter = photoWatchFace;
            if (reporter != null) {
                HisiliconWatchFaceLayoutInfo info;
                if (payloadLength < 11) {
                    info = null;
                } else {
                    info = new HisiliconWatchFaceLayoutInfo();
                    info.watchFaceType = ElementTypes.fromCode(payload[0]);
                    info.x = PayloadUtils.toUInt16(payload[2], payload[1]);
                    info.y = PayloadUtils.toUInt16(payload[4], payload[3]);
                    info.timeTopContent = payload[5];
                    info.timeBottomContent = payload[6];
                    // The text colour is a big-endian 32-bit value from bytes 7-10, so FF 00 80 FF
                    // gives 0xFF0080FF.
                    info.textColor = (payload[7] & 0xFF) << 24 | (payload[8] & 0xFF) << 16
                            | (payload[9] & 0xFF) << 8 | payload[10] & 0xFF;
                }
                reporter.service.sendEvent("_hisiliconWatchFaceLayout", String.valueOf(info));
            }
        } else if (sub == 32) {
            WatchFaceReporter reporter = supportedWatchFace;
            if (reporter != null) {
                HisiliconWatchFaceInfo info;
                if (payloadLength < 2) {
                    info = null;
                } else {
                    int templateId = payload[0] & 0xFF;
                    int singleFloat = payload[1] & 0xFF;
                    int multipleFloats = payload[2] & 0xFF;
                    int textType = payload[3] & 0xFF;
                    ArrayList ids = new ArrayList<>();
                    // Saved ids are 4-byte values from payload offset 5; byte 4 is not read.
                    if (5 < payloadLength) {
                        for (int i = 5; i < payloadLength; i += 4) {
                            byte[] four = new byte[4];
                            System.arraycopy(payload, i, four, 0, 4);
                            ids.add(Integer.valueOf((int) PayloadUtils.toUInt32(four)));
                        }
                    }
                    info = new HisiliconWatchFaceInfo();
                    info.templateId = templateId;
                    info.singleFloat = singleFloat;
                    info.multipleFloats = multipleFloats;
                    info.textType = textType;
                    info.savedWatchFaceList = ids;
                }
                reporter.service.sendEvent("querySupportWatchFace", "[hisilicon] " + info);
            }
        } else if (sub == 38) {
            if (!PayloadUtils.isEmpty(payload) && photoWatchFace != null) {
                byte kind = payload[0];
                // Kind 0 keeps the two mode bytes in fields for a later kind 1 reply.
                if (kind == 0) {
                    if (payloadLength >= 2) {
                        photoModeFirst = payload[1] & 0xFF;
                        photoModeSecond = payload[2] & 0xFF;
                    }
                } else if (kind == 1) {
                    PhotoWatchFaceInfo info;
                    if (payloadLength < 20) {
                        info = null;
                    } else {
                        // Kind 1 joins the stored mode and storage bytes with five little-endian
                        // coordinate pairs starting at payload byte 1; the info is put on the
                        // service before the event.
                        info = new PhotoWatchFaceInfo();
                        info.modeFirst = photoModeFirst;
                        info.modeSecond = photoModeSecond;
                        info.storageFirst = photoStorageFirst;
                        info.storageSecond = photoStorageSecond;
                        info.x1 = PayloadUtils.toUInt16(payload[2], payload[1]);
                        info.y1 = PayloadUtils.toUInt16(payload[4], payload[3]);
                        info.x2 = PayloadUtils.toUInt16(payload[6], payload[5]);
                        info.y2 = PayloadUtils.toUInt16(payload[8], payload[7]);
                        info.x3 = PayloadUtils.toUInt16(payload[10], payload[9]);
                        info.y3 = PayloadUtils.toUInt16(payload[12], payload[11]);
                        info.x4 = PayloadUtils.toUInt16(payload[14], payload[13]);
                        info.y4 = PayloadUtils.toUInt16(payload[16], payload[15]);
                        info.x5 = PayloadUtils.toUInt16(payload[18], payload[17]);
                        info.y5 = PayloadUtils.toUInt16(payload[20], payload[19]);
                        // The first pair is the photo's size, the second the thumbnail's (sendJieliPhotoWatchFace).
                        info.width = info.x1;
                        info.height = info.y1;
                        info.thumbWidth = info.x2;
                        info.thumbHeight = info.y2;
                    }
                    WatchBridge service = photoWatchFace.service;
                    service.photoWatchFaceInfo = info;
                    service.sendEvent("queryPhotoWatchFaceInfo", "[jieli] " + info);
                } else if (kind == 2) {
                    int size;
                    if (payloadLength < 7) {
                        size = 0;
                    } else {
                        byte[] four = new byte[4];
                        System.arraycopy(payload, 1, four, 0, 4);
                        // Kind 2 reports the 4-byte size divided by 1024 (2097152 gives 2048),
                        // keeps bytes 5-6 for kind 1, and then sends command -76 with no payload.
                        size = (int) (PayloadUtils.toUInt32(four) / 1024L);
                        photoStorageFirst = payload[5];
                        photoStorageSecond = payload[6];
                    }
                    photoWatchFace.reportWatchFaceSize(2, size);
                    PacketSender sender = PacketSender.instance();
                    byte[] request = PacketBuilder.buildPacket(-76, new byte[]{});
                    sender.sendPacket(0, false, request);
                } else if (kind == 4) {
                    WatchFaceLayoutInfo layout;
                    if (payloadLength < 28) {
                        layout = null;
                    } else {
                        // Kind 4 layout: byte 1 face type, byte 2 pointer flag, bytes 3-4
                        // type-specific (photo mode and index for type 2, alignment for type 3),
                        // bytes 5-8 a big-endian colour, then 5-byte elements of type and signed
                        // little-endian x and y; only the first four elements are kept.
                        int type = ElementTypes.fromCode(payload[1]);
                        boolean enabled = payload[2] > 0;
                        layout = new WatchFaceLayoutInfo();
                        layout.elementArray = new ElementBean[4];
                        layout.watchFaceType = type;
                        layout.showPointer = enabled;
                        if (type == 2) {
                            layout.photoDisplayMode = EnumCodes.toDisplayMode(payload[3]);
                            layout.fixedPhotoIndex = payload[4];
                        } else if (type == 3) {
                            byte code = payload[3];
                            int alignment = 0;
                            for (int value : OrdinalRange.of(2)) {
                                int ordinal;
                                if (value == 1) {
                                    ordinal = 0;
                                } else if (value == 2) {
                                    ordinal = 1;
                                } else {
                                    throw null;
                                }
                                if (ordinal == code) {
                                    alignment = value;
                                    break;
                                }
                            }
                            layout.videoDisplayMode = alignment;
                        }
                        layout.elementColor = (payload[5] & 0xFF) << 24 | (payload[6] & 0xFF) << 16
                                | (payload[7] & 0xFF) << 8 | payload[8] & 0xFF;
                        ElementBean[] elements = new ElementBean[4];
                        int count = 0;
                        for (int i = 9; i < payloadLength; i += 5) {
                            byte elementType = payload[i];
                            int x = PayloadUtils.toInt16(payload[i + 2], payload[i + 1]);
                            int y = PayloadUtils.toInt16(payload[i + 4], payload[i + 3]);
                            if (count < 4) {
                                ElementBean element = new ElementBean();
                                element.type = elementType;
                                element.x = x;
                                element.y = y;
                                elements[count] = element;
                                count++;
                            }
                        }
                        layout.elementArray = elements;
                    }
                    photoWatchFace.service.sendEvent("queryJieliPhotoWatchFaceLayout", String.valueOf(layout));
                } else if (kind == 5) {
                    app.watch.model.PhotoWatchFaceInfo info;
                    // Kind 5 works on the bytes after the kind byte: photo count, three flags,
                    // hand position at 4-7, then count ids of 4 bytes from offset 8 and, when
                    // hands are supported, one more id.
                    if (payloadLength >= 12) {
                        byte[] bytes = Arrays.copyOfRange(payload, 1, payloadLength);
                        info = new app.watch.model.PhotoWatchFaceInfo();
                        info.photoCount = bytes[0];
                        info.supportHand = bytes[1] == 1;
                        info.supportSecondHand = bytes[2] == 1;
                        info.supportScale = bytes[3] == 1;
                        int width = PayloadUtils.toUInt16(bytes[5], bytes[4]);
                        int height = PayloadUtils.toUInt16(bytes[7], bytes[6]);
                        info.handX = width;
                        info.handYy = height;
                        ArrayList ids = new ArrayList<>();
                        byte[] four = new byte[4];
                        int i = 0;
                        int offset = 8;
                        int count;
                        while (true) {
                            count = info.photoCount;
                            if (i >= count) {
                                break;
                            }
                            System.arraycopy(bytes, offset, four, 0, 4);
                            ids.add(String.valueOf(PayloadUtils.toUInt32(four)));
                            offset += 4;
                            i++;
                        }
                        info.photoList = ids;
                        if (info.supportHand) {
                            System.arraycopy(bytes, offset, four, 0, 4);
                            info.watchHandId = (int) PayloadUtils.toUInt32(four);
                        }
                    } else {
                        info = null;
                    }
                    photoWatchFace.service.sendEvent("queryJieliPhotoWatchFace", String.valueOf(info));
                }
            }
        }
    }

    public final void handleDeviceVersion(byte[] data) {
        byte version = (data.length <= 0) ? (byte) -1 : data[0];
        if (deviceVersion != null)
            deviceVersion.service.sendEvent("queryDeviceVersion", String.valueOf(version));
    }

    /**
     * An empty payload reads as 0; the value 255 gets a fixed text instead of a number.
     */
    public final void handleOnceHeartRate(byte[] data) {
        int measure = ((data.length > 0) ? data[0] : (byte) 0) & 0xFF;
        if (heartRate != null) {
            heartRate.service.sendEvent("startMeasureOnceHeartRate", measure == 255 ? "255=TIDAK_ADA_PEMBACAAN_VALID" : String.valueOf(measure));
        }
    }

    /**
     * Byte 0 selects the target and the rest is made into text with the default charset: 0 goes to
     * InfoSink, 1 to LogSink, 4 to the UI version event; 8 reads storage as a 4-byte size divided
     * by 1024, or 0 when shorter.
     */
    public final void handleVersionInfo(byte[] data) {
        if (PayloadUtils.isEmpty(data) || data.length < 2) return;
        int size = 0;
        byte sub = data[0];
        int payloadLength = data.length - 1;
        byte[] payload = new byte[payloadLength];
        System.arraycopy(data, 1, payload, 0, payloadLength);
        String text = new String(payload);
        if (sub == 0) {
            InfoSink.instance.accept(text);
        } else if (sub == 1) {
            LogSink.instance.accept(text);
        } else if (sub == 2) {
            if (1 == payloadLength) {
                byte value = payload[0];
            }
            if (2 == payloadLength) {
                byte value = payload[1];
            }
        } else if (sub == 4) {
            if (uiVersion != null) {
                uiVersion.service.sendEvent("queryUIVersionCode", text);
            }
        } else if (sub == 8) {
            if (availableSizeCallback != null) {
                if (payloadLength >= 4) {
                    byte[] four = new byte[4];
                    System.arraycopy(payload, 0, four, 0, 4);
                    size = (int) (PayloadUtils.toUInt32(four) / 1024L);
                }
                availableSizeCallback.reportAvailableStorage(size);
            }
        }
    }

    /**
     * Records start at offset 2: heart rate (sub 0) and blood oxygen (sub 2) use 5-byte records of
     * value and 4-byte seconds, blood pressure (sub 1) 6-byte records with systolic and diastolic
     * first.
     */
    public final void handleHistoryRecords(byte[] data) {
        if (PayloadUtils.isEmpty(data)) return;
        byte sub = data[0];
        ArrayList list = null;
        int offset = 2;
        if (sub == 0) {
            if (data.length >= 7) {
                list = new ArrayList<>();
                for (; offset < data.length; offset += 5) {
                    int value = data[offset] & 0xFF;
                    byte[] four = new byte[4];
                    System.arraycopy(data, offset + 1, four, 0, 4);
                    long time = TimeHelper.adjustTimestamp(PayloadUtils.toUInt32(four) * 1000L);
                    Date date = new Date(time);
                    HistoryHeartRateInfo record = new HistoryHeartRateInfo();
                    record.date = date;
                    record.heartRate = value;
                    list.add(record);
                }
            }
            if (list != null && heartRate != null) {
                heartRate.service.sendEvent("queryHistoryHeartRate", "size=" + list.size() + " data=" + list);
            }
        } else if (sub == 1) {
            if (data.length >= 8) {
                list = new ArrayList<>();
                for (; offset < data.length; offset += 6) {
                    int systolic = data[offset] & 0xFF;
                    int diastolic = data[offset + 1] & 0xFF;
                    byte[] four = new byte[4];
                    System.arraycopy(data, offset + 2, four, 0, 4);
                    long time = TimeHelper.adjustTimestamp(PayloadUtils.toUInt32(four) * 1000L);
                    Date date = new Date(time);
                    HistoryBloodPressureInfo record = new HistoryBloodPressureInfo();
                    record.date = date;
                    record.sbp = systolic;
                    record.dbp = diastolic;
                    list.add(record);
                }
            }
            if (list != null && bloodPressure != null) {
                StringBuilder builder = new StringBuilder();
                int size = list.size();
                int i = 0;
                while (i < size) {
                    Object o = list.get(i);
                    i++;
                    HistoryBloodPressureInfo record = (HistoryBloodPressureInfo) o;
                    if (record != null) {
                        Date date = record.date;
                        if (builder.length() > 0) {
                            builder.append(',');
                        }
                        builder.append(date.getTime());
                        builder.append(':');
                        builder.append(record.sbp);
                        builder.append('/');
                        builder.append(record.dbp);
                    }
                }
                bloodPressure.service.sendEvent("queryHistoryBloodPressure", "size=" + list.size() + " items=[" + builder + "]");
            }
        } else if (sub == 2) {
            if (data.length >= 7) {
                list = new ArrayList<>();
                for (; offset < data.length; offset += 5) {
                    // Oxygen values are kept as signed bytes, unlike the masked heart-rate and
                    // pressure values.
                    byte value = data[offset];
                    byte[] four = new byte[4];
                    System.arraycopy(data, offset + 1, four, 0, 4);
                    long time = TimeHelper.adjustTimestamp(PayloadUtils.toUInt32(four) * 1000L);
                    Date date = new Date(time);
                    HistoryBloodOxygenInfo record = new HistoryBloodOxygenInfo();
                    record.date = date;
                    record.bo = value;
                    list.add(record);
                }
            }
            if (list != null && bloodOxygen != null) {
                StringBuilder builder = new StringBuilder();
                int size = list.size();
                int i = 0;
                while (i < size) {
                    Object o = list.get(i);
                    i++;
                    HistoryBloodOxygenInfo record = (HistoryBloodOxygenInfo) o;
                    if (record != null) {
                        Date date = record.date;
                        if (builder.length() > 0) {
                            builder.append(',');
                        }
                        builder.append(date.getTime());
                        builder.append(':');
                        builder.append(record.bo);
                    }
                }
                bloodOxygen.service.sendEvent("queryHistoryBloodOxygen", "size=" + list.size() + " items=[" + builder + "]");
            }
        }
    }

    public final void handleDisplayTime(byte[] data) {
        if (PayloadUtils.isEmpty(data) || displayTime == null) return;
        // The always-on flag, true only when byte 1 is 1, is sent before the unsigned display time
        // from byte 0.
        boolean alwaysOn = 1 < data.length && data[1] == 1;
        displayTime.service.sendEvent("_displayTimeAlwaysOn", String.valueOf(alwaysOn));
        int value = data[0] & 0xFF;
        displayTime.service.sendEvent("queryDisplayTime", String.valueOf(value));
    }

    public final void handleOtherMessageState(byte[] data) {
        boolean val = !PayloadUtils.isEmpty(data) && data[0] == 1;
        if (otherMessage != null)
            otherMessage.service.sendEvent("queryOtherMessageState", String.valueOf(val));
    }

    public final void handleDisplayWatchFace(byte[] data) {
        byte val = PayloadUtils.isEmpty(data) ? (byte) -1 : data[0];
        if (displayWatchFace != null)
            displayWatchFace.service.sendEvent("queryDisplayWatchFace", String.valueOf(val));
    }

    /** BLE Heart Rate Measurement (2a37): flags bit 0 clear = uint8 bpm in byte 1, set = uint16 LE in bytes 1-2. */
    public final void onHeartRate(byte[] value) {
        if (PayloadUtils.isEmpty(value) || value.length < 2) return;
        int bpm;
        if ((value[0] & 1) == 0) {
            bpm = value[1] & 0xFF;
        } else if (value.length >= 3) {
            // 01 48 00 gives 0x0048 = 72 bpm; a 16-bit flag with only two bytes sends nothing.
            bpm = PayloadUtils.toUInt16(value[2], value[1]);
        } else {
            return;
        }
        if (heartRate != null) heartRate.service.sendEvent("heartRate", String.valueOf(bpm));
    }
}
