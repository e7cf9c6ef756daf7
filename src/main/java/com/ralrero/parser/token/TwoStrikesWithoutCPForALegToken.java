/*
 * Supplies the two syntax patterns that MultipleStrikesWithoutCPForALegToken uses for a bare pair
 * of strikes, split either by spaces or by StrikesDivider.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

/*
 *              for example - 490/510 or 490 510
 */
class TwoStrikesWithoutCPForALegToken extends MultipleStrikesWithoutCPForALegToken 
{
	@Override
	String getStrikeBySpaceDividerSyntaxToken() 
	{
		// At least one space is required because no divider marks where the first strike ends.
		String syntaxToken = "(" 
				+ QuoteRegex.FloatNumberOrIntegerNumber.toString() + QuoteRegex.OneManySpace.toString() 
				+ QuoteRegex.FloatNumberOrIntegerNumber.toString() 
				+ ")";
		return syntaxToken;
	}

	@Override
	String getStrikeByStrikeDividerSyntaxToken() 
	{
		String syntaxToken = "(" 
				+ QuoteRegex.FloatNumberOrIntegerNumber.toString() + QuoteRegex.ZeroManySpace.toString()
				+ QuoteRegex.StrikesDivider.toString() + QuoteRegex.ZeroManySpace.toString() 
				+ QuoteRegex.FloatNumberOrIntegerNumber.toString() 
				+ ")";
		return syntaxToken;
	}
}
