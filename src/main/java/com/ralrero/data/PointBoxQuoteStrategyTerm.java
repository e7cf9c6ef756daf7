package com.ralrero.data;

/**
 * Option structures of a quote leg; the value is the structure name a leg holds.
 */
public enum PointBoxQuoteStrategyTerm {
	CALL("call"),
	PUT("put"),
	CSPRD("csprd"),
	PSPRD("psprd"),
	CFLY("call butterfly"),
	PFLY("put butterfly"),
	IFLY("iron butterfly"),
	CTREE("call tree"),
	PTREE("put tree"),
	CCNDR("call condor"),
	PCNDR("put condor"),
	ICNDR("iron condor"),
	FENCE("fence"),
	STRDL("straddle"),
	STRNGL("strangle"),
	CONV("conversion"),
	UNKNOWN("");

	private final String value;

	PointBoxQuoteStrategyTerm(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	/**
	 * Looks a structure up by its value or its enum name, ignoring case; UNKNOWN otherwise.
	 */
	public static PointBoxQuoteStrategyTerm convertEnumValueToType(String value) {
		for (PointBoxQuoteStrategyTerm term : values()) {
			// A value or a name both match: "CFLY" and "call butterfly" both give CFLY. The first
			// match in declaration order wins.
			if (term.value.equalsIgnoreCase(value) || term.name().equalsIgnoreCase(value)) {
				return term;
			}
		}
		return UNKNOWN;
	}

	/**
	 * The quote structure of what a parser wrote into a leg; text of no known structure is
	 * returned as it is.
	 */
	public static String convertParserStructureIntoQuoteStructure(String parserStructure) {
		PointBoxQuoteStrategyTerm term = convertEnumValueToType(parserStructure);
		// For example, "cfly" becomes "call butterfly", while "xyz" comes back as "xyz". Null
		// comes back as null.
		return UNKNOWN.equals(term) ? parserStructure : term.toString();
	}
}
