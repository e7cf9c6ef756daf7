package com.ralrero.storage.controller.value;

/**
 * Scaling rules: what a scaling rule changes.
 */
public enum ScalingTargetValue {
	ASK,
	BID,
	CROSS,
	STRIKE,
	/**
	 * Returned for null and for any text that is not a constant name, ignoring case.
	 */
	UNKNOWN;

	/**
	 * Looks a value up by its text, ignoring case; UNKNOWN otherwise.
	 */
	public static ScalingTargetValue convertEnumValueToType(String value) {
		for (ScalingTargetValue item : values()) {
			if (item.name().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return UNKNOWN;
	}
}
