package com.ralrero.parser.kernel;

import com.ralrero.gateway.data.IPbsysOptionQuote;

import java.util.ArrayList;

/**
 * Parses a quote with a knowledge base of quote processors.
 */
public interface IQuoteIntelligentParser {

	/**
	 * True when a processor parsed the quote; otherwise the quote is reset.
	 */
	boolean parseQuote(IPbsysOptionQuote quote);

	/**
	 * Prints the matching processors of each message; sort orders that report.
	 */
	void testQuoteKnowledgeBase(ArrayList<String> msgList, boolean sort);
}
