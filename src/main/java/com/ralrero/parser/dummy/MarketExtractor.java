/*
 * Base for extractors: it holds the parser runtime and the parser settings, which it reads from
 * that runtime once, at construction.
 */
package com.ralrero.parser.dummy;

import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.runtime.IPointBoxParserSettings;

abstract class MarketExtractor implements IMarketExtractor {
	final IPointBoxParserRuntime kernel;
	final IPointBoxParserSettings parserSettings;

	public MarketExtractor(IPointBoxParserRuntime kernel) {
		this.kernel = kernel;
		parserSettings = kernel.getPointBoxParserSettings();
	}
}
