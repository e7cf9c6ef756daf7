package com.ralrero.parser;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.pbc.runtime.IPbcRuntime;

import java.util.ArrayList;

/**
 * The quote parser, as made by PointBoxParserFactory.
 */
public interface IPointBoxParser {

	/**
	 * Loads the forward curve of each pricing model of the context from the curve folder.
	 */
	void initializePointBoxPricingSettings(IPbcRuntime runtime, String ownerUnqiueName, String curveFolder);

	/**
	 * The runtime holding the settings, pricing models and policies the parsers read.
	 */
	IPointBoxParserRuntime getPointBoxParserRuntime();

	/**
	 * Prints, for each message, the processors of the knowledge base that match it.
	 */
	void testQuoteKnowledgeBase(ArrayList<String> msgList, boolean sort);

	/**
	 * Takes the whole list at once; nothing is returned.
	 */
	void parseQuoteMessages(ArrayList<IPbsysOptionQuote> quotes);

	void parseQuoteMessage(IPbsysOptionQuote quoteMessage);
}
