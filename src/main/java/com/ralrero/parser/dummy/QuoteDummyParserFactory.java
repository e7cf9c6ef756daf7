/*
 * Lazily builds one shared quote parser. The runtime passed on the first call is the one it keeps,
 * and later runtimes are ignored.
 */
package com.ralrero.parser.dummy;

import com.ralrero.parser.IPointBoxParserRuntime;

import java.util.logging.Logger;

public class QuoteDummyParserFactory {

	private static final Logger logger = Logger.getLogger(QuoteDummyParserFactory.class
			.getName());
	private static IQuoteDummyParser parser = null;

	public static IQuoteDummyParser getQuoteDummyParserSingleton(
			IPointBoxParserRuntime runtime) {
		if (parser == null) {
			parser = new QuoteDummyParser(runtime);
		}
		return parser;
	}

}
