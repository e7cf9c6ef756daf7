/*
 * Sets a leg's strategy to call fly, put fly, call tree or put tree when that keyword heads the
 * pending text, then strips the keyword.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

class CPFlyTreeForALegToken extends AbstractLegToken {

	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String targetMsg = quote.getTempProcessedQuote();
		// The keyword patterns are tried in order. If only the combined alternation matched, the
		// leg's strategy is left unchanged, but the text is still stripped below.
		if (RegexGlobal.findMatch(targetMsg, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.Cfly.toString())) {
			// getWhichLeg returns null only for a null quote, which cannot happen here because the
			// quote was already dereferenced above.
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.CFLY.toString());
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.Pfly.toString())) {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.PFLY.toString());
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.CTree.toString())) {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.CTREE.toString());
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.PTree.toString())) {
			this.getWhichLeg(quote).setOptionStrategy(PointBoxQuoteStrategyTerm.PTREE.toString());
		}

		// Removes the first match of the four-way alternation.
		quote.setTempProcessedQuote(targetMsg.replaceFirst(this.getSyntaxToken(), ""));
	}

	@Override
	protected String defineSyntaxToken() {
		return "(" + QuoteRegex.Cfly + "|" + QuoteRegex.Pfly + "|" + QuoteRegex.CTree + "|" + QuoteRegex.PTree + ")";
	}
}
