/*
 * Reads the quote code from the working quote text, turns it into a pricing model stored on the
 * quote, and then removes the code from the text.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.ParsingRegex;
import com.ralrero.parser.kernel.QuoteIntelligentParser;

/**
 * <p>PointBox quote code.</p>
 * Retrieves the pricing model from the quote code and strips the code off.<br/>
 * Super-class: AbstractQuoteToken.
 * 
 * 
 */
class PointBoxQuoteCodeToken extends AbstractQuoteToken {

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote, 
    		final FinalizationPolicy policy) {
	
    	// A null quote is left alone.
    	if (quote == null) {
    		return;
    	}
    	
    	String targetMsg = quote.getTempProcessedQuote();
    	// The model is read before the code is stripped, because the match has to come from the
    	// text that still holds the code.
    	quote.setPbcPricingModel(QuoteIntelligentParser.retrievePbcPricingModel(
    			RegexGlobal.retrieveFirstMatch(targetMsg, getSyntaxToken())));    		
    	quote.setTempProcessedQuote(targetMsg.replaceFirst(getSyntaxToken(), ""));
    }

	@Override
	protected String defineSyntaxToken() {
		return ParsingRegex.getPointBoxQuoteCodeToken();
	}
}
