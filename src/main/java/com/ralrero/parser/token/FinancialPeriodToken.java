/*
 * Base for tokens that parse contract periods, sharing year and month helpers. handleQuoteYear
 * expands short year hints forward from the current year. quoteDate and quoteQuarter turn a month
 * letter or quarter code, with an optional year, into the first day of a month; they use runtime
 * parser settings for the mapping. When no year is written, they move to next year once the
 * forward curve's settle date for this year's contract has passed. quotePowerSeason does the same
 * for a season month. Each date helper returns null when the runtime or the curve it needs is
 * absent.
 */
package com.ralrero.parser.token;

import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.runtime.IPointBoxForwardCurve;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

/**
 * All the financial period will be handled here
 * @see AbstractLegToken
 */
abstract class FinancialPeriodToken extends AbstractLegToken {

	private static final Logger logger = Logger.getLogger(FinancialPeriodToken.class.getName());

	/*
	 * Get the nearest year divisible by ten, the current year included
	 */
	protected int nextTenYear() {
		// The loop rounds up to a multiple of ten: 2024 gives 2030, and 2030 stays 2030.
		int year = (new GregorianCalendar()).get(Calendar.YEAR);
		while (year % 10 > 0) {
			year = year + 1;
		}

		return year;
	}

	/*
	 * Expands a one to three digit year hint to the closest year not before the current one
	 */
	public static int handleQuoteYear(String yearHint) {
		int currentYear = (new GregorianCalendar()).get(Calendar.YEAR);

		if (yearHint == null) return currentYear;

		yearHint = yearHint.trim();
		if (DataGlobal.isEmptyNullString(yearHint)) return currentYear;

		// With a current year of 2024: "5" gives 2025, "3" gives 2033, "23" gives 2123 because
		// 2023 is past, and "99" gives 2099. Values of 1000 or more are returned unchanged.
		int year = DataGlobal.convertToInteger(yearHint);
		if (year < 10) {
			year += (currentYear / 10) * 10; // decades
			if (year < currentYear) year += 10; // next decade, closest decade

		} else if (year < 100) {
			year += (currentYear / 100) * 100; // centuries
			if (year < currentYear) year += 100; // next century, closest century

		} else if (year < 1000) {
			year += (currentYear / 1000) * 1000; // millennia
			if (year < currentYear) year += 1000; // next millennium, closest 1000
		}

		return year;
	}

	/**
	 * Quote the quarter.
	 */
	protected GregorianCalendar quoteQuarter(IPointBoxForwardCurve forwardCurve, String dater) {
		GregorianCalendar d = null;
		if ((forwardCurve != null) && (this.getRuntime() != null)) {
			GregorianCalendar today = new GregorianCalendar();
			// Rebuilding today at midnight makes the settle-date comparison ignore the time of
			// day.
			today = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

			int curYear = today.get(Calendar.YEAR);
			int qYear = curYear;

			// The first two characters form the quarter code, and a mapped month of 0 means the
			// code is unknown, which leaves the result null.
			int qMonth = this.getRuntime().getPointBoxParserSettings().getMonthNumberFromQuoteQuarter(dater.substring(0, 2));

			if (qMonth != 0) {

				// A bare two-character code has no year, so this year's contract month is checked
				// against its settle date to pick this year or next year.
				if (dater.length() == 2) {
					GregorianCalendar contractDate = new GregorianCalendar(qYear, qMonth - 1, 1, 0, 0, 0);
					GregorianCalendar settleDay = forwardCurve.getSettleDate(contractDate);

					if (settleDay.before(today)) {
						qYear = curYear + 1;
					} else {
						qYear = curYear;
					}
				} else if ((dater.length() == 4) || (dater.length() == 6)) {
					qYear = DataGlobal.convertToInteger(RegexGlobal.retrieveFirstMatch(dater.substring(2, dater.length()), "\\d+"));
					qYear = this.quoteDateHelper(qYear, curYear);
				}

				d = new GregorianCalendar(qYear, qMonth - 1, 1);
			}
		}

		return d;
	}

	/**
	 * Quote a power season.
	 */
	protected GregorianCalendar quotePowerSeason(IPointBoxForwardCurve forwardCurve, String season, int year, int month) {
		GregorianCalendar d = null;
		if ((forwardCurve != null) && (this.getRuntime() != null)) {
			GregorianCalendar today = new GregorianCalendar();
			today = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

			int curYear = today.get(Calendar.YEAR);
			int qYear = curYear;
			int qMonth = month;

			// A year of 0 means none was given. The month argument is used directly as Calendar's
			// zero-based month, unlike quoteDate, which subtracts one.
			if (year == 0) {
				GregorianCalendar contractDate = new GregorianCalendar(qYear, qMonth, 1, 0, 0, 0);
				GregorianCalendar settleDay = forwardCurve.getSettleDate(contractDate);

				if (settleDay.before(today)) qYear = qYear + 1;

				d = new GregorianCalendar(qYear, qMonth, 1);
			} else {
				// Values above 99 are taken as full years, and smaller values get 2000 added, so
				// 26 gives 2026.
				if (year > 99) {
					d = new GregorianCalendar(year, qMonth, 1);
				} else {
					d = new GregorianCalendar(year + 2000, qMonth, 1);
				}
			}
		}

		return d;
	}

	/**
	 * Quote a month
	 */
	protected GregorianCalendar quoteDate(String dater, PbcPricingModel pbcPricingModel) {
		GregorianCalendar d = null;
		if (this.getRuntime() != null) {
			GregorianCalendar today = new GregorianCalendar();
			today = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

			int curYear = today.get(Calendar.YEAR);
			int qYear = curYear;

			// Only the first character, lowercased, selects the month.
			int qMonth = this.getRuntime().getPointBoxParserSettings().getMonthNumberFromQuoteMonth(dater.toLowerCase().toCharArray()[0]);

			if (qMonth != 0) {

				// A lone letter has no year; the forward curve for the given pricing model decides
				// the year, and a null settle date keeps the current year.
				if (dater.length() == 1) {
					IPointBoxForwardCurve forwardCurve = this.getRuntime().getPointBoxPricingSettings().getPointBoxForwardCurve(pbcPricingModel);

					GregorianCalendar contractDate = new GregorianCalendar(qYear, qMonth - 1, 1, 0, 0, 0);
					GregorianCalendar settleDay = forwardCurve.getSettleDate(contractDate);

					if ((settleDay != null) && settleDay.before(today)) {
						qYear = curYear + 1;
					} else {
						qYear = curYear;
					}
				} else {
					// Unlike handleQuoteYear, this path never rolls forward. In 2024, "3" gives
					// 2023 even though that year has passed.
					qYear = DataGlobal.convertToInteger(RegexGlobal.retrieveFirstMatch(dater, "\\d+"));
					qYear = this.quoteDateHelper(qYear, curYear);
				}

				// Month numbers from the settings are one-based, hence the minus one for Calendar.
				d = new GregorianCalendar(qYear, qMonth - 1, 1);
			}
		}

		return d;
	}

	/*
	 * Prefixes a short year with the leading digits of the current year
	 */
	private int quoteDateHelper(int qYear, int curYear) {
		// getting the difference of the years
		String sCurYear = Integer.toString(curYear);
		String sQYear = Integer.toString(qYear);

		// The missing leading digits are borrowed from the current year. In 2024, a qYear of 7
		// gets "202" for 2027, and 31 gets "20" for 2031. Years as long as the current one are
		// kept.
		int diff = sCurYear.length() - sQYear.length();
		if (diff > 0) {
			char[] chars = sCurYear.toCharArray();
			String leadingDigits = "";
			for (int i = 0; i < diff; i++) {
				leadingDigits = leadingDigits + Character.toString(chars[i]);

			}
			sQYear = leadingDigits + sQYear;
		}
		return DataGlobal.convertToInteger(sQYear);
	}

}
