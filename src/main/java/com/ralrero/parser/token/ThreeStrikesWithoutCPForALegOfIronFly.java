package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Parse 3 strikes without call put strategies for a leg of an iron fly.
 * 
 * The middle strike is used for both inner strikes, with ratios +1/-1/-1/+1.
 * 
 */
public class ThreeStrikesWithoutCPForALegOfIronFly extends ThreeStrikesWithoutCPForALegToken {

    @Override
    protected void parseSemanticTokenHelper(IPbsysOptionQuote quote,
            FinalizationPolicy policy) {
        
        IPbsysQuoteLeg leg = getWhichLeg(quote);
        String targetMsg = quote.getTempProcessedQuote();

        String strikesMsg = RegexGlobal.retrieveFirstMatch(targetMsg,
                getSyntaxToken());

        // fix missing white space tokens and messy lead and trailing 
        // space tokens
        strikesMsg = RegexGlobal.cleanupWhiteSpace(strikesMsg);
        // The message must be trimmed first, or the space-divider match and the split below can
        // fail or yield empty pieces.
        strikesMsg = strikesMsg.trim();

        // strikes are divided either by spaces or by strike dividers
        String[] strikes = null;
        // If the message is not in the space-separated form, it is split on the strike divider
        // instead.
        if (strikesMsg.matches(getStrikeBySpaceDividerSyntaxToken()))
            strikes = strikesMsg.split(" ");
        else
            strikes = strikesMsg.split(QuoteRegex.StrikesDivider
                    .toString());

        // Any other number of pieces leaves the leg's strikes and ratios unchanged, but the
        // message is still scrubbed below.
        if (strikes.length == 3) {

            leg.getOptionStrikes()[0] = DataGlobal
                    .convertToDouble(strikes[0]);

            leg.getOptionStrikes()[1] = DataGlobal
                    .convertToDouble(strikes[1]);

            // The middle strike fills both inner slots. For "90 100 110" the strikes become 90,
            // 100, 100, 110.
            leg.getOptionStrikes()[2] = DataGlobal
                    .convertToDouble(strikes[1]);

            leg.getOptionStrikes()[3] = DataGlobal
                    .convertToDouble(strikes[2]);
            
            // The ratios are fixed at +1, -1, -1, +1 and do not depend on the text.
            leg.getOptionRatios()[0] = 1.0;
            leg.getOptionRatios()[1] = -1.0;
            leg.getOptionRatios()[2] = -1.0;
            leg.getOptionRatios()[3] = 1.0;
        }

        // The first syntax match is removed, even when the split did not produce three strikes.
        targetMsg = targetMsg.replaceFirst(getSyntaxToken(),
                "");
        // scrub current message for further parsing
        quote.setTempProcessedQuote(targetMsg);
    }

}
