package com.ralrero.parser.dummy;

import static com.ralrero.parser.ParserTestSupport.parse;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Natural-gas quotes that no processor of the knowledge base matches, parsed through the engine.
 * March and April of next year are always ahead and on the test curve.
 */
class NaturalGasFallbackTest {

	/**
	 * Next year's March and April are always ahead of today, so no month is rolled.
	 */
	private static final int Year = LocalDate.now().getYear() + 1;
	/**
	 * The month letter plus the two-digit year, for example "h27" when Year is 2027.
	 */
	private static final String H = String.format("h%02d", Year % 100);
	private static final String J = String.format("j%02d", Year % 100);

	/**
	 * lastDay is passed in because March ends on the 31st and April on the 30th. Only the first
	 * ratio is checked.
	 */
	private static void assertLeg(IPbsysOptionQuote quote, int i, String strategy, int month, int lastDay, double[] strikes, double ratio,
			double cross) {
		IPbsysQuoteLeg leg = quote.getOptionStrategyLegs().get(i);
		assertEquals(strategy, leg.getOptionStrategy());
		assertEquals(new GregorianCalendar(Year, month - 1, 1), leg.getOptionContractStartDate());
		assertEquals(new GregorianCalendar(Year, month - 1, lastDay), leg.getOptionContractEndDate());
		// Only as many strikes are compared as are given. A trailing 0 asserts that the slot is
		// unset.
		assertArrayEquals(strikes, Arrays.copyOf(leg.getOptionStrikes(), strikes.length));
		assertEquals(ratio, leg.getOptionRatios()[0]);
		assertEquals(cross, leg.getOptionCross());
	}

	@Test
	void calendarSpreadsOfOneStrikeALeg() {
		IPbsysOptionQuote puts = parse("ng " + H + " 4.00 p vs " + J + " 4.25 p 1x2 .05/.07 x4.10&4.20");
		assertEquals("psprdVS", puts.getOptionStrategyToken());
		assertLeg(puts, 0, "put", 3, 31, new double[] { 4.0, 0 }, 1, 4.10);
		// The "2" of 1x2 goes to the second leg, and "&" gives each leg its own cross.
		assertLeg(puts, 1, "put", 4, 30, new double[] { 4.25, 0 }, 2, 4.20);
		assertEquals(3, puts.getBidAskStatus());
		assertEquals(0.05, puts.getBid());
		assertEquals(0.07, puts.getAsk());
		assertTrue(puts.isSufficientPricingData());

		IPbsysOptionQuote straddles = parse("ng " + H + " 4.00 straddle vs " + J + " 4.00 straddle .30/.35");
		// A straddle stores its one strike twice, and neither leg has a cross.
		assertLeg(straddles, 0, "straddle", 3, 31, new double[] { 4.0, 4.0 }, 1, 0);
		assertLeg(straddles, 1, "straddle", 4, 30, new double[] { 4.0, 4.0 }, 1, 0);
		assertEquals(0.30, straddles.getBid());
		assertEquals(0.35, straddles.getAsk());
		assertTrue(straddles.isSufficientPricingData());

		// "live" takes no cross already found: leg 1 keeps 4.10, leg 2 is live
		IPbsysOptionQuote live = parse("ng " + H + " 4.00 p vs " + J + " 4.25 p .05/.07 x4.10/live");
		assertLeg(live, 0, "put", 3, 31, new double[] { 4.0, 0 }, 1, 4.10);
		// A cross of 0 means none: "live" takes no value.
		assertLeg(live, 1, "put", 4, 30, new double[] { 4.25, 0 }, 1, 0);

		// two months side by side are a strip: the first was once cut off as a comment
		IPbsysQuoteLeg strip = parse("ng " + H + " " + J + " 4.00 call .30/.35 x4.10").getOptionStrategyLegs().get(0);
		assertEquals(new GregorianCalendar(Year, 2, 1), strip.getOptionContractStartDate());
		// A strip ends on the first day of its last month (1 April), not on that month's last day.
		assertEquals(new GregorianCalendar(Year, 3, 1), strip.getOptionContractEndDate());
	}

	@Test
	void structuresOfThreeAndFourStrikes() {
		// "4.50 c" is glued to "4.50c" before the structure is sniffed; the bid/ask before the cross
		// is no ratio, and the year after the month letter is no strike.
		IPbsysOptionQuote fly = parse("ng " + H + " 3.50/4.00/4.50 c fly .04/.06 x4.10");
		assertLeg(fly, 0, "call butterfly", 3, 31, new double[] { 3.5, 4.0, 4.5 }, 1, 4.10);
		// The middle strike of the fly has ratio 2.
		assertEquals(2, fly.getOptionStrategyLegs().get(0).getOptionRatios()[1]);
		assertEquals(0.04, fly.getBid());
		assertEquals(0.06, fly.getAsk());
		assertTrue(fly.isSufficientPricingData());

		IPbsysOptionQuote condor = parse("ng " + H + " 3.00/3.50/4.50/5.00 icndr .10/.12 x4.10");
		assertLeg(condor, 0, "iron condor", 3, 31, new double[] { 3.0, 3.5, 4.5, 5.0 }, 1, 4.10);
		assertEquals(0.10, condor.getBid());
		assertTrue(condor.isSufficientPricingData());

		// a whole-number cross after a ratio is no third ratio
		IPbsysOptionQuote ratio = parse("ng " + H + " 4.00/4.50 c/s 1x2 x4 .05/.07");
		// The third slot must stay 0, so the "x4" is taken as the cross below.
		assertArrayEquals(new double[] { 1, 2, 0 }, Arrays.copyOf(ratio.getOptionStrategyLegs().get(0).getOptionRatios(), 3));
		assertEquals(4.0, ratio.getOptionStrategyLegs().get(0).getOptionCross());
	}

	@Test
	void oneSidedQuoteIsScaledOnItsSide() {
		// The test context negates a negative NG bid, and only for status 1 (bid) or 3.
		IPbsysOptionQuote quote = parse("ng " + H + " 4.00 p vs " + J + " 4.25 p 1x2 -.05 bid x4.10&4.20");
		// Status 1 is bid only; the cross after "bid" does not make it two-sided.
		assertEquals(1, quote.getBidAskStatus());
		// The parsed bid is -.05, which comes out as 0.05.
		assertEquals(0.05, quote.getBid());

		// a plus-signed bid is removed as text, and the cross is still read
		IPbsysOptionQuote plus = parse("ng " + H + " 4.00 call x4.10 +.05/.07");
		assertLeg(plus, 0, "call", 3, 31, new double[] { 4.0 }, 1, 4.10);
		assertEquals(0.05, plus.getBid());
	}

	@Test
	void keywordsAndLocationsDecidePricing() {
		IPbsysOptionQuote keyword = parse("ng " + H + " 4.00 call .20/.25 indicative");
		assertLeg(keyword, 0, "call", 3, 31, new double[] { 4.0 }, 1, 0);
		// A trailing "indicative" still gives the leg, but makes the pricing data insufficient.
		assertFalse(keyword.isSufficientPricingData());

		IPbsysOptionQuote rockies = parse("ng " + H + " 4.00 straddle rox .30/.35");
		assertEquals("rockies", rockies.getOptionStrategyLegs().get(0).getOptionProduct());
		assertLeg(rockies, 0, "straddle", 3, 31, new double[] { 4.0, 4.0 }, 1, 0);
		// A straddle at rockies is parsed fully but is not priced.
		assertFalse(rockies.isSufficientPricingData());

		IPbsysOptionQuote henryHub = parse("ng " + H + " 5.00 call hh .10/.12 x4.60");
		assertEquals("henry hub", henryHub.getOptionStrategyLegs().get(0).getOptionProduct());
		assertTrue(henryHub.isSufficientPricingData());

		// A bare number gives an empty first leg.
		IPbsysOptionQuote number = parse("4.25");
		assertTrue(number.getOptionStrategyLegs().get(0).isEmptyLeg());
		assertFalse(number.isSufficientPricingData());
	}

	@Test
	void preprocessingOfPlainQuoteForms() {
		// a leading plus on the first price of a c/p run once aborted the preprocessing
		IPbsysOptionQuote pair = parse("ng " + H + " +4.00c/4.50c .05/.07 x4.10");
		assertEquals(new GregorianCalendar(Year, 2, 1), pair.getOptionStrategyLegs().get(0).getOptionContractStartDate());
		assertEquals(0.07, pair.getAsk());
		assertLeg(parse("ng " + H + " +3.50p/4.00p/4.50p fly .05/.07"), 0, "put butterfly", 3, 31, new double[] { 3.5, 4.0, 4.5 }, 1, 0);
		// the c after a strike pair marks a call spread, not a call at the first strike
		assertLeg(parse("ng " + H + " 4.00c/4.50c .05/.07"), 0, "csprd", 3, 31, new double[] { 4.0, 4.5 }, 1, 0);

		// "against" between the legs reads as "vs"
		assertEquals("psprdVS", parse("ng " + H + " 4.00 p against " + J + " 4.25 p 1x2 .05/.07 x4.10&4.20").getOptionStrategyToken());

		// of three "vs", only a lone p or c is the option marker: the c of "rockies" stays
		IPbsysOptionQuote three = parse("ng " + H + " 4.00 p vs 4.10 vs " + J + " 4.25 p vs 4.20 .05/.07 rockies");
		assertEquals("psprdVS", three.getOptionStrategyToken());
		assertEquals("rockies", three.getOptionStrategyLegs().get(0).getOptionProduct());

		// a month named in both legs is converted in both
		IPbsysOptionQuote twice = parse("ng mar " + Year % 100 + " 4.00 p vs mar " + (Year + 1) % 100 + " 4.25 p .05/.07 x4.10&4.20");
		// Calendar month 2 is March of the following year. The second leg reads its own year and
		// is not rolled.
		assertEquals(new GregorianCalendar(Year + 1, 2, 1), twice.getOptionStrategyLegs().get(1).getOptionContractStartDate());
		assertEquals(4.25, twice.getOptionStrategyLegs().get(1).getOptionStrikes()[0]);
	}
}
