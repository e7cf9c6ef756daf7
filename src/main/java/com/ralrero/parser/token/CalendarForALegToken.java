/*
 * Handles a bare calendar keyword by spanning a leg over the current year, taken from the system
 * clock: it starts on January 1 and ends on December 1.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarForALegToken extends FinancialPeriodToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
        String quoteMsg = quote.getTempProcessedQuote();

        // retrieve current DateTime
        GregorianCalendar today = new GregorianCalendar();
        int yHint = today.get(Calendar.YEAR);

        // Months are zero-based constants, and the end date is the first of December rather than
        // the last day of the year.
        this.getWhichLeg(quote).setOptionContractStartDate(new GregorianCalendar(yHint, Calendar.JANUARY, 1));
        this.getWhichLeg(quote).setOptionContractEndDate(new GregorianCalendar(yHint, Calendar.DECEMBER, 1));

        quote.setTempProcessedQuote(quoteMsg.replaceFirst(this.getSyntaxToken(), ""));

    }

    @Override
    protected String defineSyntaxToken() {
        // The word boundary makes "calendar" match (and be stripped) whole, not only its "cal".
        return (QuoteRegex.CalendarSymbol.toString() + "\\b");
    }

}
