/*
 * Sets a leg's strategy to one of three condor terms when the matching keyword heads the pending
 * text, then strips the keyword.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

public class CndrStructureForALegToken extends AbstractLegToken {

	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String targetMsg = quote.getTempProcessedQuote();
		// The keywords are tested in this order. If only the combined alternation matched, the
		// leg's strategy is left as it was.
		if (RegexGlobal.findMatch(targetMsg, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.CCNDR.toString())) {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.CCNDR.toString());
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.PCNDR.toString())) {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.PCNDR.toString());
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.ICNDR.toString())) {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.ICNDR.toString());
		}

		// The first match of the three-way alternation is removed whether or not a strategy was
		// set.
		quote.setTempProcessedQuote(targetMsg.replaceFirst(this.getSyntaxToken(), ""));
	}

	@Override
	protected String defineSyntaxToken() {
		return "(" + QuoteRegex.CCNDR.toString() + "|" + QuoteRegex.PCNDR.toString() + "|" + QuoteRegex.ICNDR.toString()
				+ ")";
	}

}
