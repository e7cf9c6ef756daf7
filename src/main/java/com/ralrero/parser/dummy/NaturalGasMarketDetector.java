package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.storage.constant.GatewayServerType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Detector used for every quote group except crude in this parser.
 */
class NaturalGasMarketDetector extends OriginalMarketDetector {

	private static final Logger logger = Logger.getLogger(NaturalGasMarketDetector.class
			.getName());

	public NaturalGasMarketDetector(IPointBoxParserRuntime kernel) {
		super(kernel);
	}

	@Override
	ArrayList<String> getKeywordsNotForPricing() {
		return parserSettings.getKeywordsNotForPricing();
	}

	@Override
	ArrayList<String> getStructuresForSniffing() {
		return parserSettings.getStructuresBase();
	}

	@Override
	public boolean detectOptionStrategy(IPbsysOptionQuote targetQuote,
			boolean demanding) {
		// Reset the temporary legs
		tempLeg1 = "";
		tempLeg2 = "";

		// Sniffing must run before postProc, finalFix and checkDat, which read the tokens it sets
		// on the quote.
		sniffThem(targetQuote, false, demanding);
		postProc(targetQuote);
		finalFix(targetQuote);

		boolean result = checkDat(targetQuote,
				targetQuote.getOptionStrategyToken(), demanding);

		// reset the sniffed values once something was found or detection is demanding
		if (result || demanding) {
			resetOriginalMarketDetector();
		}

		// Every link from the quote to the sender's server type must be non-null here, or this
		// throws.
		if (targetQuote
				.getInstantMessage()
				.getFromUser()
				.getIMServerType()
				.equals(GatewayServerType.YIM_SERVER_TYPE)
				&& targetQuote.getInstantMessage().getFromUser()
						.getIMScreenName().equalsIgnoreCase("room_user7")) {
			// Flags the quote as lacking pricing data so this chat room user gets no whisper
			// response.
			targetQuote.setSufficientPricingData(false); // no whisper response
			// for this chatroom user
		}

		return result;
	}

	@Override
	double quoteCross(String cross) {
		cross = cross.trim();
		double crossR;
		if (cross.isEmpty() || cross.equalsIgnoreCase("live")) {
			crossR = 0.0;
		} else if (cross.toCharArray()[0] == 'x') {
			crossR = DataGlobal.convertToDouble(cross);
		} else {
			crossR = DataGlobal.convertToDouble(cross);
		}
		return crossR;
	}

	@Override
	void sniffCross(IPbsysOptionQuote targetQuote) {
		// START bring cross
		// example: 9 x .25 mar/apr
		// example: mar/apr 9-3 x 3/4
		// The only clue we have comes after the months are grabbed,
		// so we wait until after months are grabbed

		String str = targetQuote.getTempProcessedQuote(); // SNIFF CROSS
		String structure = targetQuote.getOptionStrategyToken();
		String cross = targetQuote.getOptionCrossToken();
		// Matches a two-sided cross such as "9/10", "x 3/4" or "live/live", with an optional x
		// before each side.
		String gRegex = "(x)?( )?(([-+]?([0-9]*\\.)?[0-9]+)|(live))( )?(/)( )?(x)?( )?(([-+]?([0-9]*\\.)?[0-9]+)|(live))";

		// sniff out cross
		// if the cross is empty and it has the s structure (WIN SJ 9/10 x 3/4)
		// contains VS
		if (cross.isEmpty() && structure.contains("VS")) {
			targetQuote.setOptionCrossToken(RegexGlobal
					.retrieveFirstMatch(str, gRegex));
			// The match is removed from the working message so later sniffers do not see it again.
			targetQuote.setTempProcessedQuote(str.replaceFirst(gRegex, "")); // delete
																				// from
																				// working
																				// message
		}

		// A set of strategy names whose crosses can take the "X Y Z" form read with g12.
		HashSet<String> structureNames = new HashSet<String>();// use hashset to find
														// item faster
		// structures that will catch this
		// PB cal -10@13 77 x 10@10 78
		if (targetQuote.getOptionContractStripToken().length() > 0
				|| targetQuote.getOptionContractOutrightToken().length() > 0) {

			structureNames.clear();
			structureNames.add("psprd");
			structureNames.add("strangle");
			structureNames.add("conversion");
			structureNames.add("csprd");
			structureNames.add("fence");
			// "none" is listed because a quote with only a strip detected is treated as a calendar
			// spread.
			structureNames.add("none");// none is for when it only detects the strip,
								// but this is equivalent to a cal spread
			structureNames.add("put");
			structureNames.add("call");
			structureNames.add("call butterfly");
			structureNames.add("put butterfly");
			structureNames.add("butterfly");

			String g12 = parserSettings.getRegex("g12");

			if (structureNames.contains(structure)) {
				// Reads the working message again, since the VS step above may already have
				// shortened it.
				str = targetQuote.getTempProcessedQuote();
				cross = RegexGlobal.retrieveFirstMatch(str, g12);// grab first
																	// match
																	// that
																	// MIGHT
																	// contain
																	// X Y Z
																	// (xyz,
																	// delimiter
																	// could be x
																	// or v)
				targetQuote.setOptionCrossToken(cross);
				targetQuote.setTempProcessedQuote(str.replaceFirst(g12, ""));// delete
																				// from
																				// working
																				// message

				targetQuote.setOptionCrossToken(targetQuote
						.getOptionCrossToken().replaceFirst("v\\. |vs |vs\\. ",
								""));// take
																		// out
																		// v.
																		// and
																		// vs
			}
		}

		// form 5: regular cross (x .25 live)
		String g8 = parserSettings.getRegex("g8");
		// The g8 match is tried against str, which can be older than the current working message.
		if (targetQuote.getOptionCrossToken().isEmpty()) {// if empty and it
															// matches
			targetQuote.setOptionCrossToken(RegexGlobal.retrieveFirstMatch(str,
					g8));
			targetQuote.setTempProcessedQuote(str.replaceFirst(g8, ""));// delete
																		// from
																		// working
																		// message
		}

		// bring in a cross of "live" if no cross was found
		if (targetQuote.getOptionCrossToken().isEmpty() && str.contains("live")) {
			targetQuote.setOptionCrossToken("live");
			targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst("live", ""));
		}

		// bring in a simple cross if strategy exists but doesn't have a cross
		// and strategy is not "none" (ex. wpl denver cal 2)
		String tOS = targetQuote.getOptionStrategyToken();
		if (targetQuote.getOptionCrossToken().isEmpty() && tOS.length() > 0
				&& !tOS.equalsIgnoreCase("none")) {
			String tStr = targetQuote.getTempProcessedQuote();
			gRegex = "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(s)?";// may come with an s
																// attached
			if (tStr.replaceAll(gRegex, "").isEmpty()) {
				targetQuote.setOptionCrossToken(tStr);
				targetQuote.setTempProcessedQuote("");
			}
		}

		// Only on the first sniffing pass: a cross that is the whole preprocessed message, such as
		// "9x", is not treated as a cross.
		if (sniffAgainRow == -1) {
			String tCrossCheck = targetQuote.getOptionCrossToken().trim();
			if (!tCrossCheck.isEmpty()) {
				tCrossCheck = RegexGlobal.retrieveFirstMatch(tCrossCheck,
						"[-+]?([0-9]*\\.)?[0-9]+x$").trim();
				if (tCrossCheck.isEmpty()) {
					tCrossCheck = RegexGlobal.retrieveFirstMatch(
							targetQuote.getOriginalInstantMessage(),
							"( x)[-+]?([0-9]*\\.)?[0-9]+$");
				}
				if (!tCrossCheck.isEmpty()
						&& tCrossCheck.equalsIgnoreCase(targetQuote
								.getPreProcessedQuoteMessage())) {
					targetQuote.setOptionCrossToken("");// the whole message is
														// the cross, drop it
				}
			}
		}
	}

	@Override
	void sniffBidAsk(IPbsysOptionQuote targetQuote, boolean round2) {
		String g7 = parserSettings.getRegex("g7");
		String g8 = parserSettings.getRegex("g8");
		String g12 = parserSettings.getRegex("g12");
		String g19 = parserSettings.getRegex("g19");
		String str = targetQuote.getTempProcessedQuote().trim();
		String structure = targetQuote.getOptionStrategyToken();
		String tCross = "";

		// make sure we dont treat cross condition as bid ask

		// on round 2, we have a bid and cross but we aren't sure about who's
		// which
		if (round2) {
			tCross = RegexGlobal.retrieveFirstMatch(str, g19);
			if (targetQuote.getOptionCrossToken().isEmpty()
					&& !tCross.isEmpty()) {
				targetQuote.setOptionCrossToken(tCross);
			}
		}

		// 4. imagine this one: -.55 - .50 .55
		if (tCross.isEmpty()) {
			tCross = RegexGlobal.retrieveFirstMatch(str, g8);
		}

		if (tCross.isEmpty() && structure.contains("VS")) {// if cross is empty
															// and it has the s
															// structure (WIN
															// SJ 9/10
															// v. 3/4)
			tCross = RegexGlobal
					.retrieveFirstMatch(
							str,
							"(v\\.|(vs|(vs\\.|with)))( )*(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(/)[-+]?([0-9]*\\.)?[0-9]+");
			if (targetQuote.getOptionCrossToken().isEmpty()
					&& !tCross.isEmpty()) {
				targetQuote.setOptionCrossToken(tCross);
			}
		}

		// if no cross is found so far, then search for a cross that has a bid
		// and ask
		if (tCross.isEmpty()) {
			tCross = RegexGlobal.retrieveFirstMatch(str, g12);
		}

		String tQStr = "";

		if (tCross.length() > 0) {
			try {
				// Drops an unbalanced trailing or leading parenthesis, so the cross is removed
				// below without it.
				if (tCross.endsWith(")") && !tCross.startsWith("(")) {
					tCross = tCross.substring(0, tCross.length() - 1);
				}
				if (tCross.startsWith("(") && !tCross.endsWith(")")) {
					tCross = tCross.substring(1, tCross.length());
				}

				// remove the cross from the working string
				tQStr = str.replaceAll(Pattern.quote(tCross), "");
			} catch (PatternSyntaxException ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);// syntax
																// error in the
																// regular
																// expression
			}// cross strings have characters that throw off regex
		}

		// If the cross removal failed, or left nothing, the search falls back to the full string.
		if (tQStr.isEmpty()) {
			tQStr = str;
		}
		String bidAskFound;
		// 1. look for a leading " >" marker at the end of the string
		// 2. try for format: /#################### or -. Safest method
		bidAskFound = RegexGlobal
				.retrieveFirstMatch(
						tQStr,
						"( >)(flat|([-+]?([0-9]*\\.)?[0-9]+))?( ){0,2}([\\-/@]|(at))( ){0,2}(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?$");
		if (bidAskFound.length() > 0) {
			targetQuote.setOptionBidAskSpreadToken(bidAskFound);
			// Removal works on str, while matching used tQStr, which has the cross cut out.
			targetQuote.setTempProcessedQuote(str.replaceFirst(Pattern.quote(bidAskFound), ""));// delete
																					// from
																					// working
																					// string
		}

		// 2a. without the marker
		else {// this automatically ratchets up the comparison to the next
				// level
			str = targetQuote.getTempProcessedQuote();// ratchet up
			// /#.## or /flat #.##
			bidAskFound = RegexGlobal
					.retrieveFirstMatch(
							tQStr,
							"((flat)|([-+]?([0-9]*\\.)?[0-9]+))?( ){0,2}([\\-/@]|(at))( ){0,2}(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?$");
			if (bidAskFound.length() > 0) {
				targetQuote.setOptionBidAskSpreadToken(bidAskFound);
				targetQuote.setTempProcessedQuote(str.replaceFirst(Pattern.quote(bidAskFound),
						""));// delete from working string
			}
		}

		// Each later step runs only while no bid/ask token has been set.
		bidAskFound = targetQuote.getOptionBidAskSpreadToken();
		// 3. try for at #####################
		if (bidAskFound.isEmpty()) {
			// at # anywhere in the string
			// @#.## or flat @#.## or -+##.## anywhere in string
			bidAskFound = RegexGlobal
					.retrieveFirstMatch(
							tQStr,
							"((flat)|([-+]?([0-9]*\\.)?[0-9]+))?( ){0,2}([@]|(at))( ){0,2}(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");
			if (bidAskFound.length() > 0) {
				targetQuote
						.setOptionBidAskSpreadToken(bidAskFound);
				targetQuote.setTempProcessedQuote(str.replaceFirst(Pattern.quote(bidAskFound),
						""));// delete from str
			}
		}

		bidAskFound = targetQuote.getOptionBidAskSpreadToken();
		// 4. Give up and check for just a # by itself.
		if (bidAskFound.isEmpty()) {
			str = targetQuote.getTempProcessedQuote();
			// a value standing alone, did they mean a bid or an ask?
			String tempBATest = RegexGlobal.retrieveFirstMatch(str, g7);
			if (tempBATest.isEmpty()) {
				tempBATest = tryToParseBA(tempBATest, str);
			}

			String tempBATestVs = RegexGlobal.retrieveFirstMatch(str,
					"vs( ){1,2}" + g7);
			if (!tempBATest.isEmpty() || !tempBATestVs.isEmpty()) {
				// 5. is the vs match a superset of the non-vs match
				if (tempBATestVs.contains(tempBATest)) {
					String tempBAStr = RegexGlobal.retrieveFirstMatch(str,
							"vs( ){1,2}" + g7);
					targetQuote
							.setOptionBidAskSpreadToken(RegexGlobal
									.retrieveFirstMatch(tempBAStr, g7));
					targetQuote.setTempProcessedQuote(str.replaceFirst(Pattern.quote(targetQuote.getOptionBidAskSpreadToken()), ""));
				} else {
					targetQuote.setOptionBidAskSpreadToken(tempBATest);
					targetQuote.setTempProcessedQuote(str.replaceFirst(Pattern.quote(tempBATest), ""));
				}
			}
		}

		bidAskFound = targetQuote.getOptionBidAskSpreadToken();
		if (bidAskFound.isEmpty()) {
			bidAskFound = RegexGlobal.retrieveFirstMatch(tQStr,
					"[-+]?([0-9]*\\.)?[0-9]+(b)");
			if (bidAskFound.length() > 0) {
				targetQuote.setOptionBidAskSpreadToken(bidAskFound);
				targetQuote.setTempProcessedQuote(str.replaceFirst(Pattern.quote(bidAskFound),
						""));// delete from working string
			}
		}

		bidAskFound = targetQuote.getOptionBidAskSpreadToken();
		if (bidAskFound.isEmpty()) {
			bidAskFound = RegexGlobal.retrieveFirstMatch(tQStr,
					"[-+]?([0-9]*\\.)?[0-9]+( bid)");
			if (bidAskFound.length() > 0) {
				targetQuote.setOptionBidAskSpreadToken(bidAskFound);
				targetQuote.setTempProcessedQuote(str.replaceFirst(Pattern.quote(bidAskFound),
						""));// delete from working string
			}
		}

		bidAskFound = targetQuote.getOptionBidAskSpreadToken();
		if (bidAskFound.isEmpty()) {
			bidAskFound = RegexGlobal.retrieveFirstMatch(tQStr,
					"(@|(at))( ){0,2}[-+]?([0-9]*\\.)?[0-9]+");
			if (bidAskFound.length() > 0) {
				targetQuote.setOptionBidAskSpreadToken(bidAskFound);
				targetQuote.setTempProcessedQuote(str.replaceFirst(Pattern.quote(bidAskFound),
						""));// delete from working string
			}
		}
	}
}
