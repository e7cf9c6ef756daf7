package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Retrieve four strikes without Call Put info for one leg.<br/>
 * Templated Method Pattern.<br/>
 * Sample: +.28-.66-.94-.17 Q1 10<br/>
 * The four strikes may be delimited by spaces (.28 .66 .94 .17) or by the strikes divider.<br/>
 * Super-class: MultipleStrikesWithoutCPForALegToken.<br/>
 * 
 */
public class FourStrikesWithoutCPForALegToken extends
	MultipleStrikesWithoutCPForALegToken {

    /**
     * {@inheritDoc}
     * 
     * Four numbers separated by one or more spaces.
     */
    @Override
    String getStrikeBySpaceDividerSyntaxToken() {
	// Four numbers with one or more spaces between them, for example ".28 .66 .94 .17", grouped so
	// the whole run is one match.
	String syntaxToken = "("
		+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
		+ QuoteRegex.OneManySpace.toString()
		+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
		+ QuoteRegex.OneManySpace.toString()
		+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
		+ QuoteRegex.OneManySpace.toString()
		+ QuoteRegex.FloatNumberOrIntegerNumber.toString() + ")";
	return syntaxToken;
    }

    /**
     * {@inheritDoc}
     * 
     * Four numbers separated by the strikes divider.
     */
    @Override
    String getStrikeByStrikeDividerSyntaxToken() {
	// Four numbers joined by the strikes divider, with optional spaces on either side of each
	// divider, for example "+.28-.66-.94-.17".
	String syntaxToken = "("
		+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
		+ QuoteRegex.ZeroManySpace.toString()
		+ QuoteRegex.StrikesDivider.toString()
		+ QuoteRegex.ZeroManySpace.toString()
		+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
		+ QuoteRegex.ZeroManySpace.toString()
		+ QuoteRegex.StrikesDivider.toString()
		+ QuoteRegex.ZeroManySpace.toString()
		+ QuoteRegex.FloatNumberOrIntegerNumber.toString()
		+ QuoteRegex.ZeroManySpace.toString()
		+ QuoteRegex.StrikesDivider.toString()
		+ QuoteRegex.ZeroManySpace.toString()
		+ QuoteRegex.FloatNumberOrIntegerNumber.toString() + ")";
	return syntaxToken;
    }
}
