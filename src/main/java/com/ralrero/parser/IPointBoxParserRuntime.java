package com.ralrero.parser;

import com.ralrero.runtime.IPointBoxParserSettings;
import com.ralrero.runtime.IPointBoxPricerPolicySettings;
import com.ralrero.runtime.IPointBoxPricingEngineSettings;
import com.ralrero.runtime.IPointBoxPricingSettings;
import com.ralrero.web.pbc.PbcPricingModel;

/**
 * What the parsers read while they run: pricing models, settings, curves and pricing policies.
 */
public interface IPointBoxParserRuntime {

	/**
	 * Looks up one pricing model by its code.
	 */
	PbcPricingModel getPbcPricingModel(String code);

	IPointBoxParserSettings getPointBoxParserSettings();

	IPointBoxPricingSettings getPointBoxPricingSettings();

	IPointBoxPricingEngineSettings getPricingEngineSettings();

	/**
	 * The pricing policies, kept apart from the pricing and engine settings.
	 */
	IPointBoxPricerPolicySettings getPricerPolicySettings();
}
