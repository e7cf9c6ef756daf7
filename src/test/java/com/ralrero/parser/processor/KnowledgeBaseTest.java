/*
 * Checks the quote knowledge base in three ways. The six structure builders must yield processors
 * whose IDs follow the order of Samples. The engine's J5 report, read from captured standard
 * output, must tie each sample message to exactly its own processor and leave the fallback
 * messages unmatched. Each row of the parameterized test must parse, through the engine, into the
 * bid/ask and legs it expects. The quote is compared as text built by describe, after fill has put
 * real years into the placeholders on both sides.
 */
package com.ralrero.parser.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.DataGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.parser.ParserTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class KnowledgeBaseTest {

	/**
	 * Each processor of the knowledge base, in its order, with the sample message of its comment.
	 */
	private static final String[][] Samples = {
			{ "FourCPStructureProcessorBuilder Month FourStrikes Condor BidAsk", "n27 3.00/3.50/4.50/5.00 icndr .10/.12" },
			{ "FourCPStructureProcessorBuilder Month TwoStrikes Structure vs Month TwoStrikes Structure BidAsk",
					"n27 4.00/4.50 c/s vs u27 4.00/4.50 p/s .10/.12" },
			{ "ThreePlusOneImpliedCPStructureProcessorBuilder Month ThreeStrikes IronFly BidAsk", "n27 3.50/4.00/4.50 ifly .20/.25" },
			{ "ThreePlusOneImpliedCPStructureProcessorBuilder Month TwoStrikes vs Month TwoStrikes StructureForAllLegs BidAsk",
					"n27 4.00/4.50 vs u27 4.00/4.50 c/s .10/.12" },
			{ "ThreeCPStructureProcessorBuilder Month ThreeStrikes FlyTree BidAsk", "n27 3.50/4.00/4.50 c fly .04/.06" },
			{ "ThreeCPStructureProcessorBuilder Month ThreeStrikes FlyTree ThreeRatios BidAsk", "n27 3.00/3.50/4.00 p fly 1x2x1 .03/.05" },
			{ "ThreeCPStructureProcessorBuilder Month TwoStrikes Structure vs Month Strike CallPut BidAsk",
					"n27 4.00/4.50 c/s vs u27 5.00 call .10/.12" },
			{ "ThreeCPStructureProcessorBuilder Month ThreeStrikesWithCallPut FlyTree BidAsk", "n27 4.00c/4.50c/5.00c ctree .03/.05" },
			{ "OneImpliedCPStructureProcessorBuilder Month StraddleStrike Structure BidAsk", "n27 4.00 straddle .60/.65" },
			{ "OneImpliedCPStructureProcessorBuilder Month StraddleStrike ImpliedStraddle BidAsk", "n27 4.00 .60/.65" },
			{ "OneImpliedCPStructureProcessorBuilder Month Strike vs Month Strike CallPutForLegs BidAsk", "n27 4.00 vs u27 4.50 call .10/.12" },
			{ "OneImpliedCPStructureProcessorBuilder TwoMonths StraddleStrike Structure BidAsk", "hj 4.00 straddle .30/.35" },
			{ "TwoCPStructureProcessorBuilder Month TwoStrikes Structure BidAsk", "n27 4.00/4.50 c/s .05/.07" },
			{ "TwoCPStructureProcessorBuilder Month TwoStrikes Structure TwoRatios BidAsk", "n27 3.50/4.00 p/s 1x2 .02/.03" },
			{ "TwoCPStructureProcessorBuilder Month TwoStrikes ImpliedSpread BidAsk", "n27 4.00/4.50 c .05/.07" },
			{ "TwoCPStructureProcessorBuilder Month Strike CallPut vs Month Strike BidAsk Crosses", "n27 4.00 call vs u27 4.50 .10/.12 x3.85/3.90" },
			{ "TwoCPStructureProcessorBuilder Month TwoStrikesWithCallPut Structure BidAsk", "n27 3.50p/4.50c strangle .05/.07" },
			{ "TwoCPStructureProcessorBuilder TwoMonthsYear TwoStrikes Structure BidAsk", "hj27 4.00/4.50 c/s .05/.07" },
			{ "TwoCPStructureProcessorBuilder Month Strike CallPut Divider Month Strike CallPut BidAsk", "n27 4.00c/u27 4.50c .10/.12" },
			{ "TwoCPStructureProcessorBuilder MonthLetterForLegs Strike CallPut vs Strike CallPut CrossForLegs BidAsk",
					"n 3.50 put vs 4.50 call x4.00 .05/.07" },
			{ "TwoCPStructureProcessorBuilder TwoMonthsForLegs Strike CallPut vs Strike CallPut BidAsk", "hj 3.50 put vs 4.50 call .05/.07" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut BidAsk", "n27 4.00 call .05/.07" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut", "n27 4.00 call" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut Cross BidAsk", "n27 4.00p x3.85 .05/.07" },
			{ "CallPutStructureProcessorBuilder Month Strike ImpliedCall Cross BidAsk", "n27 4.50 x3.85 .05/.07" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut BidAsk Trade", "n27 4.00 call .05/.07 trades .06" },
			{ "CallPutStructureProcessorBuilder CalendarYear Strike CallPut BidAsk", "cal 27 4.00 call .50/.55" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut TradeValue", "n27 4.00 call trades .06" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut RatioX BidAsk", "n27 4.50 call (2x) .10/.12" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut RatioStar", "n27 4.00 call (2*)" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut BidAsk Volume", "n27 4.00 call .05/.07 10x" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut BidAsk Garbage", "n27 4.00 call .05/.07 for 25" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut BidAsk EndingGarbage", "n27 4.00 call .05/.07 now" },
			{ "CallPutStructureProcessorBuilder Month Strike CallPut Word BidAsk", "n27 4.00 call mkt .05/.07" },
			{ "CallPutStructureProcessorBuilder Month Words Strike CallPut BidAsk", "n27 the 4.00 call .05/.07" },
			{ "CallPutStructureProcessorBuilder Live Month Strike CallPut BidAsk", "live n27 4.00 call .05/.07" },
			{ "CallPutStructureProcessorBuilder Header Month Strike CallPut BidAsk", "[trader1]: n27 4.00 call .05/.07" },
			{ "CallPutStructureProcessorBuilder MonthLetter Strike CallPut BidAsk", "n 4.00 call .05/.07" },
			{ "CallPutStructureProcessorBuilder Calendar Strike CallPut BidAsk", "cal 4.00 call .50/.55" },
			{ "CallPutStructureProcessorBuilder CalendarDays Strike CallPut BidAsk", "mar15-apr20 4.00 call .05/.07" },
			{ "CallPutStructureProcessorBuilder MonthToMonth Strike CallPut BidAsk", "f27-h27 4.00 call .20/.25" } };

	/**
	 * Messages (without their quote code) that the fallback parser handles: no processor may match
	 * them, nor both halves of the two-leg ones.
	 */
	private static final List<String> FallbackMessages = List.of("h27 4.00 p vs j27 4.25 p 1x2 .05/.07 x4.10&4.20",
			"h27 4.00 straddle vs j27 4.00 straddle .30/.35", "z7 h8 70 call roll x68/69 .45/.50 amer", "z7 70c vs h8 75c x68&70 1.20/1.30",
			"trades .22", "5");

	@Test
	void everyProcessorHasItsSampleInKnowledgeBaseOrder() {
		// The new builders use the shared parser's runtime, so they see the same context as the
		// engine.
		IPointBoxParserRuntime runtime = ParserTestSupport.parser().getPointBoxParserRuntime();
		// Building the rules again repeats their IDs, which QuoteProcessor only logs.
		Logger logger = Logger.getLogger(QuoteProcessor.class.getName());
		// getLevel returns null when the logger inherits its level, and setLevel(null) puts that
		// inheritance back, so the saved value can always be restored.
		Level level = logger.getLevel();
		logger.setLevel(Level.OFF);
		List<IStructureProcessorBuilder> builders;
		try {
			// This list sets the order that the IDs are compared in, so it must follow the order
			// of the knowledge base.
			builders = List.of(new FourCPStructureProcessorBuilder(runtime), new ThreePlusOneImpliedCPStructureProcessorBuilder(runtime),
					new ThreeCPStructureProcessorBuilder(runtime), new OneImpliedCPStructureProcessorBuilder(runtime),
					new TwoCPStructureProcessorBuilder(runtime), new CallPutStructureProcessorBuilder(runtime));
		} finally {
			logger.setLevel(level);
		}
		// The processors of each builder are flattened in turn, keeping each builder's own order.
		List<String> ids = builders.stream().flatMap(builder -> builder.getQuoteProcessors().stream()).map(QuoteProcessor::getQuoteProcessorId)
				.collect(Collectors.toList());
		// An ID is the sample's builder name and token names in square brackets, such as
		// "[CallPutStructureProcessorBuilder Month Strike CallPut]".
		assertEquals(Arrays.stream(Samples).map(sample -> "[" + sample[0] + "]").collect(Collectors.toList()), ids);
	}

	@Test
	void reportShowsEachSampleWithItsOneProcessorAndNoneForFallbackMessages() {
		ArrayList<String> messages = new ArrayList<String>();
		// Sample messages come first; they carry no quote code, as the reported lines echo them
		// unchanged.
		Arrays.stream(Samples).forEach(sample -> messages.add(sample[1]));
		for (String message : FallbackMessages) {
			messages.add(message);
			// Splitting on "vs" also adds each leg as its own message. A message without "vs" is
			// added a second time as its only half, so "trades .22" appears twice.
			Arrays.stream(message.split("vs")).forEach(half -> messages.add(half.trim()));
		}
		Map<String, Set<String>> report = report(messages);

		for (String[] sample : Samples) {
			// report.get gives null for a sample that no processor matched, so this fails in that
			// case as well as for a wrong or extra processor.
			assertEquals(Set.of("[" + sample[0] + "]"), report.get(sample[1]), sample[1]);
		}
		for (String message : FallbackMessages) {
			assertFalse(report.containsKey(message), message);
			// For a message without "vs", this repeats the check above, because its only half is
			// the whole message.
			assertFalse(Arrays.stream(message.split("vs")).allMatch(half -> report.containsKey(half.trim())), message);
		}
	}

	/**
	 * The J5 report of the engine for the messages: each message's set of matching processors. The
	 * processors keep their results across calls, so only the given messages are read, and a message
	 * reported before shows its processors again.
	 */
	private static Map<String, Set<String>> report(ArrayList<String> messages) {
		// Everything the engine prints while it tests the knowledge base goes into the buffer and
		// is parsed below.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ParserTestSupport.parser().testQuoteKnowledgeBase(messages, false);
		} finally {
			System.setOut(out);
		}
		Map<String, Set<String>> report = new HashMap<String, Set<String>>();
		// \R splits on any line break, so the parsing does not depend on the platform's line
		// separator.
		for (String line : printed.toString().split("\\R")) {
			for (String message : messages) {
				// Requiring " => " right after the message means a message that is the prefix of
				// another, such as "5", only takes its own line.
				if (line.startsWith("Quote: " + message + " => ")) {
					// The offset 11 skips "Quote: " (7 characters) and " => " (4). The IDs are
					// split on " => " into a LinkedHashSet, which keeps the printed order and
					// drops repeats. A later line for the same message replaces the earlier entry.
					report.put(message, new LinkedHashSet<String>(Arrays.asList(line.substring(message.length() + 11).split(" => "))));
				}
			}
		}
		// Messages that never appear in a "Quote:" line are absent from the map rather than mapped
		// to empty sets.
		return report;
	}

	/**
	 * Each rule's form through the engine, down to the legs; left out are the forms
	 * PointBoxEngineParserTest checks. YY/YYYY is next year; {m} is the year the month m falls in when
	 * only its letter is given (next year once its contract has settled, four days before the month
	 * in the test curves). The last four rows are the mended tokens: "calendar", a label before a
	 * one-sided price, strikes with call/put letters divided by a space, a negative bid-only price
	 * (HH has no scaling rule to turn it).
	 */
	@ParameterizedTest
	@CsvSource(delimiter = ';', textBlock = """
			ng nYY 3.00/3.50/4.50/5.00 icndr .10/.12; 3 0.1/0.12 | iron condor YYYY-07-01..YYYY-07-31 3/3.5/4.5/5 r1/1/1/1
			ng nYY 4.00/4.50 c/s vs uYY 4.00/4.50 p/s .10/.12; 3 0.1/0.12 | csprd YYYY-07-01..YYYY-07-31 4/4.5 r1/1 | psprd YYYY-09-01..YYYY-09-30 4/4.5 r1/1
			ng nYY 3.50/4.00/4.50 ifly .20/.25; 3 0.2/0.25 | iron butterfly YYYY-07-01..YYYY-07-31 3.5/4/4/4.5 r1/-1/-1/1
			ng nYY 4.00/4.50 vs uYY 4.00/4.50 c/s .10/.12; 3 0.1/0.12 | csprd YYYY-07-01..YYYY-07-31 4/4.5 r1/1 | csprd YYYY-09-01..YYYY-09-30 4/4.5 r1/1
			ng nYY 3.50/4.00/4.50 c fly .04/.06; 3 0.04/0.06 | call butterfly YYYY-07-01..YYYY-07-31 3.5/4/4.5 r1/1/1
			ng nYY 4.00/4.50 c/s vs uYY 5.00 call .10/.12; 3 0.1/0.12 | csprd YYYY-07-01..YYYY-07-31 4/4.5 r1/1 | call YYYY-09-01..YYYY-09-30 5 r1
			ng nYY 4.00c/4.50c/5.00c ctree .03/.05; 3 0.03/0.05 | call tree YYYY-07-01..YYYY-07-31 4/4.5/5 r1/1/1
			ng nYY 4.00 .60/.65; 3 0.6/0.65 | straddle YYYY-07-01..YYYY-07-31 4/4 r1/1
			ng nYY 4.00 vs uYY 4.50 call .10/.12; 3 0.1/0.12 | call YYYY-07-01..YYYY-07-31 4 r1 | call YYYY-09-01..YYYY-09-30 4.5 r1
			ng hj 4.00 straddle .30/.35; 3 0.3/0.35 | straddle {3}-03-01..{3}-04-01 4/4 r1/1
			ng nYY 4.00/4.50 c/s .05/.07; 3 0.05/0.07 | csprd YYYY-07-01..YYYY-07-31 4/4.5 r1/1
			ng nYY 3.50/4.00 p/s 1x2 .02/.03; 3 0.02/0.03 | psprd YYYY-07-01..YYYY-07-31 3.5/4 r2/1
			ng nYY 4.00/4.50 c .05/.07; 3 0.05/0.07 | csprd YYYY-07-01..YYYY-07-31 4/4.5 r1/1
			ng nYY 4.00 call vs uYY 4.50 .10/.12 x3.85/3.90; 3 0.1/0.12 | call YYYY-07-01..YYYY-07-31 4 r1 x3.85 | call YYYY-09-01..YYYY-09-30 4.5 r1 x3.9
			ng nYY 3.50p/4.50c strangle .05/.07; 3 0.05/0.07 | strangle YYYY-07-01..YYYY-07-31 3.5/4.5 r1/1
			ng hjYY 4.00/4.50 c/s .05/.07; 3 0.05/0.07 | csprd YYYY-03-01..YYYY-04-01 4/4.5 r1/1
			ng nYY 4.00c/uYY 4.50c .10/.12; 3 0.1/0.12 | call YYYY-07-01..YYYY-07-31 4 r1 | call YYYY-09-01..YYYY-09-30 4.5 r1
			ng n 3.50 put vs 4.50 call x4.00 .05/.07; 3 0.05/0.07 | put {7}-07-01..{7}-07-31 3.5 r1 x4 | call {7}-07-01..{7}-07-31 4.5 r1 x4
			ng hj 3.50 put vs 4.50 call .05/.07; 3 0.05/0.07 | put {3}-03-01..{3}-04-01 3.5 r1 | call {3}-03-01..{3}-04-01 4.5 r1
			ng nYY 4.00 call .05/.07; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			ng nYY 4.50 x3.85 .05/.07; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4.5 r1 x3.85
			ng nYY 4.00 call .05/.07 trades .06; 3 0.05/0.07 t0.06 | call YYYY-07-01..YYYY-07-31 4 r1
			ng cal YY 4.00 call .50/.55; 3 0.5/0.55 | call YYYY-01-01..YYYY-12-01 4 r1
			ng nYY 4.00 call trades .06; 0 0/0 t0.06 | call YYYY-07-01..YYYY-07-31 4 r1
			ng nYY 4.00 call vs uYY 4.50 call (2x) .10/.12; 3 0.1/0.12 | call YYYY-07-01..YYYY-07-31 4 r1 | call YYYY-09-01..YYYY-09-30 4.5 r2
			ng nYY 4.00 call (2*) vs uYY 4.50 call .10/.12; 3 0.1/0.12 | call YYYY-07-01..YYYY-07-31 4 r2 | call YYYY-09-01..YYYY-09-30 4.5 r1
			ng nYY 4.00 call .05/.07 10x; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			ng nYY 4.00 call .05/.07 for 25; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			ng nYY 4.00 call .05/.07 paper bid now; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			ng nYY 4.00 call mkt .05/.07; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			ng nYY the 4.00 call .05/.07; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			ng live nYY 4.00 call .05/.07; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			[joe]: [amy]: ng nYY 4.00 call .05/.07; 3 0.05/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			ng n 4.00 call .05/.07; 3 0.05/0.07 | call {7}-07-01..{7}-07-31 4 r1
			ng cal 4.00 call .50/.55; 3 0.5/0.55 | call YYYY-01-01..YYYY-12-01 4 r1
			ng mar15-apr20 4.00 call .05/.07; 3 0.05/0.07 | call {3}-03-15..{3}-04-20 4 r1
			ng fYY-hYY 4.00 call .20/.25; 3 0.2/0.25 | call YYYY-01-01..YYYY-03-01 4 r1
			ng calendar 4.00 call .50/.55; 3 0.5/0.55 | call YYYY-01-01..YYYY-12-01 4 r1
			ng nYY 4.00 call offer .07; 2 0/0.07 | call YYYY-07-01..YYYY-07-31 4 r1
			ng nYY 3.50p 4.50c strangle .05/.07; 3 0.05/0.07 | strangle YYYY-07-01..YYYY-07-31 3.5/4.5 r1/1
			hh nYY 4.00 call -.05 bid over 30 delta now; 1 -0.05/0 | call YYYY-07-01..YYYY-07-31 4 r1
			""")
	void ruleParsesItsFormIntoTheLegs(String message, String legs) {
		// fill runs on both the message and the expected text, so one placeholder gives the same
		// year on each side.
		assertEquals(fill(legs), describe(ParserTestSupport.parse(fill(message))));
	}

	private static String fill(String text) {
		// The current year is read once, so the four-digit and two-digit years cannot disagree
		// within one call.
		int year = LocalDate.now().getYear();
		// YYYY is replaced first; otherwise its two halves would each be read as YY. Next year's
		// last digits are zero-padded, so a year ending in 07 gives "07".
		text = text.replace("YYYY", String.valueOf(year + 1)).replace("YY", String.format("%02d", (year + 1) % 100));
		Matcher month = Pattern.compile("\\{(\\d+)\\}").matcher(text);
		StringBuilder filled = new StringBuilder();
		while (month.find()) {
			// For {m}, the year is next year once today is later than four days before the first
			// of month m of this year; on that day itself, it stays this year. For {7}, that point
			// falls late in June.
			boolean settled = LocalDate.of(year, Integer.parseInt(month.group(1)), 1).minusDays(4).isBefore(LocalDate.now());
			// The replacement is only digits, so appendReplacement has no "$" or backslash to
			// escape.
			month.appendReplacement(filled, String.valueOf(settled ? year + 1 : year));
		}
		// appendTail adds the text after the last placeholder, or the whole text when there is
		// none.
		return month.appendTail(filled).toString();
	}

	private static String describe(IPbsysOptionQuote quote) {
		// The text starts with the bid/ask status number and the bid and ask, each formatted with
		// convertToString to four places, as in "3 0.1/0.12" of the rows.
		StringBuilder text = new StringBuilder(quote.getBidAskStatus() + " " + DataGlobal.convertToString(quote.getBid(), 4) + "/"
				+ DataGlobal.convertToString(quote.getAsk(), 4));
		// The trade appears only when it is nonzero, printed as a plain double, so rows without a
		// trade leave out "t".
		if (quote.getTradePrice() != 0) {
			text.append(" t").append(quote.getTradePrice());
		}
		for (IPbsysQuoteLeg leg : quote.getOptionStrategyLegs()) {
			// Empty legs are skipped, so a quote's unused leg slots add nothing to the text.
			if (!leg.isEmptyLeg()) {
				// A leg reads strategy, start..end dates, strikes and ratios, as in "call
				// YYYY-07-01..YYYY-07-31 4 r1".
				text.append(" | ").append(leg.getOptionStrategy()).append(' ').append(date(leg.getOptionContractStartDate())).append("..")
						.append(date(leg.getOptionContractEndDate())).append(' ').append(values(leg.getOptionStrikes())).append(" r")
						.append(values(leg.getOptionRatios()));
				// The cross is added only when it is set, as in " x3.85"; a zero cross leaves no
				// trace.
				if (leg.getOptionCross() != 0) {
					text.append(" x").append(DataGlobal.convertToString(leg.getOptionCross(), 4));
				}
			}
		}
		return text.toString();
	}

	private static String date(GregorianCalendar date) {
		// The date is taken in the calendar's own time zone and printed in ISO form, yyyy-MM-dd.
		return date.toZonedDateTime().toLocalDate().toString();
	}

	private static String values(double[] values) {
		// Zeros are dropped, which removes unused slots of the fixed-size arrays: ratios stored as
		// 1, 1, 0, 0 print as "1/1". Negative ratios stay, as in "r1/-1/-1/1", but a zero strike
		// would also vanish.
		return Arrays.stream(values).filter(value -> value != 0).mapToObj(value -> DataGlobal.convertToString(value, 4))
				.collect(Collectors.joining("/"));
	}
}
