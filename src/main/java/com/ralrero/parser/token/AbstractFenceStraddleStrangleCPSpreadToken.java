/*
 * Recognises a fence, strangle, straddle, call spread, put spread or conv keyword at the head of a
 * quote's pending text. It passes the matching strategy term to the subclass and then strips the
 * keyword so that later tokens see the rest. The inherited parseSemanticToken runs this only after
 * the combined alternation from defineSyntaxToken has matched at the start.
 */
package com.ralrero.parser.token;

import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

abstract class AbstractFenceStraddleStrangleCPSpreadToken extends AbstractLegToken {

	/**
	 * Subclasses record the strategy term here. It is called before the keyword is removed, so
	 * getTempProcessedQuote still returns text that begins with the keyword.
	 */
	abstract void handleQuoteStructure(IPbsysOptionQuote quote, PointBoxQuoteStrategyTerm strategyTerm);

	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String targetMsg = quote.getTempProcessedQuote();

		// The order of these tests decides which term wins when more than one keyword pattern
		// matches the head. Note that strangle is tested before straddle, while the alternation
		// lists straddle first.
		if (RegexGlobal.findMatch(targetMsg, QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.Fence.toString())) {
			handleQuoteStructure(quote, PointBoxQuoteStrategyTerm.FENCE);
			quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.Fence.toString(), ""));
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.Strangle.toString())) {
			handleQuoteStructure(quote, PointBoxQuoteStrategyTerm.STRNGL);
			quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.Strangle.toString(), ""));
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.Straddle.toString())) {
			handleQuoteStructure(quote, PointBoxQuoteStrategyTerm.STRDL);
			quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.Straddle.toString(), ""));
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.CallSpread.toString())) {
			handleQuoteStructure(quote, PointBoxQuoteStrategyTerm.CSPRD);
			quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.CallSpread.toString(), ""));
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.PutSpread.toString())) {
			handleQuoteStructure(quote, PointBoxQuoteStrategyTerm.PSPRD);
			quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.PutSpread.toString(), ""));
		} else if (RegexGlobal.findMatch(targetMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.Conv.toString())) {
			handleQuoteStructure(quote, PointBoxQuoteStrategyTerm.CONV);
			quote.setTempProcessedQuote(targetMsg.replaceFirst(QuoteRegex.Conv.toString(), ""));
		} else {
			// Reached when the combined token matched but no single keyword did on its own. The
			// whole alternation is stripped, but handleQuoteStructure is not called, so no
			// strategy term is recorded.
			quote.setTempProcessedQuote(targetMsg.replaceFirst(this.getSyntaxToken(), ""));
		}
	}

	@Override
	protected String defineSyntaxToken() {
		// The alternation of all six keywords. parseSemanticToken tests it at the line start
		// before dispatching, and the fallback branch strips it.
		return "(" + QuoteRegex.Fence.toString() + "|" + QuoteRegex.Straddle.toString() + "|"
				+ QuoteRegex.Strangle.toString() + "|" + QuoteRegex.CallSpread.toString() + "|"
				+ QuoteRegex.PutSpread.toString() + "|" + QuoteRegex.Conv.toString() + ")";
	}
}
