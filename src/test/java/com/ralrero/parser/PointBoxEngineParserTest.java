/*
 * Runs whole messages through the shared engine parser and checks the quote it fills. It covers
 * the pricing-model switch by quote code, the strategy, contract months, strikes, ratios, cross,
 * bid and ask, the buy or sell token, and that the original text is kept. Months are checked from
 * the first to the last day of the month. Strike and ratio arrays are cut to the leading entries
 * each check needs, since the unused slots hold 0.
 */
package com.ralrero.parser;

import static com.ralrero.parser.ParserTestSupport.parse;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class PointBoxEngineParserTest {

	private static IPbsysQuoteLeg leg(IPbsysOptionQuote quote, int i) {
		return quote.getOptionStrategyLegs().get(i);
	}

	private static double[] first(double[] values, int count) {
		return Arrays.copyOf(values, count);
	}

	/**
	 * The start is the first of the month and the end is its last day; lengthOfMonth gives 31 for
	 * July and 30 for September.
	 */
	private static void assertMonth(int year, int month, IPbsysQuoteLeg leg) {
		assertEquals(new GregorianCalendar(year, month - 1, 1), leg.getOptionContractStartDate());
		assertEquals(new GregorianCalendar(year, month - 1, YearMonth.of(year, month).lengthOfMonth()), leg.getOptionContractEndDate());
	}

	@Test
	void ruleBaseParsesQuoteAndRestoresMessage() {
		// The quote is built for NG; "HH" in the text moves it to the HH model, and the "(Joe)"
		// prefix is still part of the original message.
		String message = "(Joe) HH n27 4.00p x3.85 .05/.07";
		IPbsysOptionQuote quote = parse(message);
		assertEquals("HH", quote.getPbcPricingModel().getSqCode());
		assertEquals("put", leg(quote, 0).getOptionStrategy());
		assertMonth(2027, 7, leg(quote, 0));
		// A single put fills one strike and one ratio; the second slot stays 0.
		assertArrayEquals(new double[] { 4.0, 0 }, first(leg(quote, 0).getOptionStrikes(), 2));
		assertArrayEquals(new double[] { 1, 0 }, first(leg(quote, 0).getOptionRatios(), 2));
		assertEquals(3.85, leg(quote, 0).getOptionCross());
		assertEquals(3, quote.getBidAskStatus());
		assertEquals(".05", quote.getOptionBidPricePrivateIncoming());
		assertEquals(".07", quote.getOptionAskPricePrivateIncoming());
		assertTrue(quote.isSufficientPricingData());
		assertTrue(leg(quote, 1).isEmptyLeg());
		assertEquals(message, quote.getOriginalInstantMessage());
	}

	@Test
	void twoLeggedQuoteParsesEachHalf() {
		// "vs" splits the message into two halves with one leg each; bid and ask also come out as
		// numbers.
		IPbsysOptionQuote quote = parse("ng n27 4.00 call vs u27 4.50 put .10/.12");
		assertEquals("call", leg(quote, 0).getOptionStrategy());
		assertMonth(2027, 7, leg(quote, 0));
		assertEquals(4.0, leg(quote, 0).getOptionStrikes(0));
		assertEquals("put", leg(quote, 1).getOptionStrategy());
		assertMonth(2027, 9, leg(quote, 1));
		assertEquals(4.5, leg(quote, 1).getOptionStrikes(0));
		assertEquals(3, quote.getBidAskStatus());
		assertEquals(0.10, quote.getBid());
		assertEquals(0.12, quote.getAsk());
		assertTrue(quote.isSufficientPricingData());
		// only the first two halves become legs
		assertEquals(2, parse("ng n27 4.00 call vs u27 4.50 call vs v27 5.00 call .10/.12").getOptionStrategyLegs().size());
	}

	@Test
	void cleaningDropsDaysPhraseAndReadsColourYear() {
		// The "with 30 days" phrase is removed, and two strikes with "c" read as a call spread.
		IPbsysOptionQuote days = parse("ng n27 4.00/4.50 c .05/.07 with 30 days");
		assertEquals("csprd", leg(days, 0).getOptionStrategy());
		assertArrayEquals(new double[] { 4.0, 4.5 }, first(leg(days, 0).getOptionStrikes(), 2));
		// blue f is three years ahead (January is always reached); "fred" does not make it red
		assertMonth(LocalDate.now().getYear() + 3, 1, leg(parse("[joe]: [fred]: ng blue f 4.00 call .05/.07"), 0));
	}

	@Test
	void ratioOrderFollowsTheLoadedCurve() {
		// Without a cross the larger ratio goes to the strike farther from the swap price of the
		// contract month; HH has no curve file, so its swap price is 0.
		double swap = ParserTestSupport.curvePrice("NG", YearMonth.of(2027, 7));
		// The lower strike sits 1.00 under the swap price and the upper .10 over it, so for NG the
		// lower strike is farther and takes the 2. For HH, with a swap price of 0, the upper
		// strike is farther.
		String strikes = String.format("%.2f/%.2f", swap - 1.0, swap + 0.1);
		assertArrayEquals(new double[] { 2, 1 }, first(leg(parse("ng n27 " + strikes + " c/s 1x2 .05/.07"), 0).getOptionRatios(), 2));
		assertArrayEquals(new double[] { 1, 2 }, first(leg(parse("hh n27 " + strikes + " c/s 1x2 .05/.07"), 0).getOptionRatios(), 2));
		// a fly's ratios keep their order
		assertArrayEquals(new double[] { 1, 2, 1 }, first(leg(parse("ng n27 3.00/3.50/4.00 p fly 1x2x1 .03/.05"), 0).getOptionRatios(), 3));
	}

	@Test
	void finalizerRollsPastMonthsAndFixesStraddles() {
		LocalDate today = LocalDate.now();
		// The letter at index month - 1 plus the two-digit year names the current month; a quote
		// for that month is moved to the next year.
		String thisMonth = "fghjkmnquvxz".charAt(today.getMonthValue() - 1) + String.format("%02d", today.getYear() % 100);
		IPbsysOptionQuote rolled = parse("ng " + thisMonth + " 4.00 call .05/.07");
		assertEquals(today.getYear() + 1, leg(rolled, 0).getOptionContractStartDate().get(Calendar.YEAR));

		// One strike on a straddle is repeated into both slots, while two different strikes turn
		// the straddle into a strangle.
		IPbsysOptionQuote straddle = parse("ng n27 4.00 straddle .60/.65");
		assertEquals("straddle", leg(straddle, 0).getOptionStrategy());
		assertArrayEquals(new double[] { 4.0, 4.0 }, first(leg(straddle, 0).getOptionStrikes(), 2));
		assertEquals("strangle", leg(parse("ng n27 3.50/4.50 straddle .60/.65"), 0).getOptionStrategy());
	}

	@Test
	void buySellKeywordAndEmptyMessage() {
		// With "sell" and a single price the token reads "sell"; with no keyword it stays empty.
		assertEquals("sell", parse("sell ng n27 4.00 call .07").getBuySellOtherToken());
		assertEquals("", parse("ng n27 4.00 call .05/.07").getBuySellOtherToken());

		// An empty message still returns a quote, which is not priceable, has an empty first leg
		// and keeps empty original text.
		IPbsysOptionQuote empty = parse("");
		assertFalse(empty.isSufficientPricingData());
		assertTrue(leg(empty, 0).isEmptyLeg());
		assertEquals("", empty.getOriginalInstantMessage());
	}
}
