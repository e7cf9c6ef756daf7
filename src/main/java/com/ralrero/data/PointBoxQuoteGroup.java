package com.ralrero.data;

/**
 * The group of a pricing model; it picks the parsers a quote goes through.
 */
public enum PointBoxQuoteGroup {
	NGAS,
	CRUDE,
	UNKNOWN;

	/**
	 * Looks a group up by its text, ignoring case; UNKNOWN (parsed as natural gas) otherwise.
	 */
	public static PointBoxQuoteGroup convertEnumValueToType(String value) {
		// Only names match, so null or unmatched text gives UNKNOWN.
		for (PointBoxQuoteGroup group : values()) {
			if (group.name().equalsIgnoreCase(value)) {
				return group;
			}
		}
		return UNKNOWN;
	}
}
