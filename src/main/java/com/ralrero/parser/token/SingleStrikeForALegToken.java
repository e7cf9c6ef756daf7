package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Parse set the strike for a single leg of a quote. Must follow the following
 * conventions for an option leg: 1) "735". 2) "747.00" 3) only double
 * 
 */

class SingleStrikeForALegToken extends AbstractLegToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        IPbsysQuoteLeg leg = getWhichLeg(quote);

        String targetMsg = quote.getTempProcessedQuote();

        // The strike goes only to index 0. For "747.00" it becomes 747.0.
        leg.getOptionStrikes()[0] = DataGlobal.convertToDouble(RegexGlobal
                .retrieveFirstMatch(targetMsg, getSyntaxToken()));

        // scrub current message for further parsing
        quote.setTempProcessedQuote(targetMsg.replaceFirst(getSyntaxToken(),
                ""));
    }

    @Override
    protected String defineSyntaxToken() {
        // The same regex both extracts the strike and removes it, so both steps act on the same
        // first match.
        return QuoteRegex.FloatNumberOrIntegerNumber.toString();
    }
}
