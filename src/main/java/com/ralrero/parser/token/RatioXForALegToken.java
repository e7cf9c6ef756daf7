package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Parse the X:1 leg ratio for a leg.
 * 
 * i.e. 2x1, 10x1, 5x1
 * 
 * 
 */
class RatioXForALegToken extends AbstractLegToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        String targetMsg = quote.getTempProcessedQuote();

        // Only the first ratio slot is set, from the first OneManyRatioNumber match. For "2x1"
        // that slot is expected to become 2.0, and the remaining slots keep their values.
        IPbsysQuoteLeg leg = getWhichLeg(quote);

        // the first ratio number becomes the ratio of the first strike
        leg.getOptionRatios()[0] = DataGlobal.convertToDouble(RegexGlobal
                .retrieveFirstMatch(targetMsg,
                        QuoteRegex.OneManyRatioNumber.toString()));

        // scrub current message for further parsing
        targetMsg = targetMsg.replaceFirst(getSyntaxToken(),
                "");
        // The scrubbed message is written back so that later tokens do not parse this ratio again.
        quote.setTempProcessedQuote(targetMsg);
    }

    @Override
    protected String defineSyntaxToken() {
        return QuoteRegex.DigitXRatio.toString();
    }

}
