/*
 * Parses a period written as two month-letter and year pairs into the selected leg's contract
 * start and end dates. The matched text is consumed piece by piece: a month letter, optional
 * filler, year digits and filler, then the same again for the end. quoteDate resolves each month,
 * and the year it picks is then overwritten with handleQuoteYear's expansion of the written
 * digits. If the end date is not after the start date, it is moved one year forward. Finally the
 * whole period is removed from the working quote.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Double of single month letter with year for A Leg
 * @see FinancialPeriodToken
 */
class DoubleOfSingleMonthLetterWithYearForALegToken extends FinancialPeriodToken {

	/* (non-Javadoc)
	 * @see com.ralrero.parser.token.FinancialPeriodToken#parseSemanticTokenHelper(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.parser.kernel.FinalizationPolicy)
	 */
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String targetMsg = quote.getTempProcessedQuote();

		String financialPeriod = RegexGlobal.retrieveFirstMatch(targetMsg, this.getSyntaxToken());

		String startingMonth = RegexGlobal.retrieveFirstMatch(financialPeriod, QuoteRegex.OneFMLetterPeriod.toString());
		// quoteDate returns null when there is no runtime or the letter maps to no month, so this
		// path needs both.
		GregorianCalendar startDate = this.quoteDate(startingMonth, quote.getPbcPricingModel());
		// Removing the month letter first means the following digit search finds the year and not
		// anything before it.
		financialPeriod = financialPeriod.replaceFirst(startingMonth, "");
		if (RegexGlobal.findMatch(financialPeriod, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString())) {
			financialPeriod = financialPeriod.replaceFirst(QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString(), "");
		}
		String startingYear = RegexGlobal.retrieveFirstMatch(financialPeriod, QuoteRegex.OneToFourDigitNumber.toString());
		// Here the year is expanded forward from the current year. In 2024, hint "7" gives 2027
		// and hint "3" gives 2033.
		startDate.set(Calendar.YEAR, handleQuoteYear(startingYear));
		financialPeriod = financialPeriod.replaceFirst(startingYear, "");
		// The filler between the start year and the end month is stripped only when it leads the
		// remainder.
		if (RegexGlobal.findMatch(financialPeriod, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString())) {
			financialPeriod = financialPeriod.replaceFirst(QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString(), "");
		}

		String endingMonth = RegexGlobal.retrieveFirstMatch(financialPeriod, QuoteRegex.OneFMLetterPeriod.toString());
		GregorianCalendar endDate = this.quoteDate(endingMonth, quote.getPbcPricingModel());
		financialPeriod = financialPeriod.replaceFirst(endingMonth, "");
		if (RegexGlobal.findMatch(financialPeriod, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString())) {
			financialPeriod = financialPeriod.replaceFirst(QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString(), "");
		}
		String endingYear = RegexGlobal.retrieveFirstMatch(financialPeriod, QuoteRegex.OneToFourDigitNumber.toString());
		// The end year is expanded independently of the start year, so two equal hints give the
		// same year.
		endDate.set(Calendar.YEAR, handleQuoteYear(endingYear));

		// Same-year case: start month 11 and end month 2, both resolved to 2025, leave the end not
		// after the start, so the end becomes February 2026.
		if (!endDate.after(startDate)) {
			endDate.add(Calendar.YEAR, 1);
		}

		this.getWhichLeg(quote).setOptionContractStartDate(startDate);
		this.getWhichLeg(quote).setOptionContractEndDate(endDate);

		// The syntax token is used again, so the first full match in the working text is the part
		// removed.
		quote.setTempProcessedQuote(targetMsg.replaceFirst(this.getSyntaxToken(), ""));
	}

	/* (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#defineSyntaxToken()
	 */
	@Override
	protected String defineSyntaxToken() {
		// The pattern order is month letter, filler, year, filler, month letter, filler, year.
		// Appending the filler constant without toString still uses its string form through
		// concatenation.
		String syntaxToken = QuoteRegex.OneFMLetterPeriod.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod + QuoteRegex.OneToFourDigitNumber.toString();
		syntaxToken = syntaxToken + QuoteRegex.GarbageEmbeddedInFinancialPeriod;
		syntaxToken = syntaxToken + QuoteRegex.OneFMLetterPeriod.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod + QuoteRegex.OneToFourDigitNumber.toString();

		return syntaxToken;
	}

}
