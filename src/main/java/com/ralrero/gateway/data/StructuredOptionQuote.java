/*
 * A package-private option quote built on a pricing model that also carries one settable flag
 * marking it a structured-message quote.
 */
package com.ralrero.gateway.data;

import com.ralrero.web.pbc.PbcPricingModel;

class StructuredOptionQuote extends PbsysOptionQuote implements IStructuredOptionQuote {

	/**
	 * False until the setter is called.
	 */
	private boolean structuredMessageQuote;

	StructuredOptionQuote(PbcPricingModel pbcPricingModel) {
		super(pbcPricingModel);
	}

	@Override
	public boolean isStructuredMessageQuote() {
		return structuredMessageQuote;
	}

	@Override
	public void setStructuredMessageQuote(boolean structuredMessageQuote) {
		this.structuredMessageQuote = structuredMessageQuote;
	}
}
