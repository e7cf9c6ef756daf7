package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Retrieve several strikes without Call Put info for one leg. Example: +.28-.66-.94-.17 Q1 13.
 * The strikes may be delimited by spaces (.28 .66 .94 .17) or by the strikes divider. This token
 * converts the Strings to double values. Super-class: AbstractLegToken.
 * 
 * 
 */
abstract class MultipleStrikesWithoutCPForALegToken extends AbstractLegToken {

    /**
     * {@inheritDoc} Retrieve strikes without CP info for one leg.<br/>
     * TemplateMethod Pattern.
     */
    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	IPbsysQuoteLeg leg = getWhichLeg(quote);
	String targetMsg = quote.getTempProcessedQuote();

	// retrieve the substring, clean up and trim white spaces.
	String strikesMsg = RegexGlobal.retrieveFirstMatch(targetMsg,
		getSyntaxToken());

	// White space is cleaned up and trimmed before the space check so that splitting on a single
	// space gives no empty entries.
	strikesMsg = RegexGlobal.cleanupWhiteSpace(strikesMsg);
	strikesMsg = strikesMsg.trim();

	String[] strikes;
	// Space-divided strikes such as ".28 .66 .94 .17" split on " "; anything else splits on the
	// strikes divider.
	if (strikesMsg.matches(getStrikeBySpaceDividerSyntaxToken())) {
	    strikes = strikesMsg.split(" ");
	} else {
	    strikes = strikesMsg.split(QuoteRegex.StrikesDivider.toString());
	}

	// Assign strikes to the desired leg.
	for (int i = 0; i < strikes.length && i < leg.getOptionStrikes().length; i++) {
	    leg.getOptionStrikes()[i] = DataGlobal.convertToDouble(strikes[i]);
	}
	// The matched strikes are removed once, after storing them, so later tokens see the rest of
	// the message.
	targetMsg = targetMsg.replaceFirst(getSyntaxToken(), "");
	quote.setTempProcessedQuote(targetMsg);
    }	

    /**
     * A strategy pattern.
     * 
     * @return String holding the syntax token of strike by space divider.
     */
    abstract String getStrikeBySpaceDividerSyntaxToken();

    /**
     * Strategy Pattern.
     * 
     * @return String holding the syntax token of strike by strikes divider.
     */
    abstract String getStrikeByStrikeDividerSyntaxToken();

    @Override
    protected String defineSyntaxToken() {
	// The divider form is tried before the space form, so a divider-joined run is taken whole.
	String syntaxToken = "(" + getStrikeByStrikeDividerSyntaxToken() + "|"
		+ getStrikeBySpaceDividerSyntaxToken() + ")";
	return syntaxToken;
    }
}
