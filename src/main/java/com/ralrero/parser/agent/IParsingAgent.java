/*
 * Parses a quote with a true or false outcome, and runs a test over raw message texts whose result
 * is reported separately, sorted on request.
 */
package com.ralrero.parser.agent;

import com.ralrero.gateway.data.IPbsysOptionQuote;

import java.util.ArrayList;

/**
 * A knowledge base of quote processors.
 */
public interface IParsingAgent {

	boolean parse(IPbsysOptionQuote quote);

	void testQuoteKnowledgeBase(ArrayList<String> msgList);

	void reportTestQuoteKnowledgeBaseResult(boolean sort);
}
