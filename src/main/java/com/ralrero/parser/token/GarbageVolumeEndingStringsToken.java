/*
 * Deletes one volume hint, such as "10x", "10xs" or "paper sells 10x", from the working quote
 * text, and leaves the text unchanged when no hint is found.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;

/**
 * Stripping off volume hints. <br/>
 * Super-class: AbstractQuoteToken. Examples: 10x, 10xs, paper sells 10x etc.
 * 
 * 
 */
class GarbageVolumeEndingStringsToken extends AbstractQuoteToken {
    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	if (RegexGlobal.findMatch(quote.getTempProcessedQuote(),
		getSyntaxToken())) {
	    quote.setTempProcessedQuote(quote.getTempProcessedQuote()
		    .replaceFirst(getSyntaxToken(), ""));
	}
    }

    @Override
    protected String defineSyntaxToken() {
	// The "paper sells" form is the first alternative, so in "paper sells 10x" the whole phrase is
	// removed, not just "10x".
	return "(((paper)( )(sells)( )([0-9]+)([xX])([sS])*)|(([0-9]+)([xX])([sS])*))";
    }
}
