/*
 * Sets up the quote patterns for four-strike structures. Each pattern is a name plus an ordered
 * chain of tokens from the token pool, and the index given to a token says which leg it fills: 0
 * for the first, 1 for the second.
 */
package com.ralrero.parser.processor;

import static com.ralrero.parser.token.TokenPool.*;

import com.ralrero.parser.IPointBoxParserRuntime;

/**
 * Structures of four strikes: condors, and two legs of two strikes each.
 */
public class FourCPStructureProcessorBuilder extends AbstractStructureProcessorBuilder {

	/**
	 * The runtime goes to the base builder, and the month tokens below read it back through the
	 * inherited runtime field.
	 */
	public FourCPStructureProcessorBuilder(IPointBoxParserRuntime runtime) {
		super(runtime);
	}

	/**
	 * The second pattern needs two full legs joined by a legs divider, each leg with its own
	 * month, two strikes and structure word, so leg 1 gets every part that leg 0 gets.
	 */
	@Override
	protected void initializeQuoteProcessors() {
		// n27 3.00/3.50/4.50/5.00 icndr .10/.12
		addQuoteProcessor("Month FourStrikes Condor BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getFourStrikesWithoutCPForALegToken(0), getOneManySpaceToken(), getCndrStructureForALegToken(0), getOneManySpaceToken(),
				getBidAskToken());
		// n27 4.00/4.50 c/s vs u27 4.00/4.50 p/s .10/.12
		addQuoteProcessor("Month TwoStrikes Structure vs Month TwoStrikes Structure BidAsk", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getTwoStrikesWithoutCPForALegToken(0), getOneManySpaceToken(),
				getFenceStraddleStrangleCPSpreadForALegToken(0), getOneManySpaceToken(), getLegsDividerToken(), getOneManySpaceToken(),
				getSingleMonthWithYearForALegToken(runtime, 1), getOneManySpaceToken(), getTwoStrikesWithoutCPForALegToken(1),
				getOneManySpaceToken(), getFenceStraddleStrangleCPSpreadForALegToken(1), getOneManySpaceToken(), getBidAskToken());
	}
}
