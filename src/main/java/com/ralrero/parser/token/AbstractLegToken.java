/*
 * Adds a leg index to a quote token so that leg-specific tokens can reach the one leg of a
 * multi-leg quote that they write to.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;

abstract class AbstractLegToken extends AbstractQuoteToken implements ILegToken {

	private int legIndex;

	@Override
	public int getLegIndex() {
		return this.legIndex;
	}

	@Override
	public void setLegIndex(int legIndex) {
		this.legIndex = legIndex;
	}

	protected IPbsysQuoteLeg getWhichLeg(IPbsysOptionQuote quote) {

		if (quote == null)
			return null;

		// The index must be set beforehand and must lie within the leg list; otherwise List.get
		// throws.
		return quote.getOptionStrategyLegs().get(this.legIndex);
	}

}
