package com.ralrero.runtime;

/**
 * The pricing policies, one for each structure name.
 */
public interface IPointBoxPricerPolicySettings {

	boolean hasPointBoxPricingPolicy(String structure);

	/**
	 * Null when the structure has no policy.
	 */
	PointboxPricingPolicy getPointBoxPricingPolicy(String structure);
}
