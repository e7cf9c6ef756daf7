/*
 * Gives each parsing agent the runtime it was built with and one QuotePreprocessor made from that
 * runtime. The constructor creates the preprocessor, and subclasses reach it through
 * getQuoteFinalizer().
 */
package com.ralrero.parser.kernel;

import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.parser.agent.IParsingAgent;
import com.ralrero.parser.processor.QuotePreprocessor;

import java.util.logging.Logger;

public abstract class AbstractParsingAgent implements IParsingAgent {

	private static final Logger logger = Logger.getLogger(AbstractParsingAgent.class.getName());
	/**
	 * Kept protected so subclasses can query the same runtime that built the preprocessor.
	 */
	protected IPointBoxParserRuntime runtime;
	private QuotePreprocessor quoteFinalizer;

	public AbstractParsingAgent(IPointBoxParserRuntime runtime) {		
		this.runtime = runtime;
		initializeQuoteFinalizer(runtime);	
	}

	protected QuotePreprocessor getQuoteFinalizer() {
		return quoteFinalizer;
	}

	private void initializeQuoteFinalizer(IPointBoxParserRuntime kernel) {
		if(quoteFinalizer == null) {
			quoteFinalizer = new QuotePreprocessor(kernel);
		}		
	}	
}
