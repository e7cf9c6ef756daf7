/*
 * Removes the first stretch of the working quote text that matches the shared garbage pattern; the
 * helper reads the temp processed quote, deletes one match and writes the shorter text back.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Super-class: AbstractQuoteToken. <br/>
 * Stripping the first garbage match off the quote message.
 * 
 * 
 */
class GarbageToken extends AbstractQuoteToken {
    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	// A null quote is ignored and nothing is touched.
	if (quote == null) {
	    return;
	}
	String targetMsg = quote.getTempProcessedQuote();
	quote.setTempProcessedQuote(targetMsg.replaceFirst(getSyntaxToken(), ""));
    }

    @Override
    protected String defineSyntaxToken() {
	return QuoteRegex.Garbage.toString();
    }
}
