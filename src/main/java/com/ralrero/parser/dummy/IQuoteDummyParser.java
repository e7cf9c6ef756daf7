package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;

import java.util.ArrayList;

/**
 * The fallback parser for quotes that no processor of the knowledge base matches.
 */
public interface IQuoteDummyParser {

	/**
	 * Gets no earlier quotes, unlike parseMarketQuoteByHistoricalQuotes.
	 */
	void parseQuote(IPbsysOptionQuote quote);

	/**
	 * The earlier quote that a price update refers to, updated; null when there is none.
	 */
	IPbsysOptionQuote parseMarketQuoteByHistoricalQuotes(IPbsysOptionQuote quoteForHelp, ArrayList<IPbsysOptionQuote> preQuotes);
}
