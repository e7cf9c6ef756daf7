/*
 * Handles an iron-fly marker for the selected leg. When the working text starts with the FlyIron
 * pattern, the leg's strategy becomes IFLY. Either way, the first FlyIron match is then removed
 * from the working text.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * An I-Fly for A Leg
 * @see AbstractLegToken
 */
public class FlyIronForALegToken extends AbstractLegToken {

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#parseSemanticTokenHelper(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.parser.kernel.FinalizationPolicy)
	 */
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String targetMsg = quote.getTempProcessedQuote();

		// The anchored test means a marker found later in the text is still removed but sets no
		// strategy.
		if (RegexGlobal.findMatch(targetMsg, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.FlyIron.toString())) {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.IFLY.toString());
		}

		quote.setTempProcessedQuote(targetMsg.replaceFirst(this.getSyntaxToken(), ""));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#defineSyntaxToken()
	 */
	@Override
	protected String defineSyntaxToken() {
		return QuoteRegex.FlyIron.toString();
	}

}
