/*
 * Exposes the ordered quote processors that a builder has registered.
 */
package com.ralrero.parser.processor;

import java.util.ArrayList;

public interface IStructureProcessorBuilder {

	public ArrayList<QuoteProcessor> getQuoteProcessors();

}
