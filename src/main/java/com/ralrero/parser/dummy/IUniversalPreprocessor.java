/*
 * Declares the filtering step run on a quote before strategy detection.
 */
package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;

public interface IUniversalPreprocessor {
	void filter(IPbsysOptionQuote targetQuote);
}
