package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * This class is designed to clean up the quote once the ending pattern is matched.
 * @see AbstractQuoteToken
 */
class EndingPointOfLineToken extends AbstractQuoteToken {

	/* (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#parseSemanticTokenHelper(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.parser.kernel.FinalizationPolicy)
	 */
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {

		// Matching the end of the line means nothing is left to parse, so the working quote is
		// cleared.
		quote.setTempProcessedQuote("");

	}

	/* (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#defineSyntaxToken()
	 */
	@Override
	protected String defineSyntaxToken() {
		return QuoteRegex.EndingPointOfLine.toString();
	}

}
