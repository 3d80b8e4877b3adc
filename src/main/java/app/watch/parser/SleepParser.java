/*
 * Decodes device byte payloads into model objects: a dated record with trailing values, sleep
 * segments from three-byte state/hour/minute chunks, eight-byte alarm entries, a triple of
 * three-byte integers and a list of two-byte values. parseSleepSummary hands each closed span to
 * addSegment, which adds to the SleepInfo totals and its details list. mergeSleepSegments can then
 * run over that SleepInfo to relabel part of light sleep as state 3 and join equal neighbours.
 * Apart from debug logging, each method works only on its arguments and its result.
 */
package app.watch.parser;

import app.device.protocol.PayloadUtils;
import app.watch.model.AlarmInfo;
import app.watch.model.DailyRecord;
import app.watch.model.DetailBean;
import app.watch.model.PerformanceInsightsInfo;
import app.watch.model.PeriodTimeInfo;
import app.watch.model.SleepInfo;
import logging.Log2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public abstract class SleepParser {
    public static int awakeCount = 0;
    public static int deepCount = 0;
    public static int lightCount = 0;
    public static int remCount = 0;
    public static final PerformanceInsightsInfo syncLock = new PerformanceInsightsInfo();

    /**
     * Needs at least six bytes, else null; bytes 0-3 give a seconds count, byte 4 is skipped, byte
     * 5 is the type and later bytes become the value list.
     */
    public static DailyRecord parseDailyRecord(byte[] data) {
        if (data.length < 6) {
            return null;
        }
        DailyRecord dailyRecord = new DailyRecord(0);
        byte[] timeBytes = new byte[4];
        System.arraycopy(data, 0, timeBytes, 0, 4);
        // The long literal makes the multiply run in long arithmetic, so large second counts don't
        // overflow int.
        dailyRecord.date = new Date(PayloadUtils.bytesToSeconds(timeBytes) * 1000L);
        dailyRecord.type = data[5];
        // With exactly six bytes values stays unset rather than becoming an empty list.
        if (6 < data.length) {
            ArrayList arrayList = new ArrayList();
            for (int index = 6; index < data.length; index++) {
                // Each byte widens with its sign, so 0xFF is stored as -1.
                arrayList.add(Integer.valueOf(data[index]));
            }
            dailyRecord.values = arrayList;
        }
        return dailyRecord;
    }

    // Turns the start of light sleep that follows deep sleep into state 3 and joins neighbouring segments of equal state
    public static SleepInfo mergeSleepSegments(SleepInfo sleepInfo) {
        ArrayList details = sleepInfo.details;
        // Null or empty details return the SleepInfo unchanged.
        if (details != null && !details.isEmpty()) {
            ArrayList merged = new ArrayList();
            int splitLength = 0;
            int splitCount = 0;
            // A light segment must start at least threshold minutes into the night to be split;
            // after n splits the threshold is 70 + 90n.
            int threshold = 70;
            // elapsed sums durations through the current segment, so elapsed - duration is where
            // that segment starts.
            int elapsed = 0;
            for (int index = 0; index < details.size(); index++) {
                DetailBean detailBean = (DetailBean) details.get(index);
                int duration = detailBean.duration;
                elapsed += duration;
                if (index != 0) {
                    int state = detailBean.state;
                    int previousState = ((DetailBean) details.get(index - 1)).state;
                    // Only a light segment right after a deep one qualifies; index 0 never does.
                    if (state == 1 && previousState == 2 && elapsed - duration >= threshold) {
                        // The state-3 length is 18 plus start mod 3 the first time and grows by
                        // that remainder on later splits. Example: deep 80 then light 30: light
                        // starts at 80, 80 % 3 = 2, so 20 minutes become state 3, 10 stay light
                        // and threshold becomes 160.
                        int step = (elapsed - duration) % 3;
                        if (splitLength == 0) {
                            step += 18;
                            splitLength = step;
                        } else {
                            splitLength += step;
                        }
                        // A segment no longer than the split length is relabelled whole instead of
                        // split.
                        if (duration <= splitLength) {
                            detailBean.state = 3;
                        } else {
                            int start = detailBean.startMinute;
                            DetailBean splitBean = new DetailBean();
                            splitBean.startMinute = start;
                            splitBean.state = 3;
                            splitBean.duration = splitLength;
                            splitBean.endMinute = start + splitLength;
                            merged.add(splitBean);
                            // The input bean is changed in place: the light remainder now starts
                            // where the new state-3 bean ends.
                            detailBean.startMinute = splitBean.endMinute;
                            detailBean.duration -= splitLength;
                        }
                        merged.add(detailBean);
                        splitCount++;
                        threshold = (splitCount * 90) + 70;
                        // Skipping the merge step means this bean is never joined to the entry
                        // before it, though later equal beans can join it.
                        continue;
                    }
                }
                // Joining extends the last kept bean, which may be one of the caller's objects, so
                // the original details entries change too.
                if (!merged.isEmpty() && ((DetailBean) merged.get(merged.size() - 1)).state == detailBean.state) {
                    DetailBean lastBean = (DetailBean) merged.get(merged.size() - 1);
                    lastBean.endMinute = detailBean.endMinute;
                    lastBean.duration += detailBean.duration;
                } else {
                    merged.add(detailBean);
                }
            }
            // Only light and state-3 totals are recomputed; restful, sober and total times keep
            // their earlier values.
            Iterator it = merged.iterator();
            int remTotal = 0;
            int lightTotal = 0;
            while (it.hasNext()) {
                DetailBean bean = (DetailBean) it.next();
                int state = bean.state;
                int duration = bean.duration;
                if (state == 1) {
                    lightTotal += duration;
                } else if (state == 3) {
                    remTotal += duration;
                }
            }
            sleepInfo.lightTime = lightTotal;
            sleepInfo.remTime = remTotal;
            sleepInfo.details = merged;
        }
        return sleepInfo;
    }

    /**
     * Data must be a multiple of three bytes, else an empty SleepInfo returns; empty data gives
     * zero totals and null details.
     */
    public static SleepInfo parseSleepSummary(byte[] data) {
        int chunkSize = 3;
        SleepInfo sleepInfo = new SleepInfo();
        if (data.length % 3 != 0) {
            return sleepInfo;
        }
        byte[] chunk = new byte[3];
        int offset = 0;
        int prevHour = 0;
        byte prevMinute = 0;
        // -1 means no segment is open yet, so the first chunk only sets the start point.
        byte state = -1;
        while (offset < data.length) {
            System.arraycopy(data, offset, chunk, 0, chunkSize);
            byte hourByte = chunk[1];
            byte minute = chunk[2];
            int hour = hourByte % 24;
            // an hour earlier than the previous one belongs to the next day
            int endHour = hour;
            if (prevHour > endHour) {
                endHour += 24;
            }
            // Example: previous 23:30 and chunk 01:15 give endHour 25 and (25-23)*60 + (15-30) =
            // 105 minutes.
            int minutes = ((endHour - prevHour) * 60) + (minute - prevMinute);
            // A negative span drops the chunk entirely: it neither closes a segment nor becomes
            // the new start.
            if (minutes >= 0) {
                if (state >= 0) {
                    // Each chunk closes the segment begun by the one before, so the last chunk's
                    // state only marks an end. The plain hour is passed, so a span past midnight
                    // ends at a smaller minute-of-day than it starts.
                    addSegment(sleepInfo, state, prevHour, prevMinute, hour, minute, minutes);
                }
                state = chunk[0];
                Log2.debug("state: " + ((int) state) + " time: " + minutes);
                prevHour = hour;
                prevMinute = minute;
            }
            offset += 3;
            chunkSize = 3;
        }
        // Sober time is left out of the total.
        sleepInfo.totalTime = sleepInfo.restfulTime + sleepInfo.lightTime + sleepInfo.remTime;
        return sleepInfo;
    }

    /**
     * Reads eight-byte entries from start: id, enabled flag (only 1 counts), mode, hour, minute,
     * two date bytes and a repeat byte. The bytes after start should be a multiple of eight; a
     * shorter tail makes the fixed offsets read past the end and throw.
     */
    public static ArrayList parseSleepRecords(int start, boolean useRawId, byte[] data) {
        ArrayList arrayList = new ArrayList();
        for (int offset = start; offset < data.length; offset += 8) {
            boolean enabled = data[offset + 1] == 1;
            int modeIndex = offset + 2;
            byte mode = data[modeIndex];
            int hourIndex = offset + 3;
            byte hour = data[hourIndex];
            int minuteIndex = offset + 4;
            byte minute = data[minuteIndex];
            int repeatIndex = offset + 7;
            byte repeat = data[repeatIndex];
            Date date = null;
            // Mode 1 forces repeat to 127, all seven low bits set; mode 0 gets repeat 0 and an
            // optional date; other modes keep the raw repeat byte and no date.
            if (mode == 1) {
                repeat = Byte.MAX_VALUE;
            } else if (mode == 0) {
                int packedDate = PayloadUtils.combineBytes(data[offset + 5], data[offset + 6]);
                if (packedDate != 0) {
                    // Padding to sixteen digits fixes the bit positions: top four bits are years
                    // after 2015, next four the month, low eight the day. Example: 0x2311 gives
                    // 2017, month 3 (Calendar index 2) and day 17.
                    String binaryString = Integer.toBinaryString(packedDate);
                    int length = 16 - binaryString.length();
                    StringBuilder sb = new StringBuilder();
                    for (int index = 0; index < length; index++) {
                        sb.append(0);
                    }
                    sb.append(binaryString);
                    String string = sb.toString();
                    String yearBits = string.substring(0, 4);
                    String monthBits = string.substring(4, 8);
                    String dayBits = string.substring(8, 16);
                    int year = PayloadUtils.parseBinary(yearBits) + 2015;
                    int month = PayloadUtils.parseBinary(monthBits) - 1;
                    int day = PayloadUtils.parseBinary(dayBits);
                    // Only year, month and day are set, so the time of day comes from the current
                    // clock.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(1, year);
                    calendar.set(2, month);
                    calendar.set(5, day);
                    date = calendar.getTime();
                }
                repeat = 0;
            }
            int id = useRawId ? data[offset] : data[offset];
            // A zero id becomes offset / 8, counted from the array start rather than from start;
            // offset 16 gives 2.
            if (!useRawId && id == 0) {
                id = offset / 8;
            }
            boolean isEnabled = enabled;
            AlarmInfo alarmInfo = new AlarmInfo(isEnabled, id, hour, minute, repeat);
            alarmInfo.date = date;
            arrayList.add(alarmInfo);
        }
        return arrayList;
    }

    /**
     * Field 6 is Calendar.DAY_OF_YEAR; add carries over into months and years, and negative days
     * go back.
     */
    public static Date addDays(Date date, int days) {
        Log2.debug("dayOffset: " + days);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(6, days);
        return calendar.getTime();
    }

    /**
     * Adds duration to the SleepInfo total matching states 0 to 3; any other state still gets a
     * detail entry but no total. Start and end are stored as minutes from midnight, so 22:30
     * becomes 1350; the details list is created on first use.
     */
    public static void addSegment(SleepInfo sleepInfo, int state, int startHour, int startMinute, int endHour, int endMinute, int duration) {
        if (state == 0) {
            sleepInfo.soberTime += duration;
        } else if (state == 1) {
            sleepInfo.lightTime += duration;
        } else if (state == 2) {
            sleepInfo.restfulTime += duration;
        } else if (state == 3) {
            sleepInfo.remTime += duration;
        }
        DetailBean detailBean = new DetailBean();
        detailBean.duration = duration;
        detailBean.state = state;
        detailBean.startMinute = (startHour * 60) + startMinute;
        detailBean.endMinute = (endHour * 60) + endMinute;
        if (sleepInfo.details == null) {
            sleepInfo.details = new ArrayList();
        }
        sleepInfo.details.add(detailBean);
    }

    /**
     * Returns null unless data is non-empty, at least nine bytes and a multiple of three. The
     * buffer is reused for each value; a fourth is read only with twelve or more bytes, and
     * anything past twelve is ignored.
     */
    public static PeriodTimeInfo parseSampleTriple(byte[] data) {
        if (!PayloadUtils.isEmpty(data) && data.length >= 9 && data.length % 3 == 0) {
            byte[] buffer = new byte[3];
            System.arraycopy(data, 0, buffer, 0, 3);
            int first = PayloadUtils.bytesToInt(buffer);
            System.arraycopy(data, 3, buffer, 0, 3);
            int second = PayloadUtils.bytesToInt(buffer);
            System.arraycopy(data, 6, buffer, 0, 3);
            int third = PayloadUtils.bytesToInt(buffer);
            PeriodTimeInfo periodTimeInfo = new PeriodTimeInfo(first, second, third);
            if (9 < data.length) {
                System.arraycopy(data, 9, buffer, 0, 3);
                periodTimeInfo.fourth = PayloadUtils.bytesToInt(buffer);
            }
            return periodTimeInfo;
        }
        return null;
    }

    /**
     * Returns null only when offset lies past the end; offset equal to length gives an empty list.
     * Each pair passes the later byte first to combineBytes, the reverse of the alarm date bytes;
     * an odd byte count after offset reads past the end and throws.
     */
    public static ArrayList parseShortList(int offset, byte[] data) {
        if (data.length < offset) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        while (offset < data.length) {
            arrayList.add(Integer.valueOf(PayloadUtils.combineBytes(data[offset + 1], data[offset])));
            offset += 2;
        }
        return arrayList;
    }
}
