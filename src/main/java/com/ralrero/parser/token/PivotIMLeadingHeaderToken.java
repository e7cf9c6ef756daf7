/*
 * Deletes the pivot leading-header blocks from the working quote text.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Striping off the header block inside information from pivot. <br/>
 * Super-class: AbstractQuoteToken.
 * 
 * 
 */
class PivotIMLeadingHeaderToken extends AbstractQuoteToken {

    @Override
    protected String defineSyntaxToken() {
	return QuoteRegex.PivotIMLeadingHeader.toString();
    }

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	// replaceAll is used rather than replaceFirst, so every header match is removed in one pass,
	// not just the first.
	quote.setTempProcessedQuote(quote.getTempProcessedQuote().replaceAll(
		getSyntaxToken(), ""));
    }
}
