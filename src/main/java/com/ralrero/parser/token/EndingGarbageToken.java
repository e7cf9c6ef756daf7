/*
 * Recognizes trailing phrases at the end of a quote that carry no price or period data. Its
 * semantic handler is empty, so the token itself changes neither the quote nor the policy. The
 * pattern is one alternation of fixed phrases, each allowing surrounding spaces.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;

/**
 * @see AbstractQuoteToken
 */
class EndingGarbageToken extends AbstractQuoteToken {

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#parseSemanticTokenHelper(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.parser.kernel.FinalizationPolicy)
	 */
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {

	}

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#defineSyntaxToken()
	 */
	@Override
	protected String defineSyntaxToken() {
		// alternatives of trailing phrases that carry no quote data, anchored at the end of the line
		String syntaxToken = "((";
		// A single letter in parentheses, such as "(b)", optionally padded by spaces.
		syntaxToken = syntaxToken + "(( )*[\\(][a-zA-Z][\\)]( )*)";
		// A single parenthesized letter followed by points, digits and optional letters.
		syntaxToken = syntaxToken + "|(( )*[\\(][a-zA-Z][\\)]( )*(\\.)+( )*[0-9]+( )*[a-zA-Z]*( )*)";
		// A paper-offering or paper-looking remark, optionally led by points.
		syntaxToken = syntaxToken + "|(( )*(\\.)*(paper)( )((looking)|(look)|(offering)|(offer))( )*)";
		syntaxToken = syntaxToken + "|(( )*(for)( )+(the)( )+((2)|(two))( )+(option)(s)*)";
		syntaxToken = syntaxToken + "|(( )*(local)(s)*( )*((mkt)|(market))*)";
		syntaxToken = syntaxToken + "|(( )*(paper)( )*(bid)(ding)*)";
		// A bid over a given number of delta, such as "bid over 25 delta".
		syntaxToken = syntaxToken + "|(( )*(bid)( )+(over)( )+[0-9]+( )+(delta))";
		syntaxToken = syntaxToken + "|(( )*(live))";
		// A bid-for phrase ending in "j", optionally preceded by "live" and "the".
		syntaxToken = syntaxToken + "|(( )*(live)*( )+(bid)( )+(for)( )*((the )*j))";
		syntaxToken = syntaxToken + "|(( )*(live)( )+(size)( )+(up))";
		syntaxToken = syntaxToken + "|(( )*(now))";
		syntaxToken = syntaxToken + "|(( )*(for the two))";
		// Any run of letters in parentheses, which also covers the single-letter case above.
		syntaxToken = syntaxToken + "|(( )*(\\([a-zA-Z]+\\)))";
		// The closing $ anchors the whole alternation, so a phrase matches only when it ends the
		// text.
		syntaxToken = syntaxToken + ")$)";

		return syntaxToken;
	}

}
