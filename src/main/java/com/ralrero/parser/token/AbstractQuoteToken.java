/*
 * Base of every quote token. It builds the token's regex once, lazily, and calls the subclass's
 * parsing step only when the quote's pending text begins with that regex. Subclasses supply the
 * regex and the parsing step; the runtime is only held for callers.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

abstract class AbstractQuoteToken implements IQuoteToken {

	private IPointBoxParserRuntime runtime;
	/**
	 * Cached by getSyntaxToken; null means the regex has not been built yet.
	 */
	private String syntaxToken = null;

	public AbstractQuoteToken() {
		this.runtime = null;
	}

	@Override
	public IPointBoxParserRuntime getRuntime() {
		return this.runtime;
	}

	@Override
	public void setRuntime(IPointBoxParserRuntime runtime) {
		this.runtime = runtime;
	}

	@Override
	public String getSyntaxToken() {
		if (syntaxToken == null) {
			syntaxToken = defineSyntaxToken();
		}
		return syntaxToken;
	}

	@Override
	public void parseSemanticToken(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		// Helpers assume that their token sits at the front of the text, so a quote whose text
		// does not start with it is left untouched.
		if ((RegexGlobal.findMatch(quote.getTempProcessedQuote(), QuoteRegex.StartingPointOfLine + getSyntaxToken()))) {
			parseSemanticTokenHelper(quote, policy);
		}
	}

	protected abstract void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy);

	protected abstract String defineSyntaxToken();

}
