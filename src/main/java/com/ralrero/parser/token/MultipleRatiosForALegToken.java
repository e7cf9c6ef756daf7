/*
 * Base for tokens that read a list of ratios for one leg: subclasses supply the syntax pattern,
 * and the helper takes its first match, strips the parentheses, splits it on the ratio divider and
 * stores each value in the leg's ratio array.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Template Method pattern.
 * 
 * 
 */
abstract class MultipleRatiosForALegToken extends AbstractLegToken {
    @Override
    protected void parseSemanticTokenHelper(final IPbsysOptionQuote quote,
            final FinalizationPolicy policy) {

        IPbsysQuoteLeg leg = getWhichLeg(quote);
        String targetMsg = quote.getTempProcessedQuote();

        String ratioField = RegexGlobal.retrieveFirstMatch(targetMsg, getSyntaxToken());
        // When nothing matches, no ratio is stored and the working text is left as it is.
        if (!ratioField.isEmpty()) {
            ratioField = ratioField.replace("(", "");
            ratioField = ratioField.replace(")", "");

            String[] ratios = ratioField.split(QuoteRegex.RatioDivider.toString());

            // Assign ratios to the desired leg.
            for (int i = 0; i < ratios.length && i < leg.getOptionStrikes().length; i++) {
                // The loop is bounded by the shorter of the ratio list and the leg's strike array,
                // so with three ratios and two strikes only the first two ratios are stored.
                leg.getOptionRatios()[i] = DataGlobal.convertToDouble(ratios[i]);
            }

            targetMsg = targetMsg.replaceFirst(getSyntaxToken(), "");
            quote.setTempProcessedQuote(targetMsg);
        }
    }

}
