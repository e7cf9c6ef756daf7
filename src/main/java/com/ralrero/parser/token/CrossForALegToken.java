/*
 * Parses the cross segment for the single leg that getWhichLeg selects. A cross-live marker at the
 * start of the segment marks the leg as having no embedded cross. Otherwise the first number in
 * the segment becomes the leg's cross, the leg is marked as embedded, and the policy flag for leg
 * index 0 or 1 is updated. Both branches then cut the consumed text out of the working quote, so
 * later tokens only see what remains.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.gateway.data.PbsysQuoteLegCrossStatus;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

/**
 * Cross for A Leg
 * IF THERE IS A CROSS PRICE
 * @see AbstractQuoteToken
 */
class CrossForALegToken extends SimpleCrossToken {

	/* (non-Javadoc)
	 * @see com.ralrero.parser.token.SimpleCrossToken#parseSemanticTokenHelper(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.parser.kernel.FinalizationPolicy)
	 */
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String targetMsg = quote.getTempProcessedQuote();

		String crossMsg = RegexGlobal.retrieveFirstMatch(targetMsg, this.getSyntaxToken());
		IPbsysQuoteLeg leg = this.getWhichLeg(quote);

		// The marker is tested anchored at the start of the matched segment, not anywhere in it.
		if (RegexGlobal.findMatch(crossMsg, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.CrossLive.toString())) {
			leg.setupCrossEmbeddedStatus(PbsysQuoteLegCrossStatus.No);

			// This removes the first cross-live match from the whole working text, not the matched
			// segment itself.
			quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.CrossLive.toString(), ""));
		} else {
			double cross = DataGlobal.convertToDouble(RegexGlobal.retrieveFirstMatch(crossMsg, QuoteRegex.FloatNumberOrIntegerNumber.toString()));

			leg.setOptionCross(cross);
			leg.setupCrossEmbeddedStatus(PbsysQuoteLegCrossStatus.Yes);

			// Same test as the flag rule in the all-legs case: a point followed by zeros, as in
			// "1.00", gives true, and "1.5" gives false. Leg indexes other than 0 and 1 leave both
			// flags alone.
			if (RegexGlobal.findMatch(crossMsg, "[\\.][0]+")) {
				if (this.getLegIndex() == 0) policy.flagCrossPriceForLeg01 = true;
				else if (this.getLegIndex() == 1) policy.flagCrossPriceForLeg02 = true;
			} else {
				if (this.getLegIndex() == 0) policy.flagCrossPriceForLeg01 = false;
				else if (this.getLegIndex() == 1) policy.flagCrossPriceForLeg02 = false;
			}

			// replaceFirst treats the matched segment as a regular expression, so a point inside
			// it matches any character.
			quote.setTempProcessedQuote(targetMsg.replaceFirst(crossMsg, ""));
		}
	}

}
