/*
 * Parses batches of chat-message quotes. First, each quote's original message is backed up and its
 * nickname keywords are processed. Next, a leading "(name)" is stripped, and so is a quote code,
 * which also picks the pricing model. The quote then gets a buy/sell token and is parsed: first as
 * two halves split on a leg divider, then as a whole, and finally by the dummy parser. Afterwards,
 * straddle/strangle legs are normalised, and the batch ends with scaling rules and a rollback to
 * the backed-up message. The constructor builds one runtime, which the generic parser, its agent
 * and the dummy parser share, so they all read the same settings.
 */
package com.ralrero.parser;

import com.ralrero.data.PointBoxQuoteCode;
import com.ralrero.data.PointBoxQuoteGroup;
import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysInstantMessage;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.gateway.data.PbconsoleQuoteFactory;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.agent.GenericParsingAgent;
import com.ralrero.parser.context.IParserContextAgent;
import com.ralrero.parser.dummy.IQuoteDummyParser;
import com.ralrero.parser.dummy.QuoteDummyParserFactory;
import com.ralrero.parser.kernel.IQuoteIntelligentParser;
import com.ralrero.parser.kernel.QuoteIntelligentParser;
import com.ralrero.parser.kernel.QuoteRegex;
import com.ralrero.pbc.runtime.IPbcRuntime;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

class PointBoxEngineParser implements IPointBoxParser {

	private static final Logger logger = Logger.getLogger(PointBoxEngineParser.class.getName());

	private final IPointBoxParserRuntime engineParserRuntime;
	/**
	 * Returned by getPbconsoleParsingAgent for every quote group, so it handles every quote.
	 */
	private IQuoteIntelligentParser genericParser;
	private final IQuoteDummyParser aQuoteDummyParser;
	private final IParserContextAgent contextAgent;

	/**
	 * One runtime is built from the context agent and handed both to the generic parser with its
	 * parsing agent and to the dummy parser's factory.
	 */
	PointBoxEngineParser(IParserContextAgent contectAgent) {
		this.contextAgent = contectAgent;
		this.engineParserRuntime = new PointBoxEngineParserRuntime(contectAgent);
		this.genericParser = new QuoteIntelligentParser(engineParserRuntime, new GenericParsingAgent(engineParserRuntime));
		this.aQuoteDummyParser = QuoteDummyParserFactory.getQuoteDummyParserSingleton(engineParserRuntime);
	}

	/**
	 * Each call passes the pricing settings a fresh copy of the context agent's pricing-model map.
	 */
	public void initializePointBoxPricingSettings(IPbcRuntime runtime, String ownerUnqiueName, String curveFolder) {
		engineParserRuntime.getPointBoxPricingSettings().initializePricingEnvironmentCurveSettings(runtime, ownerUnqiueName, curveFolder, contextAgent.retrievePbcPricingModelMapCopy());
	}

	public IPointBoxParserRuntime getPointBoxParserRuntime() {
		return engineParserRuntime;
	}

	/**
	 * The switch holds only a default branch, so every group gets the generic parser.
	 */
	private IQuoteIntelligentParser getPbconsoleParsingAgent(PointBoxQuoteGroup aPointBoxQuoteGroup) {
		switch (aPointBoxQuoteGroup) {
		// TO EXTEND, IF NOT GENERIC, NEW PARSER SHOULD BE ADDED HERE.
			default:
				return genericParser;
		}
	}

	public void testQuoteKnowledgeBase(ArrayList<String> msgList, boolean sort) {
		genericParser.testQuoteKnowledgeBase(msgList, sort);
	}

	/**
	 * The parser is chosen by the pricing model's group, with NGAS used when the quote has no
	 * model. A two-leg parse is tried first, then a whole-message parse. If both fail, the message
	 * is rolled back and the dummy parser takes the quote.
	 */
	private boolean parseMarketQuoteDesperately(IPbsysOptionQuote quote) {
		boolean result = false;
		quote.setOriginalInstantMessage(DataGlobal.cleanupString(quote.getOriginalInstantMessage()));
		IQuoteIntelligentParser parser;
		if (quote.getPbcPricingModel() == null)
			parser = getPbconsoleParsingAgent(PointBoxQuoteGroup.NGAS);
		else
			parser = getPbconsoleParsingAgent(PointBoxQuoteGroup.convertEnumValueToType(quote.getPbcPricingModel().getSqGroup()));
		if (parser == null) {
			quote.setSufficientPricingData(false);
		} else if (!parseTwoLeggedQuote(parser, quote)) {
			if (!parser.parseQuote(quote)) {
				// Restores the message saved in preProcessPointBoxQuotes, which undoes the cleanup
				// and the code/name stripping before the dummy parser sees it.
				quote.rollbackOrginalInstantMessage();
				aQuoteDummyParser.parseQuote(quote);
			}
		}
		return result;
	}

	/**
	 * The divider is found in the lowercased text but split out of the original text. String.split
	 * treats the divider as a regex. Any missing message, missing divider or fewer than two pieces
	 * returns false, and the quote is left untouched.
	 */
	private boolean parseTwoLeggedQuote(IQuoteIntelligentParser parser, IPbsysOptionQuote origQuote) {
		IPbsysInstantMessage origIM = origQuote.getInstantMessage();
		if (origIM == null) return false;
		String origMsg = origQuote.getInstantMessage().getMessageContent();
		if (DataGlobal.isEmptyNullString(origMsg)) return false;

		String legDivider = RegexGlobal.retrieveFirstMatch(origMsg.toLowerCase(), QuoteRegex.LegDivider.toString());
		if (DataGlobal.isEmptyNullString(legDivider)) return false;

		String[] legMsgArray = origMsg.split(legDivider);
		if (legMsgArray == null || legMsgArray.length < 2) return false;

		ArrayList<IPbsysOptionQuote> quotes = new ArrayList<IPbsysOptionQuote>();
		ArrayList<IPbsysQuoteLeg> legs = new ArrayList<IPbsysQuoteLeg>();
		boolean result = false;
		int counter = 0;
		// Only the first two pieces are parsed. For a message that splits into three pieces, the
		// counter stops the loop before the third.
		for (String legMsg : legMsgArray) {
			if (counter == 2)
				break;

			// Each half gets a new message that carries the original server type, UUID, sender and
			// recipient. It also gets a new quote with the same pricing model and account ID.
			IPbsysInstantMessage message = PbconsoleQuoteFactory.createPbsysInstantMessageInstance(origIM.getIMServerType());
			message.setPbcMessageUuid(origIM.getPbcMessageUuid());
			message.setMessageContent(legMsg);
			message.setFromUser(origIM.getFromUser());
			message.setToUser(origIM.getToUser());
			IPbsysOptionQuote quote = PbconsoleQuoteFactory.createPbsysOptionQuoteInstance(origQuote.getPbcPricingModel());
			quote.setPbsysInstantMessage(message);
			quote.setPointBoxAccountID(origQuote.getPointBoxAccountID());

			// A failing half stops the loop with result false, so the legs already parsed are
			// discarded and origQuote is not changed.
			result = parser.parseQuote(quote);
			if (!result)
				break;

			// Each half is parsed as a one-leg quote, so its first leg is the leg taken.
			legs.add(quote.getOptionStrategyLegs().get(0));
			quotes.add(quote);
			counter++;
		}

		// Result is true only when both halves parsed, so quotes holds exactly two entries.
		// Bid/ask status and prices come from the second half, while the pricing model and the
		// sufficiency flag come from the first.
		if (result) {
			origQuote.setOptionStrategyLegs(legs);
			origQuote.setBidAskStatus(quotes.get(1).getBidAskStatus());
			origQuote.setOptionBidPricePrivateIncoming(quotes.get(1).getOptionBidPricePrivateIncoming());
			origQuote.setOptionAskPricePrivateIncoming(quotes.get(1).getOptionAskPricePrivateIncoming());
			origQuote.setPbcPricingModel(quotes.get(0).getPbcPricingModel());
			origQuote.setSufficientPricingData(quotes.get(0).isSufficientPricingData());
		}
		return result;
	}

	/**
	 * For each quote, the dummy parser rebuilds it from the quote's previous quotes. A rebuilt
	 * quote is flagged for storage and takes the source's original message and timestamp, and the
	 * source is marked as updated. Strike/ratio normalisation runs on the source whether or not a
	 * rebuild happened.
	 */
	private ArrayList<IPbsysOptionQuote> parseQuotesByPreviousQuotesHelp(ArrayList<IPbsysOptionQuote> quotesForHelp) {
		ArrayList<IPbsysOptionQuote> quoteWithModifiedQuotes = new ArrayList<IPbsysOptionQuote>();
		if (quotesForHelp != null) {
			for (int i = 0; i < quotesForHelp.size(); i++) {
				IPbsysOptionQuote currentQuoteForHelp = quotesForHelp.get(i);
				ArrayList<IPbsysOptionQuote> preQuotes = currentQuoteForHelp.getAllPreviousPbsysOptionQuotes();
				IPbsysOptionQuote modifiedQuote = aQuoteDummyParser.parseMarketQuoteByHistoricalQuotes(currentQuoteForHelp, preQuotes);
				if (modifiedQuote != null) {
					quoteWithModifiedQuotes.add(modifiedQuote);
					modifiedQuote.setStorageUpdateRequired(true);
					modifiedQuote.setOriginalInstantMessage(currentQuoteForHelp.getOriginalInstantMessage());
					modifiedQuote.setOriginalInstantMessageTimestamp(currentQuoteForHelp.getOriginalInstantMessageTimestamp());
					currentQuoteForHelp.setStateUpdated(true);
				}
				fixStrikeRatiosForStrdlOrStrngl(currentQuoteForHelp);
			}
		}
		return quoteWithModifiedQuotes;
	}

	/**
	 * The buy/sell token is set before parsing. Quotes for which parseMarketQuoteDesperately
	 * returns true are collected for history-based help; all other quotes get their strike/ratio
	 * fix here.
	 */
	private ArrayList<IPbsysOptionQuote> parseQuotesDesperately(ArrayList<IPbsysOptionQuote> quotes, String dbURL, String dbType) {
		ArrayList<IPbsysOptionQuote> quotesForHelp = new ArrayList<IPbsysOptionQuote>();
		if (quotes != null) {
			for (int i = 0; i < quotes.size(); i++) {
				IPbsysOptionQuote quote = quotes.get(i);
				parseBuySellFormat(quote);
				if (parseMarketQuoteDesperately(quote))
					quotesForHelp.add(quote);
				else
					fixStrikeRatiosForStrdlOrStrngl(quote);
			}
		}
		return quotesForHelp;
	}

	/**
	 * Runs in order: preprocessing, parsing, history-based help for any collected quotes, and then
	 * postprocessing over the caller's list.
	 */
	public void parseQuoteMessages(ArrayList<IPbsysOptionQuote> quotes) {
		ArrayList<IPbsysOptionQuote> targetQuotes = preProcessPointBoxQuotes(quotes);
		ArrayList<IPbsysOptionQuote> quotesForHelp = parseQuotesDesperately(targetQuotes, "", "");
		if (!quotesForHelp.isEmpty()) {
			ArrayList<IPbsysOptionQuote> modifiedQuotes = parseQuotesByPreviousQuotesHelp(quotesForHelp);
			if (!modifiedQuotes.isEmpty())
				targetQuotes.addAll(modifiedQuotes);
		}
		postProcessPointBoxQuotes(quotes);
	}

	private ArrayList<IPbsysOptionQuote> preProcessPointBoxQuotes(ArrayList<IPbsysOptionQuote> quotes) {
		ArrayList<IPbsysOptionQuote> targetQuotes = new ArrayList<IPbsysOptionQuote>();
		for (IPbsysOptionQuote quote : quotes) {
			// The backup must come before the nickname and leading-field edits below, because the
			// later rollbacks restore exactly this text.
			quote.backupOrginalInstantMessage();
			contextAgent.processNicknamesForKeyword(quote);
			preprocessLeadingMessageFields(quote);
			targetQuotes.add(quote);
		}
		return targetQuotes;
	}

	private ArrayList<IPbsysOptionQuote> postProcessPointBoxQuotes(ArrayList<IPbsysOptionQuote> quotes) {
		ArrayList<IPbsysOptionQuote> targetQuotes = new ArrayList<IPbsysOptionQuote>();
		for (IPbsysOptionQuote quote : quotes) {
			// Scaling rules run while the parsed message is still in place; the rollback after
			// them restores the backed-up text.
			contextAgent.processScalingRules(quote);
			quote.rollbackOrginalInstantMessage();
			targetQuotes.add(quote);
		}
		return targetQuotes;
	}

	private void preprocessLeadingMessageFields(IPbsysOptionQuote aQuote) {
		preprocessLeadingName(aQuote);
		preprocessPointBoxQuoteCode(aQuote);
	}

	/**
	 * For example, "  (trader) ng 3.5c " becomes "ng 3.5c". Everything up to the first ")" is
	 * dropped, but only when the trimmed text starts with "(".
	 */
	private void preprocessLeadingName(IPbsysOptionQuote aQuote) {
		String targetQtMsg = aQuote.getOriginalInstantMessage();
		if (targetQtMsg == null) return;

		targetQtMsg = targetQtMsg.trim();
		if (targetQtMsg.isEmpty()) return;

		// Replace the leading name (e.g., "(Name)") to empty so that the Pricing Code can be checked.
		if (targetQtMsg.startsWith("(") && targetQtMsg.contains(")")) {
			targetQtMsg = targetQtMsg.substring(targetQtMsg.indexOf(")") + 1);
			targetQtMsg = targetQtMsg.trim();
		}
		aQuote.setOriginalInstantMessage(targetQtMsg);
	}

	/**
	 * Tokens are split on the space regex. Each token is tried as an enum name and then as an enum
	 * value, and the first hit ends the loop. On a hit, the whole message is lowercased and its
	 * first occurrence of the code, matched as a regex, is removed. Without a hit, the text is
	 * stored back unchanged. The pricing model is looked up by the code's enum name; if none is
	 * found, the quote keeps its current model.
	 */
	private void preprocessPointBoxQuoteCode(IPbsysOptionQuote aQuote) {
		String targetQtMsg = aQuote.getOriginalInstantMessage();
		if (targetQtMsg == null) return;

		String[] tokens = targetQtMsg.split(QuoteRegex.Space.toString());
		if (tokens != null) {
			PointBoxQuoteCode code = PointBoxQuoteCode.UNKNOWN;
			for (String token : tokens) {
				token = token.trim();

				code = PointBoxQuoteCode.convertEnumNameToType(token);
				if (!PointBoxQuoteCode.UNKNOWN.equals(code)) {
					// Remove the code or keyword so it won't interference the next steps.
					targetQtMsg = targetQtMsg.toLowerCase().replaceFirst(code.name().toLowerCase(), "");
					break;
				}

				code = PointBoxQuoteCode.convertEnumValueToType(token);
				if (!PointBoxQuoteCode.UNKNOWN.equals(code)) {
					// Remove the code or keyword so it won't interference the next steps.
					targetQtMsg = targetQtMsg.toLowerCase().replaceFirst(code.toString().toLowerCase(), "");
					break;
				}
			}

			if (!PointBoxQuoteCode.UNKNOWN.equals(code)) {
				PbcPricingModel aPricingModel = contextAgent.retrievePbcPricingModel(code.name());
				if (aPricingModel != null) {
					aQuote.setPbcPricingModel(aPricingModel);
				}
			}
		}
		aQuote.setOriginalInstantMessage(targetQtMsg);
	}

	/**
	 * Wraps a single quote in a list so that it takes the same batch path.
	 */
	public void parseQuoteMessage(IPbsysOptionQuote quoteMessage) {
		ArrayList<IPbsysOptionQuote> quotes = new ArrayList<IPbsysOptionQuote>();
		quotes.add(quoteMessage);
		parseQuoteMessages(quotes);
	}

	/**
	 * The keys are regexes matched against the lowercased message content, and the first key that
	 * matches supplies the token. HashMap iteration order is unspecified, so when several keys
	 * match, which token wins is not fixed. When no key matches, the token is set to an empty
	 * string.
	 */
	private void parseBuySellFormat(IPbsysOptionQuote quote) {
		String formatBuySell = "";
		HashMap<String, String> buySellKeywords = engineParserRuntime.getPointBoxParserSettings().getBuySellParsingKeywords();

		Set<String> mapKeys = buySellKeywords.keySet();
		Iterator<String> itr = mapKeys.iterator();
		while (itr.hasNext() && formatBuySell.isEmpty()) {
			String currentItem = itr.next();
			if (!RegexGlobal.retrieveFirstMatch(quote.getInstantMessage().getMessageContent().toLowerCase(), currentItem).isEmpty()) {
				formatBuySell = buySellKeywords.get(currentItem);
				break;
			}
		}
		quote.setBuySellOtherToken(formatBuySell);
	}

	private void fixStrikeRatiosForStrdlOrStrngl(IPbsysOptionQuote quote) {
		ArrayList<IPbsysQuoteLeg> aPbsysQuoteLegList = quote.getOptionStrategyLegs();
		for (IPbsysQuoteLeg leg : aPbsysQuoteLegList) {
			if (leg.isEmptyLeg()) continue;
			fixStrikeRatiosForStrdlOrStrnglHelper(leg);
		}
	}

	/**
	 * Expects both arrays to have at least two slots. For example, STRDL with strikes {3.0, 0} and
	 * ratios {1, 0} becomes strikes {3.0, 3.0} and ratios {1, 1} and stays STRDL. With strikes
	 * {3.0, 3.5}, it is relabelled STRNGL.
	 */
	private void fixStrikeRatiosForStrdlOrStrnglHelper(IPbsysQuoteLeg leg) {
		String structure = PointBoxQuoteStrategyTerm.convertParserStructureIntoQuoteStructure(leg.getOptionStrategy());
		double[] strikes = leg.getOptionStrikes();
		double[] ratios = leg.getOptionRatios();
		// Fill a missing second strike/ratio from the first, then pick straddle or strangle by whether the strikes match.
		if (PointBoxQuoteStrategyTerm.STRDL.toString().equalsIgnoreCase(structure)) {
			if (strikes[1] == 0)
				strikes[1] = strikes[0];
			if (ratios[1] == 0)
				ratios[1] = 1;
			if (strikes[0] != strikes[1])
				leg.setOptionStrategy(PointBoxQuoteStrategyTerm.STRNGL.toString());
		} else if (PointBoxQuoteStrategyTerm.STRNGL.toString().equalsIgnoreCase(structure)) {
			if (strikes[1] == 0)
				strikes[1] = strikes[0];
			if (ratios[1] == 0)
				ratios[1] = 1;
			if (strikes[0] == strikes[1])
				leg.setOptionStrategy(PointBoxQuoteStrategyTerm.STRDL.toString());
		}
	}
}
