package com.ralrero.parser.processor;

import static com.ralrero.parser.token.TokenPool.*;

import com.ralrero.parser.IPointBoxParserRuntime;

/**
 * Calls and puts of one strike.
 */
public class CallPutStructureProcessorBuilder extends AbstractStructureProcessorBuilder {

	/**
	 * The superclass keeps the runtime, which the month and calendar tokens below read.
	 */
	public CallPutStructureProcessorBuilder(IPointBoxParserRuntime runtime) {
		super(runtime);
	}

	/**
	 * Every processor here fills leg 0 only, so each describes a single option. Two-leg messages
	 * show up only as halves: the bare "Month Strike CallPut" form and the RatioX and RatioStar
	 * forms. Between strike and call/put the space token is the zero-or-more one, so "4.00p" and
	 * "4.00 put" both fit. The other gaps need at least one space. The implied-call token follows
	 * the strike with no space token at all, so the bare strike itself stands for the call. The
	 * month, calendar, calendar-day and month-to-month tokens take the runtime; the strike,
	 * call/put, cross, ratio and bid/ask tokens do not. Apart from the calendar and month-letter
	 * forms, the variants share one core of month, strike, call/put and bid/ask and differ only in
	 * what goes around it. A new variant is made by copying that core and inserting the extra
	 * tokens.
	 */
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
		// n27 4.00 call trades .06, a trade without a bid or an offer
		addQuoteProcessor("Month Strike CallPut TradeValue", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getTradeValueToken());
		// n27 4.50 call (2x) .10/.12, e.g. the second half of "n27 4.00 call vs u27 4.50 call (2x) .10/.12"
		addQuoteProcessor("Month Strike CallPut RatioX BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(),
				getRatioXForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// n27 4.00 call (2*), the first half of "n27 4.00 call (2*) vs u27 4.50 call .10/.12"
		addQuoteProcessor("Month Strike CallPut RatioStar", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(),
				getRatioStarForALegToken(0));
		// n27 4.00 call .05/.07 10x
		addQuoteProcessor("Month Strike CallPut BidAsk Volume", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken(),
				getOneManySpaceToken(), getGarbageVolumeEndingStringsToken());
		// n27 4.00 call .05/.07 for 25
		addQuoteProcessor("Month Strike CallPut BidAsk Garbage", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken(),
				getOneManySpaceToken(), getGarbageToken());
		// n27 4.00 call .05/.07 now; the engine cuts one such tail first, so it meets this rule with
		// two of them ("n27 4.00 call .05/.07 paper bid now")
		addQuoteProcessor("Month Strike CallPut BidAsk EndingGarbage", getSingleMonthWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0),
				getOneManySpaceToken(), getBidAskToken(), getEndingGarbageToken());
		// n27 4.00 call mkt .05/.07, one word without a digit before the bid/ask
		addQuoteProcessor("Month Strike CallPut Word BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(),
				getZeroMoreStringsWithoutNumberOrSpaceToken(), getOneManySpaceToken(), getBidAskToken());
		// n27 the 4.00 call .05/.07; the words between month and strike hold no digit
		addQuoteProcessor("Month Words Strike CallPut BidAsk", getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(),
				getZeroMoreStringsWithoutNumberToken(), getOneManySpaceToken(), getSingleStrikeForALegToken(0), getZeroManySpaceToken(),
				getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// live n27 4.00 call .05/.07
		addQuoteProcessor("Live Month Strike CallPut BidAsk", getPossibleLiveSymbolToken(), getOneManySpaceToken(),
				getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(), getSingleStrikeForALegToken(0), getZeroManySpaceToken(),
				getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// [trader1]: n27 4.00 call .05/.07; the engine drops one such header first, so it meets this
		// rule with two of them
		addQuoteProcessor("Header Month Strike CallPut BidAsk", getPivotIMLeadingHeaderToken(), getZeroManySpaceToken(),
				getSingleMonthWithYearForALegToken(runtime, 0), getOneManySpaceToken(), getSingleStrikeForALegToken(0), getZeroManySpaceToken(),
				getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// n 4.00 call .05/.07
		addQuoteProcessor("MonthLetter Strike CallPut BidAsk", getSingleMonthForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// cal 4.00 call .50/.55
		addQuoteProcessor("Calendar Strike CallPut BidAsk", getCalendarForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// mar15-apr20 4.00 call .05/.07
		addQuoteProcessor("CalendarDays Strike CallPut BidAsk", getCalendarMMMDDForALegToken(runtime, 0), getOneManySpaceToken(),
				getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0), getOneManySpaceToken(), getBidAskToken());
		// f27-h27 4.00 call .20/.25
		addQuoteProcessor("MonthToMonth Strike CallPut BidAsk", getDoubleOfSingleMonthLetterWithYearForALegToken(runtime, 0),
				getOneManySpaceToken(), getSingleStrikeForALegToken(0), getZeroManySpaceToken(), getCallPutForALegToken(0),
				getOneManySpaceToken(), getBidAskToken());
	}
}
