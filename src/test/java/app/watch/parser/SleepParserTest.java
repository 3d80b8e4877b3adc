/*
 * Tests SleepParser's byte decoding: sleep summaries, the REM split in mergeSleepSegments, alarm
 * records, sample triples and daily records, under Robolectric with a plain Application.
 */
package app.watch.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.watch.model.AlarmInfo;
import app.watch.model.DetailBean;
import app.watch.model.PeriodTimeInfo;
import app.watch.model.SleepInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SleepParserTest {

    /**
     * Turns ints into bytes by keeping their low 8 bits, so 0xE8 or -56 can be written directly.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void sleepSummaryClosesEachSegmentAtTheNextChunkAndCrossesMidnight() {
        // light from 23:30, deep from 00:10, awake from 01:00, end 01:15
        SleepInfo info = SleepParser.parseSleepSummary(bytes(1, 23, 30, 2, 0, 10, 0, 1, 0, 3, 1, 15));
        // Each chunk is state, hour and minute; a segment lasts until the next chunk's time, so
        // 23:30 to 00:10 wraps midnight into 40 minutes, and the last chunk only marks the end.
        assertEquals(40, info.lightTime);
        assertEquals(50, info.restfulTime);
        assertEquals(15, info.soberTime);
        assertEquals("awake time is not in the total", 90, info.totalTime);
        DetailBean first = info.details.get(0);
        assertEquals(1, first.state);
        assertEquals(23 * 60 + 30, first.startMinute);
        // Ends are minutes of the day, so the first segment ends at 10, not 1450.
        assertEquals(10, first.endMinute);
        assertEquals(3, info.details.size());
        // a length that is not a multiple of 3 gives an empty summary
        assertNull(SleepParser.parseSleepSummary(bytes(1, 2)).details);
    }

    @Test
    public void remSynthesisSplitsLightAfterDeepOnceTheThresholdIsPassed() {
        SleepInfo info = new SleepInfo();
        info.details = new ArrayList<>();
        // Rows are state, start minute and duration: deep 0-80, light 80-110, light 110-120.
        int[][] segments = {{2, 0, 80}, {1, 80, 30}, {1, 110, 10}};
        for (int[] s : segments) {
            DetailBean bean = new DetailBean();
            bean.state = s[0];
            bean.startMinute = s[1];
            bean.duration = s[2];
            bean.endMinute = s[1] + s[2];
            info.details.add(bean);
        }
        SleepParser.mergeSleepSegments(info);
        // light at offset 80 follows deep: 18 + 80 % 3 = 20 minutes become state 3; the rest of
        // that light segment joins the light segment after it
        List<DetailBean> merged = info.details;
        assertEquals(3, merged.size());
        assertEquals(3, merged.get(1).state);
        assertEquals(20, merged.get(1).duration);
        assertEquals(100, merged.get(2).startMinute);
        assertEquals(120, merged.get(2).endMinute);
        assertEquals(20, merged.get(2).duration);
        // Taking 20 minutes as REM leaves light at 20: the 10 left of the split segment plus the
        // 10 after it.
        assertEquals(20, info.remTime);
        assertEquals(20, info.lightTime);
    }

    @Test
    public void alarmRecordsReadModeRepeatAndPackedDate() {
        // id 0 (becomes offset/8), enabled, mode 0 with date 0x2A0F, 07:30; then id 5, mode 1
        byte[] data = bytes(0, 1, 0, 7, 30, 0x2A, 0x0F, 9, 5, 0, 1, 6, 45, 0, 0, 3);
        // Records are eight bytes: id, enabled flag, mode, hour, minute, two date bytes, and a
        // last byte not checked here.
        ArrayList records = SleepParser.parseSleepRecords(0, false, data);
        AlarmInfo once = (AlarmInfo) records.get(0);
        AlarmInfo daily = (AlarmInfo) records.get(1);
        assertEquals(0, once.repeatMode);
        Calendar date = Calendar.getInstance();
        date.setTime(once.date);
        assertEquals(2017, date.get(Calendar.YEAR));
        assertEquals(Calendar.OCTOBER, date.get(Calendar.MONTH));
        assertEquals(15, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(5, daily.id);
        assertEquals(false, daily.enable);
        // Mode 1 gives repeatMode 127, all seven day bits set, while mode 0 with a date gives a
        // one-off alarm with repeat 0.
        assertEquals(127, daily.repeatMode);
        assertEquals(6, daily.hour);
        assertEquals(45, daily.minute);
    }

    @Test
    public void stepRecordIsThreeLittleEndianTriplesWithOptionalTime() {
        // Little-endian 3-byte values: 10 27 00 = 10000, E8 03 00 = 1000, then 50 and 5.
        PeriodTimeInfo steps = SleepParser.parseSampleTriple(bytes(0x10, 0x27, 0, 0xE8, 3, 0, 50, 0, 0, 5, 0, 0));
        assertEquals(10000, steps.first);
        assertEquals(1000, steps.second);
        assertEquals(50, steps.third);
        assertEquals(5, steps.fourth);
        // Four bytes are too few for a record, so the result is null.
        assertNull(SleepParser.parseSampleTriple(bytes(1, 2, 3, 4)));
    }

    @Test
    public void dailyRecordReadsTimeTypeAndSignedValues() {
        // Bytes 0-3 are seconds little-endian (16 gives 16000 ms), byte 4 is not asserted, byte 5
        // is the type, and the rest are signed values, so 0xC8 reads as -56.
        app.watch.model.DailyRecord record = SleepParser.parseDailyRecord(bytes(0x10, 0, 0, 0, 9, 2, 60, -56));
        assertEquals(16000L, record.date.getTime());
        assertEquals(2, record.type);
        assertEquals(List.of(60, -56), record.values);
        // Three bytes give null.
        assertNull(SleepParser.parseDailyRecord(bytes(1, 2, 3)));
    }
}
