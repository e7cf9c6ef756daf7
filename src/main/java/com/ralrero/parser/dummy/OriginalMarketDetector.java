/*
 * Parses the text of an option quote message into tokens and leg values. sniffThem runs a fixed
 * chain of sniffers, each cutting its match out of the quote's working text so later sniffers see
 * only the rest. checkHit splits a quote whose two sniffed structures form a three-way or calendar
 * spread, and sniffAgain re-sniffs each part, running postProc after each. postProc turns tokens
 * into leg dates, strikes, ratios, prices and cross, checkDat decides pricing eligibility and
 * finalFix applies closing corrections. Instance fields carry sniffing state between these calls,
 * so one detector must not work on two quotes at once.
 */
package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.CalendarGlobal;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.runtime.IPointBoxForwardCurve;
import com.ralrero.runtime.IPointBoxParserSettings;
import com.ralrero.runtime.IPointBoxPricerConfig;
import com.ralrero.runtime.IPointBoxPricerPolicySettings;
import com.ralrero.runtime.PointboxPricingPolicy;
import com.ralrero.web.pbc.PbcPricingModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Subclasses supply the structure patterns, the keywords that block pricing, bid/ask and cross
 * sniffing, and cross conversion; the shared parsing runs here. Nearly every method reads legs 0
 * and 1 directly, so a quote with fewer than two legs makes get(1) throw.
 */
abstract class OriginalMarketDetector implements IMarketDetector
{

    private static final Logger logger = Logger.getLogger(OriginalMarketDetector.class.getName());
    /**
     * Regex text of the structure pattern last matched by sniffStructure; checkVs strips it from
     * the text before "vs" when both sides of a "vs" sniff to the same structure.
     */
    String vs6ProdType;
    /**
     * Slot 0 holds the top-level structure and slot 1 the structure sniffed from the rest of the
     * text; checkHit reads the pair to spot three-ways and calendar spreads. Both slots are null
     * until the first round of sniffThem or resetOriginalMarketDetector sets them to empty text.
     */
    String[] sniffedStructures;
    /**
     * -1 outside a re-sniff; sniffAgain sets it to 1 around each nested sniffThem, which stops
     * sniffStructure from recording structures, while round two also skips checkHit.
     */
    int sniffAgainRow;
    /**
     * First part of a split quote, set by splitIt.
     */
    String q1;
    /**
     * Second part of a split quote; quotepreDate also writes the year digits of a "jv" date into
     * this field.
     */
    String q2;
    /**
     * Copies of the split parts that sniffAgain feeds back into sniffThem; tempLeg2 is emptied
     * once the second part is done.
     */
    String tempLeg1;
    String tempLeg2;
    boolean match;
    /**
     * True while sniffStructure sniffs the second structure from the leftover text; in that mode
     * it neither edits the quote, runs checkVs nor recurses again. It stays true until the next
     * sniffThem or top-level sniffStructure resets it.
     */
    boolean recur;
    /**
     * Entries of the form regex==structure, fetched in the constructor and tried in list order, so
     * an earlier entry wins over a later one that also matches.
     */
    ArrayList<String> structuresForSniffing;
    final IPointBoxParserRuntime runtime;
    final IPointBoxParserSettings parserSettings;

    /**
     * Creates the detector for the given parser runtime.
     */
    OriginalMarketDetector(IPointBoxParserRuntime kernel)
    {
        super();

        this.runtime = kernel;
        // Fetched once and kept in a final field; month codes, regexes and lists used by every
        // sniffer are read through this reference.
        this.parserSettings = this.runtime.getPointBoxParserSettings();
        // Calls the abstract getStructuresForSniffing from inside this constructor, so a subclass
        // implementation runs before the subclass's own field initializers and constructor body
        // and must not rely on them.
        this.initializeOriginalMarketDetector();
    }

    /**
     * Gets the pricer configuration from the pricing engine settings.
     *
     * @return the pricer configuration
     */
    IPointBoxPricerConfig getPricerRecord()
    {
        return this.runtime.getPricingEngineSettings().getPricerConfig();
    }

    /**
     * Gets the forward curve for the given pricing model.
     *
     * @param aPbcPricingModel the pricing model
     *
     * @return the forward curve instance
     */
    IPointBoxForwardCurve getForwardCurve(PbcPricingModel aPbcPricingModel)
    {
        // Looked up on every call for the quote's own pricing model, so quotes on different models
        // read different curves.
        return this.runtime.getPointBoxPricingSettings().getPointBoxForwardCurve(aPbcPricingModel);
    }

    /**
     * Use the PointBox pricing policies to evaluate if the given quote is
     * eligible for processing and pricing.
     *
     * @param quote the quote to evaluate
     * @param policy the name of the declared PointBox pricing policy
     *
     * @return true if the quote is eligible; otherwise, false
     */
    boolean evaluatePricingCondition(IPbsysOptionQuote quote, String policy)
    {
        // A null quote is never eligible.
        if ((null == quote) || (!(quote instanceof IPbsysOptionQuote)))
        {
            return false;
        }

        final IPointBoxPricerPolicySettings pricerConstants = this.runtime.getPricerPolicySettings();

        // An undeclared policy name gives false instead of an error, so a structure with no
        // declared policy, such as "none", is never eligible.
        if (pricerConstants.hasPointBoxPricingPolicy(policy))
        {
            final PointboxPricingPolicy pp = pricerConstants.getPointBoxPricingPolicy(policy);

            return pp.isSufficientForPricing(quote);
        }
        else
        {
            return false;
        }
    }

    /**
     * Initializes the state of the object. This is called only within the
     * constructor.
     */
    private void initializeOriginalMarketDetector()
    {
        this.vs6ProdType = "";
        this.sniffedStructures = new String[2];
        this.sniffAgainRow = (-1);
        this.q1 = "";
        this.q2 = "";
        this.tempLeg1 = "";
        this.tempLeg2 = "";
        this.match = false;
        this.recur = false;

        // The list is fetched once here and reused by every sniffStructure call.
        this.structuresForSniffing = this.getStructuresForSniffing();
    }

    /**
     * Gets the structure patterns used for sniffing. Each entry has the form
     * regex==structure.
     *
     * @return the structure patterns
     */
    abstract ArrayList<String> getStructuresForSniffing();

    /**
     * Handles a quote that is a single strike without a structure: it is set
     * up as a straddle, call or put, and brokers on the no-pricing list are
     * excluded from pricing.
     *
     * @param targetQuote The instance of the quote to check
     *
     * @return true if the broker is on the no-pricing list
     */
    private boolean checkOneStrikeWithoutProduct(IPbsysOptionQuote targetQuote)
    {
        String tempStr;
        boolean powerB = false;
        String text;
        String bidText;
        String askText;

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);


        // Works on the working text left after the sniffers ran, not on the original message.
        text = targetQuote.getTempProcessedQuote();
        // Deletes every signed number; empty leftovers mean the working text held only numbers.
        // For example "+3.25" leaves nothing and is read as a lone strike, while "3.25 c" leaves "
        // c" and is skipped.
        tempStr = text.replaceAll("(\\+|-)?[\\.0-9]+(\\.[0-9]*)?", "");
        if ((tempStr.isEmpty()) && (text.length() > 0))
        {
            // The first number becomes the outright strike in slot 0 with ratio 1; cleanStrike
            // turns a negative value positive.
            targetQuote.setOptionStrikeOutrightToken(RegexGlobal.retrieveFirstMatch(text, "(\\+|-)?[\\.0-9]+(\\.[0-9]*)?"));
            leg1.setOptionStrikes(0, this.cleanStrike(targetQuote, targetQuote.getOptionStrikeOutrightToken()));
            leg1.setOptionRatios(0, 1.0d);

            // Bid and ask are read only when a strike spread token and a bid/ask token were both
            // sniffed.
            if ((targetQuote.getOptionStrikeSpreadToken().length() > 0) && (!(targetQuote.getOptionBidAskSpreadToken().isEmpty())))
            {
                bidText = this.quoteBid(targetQuote.getOptionBidAskSpreadToken());
                askText = this.quoteAsk(targetQuote.getOptionBidAskSpreadToken());

                // Status codes: 0 means neither side, 1 means bid only, 2 means ask only, 3 means
                // both.
                if ((bidText.isEmpty()) && (askText.isEmpty()))
                {
                    targetQuote.setBidAskStatus(0);
                }
                else if (bidText.isEmpty())
                {
                    targetQuote.setBidAskStatus(2);
                }
                else if (askText.isEmpty())
                {
                    targetQuote.setBidAskStatus(1);
                }
                else
                {
                    targetQuote.setBidAskStatus(3);
                }

                // cleanPrice stores the -999.99 marker as empty text, so a side that converts to
                // the marker stays empty.
                targetQuote.setOptionBidPricePrivateIncoming(this.cleanPrice(DataGlobal.convertToDouble(bidText)));
                targetQuote.setOptionAskPricePrivateIncoming(this.cleanPrice(DataGlobal.convertToDouble(askText)));
            }
        }

        // Eligibility is checked under the straddle policy, even though the leg may end up a call
        // or a put.
        if (this.evaluatePricingCondition(targetQuote, "straddle"))
        {
            targetQuote.setSufficientPricingData(true);

            // No cross and no "live" cross keeps the single strike a straddle; otherwise the
            // strike is compared with the cross to pick a call or a put.
            if ((leg1.getOptionCross() == 0.0d) && (!(targetQuote.getOptionCrossToken().equalsIgnoreCase("live"))))
            {
                leg1.setOptionStrategy("straddle");
                targetQuote.setOptionStrategyToken("straddle");
            }
            else
            {
                final double strike = leg1.getOptionStrikes(0);

                final Double cross;

                if (targetQuote.getOptionCrossToken().equalsIgnoreCase("live"))
                {
                    // A live cross uses the front month price of the forward curve.
                    cross = this.getForwardCurve(targetQuote.getPbcPricingModel()).getCurrentForwardCurveFrontMonthPrice();
                }
                else
                {
                    cross = leg1.getOptionCross();
                }

                // Worked case: strike 4.0 with cross 3.8 gives a call; strike 3.5, a strike equal
                // to the cross, or a live price that is null gives a put.
                if ((cross != null) && (strike > cross))
                {
                    leg1.setOptionStrategy("call");
                    targetQuote.setOptionStrategyToken("call");
                }
                else
                {
                    leg1.setOptionStrategy("put");
                    targetQuote.setOptionStrategyToken("put");
                }
            }

            // The " [*]" suffix on the original message marks a structure the parser assumed
            // rather than read; tryToInferStructure adds the same marker.
            targetQuote.setOriginalInstantMessage(targetQuote.getOriginalInstantMessage() + " [*]");

            // Brokers on the no-pricing list are parsed but not priced
            text = targetQuote.getRemoteBroker().getIMScreenName();
            ArrayList<String> powerBrokers = this.parserSettings.getBuddyNamesForNoPricing();

            // Matches by substring of the screen name and stops at the first hit, switching the
            // quote from priced to a pricable power user and reporting true.
            for (int i = 0; i < powerBrokers.size(); i++)
            {
                if (text.contains(powerBrokers.get(i)))
                {
                    if (targetQuote.isSufficientPricingData())
                    {
                        targetQuote.setSufficientPricingData(false);
                        targetQuote.setPricablePowerUser(true);
                    }

                    powerB = true;

                    return powerB;
                }
            }
        }

        // False when the straddle policy refused the quote or no listed name occurs in the screen
        // name.
        return powerB;
    }

    /**
     * Applies the final date, bid/ask and last trade corrections
     *
     * @param targetQuote The instance of the quote to correct
     */
    void finalFix(IPbsysOptionQuote targetQuote)
    {
        // Dates of both legs are corrected first, then an empty bid/ask is filled from its token,
        // then a missing trade price is read from the message.
        finalFixDates(targetQuote.getOptionStrategyLegs().get(0));
        finalFixDates(targetQuote.getOptionStrategyLegs().get(1));
        this.finalFixBidAsk(targetQuote);
        this.finalFixLast(targetQuote);
    }

    /**
     * Fills in empty bid and ask prices from the bid/ask token
     *
     * @param targetQuote The instance of the quote to correct
     */
    private void finalFixBidAsk(IPbsysOptionQuote targetQuote)
    {
        String regexp;
        String numRegexp;
        String checkFor;
        String bidAsk;

        numRegexp = "([-+]?[0-9]*[\\.]?[0-9]+)";
        // A number, optional spaces, a separator of -, /, @ or "at", exactly one space, then a
        // number: "1.5 @ 2" and "1.5/ 2" match, but "1.5/2" does not because a space must follow
        // the separator.
        regexp = "(" + numRegexp + "(( )*([\\-/@]|(at))( ))" + numRegexp + ")";
        checkFor = targetQuote.getOptionBidAskSpreadToken();

        // Only a quote with both sides empty is filled; one filled side leaves both untouched.
        if (RegexGlobal.findMatch(checkFor, regexp) && (this.bidAskEmpty(targetQuote)))
        {
            bidAsk = RegexGlobal.retrieveFirstMatch(targetQuote.getOptionBidAskSpreadToken(), regexp);

            targetQuote.setOptionBidPricePrivateIncoming(RegexGlobal.retrieveFirstMatch(bidAsk, numRegexp));
            // Removing the first number from "1.5 @ 2" leaves " @ 2", so the next number search
            // returns the ask 2 while the bid stays the 1.5 taken above.
            bidAsk = bidAsk.replaceFirst(numRegexp, "");

            targetQuote.setOptionAskPricePrivateIncoming(RegexGlobal.retrieveFirstMatch(bidAsk, numRegexp));
        }
    }

    /**
     * Checks the prices for a populated string value
     *
     * @param targetQuote the quote to check
     * @return true if both bid and ask prices are empty
     */
    private boolean bidAskEmpty(IPbsysOptionQuote targetQuote)
    {
        boolean result = false;

        try
        {
            // A null price text throws on trim and lands in the catch, so the method answers false
            // and the quote is not treated as empty.
            result = targetQuote.getOptionBidPricePrivateIncoming().trim().isEmpty() && targetQuote.getOptionAskPricePrivateIncoming().trim().isEmpty();
        }
        catch (Exception ex)
        {
            // Swallow the exception
        }

        return result;
    }

    /**
     * Sets the trade price from the message if it is not set yet
     *
     * @param targetQuote The instance of the quote to correct
     */
    private void finalFixLast(IPbsysOptionQuote targetQuote)
    {
        // Runs only while the trade price is exactly 0.0, so a trade price already set on the
        // quote is never overwritten.
        if (targetQuote.getTradePrice() == 0.0d)
        {
            // A keyword, optional spaces and an optional -, | or + sign; the number must end at a
            // space or the end of the text.
            final String leadingRegex = "((trades)|(trdg)|(trading))( )*([-|+])?";
            final String endingRegex = "(([ ]+)|$)";

            // Patterns go from most specific to least: "trades 3.25", then "trades .25", then
            // digits with an optional trailing dot; the first match wins. "trading 3.25c" matches
            // none, because the c fails every ending check, and the price stays 0.
            if (!(this.finalFixLastHelper(targetQuote, leadingRegex + "([0-9])+[\\.]([0-9]+)" + endingRegex)))
            {
                if (!(this.finalFixLastHelper(targetQuote, leadingRegex + "[\\.]([0-9]+)" + endingRegex)))
                {
                    if (!(this.finalFixLastHelper(targetQuote, leadingRegex + "([0-9]+)[\\.]?" + endingRegex)))
                    {
                        if (!(this.finalFixLastHelper(targetQuote, leadingRegex + "([0-9]+)" + endingRegex)))
                        {
                            // No pattern found
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the original instant message, not the working text, so text already cut by the
     * sniffers is still visible; on the first match it sets the trade price and returns true.
     */
    private boolean finalFixLastHelper(IPbsysOptionQuote targetQuote, String regex)
    {
        boolean result = false;
        String msg = targetQuote.getOriginalInstantMessage();

        if (RegexGlobal.findMatch(msg, regex))
        {
            String last = RegexGlobal.retrieveFirstMatch(msg, regex);

            // The number after the keyword is the trade price.
            targetQuote.setTradePrice(DataGlobal.convertToDouble(DataGlobal.retrieveFirstEmbeddedNumber(last)));
            result = true;
        }

        return result;
    }

    /**
     * Corrects the dates in case they are mismatched
     *
     * @param leg The leg to correct
     */
    private void finalFixDates(IPbsysQuoteLeg leg)
    {
        GregorianCalendar today;

        final GregorianCalendar start = leg.getOptionContractStartDate();
        GregorianCalendar end = leg.getOptionContractEndDate();

        // A leg whose start and end are the same first-of-month date gets its end replaced by
        // CalendarGlobal.createEndOfMonth applied to the start.
        if ((start != null) && (start.get(Calendar.DATE) == 1) && (start.equals(end)))
        {
            end = CalendarGlobal.createEndOfMonth(start);
            leg.setOptionContractEndDate(end);
        }

        if ((end != null) && (start != null))  // no date error
        {
            // today keeps the current time of day, so an end at midnight today already counts as
            // before today and is rolled.
            today = new GregorianCalendar();

            // Both dates move by whole years until the end is no longer in the past, keeping their
            // gap; an end two years back moves twice.
            while (end.before(today))  // end < today
            {
                start.add(Calendar.YEAR, 1);  // start + 1 year
                end.add(Calendar.YEAR, 1);  // end + 1 year
            }

            // Then the end alone moves a year at a time until it is not before the start: a
            // November start with a February end of the same year puts the end in February of the
            // next year.
            while (end.before(start))  // end < start
            {
                end.add(Calendar.YEAR, 1);  // end + 1 year
            }
        }
    }

    /**
     * Gets the keywords that exclude a quote from pricing
     *
     * @return the keywords
     */
    abstract ArrayList<String> getKeywordsNotForPricing();

    /**
     * Excludes quotes with non-pricing keywords from pricing and sets the leg
     * strategies of VS structures
     *
     * @param targetQuote The instance of the quote to pre check
     */
    private void preCheckFixes(IPbsysOptionQuote targetQuote, boolean powerB, String structure)
    {
        // Any keyword found anywhere in the original message, ignoring case, marks the quote
        // insufficient; the first hit ends the scan.
        final ArrayList<String> keywords = this.getKeywordsNotForPricing();
        final String quoteMsg = targetQuote.getOriginalInstantMessage();

        for (int i = 0; i < keywords.size(); i++)
        {
            if (quoteMsg.toLowerCase().contains(keywords.get(i).toLowerCase()))  // contains keyword
            {
                targetQuote.setSufficientPricingData(false);
                break;
            }
        }

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);

        // The check is case-sensitive. "psprdVS" gives both legs "put", "csprdVS" "call",
        // "straddle spreadVS" "straddle", and any other VS structure just loses the suffix, so
        // "fenceVS" gives "fence".
        if (structure.contains("VS"))
        {
            structure = structure.replaceAll("VS", "");
            String structTemp = structure;

            if (structTemp.equalsIgnoreCase("psprd"))
            {
                structure = "put";
            }
            if (structTemp.equalsIgnoreCase("csprd"))
            {
                structure = "call";
            }
            if (structTemp.equalsIgnoreCase("straddle spread"))
            {
                structure = "straddle";
            }
            leg1.setOptionStrategy(structure);
            leg2.setOptionStrategy(structure);
        }
    }

    /**
     * Resets the sniffing state
     */
    void resetOriginalMarketDetector()
    {
        // Clears the structure slots, recursion flags and split parts; tempLeg1, tempLeg2 and
        // vs6ProdType keep their values until the next split or match overwrites them.
        this.sniffedStructures[0] = "";
        this.sniffedStructures[1] = "";
        this.sniffAgainRow = (-1);
        this.q1 = "";
        this.q2 = "";
        this.match = false;
        this.recur = false;
    }

    /**
     * Searches for the ask and bid rates in the PointBox quote
     *
     * @param targetQuote The instance of the quote to search in
     * @param round2 true for the second sniffing round
     */
    abstract void sniffBidAsk(IPbsysOptionQuote targetQuote, boolean round2);

    /**
     * Finds the first bid/ask pattern in the text
     * @param   tempBATest the value returned if nothing matches
     * @param   text the text to search in
     * @return  the matched bid/ask text
     */
    String tryToParseBA(String tempBATest, String text)
    {
        // Built on every call; patterns are tried in list order, so a pair with decimals on both
        // sides is preferred over looser forms.
        ArrayList<String> regex_array = new ArrayList<String>();

        // Each of the first nine patterns needs the pair bounded by a space or the text edge and
        // returns that space with it: "n 60.25/60.50 x" yields " 60.25/60.50 ".
        regex_array.add("((( )|^)[0-9]+[\\.]([0-9]+))[/]([0-9]+[\\.]([0-9]+))(( )|$)");  // 60.25/60.50
        regex_array.add("((( )|^)[0-9]+[\\.]([0-9]+))[/]([\\.]([0-9]+))(( )|$)");       // 60.25/.50
        regex_array.add("((( )|^)[0-9]+[\\.]([0-9]+))[/](([0-9]+))(( )|$)");           // 60.25/60
        regex_array.add("((( )|^)[\\.]([0-9]+))[/]([0-9]+[\\.]([0-9]+))(( )|$)");       // .25/60.50
        regex_array.add("((( )|^)[\\.]([0-9]+))[/]([\\.]([0-9]+))(( )|$)");            // .25/.50
        regex_array.add("((( )|^)[\\.]([0-9]+))[/](([0-9]+))(( )|$)");                // .25/60
        regex_array.add("((( )|^)([0-9]+))[/]([0-9]+[\\.]([0-9]+))(( )|$)");            // 60/60.50
        regex_array.add("((( )|^)([0-9]+))[/]([\\.]([0-9]+))(( )|$)");                 // 60/.50
        regex_array.add("((( )|^)([0-9]+))[/]([0-9]+)(( )|$)");                        // 60/60
        // Pairs whose bid is the word "flat", such as " flat/3 ", with the number whole, decimal
        // or starting with a dot.
        regex_array.add("((( )|^)flat/([0-9]+)( ))|(( )flat/([0-9]+)[\\.]([0-9]+)( ))|(( )flat/[\\.]([0-9]+)( ))");
        regex_array.add("((flat)|([-+]?([0-9]*\\.)?[0-9]+))?( ){0,2}([\\\\-\\\\/@]|(at))( ){0,2}(\\\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?([ \\.]|$)");

        // The first matching pattern decides; with no match the caller's tempBATest comes back
        // unchanged.
        for (int i = 0; i < regex_array.size(); i++)
        {
            if (RegexGlobal.findMatch(text, regex_array.get(i)))
            {
                tempBATest = RegexGlobal.retrieveFirstMatch(text, regex_array.get(i));
                break;
            }
        }

        return tempBATest;
    }

    /**
     * Searches for the cross in the PointBox quote
     *
     * @param targetQuote the instance of the quote to search in
     */
    abstract void sniffCross(IPbsysOptionQuote targetQuote);

    /**
     * Searches for the exercise month in the PointBox quote
     *
     * @param targetQuote The instance of the quote to search in
     */
    private void sniffExerciseMonth(IPbsysOptionQuote targetQuote)
    {
        String em;
        String structure;
        HashSet<String> structureNames;

        // Reads the pre-processed message, not the working text, so the month is found even after
        // the structure was cut out.
        String text = targetQuote.getPreProcessedQuoteMessage();
        structure = targetQuote.getOptionStrategyToken();
        structureNames = new HashSet<String>();

        structureNames.add("call");
        structureNames.add("put");
        structureNames.add("straddle");
        structureNames.add("conversion");
        structureNames.add("psprd");
        structureNames.add("csprd");
        structureNames.add("fence");
        structureNames.add("strangle");

        em = "";

        // A leading month code glued to a decimal strike, such as "z15.5p ", is rewritten as "z
        // 15.5p" so the digits read as a strike rather than a year. The working text is replaced
        // with this whole pre-processed message, undoing cuts made by earlier sniffers.
        if (RegexGlobal.findMatch(text, "^[fghjkmnquvxzFGHJKMNQUVXZ]{1}([0-9])+[\\.]([0-9]+([a-zA-Z])+([ ]))"))
        {
            em = RegexGlobal.retrieveFirstMatch(text, "^[fghjkmnquvxzFGHJKMNQUVXZ]{1}([0-9])+");
            text = text.replaceFirst(em, em.substring(0, 1) + " " + em.substring(1));
            targetQuote.setTempProcessedQuote(text);
            // Clearing em lets the steps below search for the month again.
            em = "";
        }

        // Outright and simple spread structures take their month from settings regex g4.
        if (structureNames.contains(structure))
        {
            // replaceFirst treats em as a regex; an empty em matches at the start and changes
            // nothing.
            em = RegexGlobal.retrieveFirstMatch(text, this.parserSettings.getRegex("g4"));
            em = this.parserSettings.confirmMonthCharacter(em);
            targetQuote.setOptionContractOutrightToken(em);
            targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(em, ""));
        }

        // Fallback: settings regex g4a on the pre-processed message, then a leading "letter
        // digits/letters " form of which only the letter is kept, so "h5/jv " gives "h".
        if (em.isEmpty())
        {
            text = targetQuote.getPreProcessedQuoteMessage();
            em = RegexGlobal.retrieveFirstMatch(text, this.parserSettings.getRegex("g4a"));
            em = this.parserSettings.confirmMonthCharacter(em);

            if (em.isEmpty())
            {
                em = RegexGlobal.retrieveFirstMatch(text, "^([fghjkmnquvxzFGHJKMNQUVXZ])([0-9]{1,2})([/])([a-zA-Z])+( )+");

                if (em.length() > 0)
                {
                    em = em.substring(0, 1);
                }
            }

            // qualifyQuoteDate empties em unless every character maps to a month number, so a
            // result carrying year digits is dropped here.
            em = this.qualifyQuoteDate(em);
            targetQuote.setOptionContractOutrightToken(em);
            targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(em, ""));
        }

        // With no month found, "today" in the message means the forward curve's front month,
        // turned into its month letter.
        if (targetQuote.getPreProcessedQuoteMessage().contains("today") && em.isEmpty())
        {
            targetQuote.setOptionContractOutrightToken(this.parserSettings.getMonthLetter(this.getForwardCurve(targetQuote.getPbcPricingModel()).getForwardCurveFrontMonth()));
        }
    }

    /**
     * Searches for the last for the PointBox quote
     *
     * @param targetQuote The instance of the quote to search in
     */
    private void sniffLast(IPbsysOptionQuote targetQuote)
    {
        String g10;
        String g23;
        String g24;
        String g27;
        String regex;
        String text;
        String last;

        // Four settings patterns plus one inline form are tried in a fixed order: g24, g10, "x …
        // trading …", g23, g27.
        g24 = this.parserSettings.getRegex("g24");
        g10 = this.parserSettings.getRegex("g10");
        g23 = this.parserSettings.getRegex("g23");
        g27 = this.parserSettings.getRegex("g27");

        text = targetQuote.getTempProcessedQuote();
        // Every attempt searches the same snapshot taken above, and each settings attempt stores
        // its token even when empty. A failed attempt rewrites the working text with the unchanged
        // snapshot; a later success replaces it with the snapshot minus that match.
        last = RegexGlobal.retrieveFirstMatch(text, g24);
        targetQuote.setOptionLastTradePriceToken(last);
        targetQuote.setTempProcessedQuote(text.replaceFirst(g24, ""));

        if (last.isEmpty())
        {
            last = RegexGlobal.retrieveFirstMatch(text, g10);
            targetQuote.setOptionLastTradePriceToken(last);
            targetQuote.setTempProcessedQuote(text.replaceFirst(g10, ""));
        }
        if (last.isEmpty())
        {
            // For "x 3.5 trading 3.75 " only "trading 3.75 " becomes the last token and is cut
            // out, leaving "x 3.5 " in the working text.
            regex = "(^|( ))(x)( )*([0-9])*(\\.)*([0-9])+( )+(trading)( )*([0-9])*(\\.)*([0-9])+(( )|$)";

            if (RegexGlobal.findMatch(text, regex))
            {
                last = RegexGlobal.retrieveFirstMatch(text, regex);
                last = RegexGlobal.retrieveFirstMatch(last, "(trading)( )*([0-9])*(\\.)*([0-9])+(( )|$)");
                targetQuote.setOptionLastTradePriceToken(last);
                // last is used as a regex here, so its dot matches any character.
                targetQuote.setTempProcessedQuote(text.replaceFirst(last, ""));
            }
        }
        if (last.isEmpty())
        {
            last = RegexGlobal.retrieveFirstMatch(text, g23);
            targetQuote.setOptionLastTradePriceToken(last);
            targetQuote.setTempProcessedQuote(text.replaceFirst(g23, ""));
        }
        if (last.isEmpty())
        {
            last = RegexGlobal.retrieveFirstMatch(text, g27);
            targetQuote.setOptionLastTradePriceToken(last);
            targetQuote.setTempProcessedQuote(text.replaceFirst(g27, ""));
        }
    }

    /**
     * Searches for the ratio in the PointBox quote
     *
     * @param targetQuote The instance of the quote to search in
     * @param round2 true for the second sniffing round
     */
    private void sniffRatio(IPbsysOptionQuote targetQuote, boolean round2)
    {
        String g9;
        String tempStr;
        String text;
        String structure;
        HashSet<String> structureNames;

        structure = targetQuote.getOptionStrategyToken();
        g9 = this.parserSettings.getRegex("g9");
        structureNames = new HashSet<String>();
        structureNames.add("put");
        structureNames.add("call");
        structureNames.add("straddle");

        // Single calls, puts and straddles skip the ratio in round one; in round two every
        // structure is searched.
        if (!structureNames.contains(structure) || round2)
        {
            text = targetQuote.getTempProcessedQuote();
            tempStr = RegexGlobal.retrieveFirstMatch(text, g9);

            // A 2–3 digit by 2–3 digit match such as "25x30" is refused, while "1x2" is kept and
            // cut from the working text.
            if ((tempStr.length() > 0) && (!(RegexGlobal.findMatch(tempStr, "([0-9]{2,3})[xX]([0-9]{2,3})"))))  // Makes sure that it is not a bid/ask
            {
                targetQuote.setOptionStrikeRatioToken(tempStr);
                targetQuote.setTempProcessedQuote(text.replaceFirst(g9, ""));
            }
        }
    }

    /**
     * Rewrites a 1/2 ratio as 1x2 for spread structures
     *
     * @param targetQuote The instance of the quote to fix
     */
    private void sniffRatioFix(IPbsysOptionQuote targetQuote)
    {
        String tempStr;
        String structure;
        HashSet<String> structureNames;

        structure = targetQuote.getOptionStrategyToken();

        structureNames = new HashSet<String>();
        structureNames.add("psprd");
        structureNames.add("csprd");
        structureNames.add("straddle");
        structureNames.add("spread");

        // Runs before sniffSpreadsStrike, so " 1/2 " between spaces is read as the ratio 1x2
        // instead of a strike spread; "1/2" at the very start or end is left alone.
        if (structureNames.contains(structure))
        {
            tempStr = targetQuote.getTempProcessedQuote();

            if (tempStr.contains(" 1/2 "))
            {
                targetQuote.setTempProcessedQuote(tempStr.replaceAll(" 1/2 ", " 1x2 "));
            }
        }
    }

    /**
     * Searches for the spreads in the PointBox quote
     *
     * @param targetQuote The instance of the quote to add to
     */
    private void sniffSpreadsStrike(IPbsysOptionQuote targetQuote)
    {
        HashSet<String> structureNames;
        boolean waitingForSpread;
        String g6;
        String g13;
        String g16;
        String gRegex;
        String text = "";
        String structure;

        text = targetQuote.getTempProcessedQuote();
        structure = targetQuote.getOptionStrategyToken();
        g16 = this.parserSettings.getRegex("g16");
        g13 = this.parserSettings.getRegex("g13");

        // VS structures are skipped; getStrikePxVs reads their strikes from the strip token.
        if (!(structure.contains("VS")))
        {
            // Any structure containing "condor" takes its strikes from settings regex g16.
            if (structure.contains("condor"))
            {
                targetQuote.setOptionStrikeSpreadToken(RegexGlobal.retrieveFirstMatch(text, g16));
                targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(g16, ""));
            }

            text = targetQuote.getTempProcessedQuote();

            // Search for float strikes

            structureNames = new HashSet<String>();
            structureNames.add("put");
            structureNames.add("call");
            structureNames.add("straddle");
            structureNames.add("conversion");
            structureNames.add("put swaption");
            structureNames.add("call swaption");

            // A signed number at the start or after a space; the token keeps that leading space,
            // so in "h 3.25" the match is " 3.25".
            gRegex = "(^[-+]?([0-9]*\\.)?[0-9]+)|( [-+]?([0-9]*\\.)?[0-9]+)";

            // Only outright structures with neither strike token set yet take it; a strike set by
            // sniffStructure's "3.5p" form keeps priority.
            if ((structureNames.contains(structure)) && (targetQuote.getOptionStrikeOutrightToken().length() == 0) && (targetQuote.getOptionStrikeSpreadToken().length() == 0))
            {
                targetQuote.setOptionStrikeOutrightToken(RegexGlobal.retrieveFirstMatch(text, gRegex));
                targetQuote.setTempProcessedQuote(text.replaceFirst(gRegex, ""));
            }

            text = targetQuote.getTempProcessedQuote();

            // A spread token may already exist from sniffStructure's p/c pair form or the condor
            // step; then no further spread is searched.
            waitingForSpread = targetQuote.getOptionStrikeSpreadToken().isEmpty();

            if (waitingForSpread)
            {
                structureNames.clear();
                structureNames.add("tree");
                structureNames.add("call tree");
                structureNames.add("put tree");
                structureNames.add("butterfly");
                structureNames.add("call butterfly");
                structureNames.add("put butterfly");
                structureNames.add("iron butterfly");

                // Tree and butterfly structures use settings regex g13.
                if (structureNames.contains(structure))
                {
                    targetQuote.setOptionStrikeSpreadToken(RegexGlobal.retrieveFirstMatch(text, g13));
                    targetQuote.setTempProcessedQuote(text.replaceFirst(g13, ""));
                    waitingForSpread = false;
                }
            }

            g6 = this.parserSettings.getRegex("g6");

            if ((waitingForSpread) && (structure.equalsIgnoreCase("fence")))
            {
                // A fence written as "3.5p/4.25c" has every p and c dropped, giving the spread
                // "3.5/4.25"; without that form g6 is used.
                gRegex = "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(p/)(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(c)";

                String fenceFind = RegexGlobal.retrieveFirstMatch(text, gRegex);

                if (fenceFind.isEmpty())
                {
                    targetQuote.setOptionStrikeSpreadToken(RegexGlobal.retrieveFirstMatch(text, g6));
                    targetQuote.setTempProcessedQuote(text.replaceFirst(g6, ""));
                }
                else
                {
                    fenceFind = fenceFind.replaceAll("p", "");
                    fenceFind = fenceFind.replaceAll("c", "");
                    targetQuote.setOptionStrikeSpreadToken(fenceFind);
                    targetQuote.setTempProcessedQuote(text.replaceFirst(fenceFind, ""));
                }

                waitingForSpread = false;
            }

            // Every other non-outright structure reads its spread with g6; plain call, put,
            // straddle and conversion keep only the outright strike.
            if (waitingForSpread)
            {
                structureNames.clear();
                structureNames.add("put");
                structureNames.add("call");
                structureNames.add("straddle");
                structureNames.add("conversion");

                if (!(structureNames.contains(structure)))
                {
                    targetQuote.setOptionStrikeSpreadToken(RegexGlobal.retrieveFirstMatch(text, g6));
                    targetQuote.setTempProcessedQuote(text.replaceFirst(g6, ""));
                }
            }
        }
    }

    /**
     * Searches for the strip months in the PointBox quote
     *
     * @param targetQuote The instance of the quote to update
     *
     * @return true if strip months are detected; otherwise, false
     */
    private boolean sniffStripMonths(IPbsysOptionQuote targetQuote)
    {
        String text;
        boolean foundStripMonths;
        String structure;

        text = targetQuote.getTempProcessedQuote();
        structure = targetQuote.getOptionStrategyToken();
        foundStripMonths = false;

        // VS structures keep the strip set by checkVs.
        if (!(structure.contains("VS")))
        {
            // Tries g5, then g11, then g15. A fallback runs only while the working text is
            // unchanged, ignoring case, so the choice rests on whether a cut happened, not on
            // whether the pattern matched. Each attempt overwrites the strip token, even with
            // empty text.
            String strip = RegexGlobal.retrieveFirstMatch(text, this.parserSettings.getRegex("g5"));

            targetQuote.setOptionContractStripToken(strip);
            targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(strip, ""));

            if (text.equalsIgnoreCase(targetQuote.getTempProcessedQuote()))
            {
                strip = RegexGlobal.retrieveFirstMatch(text, this.parserSettings.getRegex("g11"));
                targetQuote.setOptionContractStripToken(strip);
                targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(strip, ""));
            }

            if (text.equalsIgnoreCase(targetQuote.getTempProcessedQuote()))
            {
                strip = RegexGlobal.retrieveFirstMatch(text, this.parserSettings.getRegex("g15"));
                targetQuote.setOptionContractStripToken(strip);
                targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(strip, ""));
            }

            // True only if the last attempted pattern returned text; a true result makes sniffThem
            // skip sniffExerciseMonth.
            if (strip.length() > 0)
            {
                foundStripMonths = true;
            }
        }

        return foundStripMonths;
    }

    /**
     * Searches for the structure in the PointBox quote
     *
     * @param targetQuote The instance of the quote to search in
     */
    private void sniffStructure(IPbsysOptionQuote targetQuote)
    {
        String struct;
        String text;

        text = targetQuote.getTempProcessedQuote();

        // Empty working text leaves the strategy token as it was.
        if (text.length() > 0)
        {
            this.recur = false;  // top-level sniff
            struct = this.sniffStructure(targetQuote, text, false);
            // Stores the top-level result, which checkVs may have extended with "VS".
            targetQuote.setOptionStrategyToken(struct);
        }
    }

    /**
     * Runs all sniffers over the quote
     *
     * @param targetQuote The instance of the quote to use
     * @param round2 true for the second sniffing round
     * @param demanding passed on when a split quote is sniffed again
     */
    void sniffThem(IPbsysOptionQuote targetQuote, boolean round2, boolean demanding)
    {
        boolean foundStripMonths;

        // recur and match start false on each pass. Round one starts the structure slots empty,
        // while round two, used for split parts, leaves them as they are.
        this.recur = false;

        if (!round2)
        {
            this.sniffedStructures[0] = "";  // The structure
            this.sniffedStructures[1] = "";  // The structure
        }

        this.match = false;

        try
        {
            // Order matters: each sniffer cuts its match from the working text, so structure and
            // months are removed before strikes, ratio, bid/ask, last and cross are looked for.
            this.sniffProduct();
            this.sniffStructure(targetQuote);
            foundStripMonths = this.sniffStripMonths(targetQuote);

            if (!foundStripMonths)
            {
                this.sniffExerciseMonth(targetQuote);
            }

            // Inference runs after the month sniffers because inferStruc dates leg 0 from the
            // outright month before asking the forward curve for swap prices.
            this.tryToInferStructure(targetQuote);  // try to infer structure if needed
            this.sniffRatioFix(targetQuote);  // treat " 1/2 " as a ratio
            this.sniffSpreadsStrike(targetQuote);
            this.sniffRatio(targetQuote, round2);
            this.sniffBidAsk(targetQuote, round2);
            this.sniffLast(targetQuote);
            this.sniffCross(targetQuote);

            // Only round one may split a quote, so re-sniffed parts are never split again.
            if (!round2)
            {
                this.checkHit(targetQuote, demanding);
            }
        }
        catch (Exception ex)
        {
            // An exception stops the chain at that sniffer and is logged; tokens found so far
            // remain on the quote.
            logger.log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Keeps the text only if every character is a quote month letter
     *
     * @param em The section of the quote to check
     *
     * @return The text, or empty if it has other characters
     */
    private String qualifyQuoteDate(String em)
    {
        String qualifyQuoteDateR = em;
        char[] chars = em.toCharArray();

        // Any character that getMonthNumberFromQuoteMonth maps to 0 empties the result; an empty
        // input comes back empty.
        for (int i = 0; i < Array.getLength(chars); i++)
        {
            if (this.parserSettings.getMonthNumberFromQuoteMonth(chars[i]) == 0)
            {
                qualifyQuoteDateR = "";
            }
        }

        return qualifyQuoteDateR;
    }

    /**
     * Splits and sniffs again quotes whose two sniffed structures form a
     * three-way or a calendar spread
     *
     * @param targetQuote The instance of the quote to parse
     * @param demanding passed on when the quote is sniffed again
     */
    private void checkHit(IPbsysOptionQuote targetQuote, boolean demanding)
    {
        String quote = targetQuote.getPreProcessedQuoteMessage();
        String struc1 = this.sniffedStructures[0];
        String struc2 = this.sniffedStructures[1];

        // Runs only when the top-level sniff captured a second structure in slot 1.
        if (struc2.length() > 0)
        {
            // A matching pair marks the quote three-way, splits the pre-processed message and
            // re-sniffs both parts; the slots are emptied either way so the next quote starts
            // clean.
            if (this.is3Ways() || this.isCalSpread())
            {
                targetQuote.setThreeWays(true);
                this.splitIt(targetQuote, quote);
                this.sniffAgain(targetQuote, demanding);
            }
            this.sniffedStructures[0] = "";
            this.sniffedStructures[1] = "";
        }
    }

    /**
     * Splits the quote into two parts at the first three-way splitter it
     * contains
     *
     * @param targetQuote The instance of the quote to update
     * @param quote The quote to parse
     */
    private void splitIt(IPbsysOptionQuote targetQuote, String quote)
    {
        String[] parts;

        final ArrayList<String> qsplitters = this.parserSettings.getThreeWaysSplitters();

        // The first splitter in list order that occurs in the quote is used; with none, the parts
        // and working text keep their earlier values.
        for (int i = 0; i < qsplitters.size(); i++)
        {
            String splitter = qsplitters.get(i);

            if (quote.contains(splitter))
            {
                // split treats the splitter as a regex, but the tail is cut by its literal length,
                // so only the first occurrence divides: "a and b and c" with " and " gives "a" and
                // "b and c".
                parts = quote.split(splitter);
                this.q1 = parts[0];
                this.q2 = quote.substring((q1 + splitter).length());
                // The working text goes back to the whole quote; sniffAgain then replaces it with
                // each part.
                targetQuote.setTempProcessedQuote(quote);
                this.tempLeg1 = this.q1;
                this.tempLeg2 = this.q2;
                break;
            }
        }
    }

    /**
     * Sniffs the two parts of a split quote separately: the second part into
     * the second leg, then the first part into the first leg
     *
     * @param targetQuote The instance of the quote to update
     * @param demanding passed on to the sniffing
     */
    private void sniffAgain(IPbsysOptionQuote targetQuote, boolean demanding)
    {
        String product;

        // The second part is sniffed first, into leg 0, because leg 0 is afterwards copied to leg
        // 1.
        targetQuote.setPreProcessedQuoteMessage(this.tempLeg2);
        targetQuote.setTempProcessedQuote(this.tempLeg2);
        this.clearTargetQuote(targetQuote);
        // Marks the nested pass so sniffStructure does not record structures or recurse.
        this.sniffAgainRow = 1;
        this.sniffThem(targetQuote, true, demanding);
        this.sniffAgainRow = (-1);
        this.postProc(targetQuote);

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);
        // leg 0's product is read before copying and written back afterwards, and its id is reset
        // to 0 so the next postProc fills it again.
        product = leg1.getOptionProduct();
        leg1.copyTo(leg2);
        leg1.setId(0L);
        leg1.setOptionProduct(product);

        this.tempLeg2 = "";

        targetQuote.setPreProcessedQuoteMessage(this.tempLeg1);
        targetQuote.setTempProcessedQuote(this.tempLeg1);
        // Tokens and leg 0 are cleared; leg 1 keeps the second part's values.
        targetQuote.clearTokens();
        leg1.clearLeg();

        this.sniffAgainRow = 1;
        this.sniffThem(targetQuote, true, demanding);
        this.sniffAgainRow = (-1);
        this.postProc(targetQuote);

        // Once both parts are parsed, missing dates on leg 1 come from leg 0, and a zero cross on
        // either leg takes the other's, so 0 and 3.5 become 3.5 and 3.5.
        if (leg2.getOptionContractStartDate() == null)
        {
            leg2.setOptionContractStartDate(leg1.getOptionContractStartDate());
        }

        if (leg2.getOptionContractEndDate() == null)
        {
            leg2.setOptionContractEndDate(leg1.getOptionContractEndDate());
        }

        if (leg1.getOptionCross() == 0.0d)
        {
            leg1.setOptionCross(leg2.getOptionCross());
        }

        if (leg2.getOptionCross() == 0.0d)
        {
            leg2.setOptionCross(leg1.getOptionCross());
        }
    }

    /**
     * Turns the sniffed tokens into leg values
     *
     * @param targetQuote The instance of the quote to update
     */
    void postProc(IPbsysOptionQuote targetQuote)
    {
        String struc1;
        String struc2;
        String lastToken;
        String crossToken;
        String bid;
        String ask;

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);

        // Works fully only while leg 0 has id 0; it then takes the quote id, so a second call on
        // the same quote only reruns eom_date_fix.
        if (leg1.getId() == 0l)
        {
            leg1.setId(targetQuote.getQuoteId());

            // Case-sensitive: only a strategy token containing upper-case VS takes the VS path.
            if (targetQuote.getOptionStrategyToken().contains("VS"))
            {
                this.extractValsVS(targetQuote);
                leg2.setOptionProduct(leg1.getOptionProduct());
                this.eom_date_fix(targetQuote);
            }
            else
            {
                // The outright month is parsed as a single month; the strip is parsed as a
                // two-month strip and sets dates only when it holds exactly two month letters.
                this.quotepreDate(targetQuote, targetQuote.getOptionContractOutrightToken(), false, 1);
                this.quotepreDate(targetQuote, targetQuote.getOptionContractStripToken(), true, 1);

                // The leg strategy comes from the token before strikes are read; quoteStriker may
                // still turn "tree" into "call tree" or "put tree".
                leg1.setOptionStrategy(targetQuote.getOptionStrategyToken());
                this.eom_date_fix(targetQuote);
                this.quoteStriker(targetQuote);

                // quoteStriker fills the ratio token with "1x1…" when none was sniffed, so this
                // usually runs; a sniffed "1x2" replaces the 1 and 1 ratios quoteStriker set.
                if ((targetQuote.getOptionStrikeRatioToken().length() > 0))
                {
                    this.quoteRatio(targetQuote, targetQuote.getOptionStrikeRatioToken());
                }

                String bidText = this.quoteBid(targetQuote.getOptionBidAskSpreadToken());
                String askText = this.quoteAsk(targetQuote.getOptionBidAskSpreadToken());

                if ((bidText.isEmpty()) && (askText.isEmpty()))
                {
                    targetQuote.setBidAskStatus(0);
                }
                else if (bidText.isEmpty())
                {
                    targetQuote.setBidAskStatus(2);
                }
                else if (askText.isEmpty())
                {
                    targetQuote.setBidAskStatus(1);
                }
                else
                {
                    targetQuote.setBidAskStatus(3);
                }

                // Only empty sides are filled from the token, so a price already present on the
                // quote is kept.
                if (targetQuote.getOptionBidPricePrivateIncoming().isEmpty())
                {
                    targetQuote.setOptionBidPricePrivateIncoming(this.cleanPrice(DataGlobal.convertToDouble(bidText)));
                }

                if (targetQuote.getOptionAskPricePrivateIncoming().isEmpty())
                {
                    targetQuote.setOptionAskPricePrivateIncoming(this.cleanPrice(DataGlobal.convertToDouble(askText)));
                }

                bid = targetQuote.getOptionBidPricePrivateIncoming();
                ask = targetQuote.getOptionAskPricePrivateIncoming();

                if ((bid.length() > 0) && (ask.length() > 0))
                {
                    this.bidAskCompare(targetQuote, this.quoteBid(targetQuote.getOptionBidAskSpreadToken(), targetQuote.isThreeWays(), targetQuote.getOptionBidPricePrivateIncoming().contains("-"), !(targetQuote.getOptionAskPricePrivateIncoming().contains("-"))), this.quoteAsk(targetQuote.getOptionBidAskSpreadToken(), targetQuote.isThreeWays(), targetQuote.getOptionBidPricePrivateIncoming().contains("-"), !(targetQuote.getOptionAskPricePrivateIncoming().contains("-"))), bid, ask);
                }

                crossToken = targetQuote.getOptionCrossToken();

                // A cross token needs a digit; its first unsigned number becomes the leg 0 cross,
                // so "x 3.25" gives 3.25.
                if ((RegexGlobal.findMatch(crossToken, "\\d")))
                {
                    if ((RegexGlobal.findMatch(crossToken, "[\\.][0]+")))
                    {
                        leg1.setOptionCross(DataGlobal.convertToDouble(RegexGlobal.retrieveFirstMatch(crossToken, "(\\.)?[0-9]+((\\.)?[0-9]+)?")));
                    }
                    else
                    {
                        leg1.setOptionCross(DataGlobal.convertToDouble(RegexGlobal.retrieveFirstMatch(crossToken, "(\\.)?[0-9]+((\\.)?[0-9]+)?")));
                    }
                }

                // Runs after the cross is set, since the ratio order depends on the distance to
                // the cross.
                this.checkOneByMultiple(targetQuote);

                struc1 = leg1.getOptionStrategy();
                struc2 = leg2.getOptionStrategy();
                // Two single call/put legs with a second ratio on leg 1 shift it: leg 1 ratios 1
                // and 2 become leg 0 ratio 1 and leg 1 ratios 2 and 0.
                if (((struc1.equalsIgnoreCase("call")) || (struc1.equalsIgnoreCase("put"))))
                {
                    if (((struc2.equalsIgnoreCase("call")) || (struc2.equalsIgnoreCase("put"))))
                    {
                        if (leg2.getOptionRatios()[1] != 0.0d)
                        {
                            leg1.setOptionRatios(0, leg2.getOptionRatios()[0]);
                            leg2.setOptionRatios(0, leg2.getOptionRatios()[1]);
                            leg2.setOptionRatios(1, 0.0d);
                        }
                    }
                }
            }

            lastToken = targetQuote.getOptionLastTradePriceToken();

            // Runs on both paths: the first signed number of the last token, passed through
            // cleanPrice and back to a number, becomes the trade price.
            if ((RegexGlobal.findMatch(lastToken, "\\d")))
            {
                targetQuote.setTradePrice(DataGlobal.convertToDouble(this.cleanPrice(DataGlobal.convertToDouble(RegexGlobal.retrieveFirstMatch(lastToken, "(\\+|-)?[\\.0-9]+(\\.[0-9]*)?")))));
            }
        }
        else
        {
            // Already processed: only the dates are corrected again.
            this.eom_date_fix(targetQuote);
        }
    }

    /**
     * Decides whether the quote has enough data for pricing
     *
     * @param targetQuote The instance of the quote to update
     * @param structure The quote structure
     * @param demanding The boolean flag determining if the quote is demanded
     *
     * @return The updated demanding flag
     */
    boolean checkDat(IPbsysOptionQuote targetQuote, String structure, boolean demanding)
    {
        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);

        // VS structures are mapped as in preCheckFixes, but a four-way quote keeps the csprd or
        // psprd leg strategies extractValsVS gave it.
        if (structure.contains("VS"))
        {
            structure = structure.replaceAll("VS", "");
            String structTemp = structure;

            if (structTemp.equalsIgnoreCase("psprd"))
            {
                structure = "put";
            }
            if (structTemp.equalsIgnoreCase("csprd"))
            {
                structure = "call";
            }
            if (structTemp.equalsIgnoreCase("straddle spread"))
            {
                structure = "straddle";
            }
            if (!(targetQuote.isFourWays()))
            {
                leg1.setOptionStrategy(structure);
                leg2.setOptionStrategy(structure);
            }
        }

        // The first leg's product is the location key checked against the settings below.
        final String location = leg1.getOptionProduct();

        if ((structure.equalsIgnoreCase("none")) || (structure.isEmpty()))
        {
            targetQuote.setSufficientPricingData(false);
        }
        else
        {
            targetQuote.setSufficientPricingData(true);

            // Quotes on penultimate/last prices are not priced

            final String qtMsg = targetQuote.getOriginalInstantMessage().toLowerCase();

            // "pen/last" anywhere in the message, ignoring case, ends the check with demanding
            // unchanged, skipping the special-case, lone-strike and keyword steps below.
            if ((qtMsg != null) && (qtMsg.contains("pen/last")))
            {
                targetQuote.setSufficientPricingData(false);
                return demanding;
            }

            // Locations flagged "yes" are not priced

            HashMap<String, String> loc = this.parserSettings.getCheckLocations();

            // A location flagged "yes" turns pricing off, but the policy check below still runs
            // and may set demanding.
            if (loc.containsKey(location) && (loc.get(location).equalsIgnoreCase("yes")))
            {
                targetQuote.setSufficientPricingData(false);
            }

            try
            {
                // The policy is looked up by structure name; an eligible quote is demanded, an
                // ineligible one loses pricing. Errors are logged and leave both flags as they
                // were.
                if (this.evaluatePricingCondition(targetQuote, structure))
                {
                    demanding = true;
                }
                else
                {
                    targetQuote.setSufficientPricingData(false);
                }
            }
            catch (Exception ex)
            {
                logger.log(Level.SEVERE, null, ex);
            }

            // A straddle is priced without a cross, so both legs' crosses are zeroed after the
            // policy check.
            if ((structure.equalsIgnoreCase("straddle")))
            {
                leg1.setOptionCross(0.0d);
                leg2.setOptionCross(0.0d);
            }
        }

        // A bare month, strike and bid/ask message is always demanded.
        if (this.isSpecialCase01(targetQuote.getPreProcessedQuoteMessage()))
        {
            demanding = true;
        }

        boolean powerB = false;

        if ((demanding) || (structure.equalsIgnoreCase("none")))
        {
            // Deletes upper-case month codes with optional apostrophes and years, so "H5 3.25"
            // leaves " 3.25"; lower-case codes stay in.
            String tStrChk = targetQuote.getPreProcessedQuoteMessage().replaceAll("[FGHJMKNQUVXZ](')?[0-9]{0,2}[FGHJMKNQUVXZ]?(')?[0-9]{0,2}", "");

            // Only a quote with no structure and something besides month codes goes to the
            // lone-strike check.
            if ((((structure.equalsIgnoreCase("none")) || (structure.isEmpty())) && (tStrChk.length() > 0)))
            {
                powerB = this.checkOneStrikeWithoutProduct(targetQuote);
            }

            this.preCheckFixes(targetQuote, powerB, structure);
        }

        // A "none" strategy on either leg always blocks pricing.
        if ((leg1.getOptionStrategy().equalsIgnoreCase("none")) || (leg2.getOptionStrategy().equalsIgnoreCase("none")))
        {
            targetQuote.setSufficientPricingData(false);
        }

        // A sufficient quote is demanded unless a listed broker sent it; demanding is never set
        // back to false here.
        if ((!powerB) && (targetQuote.isSufficientPricingData()))
        {
            demanding = true;
        }

        return demanding;
    }

    /**
     * Checks for a message made of a month, a strike and a bid/ask only
     *
     * @param quoteMsg the message to check
     * @return true if the message has that form
     */
    private boolean isSpecialCase01(String quoteMsg)
    {
        // Whole-message form: one or two month letters, one or two year digits, a strike, then bid
        // and ask joined by / or -, such as "h5 3.25 .10/.15".
        String regex = "^( )*([fghjkmnquvxzFGHJKMNQUVXZ]{1,2})([0-9]{1,2})( )+(([0-9]|[\\.])+)( )+(([0-9]|[\\.])+)([/]|[-])(([0-9]|[\\.])+)( )*$";

        return RegexGlobal.findMatch(quoteMsg, regex);
    }

    /**
     * Orders the two ratios of a one-by-multiple so that the larger ratio goes
     * to the strike farther from the cross
     *
     * @param targetQuote The instance of the quote to post correct
     */
    private void checkOneByMultiple(IPbsysOptionQuote targetQuote)
    {
        double r1;
        double r2;
        double r3;
        double r4;
        double s1;
        double s2;
        double x;

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);

        final double[] ratios = leg1.getOptionRatios();
        r1 = ratios[0];
        r2 = ratios[1];
        r3 = ratios[2];
        r4 = ratios[3];

        final double[] strikes = leg1.getOptionStrikes();

        // Runs only when the first two ratios are non-zero and ratio slots 3 and 4 sum to 0; the
        // fifth slot is not looked at.
        if (((r1 * r2) != 0) && ((r3 + r4) == 0))
        {
            s1 = strikes[0];
            s2 = strikes[1];
            x = leg1.getOptionCross();

            final GregorianCalendar gc = leg1.getOptionContractStartDate();
            if ((x == 0.0d) && (gc != null))
            {
                // Without a cross, the swap price on the start date is used, keyed as
                // month/day/year without zero padding, so the first of March gives "3/1/" followed
                // by the year.
                x = this.getForwardCurve(targetQuote.getPbcPricingModel()).getSwapPrice(Integer.toString((gc.get(Calendar.MONTH) + 1)) + "/" + Integer.toString(gc.get(Calendar.DAY_OF_MONTH)) + "/" + Integer.toString(gc.get(Calendar.YEAR)));
            }

            // Proceeds with a start date even if the swap price came back 0, in which case the
            // strikes are compared with 0.
            if (x != 0.0d || gc != null)
            {
                // Distances use the cross's magnitude. Strikes 3.0 and 4.0 with cross 3.2 and
                // ratios 1 and 2: 0.2 is not above 0.8, so slot 0 gets 1 and slot 1 gets 2, the
                // larger ratio on the farther strike.
                double s1Diff = Math.abs(Math.abs(x) - s1);
                double s2Diff = Math.abs(Math.abs(x) - s2);

                if (s1Diff > s2Diff)
                {
                    leg1.setOptionRatios(0, Math.max(r1, r2));
                    leg1.setOptionRatios(1, Math.min(r1, r2));
                }
                else
                {
                    leg1.setOptionRatios(0, Math.min(r1, r2));
                    leg1.setOptionRatios(1, Math.max(r1, r2));
                }
            }
        }
    }

    /**
     * Sets the leg ratios from the ratio token; ratios of the same magnitude
     * such as 10x20 are scaled down
     *
     * @param targetQuote The instance of the quote to add to
     * @param ratio The ratio token
     */
    private void quoteRatio(IPbsysOptionQuote targetQuote, String ratio)
    {
        double e1;
        double e2;
        double pow;

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        // Splits on lower-case x only; each part goes to the ratio slot of its position.
        final String[] ray = ratio.split("x");

        for (int k = 0; k < (Array.getLength(ray)); k++)
        {
            leg1.setOptionRatios(k, DataGlobal.convertToDouble(ray[k]));
        }

        // Any structure containing "fly" has its first two ratios forced to 1 and 2.
        if (targetQuote.getOptionStrategyToken().contains("fly"))
        {
            leg1.setOptionRatios(0, 1.0d);
            leg1.setOptionRatios(1, 2.0d);
        }

        // Two parts with the same power of ten, both at least 10, are scaled down: "10x20" has
        // floors 1 and 1, so every part divides by 10, giving 1 and 2, and "10x20x10" gives 1, 2,
        // 1. "10x200" and "1x20" stay as given. The division also overrides the fly ratios above.
        if ((Array.getLength(ray)) >= 2)
        {
            e1 = java.lang.Math.log((DataGlobal.convertToDouble(ray[0]))) / java.lang.Math.log(10.0d);
            e2 = java.lang.Math.log((DataGlobal.convertToDouble(ray[1]))) / java.lang.Math.log(10.0d);
            e1 = Math.floor(e1);
            e2 = Math.floor(e2);

            if (e1 > 0.0d && e2 > 0.0d)
            {
                if (e1 == e2)
                {
                    pow = Math.pow(10.0d, e1);

                    for (int i = 0; i < (Array.getLength(ray)); i++)
                    {
                        leg1.setOptionRatios(i, ((DataGlobal.convertToDouble(ray[i])) / pow));
                    }
                }
            }
        }
    }

    /**
     * Sets the strikes and ratios of the first leg from the strike tokens
     *
     * @param targetQuote The instance of the quote to parse
     */
    private void quoteStriker(IPbsysOptionQuote targetQuote)
    {
        String[] ks;
        String strike;
        String structure;
        double kv;

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        strike = targetQuote.getOptionStrikeOutrightToken();
        structure = targetQuote.getOptionStrategyToken();
        // Five strike texts, all null until a branch below fills them.
        ks = new String[5];

        // Call or put: the outright token without its p, or without its c when it has no p.
        if ((structure.equalsIgnoreCase("call") || structure.equalsIgnoreCase("put")))
        {
            if (strike.contains("p"))
            {
                ks[0] = strike.replaceAll("p", "").trim();
            }
            else
            {
                ks[0] = strike.replaceAll("c", "").trim();
            }
        }

        // Straddle with a strike, swaptions and conversion: the first signed number of the
        // outright token.
        if (((structure.equalsIgnoreCase("straddle")) && (strike.length() > 0)) || (structure.equalsIgnoreCase("call swaption")) || (structure.equalsIgnoreCase("conversion")) || (structure.equalsIgnoreCase("put swaption")))
        {
            ks[0] = RegexGlobal.retrieveFirstMatch(strike, "(\\+|-)?[\\.0-9]+(\\.[0-9]*)?");
        }

        String[] spreadParts = new String[2];

        // Two-strike structures split the spread token on "/" or, failing that, on "-"; with
        // neither, spreadParts stays two nulls and every strike slot ends up empty text.
        if ((structure.equalsIgnoreCase("csprd") || (structure.equalsIgnoreCase("psprd")) || (structure.equalsIgnoreCase("fence")) || (structure.equalsIgnoreCase("strangle")) || (structure.equalsIgnoreCase("straddle spread"))) && (targetQuote.getOptionStrikeSpreadToken().length() > 0))
        {
            String spread = targetQuote.getOptionStrikeSpreadToken();
            if (spread.contains("/"))
            {
                spreadParts = spread.split("/");
            }
            else if (spread.contains("-"))
            {
                spreadParts = spread.split("-");
            }

            this.tryToLoad(spreadParts, ks, 2, (Array.getLength(spreadParts)));
        }

        if ((structure.equalsIgnoreCase("call butterfly") || (structure.equalsIgnoreCase("iron butterfly")) || (structure.equalsIgnoreCase("put butterfly")) || (structure.equalsIgnoreCase("butterfly")) || (structure.equalsIgnoreCase("tree")) || (structure.equalsIgnoreCase("put tree")) || (structure.equalsIgnoreCase("call tree"))) && (targetQuote.getOptionStrikeSpreadToken().length() > 0))
        {
            String spread = targetQuote.getOptionStrikeSpreadToken();
            if (spread.contains("/"))
            {
                spreadParts = spread.split("/");
            }
            else if (spread.contains("-"))
            {
                spreadParts = spread.split("-");
            }

            // Up to three strikes are loaded.
            this.tryToLoad(spreadParts, ks, 3, (Array.getLength(spreadParts)));

            if (structure.equalsIgnoreCase("tree"))
            {
                // A plain tree becomes a call tree when its third strike is above the front-month
                // price and a put tree otherwise, so 3/3.5/4 with front month 3.8 gives a call
                // tree; only the leg changes, the token stays "tree".
                if (DataGlobal.convertToDouble(ks[2]) > this.getForwardCurve(targetQuote.getPbcPricingModel()).getCurrentForwardCurveFrontMonthPrice())
                {
                    structure = "call tree";
                }
                else
                {
                    structure = "put tree";
                }
                leg1.setOptionStrategy(structure);
            }
        }

        // Any structure containing "condor" loads up to four strikes.
        if ((structure.contains("condor")) && (targetQuote.getOptionStrikeSpreadToken().length() > 0))
        {
            String spread = targetQuote.getOptionStrikeSpreadToken();

            if (spread.contains("/"))
            {
                spreadParts = spread.split("/");
            }
            else if (spread.contains("-"))
            {
                spreadParts = spread.split("-");
            }
            this.tryToLoad(spreadParts, ks, 4, (Array.getLength(spreadParts)));
        }


        // All five strikes and ratios are zeroed first, so nothing from an earlier parse of this
        // leg survives.
        leg1.setOptionStrikes(0, 0.0d);
        leg1.setOptionStrikes(1, 0.0d);
        leg1.setOptionStrikes(2, 0.0d);
        leg1.setOptionStrikes(3, 0.0d);
        leg1.setOptionStrikes(4, 0.0d);

        leg1.setOptionRatios(0, 0.0d);
        leg1.setOptionRatios(1, 0.0d);
        leg1.setOptionRatios(2, 0.0d);
        leg1.setOptionRatios(3, 0.0d);
        leg1.setOptionRatios(4, 0.0d);

        String strikeRatioToken = "";

        // Each non-zero strike gets ratio 1 and extends an implied ratio token: "3/3.5/4" on a
        // butterfly gives three ratios of 1 and the token "1x1x1".
        for (int i = 0; i < 5; i++)
        {
            kv = DataGlobal.convertToDouble(ks[i]);
            kv = Math.abs(kv);

            leg1.setOptionStrikes(i, this.cleanStrike(targetQuote, ks[i]));

            if (kv > 0.0d)
            {
                leg1.setOptionRatios(i, 1.0d);
                if (strikeRatioToken.isEmpty())
                {
                    strikeRatioToken = strikeRatioToken + "1";
                }
                else
                {
                    strikeRatioToken = strikeRatioToken + "x1";
                }
            }
        }

        // The implied token is kept only when sniffRatio found none.
        if (targetQuote.getOptionStrikeRatioToken().isEmpty())
        {
            targetQuote.setOptionStrikeRatioToken(strikeRatioToken);
        }
    }

    /**
     * Tries to infer the structure when none was found
     *
     * @param targetQuote The instance of the quote to update
     */
    private void tryToInferStructure(IPbsysOptionQuote targetQuote)
    {
        String structure;

        structure = targetQuote.getOptionStrategyToken();
        // Only a missing or "none" structure is inferred; a successful guess is stored and marked
        // with " [*]", while a failed one leaves the "none" that inferStruc put on the token.
        if ((structure.equalsIgnoreCase("none")) || (structure.trim().length() == 0))
        {
            structure = this.inferStruc(targetQuote);
            if (!(structure.equalsIgnoreCase("none")))
            {
                targetQuote.setOptionStrategyToken(structure);
                targetQuote.setOriginalInstantMessage(targetQuote.getOriginalInstantMessage() + " [*]");
            }
        }
    }

    /**
     * Loads the spread parts into the strike tokens
     *
     * @param spreadParts The spread parts
     * @param strikeTokens The strike tokens to fill
     * @param num The number of strikes of the structure
     * @param ksSize The number of spread parts
     */
    private void tryToLoad(String[] spreadParts, String[] strikeTokens, int num, int ksSize)
    {
        // Loads no more strikes than the structure takes or the parts provide: three parts for a
        // two-strike structure load only the first two.
        if (ksSize < num)
        {
            tryToLoadHelper(spreadParts, strikeTokens, ksSize);
        }
        else
        {
            tryToLoadHelper(spreadParts, strikeTokens, num);
        }
    }

    /**
     * Clears all five slots before loading, so a strike set earlier, such as an outright one, is
     * replaced; null parts leave their slot empty and each part is trimmed.
     */
    private void tryToLoadHelper(String[] spreadParts, String[] strikeTokens, int num)
    {
        strikeTokens[0] = "";
        strikeTokens[1] = "";
        strikeTokens[2] = "";
        strikeTokens[3] = "";
        strikeTokens[4] = "";

        if (num > 0)
        {
            for (int i = 0; i < num && i < spreadParts.length; i++)
            {

                if (spreadParts[i] != null)
                {
                    strikeTokens[i] = spreadParts[i].trim();
                }
            }
        }
    }

    /**
     * Takes tokenized VS quotes and populates both PointBox legs
     *
     * @param targetQuote The instance of the quote to update
     */
    private void extractValsVS(IPbsysOptionQuote targetQuote)
    {
        String[] cross;
        HashMap<String, String> fences;
        String spd;
        double k1;
        double k2;
        double k3;
        double k4;
        String bidText;
        String askText;
        String bid;
        String ask;
        String crossToken;
        String crossVal;
        int arrSize;

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);

        // Dates, strikes and ratios of both legs come from the strip token before prices are read.
        this.getStrikePxVs(targetQuote);
        bidText = this.quoteBid(targetQuote.getOptionBidAskSpreadToken());
        askText = this.quoteAsk(targetQuote.getOptionBidAskSpreadToken());

        if (bidText.isEmpty() && askText.isEmpty())
        {
            targetQuote.setBidAskStatus(0);
        }
        else if (bidText.isEmpty())
        {
            targetQuote.setBidAskStatus(2);
        }
        else if (askText.isEmpty())
        {
            targetQuote.setBidAskStatus(1);
        }
        else
        {
            targetQuote.setBidAskStatus(3);
        }

        // Unlike postProc, both sides are always overwritten from the token here.
        targetQuote.setOptionBidPricePrivateIncoming(this.cleanPrice(DataGlobal.convertToDouble(bidText)));
        targetQuote.setOptionAskPricePrivateIncoming(this.cleanPrice(DataGlobal.convertToDouble(askText)));

        bid = targetQuote.getOptionBidPricePrivateIncoming();
        ask = targetQuote.getOptionAskPricePrivateIncoming();

        if (bid.length() > 0 && ask.length() > 0)
        {
            this.bidAskCompare(targetQuote, this.quoteBid(targetQuote.getOptionBidAskSpreadToken(), targetQuote.isThreeWays(), targetQuote.getOptionBidPricePrivateIncoming().contains("-"), !(targetQuote.getOptionAskPricePrivateIncoming().contains("-"))), this.quoteAsk(targetQuote.getOptionBidAskSpreadToken(), targetQuote.isThreeWays(), targetQuote.getOptionBidPricePrivateIncoming().contains("-"), !(targetQuote.getOptionAskPricePrivateIncoming().contains("-"))), bid, ask);
        }

        crossToken = targetQuote.getOptionCrossToken();

        // A cross with a digit is split on "&", then "and", then "/": the first number goes to leg
        // 0 and the second to leg 1, so "3.2 & 3.4" gives 3.2 and 3.4. split drops trailing empty
        // parts, so "3.2/" yields one part and leg 1 keeps its cross; with no separator neither
        // leg is set.
        if ((RegexGlobal.findMatch(crossToken, "\\d")))
        {
            cross = null;
            if (crossToken.contains("&"))
            {
                cross = crossToken.split("&");
            }
            else if (crossToken.contains("and"))
            {
                cross = crossToken.split("and");
            }
            else if (crossToken.contains("/"))
            {
                cross = crossToken.split("/");
            }

            if (cross != null)
            {
                arrSize = Array.getLength(cross);

                if (arrSize > 0)
                {
                    crossVal = RegexGlobal.retrieveFirstMatch(cross[0], "[-+]?([0-9]*\\.)?[0-9]+");
                    leg1.setOptionCross(this.quoteCross(crossVal));
                }

                if (arrSize > 1)
                {
                    // An empty second part makes leg 1 reuse the first cross.
                    if (cross[1].isEmpty())
                    {
                        crossVal = RegexGlobal.retrieveFirstMatch(cross[0], "[-+]?([0-9]*\\.)?[0-9]+");
                        leg2.setOptionCross(this.quoteCross(crossVal));
                    }
                    else
                    {
                        crossVal = RegexGlobal.retrieveFirstMatch(cross[1], "[-+]?([0-9]*\\.)?[0-9]+");
                        leg2.setOptionCross(this.quoteCross(crossVal));
                    }
                }
            }
        }

        // Dates are corrected before the fence map and the four-way check.
        this.eom_date_fix(targetQuote);

        fences = this.parserSettings.getFenceVsFence();
        // The settings map translates the VS structure token into the strategy both legs get;
        // tokens not in the map leave the legs as they were.
        if (fences.containsKey(targetQuote.getOptionStrategyToken()))
        {
            leg1.setOptionStrategy(fences.get(targetQuote.getOptionStrategyToken()));
            leg2.setOptionStrategy(fences.get(targetQuote.getOptionStrategyToken()));
        }
        // Both legs share leg 0's product.
        leg2.setOptionProduct(leg1.getOptionProduct());

        spd = targetQuote.getOptionStrategyToken();
        // Four-way is reset on every call and set only for a call or put spread VS whose legs both
        // hold positive strikes in slots 0 and 1; the legs then become plain csprd or psprd.
        targetQuote.setFourWays(false);
        if (spd.equalsIgnoreCase("csprdVS") || spd.equalsIgnoreCase("psprdVS"))
        {
            k1 = leg1.getOptionStrikes()[0];
            k2 = leg1.getOptionStrikes()[1];
            k3 = leg2.getOptionStrikes()[0];
            k4 = leg2.getOptionStrikes()[1];
            if ((k1 > 0.0) && (k2 > 0.0) && (k3 > 0.0) && (k4 > 0.0))
            {
                targetQuote.setFourWays(true);

                if (spd.equalsIgnoreCase("csprdVS"))
                {
                    leg1.setOptionStrategy("csprd");
                    leg2.setOptionStrategy("csprd");
                }
                else if (spd.equalsIgnoreCase("psprdVS"))
                {
                    leg1.setOptionStrategy("psprd");
                    leg2.setOptionStrategy("psprd");
                }
            }
        }
    }

    /**
     * Extracts the bid from the bid/ask text.
     *
     * @param bidAsk The quoted bid and ask
     * @param is3way The boolean denoting a three-way quote
     * @param isNegativeBid boolean to track if bid is less than 0
     * @param isValidAsk boolean to track if the ask is not negative
     *
     * @return The bid, or 0.0 if none was found
     */
    private static String quoteBid(String bidAsk, boolean is3way, boolean isNegativeBid, boolean isValidAsk)
    {
        String quoteBidR;

        // Empty text is returned as is unless it belongs to a three-way with a negative bid and a
        // non-negative ask; in that case it goes on and comes back as "0.0".
        if ((bidAsk.isEmpty()) && ((!is3way) || (!isNegativeBid) || (!isValidAsk)))
        {
            return bidAsk;
        }

        quoteBidR = "";
        bidAsk = bidAsk.trim();
        // The "(?<!l)" keeps "flat" unchanged, so "5 at 6" becomes "5 @ 6".
        bidAsk = bidAsk.replaceFirst("(?<!l)at", "@");
        bidAsk = bidAsk.replaceAll("@", "/");
        bidAsk = bidAsk.replaceAll(">", "");

        // A leading "-" marks a negative first price, and then no dash is taken as a separator:
        // "5-6" becomes "5/6", but "-5-6" keeps its dashes, has no "/" and yields "0.0".
        if (bidAsk.contains("-") && bidAsk.charAt(0) != '-')
        {
            bidAsk = bidAsk.replaceAll("-", "/");
        }

        if ((bidAsk.contains("/")))
        {
            quoteBidR = bidAsk.split("/")[0].trim();
        }

        if (quoteBidR.equalsIgnoreCase("flat"))
        {
            quoteBidR = "0.0";
        }

        // Any "b" in the text overrides the split and takes the first number, so "5 b" gives "5".
        if ((bidAsk.contains("b")))
        {
            quoteBidR = RegexGlobal.retrieveFirstMatch(bidAsk, "[-+]?([0-9]*\\.)?[0-9]+").trim();
        }

        // After the early return this variant never returns empty text; the one-argument quoteBid
        // does.
        if (quoteBidR.isEmpty())
        {
            quoteBidR = "0.0";
        }

        return quoteBidR;
    }

    /**
     * Extracts the ask from the bid/ask text.
     *
     * @param bidAsk The quoted bid and ask
     * @param is3way The boolean denoting a three-way quote
     * @param isNegativeBid boolean to track if bid is less than 0
     * @param isValidAsk boolean to track if the ask is not negative
     *
     * @return The ask
     */
    private static String quoteAsk(String bidAsk, boolean is3way, boolean isNegativeBid, boolean isValidAsk)
    {
        String quoteAskR;
        String[] tempBidAsk;

        // Same early return as the four-argument quoteBid, but an empty text that goes on comes
        // back as an empty ask.
        if (bidAsk.isEmpty() && (!is3way || !isNegativeBid || !isValidAsk))
        {
            return bidAsk;
        }

        quoteAskR = "";
        bidAsk = bidAsk.trim();
        // "at" not preceded by l and followed by spaces, the end, or spaces and digits becomes
        // "@"; the match takes the character before it, so "5 at 6" becomes "5@6".
        bidAsk = bidAsk.replaceFirst("([^l]|(^|( )+))at((( )+)|($|(( )*[0-9]+)))", "@");
        bidAsk = bidAsk.replaceAll("@", "/");
        bidAsk = bidAsk.replaceAll(">", "");

        if (bidAsk.contains("-") && bidAsk.charAt(0) != '-')
        {
            bidAsk = bidAsk.replaceAll("-", "/");
        }

        if ((bidAsk.contains("/")))
        {
            tempBidAsk = bidAsk.split("/");
            // Fewer than two parts, as for "5/", give an empty ask.
            if (tempBidAsk.length >= 2)
            {
                quoteAskR = bidAsk.split("/")[1].trim();
            }
        }

        return quoteAskR;
    }

    /**
     * Extracts the bid from a bid/ask text separated by "at", "@", "-" or "/"
     *
     * @param bidAsk The quoted bid and ask
     *
     * @return The bid
     */
    public static String quoteBid(String bidAsk)
    {
        String quoteBidR;

        // Public form without three-way flags: empty in gives empty out, and a text with neither a
        // separator nor a "b" also yields empty text rather than "0.0".
        if (bidAsk.isEmpty())
        {
            return bidAsk;
        }

        // Same normalisation as the private quoteBid: the first "at" not after l and every "@"
        // become "/", ">" is dropped, and dashes become separators unless the text starts with
        // one.
        quoteBidR = "";
        bidAsk = bidAsk.trim();
        bidAsk = bidAsk.replaceFirst("(?<!l)at", "@");
        bidAsk = bidAsk.replaceAll("@", "/");
        bidAsk = bidAsk.replaceAll(">", "");

        if (bidAsk.contains("-") && bidAsk.charAt(0) != '-')
        {
            bidAsk = bidAsk.replaceAll("-", "/");
        }

        if ((bidAsk.contains("/")))
        {
            quoteBidR = bidAsk.split("/")[0].trim();
        }

        if (quoteBidR.equalsIgnoreCase("flat"))
        {
            quoteBidR = "0.0";
        }

        if ((bidAsk.contains("b")))
        {
            quoteBidR = RegexGlobal.retrieveFirstMatch(bidAsk, "[-+]?([0-9]*\\.)?[0-9]+").trim();
        }

        return quoteBidR;
    }

    /**
     * Extracts the ask from a bid/ask text separated by "at", "@", "-" or "/"
     *
     * @param bidAsk The quoted bid and ask
     *
     * @return The ask
     */
    public static String quoteAsk(String bidAsk)
    {
        String quoteAskR;
        String[] baArray;

        if (bidAsk.isEmpty())
        {
            return bidAsk;
        }

        quoteAskR = "";
        bidAsk = bidAsk.trim();
        bidAsk = bidAsk.replaceFirst("([^l]|(^|( )+))at((( )+)|($|(( )*[0-9]+)))", "@");
        bidAsk = bidAsk.replaceAll("@", "/");
        bidAsk = bidAsk.replaceAll(">", "");

        if (bidAsk.contains("-") && bidAsk.charAt(0) != '-')
        {
            bidAsk = bidAsk.replaceAll("-", "/");
        }

        if ((bidAsk.contains("/")))
        {
            baArray = bidAsk.split("/");
            if (baArray.length >= 2)
            {
                quoteAskR = (baArray)[1].trim();
            }
        }

        // A "flat" ask maps to "0.0", so "2/flat" gives bid "2" and ask "0.0"; the "at" inside
        // "flat" follows an l and is not replaced.
        if (quoteAskR.equalsIgnoreCase("flat"))
        {
            quoteAskR = "0.0";
        }

        return quoteAskR;
    }

    /**
     * Extracts the bid from an oil bid/ask text
     *
     * @param bidAsk The quoted bid and ask
     *
     * @return The bid
     */
    public static String quoteBidOil(String bidAsk)
    {
        String quoteBidR;

        if (bidAsk.isEmpty())
        {
            return bidAsk;
        }

        quoteBidR = "";
        bidAsk = bidAsk.trim();
        bidAsk = bidAsk.replaceFirst("(?<!l)at", "@");
        bidAsk = bidAsk.replaceAll("@", "/");
        bidAsk = bidAsk.replaceAll(">", "");

        if (bidAsk.contains("-") && bidAsk.substring(0, 1).matches("\\-") == false)
        {
            bidAsk = bidAsk.replaceAll("-", "/");
        }

        if ((bidAsk.contains("/")))
        {
            quoteBidR = bidAsk.split("/")[0].trim();
        }

        // Oil bids map "flat" to "0.00".
        if (quoteBidR.equalsIgnoreCase("flat"))
        {
            quoteBidR = "0.00";
        }

        if ((bidAsk.contains("b")))
        {
            quoteBidR = RegexGlobal.retrieveFirstMatch(bidAsk, "[-+]?([0-9]*\\.)?[0-9]+").trim();
        }

        // Runs of two or more dots are removed from the bid, so "..5/6" gives the bid "5".
        if ((RegexGlobal.findMatch(bidAsk, "(\\.){2,}")))
        {
            quoteBidR = quoteBidR.replaceAll("(\\.){2,}", "");
        }

        return quoteBidR;
    }

    /**
     * Extracts the ask from an oil bid/ask text
     *
     * @param bidAsk The quoted bid and ask
     *
     * @return The ask
     */
    public static String quoteAskOil(String bidAsk)
    {
        String quoteAskR;

        if (bidAsk.isEmpty())
        {
            return bidAsk;
        }

        quoteAskR = "";
        bidAsk = bidAsk.trim();
        bidAsk = bidAsk.replaceFirst("([^l]|(^|( )+))at((( )+)|($|(( )*[0-9]+)))", "@");
        bidAsk = bidAsk.replaceAll("@", "/");
        bidAsk = bidAsk.replaceAll(">", "");

        if (bidAsk.contains("-") && bidAsk.substring(0, 1).matches("\\-") == false)
        {
            bidAsk = bidAsk.replaceAll("-", "/");
        }

        if ((bidAsk.contains("/")))
        {
            // The ask is everything after the first "/", untrimmed and possibly holding more
            // slashes: "5/6/7" gives "6/7", while a text ending in "/" gives an empty ask.
            if ((bidAsk.trim().indexOf("/") + 1) != bidAsk.trim().length())
            {
                quoteAskR = bidAsk.substring((bidAsk.indexOf("/") + 1), bidAsk.length());
            }
        }

        if (quoteAskR.equalsIgnoreCase("flat"))
        {
            quoteAskR = "0.0";
        }

        return quoteAskR;
    }

    /**
     * Turns the cross text into a cross price
     *
     * @param crossText The cross text
     *
     * @return The cross price
     */
    abstract double quoteCross(String crossText);

    /**
     * Compares the quoted bid and ask with the parsed ones; does nothing.
     *
     * @param targetQuote The quote
     * @param bid The quoted bid
     * @param ask The quoted ask
     * @param parsedBid The parsed bid price
     * @param parsedAsk The parsed ask price
     */
    private void bidAskCompare(IPbsysOptionQuote targetQuote, String bid, String ask, String parsedBid, String parsedAsk)
    {
    }

    /**
     * Turns a price into text for display
     *
     * @param price The price
     *
     * @return The price as text, or empty for the null marker -999.99
     */
    private String cleanPrice(double price)
    {
        // Exact comparison with the -999.99 marker; any other value goes through Double.toString,
        // which gives "3.0" for 3 and uses exponent form below 0.001, such as "1.0E-4".
        if ((price == -999.99))
        {
            return "";
        }

        return Double.toString(price);
    }

    /**
     * Sets the strikes, dates and ratios of both legs from the strip token of
     * a VS quote
     *
     * @param targetQuote the quote to update
     */
    private void getStrikePxVs(IPbsysOptionQuote targetQuote)
    {
        String strike;
        String tempStruc;
        String tempTest;
        String[] splt;
        String strp1;
        String strp2;
        String gRegex;
        String s1;
        String s2;
        String d1;
        String d2;
        String stripPart;
        String stripStr;

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);
        // Both legs start with zero strikes and ratios, so slots not set below stay 0.
        targetQuote.zeroOutStrikesInLegs();
        targetQuote.zeroOutRatiosInLegs();

        strike = "";
        stripPart = "";
        s1 = "";
        s2 = "";
        strp1 = "";
        strp2 = "";

        String stripQuote = targetQuote.getOptionContractStripToken();
        // Only one letter is stripped: every c, or every p when the strip has no c.
        if (stripQuote.contains("c"))
        {
            stripQuote = stripQuote.replaceAll("c", "");
        }
        else if (stripQuote.contains("p"))
        {
            stripQuote = stripQuote.replaceAll("p", "");
        }

        tempStruc = targetQuote.getOptionStrategyToken();

        // -------------------------
        // Identify the strip with strike spreads
        // -------------------------

        gRegex = "^([fghjkmnquvxzFGHJKMNQUVXZ])?(')*[0-9]{0,2}[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*[\\.0-9]+(\\.[0-9]*)?(/)[\\.0-9]+(\\.[0-9]*)?( )*(vs|/)(\\.)*( )*([fghjkmnquvxzFGHJKMNQUVXZ])?(')*[0-9]{0,2}[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )?[\\.0-9]+(\\.[0-9]*)?(/)[\\.0-9]+(\\.[0-9]*)?";

        // -------------------------
        // Parse d1 and d2 for spread VS structures
        // and set strp1 and strp2
        // -------------------------

        if (tempStruc.equalsIgnoreCase("strangleVS") || tempStruc.equalsIgnoreCase("csprdVS") || tempStruc.equalsIgnoreCase("psprdVS") || tempStruc.equalsIgnoreCase("straddle spreadVS"))
        {
            // Only strangle, call spread, put spread and straddle spread VS read a strike pair on
            // each side with the pattern above, such as "h5 3/3.5 vs j5 3/3.5".
            stripPart = RegexGlobal.retrieveFirstMatch(stripQuote, gRegex);
            if (stripPart.length() > 0)
            {
                // split takes a regex, so "vs." also matches "vs" followed by any one character.
                if (stripPart.contains("vs."))
                {
                    stripStr = "vs.";
                }
                else
                {
                    stripStr = "vs";
                }

                // With no "vs", the text is split on the "/" before the second month.
                splt = stripPart.split(stripStr);
                // "h5 3/3.5/j5 3/3.5" gives "h5 3/3.5" and "j5 3/3.5"; the slash inside "3/3.5" is
                // not followed by a letter and is kept.
                if (Array.getLength(splt) < 2)
                {
                    splt = (stripPart.split("( )*/( )*(?=[fghjkmnquvxzFGHJKMNQUVXZ'])"));
                    strp1 = splt[0];
                    strp2 = splt[1];
                }
                else
                {
                    strp1 = splt[0];
                    strp2 = splt[1];
                }

                gRegex = "^([fghjkmnquvxzFGHJKMNQUVXZ])?(')*[0-9]{0,2}[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}";

                // d1 is the leading month code and s1 what follows it; both legs take their two
                // strikes from the first side, in slots 1 and 2, each with ratio 1.
                d1 = RegexGlobal.retrieveFirstMatch(strp1, gRegex);

                s1 = strp1.replaceFirst(d1, "");

                d2 = RegexGlobal.retrieveFirstMatch(strp2, gRegex);
                this.quotepreDate(targetQuote, d1, false, 1);
                this.quotepreDate(targetQuote, d2, false, 2);

                // A single-month parse that leaves leg 0 undated is retried as two-month strips,
                // such as "hj5".
                if (leg1.getOptionContractStartDate() == null)
                {
                    this.quotepreDate(targetQuote, d1, true, 1);
                    this.quotepreDate(targetQuote, d2, true, 2);
                }

                leg1.setOptionRatios(1, 1.0d);
                leg1.setOptionRatios(2, 1.0d);
                leg2.setOptionRatios(1, 1.0d);
                leg2.setOptionRatios(2, 1.0d);

                splt = s1.split("/");
                leg1.setOptionStrikes(1, DataGlobal.convertToDouble(splt[0]));
                leg1.setOptionStrikes(2, DataGlobal.convertToDouble(splt[1]));
                leg2.setOptionStrikes(1, DataGlobal.convertToDouble(splt[0]));
                leg2.setOptionStrikes(2, DataGlobal.convertToDouble(splt[1]));
            }
        }

        // -------------------------
        // Identify the month pair followed by the strike
        // -------------------------

        strike = "";
        // Month vs month with the strike after, such as "h5 vs j5 3.5": the class after each code
        // takes one non-dot character, here a space, and the rest of the strip becomes the strike.
        gRegex = "^[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}[^\\.]( )*(vs)(\\.)*( )*[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}[^\\.]";

        // Month vs month

        if (stripPart.isEmpty())
        {
            stripPart = RegexGlobal.retrieveFirstMatch(stripQuote, gRegex);
            strike = stripQuote.replaceFirst(stripPart, "");
        }

        // Month/month

        if (stripPart.isEmpty())
        {
            // Month/month, such as "h5/j5 3.5"; the strike keeps its leading space since the rest
            // is not trimmed.
            gRegex = "^[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )?(/)( )?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}";
            stripPart = RegexGlobal.retrieveFirstMatch(stripQuote, gRegex);
            strike = stripQuote.replaceAll(stripPart, "");
        }

        // jv strike vs jv
        if (stripPart.isEmpty())
        {
            // Two "jv" strips with a strike after the first, such as "jv5 3.5 vs jv6 3.75", where
            // the text after the match is the strike; a space must follow the first strike.
            gRegex = "^(jv)(')*[0-9]{0,2}( )*[\\.0-9]+(\\.[0-9]*)? ( )*(vs)(\\.)*( )*(jv)(')*[0-9]{0,2}";
            stripPart = RegexGlobal.retrieveFirstMatch(stripQuote, gRegex);
            strike = stripQuote.replaceAll(stripPart, "");
        }

        if ((stripPart.length() > 0) && (strike.length() > 0))
        {
            // Fence VS gives both legs both strikes, in slots 0 and 1; any other structure gives
            // the first strike to leg 0 and the second to leg 1, so "3.5/4" gives 3.5 and 4.
            if (strike.contains("/"))
            {
                splt = strike.split("/");
                if (tempStruc.equalsIgnoreCase("fenceVS"))
                {
                    leg1.setOptionRatios(1, 1.0d);
                    leg2.setOptionRatios(1, 1.0d);
                    leg1.setOptionStrikes(0, this.cleanStrike(targetQuote, splt[0]));
                    leg1.setOptionStrikes(1, this.cleanStrike(targetQuote, splt[1]));
                    leg2.setOptionStrikes(0, this.cleanStrike(targetQuote, splt[0]));
                    leg2.setOptionStrikes(1, this.cleanStrike(targetQuote, splt[1]));
                }
                else
                {
                    leg1.setOptionStrikes(0, this.cleanStrike(targetQuote, splt[0]));
                    leg2.setOptionStrikes(0, this.cleanStrike(targetQuote, splt[1]));
                }
            }
            else
            {
                leg1.setOptionStrikes(0, this.cleanStrike(targetQuote, strike));
                leg2.setOptionStrikes(0, this.cleanStrike(targetQuote, strike));
            }
            leg1.setOptionRatios(0, 1.0d);
            leg2.setOptionRatios(0, 1.0d);

            // Month codes are taken from the two ends of the matched strip and parsed as single
            // months; "jv" strips are parsed as two-month strips.
            if (!stripPart.contains("jv"))
            {
                d1 = RegexGlobal.retrieveFirstMatch(stripPart, "^[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}");
                d2 = RegexGlobal.retrieveFirstMatch(stripPart, "[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}$");
                this.quotepreDate(targetQuote, d1, false, 1);
                this.quotepreDate(targetQuote, d2, false, 2);
            }
            else
            {
                d1 = RegexGlobal.retrieveFirstMatch(stripPart, "^(jv)(')*[0-9]{0,2}");
                d2 = RegexGlobal.retrieveFirstMatch(stripPart, "(jv)(')*[0-9]{0,2}$");
                this.quotepreDate(targetQuote, d1, true, 1);
                this.quotepreDate(targetQuote, d2, true, 2);
            }
        }
        else
        {
            // Month strike vs month strike, such as "h5 3.5 vs j5 3.75", split on "vs" or else on
            // "/"; d1 and d2 are the month codes and s1 and s2 the strikes after them.
            if (stripPart.isEmpty())
            {
                // month strike vs month strike
                stripPart = RegexGlobal.retrieveFirstMatch(stripQuote, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*[\\.0-9]+(\\.[0-9]*)?( )*(vs|/)(\\.)*( )*([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )?(\\+|-)?[\\.0-9]+(\\.[0-9]*)?");
                if (stripPart.length() > 0)
                {
                    if (stripPart.contains("vs."))
                    {
                        splt = stripPart.split("vs.");
                    }
                    else
                    {
                        splt = stripPart.split("vs");
                    }
                    if (Array.getLength(splt) > 1)
                    {
                        strp1 = splt[0].trim();
                        strp2 = splt[1].trim();
                    }
                    else
                    {
                        splt = stripPart.split("/");
                        strp1 = splt[0].trim();
                        strp2 = splt[1].trim();
                    }
                }

                // A month letter directly followed by three or more digits or
                // dots has no year; the digits are the strike
                boolean noSpaces = false;

                tempTest = (RegexGlobal.retrieveFirstMatch(strp1, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ][0-9\\.]{3,}"));

                if (tempTest.length() > 0)
                {
                    noSpaces = true;
                }

                if (noSpaces)
                {
                    d1 = RegexGlobal.retrieveFirstMatch(strp1, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ]");
                    // replaceAll removes every occurrence of the month code, so "h350" leaves the
                    // strike "350".
                    s1 = (strp1.replaceAll(d1, "")).trim();
                }
                else
                {
                    d1 = RegexGlobal.retrieveFirstMatch(strp1, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}");
                    s1 = (strp1.replaceAll(d1, "")).trim();
                }

                noSpaces = false;
                tempTest = (RegexGlobal.retrieveFirstMatch(strp2, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ][0-9\\.]{3,}"));
                if (tempTest.length() > 0)
                {
                    noSpaces = true;
                }

                if (noSpaces)
                {
                    d2 = RegexGlobal.retrieveFirstMatch(strp2, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ]");
                    s2 = (strp2.replaceAll(d2, "")).trim();
                }
                else
                {
                    d2 = RegexGlobal.retrieveFirstMatch(strp2, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}");
                    s2 = (strp2.replaceAll(d2, "")).trim();
                }

                // Single-month parse first, retried as two-month strips when leg 0 is still
                // undated.
                this.quotepreDate(targetQuote, d1, false, 1);
                this.quotepreDate(targetQuote, d2, false, 2);

                if (leg1.getOptionContractStartDate() == null)
                {
                    this.quotepreDate(targetQuote, d1, true, 1);
                    this.quotepreDate(targetQuote, d2, true, 2);
                }

                leg1.setOptionRatios(0, 1.0d);
                leg2.setOptionRatios(0, 1.0d);

                leg1.setOptionStrikes(0, this.cleanStrike(targetQuote, s1));
                leg2.setOptionStrikes(0, this.cleanStrike(targetQuote, s2));
            }

            // Two-month strip vs two-month strip
            if (stripPart.isEmpty())
            {
                // Two-month strip vs two-month strip: both are parsed as two-month ranges, the
                // first number after the match goes to leg 0 and the last to leg 1, so a single
                // strike goes to both.
                stripPart = RegexGlobal.retrieveFirstMatch(stripQuote, "^[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}( )*(vs|/)( )*[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}");

                if (stripPart.length() > 0)
                {
                    if (stripPart.contains("vs."))
                    {
                        splt = stripPart.split("vs.");
                    }
                    else
                    {
                        splt = stripPart.split("vs");
                    }
                    if (Array.getLength(splt) > 1)
                    {
                        strp1 = splt[0].trim();
                        strp2 = splt[1].trim();
                    }
                    else
                    {
                        splt = stripPart.split("/");
                        strp1 = splt[0].trim();
                        strp2 = splt[1].trim();
                    }

                    this.quotepreDate(targetQuote, strp1, true, 1);
                    this.quotepreDate(targetQuote, strp2, true, 2);
                    strike = (stripQuote.replaceAll(stripPart, "").trim());
                    leg1.setOptionRatios(0, 1.0d);
                    leg2.setOptionRatios(0, 1.0d);
                    s1 = RegexGlobal.retrieveFirstMatch(strike, "^([-+]?([0-9]*\\.)?[0-9]+)");
                    s2 = RegexGlobal.retrieveFirstMatch(strike, "[-+]?([0-9]*\\.)?[0-9]+$");
                    leg1.setOptionStrikes(0, this.cleanStrike(targetQuote, s1));
                    leg2.setOptionStrikes(0, this.cleanStrike(targetQuote, s2));
                }
            }
            if (stripPart.isEmpty())
            {
                // Last resort: the whole strip is split on "vs" or "/", leg 0 reads a "j…v" code
                // from the start of its part and leg 1 an "x…h" code, both as two-month strips;
                // with neither separator the parts keep earlier values.
                stripPart = stripQuote;
                if (stripPart.contains("vs"))
                {
                    splt = (stripPart.split("vs"));
                    strp1 = splt[0];
                    strp2 = "";
                    if (Array.getLength(splt) > 1)
                    {
                        strp2 = splt[1];
                    }
                }
                else if (stripPart.contains("/"))
                {
                    splt = (stripPart.split("/"));
                    strp1 = splt[0];
                    strp2 = "";
                    if (Array.getLength(splt) > 1)
                    {
                        strp2 = splt[1];
                    }
                }

                d1 = RegexGlobal.retrieveFirstMatch(strp1, "^(j)(')?[0-9]{0,2}(\\-)?(v)(')?[0-9]{0,2}");
                s1 = (strp1.replaceAll(d1, "")).trim();
                d2 = RegexGlobal.retrieveFirstMatch(strp2, "(x)(')?[0-9]{0,2}(\\-)?(h)(')?[0-9]{0,2}");
                s2 = (strp2.replaceAll(d2, "")).trim();

                this.quotepreDate(targetQuote, d1, true, 1);
                this.quotepreDate(targetQuote, d2, true, 2);

                leg1.setOptionRatios(0, 1.0d);
                leg2.setOptionRatios(0, 1.0d);

                leg1.setOptionStrikes(0, this.cleanStrike(targetQuote, s1));
                leg2.setOptionStrikes(0, this.cleanStrike(targetQuote, s2));
            }

            // A leg 0 without a first strike takes leg 1's.
            if ((leg2.getOptionStrikes()[0] > 0.0) && (leg1.getOptionStrikes()[0] == 0))
            {
                leg1.getOptionStrikes()[0] = leg2.getOptionStrikes()[0];
            }

            // Fly ratios are set here and again for both legs after the ratio token below.
            if ((targetQuote.getOptionStrategyToken().contains("fly")))
            {
                leg1.setOptionRatios(0, 1.0d);
                leg1.setOptionRatios(1, 2.0d);
                leg1.setOptionRatios(2, 1.0d);
            }
        }

        // -------------------------
        // Add in the ratio info
        // -------------------------

        String ratioToken = targetQuote.getOptionStrikeRatioToken();

        // A sniffed ratio token sets slot 0 of each leg: "1x2" gives leg 0 ratio 1 and leg 1 ratio
        // 2.
        if (ratioToken.length() > 0)
        {
            final String[] ray = ratioToken.split("x");

            final int ratioCount = Array.getLength(ray);

            if (ratioCount > 0)
            {
                leg1.setOptionRatios(0, DataGlobal.convertToDouble(ray[0]));
            }

            if (ratioCount > 1)
            {
                leg2.setOptionRatios(0, DataGlobal.convertToDouble(ray[1]));
            }
        }

        // Fly ratios 1, 2, 1 on both legs are applied last and override the ratio token.
        if ((targetQuote.getOptionStrategyToken().contains("fly")))
        {
            leg1.setOptionRatios(0, 1.0d);
            leg1.setOptionRatios(1, 2.0d);
            leg1.setOptionRatios(2, 1.0d);

            leg2.setOptionRatios(0, 1.0d);
            leg2.setOptionRatios(1, 2.0d);
            leg2.setOptionRatios(2, 1.0d);
        }
    }

    /**
     * Parses the date text into the contract dates of a leg
     *
     * @param targetQuote The quote to update
     * @param dater The date text
     * @param twoD Indicates if this is a two-month strip
     * @param legNumber The leg to set, 1 or 2
     */
    void quotepreDate(IPbsysOptionQuote targetQuote, String dater, boolean twoD, int legNumber)
    {
        int monthCount;
        int hypPos;
        GregorianCalendar t1;
        String sd1;
        String sd2;
        String pStr;
        String q;
        String gRegex;
        int datePos1;
        int datePos2;
        boolean decYr1;
        String year1;
        String year2;
        GregorianCalendar d1;
        GregorianCalendar d2;

        IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
        IPbsysQuoteLeg leg2 = targetQuote.getOptionStrategyLegs().get(1);

        dater = dater.trim();
        monthCount = 0;
        datePos1 = 0;
        datePos2 = 0;

        final char[] dateChars = dater.toCharArray();

        int counter = 0;

        // Counts month letters and records 1-based positions, datePos1 of the first and datePos2
        // of the last, so "hj5" gives count 2 at positions 1 and 2.
        for (char c : dateChars)
        {
            counter++;
            if (this.parserSettings.getMonthNumberFromQuoteMonth(c) > 0)
            {
                monthCount++;
                if (datePos1 == 0)
                {
                    datePos1 = counter;
                }
                else
                {
                    datePos2 = counter;
                }
            }
        }

        // One month in single-month mode: an existing start is kept unless the new one differs as
        // MM/dd/yyyy text; a change also clears the end date so eom_date_fix can set it again.
        if (monthCount == 1 && twoD == false)
        {
            t1 = this.quoteDate(dater, targetQuote.getPbcPricingModel());
            if (legNumber == 1)
            {

                GregorianCalendar t1_old = leg1.getOptionContractStartDate();
                if (t1_old == null)
                {
                    leg1.setOptionContractStartDate(t1);
                }
                else
                {
                    if (!(CalendarGlobal.parseToMMddyyyy(t1, "")).equalsIgnoreCase(CalendarGlobal.parseToMMddyyyy(t1_old, "")))
                    {
                        leg1.setOptionContractStartDate(t1);
                        leg1.setOptionContractEndDate(null);
                    }
                }
            }
            else if (legNumber == 2)
            {
                GregorianCalendar t2_old = leg2.getOptionContractStartDate();
                if (t2_old == null)
                {
                    leg2.setOptionContractStartDate(t1);
                }
                else
                {
                    if (!(CalendarGlobal.parseToMMddyyyy(t1, "")).equalsIgnoreCase(CalendarGlobal.parseToMMddyyyy(t2_old, "")))
                    {
                        leg2.setOptionContractStartDate(t1);
                        leg2.setOptionContractEndDate(null);
                    }
                }
            }
        }

        // Two months in strip mode; any other combination, including three month letters, sets
        // nothing.
        if (monthCount == 2 && twoD == true)
        {
            // Separator between the two months

            hypPos = 0;
            pStr = "";

            // The longest dash run is tried first, so "h5--j5" splits into "h5" and "j5" instead
            // of leaving an empty middle part.
            if (dater.contains("---"))
            {
                pStr = "---";
            }
            else if (dater.contains("--"))
            {
                pStr = "--";
            }
            else if (dater.contains("-"))
            {
                pStr = "-";
            }

            // "jv" with a year covers both months in that year
            q = RegexGlobal.retrieveFirstMatch(dater, "(jv)(')?(0)?[0-9]+");
            // "jv" with digits covers both months in one year: "jv5" gives "j5" and "v5".
            if (q.length() > 0)
            {
                q2 = RegexGlobal.retrieveFirstMatch(dater, "(0)?[0-9]+");
                sd1 = "j" + q2;
                sd2 = "v" + q2;
            }
            else if (pStr.length() > 0)
            {
                sd1 = dater.split(pStr)[0];
                sd2 = dater.split(pStr)[1];
            }
            else
            {
                // No separator: the cut falls at datePos2 - datePos1, which assumes the first
                // month letter leads, so "hj5" gives "h" and "j5" and "h5j5" gives "h5" and "j5".
                sd1 = dater.substring(0, datePos2 - datePos1);
                sd2 = dater.substring(datePos2 - datePos1);
            }
            decYr1 = false;

            // If only the second month has a year, the first month takes it
            // when it comes earlier in the year; otherwise it takes the year
            // before
            gRegex = "(')?(0)?[0-9]+";
            // For "hj5", year1 is empty and year2 is "5", so the rule above applies; both dates
            // are parsed once to compare months and again after sd1 may have gained the year.
            year1 = RegexGlobal.retrieveFirstMatch(sd1, gRegex);
            year2 = RegexGlobal.retrieveFirstMatch(sd2, gRegex);

            d1 = this.quoteDate(sd1, targetQuote.getPbcPricingModel());
            d2 = this.quoteDate(sd2, targetQuote.getPbcPricingModel());

            if (year1.isEmpty() && (year2.length() > 0))
            {
                if (d1.get(Calendar.MONTH) < d2.get(Calendar.MONTH))
                {
                    sd1 = sd1 + (RegexGlobal.retrieveFirstMatch(sd2, gRegex));
                }
                else
                {
                    decYr1 = true;
                }
            }

            d1 = this.quoteDate(sd1, targetQuote.getPbcPricingModel());
            d2 = this.quoteDate(sd2, targetQuote.getPbcPricingModel());

            if (decYr1)
            {
                // If the second date lands in year Y, the first is set to year Y − 1.
                d1.set(GregorianCalendar.YEAR, (d2.get(Calendar.YEAR) - 1));
            }

            // Any legNumber other than 1 writes leg 1 here, while the single-month branch ignores
            // numbers other than 1 and 2.
            if (legNumber == 1)
            {
                leg1.setOptionContractStartDate(d1);
                leg1.setOptionContractEndDate(d2);
            }
            else
            {
                leg2.setOptionContractStartDate(d1);
                leg2.setOptionContractEndDate(d2);
            }
        }
    }

    /**
     * Turns a quote month letter with an optional year into the first day of
     * that month. A bare letter takes the next year if this year's contract
     * has no settle date or has already settled.
     *
     * @param dater The month letter and optional year
     * @param aPbcPricingModel the pricing model of the forward curve
     *
     * @return The date, or null if the first character is not a month letter
     */
    GregorianCalendar quoteDate(String dater, PbcPricingModel aPbcPricingModel)
    {
        GregorianCalendar d;
        int qYear;
        int curYear;
        int qMonth;
        GregorianCalendar contractDate;
        GregorianCalendar settleDay;
        GregorianCalendar today;

        d = null;
        today = new GregorianCalendar();
        // Rebuilt at midnight so the settle comparison is by day only.
        today = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));

        qYear = today.get(GregorianCalendar.YEAR);
        curYear = qYear;
        // The first character picks the month; dater must not be empty, as the [0] index would
        // throw. Month 0 means no month letter, and the method returns null.
        qMonth = this.parserSettings.getMonthNumberFromQuoteMonth((dater).toCharArray()[0]);

        if ((qMonth != 0))
        {
            try
            {
                // A bare letter uses this year's contract unless the forward curve gives no settle
                // date for it or that date is already past, in which case next year is used.
                if (dater.length() == 1)
                {
                    contractDate = new GregorianCalendar(qYear, (qMonth - 1), 1, 0, 0, 0);

                    settleDay = this.getForwardCurve(aPbcPricingModel).getSettleDate(contractDate);

                    if ((settleDay == null))
                    {
                        qYear = curYear + 1;
                    }
                    else
                    {
                        if (settleDay.before(today))
                        {
                            qYear = curYear + 1;
                        }
                        else
                        {
                            qYear = curYear;
                        }
                    }
                }
                else
                {
                    // With digits, the first digit run is the year, widened by quoteDateHelper;
                    // any exception is ignored and keeps the year last assigned, which starts as
                    // the current one.
                    qYear = DataGlobal.convertToInteger(RegexGlobal.retrieveFirstMatch(dater, "\\d+"));
                    qYear = this.quoteDateHelper(qYear, curYear);
                }
            }
            catch (Exception ex)
            {
                // Ignore
            }

            d = new GregorianCalendar(qYear, (qMonth - 1), 1);
        }

        return d;
    }

    /**
     * Completes a short year with the leading digits of the current year
     *
     * @param qYear The quoted year
     * @param curYear The current year
     *
     * @return The full year
     */
    private int quoteDateHelper(int qYear, int curYear)
    {
        final String sCurYear = Integer.toString(curYear);
        String sQYear = Integer.toString(qYear);

        // Prefixes the missing leading digits of the current year: with a four-digit current year
        // abcd, a quoted 5 becomes abc5 and 27 becomes ab27, while four or more digits are kept.
        final int diff = (sCurYear.length() - (sQYear).length());

        if (diff > 0)
        {
            final char[] chars = sCurYear.toCharArray();
            String leadingDigits = "";
            for (int i = 0; i < diff; i++)
            {
                leadingDigits = leadingDigits + Character.toString(chars[i]);
            }
            sQYear = leadingDigits + sQYear;
        }

        return DataGlobal.convertToInteger(sQYear);
    }

    /**
     * Fixes the years and end-of-month dates of the legs
     *
     * @param targetQuote The quote instance
     */
    void eom_date_fix(IPbsysOptionQuote targetQuote)
    {
        boolean vss;
        GregorianCalendar d1;
        GregorianCalendar d2;
        int thisYear;
        GregorianCalendar secondEnd;

        final IPbsysQuoteLeg firstLeg = targetQuote.getOptionStrategyLegs().get(0);
        final IPbsysQuoteLeg secondLeg = targetQuote.getOptionStrategyLegs().get(1);
        final String secondLegStart = CalendarGlobal.parseToMMddyyyy(secondLeg.getOptionContractStartDate(), "/");
        final String secondLegEnd = CalendarGlobal.parseToMMddyyyy(secondLeg.getOptionContractEndDate(), "/");

        vss = false;  // Flag signifying VS dates

        // Second-leg corrections run for VS tokens, or when leg 1 has a start but no end.
        if ((targetQuote.getOptionStrategyToken().contains("VS")) || (secondLegStart.length() > 0 && secondLegEnd.isEmpty()))
        {
            vss = true;
        }

        d1 = firstLeg.getOptionContractStartDate();
        d2 = firstLeg.getOptionContractEndDate();

        thisYear = (new GregorianCalendar().get(Calendar.YEAR));

        // A start in a past year whose end is missing or also in a past year moves ten years
        // ahead, so year Y − 3 becomes Y + 7 for current year Y.
        if ((d1 != null) && (d1.get(Calendar.YEAR) < thisYear) && ((d2 == null) || ((d2 != null) && (d2.get(Calendar.YEAR) < thisYear))))
        {
            d1.add(Calendar.YEAR, 10);
            firstLeg.setOptionContractStartDate(d1);
        }

        if ((d1 != null) && (d1.get(Calendar.YEAR)) == 2000)
        {
            d1.add(Calendar.YEAR, 10);
            firstLeg.setOptionContractStartDate(d1);
        }

        // An end in a past year also moves ten years ahead, whatever the start.
        if ((d2 != null) && (d2.get(Calendar.YEAR) < thisYear))
        {
            d2.add(Calendar.YEAR, 10);
            firstLeg.setOptionContractEndDate(d2);
        }

        // Default the end date to the end of the start month

        if ((d1 != null) && (d2 == null))
        {
            // The start is cloned so the end gets its own calendar object and a later add on one
            // does not move the other.
            firstLeg.setOptionContractEndDate(CalendarGlobal.convertToEndOfMonth((GregorianCalendar) d1.clone()));
        }

        // An end before the start: if its year is earlier it takes the start's year, plus one when
        // its month is also earlier, so a November start of Y with a February end of Y − 1 gives
        // February of Y + 1; equal years move the end one year ahead.
        if ((d1 != null) && (d2 != null) && (d2.before(d1)))
        {
            final int d1Year = d1.get(Calendar.YEAR);
            final int d2Year = d2.get(Calendar.YEAR);

            if (d2Year < d1Year)
            {
                d2.set(Calendar.YEAR, (d1.get(Calendar.YEAR)));

                if (d2.get(Calendar.MONTH) < d1.get(Calendar.MONTH))
                {
                    d2.set(Calendar.YEAR, d1Year + 1);  // yyyy + 1
                }

                firstLeg.setOptionContractEndDate(d2);
            }
            else if (d2Year == d1Year)
            {
                d2.add(Calendar.YEAR, 1);  // + 1 year
                firstLeg.setOptionContractEndDate(d2);
            }
        }

        // Leg 1 gets the same corrections except the past-year move; an earlier end year is set to
        // the start's year, or to that year plus 1000 when it is below 1000, without the month
        // check used for leg 0.
        if (vss)
        {
            d1 = secondLeg.getOptionContractStartDate();
            if ((d1 != null) && (d1.get(Calendar.YEAR) == 2000))
            {
                d1.add(Calendar.YEAR, 10);
                secondLeg.setOptionContractStartDate(d1);
            }

            d2 = secondLeg.getOptionContractEndDate();

            if ((d2 != null) && (d2.get(Calendar.YEAR) == 2000))
            {
                d2.add(Calendar.YEAR, 10);
                secondLeg.setOptionContractEndDate(d2);
            }

            if ((d1 != null) && (d2 == null))
            {
                secondLeg.setOptionContractEndDate(CalendarGlobal.convertToEndOfMonth((GregorianCalendar) d1.clone()));
            }

            if ((d1 != null) && (d2 != null) && (d2.before(d1)))
            {
                final int d1Year = d1.get(Calendar.YEAR);
                final int d2Year = d2.get(Calendar.YEAR);

                if (d2Year < d1Year)
                {
                    if (d1Year < 1000)
                    {
                        d2.set(Calendar.YEAR, d1Year + 1000);
                    }
                    else
                    {
                        d2.set(Calendar.YEAR, d1Year);
                    }
                    secondLeg.setOptionContractEndDate(d2);
                }
                else if (d2Year == d1Year)
                {
                    d2.add(Calendar.YEAR, 1);  // + 1 year
                    secondLeg.setOptionContractEndDate(d2);
                }
            }

            d1 = firstLeg.getOptionContractStartDate();

            d2 = secondLeg.getOptionContractStartDate();

            // If leg 1 starts before leg 0, both of leg 1's dates move one year ahead, the end
            // through a clone.
            if ((d1 != null) && (d2 != null) && (d2.before(d1)))
            {
                secondEnd = (GregorianCalendar) secondLeg.getOptionContractEndDate().clone();

                d2.add(Calendar.YEAR, 1);  // + 1 year
                secondEnd.add(Calendar.YEAR, 1);  // + 1 year

                secondLeg.setOptionContractStartDate(d2);
                secondLeg.setOptionContractEndDate(secondEnd);
            }
        }
    }

    /**
     * Clears the tokens and the first leg
     *
     * @param targetQuote The instance of the quote to clear
     */
    private void clearTargetQuote(IPbsysOptionQuote targetQuote)
    {
        // Every token goes back to empty and leg 0 is cleared; leg 1 is left as it is.
        targetQuote.setOptionStrategyToken("");
        targetQuote.setOptionContractOutrightToken("");
        targetQuote.setOptionContractStripToken("");
        targetQuote.setOptionStrikeSpreadToken("");
        targetQuote.setOptionStrikeOutrightToken("");
        targetQuote.setOptionStrikeRatioToken("");
        targetQuote.setOptionCrossToken("");
        targetQuote.setOptionBidAskSpreadToken("");
        targetQuote.setOptionLastTradePriceToken("");

        targetQuote.getOptionStrategyLegs().get(0).clearLeg();
    }

    /**
     * Checks whether the two sniffed structures form a three-way
     *
     * @return true if they form a three-way; false if not
     */
    private boolean is3Ways()
    {
        boolean result = false;
        final String struc1 = this.sniffedStructures[0];
        final String struc2 = this.sniffedStructures[1];

        // Symmetric pairs only: a call or put spread with a single call, a single put or either
        // spread, same-type pairs included, or a fence with a single call or put; slot order does
        // not matter.
        if (struc1.equalsIgnoreCase("csprd") && struc2.equalsIgnoreCase("put"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("put") && struc2.equalsIgnoreCase("csprd"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("csprd") && struc2.equalsIgnoreCase("psprd"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("psprd") && struc2.equalsIgnoreCase("csprd"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("csprd") && struc2.equalsIgnoreCase("csprd"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("psprd") && struc2.equalsIgnoreCase("psprd"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("csprd") && struc2.equalsIgnoreCase("call"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("call") && struc2.equalsIgnoreCase("csprd"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("psprd") && struc2.equalsIgnoreCase("put"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("put") && struc2.equalsIgnoreCase("psprd"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("psprd") && struc2.equalsIgnoreCase("call"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("call") && struc2.equalsIgnoreCase("psprd"))
        {
            result = true;
        }

        if (struc1.equalsIgnoreCase("fence") && struc2.equalsIgnoreCase("call"))
        {
            result = true;
        }
        if (struc1.equalsIgnoreCase("call") && struc2.equalsIgnoreCase("fence"))
        {
            result = true;
        }
        if (struc1.equalsIgnoreCase("fence") && struc2.equalsIgnoreCase("put"))
        {
            result = true;
        }
        if (struc1.equalsIgnoreCase("put") && struc2.equalsIgnoreCase("fence"))
        {
            result = true;
        }

        return result;
    }

    /**
     * Checks whether the two sniffed structures form a calendar spread
     *
     * @return true if both are puts or calls; false if not
     */
    private boolean isCalSpread()
    {
        boolean result = false;
        final String struc1 = this.sniffedStructures[0];
        final String struc2 = this.sniffedStructures[1];

        // Any pair of single calls or puts, alike or mixed.
        if ((struc1.equalsIgnoreCase("put")) && (struc2.equalsIgnoreCase("put")))
        {
            result = true;
        }
        else if ((struc1.equalsIgnoreCase("call")) && (struc2.equalsIgnoreCase("call")))
        {
            result = true;
        }
        else if ((struc1.equalsIgnoreCase("put")) && (struc2.equalsIgnoreCase("call")))
        {
            result = true;
        }
        else if ((struc1.equalsIgnoreCase("call")) && (struc2.equalsIgnoreCase("put")))
        {
            result = true;
        }

        return result;
    }

    /**
     * Infers the structure from the strikes and the cross in the quote
     *
     * @param targetQuote The instance of the quote to update
     *
     * @return The inferred structure
     */
    private String inferStruc(IPbsysOptionQuote targetQuote)
    {
        String tStr;
        String quote;
        String tCross;
        boolean done;
        String tStr2;
        double cleanCross;
        double cleanStrike1;
        double cleanStrike2;
        String inferStrucR;
        String tStrikes;
        GregorianCalendar dt;
        String[] spreadParts;
        int xPos;
        int sPos;

        inferStrucR = "none";
        // Starts as "none"; every early exit and undecided case returns that.
        targetQuote.setOptionStrategyToken("none");
        spreadParts = new String[2];

        // "cal" with an optional apostrophe and up to two digits followed by a space, or "efs", in
        // the original message stops inference.
        if (RegexGlobal.findMatch(targetQuote.getOriginalInstantMessage(), "(cal)(')?[0-9]{0,2}( )") || targetQuote.getOriginalInstantMessage().contains("efs"))
        {
            return inferStrucR;  // Exit early
        }

        cleanCross = 0.0d;

        quote = targetQuote.getPreProcessedQuoteMessage();
        tCross = "";

        // Dates leg 0 from the outright month so swap prices below can be looked up for its start
        // date.
        this.quotepreDate(targetQuote, targetQuote.getOptionContractOutrightToken(), false, 1);

        // The ratio match is cut from the text first, so "1x2" is not taken for strikes.
        tStr = RegexGlobal.retrieveFirstMatch(quote, (this.parserSettings.getRegex("g9")));

        quote = quote.replaceFirst(tStr, "");

        // Cross from settings regex g8, else g12.
        tCross = RegexGlobal.retrieveFirstMatch(quote, (this.parserSettings.getRegex("g8")));

        if (tCross.isEmpty())
        {
            tCross = RegexGlobal.retrieveFirstMatch(quote, (this.parserSettings.getRegex("g12")));
        }

        dt = targetQuote.getOptionStrategyLegs().get(0).getOptionContractStartDate();

        if ((tCross.length() > 0))
        {
            tCross = RegexGlobal.retrieveFirstMatch(tCross, "[-+]?([0-9]*\\.)?[0-9]+");

            cleanCross = DataGlobal.convertToDouble(tCross);

            // A cross more than 5 away from the front-month price and without a dot is read as
            // decimals on the swap price's whole part: front month 3.40, cross "45" and swap 3.38
            // give 0.45 + 3 = 3.45.
            if ((java.lang.Math.abs(cleanCross - this.retrieveFrontMonthValue(targetQuote.getPbcPricingModel()))) > 5.0d)
            {
                if ((!(RegexGlobal.findMatch(tCross, "\\."))))
                {
                    // A cross without a dot holds only the decimals of the swap price
                    cleanCross = cleanCross / Math.pow(10.0d, tCross.length()) + Math.floor(this.getForwardCurve(targetQuote.getPbcPricingModel()).getSwapPrice(CalendarGlobal.parseToMMddyyyy(dt, "/")));
                }
            }
        }

        done = false;

        spreadParts[0] = "";
        spreadParts[1] = "";

        // Only when a ratio was found: the first strike pair decides. A cross between the strikes
        // gives a fence, below both a call spread, above both a put spread, so 3/3.5 with cross
        // 3.25, 2.9 or 3.8 gives those three; a cross equal to a strike decides nothing.
        if ((tStr.length() > 0))
        {
            tStr = RegexGlobal.retrieveFirstMatch(quote, (this.parserSettings.getRegex("g6")));

            if (tStr.length() > 0)
            {
                if (tStr.contains("/"))
                {
                    spreadParts = tStr.split("/");
                }
                else if (tStr.contains("-"))
                {
                    spreadParts = tStr.split("-");
                }

                cleanStrike1 = this.cleanStrike(targetQuote, spreadParts[0]);
                cleanStrike2 = this.cleanStrike(targetQuote, spreadParts[1]);

                if (tCross.length() > 0)
                {
                    if ((cleanStrike1 < cleanCross) && (cleanCross < cleanStrike2))
                    {
                        inferStrucR = this.doneHandler(targetQuote, "fence");
                        done = true;
                    }
                    else if ((cleanCross < cleanStrike1))
                    {
                        inferStrucR = this.doneHandler(targetQuote, "csprd");
                        done = true;
                    }
                    else if ((cleanStrike2 < cleanCross))
                    {
                        inferStrucR = this.doneHandler(targetQuote, "psprd");
                        done = true;
                    }
                }
                else
                {
                    // Without a cross, a first strike below the swap price at leg 0's start date
                    // means a put spread, otherwise a call spread.
                    if ((cleanStrike1 < this.getForwardCurve(targetQuote.getPbcPricingModel()).getSwapPrice(CalendarGlobal.parseToMMddyyyy(dt, "/"))))
                    {
                        inferStrucR = this.doneHandler(targetQuote, "psprd");
                        done = true;
                    }
                    else
                    {
                        inferStrucR = this.doneHandler(targetQuote, "csprd");
                        done = true;
                    }
                }
            }
        }

        tStr2 = quote;

        // No ratio: inference needs two strike pairs in the text, and the first pair decides by
        // the same rules.
        if (!done)
        {
            tStr = RegexGlobal.retrieveFirstMatch(tStr2, (this.parserSettings.getRegex("g6")));

            if ((tStr.length() > 0))
            {
                tStrikes = tStr;
                tStr2 = tStr2.replaceFirst(tStr, "");

                tStr = RegexGlobal.retrieveFirstMatch(tStr2, (this.parserSettings.getRegex("g6")));

                if (tStr.length() > 0)
                {
                    if (tStrikes.contains("/"))
                    {
                        spreadParts = tStrikes.split("/");
                    }
                    else if (tStrikes.contains("-"))
                    {
                        spreadParts = tStrikes.split("-");
                    }

                    cleanStrike1 = this.cleanStrike(targetQuote, spreadParts[0]);
                    cleanStrike2 = this.cleanStrike(targetQuote, spreadParts[1]);

                    if ((tCross.length() > 0))
                    {
                        if (((cleanStrike1 < cleanCross) && (cleanCross < cleanStrike2)))
                        {
                            inferStrucR = this.doneHandler(targetQuote, "fence");
                            done = true;
                        }
                        else if ((cleanCross < cleanStrike1))
                        {
                            inferStrucR = this.doneHandler(targetQuote, "csprd");
                            done = true;
                        }
                        else if ((cleanStrike2 < cleanCross))
                        {
                            inferStrucR = this.doneHandler(targetQuote, "psprd");
                            done = true;
                        }
                    }
                    else
                    {
                        if ((cleanStrike1 < this.getForwardCurve(targetQuote.getPbcPricingModel()).getSwapPrice(CalendarGlobal.parseToMMddyyyy(dt, "/"))))
                        {
                            inferStrucR = this.doneHandler(targetQuote, "psprd");
                            done = true;
                        }
                        else
                        {
                            inferStrucR = this.doneHandler(targetQuote, "csprd");
                            done = true;
                        }
                    }
                }
            }
        }

        // Last attempt: one strike pair and a cross, this time g12 before g8. The cross goes
        // through cleanStrike, so it is taken as a positive number without decimal expansion, and
        // only a pair written before the cross counts, so "3/3.5 x 3.25" gives a fence.
        if (!done)
        {
            tStrikes = RegexGlobal.retrieveFirstMatch(quote, (this.parserSettings.getRegex("g6")));

            if ((tStrikes.length() > 0))
            {
                tCross = RegexGlobal.retrieveFirstMatch(quote, (this.parserSettings.getRegex("g12")));

                if (tCross.isEmpty())
                {
                    tCross = RegexGlobal.retrieveFirstMatch(quote, (this.parserSettings.getRegex("g8")));
                }

                if ((tCross.length() > 0))
                {
                    tCross = RegexGlobal.retrieveFirstMatch(tCross, "[-+]?([0-9]*\\.)?[0-9]+");
                    cleanCross = this.cleanStrike(targetQuote, tCross);
                }

                if ((tCross.length() > 0))
                {
                    xPos = quote.indexOf(tCross);
                    sPos = quote.indexOf(tStrikes);

                    if (sPos < xPos)
                    {
                        if (tStrikes.contains("/"))
                        {
                            spreadParts = tStrikes.split("/");
                        }
                        else if (tStrikes.contains("-"))
                        {
                            spreadParts = tStrikes.split("-");
                        }

                        cleanStrike1 = this.cleanStrike(targetQuote, spreadParts[0]);
                        cleanStrike2 = this.cleanStrike(targetQuote, spreadParts[1]);

                        if ((cleanStrike1 < cleanCross) && (cleanCross < cleanStrike2))
                        {
                            inferStrucR = this.doneHandler(targetQuote, "fence");
                            targetQuote.setOptionStrategyToken("fence");
                        }
                        else if ((cleanStrike1 > cleanCross))
                        {
                            inferStrucR = this.doneHandler(targetQuote, "csprd");
                            targetQuote.setOptionStrategyToken("csprd");
                        }
                        else if ((cleanCross > cleanStrike2))
                        {
                            inferStrucR = this.doneHandler(targetQuote, "psprd");
                        }
                    }
                }
            }
        }

        return inferStrucR;
    }

    /**
     * Appends VS to the inferred structure if the quote has VS dates
     *
     * @param targetQuote The instance of the quote to update
     * @param inferStrucR The inferred structure
     *
     * @return The inferred structure
     */
    private String doneHandler(IPbsysOptionQuote targetQuote, String inferStrucR)
    {
        String vssChk;

        // If VS dates occur in the pre-processed message, "VS" is appended and the dates become
        // the strip token, so "csprd" becomes "csprdVS".
        vssChk = this.checkVssDates(targetQuote.getPreProcessedQuoteMessage());

        if (vssChk.length() > 0)
        {
            inferStrucR = inferStrucR + "VS";
            targetQuote.setOptionContractStripToken(vssChk);
        }

        return inferStrucR;
    }

    /**
     * Finds VS dates in the text
     *
     * @param text The text to check
     *
     * @return The VS dates, or empty if none were found
     */
    private String checkVssDates(String text)
    {
        String checkVssDatesR;
        String calSpd;

        checkVssDatesR = "";
        calSpd = "";

        // Note: There is something similar to
        // this in the checkVs method as well.

        calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g18")));
        // Settings patterns g18, g20, g21, g22, g26 and g25 are tried in that order and the first
        // match wins; checkVs tries the same ones plus three inline patterns before g25.
        if (calSpd.isEmpty())
        {
            calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g20")));
        }
        if (calSpd.isEmpty())
        {
            calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g21")));
        }
        if (calSpd.isEmpty())
        {
            calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g22")));
        }

        if (calSpd.isEmpty())
        {
            calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g26")));
        }

        if (calSpd.isEmpty())
        {
            calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g25")));
        }

        if (calSpd.length() > 0)
        {
            checkVssDatesR = calSpd;
        }

        return checkVssDatesR;
    }

    /**
     * Retrieves the price curve value for the front month
     *
     * @param aPbcPricingModel the pricing model of the forward curve
     *
     * @return The double value for the front index
     */
    private double retrieveFrontMonthValue(PbcPricingModel aPbcPricingModel)
    {
        return this.getForwardCurve(aPbcPricingModel).getCurrentForwardCurveFrontMonthPrice();
    }

    /**
     * Null gives 0; other text is converted with DataGlobal.convertToDouble and its sign dropped,
     * so "-3.5" yields 3.5.
     */
    double cleanStrike(IPbsysOptionQuote targetQuote, String stk)
    {
        if (stk == null)
        {
            return 0.0d;
        }

        double strike = DataGlobal.convertToDouble(stk);

        if (strike < 0.0)
        {
            strike = (-1.0) * strike; // Changes negative strike to positive exercise
        }

        return strike;
    }

    /**
     * Searches for the structure
     *
     * @param targetQuote The instance of the quote to search in
     * @param whif The text to search in
     * @param vsTest true to only test the text without updating the quote
     *
     * @return The structure found
     */
    private String sniffStructure(IPbsysOptionQuote targetQuote, String whif, boolean vsTest)
    {
        boolean local_match;
        String strIn;
        String text;
        String osRegex;
        int i;

        // Edits below are made on this trimmed copy, which is then stored as the working text.
        whif = whif.trim();

        String sniffStructureR = "";

        local_match = false;

        strIn = "";

        // Entries are tried in list order and the first match wins; each must contain "==", or
        // reading index 1 throws.
        for (i = 0; i < this.structuresForSniffing.size(); i++)
        {
            strIn = this.structuresForSniffing.get(i).split("==")[0];
            sniffStructureR = this.structuresForSniffing.get(i).split("==")[1];

            if ((RegexGlobal.findMatch(whif, strIn)) && (!local_match))
            {
                text = whif;
                // Only a top-level, non-test call edits the quote: the matched pattern is cut out
                // and the structure stored.
                if ((!vsTest) && (!this.recur))
                {
                    // Two special patterns are removed everywhere with replaceAll; any other is
                    // removed once, with the pattern text trimmed.
                    if (((strIn.equalsIgnoreCase("^")) || (strIn.equalsIgnoreCase("/\\\\"))))
                    {
                        text = text.replaceAll(strIn, "");
                    }
                    else
                    {
                        text = text.replaceFirst(strIn.trim(), "");
                    }

                    targetQuote.setTempProcessedQuote(text);
                    targetQuote.setOptionStrategyToken(sniffStructureR);
                }

                // Recorded for checkVs, in test mode as well.
                this.vs6ProdType = strIn;
                local_match = true;
                break;
            }

            strIn = "";
        }

        if (!local_match)
        {
            // Fallback for strike pairs marked p or c: "3p/3.5p" gives psprd, "3/3.5c" csprd, and
            // "3p/3.5c" or "3c/3.5p" a fence; the pair becomes the strike spread token.
            osRegex = "[\\.0-9]+(\\.[0-9]*)?([pc])?(/)[\\.0-9]+(\\.[0-9]*)?([pc])";
            sniffStructureR = RegexGlobal.retrieveFirstMatch(whif, osRegex);
            if ((sniffStructureR.length() > 0))
            {
                if ((!vsTest) && (!this.recur))
                {
                    targetQuote.setOptionStrikeSpreadToken(sniffStructureR.trim());
                    targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst(osRegex, ""));
                }

                if (((sniffStructureR.contains("p")) && (!sniffStructureR.contains("c"))))
                {
                    if ((!vsTest) && (!this.recur))
                    {
                        targetQuote.setOptionStrategyToken("psprd");
                    }

                    sniffStructureR = "psprd";
                }
                else if ((!sniffStructureR.contains("p")) && (sniffStructureR.contains("c")))
                {
                    if ((!vsTest) && (!this.recur))
                    {
                        targetQuote.setOptionStrategyToken("csprd");
                    }

                    sniffStructureR = "csprd";
                }
                else
                {
                    if (sniffStructureR.contains("p") && (sniffStructureR.contains("c")))
                    {
                        if ((!vsTest) && (!this.recur))
                        {
                            targetQuote.setOptionStrategyToken("fence");
                        }

                        sniffStructureR = "fence";
                    }
                }

                local_match = true;
            }
        }

        if (!local_match)
        {
            // Fallback for one strike marked p or c followed by the end, a space or a colon:
            // "3.5p" gives a put, "3.5 c" a call, and the strike becomes the outright token.
            osRegex = "[\\.0-9]+(\\.[0-9]*)?( )?([pc])($|( |:))";
            sniffStructureR = RegexGlobal.retrieveFirstMatch(whif, osRegex);

            if ((sniffStructureR.length() > 0))
            {
                if ((!vsTest) && (!this.recur))
                {
                    targetQuote.setOptionStrikeOutrightToken(sniffStructureR.trim());
                    targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceFirst("[\\.0-9]+(\\.[0-9]*)?( )?([pc])", ""));
                }

                if (sniffStructureR.contains("p"))
                {
                    if ((!vsTest) && (!this.recur))
                    {
                        targetQuote.setOptionStrategyToken("put");
                    }

                    sniffStructureR = "put";
                }
                else
                {
                    sniffStructureR = "call";
                    if ((!vsTest) && (!this.recur))
                    {
                        targetQuote.setOptionStrategyToken("call");
                    }
                }

                local_match = true;
            }
        }

        // No match at the top level gives "none"; in the nested pass the result is left as the
        // last search returned it.
        if ((!local_match) && (!this.recur))
        {
            if (!vsTest)
            {
                targetQuote.setOptionStrategyToken("none");
            }
            sniffStructureR = "none";
        }

        // checkVs decides the top-level result and may extend it with "VS".
        if ((!vsTest) && (!this.recur))
        {
            sniffStructureR = this.checkVs(targetQuote, whif, strIn);
        }

        // The top-level pass records its structure in slot 0 and, for put, call, csprd or psprd,
        // sniffs the leftover working text once more with recur set to fill slot 1; the nested
        // call neither edits the quote nor recurses, and none of this happens during a re-sniff.
        if ((local_match && !vsTest && (!this.recur)) && (this.sniffAgainRow == (-1)))
        {
            this.sniffedStructures[0] = targetQuote.getOptionStrategyToken();
            if (this.sniffedStructures[0].equalsIgnoreCase("put") || this.sniffedStructures[0].equalsIgnoreCase("call") || this.sniffedStructures[0].equalsIgnoreCase("csprd") || this.sniffedStructures[0].equalsIgnoreCase("psprd"))
            {
                // The second structure is sniffed from the rest of the quote
                this.recur = true;

                this.sniffedStructures[1] = this.sniffStructure(targetQuote, targetQuote.getTempProcessedQuote(), false);
            }
        }

        return sniffStructureR;
    }

    /**
     * Searches for VS within PointBox quotes
     *
     * @param targetQuote The instance of the quote to update
     * @param whif The text to search in
     * @param prodInQuote The matched structure pattern to remove
     *
     * @return The structure, with VS appended if VS dates were found
     */
    private String checkVs(IPbsysOptionQuote targetQuote, String whif, String prodInQuote)
    {
        String calSpd;
        String newStruc;
        String newStrQ;
        String curStruc;
        String snf;
        String[] vsArray;
        String vsTestStr1;
        String vsTestStr2;
        String vsTestStr1R;
        String vsTestStr2R;

        String text = whif;
        curStruc = "";
        newStruc = "";
        snf = "";

        curStruc = targetQuote.getOptionStrategyToken();
        newStruc = curStruc;

        // A quote without a structure stays "none".
        if ((curStruc.equalsIgnoreCase("none")))
        {
            snf = "none";
        }
        else
        {
            // Note: There is something similar to
            // this in the checkVssDates method as well.

            calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g18")));
            // Date-pattern chain: settings g18, g20, g21, g22, g26, then three inline forms for
            // strips written with the letters f and z, then g25; the first match is the VS date
            // text.
            if (calSpd.isEmpty())
            {
                calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g20")));
            }
            if (calSpd.isEmpty())
            {
                calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g21")));
            }
            if (calSpd.isEmpty())
            {
                calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g22")));
            }

            if (calSpd.isEmpty())
            {
                calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g26")));
            }
            if (calSpd.isEmpty())
            {
                calSpd = RegexGlobal.retrieveFirstMatch(text, "^(f)(')?[0-9]{0,2}(z)(')?[0-9]{0,2}( )*(vs |/)?(f)(')?[0-9]{0,2}?(z)(')?[0-9]{0,2}( ){0,2}[-+]?([0-9]*\\.)?[0-9]+(/)[-+]?([0-9]*\\.)?[0-9]+");
            }
            if (calSpd.isEmpty())
            {
                calSpd = RegexGlobal.retrieveFirstMatch(text, "^(f)(')?[0-9]{0,2}(z)(')?[0-9]{0,2}( )*((vs )|/)?( )*(f)(')?[0-9]{0,2}?(z)(')?[0-9]{0,2}( ){0,2}[-+]?([0-9]*\\.)?[0-9]+( )+");
            }
            if (calSpd.isEmpty())
            {
                calSpd = RegexGlobal.retrieveFirstMatch(text, "^(f)(')?[0-9]{0,2}(z)(')?[0-9]{0,2}( )*[-+]?([0-9]*\\.)?[0-9]+( )*((vs )|/)?( )*(f)(')?[0-9]{0,2}?(z)(')?[0-9]{0,2}( ){0,2}[-+]?([0-9]*\\.)?[0-9]+( )+");
            }
            if (calSpd.isEmpty())
            {
                calSpd = RegexGlobal.retrieveFirstMatch(text, (this.parserSettings.getRegex("g25")));
            }
            // No date pattern but a "vs" in the text: the first two sides are sniffed in test
            // mode, and if they agree, the matched pattern is removed from the first side and two
            // month-and-strike forms, like "h5 3.5 vs j5 3.75", are tried on the rejoined text.
            if (calSpd.isEmpty() && text.contains("vs"))
            {
                vsArray = text.split("vs");
                vsTestStr1 = "";
                vsTestStr2 = "";

                if (Array.getLength(vsArray) == 1)
                {
                    vsTestStr1 = vsArray[0];
                }
                else if (Array.getLength(vsArray) > 1)
                {
                    vsTestStr1 = vsArray[0];
                    vsTestStr2 = "vs" + vsArray[1];
                }

                vsTestStr1R = this.sniffStructure(targetQuote, vsTestStr1, true);
                vsTestStr2R = this.sniffStructure(targetQuote, vsTestStr2, true);

                if (vsTestStr1R.equalsIgnoreCase(vsTestStr2R))
                {
                    newStrQ = vsTestStr1.replaceAll(this.vs6ProdType, "") + vsTestStr2;
                    calSpd = RegexGlobal.retrieveFirstMatch(newStrQ, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*[\\.0-9]+(\\.[0-9]*)?( )*(vs)(\\.)*( )*([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");
                    if (calSpd.isEmpty())
                    {
                        calSpd = RegexGlobal.retrieveFirstMatch(newStrQ, "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*[\\.0-9]+(\\.[0-9]*)?(/)[\\.0-9]+(\\.[0-9]*)?( )*(vs)(\\.)*( )*([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(/)[\\.0-9]+(\\.[0-9]*)?");
                    }
                }

                // The first side's structure is used below only if a date text was found.
                curStruc = vsTestStr1R;
            }

            // Found VS dates turn a single call into csprd and a single put into psprd before "VS"
            // is appended, so "call" becomes "csprdVS" and "fence" "fenceVS"; the pattern, the
            // dates and then the cross from settings regex g19 are cut from the working text.
            if ((calSpd.length() > 0))
            {
                if ((curStruc.equalsIgnoreCase("call")))
                {
                    curStruc = "csprd";
                }

                if ((curStruc.equalsIgnoreCase("put")))
                {
                    curStruc = "psprd";
                }

                newStruc = curStruc + "VS";
                targetQuote.setOptionStrategyToken(newStruc);
                targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceAll(prodInQuote, ""));

                // Pull out the vs date(s)

                targetQuote.setOptionContractStripToken(calSpd);
                targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceAll(calSpd, ""));

                // Pull out the vs cross

                calSpd = RegexGlobal.retrieveFirstMatch(whif, (this.parserSettings.getRegex("g19")));
                targetQuote.setOptionCrossToken(calSpd);
                targetQuote.setTempProcessedQuote(targetQuote.getTempProcessedQuote().replaceAll(calSpd, ""));
            }

            // Without VS dates the token comes back unchanged.
            snf = newStruc;
        }

        return snf;
    }

    /**
     * Product sniffing is not done here; does nothing.
     */
    private void sniffProduct()
    {
    }

    /**
     * Checks whether the quote is a price update of an earlier priced quote
     * from the same broker and, if so, updates that earlier quote.
     *
     * @param aQuoteForHelp the quote that may be a price update
     * @param preQuotes the earlier quotes
     *
     * @return the updated earlier quote, or null if none was updated
     */
    @Override
    public IPbsysOptionQuote checkPriceUpdateSub(IPbsysOptionQuote aQuoteForHelp, ArrayList<IPbsysOptionQuote> preQuotes)
    {
        IPbsysOptionQuote modifedPreQuote = null;
        boolean exitCheckPriceUpdateSub = false;
        // First "a/b" number pair, spaces allowed around the slash.
        String regex = "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?( )?/( )?(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?";
        String spread = RegexGlobal.retrieveFirstMatch(aQuoteForHelp.getPreProcessedQuoteMessage(), regex);
        String taskSpread = "";
        String tbidSpread = "";

        if (!spread.isEmpty())
        {
            regex = "^((\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?)";
            tbidSpread = RegexGlobal.retrieveFirstMatch(spread.trim(), regex);
            regex = "((\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?)$";
            taskSpread = RegexGlobal.retrieveFirstMatch(spread.trim(), regex);

            // The pair is removed literally through Pattern.quote. If anything else remains, as in
            // "h5 3c .10/.15", the pair is the quote's own bid and ask and the method returns null
            // without searching earlier quotes; a message that is only the pair goes on with its
            // sides remembered.
            String tTemp = aQuoteForHelp.getPreProcessedQuoteMessage().replaceFirst(Pattern.quote(spread), "");

            if (!tTemp.isEmpty())
            {
                aQuoteForHelp.setOptionBidPricePrivateIncoming(tbidSpread);
                aQuoteForHelp.setOptionAskPricePrivateIncoming(taskSpread);
                exitCheckPriceUpdateSub = true;
            }
        }

        if (!exitCheckPriceUpdateSub)
        {
            String q = aQuoteForHelp.getPreProcessedQuoteMessage();
            String task = "";
            String testA = "";
            String testB = "";

            // Next, a general bid/ask: "flat" or a number, up to two spaces, -, /, @ or "at", then
            // a number; the public quoteBid and quoteAsk split it into the new bid and ask.
            regex = "(flat|((\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?))( ){0,2}([\\-/@]|(at))( ){0,2}(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?";
            String tBidAsk = RegexGlobal.retrieveFirstMatch(q, regex);

            if (!tBidAsk.isEmpty())
            {
                String bidText = quoteBid(tBidAsk);
                String askText = quoteAsk(tBidAsk);

                if ((bidText.isEmpty()) && (askText.isEmpty()))
                {
                    aQuoteForHelp.setBidAskStatus(0);
                }
                else if (bidText.isEmpty())
                {
                    aQuoteForHelp.setBidAskStatus(2);
                }
                else if (askText.isEmpty())
                {
                    aQuoteForHelp.setBidAskStatus(1);
                }
                else
                {
                    aQuoteForHelp.setBidAskStatus(3);
                }

                task = this.cleanPrice(DataGlobal.convertToDouble(askText));
                testA = task;
                testB = this.cleanPrice(DataGlobal.convertToDouble(bidText));
            }

            // No ask yet: an "@ 3.5", "at 3.5" or "3.5 @" form is tried, but a remembered spread
            // ask takes precedence; q is then narrowed to the matched ask text, so the trade and
            // bid searches below run only on it.
            if (task.isEmpty())
            {
                regex = "((@|(at))( )?(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?)|((\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?( )?@)";
                task = RegexGlobal.retrieveFirstMatch(q, regex);

                if (!taskSpread.isEmpty())
                {
                    task = taskSpread;
                }

                if (!task.isEmpty())
                {
                    // Escaping a leading "+." keeps the ask usable as the regex passed to
                    // retrieveFirstMatch.
                    task = this.checkRealForReg(task);
                    q = RegexGlobal.retrieveFirstMatch(q, task);
                    regex = "[-+]?([0-9]*\\.)?[0-9]+";
                    testA = this.cleanPrice(DataGlobal.convertToDouble(RegexGlobal.retrieveFirstMatch(task, regex)));
                }
            }

            // Trade forms: "trd" or "trad" with a suffix before the number is always tried; a
            // number before "trd", "N hit" or "N get hit", and "lifted" on either side are tried
            // only while neither a trade nor an ask was found.
            regex = "(trd|trad)(g|(e|(s|(es|(ed|(ing|es.))))))?( )*(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?( )?";
            String tlast = RegexGlobal.retrieveFirstMatch(q, regex);

            if (tlast.isEmpty() && task.isEmpty())
            {
                regex = "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(s)?( )*(trd|trad)(s|(es|(ed|(ing|es.))))?";
                tlast = RegexGlobal.retrieveFirstMatch(q, regex);
            }

            if (tlast.isEmpty() && task.isEmpty())
            {
                regex = "[-+]?([0-9]*\\.)?[0-9]+(s)?( )?((get hit)|(hit))";
                tlast = RegexGlobal.retrieveFirstMatch(q, regex);
            }

            if (tlast.isEmpty() && task.isEmpty())
            {
                regex = "((\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?( )*(lifted))|((lifted)( )*(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?)";
                tlast = RegexGlobal.retrieveFirstMatch(q, regex);
            }

            String testQ = "";

            // A trade counts only without an ask; its phrase is removed from q, used as a regex,
            // and its number becomes the new trade price.
            if (!tlast.isEmpty() && task.isEmpty())
            {
                q = q.replaceAll(tlast, "");
                regex = "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?";
                testQ = this.cleanPrice(DataGlobal.convertToDouble(RegexGlobal.retrieveFirstMatch(tlast, regex)));
            }

            String tbid = "";

            // A bid such as "bid 3.5", "3.5 bid" or "3.5b" is searched only when neither trade nor
            // ask was found, and a remembered spread bid always takes precedence; a bid made only
            // of dots is ignored.
            if (tlast.isEmpty() && task.isEmpty())
            {
                regex = "((bid)( )*(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?)|((\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?(( bid)|b))";
                tbid = RegexGlobal.retrieveFirstMatch(q, regex);
            }

            if (!tbidSpread.isEmpty())
            {
                tbid = tbidSpread;
            }

            if (!tbid.isEmpty() && !RegexGlobal.findMatch(tbid, "^\\.+$"))
            {
                regex = "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?";
                testB = this.cleanPrice(DataGlobal.convertToDouble(RegexGlobal.retrieveFirstMatch(tbid, regex)));
            }

            // Earlier quotes are searched only if at least one new price was found.
            if (!testA.isEmpty() || !testB.isEmpty() || !testQ.isEmpty())
            {
                modifedPreQuote = this.checkPriceUpdateSubHelper(aQuoteForHelp, testA, testB, testQ, preQuotes);
            }
        }

        return modifedPreQuote;
    }

    /**
     * Finds the latest priced quote of the same broker before the given quote
     * and applies the new ask, bid or trade price if it is close to that
     * quote's prices.
     *
     * @param aQuoteForHelp the quote with the new prices
     * @param testA the new ask
     * @param testB the new bid
     * @param testQ the new trade price
     * @param preQuotes the earlier quotes
     *
     * @return the updated earlier quote, or null if none was updated
     */
    private IPbsysOptionQuote checkPriceUpdateSubHelper(IPbsysOptionQuote aQuoteForHelp, String testA, String testB, String testQ, ArrayList<IPbsysOptionQuote> preQuotes)
    {
        IPbsysOptionQuote modifedPreQuote = null;
        // Relative tolerance of 5%: against an earlier ask of 2.00, 2.08 differs by 0.04 and is
        // accepted, 2.20 differs by 0.10 and is not.
        double pctTolerance = 0.05;
        boolean foundA = false;
        boolean foundB = false;
        boolean foundQ = false;
        boolean checkIt = true;
        String brokerName = aQuoteForHelp.getRemoteBroker().getIMScreenName();
        int endingPoint;

        // Start from the quote before the given one
        for (endingPoint = preQuotes.size() - 1; endingPoint > -1; endingPoint--)
        {
            // Finds the given quote scanning back from the end and starts one before it; if the
            // quote is not in the list, or is first, nothing is searched and null is returned.
            if (preQuotes.get(endingPoint).equalTo(aQuoteForHelp))
            {
                endingPoint--;
                break;
            }
        }

        // Only the nearest earlier sufficient quote from the same screen name, ignoring case, is
        // considered; once found, the scan stops even when none of the new prices fits.
        for (int i = endingPoint; i > -1 && checkIt; i--)
        {
            IPbsysOptionQuote preQuote = preQuotes.get(i);
            String preBrokerName = preQuote.getRemoteBroker().getIMScreenName();

            if (brokerName.equalsIgnoreCase(preBrokerName) && preQuote.isSufficientPricingData())
            {
                checkIt = false;

                // A follow-up containing "pen" updates nothing.
                if (!aQuoteForHelp.getPreProcessedQuoteMessage().contains("pen"))
                {
                    // Parsed bid/ask tokens are preferred; the incoming price text is the
                    // fallback.
                    String lastQ = preQuote.getOptionLastTradePriceToken();
                    String lastA = preQuote.getParsedAskToken();

                    if (lastA == null || lastA.isEmpty())
                    {
                        lastA = preQuote.getOptionAskPricePrivateIncoming();
                    }

                    String lastB = preQuote.getParsedBidToken();

                    if (lastB == null || lastB.isEmpty())
                    {
                        lastB = preQuote.getOptionBidPricePrivateIncoming();
                    }

                    // A new trade price fits if it lies within the earlier bid..ask range or
                    // within 5% of the earlier trade, ask or bid, checked in that order.
                    if (!testQ.isEmpty() && !testQ.contains(">>"))
                    {
                        double q = DataGlobal.convertToDouble(testQ);

                        if (!lastA.isEmpty() && !lastB.isEmpty())
                        {
                            double la = DataGlobal.convertToDouble(lastA);
                            double lb = DataGlobal.convertToDouble(lastB);

                            if (q <= la && q >= lb)
                            {
                                foundQ = true;
                            }
                        }

                        if (!foundQ && !lastQ.isEmpty())
                        {
                            double lq = DataGlobal.convertToDouble(lastQ);

                            if (lq != 0.0 && Math.abs((lq - q) / lq) <= pctTolerance)
                            {
                                foundQ = true;
                            }
                        }

                        if (!foundQ && !lastA.isEmpty())
                        {
                            double la = DataGlobal.convertToDouble(lastA);

                            if (la != 0.0 && Math.abs((la - q) / la) <= pctTolerance)
                            {
                                foundQ = true;
                            }
                        }

                        if (!foundQ && !lastB.isEmpty())
                        {
                            double lb = DataGlobal.convertToDouble(lastB);

                            if (lb != 0.0 && Math.abs((lb - q) / lb) <= pctTolerance)
                            {
                                foundQ = true;
                            }
                        }
                    }

                    // Ask and bid are tested only when no trade fitted: within the earlier
                    // bid..ask range, or within 5% of the earlier ask for the ask or the earlier
                    // bid for the bid, then of the earlier trade.
                    if (!foundQ && !testA.isEmpty() && !testQ.contains(">>"))
                    {
                        double a = DataGlobal.convertToDouble(testA);

                        if (!lastA.isEmpty() && !lastB.isEmpty())
                        {
                            double la = DataGlobal.convertToDouble(lastA);
                            double lb = DataGlobal.convertToDouble(lastB);

                            if (a <= la && a >= lb)
                            {
                                foundA = true;
                            }
                        }

                        if (!foundA && !lastA.isEmpty())
                        {
                            double la = DataGlobal.convertToDouble(lastA);

                            if (la != 0.0 && Math.abs((la - a) / la) <= pctTolerance)
                            {
                                foundA = true;
                            }
                        }

                        if (!foundA && !lastQ.isEmpty())
                        {
                            double lq = DataGlobal.convertToDouble(lastQ);

                            if (lq != 0.0 && Math.abs((lq - a) / lq) <= pctTolerance)
                            {
                                foundA = true;
                            }
                        }
                    }

                    if (!foundQ && !testB.isEmpty() && !testQ.contains(">>"))
                    {
                        double b = DataGlobal.convertToDouble(testB);

                        if (!lastA.isEmpty() && !lastB.isEmpty())
                        {
                            double la = DataGlobal.convertToDouble(lastA);
                            double lb = DataGlobal.convertToDouble(lastB);

                            if (b <= la && b >= lb)
                            {
                                foundB = true;
                            }
                        }

                        if (!foundB && !lastB.isEmpty())
                        {
                            double lb = DataGlobal.convertToDouble(lastB);

                            if (lb != 0.0 && Math.abs((lb - b) / lb) <= pctTolerance)
                            {
                                foundB = true;
                            }
                        }

                        if (!foundB && !lastQ.isEmpty())
                        {
                            double lq = DataGlobal.convertToDouble(lastQ);

                            if (lq != 0.0 && Math.abs((lq - b) / lq) <= pctTolerance)
                            {
                                foundB = true;
                            }
                        }
                    }

                    // On a fit, the follow-up's message becomes "[follow-up >] earlier message"
                    // and the earlier quote takes the fitting prices; a fitting trade also sets
                    // its trade price and clears its bid and ask.
                    if (foundQ || foundB || foundA)
                    {
                        checkIt = false;
                        modifedPreQuote = preQuote;

                        String tempStr = aQuoteForHelp.getOriginalInstantMessage();
                        String tempStr2 = preQuote.getOriginalInstantMessage();
                        tempStr2 = "[" + tempStr + " >] " + tempStr2;
                        aQuoteForHelp.setOriginalInstantMessage(tempStr2);

                        if (foundA)
                        {
                            preQuote.setOptionAskPricePrivateIncoming(testA);
                        }

                        if (foundB)
                        {
                            preQuote.setOptionBidPricePrivateIncoming(testB);
                        }

                        if (foundQ)
                        {
                            preQuote.setOptionLastTradePriceToken(testQ);
                            preQuote.setTradePrice(DataGlobal.convertToDouble(testQ));
                            preQuote.setOptionAskPricePrivateIncoming("");
                            preQuote.setOptionBidPricePrivateIncoming("");
                        }
                    }
                }
            }
        }

        return modifedPreQuote;
    }

    /**
     * Escapes a leading "+." so the text can be used as a regular expression
     *
     * @param chkStr the text to check
     *
     * @return the escaped text
     */
    private String checkRealForReg(String chkStr)
    {
        // Only text starting with "+." is escaped: "+.25" becomes "\+\.25", so as a regex it
        // matches that literal text instead of failing on a leading quantifier, and the dot no
        // longer matches any character.
        int pos = chkStr.indexOf("+.");

        if (pos == 0)
        {
            chkStr = chkStr.replace("+", "\\+");
            chkStr = chkStr.replace(".", "\\.");
        }

        return chkStr;
    }
}
