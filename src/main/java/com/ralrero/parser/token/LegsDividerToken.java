/*
 * Deletes the first leg-divider match from the working quote text, so the tokens that run next see
 * the text that follows it; the legs themselves are not changed.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Super-class: AbstractQuoteToken. <br/>
 * Stripping off splitter between multiple legs.
 * 
 * 
 */
class LegsDividerToken extends AbstractQuoteToken {

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	quote.setTempProcessedQuote(quote.getTempProcessedQuote()
		.replaceFirst(getSyntaxToken(), ""));
    }

    @Override
    protected String defineSyntaxToken() {
	return QuoteRegex.LegDivider.toString();
    }
}
