package com.ralrero.storage.controller.value;

/**
 * Scaling rules: when a scaling rule applies, against its threshold.
 */
public enum ScalingComparatorValue {
	LARGER_THAN,
	LESS_THAN,
	NOT_LARGER_THAN,
	NOT_LESS_THAN,
	EQUAL_TO,
	/**
	 * Returned for null and for any text that is not a constant name. The match is on the name, so
	 * "not_less_than" works but "not less than" does not.
	 */
	UNKNOWN;

	/**
	 * Looks a value up by its text, ignoring case; UNKNOWN otherwise.
	 */
	public static ScalingComparatorValue convertEnumValueToType(String value) {
		for (ScalingComparatorValue item : values()) {
			if (item.name().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return UNKNOWN;
	}
}
