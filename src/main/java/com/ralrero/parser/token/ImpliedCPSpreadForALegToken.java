/*
 * Sets this token's leg to a call spread or a put spread, depending on whether the working quote
 * text begins with the call pattern, and then strips the first call-or-put match from that text.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Determine whether the leg is a call spread or a put spread.
 * 
 * Super-class: AbstractLegToken.
 * 
 */
class ImpliedCPSpreadForALegToken extends AbstractLegToken {

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	String targetMsg = quote.getTempProcessedQuote();
	// Only a call at the very start counts; any other text, including text with a call later on,
	// makes the leg a put spread.
	if (RegexGlobal.findMatch(targetMsg,
		QuoteRegex.StartingPointOfLine.toString()
			+ QuoteRegex.Call.toString())) {
	    getWhichLeg(quote).setOptionStrategy("csprd");
	} else {
	    getWhichLeg(quote).setOptionStrategy("psprd");
	}
	quote.setTempProcessedQuote(targetMsg.replaceFirst(getSyntaxToken(),
		""));
    }

    @Override
    protected String defineSyntaxToken() {
	return QuoteRegex.CallOrPut.toString();
    }
}
