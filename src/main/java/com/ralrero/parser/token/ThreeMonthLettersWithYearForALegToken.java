package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Parse a three letter month abbreviation for a single leg of a quote along
 * with a year number, e.g. "Mar 08" to indicate March, 2008.
 * 
 */
class ThreeMonthLettersWithYearForALegToken extends FinancialPeriodToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        if (quote == null)
            return;

        String quoteMsg = quote.getTempProcessedQuote();
        String quoteMonth = RegexGlobal.retrieveFirstMatch(quoteMsg,
                QuoteRegex.ThreeLetterMonth.toString());
        // If no month constant matches, the month stays at 0, which is January.
        int monthNumber = 0;

        // map month to constant
        if (RegexGlobal
                .findMatch(QuoteRegex.January.toString(), quoteMonth))
            monthNumber = 0;
        else if (RegexGlobal.findMatch(
                QuoteRegex.February.toString(), quoteMonth))
            monthNumber = 1;
        else if (RegexGlobal.findMatch(QuoteRegex.March.toString(),
                quoteMonth))
            monthNumber = 2;
        else if (RegexGlobal.findMatch(QuoteRegex.April.toString(),
                quoteMonth))
            monthNumber = 3;
        else if (RegexGlobal.findMatch(QuoteRegex.May.toString(),
                quoteMonth))
            monthNumber = 4;
        else if (RegexGlobal
                .findMatch(QuoteRegex.June.toString(), quoteMonth))
            monthNumber = 5;
        else if (RegexGlobal
                .findMatch(QuoteRegex.July.toString(), quoteMonth))
            monthNumber = 6;
        else if (RegexGlobal.findMatch(QuoteRegex.August.toString(),
                quoteMonth))
            monthNumber = 7;
        else if (RegexGlobal.findMatch(QuoteRegex.September.toString(),
                quoteMonth))
            monthNumber = 8;
        else if (RegexGlobal.findMatch(QuoteRegex.October.toString(),
                quoteMonth))
            monthNumber = 9;
        else if (RegexGlobal.findMatch(QuoteRegex.November.toString(),
                quoteMonth))
            monthNumber = 10;
        else if (RegexGlobal.findMatch(QuoteRegex.December.toString(),
                quoteMonth))
            monthNumber = 11;

        // scrub message of period token and period info
        quote.setTempProcessedQuote(quote.getTempProcessedQuote()
                .replaceFirst(quoteMonth, ""));

        // The filler and the spaces are removed only after the month, each at its first occurrence
        // in the message.
        quote.setTempProcessedQuote(quote.getTempProcessedQuote()
                .replaceFirst(
                        QuoteRegex.GarbageEmbeddedInFinancialPeriod
                                .toString(), ""));

        quote.setTempProcessedQuote(quote.getTempProcessedQuote()
                .replaceFirst(QuoteRegex.ZeroManySpace.toString(),
                        ""));

        // handle the year naming
        int yearNumber = handleQuoteYear(RegexGlobal.retrieveFirstMatch(
                quoteMsg, QuoteRegex.OneToFourDigitNumber.toString()));

        quote.setTempProcessedQuote(quote.getTempProcessedQuote()
                .replaceFirst(QuoteRegex.OneToFourDigitNumber.toString(),
                        ""));

        // The start date is the first day of the parsed month. The end date is that month's last
        // day, so "Mar 08" runs from March 1 to March 31.
        getWhichLeg(quote).setOptionContractStartDate(
                new GregorianCalendar(yearNumber, monthNumber, 1));
        getWhichLeg(quote).setOptionContractEndDate(
                new GregorianCalendar(yearNumber, monthNumber,
                        getWhichLeg(quote).getOptionContractStartDate()
                                .getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    protected String defineSyntaxToken() {
        return "(" + QuoteRegex.ThreeLetterMonthWithYear + ")";
    }
}
