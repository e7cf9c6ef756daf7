package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Parse the option underlier for a leg in a power quote.
 * 
 * i.e. nepool, pjm
 *
 */
class PowerUnderlierForALegToken extends AbstractLegToken {

    /**
     * The constructor is private, so this class cannot be instantiated from outside itself.
     */
    private PowerUnderlierForALegToken() {
    }

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {

        // A null quote is ignored and nothing is changed.
        if (quote == null)
            return;

        // The whole remaining message is searched for the labels, not only the text this token
        // matches, so a label anywhere in the message decides the underlier.
        String targetMsg = quote.getTempProcessedQuote();

        // try to find a match on pjm, cinergy, and nepool labels; default is pjm
        if (RegexGlobal.findMatch(targetMsg, QuoteRegex.PJM.toString()))
            getWhichLeg(quote).setOptionUnderlier("pjm");
        else if (RegexGlobal.findMatch(targetMsg, QuoteRegex.Cin.toString()))
            getWhichLeg(quote).setOptionUnderlier("cin");
        else if (RegexGlobal.findMatch(targetMsg, QuoteRegex.Nepool.toString()))
            getWhichLeg(quote).setOptionUnderlier("nepool");
        else
            getWhichLeg(quote).setOptionUnderlier("pjm");

        // Only the first match of the syntax token is removed, so later legs still see their own
        // underlier text.
        quote.setTempProcessedQuote(targetMsg.replaceFirst(getSyntaxToken(),
                ""));
    }

    @Override
    protected String defineSyntaxToken() {
        return QuoteRegex.PowerUnderlier.toString();
    }

}
