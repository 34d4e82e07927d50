/*
 * Collects calorie values that the device sends in pages and returns one record per day once that
 * day's last page arrives. Pages 0 and 1 fill the today list and pages 2 and 3 fill the yesterday
 * list; both lists are instance state kept across calls. Each non-final page triggers a request
 * for the next page through the shared task queue. A list is only complete when its pages arrive
 * in order, starting from page 0 or 2, because those pages reset it.
 */
package device.codec;

import app.health.metric.CaloriesCategoryInfo;
import app.model.type.DayPeriod;
import app.protocol.command.CaloriePageCommand;
import app.device.dispatch.TaskQueue;
import app.util.ByteUtils;
import app.util.DfuLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalorieSyncHandler {

	private List<Integer> todayCalories = new ArrayList<>();
	private List<Integer> yesterdayCalories = new ArrayList<>();
	public static final byte TYPE_TODAY = 0;
	public static final byte TYPE_YESTERDAY = 2;
	private static final byte TYPE_TODAY_LAST = 1;
	private static final byte TYPE_MAX = 3;

private static final int INTERVAL_MINUTES = 30;
	@androidx.annotation.NonNull
	private CaloriesCategoryInfo buildCalorieRecord(DayPeriod dayPeriod, List<Integer> calCategories) {
		return new CaloriesCategoryInfo(dayPeriod, INTERVAL_MINUTES, calCategories);
	}
	/**
	 * Keeps only half-hour slots that are already over. At 14:45 the index is 885 / 30 = 29, so
	 * slots 0–28 keep their values and slot 29 onward becomes 0. The result has the same size as
	 * the input.
	 */
	private List<Integer> filterTodayCalories(List<Integer> calCategories) {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int index = (hour * 60 + minute) / INTERVAL_MINUTES;
		DfuLog.debug("filterTodayCaloriesCategory index: " + index);
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < calCategories.size(); i++) {
			int value = i < index ? calCategories.get(i) : 0;
			result.add(value);
		}
		return result;
	}
	/**
	 * Byte 0 is the page type. From byte 1, each 4-byte group is one value divided by 10000, so a
	 * raw 123456 becomes 12. A trailing group shorter than 4 bytes is ignored.
	 */
	private List<Integer> parseCalories(byte[] data) {
		List<Integer> calories = new ArrayList<>();
		byte[] temp = new byte[4];
		int i = 1;
		while (i + 4 <= data.length) {
			System.arraycopy(data, i, temp, 0, 4);
			i += 4;
			long calorie = ByteUtils.bytesToLong(temp) / 1000 / 10;
			calories.add((int) calorie);
		}
		return calories;
	}
	/**
	 * Only the first page of each day resets its list, so pages 1 and 3 append to what pages 0 and
	 * 2 stored.
	 */
	private void clearCalories(byte type) {
		List<Integer> target;
		if (type == TYPE_TODAY) {
			target = todayCalories;
		} else if (TYPE_YESTERDAY == type) {
			target = yesterdayCalories;
		} else {
			return;
		}
		target.clear();
	}
	/**
	 * Types up to 1 go to today and types 2 or 3 go to yesterday; anything above 3 is dropped.
	 */
	private void appendCalories(byte type, List<Integer> calCategories) {
		List<Integer> target;
		if (type <= TYPE_TODAY_LAST) {
			target = todayCalories;
		} else if (type > TYPE_MAX) {
			return;
		} else {
			target = yesterdayCalories;
		}
		target.addAll(calCategories);
	}
	private void requestCalories(byte type) {
		byte[] cmd = CaloriePageCommand.create(type);
		TaskQueue.getInstance().send(cmd);
	}
	public CaloriesCategoryInfo handleCalorieData(byte[] data) {
		if (ByteUtils.isEmpty(data)) {
			return null;
		}
		byte type = data[0];
		clearCalories(type);
		appendCalories(type, parseCalories(data));
		// Page 1 ends today and page 3 ends yesterday. Any other type asks the device for the
		// following page and returns null, so the caller gets a record only on a final page.
		if (TYPE_TODAY_LAST == type) {
			List<Integer> filtered = filterTodayCalories(todayCalories);
			return buildCalorieRecord(DayPeriod.TODAY, filtered);
		} else if (TYPE_MAX == type) {
			return buildCalorieRecord(DayPeriod.YESTERDAY, yesterdayCalories);
		} else {
			requestCalories((byte)(type + 1));
			return null;
		}
	}
}
