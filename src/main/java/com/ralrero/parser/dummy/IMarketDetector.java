/*
 * Declares the detector contract: matching a quote against earlier quotes, and detecting a quote's
 * option strategy, optionally in demanding mode.
 */
package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;

import java.util.ArrayList;

public interface IMarketDetector {

	public IPbsysOptionQuote checkPriceUpdateSub(IPbsysOptionQuote aQuoteForHelp,
			ArrayList<IPbsysOptionQuote> preQuotes);
	public boolean detectOptionStrategy(final IPbsysOptionQuote targetQuote, boolean demanding);	
}
