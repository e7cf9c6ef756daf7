package com.ralrero.global;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Conversions of message texts into numbers and plain string checks.
 */
public class DataGlobal {

	/**
	 * Anchored at the start after optional spaces. The decimal form is tried before the integer
	 * form so "4.50" is read whole rather than as "4", and ".25" needs no leading zero.
	 */
	private static final String LeadingNumber = "^[ ]*[-+]?([0-9]*[\\.][0-9]+|[0-9]+)";

	/**
	 * Reads the leading number of the text ("4.50c" gives 4.5); 0 when there is none.
	 */
	public static double convertToDouble(String text) {
		// trim drops the leading spaces the pattern allows. Null text gives "" and so 0.
		String number = RegexGlobal.retrieveFirstMatch(text, LeadingNumber).trim();
		return number.isEmpty() ? 0 : Double.parseDouble(number);
	}

	public static int convertToInteger(String text) {
		// Truncates toward zero: "4.9" gives 4 and "-4.9" gives -4.
		return (int) convertToDouble(text);
	}

	public static long convertToLong(String text) {
		// Only digits are read, so "4.50" gives 4; a number beyond the long range makes parseLong
		// throw.
		String number = RegexGlobal.retrieveFirstMatch(text, "^[ ]*[-+]?[0-9]+").trim();
		return number.isEmpty() ? 0L : Long.parseLong(number);
	}

	/**
	 * The value rounded to the given number of decimals, without trailing zeros.
	 */
	public static String convertToString(double value, int decimals) {
		// valueOf starts from the double's shortest text, so 0.125 at 2 decimals gives "0.13" and
		// 2.50 gives "2.5". toPlainString keeps 100 from printing as 1E+2. NaN or infinity throws.
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static boolean isEmptyNullString(String text) {
		// trim strips every character up to the space, so text of only tabs counts as empty too.
		return text == null || text.trim().isEmpty();
	}

	public static boolean isNonEmptyNullString(String text) {
		return !isEmptyNullString(text);
	}

	/**
	 * Trims the text and collapses its white space; null stays null.
	 */
	public static String cleanupString(String text) {
		// Only runs of the space character are collapsed; tabs and line breaks are kept.
		return RegexGlobal.cleanupWhiteSpace(text);
	}

	/**
	 * The first signed decimal number inside the text, as text ("" when there is none).
	 */
	public static String retrieveFirstEmbeddedNumber(String text) {
		// Not anchored, unlike convertToDouble, so "x3.85" gives "3.85"; a sign right before the
		// digits is kept.
		return RegexGlobal.retrieveFirstMatch(text, "[-+]?([0-9]*[\\.][0-9]+|[0-9]+)");
	}
}
