package com.ralrero.global;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar conversions used for contract months and forward-curve keys.
 */
public class CalendarGlobal {

	/**
	 * "MM" + separator + "dd" + separator + "yyyy"; "" for null.
	 */
	public static String parseToMMddyyyy(GregorianCalendar date, String separator) {
		if (date == null) {
			return "";
		}
		// MONTH is zero-based, hence the + 1, so January prints as 01; month and day are padded to
		// two digits and the year to four.
		return String.format("%02d%s%02d%s%04d", date.get(Calendar.MONTH) + 1, separator, date.get(Calendar.DAY_OF_MONTH),
				separator, date.get(Calendar.YEAR));
	}

	/**
	 * A new calendar on the last day of the date's month.
	 */
	public static GregorianCalendar createEndOfMonth(GregorianCalendar date) {
		// Cloned so the caller's calendar stays as it was, since convertToEndOfMonth moves the
		// date it is given.
		return convertToEndOfMonth((GregorianCalendar) date.clone());
	}

	/**
	 * Moves the date itself to the last day of its month and returns it.
	 */
	public static GregorianCalendar convertToEndOfMonth(GregorianCalendar date) {
		// getActualMaximum follows the month's real length, so a leap-year February ends on the
		// 29th.
		date.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DAY_OF_MONTH));
		return date;
	}

	/**
	 * "M/1/YYYY" for the date's month; "" for null.
	 */
	public static String convertToMDYYYYBeginningOfMonth(GregorianCalendar date) {
		// Empty text rather than null, so callers can concatenate the result.
		if (date == null) {
			return "";
		}
		// No zero padding here, unlike parseToMMddyyyy: March prints as 3/1/ and the year.
		return (date.get(Calendar.MONTH) + 1) + "/1/" + date.get(Calendar.YEAR);
	}
}
