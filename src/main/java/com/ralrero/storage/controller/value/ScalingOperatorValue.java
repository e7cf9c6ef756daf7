package com.ralrero.storage.controller.value;

/**
 * Scaling rules: how a scaling rule changes a value.
 */
public enum ScalingOperatorValue {
	DIVIDE,
	MULTIPLY,
	ADD,
	SUBSTRACT,
	/**
	 * Returned for null and for any text that is not a constant name, ignoring case.
	 */
	UNKNOWN;

	/**
	 * Looks a value up by its text, ignoring case; UNKNOWN otherwise.
	 */
	public static ScalingOperatorValue convertEnumValueToType(String value) {
		for (ScalingOperatorValue item : values()) {
			if (item.name().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return UNKNOWN;
	}
}
