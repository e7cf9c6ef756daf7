package com.ralrero.runtime;

/**
 * Settings of the pricing engine.
 */
public interface IPointBoxPricingEngineSettings {

	/**
	 * The only abstract method, so the factory implements this interface with a lambda.
	 */
	IPointBoxPricerConfig getPricerConfig();
}
