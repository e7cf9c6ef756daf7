package com.ralrero.parser.processor;

import static com.ralrero.parser.token.TokenPool.*;

import com.ralrero.parser.IPointBoxParserRuntime;

/**
 * Structures of four strikes with an implied piece in front: iron flies written with three
 * strikes, and two legs whose structure is written once at the end.
 */
public class ThreePlusOneImpliedCPStructureProcessorBuilder extends AbstractStructureProcessorBuilder {

	public ThreePlusOneImpliedCPStructureProcessorBuilder(IPointBoxParserRuntime runtime) {
		super(runtime);
	}

	/**
	 * The iron-fly form has a three-strike token of its own. In the two-leg form only leg 1 has a
	 * structure token, the all-legs one, so a structure written once at the end covers leg 0 too.
	 */
	@Override
	protected void initializeQuoteProcessors() {
		// n27 3.50/4.00/4.50 ifly .20/.25
		addQuoteProcessor("Month ThreeStrikes IronFly BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getThreeStrikesWithoutCPForALegOfIronFlyToken(0), getOneManySpaceToken(), getFlyIronForALegToken(0), getOneManySpaceToken(),
				getBidAskToken());
		// n27 4.00/4.50 vs u27 4.00/4.50 c/s .10/.12
		addQuoteProcessor("Month TwoStrikes vs Month TwoStrikes StructureForAllLegs BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getTwoStrikesWithoutCPForALegToken(0), getOneManySpaceToken(), getLegsDividerToken(),
				getOneManySpaceToken(), getSingleMonthWithYearForALegToken(runtime, 1), getOneManySpaceToken(),
				getTwoStrikesWithoutCPForALegToken(1), getOneManySpaceToken(), getFenceStraddleStrangleCPSpreadForAllLegsToken(1),
				getOneManySpaceToken(), getBidAskToken());
	}
}
