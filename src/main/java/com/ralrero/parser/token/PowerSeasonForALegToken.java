/*
 * Sets this token's leg start and end dates from a quarter or season phrase in the working quote
 * text, then strips the first season-pattern match. A quarter hint, if found, takes precedence:
 * quoteQuarter gives the start and the end is the last day of the month two months later.
 * Otherwise a year and a season name are read from the first season match, and quotePowerSeason
 * gives the start. In both cases the forward curve is picked by the pricing model already on the
 * quote.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Retrieve seasonal quote information.<br/>
 * Super-class: FinancialPeriodToken.<br/>
 * TemplateMethod Pattern.
 * 
 * 
 */
class PowerSeasonForALegToken extends FinancialPeriodToken {

    private PowerSeasonForALegToken() {}

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
            final FinalizationPolicy policy) {
        String quoteMsg = quote.getTempProcessedQuote();

        GregorianCalendar startDate;
        GregorianCalendar endDate;
        if (RegexGlobal.findMatch(quoteMsg, QuoteRegex.QuarterPeriod.toString())) {

            // The quarter text has its white space squeezed out before it is passed to
            // quoteQuarter.
            String periodHint = RegexGlobal.squeezeOutWhiteSpaces(RegexGlobal.retrieveFirstMatch(quoteMsg, QuoteRegex.QuarterPeriod.toString()));

            startDate = quoteQuarter(getRuntime().getPointBoxPricingSettings().getPointBoxForwardCurve(quote.getPbcPricingModel()), periodHint);
            // For a quarter starting in April the end month is June, whose first day gives 30
            // days, so the end is 30 June; a month past December rolls into the next year because
            // GregorianCalendar is lenient by default.
            GregorianCalendar endMonthFirstDay = new GregorianCalendar(startDate.get(Calendar.YEAR),
                    startDate.get(Calendar.MONTH) + 2, 1);
            endDate = new GregorianCalendar(startDate.get(Calendar.YEAR),
                    startDate.get(Calendar.MONTH) + 2, endMonthFirstDay.getActualMaximum(Calendar.DAY_OF_MONTH)); 
        } else {
            // Both stay 0 when no year or season name is found; 0 is also the value of
            // GregorianCalendar.JANUARY.
            int theYear = 0;
            int startMonth = 0;

            String theSeason = RegexGlobal.retrieveFirstMatch(quoteMsg, getSyntaxToken());
            // A four-digit year is tried before a two-digit one, so a full year is used when both
            // could match.
            if (RegexGlobal.findMatch(theSeason, QuoteRegex.PowerFourDigitsYearPeriod.toString())) {
                theYear = DataGlobal.convertToInteger(RegexGlobal.retrieveFirstMatch(
                        theSeason,
                        QuoteRegex.PowerFourDigitsYearPeriod.toString()));
            } else if (RegexGlobal.findMatch(theSeason,
                    QuoteRegex.TwoFinancialYearDigits.toString())) {
                theYear = DataGlobal.convertToInteger(RegexGlobal.retrieveFirstMatch(
                        theSeason,
                        QuoteRegex.TwoFinancialYearDigits.toString()));
            }

            // Only winter, spring and summer are recognised, starting in January, March and July;
            // the season text is cut down to the season word before it is passed on.
            if (RegexGlobal.findMatch(theSeason, QuoteRegex.Winter.toString())) {
                theSeason = RegexGlobal.retrieveFirstMatch(theSeason, QuoteRegex.Winter.toString());
                startMonth = GregorianCalendar.JANUARY;
            } else if (RegexGlobal.findMatch(theSeason, QuoteRegex.Spring.toString())) {
                theSeason = RegexGlobal.retrieveFirstMatch(theSeason, QuoteRegex.Spring.toString());
                startMonth = GregorianCalendar.MARCH;
            } else if (RegexGlobal.findMatch(theSeason, QuoteRegex.Summer.toString())) {
                theSeason = RegexGlobal.retrieveFirstMatch(theSeason, QuoteRegex.Summer.toString());
                startMonth = GregorianCalendar.JULY;
            }
            
            startDate = quotePowerSeason(getRuntime().getPointBoxPricingSettings().getPointBoxForwardCurve(quote.getPbcPricingModel()), theSeason, theYear, startMonth);
            // The end month is startMonth + 1, so winter ends in February, spring in April and
            // summer in August; for summer the first day of August gives 31 days, so the end is 31
            // August.
            GregorianCalendar endMonthFirstDay = new GregorianCalendar(startDate.get(Calendar.YEAR), startMonth + 1, 1);
            // The end year comes from endMonthFirstDay, which takes the year of the computed start
            // date, not theYear read from the text.
            endDate = new GregorianCalendar(endMonthFirstDay.get(Calendar.YEAR), startMonth + 1, endMonthFirstDay.getActualMaximum(Calendar.DAY_OF_MONTH)); 
        }

        getWhichLeg(quote).setOptionContractStartDate(startDate);
        getWhichLeg(quote).setOptionContractEndDate(endDate);

        // In both branches the text removed is the first match of the season pattern.
        quote.setTempProcessedQuote(quoteMsg.replaceFirst(getSyntaxToken(), ""));
    }

    @Override
    protected String defineSyntaxToken() {
        return QuoteRegex.PowerSeasonPeriod.toString();
    }
}
