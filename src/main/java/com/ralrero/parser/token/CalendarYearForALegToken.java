/*
 * Handles a calendar keyword followed by a year number. It spans the leg from January 1 to
 * December 1 of the year returned by the inherited handleQuoteYear.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

class CalendarYearForALegToken extends FinancialPeriodToken {

	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String quoteMsg = quote.getTempProcessedQuote();

		// Takes the first one-to-four-digit number in the pending text, which the guard places
		// right after the calendar keyword.
		int yHint = handleQuoteYear(
				RegexGlobal.retrieveFirstMatch(quoteMsg, QuoteRegex.OneToFourDigitNumber.toString()));

		this.getWhichLeg(quote).setOptionContractStartDate(new GregorianCalendar(yHint, Calendar.JANUARY, 1));
		this.getWhichLeg(quote).setOptionContractEndDate(new GregorianCalendar(yHint, Calendar.DECEMBER, 1));

		quote.setTempProcessedQuote(quoteMsg.replaceFirst(this.getSyntaxToken(), ""));

	}

	@Override
	protected String defineSyntaxToken() {
		return "(" + QuoteRegex.CalendarSymbol.toString() + "( )*" + QuoteRegex.OneToFourDigitNumber.toString() + ")";
	}

}
