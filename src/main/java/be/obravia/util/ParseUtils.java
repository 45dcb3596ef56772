/*
 * Converts between time values and the texts the feeds and screens use, always in GMT so the
 * device's own zone never shifts them, and splits the map coordinate text into point arrays. The
 * format methods build on formatForGETV2, whose fixed-width digit string the others cut apart with
 * substring.
 */
package be.obravia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Date texts (all in GMT) and the map coordinates text.
 */
public class ParseUtils {

	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");
	private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday"};
	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December"};

	/**
	 * "yyyy-MM-dd HH:mm:ss", as the feeds write it.
	 */
	public static Date parseFromXML(String text) {
		// Fields are taken at fixed positions, so the text must follow this layout exactly; a
		// shorter text throws from substring and non-digits throw from parseInt.
		text = text.trim();
		Calendar c = Calendar.getInstance(GMT);
		c.set(Calendar.YEAR, Integer.parseInt(text.substring(0, 4)));
		// Calendar months start at 0, so "07" becomes 6.
		c.set(Calendar.MONTH, Integer.parseInt(text.substring(5, 7)) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text.substring(8, 10)));
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.substring(11, 13)));
		c.set(Calendar.MINUTE, Integer.parseInt(text.substring(14, 16)));
		c.set(Calendar.SECOND, Integer.parseInt(text.substring(17, 19)));
		// getInstance starts from the current time, so without this the milliseconds of now would
		// end up in the result.
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private static Calendar calendar(long time) {
		Calendar c = Calendar.getInstance(GMT);
		c.setTime(new Date(time));
		return c;
	}

	/**
	 * "yyyyMMddHHmmss"
	 */
	public static String formatForGETV2(long time) {
		Calendar c = calendar(time);
		int[] fields = {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
				Calendar.SECOND};
		StringBuffer result = new StringBuffer().append(c.get(Calendar.YEAR));
		for (int i = 0; i < fields.length; i++) {
			// Only the month (i == 0) gets the +1; each value under 10 gets a leading zero, so
			// minute 5 becomes "05".
			int value = c.get(fields[i]) + (i == 0 ? 1 : 0);
			result.append(value < 10 ? "0" : "").append(value);
		}
		return result.toString();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss", the format parseFromXML reads.
	 */
	public static String formatForGET(long time) {
		String s = formatForGETV2(time);
		// Cuts the digit string at fixed widths: 4 for the year, then 2 each for month, day, hour,
		// minute and second.
		return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " "
				+ s.substring(8, 10) + ":" + s.substring(10, 12) + ":" + s.substring(12, 14);
	}

	/**
	 * e.g. "Friday 2 July"
	 */
	public static String formatDay(long time) {
		Calendar c = calendar(time);
		return getDay(c.get(Calendar.DAY_OF_WEEK)) + " " + c.get(Calendar.DAY_OF_MONTH) + " "
				+ MONTHS[c.get(Calendar.MONTH)];
	}

	/**
	 * e.g. "02/07/2027 14:30"
	 */
	public static String formatDateForNews(long time) {
		String s = formatForGETV2(time);
		// Reorders day, month and year from the digit string and appends the hour and minute.
		return s.substring(6, 8) + "/" + s.substring(4, 6) + "/" + s.substring(0, 4) + " "
				+ formatTime(time);
	}

	/**
	 * e.g. "14:30"
	 */
	public static String formatTime(long time) {
		String s = formatForGETV2(time);
		return s.substring(8, 10) + ":" + s.substring(10, 12);
	}

	/**
	 * Calendar.DAY_OF_WEEK (1 is Sunday) to its name.
	 */
	public static String getDay(int dayOfWeek) {
		// DAY_OF_WEEK runs 1 to 7, so 1 gives index 0, "Sunday"; any other value throws
		// ArrayIndexOutOfBoundsException.
		return DAYS[dayOfWeek - 1];
	}

	/**
	 * "x,y x,y ..." (points apart by white space) to {xs, ys}.
	 */
	public static int[][] parseCoordinates(String text) {
		Vector points = new Vector();
		int start = -1;
		for (int i = 0; i <= text.length(); i++) {
			// Any char up to the space, tabs and newlines included, ends a point; i == length
			// flushes the last point.
			if (i == text.length() || text.charAt(i) <= ' ') {
				if (start >= 0) {
					points.addElement(text.substring(start, i));
				}
				start = -1;
			} else if (start < 0) {
				start = i;
			}
		}
		int[][] result = new int[2][points.size()];
		for (int i = 0; i < points.size(); i++) {
			String point = (String) points.elementAt(i);
			int comma = point.indexOf(',');
			// Example: "10,20 30,40" gives {{10,30},{20,40}}, and empty text gives two empty
			// arrays; a point without a comma makes indexOf -1 and substring throws.
			result[0][i] = Integer.parseInt(point.substring(0, comma));
			result[1][i] = Integer.parseInt(point.substring(comma + 1));
		}
		return result;
	}
}
