package com.ralrero.parser.context;

/**
 * A scaling rule: when a value compares with the threshold as the comparator says, the operator
 * applies the factor to it.
 */
public class ParserScalingRule {

	/**
	 * All fields are final and set once in the constructor, so a rule never changes after
	 * creation.
	 */
	private final String scalingComparator;
	private final double scalingThreshold;
	private final String scalingOperator;
	private final double scalingFactor;

	/**
	 * Comparator and operator are kept as the text given; this class does not check them.
	 */
	public ParserScalingRule(String scalingComparator, double scalingThreshold, String scalingOperator, double scalingFactor) {
		this.scalingComparator = scalingComparator;
		this.scalingThreshold = scalingThreshold;
		this.scalingOperator = scalingOperator;
		this.scalingFactor = scalingFactor;
	}

	public String getScalingComparator() {
		return scalingComparator;
	}

	public double getScalingThreshold() {
		return scalingThreshold;
	}

	public String getScalingOperator() {
		return scalingOperator;
	}

	public double getScalingFactor() {
		return scalingFactor;
	}
}
