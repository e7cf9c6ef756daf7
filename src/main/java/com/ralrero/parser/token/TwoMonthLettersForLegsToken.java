/*
 * Reads a period matched by TwoFMLettersPeriod from the quote's working text and gives the first
 * two legs identical start and end dates. The first and second OneFMLetterPeriod matches become
 * the start and end, each converted by quoteDate with the quote's pricing model, and the matched
 * text is then removed.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

// Example:
//  31.5c-0.001/ Sep x 50*oct-sep baq 43/ 46
//-------------------------
class TwoMonthLettersForLegsToken extends FinancialPeriodToken {
    
    //-------------------------
    // Class methods
    //-------------------------    
    @Override
    protected String defineSyntaxToken () {
        return QuoteRegex.TwoFMLettersPeriod.toString();
    } 
    
    //-------------------------
    // Abstract Token methods
    //-------------------------        
    @Override
    protected void parseSemanticTokenHelper ( IPbsysOptionQuote quote, 
                                              FinalizationPolicy policy) {
        String quoteMsg = quote.getTempProcessedQuote();
        IPbsysQuoteLeg leg1 = quote.getOptionStrategyLegs().get( 0 );
        // Requires the quote to already hold at least two legs, since both index 0 and index 1 are
        // read.
        IPbsysQuoteLeg leg2 = quote.getOptionStrategyLegs().get( 1 );
        
       
        String periodHint = RegexGlobal.retrieveFirstMatch( quoteMsg, getSyntaxToken() );
        String start = RegexGlobal.retrieveFirstMatch( periodHint, QuoteRegex.OneFMLetterPeriod.toString() );
        // The first month text is removed before searching again so that the next match is the end
        // month; replaceFirst treats start as a regex.
        String end = RegexGlobal.retrieveFirstMatch( periodHint.replaceFirst( start, "" ), QuoteRegex.OneFMLetterPeriod.toString() );
        GregorianCalendar startDate = quoteDate( start, quote.getPbcPricingModel() );
        GregorianCalendar endDate = quoteDate( end, quote.getPbcPricingModel() );
        // The end date is pinned to day 1 and moved one year later if it falls before the start;
        // for oct-sep in the same year, Sep precedes Oct, so the end becomes Sep of the next year.
        endDate.set( Calendar.DAY_OF_MONTH, 1 );
        if ( endDate.before( startDate )) {
            endDate.add( Calendar.YEAR, 1 );
        }            
        leg1.setOptionContractStartDate( startDate );
        leg1.setOptionContractEndDate( endDate );
        leg2.setOptionContractStartDate( startDate );
        leg2.setOptionContractEndDate( endDate );
        quote.setTempProcessedQuote( quoteMsg.replaceFirst( getSyntaxToken(), "" ) );
    }        
  
}
