/*
 * Space token whose syntax pattern is QuoteRegex.Space; all other behaviour is inherited from
 * SpaceToken.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

/**
 * One continuous space module.
 * 
 * 
 */
class OneSpaceToken extends SpaceToken {

    @Override
    protected String defineSyntaxToken() {
	return QuoteRegex.Space.toString();
    }
}
