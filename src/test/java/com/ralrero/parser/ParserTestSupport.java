package com.ralrero.parser;

import com.ralrero.gateway.data.IPbsysInstantMessage;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.PbconsoleQuoteFactory;
import com.ralrero.gateway.user.StubConsoleUser;
import com.ralrero.parser.context.ParserContextAgent;
import com.ralrero.pbc.web.StubControllerWebProxy;
import com.ralrero.storage.constant.GatewayServerType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * The parser as a caller builds it: the context agent is a singleton, so every test shares the
 * one started here, on a context file and a curve folder written at start. Curves run from six
 * months back to three years ahead; each contract settles four days before its month and NG is
 * priced 4.00 plus .05 a month (CL 70 plus .25 a month) from the first month.
 */
public class ParserTestSupport {

	/**
	 * Written to context.txt before the agent starts. The trailing "" ends the last line with a
	 * newline.
	 */
	public static final String Context = String.join("\n", "model NG NGAS", "model HH NGAS", "model CL CRUDE", "nickname ng (nat gas|natty)",
			"scaling NG STRIKE LARGER_THAN 100 DIVIDE 100", "scaling NG BID LESS_THAN 0 MULTIPLY -1", "");

	/**
	 * Six months back, so the curve has settled months and its front month is not its first line.
	 */
	public static final YearMonth FirstCurveMonth = YearMonth.now().minusMonths(6);

	public static final Path Folder;
	public static final ParserContextAgent Agent;
	private static IPointBoxParser parser;

	static {
		try {
			Folder = Files.createTempDirectory("parser-test");
			Files.writeString(Folder.resolve("context.txt"), Context);
			writeCurve("NG", 4.00, 0.05);
			writeCurve("CL", 70.0, 0.25);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		// The agent is a singleton, so every test class that uses this support shares the one made
		// here.
		Agent = ParserContextAgent.getSingeton(new StubControllerWebProxy(Folder.resolve("context.txt")), 60000L);
		Agent.startAgent();
	}

	private static void writeCurve(String code, double firstPrice, double step) throws IOException {
		List<String> lines = new ArrayList<String>();
		// 42 months: six back plus three years ahead (6 + 36).
		for (int i = 0; i < 42; i++) {
			YearMonth month = FirstCurveMonth.plusMonths(i);
			// Four days before the month starts: July 2027 settles 2027-06-27.
			LocalDate settle = month.atDay(1).minusDays(4);
			// YearMonth and LocalDate print as yyyy-MM and yyyy-MM-dd, the formats the curve
			// reader parses.
			lines.add(month + "," + settle + "," + (firstPrice + step * i));
		}
		Files.write(Folder.resolve(code + ".csv"), lines);
	}

	/**
	 * The engine, made once with its curves loaded.
	 */
	public static synchronized IPointBoxParser parser() {
		if (parser == null) {
			// Curves load only on the first call; later calls reuse the same parser.
			parser = PointBoxParserFactory.createPointBoxEngineParser(Agent);
			parser.initializePointBoxPricingSettings(null, "test", Folder.toString());
		}
		return parser;
	}

	/**
	 * The curve price of a contract month, as the curves above are written.
	 */
	public static double curvePrice(String code, YearMonth month) {
		// Months since the first curve month. The current month is 6, so NG now is 4.00 + 0.05*6 =
		// 4.30.
		int i = (int) FirstCurveMonth.until(month, java.time.temporal.ChronoUnit.MONTHS);
		// Any code other than NG is priced as CL.
		return code.equals("NG") ? 4.00 + 0.05 * i : 70.0 + 0.25 * i;
	}

	/**
	 * A quote of the NG pricing model for the message, sent by the given broker.
	 */
	public static IPbsysOptionQuote quote(String message, String broker) {
		IPbsysInstantMessage im = PbconsoleQuoteFactory.createPbsysInstantMessageInstance(GatewayServerType.YIM_SERVER_TYPE);
		im.setMessageContent(message);
		im.setFromUser(new StubConsoleUser(broker, GatewayServerType.YIM_SERVER_TYPE, "test brokers", ""));
		// Always the NG model, whatever the message says.
		IPbsysOptionQuote quote = PbconsoleQuoteFactory.createPbsysOptionQuoteInstance(Agent.retrievePbcPricingModel("NG"));
		quote.setPbsysInstantMessage(im);
		return quote;
	}

	public static IPbsysOptionQuote quote(String message) {
		return quote(message, "broker1");
	}

	/**
	 * The message parsed by the engine.
	 */
	public static IPbsysOptionQuote parse(String message) {
		IPbsysOptionQuote quote = quote(message);
		parser().parseQuoteMessage(quote);
		return quote;
	}
}
