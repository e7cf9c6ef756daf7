/*
 * Sets up the token patterns for quotes of two strikes or two legs. Each call adds a named pattern
 * whose tokens must follow in the given order. Tokens with index 0 fill the first leg and tokens
 * with index 1 fill the second. Month tokens also take the runtime inherited from the base
 * builder, while the space, divider and bid/ask tokens take no leg index. The first, second,
 * third, fifth and sixth patterns fill leg 0 only. The other four describe two legs.
 */
package com.ralrero.parser.processor;

import static com.ralrero.parser.token.TokenPool.*;

import com.ralrero.parser.IPointBoxParserRuntime;

/**
 * Structures of two strikes (spreads, fences, strangles) and of two legs.
 */
public class TwoCPStructureProcessorBuilder extends AbstractStructureProcessorBuilder {

	/**
	 * Hands the parser runtime to the base builder, and the month tokens below read it back
	 * through the inherited runtime field.
	 */
	public TwoCPStructureProcessorBuilder(IPointBoxParserRuntime runtime) {
		super(runtime);
	}

	/**
	 * The patterns differ in how leg 1 gets the parts it does not state. In the crosses pattern,
	 * leg 1 has no call or put and uses the follow-previous-leg-structure token instead, and the
	 * crosses come after the bid/ask and are indexed to leg 0. The two ForLegs patterns open with
	 * one month token meant for all legs, so leg 1 holds only a strike and a call or put. The
	 * divider pattern joins its legs with a strike divider and optional spaces in place of the
	 * legs-divider word.
	 */
	@Override
	protected void initializeQuoteProcessors() {
		// n27 4.00/4.50 c/s .05/.07
		addQuoteProcessor("Month TwoStrikes Structure BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getTwoStrikesWithoutCPForALegToken(0), getOneManySpaceToken(), getFenceStraddleStrangleCPSpreadForALegToken(0),
				getOneManySpaceToken(), getBidAskToken());
		// n27 3.50/4.00 p/s 1x2 .02/.03
		addQuoteProcessor("Month TwoStrikes Structure TwoRatios BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getTwoStrikesWithoutCPForALegToken(0), getOneManySpaceToken(),
				getFenceStraddleStrangleCPSpreadForALegToken(0), getOneManySpaceToken(), getTwoRatiosForALegToken(0), getOneManySpaceToken(),
				getBidAskToken());
		// n27 4.00/4.50 c .05/.07
		addQuoteProcessor("Month TwoStrikes ImpliedSpread BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getTwoStrikesWithoutCPForALegToken(0), getZeroManySpaceToken(), getImpliedCPSpreadForALegToken(0), getOneManySpaceToken(),
				getBidAskToken());
		// n27 4.00 call vs u27 4.50 .10/.12 x3.85/3.90
		addQuoteProcessor("Month Strike CallPut vs Month Strike BidAsk Crosses", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0),
				getOneManySpaceToken(), getLegsDividerToken(), getOneManySpaceToken(), getSingleMonthWithYearForALegToken(runtime, 1),
				getOneManySpaceToken(), getSingleStrikeForALegToken(1), getFollowPreviousLegStructureToken(1), getOneManySpaceToken(),
				getBidAskToken(), getOneManySpaceToken(), getComplexCrossToken(0));
		// n27 3.50p/4.50c strangle .05/.07
		addQuoteProcessor("Month TwoStrikesWithCallPut Structure BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getTwoStrikesWithCPForALegToken(0), getOneManySpaceToken(),
				getFenceStraddleStrangleCPSpreadForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// hj27 4.00/4.50 c/s .05/.07
		addQuoteProcessor("TwoMonthsYear TwoStrikes Structure BidAsk", getTwoMonthLettersWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getTwoStrikesWithoutCPForALegToken(0), getOneManySpaceToken(),
				getFenceStraddleStrangleCPSpreadForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// n27 4.00c/u27 4.50c .10/.12; the divider token runs on trimmed text, so it only ever strips
		// the divider between the legs, never the bid/ask one
		addQuoteProcessor("Month Strike CallPut Divider Month Strike CallPut BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0),
				getZeroManySpaceToken(), getStrikeDividerToken(), getZeroManySpaceToken(), getSingleMonthWithYearForALegToken(runtime, 1),
				getOneManySpaceToken(), getSingleStrikeForALegToken(1), getZeroManySpaceToken(), getCallPutForALegToken(1),
				getOneManySpaceToken(), getBidAskToken());
		// n 3.50 put vs 4.50 call x4.00 .05/.07, both legs in one month with one cross
		addQuoteProcessor("MonthLetterForLegs Strike CallPut vs Strike CallPut CrossForLegs BidAsk",
				getSingleMonthLetterForAllLegsToken(runtime, 0), getOneManySpaceToken(), getSingleStrikeForALegToken(0),
				getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getLegsDividerToken(), getOneManySpaceToken(),
				getSingleStrikeForALegToken(1), getZeroManySpaceToken(), getCallPutForALegToken(1), getOneManySpaceToken(),
				getCrossForLegsToken(0), getOneManySpaceToken(), getBidAskToken());
		// hj 3.50 put vs 4.50 call .05/.07, both legs on one two-month strip
		addQuoteProcessor("TwoMonthsForLegs Strike CallPut vs Strike CallPut BidAsk", getTwoMonthLettersForLegsToken(runtime, 0),
				getOneManySpaceToken(), getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0),
				getOneManySpaceToken(), getLegsDividerToken(), getOneManySpaceToken(), getSingleStrikeForALegToken(1), getZeroManySpaceToken(),
				getCallPutForALegToken(1), getOneManySpaceToken(), getBidAskToken());
	}
}
