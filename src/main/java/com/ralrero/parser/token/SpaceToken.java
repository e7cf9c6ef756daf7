/*
 * Base for whitespace tokens: parsing only trims leading and trailing whitespace from the quote's
 * working text, and each subclass supplies the pattern that selects it.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;

abstract class SpaceToken  extends AbstractQuoteToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {

        // trim leading and trailing spaces
        quote.setTempProcessedQuote(quote.getTempProcessedQuote().trim());
    }

}
