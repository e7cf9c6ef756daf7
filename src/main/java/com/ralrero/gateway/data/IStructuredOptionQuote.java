package com.ralrero.gateway.data;

/**
 * An option quote built from a structured SIM message.
 */
public interface IStructuredOptionQuote extends IPbsysOptionQuote {

	boolean isStructuredMessageQuote();

	void setStructuredMessageQuote(boolean structuredMessageQuote);

	/**
	 * These read the means that the setters in IPbsysOptionQuote write.
	 */
	double getMeanF01();

	double getMeanF02();
}
