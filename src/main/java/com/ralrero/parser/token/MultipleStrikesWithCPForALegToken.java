package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Retrieve strikes with CP info for one leg. <br/>
 * Super-class: AbstractLegToken.<br/>
 * Example: 13.25C & 11.75C.
 * 
 * 
 */
abstract class MultipleStrikesWithCPForALegToken extends AbstractLegToken {

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	IPbsysQuoteLeg leg = getWhichLeg(quote);
	String targetMsg = quote.getTempProcessedQuote();

	// retrieve the substring and remove "CP" info.
	String strikesMsg = RegexGlobal.retrieveFirstMatch(targetMsg,
		getSyntaxToken());
	// White space is squeezed out before the call or put letters are removed, so "13.25C & 11.75C"
	// becomes "13.25&11.75".
	strikesMsg = RegexGlobal.squeezeOutWhiteSpaces(strikesMsg);
	strikesMsg = strikesMsg
		.replaceAll(QuoteRegex.CallOrPut.toString(), "");

	String[] strikes;
	// Since spaces were squeezed out just above, the space-divided form seldom matches here and
	// the divider split is the usual path.
	if (strikesMsg.matches(getStrikeBySpaceDividerSyntaxToken())) {
	    strikes = strikesMsg.split(" ");
	} else {
	    strikes = strikesMsg.split(QuoteRegex.StrikesDivider.toString());
	}

	// Strikes beyond the leg's strike slots are ignored; fewer strikes leave the remaining slots
	// unchanged.
	for (int i = 0; i < strikes.length && i < leg.getOptionStrikes().length; i++) {
	    leg.getOptionStrikes()[i] = DataGlobal.convertToDouble(strikes[i]);
	}

	targetMsg = targetMsg.replaceFirst(getSyntaxToken(), "");
	quote.setTempProcessedQuote(targetMsg);
    }

    /**
     * Strike could be separated by space. Strategy Pattern.
     * 
     * @return A String object.
     */
    abstract String getStrikeBySpaceDividerSyntaxToken();

    /**
     * Strategy pattern. Defined as abstract method.
     * 
     * @return The String object describe the regular expression of by dash divider strike.
     */
    abstract String getStrikeByStrikeDividerSyntaxToken();

    @Override
    protected String defineSyntaxToken() {
	// Both alternatives are the divider form, so the space-divided form is never part of what is
	// matched or removed.
	String syntaxToken = "(" + getStrikeByStrikeDividerSyntaxToken() + "|"
		+ getStrikeByStrikeDividerSyntaxToken() + ")";
	return syntaxToken;
    }
}
