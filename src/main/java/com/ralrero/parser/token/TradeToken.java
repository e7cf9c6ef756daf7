/*
 * Base for tokens that carry a trade price. parseSemanticTokenHelper stores a number from the
 * working text as the quote's trade price, then removes the first match of the subclass's syntax
 * token so later tokens do not see it.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

abstract class TradeToken extends  AbstractQuoteToken {
   
    //-------------------------
    // IQuoteToken methods
    //-------------------------    
    @Override
    protected void parseSemanticTokenHelper( IPbsysOptionQuote quote, 
                                             FinalizationPolicy policy) {
        String targetMsg = quote.getTempProcessedQuote();
        
        // Takes the first integer or float found anywhere in the working text, not only inside the
        // syntax-token match.
        String lastTrade = RegexGlobal.retrieveFirstMatch( targetMsg, 
                                                            QuoteRegex.FloatNumberOrIntegerNumber.toString() );
        quote.setTradePrice( DataGlobal.convertToDouble( lastTrade ) );

        quote.setTempProcessedQuote( targetMsg.replaceFirst( getSyntaxToken(), "" ) );
    }    
            
    
}
