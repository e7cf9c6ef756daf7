/*
 * Removes the first StrikesDivider match from the working text and trims the result. The syntax
 * token accepts either a divider or a plain space, so this token also fits strikes that are
 * separated only by spaces.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Remove a strikes divider if it exists.
 * 
 * i.e. 98/ 90
 * 
 *
 */
class StrikeDividerToken extends AbstractQuoteToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        String tempQuoteMsg = quote.getTempProcessedQuote().replaceFirst(
                QuoteRegex.StrikesDivider.toString(),
                "");

        // Trimming drops the spaces that were next to the removed divider, e.g. "98/ 90" becomes
        // "98 90" and then stays free of edge spaces.
        quote.setTempProcessedQuote(tempQuoteMsg.trim());
    }

    @Override
    protected String defineSyntaxToken() {
        return "(" + QuoteRegex.StrikesDivider.toString() + "|"
                + QuoteRegex.Space.toString() + ")";
    }
}
