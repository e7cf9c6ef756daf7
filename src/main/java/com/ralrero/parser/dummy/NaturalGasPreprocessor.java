/*
 * Preprocessor that adds nothing to the universal one and only passes the runtime up.
 */
package com.ralrero.parser.dummy;

import com.ralrero.parser.IPointBoxParserRuntime;

class NaturalGasPreprocessor extends UniversalPreprocessor {

	NaturalGasPreprocessor(IPointBoxParserRuntime kernel) {
		super(kernel);
	}
}
