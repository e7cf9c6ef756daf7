package com.ralrero.parser.context;

import com.ralrero.web.pbc.PbcPricingModel;

import java.util.HashMap;

/**
 * The parser context handed out by the controller web server.
 */
public interface IParserContext {

	/**
	 * Keyword = regex of its nicknames.
	 */
	HashMap<String, String> retrieveNicknameRegexForQuote();

	/**
	 * Looks up one pricing model by code, without the copy that the map method makes.
	 */
	PbcPricingModel retrievePbcPricingModel(String code);

	/**
	 * A copy of the pricing models, keyed by code.
	 */
	HashMap<String, PbcPricingModel> retrievePbcPricingModelMap();

	/**
	 * The scaling rules of a pricing model keyed by the text of their ScalingTargetValue; null
	 * when the model has none.
	 */
	HashMap<String, ParserScalingRule> retrieveParserScalingRuleMap(String sqCode);
}
