package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

//-------------------------
// Two month letters for a single leg, optionally separated by embedded garbage
//
// Example: "CSE 13 Mar /Apr-24C"
//
//-------------------------
class TwoMonthLettersForALegToken extends FinancialPeriodToken {
    
    //-------------------------
    // Class methods
    //-------------------------    
    @Override
    protected String defineSyntaxToken () {
        
        // First month letter, then optional embedded garbage, then the second month letter.
        String syntaxToken = QuoteRegex.OneFMLetterPeriod.toString();
        syntaxToken = syntaxToken + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString();
        syntaxToken = syntaxToken + QuoteRegex.OneFMLetterPeriod.toString();
        return syntaxToken;
    } 
    
    //-------------------------
    // Abstract Token methods
    //-------------------------        
    @Override
    protected void parseSemanticTokenHelper ( IPbsysOptionQuote quote, 
                                              FinalizationPolicy policy) {
        String targetMsg = quote.getTempProcessedQuote();
    
        // The whole span is captured first, so the months are searched for only within it.
        String financialPeriod = RegexGlobal.retrieveFirstMatch( targetMsg, getSyntaxToken() );
        
        // The first month found in the span is taken as the start month.
        String startingMonth = RegexGlobal.retrieveFirstMatch( financialPeriod, QuoteRegex.OneFMLetterPeriod.toString() );
        GregorianCalendar startDate = quoteDate( startingMonth, quote.getPbcPricingModel() );                

        // Reset financialPeriod for end month
        financialPeriod = financialPeriod.replaceFirst( QuoteRegex.OneFMLetterPeriod.toString(), "");

        // Strip garbage between the two months
        if ( RegexGlobal.findMatch( financialPeriod, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString() ) ) {
            // Only garbage anchored at the start of what remains is stripped. This leaves the
            // second month as the next match.
            financialPeriod = financialPeriod.replaceFirst( QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString(), 
                                                            "");
        }
        
        // The end month is taken from what remains after removing the start month and the leading
        // garbage.
        String endingMonth = RegexGlobal.retrieveFirstMatch( financialPeriod, QuoteRegex.OneFMLetterPeriod.toString() );
        GregorianCalendar endDate = quoteDate( endingMonth, quote.getPbcPricingModel() );
        
        // Pin both dates to the current year
        int year = new GregorianCalendar().get( Calendar.YEAR);
        // Both years are overwritten with the current year, so any year that quoteDate derived is
        // discarded.
        startDate.set(Calendar.YEAR, year);
        endDate.set(Calendar.YEAR, year);
 
        // Move the end date into next year if it is not after the start date
        if ( !endDate.after( startDate ) ) {
            // An end month that is equal to or earlier than the start moves into the next year.
            // For example, Nov/Feb becomes Nov this year to Feb next year, and Mar/Mar becomes a
            // span of one year.
            endDate.set(Calendar.YEAR, year+1);
        }
        
        // Set them up
        // -------------------
        getWhichLeg(quote).setOptionContractStartDate(startDate);
        // The leg is looked up separately for each setter.
        getWhichLeg(quote).setOptionContractEndDate(endDate);
        // Only the first match of the syntax is removed from the message.
        quote.setTempProcessedQuote( targetMsg.replaceFirst( getSyntaxToken(), "" ) );
        
    }        
}
