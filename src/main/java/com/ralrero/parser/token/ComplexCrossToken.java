/*
 * Reads a cross-price segment from the quote's working text and assigns its values, in order, as
 * the cross prices of the strategy legs. An optional cross symbol is stripped first. The rest is
 * split on the cross divider, so value 0 goes to leg 0, value 1 to leg 1, and so on. For the first
 * two legs it also sets the policy's per-leg cross-price flags. Unlike the other cross tokens, it
 * never rewrites the working text, and it logs any exception instead of passing it on.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Embedded Cross for All Legs
 * IF THERE IS A CROSS PRICE, PARSE IT
 * @see CrossForLegsToken
 */
class ComplexCrossToken extends AbstractLegToken {

	private static final Logger logger = Logger.getLogger(ComplexCrossToken.class.getName());

	/* 
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#parseSemanticTokenHelper(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.parser.kernel.FinalizationPolicy)
	 */
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {

		String targetMsg = quote.getTempProcessedQuote();

		String crossMsg = RegexGlobal.retrieveFirstMatch(targetMsg, this.getSyntaxToken());
		// A null match skips all parsing, so the legs and the policy flags keep whatever earlier
		// tokens set.
		if (crossMsg != null) {
			try {
				// Only the first cross symbol is removed, and the remainder is trimmed so the
				// first split value has no leading blank.
				if (RegexGlobal.findMatch(crossMsg, QuoteRegex.CrossSymbol.toString())) {
					crossMsg = crossMsg.replaceFirst(QuoteRegex.CrossSymbol.toString(), "");
					crossMsg = crossMsg.trim();
				}

				String[] crossValues = crossMsg.split(QuoteRegex.CrossDivider.toString());

				ArrayList<IPbsysQuoteLeg> legs = quote.getOptionStrategyLegs();
				// The loop stops at the shorter of the two sequences, so surplus values or surplus
				// legs are ignored; three values against two legs set only legs 0 and 1.
				for (int i = 0; i < crossValues.length && i < legs.size(); i++) {
					legs.get(i).setOptionCross(DataGlobal.convertToDouble(crossValues[i]));
					// The flag test looks for a point followed by one or more zeros anywhere in
					// the value: "1.00" and "2.05" set it true, while "1.5" and "3" set it false.
					// Legs from index 2 upward have no flag.
					if (RegexGlobal.findMatch(crossValues[i], "[\\.][0]+")) {
						if (i == 0) policy.flagCrossPriceForLeg01 = true;
						else if (i == 1) policy.flagCrossPriceForLeg02 = true;
					} else {
						if (i == 0) policy.flagCrossPriceForLeg01 = false;
						else if (i == 1) policy.flagCrossPriceForLeg02 = false;
					}
				}
			} catch (Exception e) {
				// Legs assigned before the failure keep their new cross values.
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.AbstractQuoteToken#defineSyntaxToken()
	 */
	@Override
	protected String defineSyntaxToken() {
		return QuoteRegex.TwoCrossFields.toString();
	}

}
