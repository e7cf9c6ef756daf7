package com.ralrero.gateway.data;

import com.ralrero.storage.constant.GatewayServerType;
import com.ralrero.web.pbc.PbcPricingModel;

/**
 * Makes the instant messages and quotes the parsers work on.
 */
public class PbconsoleQuoteFactory {

	/**
	 * The implementing classes are package-private. Code outside this package can create these
	 * objects only through this factory.
	 */
	public static IPbsysInstantMessage createPbsysInstantMessageInstance(GatewayServerType imServerType) {
		return new PbsysInstantMessage(imServerType);
	}

	/**
	 * A new quote with two empty legs.
	 */
	public static IPbsysOptionQuote createPbsysOptionQuoteInstance(PbcPricingModel pbcPricingModel) {
		return new PbsysOptionQuote(pbcPricingModel);
	}

	public static IStructuredOptionQuote createStructuredOptionQuoteInstance(PbcPricingModel pbcPricingModel) {
		return new StructuredOptionQuote(pbcPricingModel);
	}
}
