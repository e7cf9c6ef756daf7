/*
 * Sets a leg's strategy to call or put from the call-or-put keyword at the head of the pending
 * text, then strips the keyword.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

class CallPutForALegToken extends AbstractLegToken {

	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String targetMsg = quote.getTempProcessedQuote();
		// Any match of the combined pattern that does not match the call pattern at the start is
		// recorded as a put.
		if (RegexGlobal.findMatch(targetMsg, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.Call.toString())) {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.CALL.toString());
		} else {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.PUT.toString());
		}

		quote.setTempProcessedQuote(targetMsg.replaceFirst(this.getSyntaxToken(), ""));
	}

	@Override
	protected String defineSyntaxToken() {
		return QuoteRegex.CallOrPut.toString();
	}
}
