/*
 * Writes a parsed strategy structure, in its string form, as the option strategy of the selected
 * leg only. A null structure leaves the leg unchanged.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;

/**
 * A Fence for A Leg
 * @see AbstractFenceStraddleStrangleCPSpreadToken
 */
class FenceStraddleStrangleCPSpreadForALegToken extends AbstractFenceStraddleStrangleCPSpreadToken {

	/* 
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractFenceStraddleStrangleCPSpreadToken#handleQuoteStructure(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.data.PointBoxQuoteStrategyTerm)
	 */
	@Override
	void handleQuoteStructure(IPbsysOptionQuote quote, PointBoxQuoteStrategyTerm structure) {
		if (structure != null) {
			this.getWhichLeg(quote).setOptionStrategy(structure.toString());
		}
	}

}
