package com.ralrero.gateway.data;

/**
 * Whether a quote leg carries a cross price.
 */
public enum PbsysQuoteLegCrossStatus {
	/**
	 * Only two states; there is no value for an unknown cross.
	 */
	Yes,
	No
}
