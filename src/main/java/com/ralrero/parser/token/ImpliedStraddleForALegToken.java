/*
 * Removes the first match of the zero-or-more-spaces pattern from the working quote text and marks
 * this token's leg as a straddle.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Assume "STRADDLE" option strategy for the leg. <br/>
 * Super-class: AbstractLegToken.<br/>
 * TemplateMethod Pattern.
 * 
 * 
 */
class ImpliedStraddleForALegToken extends AbstractLegToken {
    @Override
    protected String defineSyntaxToken() {
	return QuoteRegex.ZeroManySpace.toString();
    }

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
            final FinalizationPolicy policy) {
        quote.setTempProcessedQuote(quote.getTempProcessedQuote().replaceFirst(getSyntaxToken(), ""));
        // The strategy is set with no condition, so the leg becomes a straddle even when no spaces
        // were present.
        getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.STRDL.toString());
    }
}
