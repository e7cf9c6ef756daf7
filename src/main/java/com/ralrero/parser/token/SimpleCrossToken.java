/*
 * Gives leg-level subclasses the SimpleCrossField pattern as their syntax token.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

abstract class SimpleCrossToken extends AbstractLegToken {

    @Override
    protected String defineSyntaxToken() {
        return QuoteRegex.SimpleCrossField.toString();
    }
}
