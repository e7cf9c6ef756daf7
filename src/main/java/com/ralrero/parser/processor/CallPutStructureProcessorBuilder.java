package com.ralrero.parser.processor;

import static com.ralrero.parser.token.TokenPool.*;

import com.ralrero.parser.IPointBoxParserRuntime;

/**
 * Calls and puts of one strike.
 */
public class CallPutStructureProcessorBuilder extends AbstractStructureProcessorBuilder {

	public CallPutStructureProcessorBuilder(IPointBoxParserRuntime runtime) {
		super(runtime);
	}

	@Override
	protected void initializeQuoteProcessors() {
		// n27 4.00 call .05/.07
		addQuoteProcessor("Month Strike CallPut BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// n27 4.00 call, the first half of a two-leg quote whose bid/ask follows the second half
		addQuoteProcessor("Month Strike CallPut", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0));
		// n27 4.00p x3.85 .05/.07
		addQuoteProcessor("Month Strike CallPut Cross BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(),
				getCrossForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// n27 4.50 x3.85 .05/.07
		addQuoteProcessor("Month Strike ImpliedCall Cross BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getImpliedCallForALegToken(0), getOneManySpaceToken(), getCrossForALegToken(0),
				getOneManySpaceToken(), getBidAskToken());
		// n27 4.00 call .05/.07 trades .06
		addQuoteProcessor("Month Strike CallPut BidAsk Trade", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken(),
				getOneManySpaceToken(), getTradeValueOrValueTradeToken());
		// cal 27 4.00 call .50/.55
		addQuoteProcessor("CalendarYear Strike CallPut BidAsk", getCalendarYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken());
	}
}
