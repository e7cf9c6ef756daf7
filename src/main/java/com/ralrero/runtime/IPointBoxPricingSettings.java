package com.ralrero.runtime;

import com.ralrero.pbc.runtime.IPbcRuntime;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.HashMap;

/**
 * The pricing environment: a forward curve for each pricing model.
 */
public interface IPointBoxPricingSettings {

	/**
	 * Never null: a model without a loaded curve gets a curve with no data.
	 */
	IPointBoxForwardCurve getPointBoxForwardCurve(PbcPricingModel pricingModel);

	/**
	 * Loads the curve of each pricing model from its file in the curve folder.
	 */
	void initializePricingEnvironmentCurveSettings(IPbcRuntime runtime, String ownerUniqueName, String curveFolder,
			HashMap<String, PbcPricingModel> pricingModels);
}
