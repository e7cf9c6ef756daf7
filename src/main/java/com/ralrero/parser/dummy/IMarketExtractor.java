/*
 * Declares the step that pulls option elements out of a detected quote.
 */
package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;

public interface IMarketExtractor {
	void extractOptionElements(IPbsysOptionQuote targetQuote);
}
