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

	String[] strikes;
	// The space-divided form ("80C 69C 100P") is split on its spaces; each strike is read up to
	// its call or put letter.
	if (strikesMsg.matches(getStrikeBySpaceDividerSyntaxToken())) {
	    strikes = strikesMsg.split(QuoteRegex.OneManySpace.toString());
	} else {
	    // White space is squeezed out before the call or put letters are removed, so
	    // "13.25C & 11.75C" becomes "13.25&11.75".
	    strikesMsg = RegexGlobal.squeezeOutWhiteSpaces(strikesMsg);
	    strikesMsg = strikesMsg
		    .replaceAll(QuoteRegex.CallOrPut.toString(), "");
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
	// The divider form is tried first, then the space-divided form.
	String syntaxToken = "(" + getStrikeByStrikeDividerSyntaxToken() + "|"
		+ getStrikeBySpaceDividerSyntaxToken() + ")";
	return syntaxToken;
    }
}
