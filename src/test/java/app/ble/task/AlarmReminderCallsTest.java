/*
 * Robolectric tests that connect to a simulated watch and check the single frame each alarm,
 * reminder and do-not-disturb call writes. They then feed in the watch's reply to each query and
 * check the text Dart receives. The second test covers replies that carry no records: these report
 * size 0 and a null list rather than an empty one.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** Alarms and reminders, to the watch and back. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReminderCallsTest extends WatchTestBase {

    @Test
    public void eachAlarmAndReminderCallWritesItsFrameAndEachQueryGetsItsReply() {
        connect();
        Map<String, Object> alarm = args("id", 1, "hour", 7, "minute", 30, "repeatMode", 127, "enable", true);
        // Hour 7 and minute 30 are written as 07 1E, two zero bytes follow, and repeat mode 127
        // closes the frame as 7F.
        assertEquals("FE EA 10 0D 11 01 01 01 07 1E 00 00 7F", call("sendAlarm", alarm));
        assertEquals("FE EA 10 05 21", call("queryAllAlarm", null));
        // Records come back to back, eight bytes each: ID 1 at 7:30 with repeat 127 and enabled,
        // then ID 2 at 6:00, disabled, with repeat 0x41 = 65.
        watch.reply(0x21, 1, 1, 1, 7, 30, 0, 0, 127, 2, 0, 2, 6, 0, 0, 0, 0x41);
        assertEquals("size=2 data=[ID: 1/time: 7:30/repeatMode: 127/enable: true, ID: 2/time: 6:0/repeatMode: 65/enable: false]",
                dart.last("queryAllAlarm"));

        // The new-alarm frame wraps the same alarm bytes in 0xB9 sub 5 with a zero byte before
        // them.
        assertEquals("FE EA 10 0F B9 05 00 01 01 01 07 1E 00 00 7F", call("sendNewAlarm", alarm));
        assertEquals("FE EA 10 08 B9 05 02 01", call("deleteNewAlarm", args("id", 1)));
        assertEquals("FE EA 10 05 B9", call("deleteAllNewAlarm", null));
        assertEquals("FE EA 10 06 B9 15", call("queryAllNewAlarm", null));
        // After sub 21 and a zero byte comes the record count, here 1, then one record: ID 3 at
        // 5:00 with repeat 127.
        watch.reply(0xB9, 21, 0, 1, 3, 1, 1, 5, 0, 0, 0, 127);
        assertEquals("[new] size=1 data=[ID: 3/time: 5:0/repeatMode: 127/enable: true]",
                dart.last("queryAllNewAlarm"));

        assertEquals("FE EA 10 06 1D 01", call("sendSedentaryReminder", args("enable", true)));
        // Period 45, steps 50 and hours 9 to 21 (0x15) are written one byte each.
        assertEquals("FE EA 10 09 73 2D 32 09 15",
                call("sendSedentaryReminderPeriod", args("period", 45, "steps", 50, "startHour", 9, "endHour", 21)));
        assertEquals("FE EA 10 05 2D", call("querySedentaryReminder", null));
        watch.reply(0x2D, 1);
        assertEquals("true", dart.last("querySedentaryReminder"));

        Map<String, Object> period = args("enable", true, "startHour", 8, "startMinute", 15, "count", 6, "period", 90);
        // The period 90 (0x5A) is followed by a zero byte in the drink-water frame; the
        // hand-washing frame below has no such byte.
        assertEquals("FE EA 10 0C 77 01 01 08 0F 06 5A 00", call("sendDrinkWaterReminder", period));
        assertEquals("FE EA 10 06 87 01", call("queryDrinkWaterReminderPeriod", null));
        watch.reply(0x87, 1, 1, 8, 15, 6, 90);
        assertEquals("CRPDrinkWaterPeriodInfo{enable=true, startHour=8, startMinute=15, count=6, period=90, currentCups=0}",
                dart.last("queryDrinkWaterReminderPeriod"));
        assertEquals("FE EA 10 0B 77 03 01 08 0F 06 5A", call("sendHandWashingReminder", period));
        assertEquals("FE EA 10 06 87 03", call("queryHandWashingReminderPeriod", null));
        watch.reply(0x87, 3, 0, 9, 0, 4, 120);
        assertEquals("CRPHandWashingPeriodInfo{enable=false, startHour=9, startMinute=0, count=4, period=120}",
                dart.last("queryHandWashingReminderPeriod"));

        assertEquals("FE EA 10 07 9A FF FF", call("clearPillReminder", null));
        assertEquals("FE EA 10 05 AA", call("queryPillReminder", null));
        // one 58-byte record: id, day offset, 31-byte name, repeat, eight (hour, minute, on) slots
        int[] pill = new int[59];
        // Support count 4 comes first, then id 2, day offset 1 and the name's first bytes; the
        // rest of the 31-byte name stays zero.
        System.arraycopy(new int[]{4, 2, 1, 'V', 'i', 't'}, 0, pill, 0, 6);
        // Repeat 3 is followed by slot 8:30 with its flag set and slot 20:00 with its flag clear;
        // only the first is reported, so slots whose flag is 0 are dropped.
        System.arraycopy(new int[]{3, 8, 30, 1, 20, 0, 0}, 0, pill, 34, 7);
        watch.reply(0xAA, pill);
        assertEquals("supportCount=4 list=[CRPPillReminderInfo{id=2, dateOffset=1, name='Vit', repeat=3, reminderTimeList=[ReminderSlot{hour=8, minute=30}]}]",
                dart.last("queryPillReminder"));

        assertEquals("FE EA 10 09 71 16 00 06 00",
                call("sendDoNotDistrubTime", args("startHour", 22, "startMinute", 0, "endHour", 6, "endMinute", 0)));
        assertEquals("FE EA 10 05 81", call("queryDoNotDistrubTime", null));
        // The reply gives minutes of the day, little-endian: 0x0528 = 1320 is 22:00, and 0x0168 =
        // 360 is 6:00.
        watch.reply(0x81, 0x28, 0x05, 0x68, 0x01);
        assertEquals("type=1 CRPPeriodTimeInfo{startHour=22, startMinute=0, endHour=6, endMinute=0}",
                dart.last("queryDoNotDistrubTime"));
        assertNoTimeouts();
    }

    @Test
    public void repliesWithoutRecordsReportNone() {
        connect();
        call("queryAllAlarm", null);
        // A bare 0x21 with no records gives size 0 and a null list.
        watch.reply(0x21);
        assertEquals("size=0 data=null", dart.last("queryAllAlarm"));
        call("queryAllNewAlarm", null);
        watch.reply(0xB9, 21, 0, 0);
        assertEquals("[new] size=0 data=null", dart.last("queryAllNewAlarm"));
        call("queryPillReminder", null);
        // Only the support count arrives, so the list is null while the count is still reported.
        watch.reply(0xAA, 4);
        assertEquals("supportCount=4 list=null", dart.last("queryPillReminder"));
        call("queryDoNotDistrubTime", null);
        // Without the end time, the period is reported as null, but type 1 still comes through.
        watch.reply(0x81, 0x28, 0x05);
        assertEquals("type=1 null", dart.last("queryDoNotDistrubTime"));
    }
}
