/*
 * Collects the quote processors a concrete builder defines. The constructor stores the runtime and
 * then calls initializeQuoteProcessors, where a subclass registers processors through
 * addQuoteProcessor. That call runs before the subclass's own field initializers, but the
 * processors list here is already set up. Each processor's id is the builder's simple class name
 * plus the function name.
 */
package com.ralrero.parser.processor;

import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.parser.token.IQuoteToken;

import java.util.ArrayList;

public abstract class AbstractStructureProcessorBuilder implements IStructureProcessorBuilder {
	protected IPointBoxParserRuntime runtime;
	protected final ArrayList<QuoteProcessor> processors = new ArrayList<QuoteProcessor>();

	public AbstractStructureProcessorBuilder(IPointBoxParserRuntime runtime) {
		this.runtime = runtime;
		initializeQuoteProcessors();
	}

	@Override
	public ArrayList<QuoteProcessor> getQuoteProcessors() {
		return processors;
	}

	protected abstract void initializeQuoteProcessors();

	protected QuoteProcessor createNewQuoteProcessor(String functionName) {
		// The id is built from the topic and function name, so a builder class FooBuilder
		// registering "call" yields "[FooBuilder call]". Registering the same function name twice
		// in one builder class gives a duplicate id, and the QuoteProcessor constructor logs a
		// warning for it.
		return new QuoteProcessor("[" + getProcessorTopic() + " " + functionName + "]");
	}

	/**
	 * Adds a processor made of the tokens, in their order.
	 */
	protected void addQuoteProcessor(String functionName, IQuoteToken... tokens) {
		QuoteProcessor processor = createNewQuoteProcessor(functionName);
		for (IQuoteToken token : tokens) {
			processor.appendQuoteToken(token);
		}
		processors.add(processor);
	}

	protected String getProcessorTopic() {
		return getClass().getSimpleName();
	}
}
