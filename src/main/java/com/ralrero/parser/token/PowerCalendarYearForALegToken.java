/*
 * Sets this token's leg to cover one calendar year read from the working quote text, then strips
 * the matched calendar-year phrase.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.GregorianCalendar;

/**
 * Calendar year. Super-class: FinancialPeriodToken.<br/>
 * TemplateMethod Pattern.
 * 
 * 
 */
class PowerCalendarYearForALegToken extends FinancialPeriodToken {

    private PowerCalendarYearForALegToken() {}

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
            final FinalizationPolicy policy) {
        if (quote == null) {
            return;
        }

        String quoteMsg = quote.getTempProcessedQuote();
        // The year is the first one-to-four-digit number anywhere in the working text, not only
        // inside the calendar phrase, passed through handleQuoteYear to give the year used below.
        int yHint = FinancialPeriodToken.handleQuoteYear(RegexGlobal.retrieveFirstMatch(quoteMsg,
                QuoteRegex.OneToFourDigitNumber.toString()));
        
        // The start is the first day of January; the end is the first day of December, not the
        // last day of the year.
        getWhichLeg(quote).setOptionContractStartDate(
                new GregorianCalendar(yHint, GregorianCalendar.JANUARY, 1));
        getWhichLeg(quote).setOptionContractEndDate(
                new GregorianCalendar(yHint, GregorianCalendar.DECEMBER, 1));

        quote.setTempProcessedQuote(quoteMsg.replaceFirst(getSyntaxToken(), ""));
    }

    @Override
    protected String defineSyntaxToken() {
        // One group made of the garbage pattern, the power calendar symbol, spaces, the garbage
        // pattern again, spaces, and then a one-to-four-digit year.
        return "(" + QuoteRegex.GarbageEmbeddedInFinancialPeriod + QuoteRegex.PowerCalendarSymbol
                + QuoteRegex.ZeroManySpace + QuoteRegex.GarbageEmbeddedInFinancialPeriod
                + QuoteRegex.ZeroManySpace + QuoteRegex.OneToFourDigitNumber + ")";
    }
}
