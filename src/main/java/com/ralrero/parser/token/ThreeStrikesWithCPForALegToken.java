/*
 * Supplies the two patterns that the inherited strike parsing uses for three strikes, each marked
 * call or put. One pattern separates the strikes with spaces, and the other with strike dividers.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Parse 3 strikes with call put strategies for a leg.
 * 
 * i.e. 80C 69C 100P | 80C-69C/100P | 80C/75C/100C
 * 
 */
class ThreeStrikesWithCPForALegToken extends MultipleStrikesWithCPForALegToken {

    /**
     * At least one space must separate each item, and the call or put mark comes straight after
     * its number, e.g. 80C 69C 100P.
     */
    @Override
    String getStrikeBySpaceDividerSyntaxToken() {

        // 80C 69C 100P
        String syntaxToken = "("
                + QuoteRegex.FloatNumberOrIntegerNumber.toString()
                + QuoteRegex.CallOrPut.toString()
                + QuoteRegex.OneManySpace.toString()
                + QuoteRegex.FloatNumberOrIntegerNumber.toString()
                + QuoteRegex.CallOrPut.toString()
                + QuoteRegex.OneManySpace.toString()
                + QuoteRegex.FloatNumberOrIntegerNumber.toString()
                + QuoteRegex.CallOrPut.toString()
                + ")";

        return syntaxToken;
    }

    /**
     * Each divider may have spaces on either side, so 80C / 69C/100P also fits, but strikes
     * separated only by spaces do not match this pattern.
     */
    @Override
    String getStrikeByStrikeDividerSyntaxToken() {

        // 80C/69C/100P | 80C-69C/100P
        String syntaxToken = "("

                + QuoteRegex.FloatNumberOrIntegerNumber.toString()
                + QuoteRegex.CallOrPut.toString()

                + QuoteRegex.ZeroManySpace.toString()
                + QuoteRegex.StrikesDivider.toString()
                + QuoteRegex.ZeroManySpace.toString()

                + QuoteRegex.FloatNumberOrIntegerNumber.toString()
                + QuoteRegex.CallOrPut.toString()

                + QuoteRegex.ZeroManySpace.toString()
                + QuoteRegex.StrikesDivider.toString()
                + QuoteRegex.ZeroManySpace.toString()

                + QuoteRegex.FloatNumberOrIntegerNumber.toString()
                + QuoteRegex.CallOrPut.toString()

                + ")";

        return syntaxToken;
    }

}
