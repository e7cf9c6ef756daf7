package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

/**
 * One to many continuous space token.
 * 
 * 
 */
class OneManySpaceToken extends SpaceToken {

    @Override
    protected String defineSyntaxToken() {
	// One or more spaces in a row.
	return QuoteRegex.OneManySpace.toString();
    }
}
