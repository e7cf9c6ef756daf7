/*
 * Matches price updates against one earlier quote. match parses the update and gives the dummy
 * parser singleton a two-entry history, the earlier quote and then the update. The parser returns
 * the earlier quote, with the trade or bid/ask written into it, or null when nothing matches. A
 * matched update's message is rewritten to point at the quote it updated.
 */
package com.ralrero.parser.dummy;

import static com.ralrero.parser.ParserTestSupport.parse;
import static com.ralrero.parser.ParserTestSupport.parser;
import static com.ralrero.parser.ParserTestSupport.quote;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralrero.gateway.data.IPbsysOptionQuote;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Price updates matched against earlier quotes. The list is the conversation as it stands: the
 * update is its last quote, and only the quotes before it are searched.
 */
class PriceUpdateTest {

	/**
	 * The quote is an NG 4.00 call for March of next year, named by the last two digits of that
	 * year, zero-padded: a year ending in 07 gives "h07".
	 */
	private static final String Quote = String.format("ng h%02d 4.00 call .20/.25", (LocalDate.now().getYear() + 1) % 100);

	private static IPbsysOptionQuote match(IPbsysOptionQuote earlier, IPbsysOptionQuote update) {
		// The update is parsed before matching, as a quote from the engine would be.
		parser().parseQuoteMessage(update);
		return QuoteDummyParserFactory.getQuoteDummyParserSingleton(parser().getPointBoxParserRuntime())
				.parseMarketQuoteByHistoricalQuotes(update, new ArrayList<IPbsysOptionQuote>(Arrays.asList(earlier, update)));
	}

	@Test
	void tradeUpdatesTheEarlierQuote() {
		IPbsysOptionQuote earlier = parse(Quote);
		IPbsysOptionQuote update = quote("trades .22");
		assertSame(earlier, match(earlier, update));
		assertEquals(0.22, earlier.getTradePrice());
		// Recording the trade leaves the private incoming bid as an empty string.
		assertEquals("", earlier.getOptionBidPricePrivateIncoming());
		// The update's message becomes its own text in brackets with " >", followed by the matched
		// quote's text.
		assertEquals("[trades .22 >] " + Quote, update.getOriginalInstantMessage());
	}

	@Test
	void bidAskUpdateOrNoMatch() {
		IPbsysOptionQuote earlier = parse(Quote);
		assertSame(earlier, match(earlier, quote(".21/.24")));
		assertEquals(0.21, earlier.getBid());
		assertEquals(0.24, earlier.getAsk());
		// A plus-signed bid is read without its sign, and it replaces the bid set by the update
		// before.
		assertSame(earlier, match(earlier, quote("+.22/.25")));
		assertEquals(0.22, earlier.getBid());

		// None of these updates finds a match: a trade at .50 against the .22/.25 market, the same
		// trade from another broker, and a lone 4.25.
		assertNull(match(earlier, quote("trades .50")));
		assertNull(match(earlier, quote("trades .22", "broker2")));
		assertNull(match(earlier, quote("4.25")));
	}
}
