package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Parse the contract month for a single leg of a quote and set the leg's
 * start and end dates.
 * 
 */
class SingleMonthForALegToken extends FinancialPeriodToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        String quoteMsg = quote.getTempProcessedQuote();
        // Only the first month token in the message is used.
        String periodHint = RegexGlobal.retrieveFirstMatch(quoteMsg,
                getSyntaxToken());
        // The end date is built below from the year and month of the start date.
        GregorianCalendar startDate = quoteDate(periodHint, quote.getPbcPricingModel());

        // the end date is the last day of the start month
        GregorianCalendar endDate = new GregorianCalendar(startDate
                .get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate
                .getActualMaximum(Calendar.DAY_OF_MONTH));

        // The same leg is looked up twice. Both dates go to the leg that getWhichLeg returns.
        getWhichLeg(quote).setOptionContractStartDate(startDate);
        getWhichLeg(quote).setOptionContractEndDate(endDate);

        // Only the first period match is removed from the message.
        quote
                .setTempProcessedQuote(quoteMsg.replaceFirst(getSyntaxToken(),
                        ""));
    }

    @Override
    protected String defineSyntaxToken() {
        return QuoteRegex.OneFMLetterPeriod.toString();
    }
}
