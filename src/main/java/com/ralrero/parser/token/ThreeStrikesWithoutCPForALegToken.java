/*
 * Supplies the two regex variants that MultipleStrikesWithoutCPForALegToken asks for to match
 * three strike numbers in one leg. Each variant is wrapped in a single parenthesized group.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

public class  ThreeStrikesWithoutCPForALegToken extends  MultipleStrikesWithoutCPForALegToken {

    @Override
    String getStrikeBySpaceDividerSyntaxToken() {
        // Three FloatNumberOrIntegerNumber matches, each separated by at least one space
        // (OneManySpace); no divider is accepted in this variant.
        String syntaxToken = "(" + QuoteRegex.FloatNumberOrIntegerNumber.toString() 
                             + QuoteRegex.OneManySpace.toString() 
                             + QuoteRegex.FloatNumberOrIntegerNumber.toString () 
                             + QuoteRegex.OneManySpace.toString() 
                             + QuoteRegex.FloatNumberOrIntegerNumber.toString() + ")";
        return syntaxToken;
    }

    @Override
    String getStrikeByStrikeDividerSyntaxToken() {
        // Two StrikesDivider separators, each padded with ZeroManySpace on both sides, so both
        // tight and spaced divider forms of the triple match.
        String syntaxToken = "(" + QuoteRegex.FloatNumberOrIntegerNumber.toString() 
                             + QuoteRegex.ZeroManySpace.toString() 
                             + QuoteRegex.StrikesDivider.toString() 
                             + QuoteRegex.ZeroManySpace.toString() 
                             + QuoteRegex.FloatNumberOrIntegerNumber.toString () 
                             + QuoteRegex.ZeroManySpace.toString() 
                             + QuoteRegex.StrikesDivider.toString() 
                             + QuoteRegex.ZeroManySpace.toString() 
                             + QuoteRegex.FloatNumberOrIntegerNumber.toString() + ")";
        return syntaxToken;
    }
    
}
