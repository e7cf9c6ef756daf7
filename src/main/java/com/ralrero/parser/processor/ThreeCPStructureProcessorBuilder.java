/*
 * Sets up the patterns for three-strike quotes, each a name with an ordered chain of pool tokens.
 * The fly and tree patterns put all three strikes and the structure word into leg 0. The mixed
 * pattern puts a two-strike structure into leg 0 and, after a legs divider, a single option with
 * its own month, strike and call or put into leg 1.
 */
package com.ralrero.parser.processor;

import static com.ralrero.parser.token.TokenPool.*;

import com.ralrero.parser.IPointBoxParserRuntime;

/**
 * Structures of three strikes: flies and trees, and a spread against a single option.
 */
public class ThreeCPStructureProcessorBuilder extends AbstractStructureProcessorBuilder {

	/**
	 * The month tokens below read this runtime through the inherited runtime field.
	 */
	public ThreeCPStructureProcessorBuilder(IPointBoxParserRuntime runtime) {
		super(runtime);
	}

	/**
	 * The ratio pattern is the first pattern with a three-ratios token added between the structure
	 * word and the bid/ask. The last pattern uses a different three-strike token, because there
	 * each strike is written with its own call or put.
	 */
	@Override
	protected void initializeQuoteProcessors() {
		// n27 3.50/4.00/4.50 c fly .04/.06
		addQuoteProcessor("Month ThreeStrikes FlyTree BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getThreeStrikesWithoutCPForALegToken(0), getOneManySpaceToken(), getCPFlyTreeForALegToken(0), getOneManySpaceToken(),
				getBidAskToken());
		// n27 3.00/3.50/4.00 p fly 1x2x1 .03/.05
		addQuoteProcessor("Month ThreeStrikes FlyTree ThreeRatios BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getThreeStrikesWithoutCPForALegToken(0), getOneManySpaceToken(), getCPFlyTreeForALegToken(0),
				getOneManySpaceToken(), getThreeRatiosForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// n27 4.00/4.50 c/s vs u27 5.00 call .10/.12
		addQuoteProcessor("Month TwoStrikes Structure vs Month Strike CallPut BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getTwoStrikesWithoutCPForALegToken(0), getOneManySpaceToken(),
				getFenceStraddleStrangleCPSpreadForALegToken(0), getOneManySpaceToken(), getLegsDividerToken(), getOneManySpaceToken(),
				getSingleMonthWithYearForALegToken(runtime, 1), getOneManySpaceToken(), getSingleStrikeForALegToken(1),
				getZeroManySpaceToken(), getCallPutForALegToken(1), getOneManySpaceToken(), getBidAskToken());
		// n27 4.00c/4.50c/5.00c ctree .03/.05
		addQuoteProcessor("Month ThreeStrikesWithCallPut FlyTree BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getThreeStrikesWithCPForALegToken(0), getOneManySpaceToken(), getCPFlyTreeForALegToken(0),
				getOneManySpaceToken(), getBidAskToken());
	}
}
