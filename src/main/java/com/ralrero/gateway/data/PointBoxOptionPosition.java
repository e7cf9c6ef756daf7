package com.ralrero.gateway.data;

/**
 * The side of an option in a structure.
 */
public enum PointBoxOptionPosition {
	/**
	 * Only two sides: an option in a structure is bought (Long) or sold (Short).
	 */
	Long,
	Short
}
