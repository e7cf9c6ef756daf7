/*
 * Parses one cross segment and applies it to every leg of the strategy. A cross-live marker at the
 * start of the segment marks all legs as having no embedded cross. Otherwise the single number
 * found becomes every leg's cross and every leg is marked as embedded. The policy flags are never
 * touched here. The consumed text is removed from the working quote in both branches.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.gateway.data.PbsysQuoteLegCrossStatus;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.ArrayList;

/**
 * Cross for All Legs
 * I/e/ Traded at Cross Live
 * @see AbstractQuoteToken
 */
class CrossForLegsToken extends SimpleCrossToken {

	/*
	 * (non-Javadoc)
	 * @see com.ralrero.parser.token.SimpleCrossToken#parseSemanticTokenHelper(com.ralrero.gateway.data.IPbsysOptionQuote, com.ralrero.parser.kernel.FinalizationPolicy)
	 */
	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {

		String targetMsg = quote.getTempProcessedQuote();

		String crossMsg = RegexGlobal.retrieveFirstMatch(targetMsg, this.getSyntaxToken());

		ArrayList<IPbsysQuoteLeg> legs = quote.getOptionStrategyLegs();

		if (RegexGlobal.findMatch(crossMsg, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.CrossLive.toString())) {
			// With an empty leg list only the working text changes.
			for (int i = 0; i < legs.size(); i++) {
				legs.get(i).setupCrossEmbeddedStatus(PbsysQuoteLegCrossStatus.No);
			}

			quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.CrossLive.toString(), ""));
		} else {
			// Only the first number in the segment is used, and that one value is shared by all
			// legs.
			double cross = DataGlobal.convertToDouble(RegexGlobal.retrieveFirstMatch(crossMsg, QuoteRegex.FloatNumberOrIntegerNumber.toString()));
			for (int i = 0; i < legs.size(); i++) {
				legs.get(i).setOptionCross(cross);
				legs.get(i).setupCrossEmbeddedStatus(PbsysQuoteLegCrossStatus.Yes);
			}

			// The segment is used as a regex when it is removed, as in the single-leg version.
			quote.setTempProcessedQuote(targetMsg.replaceFirst(crossMsg, ""));
		}
	}

}
