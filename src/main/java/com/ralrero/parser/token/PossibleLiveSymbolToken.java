package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * The optional 'live' keyword at the starting of the line; it is deleted and not
 * enforced.
 * 
 * 
 */
class PossibleLiveSymbolToken extends AbstractQuoteToken {

    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
            final FinalizationPolicy policy) {
        String targetMsg = quote.getTempProcessedQuote();
        // The optional "live" only counts, and is only removed, at the start of the line.
        if (RegexGlobal.findMatch(targetMsg, QuoteRegex.StartingPointOfLine.toString()
                + getSyntaxToken())) {
            quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.StartingPointOfLine.toString()
                    + getSyntaxToken(), ""));
        }
    }

    @Override
    protected String defineSyntaxToken() {
        return "(live)?";
    }
}
