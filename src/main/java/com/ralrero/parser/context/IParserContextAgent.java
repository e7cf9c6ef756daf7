package com.ralrero.parser.context;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.HashMap;

/**
 * Keeps the parser context and applies it to quotes.
 */
public interface IParserContextAgent {

	/**
	 * Rewrites the nicknames of the quote's message into their keywords.
	 */
	void processNicknamesForKeyword(IPbsysOptionQuote quote);

	/**
	 * Applies the scaling rules of the quote's pricing model to its bid/ask, crosses and strikes.
	 */
	void processScalingRules(IPbsysOptionQuote quote);

	/**
	 * A single lookup by code, with no map copy made.
	 */
	PbcPricingModel retrievePbcPricingModel(String code);

	/**
	 * Entries added to or removed from the returned map do not reach the agent's own map.
	 */
	HashMap<String, PbcPricingModel> retrievePbcPricingModelMapCopy();
}
