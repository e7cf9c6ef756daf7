package com.ralrero.runtime;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;

/**
 * The pricing policy of a structure: a quote can be priced when the first leg, and the second one
 * too for a VS, three-way, four-way or roll quote, has a contract start date and the strikes the
 * structure needs.
 */
public class PointboxPricingPolicy {

	private final int requiredStrikes;

	PointboxPricingPolicy(int requiredStrikes) {
		this.requiredStrikes = requiredStrikes;
	}

	public boolean isSufficientForPricing(IPbsysOptionQuote quote) {
		// Two-leg structures need both legs checked; all others need only the first.
		boolean twoLegs = quote.getOptionStrategyToken().contains("VS") || quote.isThreeWays() || quote.isFourWays()
				|| quote.isRoll();
		for (int i = 0; i < (twoLegs ? 2 : 1); i++) {
			IPbsysQuoteLeg leg = quote.getOptionStrategyLegs().get(i);
			if (leg.getOptionContractStartDate() == null) {
				return false;
			}
			for (int k = 0; k < requiredStrikes; k++) {
				// A strike of 0 counts as missing. A policy of 2 checks strikes 0 and 1 of each
				// checked leg.
				if (leg.getOptionStrikes(k) == 0.0) {
					return false;
				}
			}
		}
		return true;
	}
}
