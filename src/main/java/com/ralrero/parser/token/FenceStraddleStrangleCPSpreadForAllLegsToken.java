/*
 * Writes a parsed strategy structure, in its string form, as the option strategy of every leg in
 * the quote. A null structure or an empty leg list leaves everything unchanged. Each leg receives
 * the same string, so per-leg strategies set earlier are overwritten.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;

import java.util.ArrayList;

/**
 * A Fence for All Legs
 * @see AbstractFenceStraddleStrangleCPSpreadToken
 */
public class FenceStraddleStrangleCPSpreadForAllLegsToken extends AbstractFenceStraddleStrangleCPSpreadToken {

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractFenceStraddleStrangleCPSpreadToken#handleQuoteStructure(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.data.PointBoxQuoteStrategyTerm)
	 */
	@Override
	void handleQuoteStructure(IPbsysOptionQuote quote, PointBoxQuoteStrategyTerm structure) {
		if (structure != null) {
			ArrayList<IPbsysQuoteLeg> legs = quote.getOptionStrategyLegs();
			for (int i = 0; i < legs.size(); i++) {
				legs.get(i).setOptionStrategy(structure.toString());
			}
		}
	}

}
