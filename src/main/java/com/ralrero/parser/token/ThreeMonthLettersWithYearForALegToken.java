/*
 * Reads a three-letter month word and a year for one leg, then stores the first and last day of
 * that month as the leg's contract dates. The month word is mapped to a Calendar constant through
 * a chain of month patterns. The month word, any GarbageEmbeddedInFinancialPeriod text, a
 * ZeroManySpace match and the year digits are then each removed with their own replaceFirst, in
 * that order. The year comes from handleQuoteYear applied to a number found in the text as it was
 * before any scrubbing.
 */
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

        // A null quote is ignored, and no text or dates are changed.
        if (quote == null)
            return;

        // quoteMsg keeps the unscrubbed text, and the year lookup further down reads from it
        // rather than from the partly scrubbed value.
        String quoteMsg = quote.getTempProcessedQuote();
        String quoteMonth = RegexGlobal.retrieveFirstMatch(quoteMsg,
                QuoteRegex.ThreeLetterMonth.toString());
        // January is the fallback when none of the month patterns match the word.
        int monthNumber = Calendar.JANUARY;

        // map month to constant
        if (RegexGlobal
                .findMatch(QuoteRegex.January.toString(), quoteMonth))
            monthNumber = Calendar.JANUARY;
        else if (RegexGlobal.findMatch(
                QuoteRegex.February.toString(), quoteMonth))
            monthNumber = Calendar.FEBRUARY;
        else if (RegexGlobal.findMatch(QuoteRegex.March.toString(),
                quoteMonth))
            monthNumber = Calendar.MARCH;
        else if (RegexGlobal.findMatch(QuoteRegex.April.toString(),
                quoteMonth))
            monthNumber = Calendar.APRIL;
        else if (RegexGlobal.findMatch(QuoteRegex.May.toString(),
                quoteMonth))
            monthNumber = Calendar.MAY;
        else if (RegexGlobal
                .findMatch(QuoteRegex.June.toString(), quoteMonth))
            monthNumber = Calendar.JUNE;
        else if (RegexGlobal
                .findMatch(QuoteRegex.July.toString(), quoteMonth))
            monthNumber = Calendar.JULY;
        else if (RegexGlobal.findMatch(QuoteRegex.August.toString(),
                quoteMonth))
            monthNumber = Calendar.AUGUST;
        else if (RegexGlobal.findMatch(QuoteRegex.September.toString(),
                quoteMonth))
            monthNumber = Calendar.SEPTEMBER;
        else if (RegexGlobal.findMatch(QuoteRegex.October.toString(),
                quoteMonth))
            monthNumber = Calendar.OCTOBER;
        else if (RegexGlobal.findMatch(QuoteRegex.November.toString(),
                quoteMonth))
            monthNumber = Calendar.NOVEMBER;
        else if (RegexGlobal.findMatch(QuoteRegex.December.toString(),
                quoteMonth))
            monthNumber = Calendar.DECEMBER;

        // scrub message of period token and period info
        quote.setTempProcessedQuote(quote.getTempProcessedQuote()
                .replaceFirst(quoteMonth, ""));

        // This removes the filler that may sit between the month and the year, so that the year
        // digits come next in the text.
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

        // Calendar months are zero-based, e.g. MARCH is 2, so new GregorianCalendar(2008, MARCH,
        // 1) is 1 March 2008.
        getWhichLeg(quote).setOptionContractStartDate(
                new GregorianCalendar(yearNumber, monthNumber, 1));
        // The last day is read back from the start date just stored on the leg, e.g. 30 for April,
        // or 29 for February 2008.
        getWhichLeg(quote).setOptionContractEndDate(
                new GregorianCalendar(yearNumber, monthNumber,
                        getWhichLeg(quote).getOptionContractStartDate()
                                .getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    protected String defineSyntaxToken() {
        // The group holds the combined month-and-year pattern that selects this token, while
        // parsing uses separate month and year patterns.
        return "(" + QuoteRegex.ThreeLetterMonthWithYear + ")";
    }
}
