package com.ralrero.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Product codes a quote message may start with; the value is the code as brokers write it.
 */
public enum PointBoxQuoteCode {
	NG("NG"),
	HH("HH"),
	NN("NN"),
	LN("LN"),
	/**
	 * A Java name cannot start with a digit, so these names carry a leading underscore. The value
	 * keeps the code as brokers write it: "6I" is found by value, not by name.
	 */
	_6I("6I"),
	_6J("6J"),
	_4D("4D"),
	E7("E7"),
	IA("IA"),
	IB("IB"),
	IC("IC"),
	IM("IM"),
	IZ("IZ"),
	CL("CL"),
	LO("LO"),
	BZ("BZ"),
	BB("BB"),
	AO("AO"),
	BA("BA"),
	CO("CO"),
	OS("OS"),
	PML("PML"),
	UNKNOWN("UNKNOWN");

	private final String value;

	PointBoxQuoteCode(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	/**
	 * Looks a code up by its enum name, ignoring case; UNKNOWN otherwise.
	 */
	public static PointBoxQuoteCode convertEnumNameToType(String name) {
		for (PointBoxQuoteCode code : values()) {
			if (code.name().equalsIgnoreCase(name)) {
				return code;
			}
		}
		// A null name matches no constant and also gives UNKNOWN.
		return UNKNOWN;
	}

	/**
	 * Looks a code up by its value, ignoring case; UNKNOWN otherwise.
	 */
	public static PointBoxQuoteCode convertEnumValueToType(String value) {
		for (PointBoxQuoteCode code : values()) {
			if (code.value.equalsIgnoreCase(value)) {
				return code;
			}
		}
		return UNKNOWN;
	}

	/**
	 * The values come in declaration order.
	 */
	public static List<String> getEnumValueList(boolean includeUnknown) {
		List<String> result = new ArrayList<String>();
		for (PointBoxQuoteCode code : values()) {
			if (includeUnknown || code != UNKNOWN) {
				result.add(code.value);
			}
		}
		return result;
	}
}
