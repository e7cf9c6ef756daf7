/*
 * Consumes the first ZeroMoreTextWithoutNumber match from the quote's working text and discards
 * it, recording nothing else on the quote.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.regex.Pattern;

class ZeroMoreStringsWithoutNumberToken extends AbstractQuoteToken
{
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy)
	{
		String msg = quote.getTempProcessedQuote();
		
		// Quoting the match keeps any regex characters in it from acting as pattern syntax, and an
		// empty match leaves the text unchanged.
		String text = RegexGlobal.retrieveFirstMatch(msg, getSyntaxToken());
		// the matched text is removed literally, not as a pattern
		quote.setTempProcessedQuote( msg.replaceFirst(Pattern.quote(text), "") );
	}

	@Override
	protected String defineSyntaxToken()
	{
		return QuoteRegex.ZeroMoreTextWithoutNumber.toString();
	}
}
