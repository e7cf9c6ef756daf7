/*
 * Parses crude-oil option quotes from chat messages into a quote with two legs.
 * detectOptionStrategy decides the path. A message containing "roll" goes through parseRolls,
 * which fills underlier, dates, security type, strikes, ratios, cross and bid/ask on both legs in
 * a fixed order. Any other message goes through the inherited sniffThem, then sniffStraddle and
 * postProc. Both paths end with validateUSE, finalFix and checkDat. The steps pass work along
 * through the quote's tempProcessedQuote: each step removes the text it used, so later regexes see
 * only the rest. That is why the call order matters.
 */
package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.gateway.user.IPointBoxConsoleUser;
import com.ralrero.global.CalendarGlobal;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.storage.constant.GatewayServerType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Crude-oil market detector. It overrides the base keyword list and structure list and the cross
 * and bid/ask sniffing. It reads its regexes, mappings and defaults from the inherited
 * parserSettings.
 */
class CrudeOilMarketDetector extends OriginalMarketDetector {

    private static final Logger logger = Logger.getLogger(CrudeOilMarketDetector.class.getName());

    /**
     * Only passes the runtime to the base detector. parserSettings, tempLeg1, tempLeg2 and
     * sniffAgainRow used in this class are inherited state.
     */
    CrudeOilMarketDetector(IPointBoxParserRuntime _pbParserRuntime) {
        super(_pbParserRuntime);
    }

    /**
     * Get the words that the parser will not use when attempting to parse a
     * crude oil message. Override in OriginalMarketDetector.java
     *
     * @return A list consisting of non-pricing related terms.
     */
    @Override
    ArrayList<String> getKeywordsNotForPricing() {
        return parserSettings.getKeywordsNotForPricingOil();

    }

    /**
     * Sniffing uses the settings' patched structure list instead of the base list.
     */
    @Override
    ArrayList<String> getStructuresForSniffing() {

        return this.parserSettings.getStructuresPatch01();

    }

    /**
     * Returns checkDat's verdict on whether the strategy search is complete. A manual input resets
     * the detector's state even when that verdict is false, so the next quote never inherits
     * partial results.
     */
    @Override
    public boolean detectOptionStrategy(
            IPbsysOptionQuote targetQuote, boolean isManualInput) {
        // These inherited scratch fields are cleared on every call so leg text from the previous
        // quote cannot leak into this one.
        tempLeg1 = "";
        tempLeg2 = "";
        //if the targetQuote is not a roll, sniff out everything
        if (targetQuote.getOriginalInstantMessage().contains("roll")) {
            targetQuote.setRoll(true);
            parseRolls(targetQuote);
        } else {
            sniffThem(targetQuote, false, isManualInput);

            sniffStraddle(targetQuote);
            postProc(targetQuote);
        }
        // Runs on both paths. It assumes the legs list holds at least two entries and that leg1's
        // security is non-null.
        validateUSE(targetQuote);
        finalFix(targetQuote);

        boolean optionStrategySearchIsComplete = checkDat(targetQuote,
                targetQuote.getOptionStrategyToken(), isManualInput);

        // The reset happens before the screen-name check below, so that check's flag is not
        // cleared by it.
        if (optionStrategySearchIsComplete || isManualInput) {
            resetOriginalMarketDetector();
        }

        // For one particular screen name on the YIM server type, the quote is always marked as
        // lacking pricing data, whatever checkDat decided.
        if (targetQuote.getInstantMessage().getFromUser().getIMServerType().equals(
                GatewayServerType.YIM_SERVER_TYPE)
                && targetQuote.getInstantMessage().getFromUser().getIMScreenName().equalsIgnoreCase(
                "wx_trader1")) {
            //halt auto update for this user.
            targetQuote.setSufficientPricingData(false);
        }

        if (optionStrategySearchIsComplete) {
            targetQuote.setOriginalInstantMessage(
                    targetQuote.getOriginalInstantMessage());
        }

        return optionStrategySearchIsComplete;
    }

    /**
     * Fills defaults on leg1 always, and on leg2 only when it has a start date. The underlier
     * defaults to "wti". A missing security becomes "apo" when the inclusive month span is over 1,
     * otherwise "american". A span of -1 for missing dates also gives "american". A missing
     * exercise becomes "a" for american, otherwise "e". The underlier then gets a " swap" suffix
     * for apo and " fut" for anything else. Example: an empty leg spanning months 1 to 3 gives
     * span 3, "apo", "e" and "wti swap".
     */
    private void validateUSE(IPbsysOptionQuote targetQuote) {
        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);

        if (leg1.getOptionUnderlier().isEmpty()) {
            leg1.setOptionUnderlier("wti");
        }

        if (leg1.getOptionSecurity().isEmpty()) {
            //if the length is over 1, then it is an APO
            if (getNumberMonthsBetweenStartEnd(leg1) > 1) {
                //make APO
                leg1.setOptionSecurity("apo");
            } else {
                //otherwise it is an American Option
                leg1.setOptionSecurity("american");
            }
        }

        // The suffix is appended only inside this branch. A leg whose exercise was already set
        // keeps its underlier text unchanged. matches requires the whole security string to equal
        // the word.
        if (leg1.getOptionExercise().isEmpty()) {
            if (leg1.getOptionSecurity().matches("american")) {
                leg1.setOptionExercise("a");
                leg1.setOptionUnderlier(leg1.getOptionUnderlier()
                        + " fut");
            } else {
                leg1.setOptionExercise("e");

                if (leg1.getOptionSecurity().matches("apo")) {
                    leg1.setOptionUnderlier(leg1.getOptionUnderlier()
                            + " swap");
                } else {
                    leg1.setOptionUnderlier(leg1.getOptionUnderlier()
                            + " fut");
                }
            }
        }

        // A leg2 without a start date is treated as absent and left untouched.
        if (leg2.getOptionContractStartDate() != null) {

            if (leg2.getOptionUnderlier().isEmpty()) {
                leg2.setOptionUnderlier("wti");
            }

            if (leg2.getOptionSecurity().isEmpty()) {
                //if the length is over 1, then it is an APO
                if (getNumberMonthsBetweenStartEnd(leg2) > 1) {
                    //make APO
                    leg2.setOptionSecurity("apo");
                } else {
                    //otherwise it is an American Option
                    leg2.setOptionSecurity("american");
                }
            }

            if (leg2.getOptionExercise().isEmpty()) {
                if (leg2.getOptionSecurity().matches("american")) {
                    leg2.setOptionExercise("a");
                    leg2.setOptionUnderlier(leg2.getOptionUnderlier()
                            + " fut");
                } else {
                    leg2.setOptionExercise("e");

                    if (leg2.getOptionSecurity().matches("apo")) {
                        leg2.setOptionUnderlier(leg2.getOptionUnderlier()
                                + " swap");
                    } else {
                        leg2.setOptionUnderlier(leg2.getOptionUnderlier()
                                + " fut");
                    }
                }
            }

        }

    }

    /**
     * Runs only when no strategy was detected ("none"). It takes the first number in the remaining
     * text as the strike. Both branches decide a strategy only where they can; the strike token
     * and the shortened text are stored either way.
     */
    private void sniffStraddle(IPbsysOptionQuote targetQuote) {

        //sniff out the strike next
        if (targetQuote.getOptionStrategyToken().matches("none")) {
            try {
                // The first number found is the strike. If there is none, the strike is empty and
                // the replace below leaves the text unchanged.
                String strike = RegexGlobal.retrieveFirstMatch(targetQuote.getTempProcessedQuote(),
                        "[0-9]+((\\.)?[0-9]+)?");
                // replace removes every occurrence of the strike text, not only the first.
                String newTempProcessedQuote = targetQuote.getTempProcessedQuote().replace(strike, "");
                // When both an outright month and a cross are present, the strike is compared with
                // the forward price for that contract month. Example: strike 110 against forward
                // 100 gives 0.10, which is a call. Strike 85 gives -0.15, which is a put. Strike
                // 95 gives -0.05 and leaves "none".
                if (!targetQuote.getOptionContractOutrightToken().isEmpty()
                        && !targetQuote.getOptionCrossToken().isEmpty()) {
                    //find the forward curve price on that day
                    if (getForwardCurve(targetQuote.getPbcPricingModel()).getMermulatorForwardCurve() != null) {
                        String contractDateStr = CalendarGlobal.convertToMDYYYYBeginningOfMonth(
                                quoteDate(targetQuote.getOptionContractOutrightToken(),
                                targetQuote.getPbcPricingModel()));
                        Double forwardValue = getForwardCurve(targetQuote.getPbcPricingModel()).getMermulatorForwardCurve().get(contractDateStr);
                        // The zero check keeps the ratio from dividing by zero. A month missing
                        // from the curve map yields null and is skipped.
                        if (forwardValue != null && forwardValue != 0) {
                            double percentFromAt = DataGlobal.convertToDouble(strike) / forwardValue - 1;
                            if(percentFromAt >= .10) {
                                targetQuote.setOptionStrategyToken("call");
                            }
                            else if(percentFromAt < -.10) {
                                targetQuote.setOptionStrategyToken("put");
                            }
                        }
                    }
                } //if the strike is within 10 of the forward curve range, neither put nor call
                else if (!RegexGlobal.findMatch(newTempProcessedQuote, 
                        "[0-9]+") && !strike.isEmpty()
                        && this.getForwardCurve(targetQuote.getPbcPricingModel()).getMaxForwardCurveValue() + 10
                        > DataGlobal.convertToDouble(strike)
                        && this.getForwardCurve(targetQuote.getPbcPricingModel()).getMinForwardCurveValue() - 10
                        < DataGlobal.convertToDouble(strike)) {
                    targetQuote.setOptionStrategyToken("straddle");
                }
                targetQuote.setOptionStrikeOutrightToken(strike);
                targetQuote.setTempProcessedQuote(newTempProcessedQuote);
            } catch (NumberFormatException ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }

        }

    }

    /**
     * The roll pipeline. leg2 copies leg1's underlier, dates are read and set, and security types
     * are resolved (they need the dates just set). Next come the strategy and strikes, then
     * ratios. The cross fills any zero strike, so it must follow parseRollStrike. Bid/ask and its
     * post-processing and the end-of-month date step come last. Any exception stops the remaining
     * steps and is only logged, so the quote keeps whatever was set so far.
     */
    private void parseRolls(IPbsysOptionQuote targetQuote) {

        try {

            this.validateRollIndexes(targetQuote);
            this.parseRawRollDates(targetQuote);
            this.parseSecurityTypes(targetQuote, true);
            this.parseRollStrike(targetQuote);
            this.parseRollRatios(targetQuote);
            this.parseRollCross(targetQuote);
            this.sniffBidAsk(targetQuote, false);
            this.postProcBidAsk(targetQuote);
            this.eom_date_fix(targetQuote);

        } catch (Exception e) {
            logger.log(Level.SEVERE, null, e);
        }

    }

    /**
     * Fills missing bid/ask from the spread token and records the status: 0 means neither was
     * derived here, 1 only bid, 2 only ask, 3 both. A price already present counts as not derived.
     */
    private void postProcBidAsk(IPbsysOptionQuote targetQuote) {
        // Both prices default to 0.0 when the normalizing block below runs and the text is blank
        // or "0.00".
        double bidPrice = 0, askPrice = 0;
        String quoteBidOilStr = "";
        String quoteAskOilStr = "";
        if (targetQuote.getOptionBidPricePrivateIncoming().isEmpty()) {
            quoteBidOilStr = this.quoteBidOil(targetQuote.getOptionBidAskSpreadToken());
            targetQuote.setOptionBidPricePrivateIncoming(quoteBidOilStr);
        }
        if (targetQuote.getOptionAskPricePrivateIncoming().isEmpty()) {
            quoteAskOilStr = this.quoteAskOil(targetQuote.getOptionBidAskSpreadToken());
            targetQuote.setOptionAskPricePrivateIncoming(quoteAskOilStr);
        }
        // The status uses only the strings derived here. A price that was already present leaves
        // its string empty and so counts as not derived.
        if (quoteBidOilStr.isEmpty() && quoteAskOilStr.isEmpty()) {
            targetQuote.setBidAskStatus(0);
        } else if (quoteBidOilStr.isEmpty()) {
            targetQuote.setBidAskStatus(2);
        } else if (quoteAskOilStr.isEmpty()) {
            targetQuote.setBidAskStatus(1);
        } else {
            targetQuote.setBidAskStatus(3);
        }

        // Only legs whose underlier contains "wti" or "brt", or is empty, get their prices
        // rewritten in Double.toString form. Example: bid "" and ask "1.25" become "0.0" and
        // "1.25". Other underliers keep their raw strings.
        if (targetQuote.getOptionStrategyLegs().get(0).getOptionUnderlier().contains("wti")
                || targetQuote.getOptionStrategyLegs().get(0).getOptionUnderlier().contains("brt")
                || targetQuote.getOptionStrategyLegs().get(0).getOptionUnderlier().isEmpty()) {

            String originalBid = targetQuote.getOptionBidPricePrivateIncoming();
            if (!originalBid.isEmpty() && !originalBid.matches("0.00")) {
                bidPrice = DataGlobal.convertToDouble(originalBid);
            } else {
                originalBid = "0";
            }
            String originalAsk = targetQuote.getOptionAskPricePrivateIncoming();
            if (!originalAsk.isEmpty() && !originalAsk.matches("0.00")) {
                askPrice = DataGlobal.convertToDouble(originalAsk);
            }
            targetQuote.setOptionBidPricePrivateIncoming(Double.toString(bidPrice));
            targetQuote.setOptionAskPricePrivateIncoming(Double.toString(askPrice));
        }

    }

    /**
     * Keeps a trailing zero that was lost in reformatting. Example: original "1.10" and
     * reformatted "1.1" give "1.10". When the reformatted text already ends in 0 it is returned as
     * is.
     */
    private String checkForEndingZero(String origBid, String manipBid) {
        if (origBid.endsWith("0") && !manipBid.endsWith("0")) {
            return manipBid + "0";
        }
        return manipBid;
    }

    /**
     * Finds the pair of crosses for a roll, assigns one to each leg, and fills any zero strike
     * from its leg's cross. The quote must already hold two legs with strategies and strikes set
     * by parseRollStrike.
     */
    private void parseRollCross(IPbsysOptionQuote targetQuote) {
        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);
        this.sniffCross(targetQuote);
        String rawCross = targetQuote.getOptionCrossToken();
        // The found cross text is removed at once, so the second sniffCross below cannot find the
        // same text again.
        targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replace(rawCross, ""));
        //if sniff cross failed find it with the rollcross
        if (!rawCross.contains("/")) {
            this.sniffCross(targetQuote);
            rawCross = rawCross + "/" + targetQuote.getOptionCrossToken();
        }
        // A slash as the last character is skipped, because split drops the trailing empty part
        // and index 1 would not exist. A leading slash, as in "/3", still passes and gives cross1
        // = "", which quoteCross turns into 0.
        if (rawCross.indexOf("/") < rawCross.length() - 1) {
            double crossOne, crossTwo;
            String cross1 = rawCross.split("/")[0];
            String cross2 = rawCross.split("/")[1];
            // When a "w"-marked cross sits against a leg whose underlier is exactly "brent", the
            // two values are swapped. Example: "80w/78b" with leg1 brent gives leg1 78 and leg2
            // 80.
            if (cross1.contains("w")
                    && leg1.getOptionUnderlier().matches("brent")) {
                crossOne = this.quoteCross(cross2);
                crossTwo = this.quoteCross(cross1);
            } else if (cross2.contains("w")
                    && leg2.getOptionUnderlier().matches("brent")) {
                crossOne = this.quoteCross(cross2);
                crossTwo = this.quoteCross(cross1);
            } else {
                crossOne = this.quoteCross(cross1);
                crossTwo = this.quoteCross(cross2);
            }
            leg1.setOptionCross(crossOne);
            leg2.setOptionCross(crossTwo);
            // A straddle leg with no strike takes its cross as the strike and its cross becomes 0.
            // Any other leg with no strike copies the cross into the strike but keeps the cross
            // too.
            if (leg1.getOptionStrategy().matches("straddle")
                    && leg1.getOptionStrikes()[0] == 0
                    ) {
                leg1.setOptionStrikes(0, leg1.getOptionCross());
                leg1.setOptionCross(0);
            }
            if (leg2.getOptionStrategy().matches("straddle")
                    && leg2.getOptionStrikes()[0] == 0) {
                leg2.setOptionStrikes(0, leg2.getOptionCross());
                leg2.setOptionCross(0);
            }
            if (leg1.getOptionStrikes()[0] == 0) {
                leg1.setOptionStrikes(0, leg1.getOptionCross());
            }
            if (leg2.getOptionStrikes()[0] == 0) {
                leg2.setOptionStrikes(0, leg2.getOptionCross());
            }
            // The token is rewritten from the parsed doubles. Example: "78.0/80.0", not the raw
            // message text.
            targetQuote.setOptionCrossToken(crossOne + "/" + crossTwo);

        }
    }

    /**
     * Counts calendar months inclusively, taking years into account and ignoring order. Example:
     * December of year Y to January of Y+1 gives (12(Y+1)+0) - (12Y+11) = 1, so 2 is returned. The
     * same month returns 1. A missing start or end date makes a get call throw, and -1 is
     * returned.
     */
    private int getNumberMonthsBetweenStartEnd(IPbsysQuoteLeg leg) {
        int monthsDiff;
        try {
            int yearStart = leg.getOptionContractStartDate().get(Calendar.YEAR);
            int monthStart = leg.getOptionContractStartDate().get(Calendar.MONTH);
            int yearEnd = leg.getOptionContractEndDate().get(Calendar.YEAR);
            int monthEnd = leg.getOptionContractEndDate().get(Calendar.MONTH);
            monthsDiff = (yearEnd * 12 + monthEnd) - (yearStart * 12 + monthStart);
        } catch (NullPointerException e) {
            return -1;
        }
        return Math.abs(monthsDiff) + 1;
    }

    /**
     * Finds the cross in the remaining text in order of preference and stores it as the cross
     * token, removing it from the text where it was found. The order is: "live"; for rolls, slash
     * pairs or a parenthesized pair; the rules for VS and listed structures; a lone number before
     * "x"; and finally remaining text that is only numbers. The "live" branch leaves rawCross
     * empty, so the general rules below still run, with the cross already set to "live".
     */
    @Override
    void sniffCross(IPbsysOptionQuote targetQuote) {
        String rawCross = "", processedQuote = targetQuote.getTempProcessedQuote(), structure = targetQuote.getOptionStrategyToken();
        if (processedQuote.contains("live")) {
            targetQuote.setOptionCrossToken("live");
            targetQuote.setTempProcessedQuote(processedQuote.replaceFirst("live", ""));
        } else if (targetQuote.isRoll()) {
            // A roll pair such as "80w/78b" is accepted when another plain slash pair still
            // remains after it is removed. That remaining pair is left for bid/ask.
            String wtiVSbrentStrikeRegex = "(x)?([0-9]*\\.)?[0-9]+(w|b)?(/)([0-9]*\\.)?[0-9]+(w|b)?";
            String alternativeCrossRegex = "(x)?([0-9]*\\.)?[0-9]+(/)([0-9]*\\.)?[0-9]+";
            String wtiBrentRollCrossToken = RegexGlobal.retrieveFirstMatch(processedQuote, wtiVSbrentStrikeRegex);
            String alternativeCrossToken = RegexGlobal.retrieveFirstMatch(
                    processedQuote.replace(wtiBrentRollCrossToken, ""), alternativeCrossRegex);
            if (!wtiBrentRollCrossToken.isEmpty() && !alternativeCrossToken.isEmpty()) {
                rawCross = wtiBrentRollCrossToken;
            } else {
                // If no second pair remains, the w/b pair is accepted only if it ends before a
                // trailing "a-b" number range. An empty range match has index 0, so the test then
                // fails and rawCross stays empty.
                alternativeCrossToken = RegexGlobal.retrieveFirstMatch(
                        processedQuote.replace(wtiBrentRollCrossToken, ""), "(([0-9]*\\.)?[0-9]+)( )?(-)( )?(([0-9]*\\.)?[0-9]+)$");
                if (!wtiBrentRollCrossToken.isEmpty() && processedQuote.indexOf(wtiBrentRollCrossToken)
                        + wtiBrentRollCrossToken.length() < processedQuote.indexOf(alternativeCrossToken)) {
                    rawCross = wtiBrentRollCrossToken;
                }
            }
            // As a last resort for rolls, a parenthesized pair is used. Example: "(80 and 78)"
            // becomes "80 / 78" after "and" turns into "/", the first run of letters is removed
            // and the parentheses are dropped.
            if (rawCross.isEmpty()) {
                //reversing roll cross patch
                rawCross = RegexGlobal.retrieveFirstMatch(processedQuote,
                        "(\\()(.)*(\\.)?[0-9]+((\\.)?[0-9]+)?(.)*(and|/)?(.)*(\\.)?[0-9]+((\\.)?[0-9]+)?(.)*(\\))");
                //fix cross and remove the letters
                rawCross = rawCross.replace("and", "/");
                rawCross = rawCross.replace(RegexGlobal.retrieveFirstMatch(rawCross, "[a-z]+"), "");
                rawCross = rawCross.replaceAll("\\(", "");
                rawCross = rawCross.replaceAll("\\)", "");
            }
            targetQuote.setOptionCrossToken(rawCross);
            targetQuote.setTempProcessedQuote(processedQuote.replace(rawCross, ""));
        }
        // Reached for every non-roll quote, and for a roll whose searches above found nothing.
        // processedQuote keeps the text as it was on entry, so the first replaceFirst steps below
        // work from that snapshot.
        if (rawCross.isEmpty()) {
            String regex, cross = targetQuote.getOptionCrossToken();
            regex = "(x)?( )?(([-+]?([0-9]*\\.)?[0-9]+)|(live))( )?(/)( )?(x)?( )?(([-+]?([0-9]*\\.)?[0-9]+)|(live))"; //this regex is for 2 crosses
            //if strategyToken = VS we might have a cross there

            if (cross.isEmpty() && structure.contains("VS")) {
                targetQuote.setOptionCrossToken(RegexGlobal.retrieveFirstMatch(processedQuote, regex));
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(regex, ""));
            }
            //search specific structures for candidate crosses
            HashSet<String> structureNames = new HashSet<String>();
            // A quote with a strip or outright month and one of these structures takes the cross
            // from the settings regex keyed "i12". That replaces any cross token set before, even
            // with an empty match. A leading "v. ", "vs " or "vs. " is then removed from the
            // token.
            if (targetQuote.getOptionContractStripToken().length() > 0 || targetQuote.getOptionContractOutrightToken().length() > 0) {
                structureNames.clear();
                structureNames.add("psprd");
                structureNames.add("strangle");
                structureNames.add("conversion");
                structureNames.add("csprd");
                structureNames.add("fence");
                structureNames.add("none");
                structureNames.add("put");
                structureNames.add("call");
                structureNames.add("call butterfly");
                structureNames.add("put butterfly");
                structureNames.add("butterfly");
                structureNames.add("iron butterfly");
                structureNames.add("straddle");
                String crossRegex = parserSettings.getRegex("i12");
                if (structureNames.contains(structure)) {
                    processedQuote = targetQuote.getTempProcessedQuote();
                    cross = RegexGlobal.retrieveFirstMatch(processedQuote, crossRegex);
                    targetQuote.setOptionCrossToken(cross);
                    targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(crossRegex, ""));
                    targetQuote.setOptionCrossToken(targetQuote.getOptionCrossToken().replaceFirst("v\\. |vs |vs\\. ", ""));
                }
            }

            //query processedQuote for the detected cross
            String testCrossRegex = parserSettings.getRegex("i8");
            String tempTestCross, tempCrossPartOfBidAsk;
            // A number found by the settings regex keyed "i8" is used only if it is not directly
            // followed by "/" or "-" and another number, since that would make it part of a
            // bid/ask. Example: with "2.5/3" in the text, the number is rejected and the fallback
            // looks for a form like "75 x".
            if (cross.isEmpty()) {
                //anchor this regex to look for crosses
                tempTestCross = RegexGlobal.retrieveFirstMatch(processedQuote, testCrossRegex);
                tempCrossPartOfBidAsk = RegexGlobal.retrieveFirstMatch(processedQuote, tempTestCross + "[/-](\\.)?[0-9]+((\\.)?[0-9]+)?");

                if (!tempTestCross.isEmpty() && tempCrossPartOfBidAsk.isEmpty()) {
                    targetQuote.setOptionCrossToken(tempTestCross);
                    targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(tempTestCross, ""));
                } else {
                    targetQuote.setOptionCrossToken(RegexGlobal.retrieveFirstMatch(processedQuote, "(\\.)?[0-9]+((\\.)?[0-9]+)?( )(x)"));
                    targetQuote.setTempProcessedQuote(processedQuote.replaceFirst("(\\.)?[0-9]+((\\.)?[0-9]+)?( )(x)", ""));
                }

                cross = targetQuote.getOptionCrossToken();
                // A found cross is stored in numeric form through quoteCross. Example: "75 x" is
                // stored as "75.0".
                if (!cross.isEmpty()) {
                    targetQuote.setOptionCrossToken(Double.toString(this.quoteCross(targetQuote.getOptionCrossToken())));
                }
            }
            //a backup approach if all fails:
            //take the remaining text as the cross if it is only a number
            String strategyToken = targetQuote.getOptionStrategyToken();
            // If the remaining text is nothing but signed numbers, each with an optional trailing
            // "s", all of it becomes the cross. Example: a remainder of "-.05" becomes the cross
            // "-.05". An empty remainder also passes and stores an empty token.
            if (cross.isEmpty() && strategyToken.length() > 0 && !strategyToken.equalsIgnoreCase("none")) {
                String remainder = targetQuote.getTempProcessedQuote();
                //for -.05 to +.05
                regex = "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(s)?";
                if (remainder.replaceAll(regex, "").isEmpty()) {
                    targetQuote.setOptionCrossToken(remainder);
                    targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replace(remainder, ""));
                }
            }
            //now recheck once more if everything is ok with the new parse tree
            if (this.sniffAgainRow == -1 && !structure.contains("straddle")) {
                String crossCheck = targetQuote.getOptionCrossToken().trim();
                if (!crossCheck.isEmpty()) {
                    crossCheck = RegexGlobal.retrieveFirstMatch(crossCheck, "[-+]?([0-9]*\\.)?[0-9]+x$").trim();
                    if (crossCheck.isEmpty()) {
                        crossCheck = RegexGlobal.retrieveFirstMatch(targetQuote.getOriginalInstantMessage(), "( x)[-+]?([0-9]*\\.)?[0-9]+$");
                    }
                    //if the cross currently matched Preprocessed quote, reset it
                    if (!crossCheck.isEmpty() && crossCheck.equalsIgnoreCase(targetQuote.getPreProcessedQuoteMessage())) {
                        targetQuote.setOptionCrossToken("");
                    }
                }
            }
            //test and set the cross if an atm exists within the message
            regex = "(((atm)[/](\\.)?[0-9]+((\\.)?[0-9]+)?)|((\\.)?[0-9]+((\\.)?[0-9]+)?)[/](atm))";
            String testATM = RegexGlobal.retrieveFirstMatch(processedQuote, regex);
            if (!targetQuote.getOptionCrossToken().isEmpty() && !testATM.isEmpty()) {
                targetQuote.setTempProcessedQuote(
                        targetQuote.getTempProcessedQuote().replace("atm", targetQuote.getOptionCrossToken()));
            }
        }
    }

    /**
     * Turns cross text into a number. Empty text and "live" give 0. Anything else gives the first
     * number embedded in the text. The result is returned as an absolute value, so a minus sign
     * never survives.
     */
    @Override
    double quoteCross(String cross) {
        double crossR;
        cross = cross.trim();
        if (cross.isEmpty()) {
            crossR = 0;
        } else if (cross.equalsIgnoreCase("live")) {
            crossR = 0;
        } else {
            crossR = DataGlobal.convertToDouble(DataGlobal.retrieveFirstEmbeddedNumber(cross));
        }
        return Math.abs(crossR);
    }

    /**
     * Both legs of a roll always get a ratio of 1.0 on their first slot, whatever the message
     * says.
     */
    private void parseRollRatios(IPbsysOptionQuote targetQuote) {
        targetQuote.getOptionStrategyLegs().get(0).setOptionRatios(0, 1.0);
        targetQuote.getOptionStrategyLegs().get(1).setOptionRatios(0, 1.0);
    }

    /**
     * Reads one strike or a slash pair in front of a strategy word followed by "roll", as in
     * "75/80 call roll". It removes that text and every "atm" from the remaining text. It then
     * sets the strategy for both legs and the quote from the roll mappings.
     */
    private void parseRollStrike(IPbsysOptionQuote targetQuote) {
        String atmRegEx = "(([-+]?([0-9]*\\.)?[0-9]+(/)( )?)?[-+]?([0-9]*\\.)?[0-9]+)?( )*((put|(call|(atm|(straddle|p|c))))( )(roll))";
        String rollStrikeType = RegexGlobal.retrieveFirstMatch(targetQuote.getTempProcessedQuote(), atmRegEx);
        HashMap<String, String> rollMaps = parserSettings.getRollStructureMappings();
        Set<String> mapKeys = rollMaps.keySet();
        Iterator<String> itr = mapKeys.iterator();
        String currentMap = "";
        boolean isMatch = false;
        targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replace(rollStrikeType, ""));
        targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replace("atm", ""));
        // The first mapping key contained in the matched text wins. Because the map is a HashMap,
        // the winner among several contained keys depends on hash order.
        while (itr.hasNext() && isMatch == false) {
            currentMap = itr.next();
            if (rollStrikeType.contains(currentMap)) {
                targetQuote.getOptionStrategyLegs().get(0).setOptionStrategy(rollMaps.get(currentMap));
                targetQuote.getOptionStrategyLegs().get(1).setOptionStrategy(rollMaps.get(currentMap));
                targetQuote.setOptionStrategyToken(rollMaps.get(currentMap));
                isMatch = true;
            }
        }
        // If no key matched, both legs and the quote default to "call". In that case currentMap
        // holds a key that is not in the text, so the replace below leaves it unchanged.
        if (isMatch == false) {
            targetQuote.getOptionStrategyLegs().get(0).setOptionStrategy("call");
            targetQuote.getOptionStrategyLegs().get(1).setOptionStrategy("call");
            targetQuote.setOptionStrategyToken("call");
        }
        rollStrikeType = rollStrikeType.replace(currentMap, "");
        // With a slash, each side is cleaned into its own leg's strike. Example: "75/80 call roll"
        // minus "call" splits into "75" and "80  roll". Without a slash, both legs get the same
        // strike.
        if (rollStrikeType.contains("/")
                && rollStrikeType.trim().indexOf("/") < rollStrikeType.length() - 1) {
            targetQuote.getOptionStrategyLegs().get(0).setOptionStrikes(0,
                    cleanStrike(targetQuote, rollStrikeType.split("/")[0]));
            targetQuote.getOptionStrategyLegs().get(1).setOptionStrikes(0,
                    cleanStrike(targetQuote, rollStrikeType.split("/")[1]));
        } else {
            targetQuote.getOptionStrategyLegs().get(0).setOptionStrikes(0, cleanStrike(targetQuote, rollStrikeType));
            targetQuote.getOptionStrategyLegs().get(1).setOptionStrikes(0, cleanStrike(targetQuote, rollStrikeType));
        }
    }

    /**
     * Looks for security-type regexes in the remaining text, in the settings' insertion order. The
     * first key found is recorded for leg1 and the last later key for leg2, and each match is
     * removed from the text. The two are swapped when leg1's key appears later in the original
     * message.
     */
    private void parseSecurityTypes(IPbsysOptionQuote targetQuote, boolean rollParsing) {
        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);
        LinkedHashMap<String, String> checkTypes = parserSettings.getOptionTypes();
        Set<String> keys = checkTypes.keySet();
        Iterator<String> itr = keys.iterator();
        String idxRegEx;
        String idx1 = "", idx2 = "";
        while (itr.hasNext()) {
            idxRegEx = itr.next();
            if (RegexGlobal.findMatch(targetQuote.getTempProcessedQuote(), idxRegEx)) {
                if (idx1.length() == 0) {
                    idx1 = RegexGlobal.retrieveFirstMatch(targetQuote.getTempProcessedQuote(), idxRegEx);
                    // The matched text is removed, then the variable is set to the regex key
                    // itself, because the key is what the types map is looked up by.
                    targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(idx1, ""));
                    idx1 = idxRegEx;
                } else {
                    //we have found a second matching regEx
                    idx2 = RegexGlobal.retrieveFirstMatch(targetQuote.getTempProcessedQuote(), idxRegEx);
                    targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(idx2, ""));
                    idx2 = idxRegEx;
                }
            }
        }
        //there maybe an error here with indexing
        if (targetQuote.getOriginalInstantMessage().indexOf(idx1) > targetQuote.getOriginalInstantMessage().indexOf(idx2)) {
            String tmp = idx1;
            idx1 = idx2;
            idx2 = tmp;
        }
        // With no type word the key is empty; the settings map it to "", since a null security
        // reaches validateUSE (a one-month roll leg has no end date yet) and throws there.
        leg1.setOptionSecurity(checkTypes.get(idx1));
        leg2.setOptionSecurity(checkTypes.get(idx2));
        // A leg still without a type takes the default set for the remote broker's screen name.
        // Leg2 does this only when it has a start date.
        if (leg1.getOptionSecurity() == null || leg1.getOptionSecurity().isEmpty()) {
            this.parseSecurityTypesHelper(leg1, targetQuote.getRemoteBroker().getIMScreenName());
        }
        if ((leg2.getOptionSecurity() == null || leg2.getOptionSecurity().isEmpty())
                && leg2.getOptionContractStartDate() != null) {
            this.parseSecurityTypesHelper(leg2, targetQuote.getRemoteBroker().getIMScreenName());
        }
        // On a roll, a missing leg2 type copies leg1's type, so both legs trade the same security
        // unless the message named two.
        if (rollParsing) {
            if (leg2.getOptionSecurity() == null) {
                leg2.setOptionSecurity(leg1.getOptionSecurity());
            } else if (leg2.getOptionSecurity().isEmpty()) {
                leg2.setOptionSecurity(leg1.getOptionSecurity());
            }
        }

        this.parseDateValidationHelper(leg1);
        this.parseDateValidationHelper(leg2);
    }

    /**
     * Each key of the settings' broker map is used as a regex matched against the whole screen
     * name. The first match, in HashMap order, sets the leg's security from that user's setting.
     * With no match the leg is left as it was.
     */
    private void parseSecurityTypesHelper(IPbsysQuoteLeg leg, String brokerName) {
        HashMap<String, IPointBoxConsoleUser> brokers = parserSettings.getSecurityTypedUsers();
        Set<String> brkKeys = brokers.keySet();
        Iterator<String> brkItr = brkKeys.iterator();
        String currentBroker;
        boolean isMatch = false;
        while (brkItr.hasNext() && isMatch == false) {
            currentBroker = brkItr.next();
            if (brokerName.matches(currentBroker)) {
                leg.setOptionSecurity(brokers.get(currentBroker).getSecurity());
                isMatch = true;
            }
        }
    }

    /**
     * A leg with both dates set and a span of at most two months is treated as american when its
     * type is null, "apo" or empty. Example: January to February gives span 2, so "apo" becomes
     * "american". January to March gives 3 and is left as it is.
     */
    private void parseDateValidationHelper(IPbsysQuoteLeg leg) {
        if (leg.getOptionContractStartDate() != null && leg.getOptionContractEndDate() != null) {
            // The years count too: December to January of the next year spans two months.
            if (getNumberMonthsBetweenStartEnd(leg) <= 2) {
                if (leg.getOptionSecurity() == null) {
                    leg.setOptionSecurity("american");
                } else if (leg.getOptionSecurity().matches("apo") || leg.getOptionSecurity().isEmpty()) {
                    leg.setOptionSecurity("american");
                }
            }
        }
    }

    /**
     * Reads the roll's contract months: each is a month letter with an optional year of up to two
     * digits. A range such as "z5-x5" becomes the strip token and dates both legs. Otherwise the
     * first and second month tokens date leg1 and leg2 separately. When more than one non-digit
     * character remains after digits are removed, quotepreDate is called with true, and with a
     * single letter it is called with false.
     */
    private void parseRawRollDates(IPbsysOptionQuote targetQuote) {
        String[] returnRawDateArr = new String[2];
        //this regex is for 2 dates, ie z5-x5
        String osRegex = "[fghjkmnquvxz](([01])?[0-9])?(-)[fghjkmnquvxz](([01])?[0-9])?";
        String parseStr = RegexGlobal.retrieveFirstMatch(targetQuote.getTempProcessedQuote(), osRegex);
        returnRawDateArr[0] = parseStr;
        if (parseStr.length() == 0) {
            //sniff out the first rawRollDate rawRollDate[0]
            osRegex = "[fghjkmnquvxz](([01])?[0-9])?([fghjkmnquvxz](([01])?[0-9])?)?";
            parseStr = RegexGlobal.retrieveFirstMatch(targetQuote.getTempProcessedQuote(), osRegex);
            returnRawDateArr[0] = parseStr;
            returnRawDateArr[0] = parserSettings.confirmMonthCharacter(returnRawDateArr[0]);
            if (returnRawDateArr[0].replaceAll("[0-9]", "").length() > 1) {
                this.quotepreDate(targetQuote, returnRawDateArr[0], true, 1);
            } else if (returnRawDateArr[0].replaceAll("[0-9]", "").length() == 1) {
                this.quotepreDate(targetQuote, returnRawDateArr[0], false, 1);
            }
            //sniff out the second rawRollDate rawRollDate[1]
            osRegex = "[^a-z0-9][fghjkmnquvxz](([01])?[0-9])?([fghjkmnquvxz](([01])?[0-9])?)?( )";
            parseStr = targetQuote.getTempProcessedQuote().replace(parseStr, "");
            parseStr = RegexGlobal.retrieveFirstMatch(parseStr, osRegex);
            parseStr = parseStr.replace("/", "");
            returnRawDateArr[1] = parseStr;
            returnRawDateArr[1] = parserSettings.confirmMonthCharacter(returnRawDateArr[1]);
            if (returnRawDateArr[1].replaceAll("[0-9]", "").length() > 1) {
                this.quotepreDate(targetQuote, returnRawDateArr[1], true, 2);
            } else if (returnRawDateArr[1].replaceAll("[0-9]", "").length() == 1) {
                this.quotepreDate(targetQuote, returnRawDateArr[1], false, 2);
            } else if (returnRawDateArr[1].trim().length() == 0) {
                this.quotepreDate(targetQuote, returnRawDateArr[0], true, 2);
                targetQuote.getOptionStrategyLegs().get(1).setOptionContractStartDate(targetQuote.getOptionStrategyLegs().get(0).getOptionContractStartDate());
                targetQuote.getOptionStrategyLegs().get(1).setOptionContractEndDate(targetQuote.getOptionStrategyLegs().get(0).getOptionContractEndDate());
            }
        } else {
            returnRawDateArr[0] = parserSettings.confirmMonthCharacter(returnRawDateArr[0]);
            targetQuote.setOptionContractStripToken(returnRawDateArr[0]);
            this.quotepreDate(targetQuote, targetQuote.getOptionContractStripToken(), true, 1);
            this.quotepreDate(targetQuote, targetQuote.getOptionContractStripToken(), true, 2);
        }
        // Each token is removed once, with replaceFirst treating it as a regex. In the range
        // branch the second entry is never set and stays null.
        if (returnRawDateArr[0] != null) {
            targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(returnRawDateArr[0], ""));
        }
        if (returnRawDateArr[1] != null) {
            targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(returnRawDateArr[1], ""));
        }
    }

    /**
     * A roll leg2 without an underlier takes leg1's. leg2's underlier must be non-null here.
     */
    private void validateRollIndexes(IPbsysOptionQuote targetQuote) {
        if (targetQuote.getOptionStrategyLegs().get(0).getOptionUnderlier() != null) {
            if (targetQuote.getOptionStrategyLegs().get(1).getOptionUnderlier().isEmpty()) {
                targetQuote.getOptionStrategyLegs().get(1).setOptionUnderlier(
                        targetQuote.getOptionStrategyLegs().get(0).getOptionUnderlier());
            }
        }
    }

    /**
     * Finds the bid/ask token and removes it from the remaining text. It first works out the cross
     * text and searches with that removed, so cross digits are not taken as prices. It then tries
     * a long chain of patterns until one yields a token. Later patterns run only while the token
     * is still empty.
     */
    @Override
    void sniffBidAsk(IPbsysOptionQuote targetQuote,boolean round2) {
        String bidAskRegex = parserSettings.getRegex("i7");
        String crossRegex = parserSettings.getRegex("i12");

        String crossRoundRegex = parserSettings.getRegex("g19");
        String bidAskFound, processedQuote = targetQuote.getTempProcessedQuote().trim(), structure = targetQuote.getOptionStrategyToken();
        String crossText = "", quoteWithoutCross = "";
        // The stored cross is used only if it appears literally in the text. A roll uses it even
        // if not, since parseRollCross rewrote it as "78.0/80.0".
        if (!targetQuote.getOptionCrossToken().isEmpty() && processedQuote.contains(targetQuote.getOptionCrossToken())) {
            crossText = targetQuote.getOptionCrossToken();
        } else if (targetQuote.isRoll()) { //a temporary fix for weird rolls - might be ok to put this outside the function
            crossText = targetQuote.getOptionCrossToken();
        }
        // On a second round, the settings regex keyed "g19" replaces the chosen cross text, even
        // with an empty match. It is stored as the cross only when none is stored yet.
        if (round2) {
            crossText = RegexGlobal.retrieveFirstMatch(processedQuote, crossRoundRegex);
            if (targetQuote.getOptionCrossToken().isEmpty() && !crossText.isEmpty()) {
                targetQuote.setOptionCrossToken(crossText);
            }
        }
        if (crossText.isEmpty()) {
            crossText = RegexGlobal.retrieveFirstMatch(processedQuote, crossRegex);
        }
        if (crossText.isEmpty() && structure.contains("VS")) {
            crossText = RegexGlobal.retrieveFirstMatch(processedQuote, "(v\\.|(vs|(vs\\.|with)))( )*(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(/)[-+]?([0-9]*\\.)?[0-9]+");
            if (targetQuote.getOptionCrossToken().isEmpty() && !crossText.isEmpty()) {
                targetQuote.setOptionCrossToken(crossText);
            }
        }
        if (crossText.isEmpty() && !targetQuote.getOptionCrossToken().isEmpty()) {
            crossText = targetQuote.getOptionCrossToken();
        }
        if (crossText.length() > 0) {
            try {
                // Strips a lone closing or opening parenthesis so the text matches the message.
                // Example: "2.5)" becomes "2.5".
                if (crossText.endsWith(")") && !crossText.startsWith("(")) {
                    crossText = crossText.substring(0, crossText.length() - 1);
                }
                if (crossText.startsWith("(") && !crossText.endsWith(")")) {
                    crossText = crossText.substring(1, crossText.length());
                }
                quoteWithoutCross = processedQuote.replace(crossText, "");
            } catch (PatternSyntaxException ex) {
                logger.log(Level.SEVERE, null, ex);
            }
        }
        // When no cross was found, or removing it leaves nothing, the whole trimmed text is
        // searched instead.
        if (quoteWithoutCross.isEmpty()) {
            quoteWithoutCross = processedQuote;
        }
        bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, bidAskRegex);
        // VS and roll quotes skip this chain of fallbacks and rely on the later checks, which
        // search the text with the cross removed.
        if (!structure.contains("VS") && !targetQuote.isRoll()) { //if the bid ask is not available after vs
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                // Pattern.quote makes replaceFirst remove the token literally. Without it, a token
                // such as "+.05" would be read as a regex, where "+" and "." have their special
                // meanings.
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            } else { //sniff out the bid ask in another regex
                bidAskFound = RegexGlobal.retrieveFirstMatch(processedQuote, "((\\.)*(flat|((\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?))( )?[\\-/@])"); //look for minus signs @ .05, note the regex used twice in the same method***
                if (bidAskFound.length() > 0) {
                    targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                    targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
                } else {
                    //look for a slash followed by a price
                    bidAskFound = RegexGlobal.retrieveFirstMatch(processedQuote, "(( )?(/)( )?[\\-+]?([0-9]*\\.)?[0-9]+)");
                    if (bidAskFound.length() > 0) {
                        targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                        targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
                    } else {
                        //look for x and x
                        bidAskFound = RegexGlobal.retrieveFirstMatch(processedQuote, "([\\-+]?([0-9]*\\.)?[0-9]+)( ){0,2}(and)( ){0,2}([\\-+]?([0-9]*\\.)?[0-9]+)").trim(); //look for x and x is an option bidaskspread
                        // The text is removed with "and" still in it. Only the stored token
                        // becomes "x/y". Example: "1.5 and 2" is stored as "1.5 / 2".
                        if (bidAskFound.length() > 0) {
                            targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
                            bidAskFound = bidAskFound.replace("and", "/");
                            targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                        }
                    }
                }
            }
        }
        // Looks for a price form at the very end that starts with " >", such as " >flat @ .05" or
        // " >1.5-2". It is used only if no token was set above.
        bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, "( >)(flat|([-+]?([0-9]*\\.)?[0-9]+))?( ){0,2}([\\-/@]|(at))( ){0,2}(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?$");
        if (targetQuote.getOptionBidAskSpreadToken().isEmpty()) {
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            } else {
                //also remove flats at the end
                processedQuote = targetQuote.getTempProcessedQuote();
                // Without " >", the same end-of-text forms are tried on their own, such as
                // "1.5-2", "flat at .05" or "@ 2".
                bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross,
                        "((flat)|([-+]?([0-9]*\\.)?[0-9]+))?( ){0,2}([\\-/@]|(at))( ){0,2}(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?$");
                if (bidAskFound.length() > 0) {
                    targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                    targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
                }
            }

        }

        bidAskFound = targetQuote.getOptionBidAskSpreadToken();
        if (bidAskFound.isEmpty()) {
            // Then "@" or "at" forms anywhere in the text are tried, not only at the end.
            bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, 
                    "((flat)|([-+]?([0-9]*\\.)?[0-9]+))?( ){0,2}([@]|(at))( ){0,2}(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            }

        }
        bidAskFound = targetQuote.getOptionBidAskSpreadToken();
        if (bidAskFound.isEmpty()) {

            processedQuote = targetQuote.getTempProcessedQuote();
            //executes when B/A is not found even after so much effort
            //Test if numeric characters exist at the end and vs bid ask before in the middle
            String tempBATest, tempBATestVs, baTestAtEnd;
            // As a last attempt with the settings regex keyed "i7", the inherited tryToParseBA is
            // used when i7 finds nothing. A match after "vs" is also looked for.
            tempBATest = RegexGlobal.retrieveFirstMatch(processedQuote, bidAskRegex);
            if(tempBATest.isEmpty()) {
                tempBATest = tryToParseBA(tempBATest, processedQuote);
            }
            tempBATestVs = RegexGlobal.retrieveFirstMatch(processedQuote, "vs( ){1,2}" + bidAskRegex);
            if (!tempBATest.isEmpty() || !tempBATestVs.isEmpty()) {
                //found out that there is a match for bidask in the middle of the message
                if (tempBATestVs.contains(tempBATest)) {
                    //case where vs represents the bidASk range
                    String tempBAStr = RegexGlobal.retrieveFirstMatch(processedQuote, "vs( ){1,2}" + bidAskRegex);
                    targetQuote.setOptionBidAskSpreadToken(RegexGlobal.retrieveFirstMatch(tempBAStr, bidAskRegex));
                    targetQuote.setTempProcessedQuote(processedQuote.replace(targetQuote.getOptionBidAskSpreadToken(), ""));
                } else {
                    //look for the ending b/a
                    baTestAtEnd = RegexGlobal.retrieveFirstMatch(processedQuote.replace(tempBATest, ""), bidAskRegex);
                    // With one match A in the middle and no second one, A is the bid/ask. With a
                    // second match B at the end, B is the bid/ask and A becomes the cross, or the
                    // strike spread for "straddle spreadVS". The exception is a "straddle
                    // spreadVS" quote with no strike spread yet: it goes to the second case even
                    // when B is empty.
                    if (baTestAtEnd.isEmpty() && (!targetQuote.getOptionStrategyToken().matches("straddle spreadVS")
                            || !targetQuote.getOptionStrikeSpreadToken().isEmpty())) {
                        //the only match is the one in the middle
                        targetQuote.setOptionBidAskSpreadToken(tempBATest);
                        targetQuote.setTempProcessedQuote(processedQuote.replace(tempBATest, ""));
                    } else { //when we have a bid ask in the middle and we have a bid ask at the end, select that as the cross
                        if (targetQuote.getOptionStrategyToken().matches("straddle spreadVS")) {
                            targetQuote.setOptionStrikeSpreadToken(tempBATest);
                        } else {
                            targetQuote.setOptionCrossToken(tempBATest);
                        }
                        targetQuote.setOptionBidAskSpreadToken(baTestAtEnd);
                        processedQuote = processedQuote.replace(tempBATest, "");
                        targetQuote.setTempProcessedQuote(processedQuote.replace(baTestAtEnd, ""));
                    }
                }
            }
        }
        // The remaining checks search the current text, which already has the cross and earlier
        // findings removed. They try "1.5b", "1.5 bid" and "@1.5" or "at 1.5", then repeat the
        // first fallback forms for quotes that skipped them.
        quoteWithoutCross = targetQuote.getTempProcessedQuote();
        bidAskFound = targetQuote.getOptionBidAskSpreadToken();
        if (bidAskFound.isEmpty()) {
            //look for price+b
            bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, "[-+]?([0-9]*\\.)?[0-9]+(b)");
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            }
        }
        bidAskFound = targetQuote.getOptionBidAskSpreadToken();
        if (bidAskFound.isEmpty()) {
            //look for price+bid
            bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, "[-+]?([0-9]*\\.)?[0-9]+( bid)");
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            }
        }
        bidAskFound = targetQuote.getOptionBidAskSpreadToken();
        if (bidAskFound.isEmpty()) {
            //look for @x.xx @bid
            bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, "(@|(at))( ){0,2}[-+]?([0-9]*\\.)?[0-9]+");
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            }
        }
        if (targetQuote.getOptionBidAskSpreadToken().isEmpty()) {
            bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, "((\\.)*(flat|((\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?))( )?[\\-/@])"); //look for minus signs @ .05, note the regex used twice in the same method***
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            }
        }
        if (targetQuote.getOptionBidAskSpreadToken().isEmpty()) {
            bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, "(( )?(/)( )?[-+]?([0-9]*\\.)?[0-9]+)");
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            }
        }
        if (targetQuote.getOptionBidAskSpreadToken().isEmpty()) {
            bidAskFound = RegexGlobal.retrieveFirstMatch(quoteWithoutCross, "([-+]?([0-9]*\\.)?[0-9]+)( ){0,2}(and)( ){0,2}([-+]?([0-9]*\\.)?[0-9]+)");
            if (bidAskFound.length() > 0) {
                targetQuote.setOptionBidAskSpreadToken(bidAskFound);
                targetQuote.setTempProcessedQuote(processedQuote.replaceFirst(Pattern.quote(bidAskFound), ""));
            }

        }
    }
}
