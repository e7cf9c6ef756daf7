package com.ralrero.web.pbc;

/**
 * A pricing model of the controller: the quote code it serves and the group of that code.
 */
public class PbcPricingModel {

	/**
	 * Forward curves are stored and looked up by this code, and the curve file is named after it.
	 */
	private final String sqCode;
	private final String sqGroup;

	public PbcPricingModel(String sqCode, String sqGroup) {
		this.sqCode = sqCode;
		this.sqGroup = sqGroup;
	}

	public String getSqCode() {
		return sqCode;
	}

	public String getSqGroup() {
		return sqGroup;
	}
}
