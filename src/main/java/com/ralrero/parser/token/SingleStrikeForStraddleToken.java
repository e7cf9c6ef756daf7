package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Parse and set the strike for both strikes of a straddle leg. Must follow the
 * following conventions for an option leg: 1) "735". 2) "747.00" 3) only double
 * 
 */

public class SingleStrikeForStraddleToken extends AbstractLegToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        IPbsysQuoteLeg leg = getWhichLeg(quote);

        String targetMsg = quote.getTempProcessedQuote();
        
        // The value is parsed once and written to both strike slots.
        double strike = DataGlobal.convertToDouble(
                RegexGlobal.retrieveFirstMatch(targetMsg, getSyntaxToken()));

        // For a straddle both strikes are the same. For "735" strikes[0] and strikes[1] both
        // become 735.0.
        leg.getOptionStrikes()[0] = strike;
        leg.getOptionStrikes()[1] = strike;
        
        // scrub current message for further parsing
        quote.setTempProcessedQuote(targetMsg.replaceFirst(getSyntaxToken(),
                ""));
    }

    @Override
    protected String defineSyntaxToken() {
        return QuoteRegex.FloatNumberOrIntegerNumber.toString();
    }
}
