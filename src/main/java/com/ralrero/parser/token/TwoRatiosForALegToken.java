/*
 * Defines the syntax of a two-number ratio joined by RatioDivider, which the inherited
 * MultipleRatiosForALegToken logic parses.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

class TwoRatiosForALegToken extends MultipleRatiosForALegToken
{
	@Override
	protected String defineSyntaxToken()
	{
		// Parentheses around the ratio are optional and may repeat.
		String syntaxToken = "(" 
				+ "[\\(]*" + QuoteRegex.ZeroManySpace
				+ QuoteRegex.FloatNumberOrIntegerNumber + QuoteRegex.ZeroManySpace 
				+ QuoteRegex.RatioDivider + QuoteRegex.ZeroManySpace 
				+ QuoteRegex.FloatNumberOrIntegerNumber + QuoteRegex.ZeroManySpace
				+ "[\\)]*"
				+ ")";
		return syntaxToken;
	}
}
