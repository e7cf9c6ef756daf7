/*
 * A trade token whose syntax is the TradeValue pattern alone, without the ValueTrade order.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

class TradeValueToken extends TradeToken {

    @Override
    protected String defineSyntaxToken () {        
        return QuoteRegex.TradeValue.toString();        
    }
    
}
