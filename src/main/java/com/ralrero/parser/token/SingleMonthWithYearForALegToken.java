/*
 * Parses a one-letter month followed by a year for one leg. quoteDate builds a start date from the
 * month letter and pricing model, and handleQuoteYear turns a one-to-four-digit number into a year
 * that replaces the start date's year. The end date is the last day of that month in that year,
 * and both dates go to the leg chosen by getWhichLeg.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Parse the contract month with a year for a single leg of a quote and set
 * the leg's start and end dates.
 * 
 */
class SingleMonthWithYearForALegToken extends FinancialPeriodToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        String quoteMsg = quote.getTempProcessedQuote();
        String monthHint = RegexGlobal.retrieveFirstMatch(quoteMsg,
                QuoteRegex.OneFMLetterPeriod.toString());
        GregorianCalendar startDate = quoteDate(monthHint, quote.getPbcPricingModel());

        // The year is read from the first OneToFourDigitNumber match anywhere in the working text,
        // which is not tied to the position of the month letter.
        int yearHint = handleQuoteYear(RegexGlobal.retrieveFirstMatch(
                quoteMsg, QuoteRegex.OneToFourDigitNumber.toString()));
        // The year has to be set before the end date is built, because the month length is read
        // from startDate: February in 2008 ends on the 29th, but in 2009 it ends on the 28th.
        startDate.set(Calendar.YEAR, yearHint);

        // the end date is the last day of the start month
        GregorianCalendar endDate = new GregorianCalendar(startDate
                .get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate
                .getActualMaximum(Calendar.DAY_OF_MONTH));

        getWhichLeg(quote).setOptionContractStartDate(startDate);
        getWhichLeg(quote).setOptionContractEndDate(endDate);

        quote
                .setTempProcessedQuote(quoteMsg.replaceFirst(getSyntaxToken(),
                        ""));
    }

    @Override
    protected String defineSyntaxToken() {
        // The pattern is the month letter, then any GarbageEmbeddedInFinancialPeriod text, then
        // the year digits; the scrub removes this whole span.
        return QuoteRegex.OneFMLetterPeriod.toString()

                + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString()

                + QuoteRegex.OneToFourDigitNumber.toString();
    }
}
