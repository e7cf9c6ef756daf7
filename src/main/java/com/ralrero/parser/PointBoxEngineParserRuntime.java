/*
 * Holds one parser engine's settings objects, each created once by the runtime factory in the
 * constructor. The pricing settings are seeded with a copy of the context agent's pricing-model
 * map. The getters return the same instances on every call, so every parser sharing this runtime
 * reads the same settings.
 */
package com.ralrero.parser;

import com.ralrero.parser.context.IParserContextAgent;
import com.ralrero.runtime.IPointBoxParserSettings;
import com.ralrero.runtime.IPointBoxPricerPolicySettings;
import com.ralrero.runtime.IPointBoxPricingEngineSettings;
import com.ralrero.runtime.IPointBoxPricingSettings;
import com.ralrero.runtime.PointBoxServerRuntimeFactory;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.logging.Logger;

class PointBoxEngineParserRuntime implements IPointBoxParserRuntime {
	
	private static final Logger logger = Logger.getLogger(PointBoxEngineParserRuntime.class.getName());
	private final IParserContextAgent contectAgent;
	
	private final IPointBoxParserSettings pointBoxParserSettings;
	
	private final IPointBoxPricingSettings pointBoxPricingSettings;
	private final IPointBoxPricingEngineSettings pricingEngineSettings;
	
	private final IPointBoxPricerPolicySettings pricerPolicySettings;
	
	PointBoxEngineParserRuntime(IParserContextAgent contectAgent) {
		this.contectAgent = contectAgent;
		pointBoxParserSettings = PointBoxServerRuntimeFactory.createPointBoxParserSettingsInstance();
		pointBoxPricingSettings = PointBoxServerRuntimeFactory.createPointBoxServerPricingSettingsInstance(contectAgent.retrievePbcPricingModelMapCopy());
		pricingEngineSettings = PointBoxServerRuntimeFactory.createPointBoxPricingEngineSettingsInstance();
		pricerPolicySettings = PointBoxServerRuntimeFactory.createPointBoxPricerPolicySettingsInstance();
	}
	
	@Override
	public PbcPricingModel getPbcPricingModel(String code) {
		return contectAgent.retrievePbcPricingModel(code);
	}

	@Override
	public IPointBoxParserSettings getPointBoxParserSettings() {
		return pointBoxParserSettings;
	}

	@Override
	public IPointBoxPricingSettings getPointBoxPricingSettings() {
		return pointBoxPricingSettings;
	}

	@Override
	public IPointBoxPricingEngineSettings getPricingEngineSettings() {
		return pricingEngineSettings;
	}

	@Override
	public IPointBoxPricerPolicySettings getPricerPolicySettings() {
		return pricerPolicySettings;
	}

}
