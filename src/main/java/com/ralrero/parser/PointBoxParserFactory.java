/*
 * Exposes the package-private engine parser through IPointBoxParser; each call builds a new parser
 * with its own runtime.
 */
package com.ralrero.parser;

import com.ralrero.parser.context.IParserContextAgent;

import java.util.logging.Logger;

public class PointBoxParserFactory {
	private static final Logger logger = Logger.getLogger(PointBoxParserFactory.class.getName());
	
	public static IPointBoxParser createPointBoxEngineParser(IParserContextAgent contectAgent) {
		return new PointBoxEngineParser(contectAgent);
	}

}
