/*
 * Supplies the two syntax patterns that MultipleStrikesWithCPForALegToken uses for a pair of
 * strikes, each carrying a call or put letter: one pattern splits the pair by spaces, the other by
 * StrikesDivider.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

/*
 *              for example - 16p/16c or 22.5c/26c
 */
class TwoStrikesWithCPForALegToken extends
		MultipleStrikesWithCPForALegToken {
	@Override
	String getStrikeBySpaceDividerSyntaxToken() {
		// At least one space is required, since no divider marks the gap between the two strikes.
		String syntaxToken = "("
				+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
				+ QuoteRegex.CallOrPut.toString()
				+ QuoteRegex.OneManySpace.toString()
				+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
				+ QuoteRegex.CallOrPut.toString() + ")";
		return syntaxToken;
	}

	@Override
	String getStrikeByStrikeDividerSyntaxToken() {
		// Spaces around the divider are optional.
		String syntaxToken = "("
				+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
				+ QuoteRegex.CallOrPut.toString()
				+ QuoteRegex.ZeroManySpace.toString()
				+ QuoteRegex.StrikesDivider.toString()
				+ QuoteRegex.ZeroManySpace.toString()
				+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
				+ QuoteRegex.CallOrPut.toString() + ")";
		return syntaxToken;
	}
}
