package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;

/**
 * Assume "CALL" option strategy for the leg. <br/>
 * Super-class: AbstractLegToken. <br/>
 * TemplateMethod Pattern.
 * 
 * 
 */
class ImpliedCallForALegToken extends AbstractLegToken {
    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
	    final FinalizationPolicy policy) {
	// The strategy is set without reading or consuming any text from the message.
	getWhichLeg(quote).setOptionStrategy(
		PointBoxQuoteStrategyTerm.CALL.toString());
    }

    @Override
    protected String defineSyntaxToken() {
	// An empty syntax token keeps this token from matching or stripping any text.
	return "";
    }
}
