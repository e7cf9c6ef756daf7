/*
 * Runs the quote parser over lines read from standard input and prints what it finds. main builds
 * a parser context agent from a stub web proxy over the context file and starts it. It hands the
 * agent to a parser made by PointBoxParserFactory and loads pricing settings from the curve
 * folder, then reads every input line before parsing any. With --kb the whole list goes to the
 * knowledge-base test. Otherwise each line becomes an instant message from one stub broker, is
 * parsed as a structured SIM message or into a fresh quote under the NG model, and print writes
 * the result.
 */
package com.ralrero.example;

import com.ralrero.gateway.data.IPbsysInstantMessage;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.gateway.data.PbconsoleQuoteFactory;
import com.ralrero.gateway.user.StubConsoleUser;
import com.ralrero.parser.IPointBoxParser;
import com.ralrero.parser.PbcSimGuiParser;
import com.ralrero.parser.PointBoxParserFactory;
import com.ralrero.parser.context.ParserContextAgent;
import com.ralrero.pbc.web.StubControllerWebProxy;
import com.ralrero.storage.constant.GatewayServerType;
import com.ralrero.web.pbc.PbcPricingModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Parses the quote messages of standard input, one a line, and prints each result.
 * Arguments: [--kb] [context file] [curve folder]; --kb prints the knowledge-base report instead.
 */
public class QuoteParserExample {

	public static void main(String[] args) throws Exception {
		boolean knowledgeBaseReport = args.length > 0 && args[0].equals("--kb");
		// Paths shift right by one under --kb: with args "--kb", "ctx.txt", first is 1, the
		// context file is ctx.txt and the curve folder falls back to example/curves.
		int first = knowledgeBaseReport ? 1 : 0;
		String contextFile = args.length > first ? args[first] : "example/context.txt";
		String curveFolder = args.length > first + 1 ? args[first + 1] : "example/curves";

		ParserContextAgent agent = ParserContextAgent.getSingeton(new StubControllerWebProxy(Paths.get(contextFile)), 60000L);
		// The agent is started before the parser is built on it, and it is stopped at the end of
		// main, after the last message.
		agent.startAgent();
		IPointBoxParser parser = PointBoxParserFactory.createPointBoxEngineParser(agent);
		parser.initializePointBoxPricingSettings(null, "example", curveFolder);
		PbcPricingModel defaultModel = agent.retrievePbcPricingModel("NG");
		StubConsoleUser broker = new StubConsoleUser("broker1", GatewayServerType.YIM_SERVER_TYPE, "example brokers", "");

		// All lines are collected before any parsing, so the knowledge-base report gets the whole
		// input as one list.
		ArrayList<String> messages = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			messages.add(line);
		}
		if (knowledgeBaseReport) {
			parser.testQuoteKnowledgeBase(messages, false);
		} else {
			for (String message : messages) {
				IPbsysInstantMessage im = PbconsoleQuoteFactory.createPbsysInstantMessageInstance(GatewayServerType.YIM_SERVER_TYPE);
				im.setMessageContent(message);
				im.setFromUser(broker);
				IPbsysOptionQuote quote;
				if (PbcSimGuiParser.isStructuredInstantMessage(message)) {
					// a SIM message names its own code: its pricing model comes from the context
					PbcPricingModel model = agent.retrievePbcPricingModel(PbcSimGuiParser.parseStructuredInstantMessageCode(im).toString());
					quote = PbcSimGuiParser.parseStructuredInstantMessageToConstructStructuredQuote(im, model);
				} else {
					quote = PbconsoleQuoteFactory.createPbsysOptionQuoteInstance(defaultModel);
					quote.setPbsysInstantMessage(im);
					parser.parseQuoteMessage(quote);
				}
				print(message, quote);
			}
		}
		agent.stopAgent();
	}

	/**
	 * Prints the message, then the quote's model code, bid/ask status, incoming bid and ask and
	 * pricing flag, then one line per non-empty leg; a null quote prints as not a quote.
	 */
	private static void print(String message, IPbsysOptionQuote quote) {
		System.out.println("> " + message);
		if (quote == null) {
			System.out.println("  not a quote");
			return;
		}
		System.out.println("  model " + quote.getPbcPricingModel().getSqCode() + ", bid/ask status " + quote.getBidAskStatus() + ": bid "
				+ quote.getOptionBidPricePrivateIncoming() + " ask " + quote.getOptionAskPricePrivateIncoming() + ", sufficient for pricing "
				+ quote.isSufficientPricingData());
		// Leg numbers follow list position, so when leg 1 is empty and leg 2 is not, the output
		// shows only "leg 2".
		for (int i = 0; i < quote.getOptionStrategyLegs().size(); i++) {
			IPbsysQuoteLeg leg = quote.getOptionStrategyLegs().get(i);
			if (!leg.isEmptyLeg()) {
				System.out.println("  leg " + (i + 1) + ": " + leg.getOptionStrategy() + " " + date(leg.getOptionContractStartDate()) + ".."
						+ date(leg.getOptionContractEndDate()) + " strikes " + Arrays.toString(leg.getOptionStrikes()) + " ratios "
						+ Arrays.toString(leg.getOptionRatios()) + " cross " + leg.getOptionCross() + " " + leg.getOptionSecurity());
			}
		}
	}

	/**
	 * Null dates print as "-"; others are formatted in the JVM's default time zone, since the
	 * SimpleDateFormat is not given the calendar's own zone.
	 */
	private static String date(GregorianCalendar date) {
		return date == null ? "-" : new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
	}
}
