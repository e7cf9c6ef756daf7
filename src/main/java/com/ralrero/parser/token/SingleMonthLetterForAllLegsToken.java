/*
 * Takes the first one-letter month period in the working text and turns it into a start date
 * through the inherited quoteDate helper, using the quote's pricing model. The end date is the
 * last day of that same month. Every leg of the quote gets these two dates, and then the period
 * text is removed.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Parse the contract month of a quote and set the start and end dates of all
 * its legs.
 * 
 */
class SingleMonthLetterForAllLegsToken extends FinancialPeriodToken {

    @Override
    protected String defineSyntaxToken() {
        return QuoteRegex.OneFMLetterPeriod.toString();
    }

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        String quoteMsg = quote.getTempProcessedQuote();
        String periodHint = RegexGlobal.retrieveFirstMatch(quoteMsg,
                getSyntaxToken());
        // The end date below takes its year, month and month length from this date, e.g. February
        // 2008 gives an end of 29 February 2008.
        GregorianCalendar startDate = quoteDate(periodHint, quote.getPbcPricingModel());

        // the end date is the last day of the start month
        GregorianCalendar endDate = new GregorianCalendar(startDate
                .get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate
                .getActualMaximum(Calendar.DAY_OF_MONTH));

        // With no legs the dates are set nowhere, but the period is still scrubbed from the text.
        ArrayList<IPbsysQuoteLeg> legs = quote.getOptionStrategyLegs();
        for (int i = 0; i < legs.size(); i++) {
            legs.get(i).setOptionContractStartDate(startDate);
            legs.get(i).setOptionContractEndDate(endDate);
        }

        // This scrubs with the syntax pattern rather than periodHint, so whatever first matches
        // that pattern is removed.
        quote
                .setTempProcessedQuote(quoteMsg.replaceFirst(getSyntaxToken(),
                        ""));
    }

}
