/*
 * Turns a sequence of timestamped sleep-state changes into per-state minute totals and a detail
 * list of intervals. Each record marks when a state began, and the previous record's state is
 * credited with the minutes up to it. An unpaired final state is extended to the current clock
 * time. Two wire formats share this logic: packed 16-bit words and 3-byte records.
 */
package device.codec;

import app.health.metric.SleepStatistics;
import app.util.ByteUtils;
import app.util.DfuLog;
import app.util.TimeFormatUtils;

import java.util.ArrayList;

public class SleepStateParser {
    private static final int STATE_BITS  = 3;
    private static final int TIME_BITS   = 2;
    private static final int MAX_HOUR    = 15;
    private static final int MASK_HIGH   = 64512;
    private static final int MAX_RAW_VALUE = 1008;

    private SleepStateParser() {
    }

    /**
     * Crosses midnight when the end hour is smaller: 23:50 to 00:20 gives (24 − 23) × 60 + 20 − 50
     * = 30. Within one hour, an earlier end gives a negative result, which callers skip.
     */
    private static int minutesBetween(int prevHour, int prevMin, int currHour, int currMin) {
        int adjHours = prevHour > currHour ? currHour + 24 : currHour;
        return (adjHours - prevHour) * 60 + currMin - prevMin;
    }

    public static SleepStatistics parseSleepStates(byte[] data){
  	  SleepStatistics sleepStats = new SleepStatistics();

  	  // Null or odd-length input yields empty statistics rather than null.
  	  if (data == null || (data.length % 2 != 0)) {
          return sleepStats;
  	  }

  	  int len = data.length;
  	  byte[] pair = new byte[2];
        int prevState = -1;
        int prevHour = 0;
        int prevMin = 0;

        for (int i = 0; i < len; i += 2){
      	  System.arraycopy(data, i, pair, 0, 2);

            // The word holds the state in bits 0–3, the hour in bits 4–9 and the minute in bits
            // 10–15; the word 0x7972 gives state 2 at 23:30.
            int value = ByteUtils.twoBytesToInt(pair[1], pair[0]);
            // 6 bits for hour
            int currHour = (value & 0x3f0) >> 4;
            // 6 bits for minute
            int nextMin  = (value & 0xfc00) >> 10;

            int time = minutesBetween(prevHour, prevMin, currHour, nextMin);

            // check whether time is valid
		if (time < 0) {
                continue;
            }

            // The first record has no predecessor and only sets the start point.
            if (prevState >= 0) {
                addSleepEntry(sleepStats, prevState, prevHour, prevMin, currHour, nextMin, time);
            }
            // low 4 bits for state
            int currState = value & 0xf;

            // The extension to now happens only when the final record is not state 0 and was not
            // skipped.
            if (i == len - 2 && currState != 0) {
                String hs = TimeFormatUtils.formatNow("HH");
                String ms = TimeFormatUtils.formatNow("mm");

                int nowHour = Integer.parseInt(hs);
                int nowMin = Integer.parseInt(ms);

                // last state lasts until now
                time = minutesBetween(currHour, nextMin, nowHour, nowMin);
                addSleepEntry(sleepStats, currState, currHour, nextMin, nowHour, nowMin, time);
		}

            DfuLog.info("state: " + currState + " time: " + time);
		// store time for last state
            prevMin = nextMin;
            prevHour = currHour;
            prevState = currState;
        }

	// Awake time is left out of the total.
	sleepStats.setTotalMinutes(sleepStats.getDeepMinutes() + sleepStats.getLightMinutes() + sleepStats.getRemMinutes());

        return sleepStats;
    }

    /**
     * Each 3-byte record is state, hour and minute, with the hour reduced mod 24. When paired is
     * true, the last state is not extended to now.
     */
    public static SleepStatistics parseSleepStatesWithFlag(byte[] data, boolean paired) {
        SleepStatistics sleepStats = new SleepStatistics();

        if (data == null || data.length % 3 != 0) {
            return sleepStats;
        }

        int len = data.length;
        byte[] triple = new byte[3];
        byte prevState = -1;
        int prevHour = 0;
        byte prevMin = 0;
        for (int i = 0; i < len; i+= 3) {
            System.arraycopy(data, i, triple, 0, 3);
            int currHour = triple[1] % 24;
            byte nextMin = triple[2];
            int time = minutesBetween(prevHour, prevMin, currHour, nextMin);

            if (time < 0) {
                continue;
            }

            if (prevState >= 0) {
                addSleepEntry(sleepStats, prevState, prevHour, prevMin, currHour, nextMin, time);
            }

            byte currState = triple[0];

            if (!paired && i == len - 3 && currState != 0) {
                String hs = TimeFormatUtils.formatNow("HH");
                String ms = TimeFormatUtils.formatNow("mm");
                int nowHour = Integer.parseInt(hs);
                int nowMin = Integer.parseInt(ms);

                // last state lasts until now
                time = minutesBetween(currHour, nextMin, nowHour, nowMin);
                addSleepEntry(sleepStats, currState, currHour, nextMin, nowHour, nowMin, time);
            }

            DfuLog.info("state: " + currState + " time: " + time);
            prevState = currState;
            prevMin = nextMin;
            prevHour = currHour;
        }

         sleepStats.setTotalMinutes(sleepStats.getDeepMinutes() + sleepStats.getLightMinutes() + sleepStats.getRemMinutes());

        return sleepStats;
    }

    /**
     * States 0–3 add to the awake, light, deep and REM totals; other codes only add a detail
     * entry. The detail list is created on first use.
     */
    private static void addSleepEntry(SleepStatistics stats, int state, int prevHour, int prevMin, int currHour, int nextMin, int time) {
        switch (state){
            case 0:
                stats.setAwakeMinutes(stats.getAwakeMinutes() + time);
                break;
            case 3:
                stats.setRemMinutes(stats.getRemMinutes() + time);
                break;
            case 2:
                stats.setDeepMinutes(stats.getDeepMinutes() + time);
                break;
            case 1:
                stats.setLightMinutes(stats.getLightMinutes() + time);
                break;
        }
        SleepStatistics.Detail entry = new SleepStatistics.Detail();
        entry.setDuration(time);
        entry.setState(state);
        entry.setStartTime(TimeFormatUtils.toTimeValue(prevHour, prevMin));
        entry.setEndTime(TimeFormatUtils.toTimeValue(currHour, nextMin));

        if (stats.getDetails() == null) {
            stats.setDetails(new ArrayList<>());
        }
        stats.getDetails().add(entry);
    }
}
