package com.ralrero.parser.dummy;

import static com.ralrero.parser.ParserTestSupport.parse;
import static com.ralrero.parser.ParserTestSupport.parser;
import static com.ralrero.parser.ParserTestSupport.quote;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Crude quotes that no processor of the knowledge base matches, parsed through the engine: the
 * leading "cl" gives the CL model (group CRUDE). The crude fallback reads one-digit years, so the
 * months are December of next year and March of the year after.
 */
class CrudeOilFallbackTest {

	/**
	 * Next year, so that the December and March contracts are always ahead of today.
	 */
	private static final int Year = LocalDate.now().getYear() + 1;
	/**
	 * Each year is cut to its last digit, so a Year ending in 9 gives "z9 h0".
	 */
	private static final String Months = "z" + Year % 10 + " h" + (Year + 1) % 10;

	/**
	 * Only the start date, the first strike, the cross and the security are checked. End dates and
	 * ratios are left to other tests.
	 */
	private static void assertLeg(IPbsysOptionQuote quote, int i, String strategy, int year, int month, double strike, double cross,
			String security) {
		IPbsysQuoteLeg leg = quote.getOptionStrategyLegs().get(i);
		assertEquals(strategy, leg.getOptionStrategy());
		assertEquals(new GregorianCalendar(year, month - 1, 1), leg.getOptionContractStartDate());
		assertEquals(strike, leg.getOptionStrikes()[0]);
		assertEquals(cross, leg.getOptionCross());
		assertEquals(security, leg.getOptionSecurity());
	}

	@Test
	void rollAndCalendarSpread() {
		// Two months side by side once lost the first: it was cut as a comment before the quote.
		IPbsysOptionQuote roll = parse("cl " + Months + " 70 call roll x68/69 .45/.50 amer");
		assertEquals("CL", roll.getPbcPricingModel().getSqCode());
		assertLeg(roll, 0, "call", Year, 12, 70, 68, "american");
		assertLeg(roll, 1, "call", Year + 1, 3, 70, 69, "american");
		assertEquals(0.45, roll.getBid());
		assertEquals(0.50, roll.getAsk());
		assertTrue(roll.isSufficientPricingData());

		// This builds "cl z? 70c vs h? 75c …": the space between the months becomes the first
		// leg's strike and "vs".
		IPbsysOptionQuote spread = parse("cl " + Months.replace(" ", " 70c vs ") + " 75c x68&70 1.20/1.30");
		assertEquals("csprdVS", spread.getOptionStrategyToken());
		assertLeg(spread, 0, "call", Year, 12, 70, 68, "american");
		assertLeg(spread, 1, "call", Year + 1, 3, 75, 70, "american");
		assertEquals(1.20, spread.getBid());
		assertEquals(1.30, spread.getAsk());
		assertTrue(spread.isSufficientPricingData());

		// crosses in parentheses joined by "and"; a plus-signed bid is removed as text
		assertLeg(parse("cl " + Months + " 70 call roll (x68 and 69) .45/.50"), 1, "call", Year + 1, 3, 70, 69, "american");
		// A single month with a one-digit year, and only the first leg is checked.
		IPbsysOptionQuote plus = parse("cl z" + Year % 10 + " 70 call x68 +1.20/1.30");
		assertLeg(plus, 0, "call", Year, 12, 70, 68, "american");
		assertEquals(1.20, plus.getBid());

		// a whole-number cross after a ratio is no third ratio
		IPbsysOptionQuote ratio = parse("cl z" + Year % 100 + " 70/80 c/s 1x2 x72 .50/.60");
		assertLeg(ratio, 0, "csprd", Year, 12, 70, 72, "american");
		// The third slot must stay 0, so the "x72" is taken as a cross, not a ratio.
		assertArrayEquals(new double[] { 1, 2, 0 }, Arrays.copyOf(ratio.getOptionStrategyLegs().get(0).getOptionRatios(), 3));
	}

	@Test
	void securityOfARollWithoutATypeWordOfItsOwn() {
		// No type word: the date rule (one month is american), or the default of the broker.
		String put = "cl " + Months + " 70 put roll x68/69 .45/.50";
		assertLeg(parse(put), 0, "put", Year, 12, 70, 68, "american");
		// The second argument is the broker. This broker's default security is "apo", and the date
		// rule alone would have given "american".
		IPbsysOptionQuote apoBroker = quote(put, "apo_desk");
		parser().parseQuoteMessage(apoBroker);
		assertLeg(apoBroker, 0, "put", Year, 12, 70, 68, "apo");

		// "euro " inside the message is rewritten as "lookalike" at its end.
		assertLeg(parse("cl " + Months.replace(" ", " euro ") + " 70 call roll x68/69 .45/.50"), 0, "call", Year, 12, 70, 68, "european");
	}

	@Test
	void preprocessingOfMonthsAndTerms() {
		// a month named in both legs is converted in both
		IPbsysOptionQuote twice = parse("cl dec " + Year % 10 + " 70c vs dec " + (Year + 1) % 10 + " 75c x68&70 1.20/1.30");
		assertLeg(twice, 0, "call", Year, 12, 70, 68, "american");
		assertLeg(twice, 1, "call", Year + 1, 12, 75, 70, "american");

		// the year of a quarter is no strike
		IPbsysOptionQuote quarters = parse("cl q1 " + Year % 100 + " 70c vs q2 " + Year % 100 + " 75c x68&70 1.20/1.30");
		assertEquals(70, quarters.getOptionStrategyLegs().get(0).getOptionStrikes()[0]);
		// Calendar month 3 is April, the first month of q2.
		assertEquals(new GregorianCalendar(Year, 3, 1), quarters.getOptionStrategyLegs().get(1).getOptionContractStartDate());
		assertEquals(75, quarters.getOptionStrategyLegs().get(1).getOptionStrikes()[0]);

		// half years written "1h-27", "h1 27" and "h127" are January to June or July to December
		String yy = String.valueOf(Year % 100);
		IPbsysOptionQuote dashed = parse("cl 1h-" + yy + " 70 call 1.20/1.30");
		assertEquals(new GregorianCalendar(Year, 0, 1), dashed.getOptionStrategyLegs().get(0).getOptionContractStartDate());
		assertEquals(70, dashed.getOptionStrategyLegs().get(0).getOptionStrikes()[0]);
		for (String halves : new String[] { "h1 " + yy + " 70c vs h2 " + yy, "h1" + yy + " 70c vs h2" + yy }) {
			IPbsysQuoteLeg second = parse("cl " + halves + " 75c x68&70 1.20/1.30").getOptionStrategyLegs().get(1);
			// Calendar month 6 is July, the start of the second half year.
			assertEquals(new GregorianCalendar(Year, 6, 1), second.getOptionContractStartDate());
			assertEquals(75, second.getOptionStrikes()[0]);
		}

		// blue f is January three years ahead: the "red" of a name before it is no colour
		assertLeg(parse("[fred]: cl blue f 70/80 c/s 1x2 x72 .50/.60"), 0, "csprd", Year + 2, 1, 70, 72, "american");

		// a period written with spaces is joined, but not onto the strike after it
		IPbsysOptionQuote period = parse("cl f- h 70 call 1.20/1.30");
		assertEquals(70, period.getOptionStrategyLegs().get(0).getOptionStrikes()[0]);
		assertEquals(1.20, period.getBid());
	}
}
