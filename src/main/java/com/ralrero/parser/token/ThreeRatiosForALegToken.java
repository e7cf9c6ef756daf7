/*
 * Supplies the pattern for three numbers split by ratio dividers, such as 4 - 1 - 1, optionally
 * wrapped in parentheses. The ratio parsing itself comes from the parent class.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Parse 3 leg ratios for a leg.
 * 
 * i.e. 4 - 1 - 1
 * 
 *
 */
class ThreeRatiosForALegToken extends MultipleRatiosForALegToken {

    @Override
    protected String defineSyntaxToken() {
        // Any number of opening and closing parentheses and spaces may surround the numbers, so
        // the same three ratios match with or without brackets or spacing.
        return "([\\(]*" + QuoteRegex.ZeroManySpace

                + QuoteRegex.FloatNumberOrIntegerNumber

                + QuoteRegex.ZeroManySpace

                + QuoteRegex.RatioDivider

                + QuoteRegex.ZeroManySpace

                + QuoteRegex.FloatNumberOrIntegerNumber

                + QuoteRegex.ZeroManySpace

                + QuoteRegex.RatioDivider

                + QuoteRegex.ZeroManySpace

                + QuoteRegex.FloatNumberOrIntegerNumber

                + QuoteRegex.ZeroManySpace + "[\\)]*)";
    }
}
