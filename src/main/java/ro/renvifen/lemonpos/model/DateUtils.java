/*
 * Provides static helpers that convert between date strings and Calendar objects and measure the
 * gap between two Calendars. StringToCalendar and the one-argument CalendarToString both use the
 * pattern in DATETIME_FORMAT, and each call reassigns the shared sdf field before using it.
 * DaysBetween counts whole-day steps, while DateDiff clears the finer fields and then divides the
 * millisecond gap by the chosen unit.
 */
package ro.renvifen.lemonpos.model;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	static SimpleDateFormat sdf;
	/**
	 * Unit selectors for DateDiff; any other value makes DateDiff return -1.
	 */
	public static final int Seconds = 0;
	public static final int Minutes = 1;
	public static final int Hours = 2;
	public static final int Days = 3;
	public static final String Date_UV = "yyyy-MM-dd";
	public static final String Date_Ro = "dd/MM/yyyy";
	public static final String Date_En = "MM/dd/yyyy";
	public static final String DateTime_UV = "yyyy-MM-dd HH:mm:ss";
	public static final String DateTime_Ro = "dd/MM/yyyy HH:mm:ss";
	public static final String DateTime_En = "MM/dd/yyyy HH:mm:ss";
	static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static Calendar StringToCalendar(String fecha) {
		try {
			sdf = new SimpleDateFormat(DATETIME_FORMAT);
			// A value with no space, matching only the date part of the pattern, gets " 00:00:00"
			// appended so it parses as midnight.
			if (fecha.split(" ").length == 1)
				fecha = fecha + " 00:00:00";

			Date date = sdf.parse(fecha);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date);

			return cal1;
		} catch (Exception e) {
			Log.d("IdealLog", "ParseException: " + e.getMessage());
			return null;
		}
	}

	public static String CalendarToString(Calendar cal, String format) {
		// A null Calendar gives an empty string here, while the one-argument overload returns
		// null.
		if (cal == null)
			return "";
		else {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(cal.getTime());
		}

	}

	public static String CalendarToString(Calendar cal) {
		sdf = new SimpleDateFormat(DATETIME_FORMAT);

		if (cal != null)
			return sdf.format(cal.getTime());
		else
			return null;
	}

	public static long DaysBetween(Calendar startDate, Calendar endDate) {
		// The loop works on a clone so the caller's start Calendar is not moved forward.
		Calendar date = (Calendar) startDate.clone();
		long daysBetween = 0;
		// A partial day counts as a full step: with the start at 10:00 and the end at 11:00 the
		// next day, two steps are needed before the date is no longer before the end. If the start
		// is not before the end, the result is 0.
		while (date.before(endDate)) {
			date.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	public static int DateDiff(int difference, Calendar date1Calendar,
			Calendar date2Calendar) {
		// The fields are cleared on clones so the caller's Calendars keep their finer fields.
		Calendar calendar1 = (Calendar) date1Calendar.clone();
		Calendar calendar2 = (Calendar) date2Calendar.clone();

		// each unit falls through to clear all finer fields as well
		switch (difference) {
		case Days:
			calendar1.set(Calendar.HOUR, 0);
			calendar2.set(Calendar.HOUR, 0);
			calendar1.set(Calendar.HOUR_OF_DAY, 0);
			calendar2.set(Calendar.HOUR_OF_DAY, 0);
		case Hours:
			calendar1.set(Calendar.MINUTE, 0);
			calendar2.set(Calendar.MINUTE, 0);
		case Minutes:
			calendar1.set(Calendar.SECOND, 0);
			calendar2.set(Calendar.SECOND, 0);
		case Seconds:
			calendar1.set(Calendar.MILLISECOND, 0);
			calendar2.set(Calendar.MILLISECOND, 0);
			break;
		default:
			return -1;
		}

		// The difference is date2 minus date1, so it is negative when date2 is earlier. Integer
		// division truncates toward zero: for Hours, 10:59 and 11:01 become 10:00 and 11:00,
		// giving 1.
		long milisDate1 = calendar1.getTimeInMillis();
		long milisDate2 = calendar2.getTimeInMillis();
		long diff = milisDate2 - milisDate1;

		long result = 0;

		switch (difference) {

		case Seconds:
			result = diff / 1000;
			break;
		case Minutes:
			result = diff / (60 * 1000);
			break;
		case Hours: // In Hours
			result = diff / (60 * 60 * 1000);
			break;
		case Days: // In Days
			// Local zone and DST offsets are added so a day counts as a calendar day; this product still fits in an int.
			result = (diff + calendar2.get(Calendar.ZONE_OFFSET) + calendar2.get(Calendar.DST_OFFSET)
					- calendar1.get(Calendar.ZONE_OFFSET) - calendar1.get(Calendar.DST_OFFSET))
					/ (24 * 60 * 60 * 1000);
			break;
		default:
			break;
		}
		// The long result is narrowed to int, and -1 is also the code returned for an unknown
		// unit.
		return (int) result;
	}
}
