/*
 * Reads a range of the form month day hyphen month day, for example "Nov 15-Feb 10". It sets a
 * leg's contract start and end dates in the current year and rolls the end into the next year when
 * it would fall before the start. The month comes from the first three letters of each side, and
 * the day comes from the rest.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarMMMDDForALegToken extends FinancialPeriodToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
        String quoteMsg = quote.getTempProcessedQuote();

        // The guard in parseSemanticToken has already ensured that this first match sits at the
        // start of the text.
        String tokenField = RegexGlobal.retrieveFirstMatch(quoteMsg, this.getSyntaxToken());
        String[] dateArray = tokenField.split(QuoteRegex.Hyphen.toString());

        // Any other split count leaves the leg's dates unset, but the matched text is still
        // stripped below.
        if (dateArray.length == 2) {
            // retrieve current DateTime
            GregorianCalendar today = new GregorianCalendar();
            int year = today.get(Calendar.YEAR);

            int sM = this.parseMonthIndex(dateArray[0]);
            int sD = this.parseDayNumber(dateArray[0]);
            int eM = this.parseMonthIndex(dateArray[1]);
            int eD = this.parseDayNumber(dateArray[1]);

            // GregorianCalendar is lenient by default, so an out-of-range day rolls over; for
            // example, Jan 40 becomes Feb 9.
            GregorianCalendar s = new GregorianCalendar(year, sM, sD);
            GregorianCalendar e = new GregorianCalendar(year, eM, eD);

            // "Nov 15-Feb 10" gives a start of Nov 15 and an end of Feb 10 in the same year. The
            // end is before the start, so it moves to Feb 10 of the next year.
            if (e.before(s)) {
                e.add(Calendar.YEAR, 1);
            }

            this.getWhichLeg(quote).setOptionContractStartDate(s);
            this.getWhichLeg(quote).setOptionContractEndDate(e);
        }

        // The matched range text is used as the pattern, which removes that exact range from the
        // pending text.
        quote.setTempProcessedQuote(quoteMsg.replaceFirst(tokenField, ""));
    }

    @Override
    protected String defineSyntaxToken() {
        return ("((" + QuoteRegex.MonthSymbol.toString() + QuoteRegex.ZeroManySpace.toString()
                + QuoteRegex.OneToFourDigitNumber.toString() + ")" + QuoteRegex.Hyphen.toString() + "("
                + QuoteRegex.MonthSymbol.toString() + QuoteRegex.ZeroManySpace.toString()
                + QuoteRegex.OneToFourDigitNumber.toString() + "))");
    }

    private int parseMonthIndex(String token) {
        // Assumes that the first three characters are the month. The parentheses are added so that
        // the text can be compared with the month constants' text, ignoring case.
        String m = token.substring(0, 3);
        m = "(" + m + ")";

        if (QuoteRegex.January.toString().equalsIgnoreCase(m)) {
            return Calendar.JANUARY;
        }

        if (QuoteRegex.February.toString().equalsIgnoreCase(m)) {
            return Calendar.FEBRUARY;
        }

        if (QuoteRegex.March.toString().equalsIgnoreCase(m)) {
            return Calendar.MARCH;
        }

        if (QuoteRegex.April.toString().equalsIgnoreCase(m)) {
            return Calendar.APRIL;
        }

        if (QuoteRegex.May.toString().equalsIgnoreCase(m)) {
            return Calendar.MAY;
        }

        if (QuoteRegex.June.toString().equalsIgnoreCase(m)) {
            return Calendar.JUNE;
        }

        if (QuoteRegex.July.toString().equalsIgnoreCase(m)) {
            return Calendar.JULY;
        }

        if (QuoteRegex.August.toString().equalsIgnoreCase(m)) {
            return Calendar.AUGUST;
        }

        if (QuoteRegex.September.toString().equalsIgnoreCase(m)) {
            return Calendar.SEPTEMBER;
        }

        if (QuoteRegex.October.toString().equalsIgnoreCase(m)) {
            return Calendar.OCTOBER;
        }

        if (QuoteRegex.November.toString().equalsIgnoreCase(m)) {
            return Calendar.NOVEMBER;
        }

        if (QuoteRegex.December.toString().equalsIgnoreCase(m)) {
            return Calendar.DECEMBER;
        }

        // Any three letters that equal no month constant fall back to January.
        return Calendar.JANUARY;
    }

    private int parseDayNumber(String token) {
        // Everything after the three month letters, including any spaces the regex allows between
        // month and number, is passed to convertToInteger.
        return DataGlobal.convertToInteger(token.substring(3));
    }
}
