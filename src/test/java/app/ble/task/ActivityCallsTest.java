/*
 * Robolectric tests that drive the activity and goal calls against a simulated watch. Each test
 * connects, makes a call and checks the hex frames it writes. It then feeds in the watch's replies
 * and checks the last event Dart received for that call. DartSide.wait advances time, so the tests
 * also check timeouts: settings writes must leave no NO_RESPONSE, and queryHistoryStep has a
 * fifteen-second watchdog.
 */
package app.ble.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dart.DartMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.DartSide;
import testsupport.WatchSim;
import testsupport.WatchTestBase;

/** Activity and goals: the calls' frames, the watch's replies and the events Dart gets. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallsTest extends WatchTestBase {
    @Test
    public void dailyGoalsGoToTheWatchAndBack() {
        connect();
        assertEquals(List.of("FE EA 10 07 B9 10 00"), send("queryDailyGoals"));
        // The goal values are little-endian ints, each after a type byte (1, 2, 4): 0x10 0x27 0 0
        // is 10000 steps, 0xC2 1 0 0 is 450 calories and 45 is the training time.
        watch.reply(0xB9, 16, 0, 1, 0x10, 0x27, 0, 0, 2, 0xC2, 1, 0, 0, 4, 45, 0, 0, 0);
        assertEquals("CRPDailyGoalsInfo{steps=10000, calories=450, trainingTime=45}", dart.last("queryDailyGoals"));

        // The write uses sub 0 and the same typed layout as the reply, with 45 written as 2D,
        // followed by zero padding.
        assertEquals(List.of("FE EA 10 1B B9 00 00 01 10 27 00 00 02 C2 01 00 00 04 2D 00 00 00 00 00 00 00 00"),
                send("sendDailyGoals", "steps", 10000, "calories", 450, "trainingTime", 45));
        // Six seconds later the send still has no Dart event, and the earlier query result is
        // unchanged.
        DartSide.wait(6000);
        assertNull(dart.last("sendDailyGoals"));
        assertEquals("CRPDailyGoalsInfo{steps=10000, calories=450, trainingTime=45}", dart.last("queryDailyGoals"));
    }

    @Test
    public void stepTimeGoalAndUserSettings() {
        connect();
        // syncStep reads this value directly and writes no frame: 0x10 0x27 0 is 10000 steps, 0xE8
        // 3 0 is 1000 distance, and the last 0x3C 0 0 gives time 60.
        watch.fee1.setValue(new byte[]{0x10, 0x27, 0, (byte) 0xE8, 3, 0, 0x2C, 1, 0, 0x3C, 0, 0});
        assertEquals(List.of(), send("syncStep"));
        assertEquals("steps=10000 dist=1000 time=60", dart.last("syncStep"));

        // The phone's wall clock, sent as if it were GMT+8, then the zone offset in seconds.
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        // The local wall time is written as GMT+8, so eight hours come off. For example, at UTC+7
        // the expected value is 3600 below the UTC epoch second.
        long now = System.currentTimeMillis() / 1000 + offset - 8 * 3600;
        List<String> time = send("syncTime");
        assertEquals(2, time.size());
        String[] b = time.get(0).split(" ");
        assertEquals("FE EA 10 0A 31", String.join(" ", List.of(b).subList(0, 5)));
        // The seconds sit little-endian in bytes 5 to 8, so they are reversed before parsing; the
        // tolerance of 5 covers the clock moving during the call.
        long secs = Long.parseLong(b[8] + b[7] + b[6] + b[5], 16);
        assertEquals(now, secs, 5);
        assertEquals("08", b[9]);
        // The second frame carries the zone offset in seconds as four little-endian bytes.
        assertEquals(String.format("FE EA 10 0B BB 07 00 %02X %02X %02X %02X", offset & 0xFF, offset >> 8 & 0xFF,
                offset >> 16 & 0xFF, offset >>> 24), time.get(1));

        // 8000 steps is 0x1F40, written low byte first with two zero bytes after it.
        assertEquals(List.of("FE EA 10 09 16 40 1F 00 00"), send("sendGoalSteps", "steps", 8000));
        // Height 180, weight 72, age 40 and gender 1 take one byte each (B4 48 28 01).
        assertEquals(List.of("FE EA 10 09 12 B4 48 28 01"),
                send("sendUserInfo", "height", 180, "weight", 72, "age", 40, "gender", 1));
        DartSide.wait(6000);
        for (String event : dart.events()) assertEquals(false, event.contains("NO_RESPONSE"));
    }

    @Test
    public void categorySeriesAreAssembledFromTwoParts() {
        connect();
        assertEquals(List.of("FE EA 10 06 59 02"), send("queryStepsCategory", "day", "YESTERDAY"));
        // Part 2 holds 16-bit little-endian values (100, 200). The code then requests part 3 and
        // sends Dart nothing until that part arrives.
        watch.reply(0x59, 2, 0x64, 0, 0xC8, 0);
        assertEquals(List.of("FE EA 10 06 59 03"), sent());
        assertNull(dart.last("stepsCategorySeries"));
        watch.reply(0x59, 3, 0x2C, 1);
        // Part 3 adds 0x012C = 300, and the joined series goes out with start 0 and interval 30.
        assertEquals("hari=YESTERDAY start=0 interval=30 values=[100,200,300]", dart.last("stepsCategorySeries"));

        assertEquals(List.of("FE EA 10 06 5C 02"), send("queryCaloriesCategory", "day", "YESTERDAY"));
        // Calorie values are 32-bit and divided by 10000: 0x07A120 = 500000 becomes 50, and part
        // 3's 1000000 becomes 100.
        watch.reply(0x5C, 2, 0x20, 0xA1, 7, 0);
        assertEquals(List.of("FE EA 10 06 5C 03"), sent());
        watch.reply(0x5C, 3, 0x40, 0x42, 0x0F, 0);
        assertEquals("hari=YESTERDAY start=0 interval=30 values=[50,100]", dart.last("caloriesCategorySeries"));

        // An unknown day name falls back to today.
        assertEquals(List.of("FE EA 10 06 5D 00"), send("queryDistanceCategory", "day", "LAST_WEEK"));
        send("queryDistanceCategory", "day", "YESTERDAY");
        // Distance values are divided by 100: 0x03E8 = 1000 becomes 10, and part 3's 0x2710 =
        // 10000 becomes 100.
        watch.reply(0x5D, 2, 0xE8, 3, 0, 0);
        assertEquals(List.of("FE EA 10 06 5D 03"), sent());
        watch.reply(0x5D, 3, 0x10, 0x27, 0, 0);
        assertEquals("hari=YESTERDAY start=0 interval=30 values=[10,100]", dart.last("distanceCategorySeries"));
    }

    @Test
    public void historyStepWaitsFifteenSecondsForEitherReply() {
        connect();
        // Day 0 writes both the 0x33 request and the -74 (0xB6) request; either reply may answer.
        assertEquals(List.of("FE EA 10 06 33 00", "FE EA 10 07 B6 00 00"), send("queryHistoryStep", "day", 0));
        DartSide.wait(14000);
        assertNull(dart.last("queryHistoryStep"));
        // The first reply is reported at once: 0x2710 = 10000 steps, 0x03E8 = 1000 distance.
        watch.reply(0x33, 0, 0x10, 0x27, 0, 0xE8, 3, 0, 0x2C, 1, 0);
        assertEquals("[TODAY] steps=10000 dist=1000", dart.last("queryHistoryStep"));
        // The later 0xB6 reply overwrites it; its values start after two extra bytes, so 0x20 0x4E
        // gives 20000 steps.
        watch.reply(0xB6, 0, 0, 0x20, 0x4E, 0, 0, 0x40, 0x42, 0x0F, 0, 0x40, 0x0D, 3, 0);
        assertEquals("[TODAY] steps=20000 dist=2000", dart.last("queryHistoryStep"));
        // Once a reply has come, the watchdog no longer fires.
        DartSide.wait(2000);
        assertEquals("[TODAY] steps=20000 dist=2000", dart.last("queryHistoryStep"));

        // Day codes above 2 have no 51 frame; the -74 request still goes out.
        assertEquals(List.of("FE EA 10 07 B6 00 03"), send("queryHistoryStep", "day", 3));
        // Without a reply, NO_RESPONSE arrives at fifteen seconds and not before.
        DartSide.wait(14900);
        assertEquals("[TODAY] steps=20000 dist=2000", dart.last("queryHistoryStep"));
        DartSide.wait(100);
        assertEquals("NO_RESPONSE watchdog 15", dart.last("queryHistoryStep"));
    }

}
