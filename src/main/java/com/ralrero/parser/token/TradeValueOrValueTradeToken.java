/*
 * The syntax token accepts either the TradeValue or the ValueTrade pattern, as one group.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

class TradeValueOrValueTradeToken extends TradeToken {

    @Override
    protected String defineSyntaxToken () {
        
        return "(" + QuoteRegex.TradeValue + "|" + QuoteRegex.ValueTrade + ")";
    }
    
}
