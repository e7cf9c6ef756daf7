/*
 * Builds one pricing policy per structure name from the pricing-policies entries, reading each
 * value as the number of strikes needed. A value that is not an integer throws
 * NumberFormatException while the settings are made.
 */
package com.ralrero.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * The pricing policies of the settings resource: structure name = number of strikes it needs.
 */
class PointBoxPricerPolicySettings implements IPointBoxPricerPolicySettings {

	private final HashMap<String, PointboxPricingPolicy> policies = new HashMap<String, PointboxPricingPolicy>();

	PointBoxPricerPolicySettings(HashMap<String, String> requiredStrikes) {
		for (Map.Entry<String, String> policy : requiredStrikes.entrySet()) {
			policies.put(policy.getKey(), new PointboxPricingPolicy(Integer.parseInt(policy.getValue())));
		}
	}

	@Override
	public boolean hasPointBoxPricingPolicy(String structure) {
		return policies.containsKey(structure);
	}

	@Override
	public PointboxPricingPolicy getPointBoxPricingPolicy(String structure) {
		// Gives null for a structure without a policy, so call hasPointBoxPricingPolicy first.
		return policies.get(structure);
	}
}
