package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * This class is designed to clean up the quote once the ending pattern is matched.
 * Usually, we put all the other patterns in this regex, so I am cleaning that up here.
 * @see AbstractQuoteToken
 */
class EndingAnyStringsToken extends AbstractQuoteToken {

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#parseSemanticTokenHelper(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.parser.kernel.FinalizationPolicy)
	 */
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {

		// The whole working quote is discarded, so everything left over counts as consumed.
		quote.setTempProcessedQuote("");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#defineSyntaxToken()
	 */
	@Override
	protected String defineSyntaxToken() {
		// This pattern matches anything, including an empty remainder, so the token always
		// applies.
		return QuoteRegex.AnyCharacter.toString() + "*";
	}

}
