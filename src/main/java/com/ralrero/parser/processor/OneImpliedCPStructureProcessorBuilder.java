package com.ralrero.parser.processor;

import static com.ralrero.parser.token.TokenPool.*;

import com.ralrero.parser.IPointBoxParserRuntime;

/**
 * Structures of two pieces with an implied piece in front: straddles written with one strike, and
 * two single-strike legs whose call or put is written once at the end.
 */
public class OneImpliedCPStructureProcessorBuilder extends AbstractStructureProcessorBuilder {

	public OneImpliedCPStructureProcessorBuilder(IPointBoxParserRuntime runtime) {
		super(runtime);
	}

	/**
	 * The straddle forms use the straddle strike token, one strike that serves both options. The
	 * implied-straddle token follows that strike with no space token. In the two-leg form each leg
	 * gets only month and strike. The call/put token for legs comes once after leg 1 and takes no
	 * leg index.
	 */
	@Override
	protected void initializeQuoteProcessors() {
		// n27 4.00 straddle .60/.65
		addQuoteProcessor("Month StraddleStrike Structure BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForStraddleToken(0), getOneManySpaceToken(), getFenceStraddleStrangleCPSpreadForALegToken(0),
				getOneManySpaceToken(), getBidAskToken());
		// n27 4.00 .60/.65
		addQuoteProcessor("Month StraddleStrike ImpliedStraddle BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getSingleStrikeForStraddleToken(0), getImpliedStraddleForALegToken(0), getOneManySpaceToken(),
				getBidAskToken());
		// n27 4.00 vs u27 4.50 call .10/.12
		addQuoteProcessor("Month Strike vs Month Strike CallPutForLegs BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getSingleStrikeForALegToken(0), getOneManySpaceToken(), getLegsDividerToken(), getOneManySpaceToken(),
				getSingleMonthWithYearForALegToken(runtime, 1), getOneManySpaceToken(), getSingleStrikeForALegToken(1), getOneManySpaceToken(),
				getPutCallSPForLegsToken(), getOneManySpaceToken(), getBidAskToken());
		// hj 4.00 straddle .30/.35
		addQuoteProcessor("TwoMonths StraddleStrike Structure BidAsk", getTwoMonthLettersForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForStraddleToken(0), getOneManySpaceToken(), getFenceStraddleStrangleCPSpreadForALegToken(0),
				getOneManySpaceToken(), getBidAskToken());
	}
}
