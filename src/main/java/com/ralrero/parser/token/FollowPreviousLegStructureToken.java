package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lets the second leg follow the structure of the first leg.<br/>
 * Super-class: AbstractLegToken.<br/>
 * TemplateMethod Pattern.
 * 
 * 
 */
class FollowPreviousLegStructureToken extends AbstractLegToken {

    /** A logger object to redirect the msg. */
    private final static Logger logger = Logger
	    .getLogger(FollowPreviousLegStructureToken.class.getName());

    /**
     * {@inheritDoc}
     * 
     * When this token belongs to the second leg (leg index 1), the option strategy of the
     * first leg is copied to it.
     */
    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	// Only the token placed on the second leg copies anything; on any other leg index this method
	// leaves the quote unchanged.
	if (getLegIndex() == 1) {
	    try {
		quote.getOptionStrategyLegs().get(1).setOptionStrategy(
			quote.getOptionStrategyLegs().get(0).getOptionStrategy());
	    } catch (Exception e) {
		// A quote with fewer than two legs makes the list lookup throw; the failure is logged and
		// parsing goes on with the second leg untouched.
		logger.log(Level.SEVERE, e.getMessage(), e);
	    }
	}
    }

    @Override
    protected String defineSyntaxToken() {
	// The empty syntax token means this token consumes no text from the quote message.
	return "";
    }
}
