/*
 * Trims the working text when a Space pattern is matched.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

class SingleSpaceToken extends SpaceToken {

    @Override
    protected String defineSyntaxToken() {
        return QuoteRegex.Space.toString();
    }

}
