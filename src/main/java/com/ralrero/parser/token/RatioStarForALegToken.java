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
 * i.e. 2*1, 10*1, 5*1
 * 
 */
class RatioStarForALegToken extends AbstractLegToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        // A null quote is ignored and nothing is changed.
        if (quote == null)
            return;

        String targetMsg = quote.getTempProcessedQuote();

        // The ratio is written only to index 0 of the leg's ratio array, and the other ratios keep
        // their values. For "2*1" the first ratio becomes the first number matched by
        // OneManyRatioNumber.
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
        return QuoteRegex.DigitStarRatio.toString();
    }
}
