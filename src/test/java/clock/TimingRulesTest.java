/*
 * Checks how TimingRules describes and validates its rules, and how TurnState equality works. A
 * static block sets English as the default locale so that the described texts come out in English.
 * create takes a mode, a turn length in milliseconds, a daily limit and a turn cap.
 */
package clock;

import static clock.TimingRules.TimingMode.RT;
import static clock.TimingRules.TimingMode.TB_CONCURRENT_FAST;
import static clock.TimingRules.TimingMode.TB_SEQUENTIAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.schedule.DailyLimit;
import app.store2.SizedBitSet;
import app.time.Session;
import org.junit.Test;

/** Turn timing rules and turn states. */
public class TimingRulesTest {

    static {
        SupportedLocale.setDefault(SupportedLocale.ENGLISH);
    }

    @Test
    public void rulesDescribeTimeTurnsAndDailyHours() {
        // 86400000 ms is 24 hours, shown as 24h/turn, and Tick.of(50) sets the 50-turn cap.
        TimingRules rules = TimingRules.create(TB_SEQUENTIAL, 86400000L, DailyLimit.create(), Tick.of(50));
        assertEquals("24h/turn", rules.describe(true));
        assertEquals("max. 50 turns", rules.describeMaxTurns());
        // An OVER state for turn 5 reads as End Turn 5.
        assertEquals("End Turn 5", new TurnState(TurnState.State.OVER, new Session(1L), 5).describe(rules));
        DailyLimit limit = DailyLimit.create();
        limit.minutes = new SizedBitSet(DailyLimit.MINUTES_PER_DAY, false);
        // Only minutes 480 to 599 are allowed, which is 120 minutes, shown as 2h/d; the 300000 ms
        // turn below is shown as 5m.
        for (int minute = 480; minute < 600; minute++) {
            limit.minutes.set(minute);
        }
        assertEquals("5m/turn+ (2h/d)", TimingRules.create(TB_CONCURRENT_FAST, 300000L, limit, Tick.of(9)).describe(true));
    }

    @Test
    public void turnStatesWithoutAStartTimeCompareByStateAndTurn() {
        // Without a start time, equal state and turn give equal objects with equal hashes, and
        // adding a start time makes them differ.
        assertEquals(new TurnState(TurnState.State.INIT, null, 0L), new TurnState(TurnState.State.INIT, null, 0L));
        assertEquals(new TurnState(TurnState.State.INIT, null, 0L).hashCode(), new TurnState(TurnState.State.INIT, null, 0L).hashCode());
        assertNotEquals(new TurnState(TurnState.State.INIT, null, 0L), new TurnState(TurnState.State.INIT, new Session(1L), 0L));
    }

    @Test
    public void realTimeOrEmptyTurnsAreRefusedAndSpansSwitchUnits() {
        // Real-time mode is refused, and so is a zero turn length.
        assertThrows(UncheckedException.class, () -> TimingRules.create(RT, 60000L, DailyLimit.create(), Tick.of(5)));
        assertThrows(UncheckedException.class, () -> TimingRules.create(TB_SEQUENTIAL, 0L, DailyLimit.create(), Tick.of(5)));
        // 90000 ms is shown as 1.5m, and 172800000 ms, which is 48 hours, is shown as 2d.
        assertEquals("1.5m", TimingRules.formatSpan(90000L, true));
        assertEquals("2d", TimingRules.formatSpan(172800000L, true));
    }
}
