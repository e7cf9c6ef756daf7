/*
 * Reads the first call-put-spread or call/put word from the quote's working text and gives every
 * leg of the quote the same PUT or CALL strategy. The result is PUT only when the matched word
 * equals, ignoring case, the first Put or PutSpread match in the same text; any other word gives
 * CALL. The matched word is then removed so later tokens parse only what is left.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.ArrayList;

/**
 * Set the put/call strategy for all strike legs in a quote.
 * 
 * i.e. c_p spread, put, call
 * 
 */
class PutCallSPForLegsToken extends AbstractQuoteToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        String targetMsg = quote.getTempProcessedQuote();
        String optionStrategyMsg = RegexGlobal.retrieveFirstMatch(targetMsg,
                getSyntaxToken());

        // iterate through all the legs of the quote
        ArrayList<IPbsysQuoteLeg> legs = quote.getOptionStrategyLegs();

        // The test does not depend on the leg index, so all legs get the same strategy; an empty
        // leg list sets nothing but the word is still scrubbed.
        for (int i = 0; i < legs.size(); i++) {

            // default - call strategy
            if (optionStrategyMsg.equalsIgnoreCase(RegexGlobal
                    .retrieveFirstMatch(targetMsg, QuoteRegex.Put.toString()))
                    || optionStrategyMsg.equalsIgnoreCase(RegexGlobal
                            .retrieveFirstMatch(targetMsg,
                                    QuoteRegex.PutSpread.toString())))
                legs.get(i).setOptionStrategy(PointBoxQuoteStrategyTerm.PUT.toString());
            else
                legs.get(i).setOptionStrategy(PointBoxQuoteStrategyTerm.CALL.toString());
        }

        // The matched text is passed to replaceFirst as a regular expression, so its first
        // occurrence in the unscrubbed text is removed.
        quote.setTempProcessedQuote(targetMsg.replaceFirst(optionStrategyMsg,
                ""));
    }

    @Override
    protected String defineSyntaxToken() {
        // The spread alternative comes first, so where both could match at the same place the
        // spread form is tried before a bare call or put.
        return "(" + QuoteRegex.C_P_Spread + "|" + QuoteRegex.CallOrPut + ")";
    }
}
