/*
 * Recognises instant messages whose text ends with a fixed mark and turns the last
 * whitespace-delimited token (the mark token) into a structured option quote. The main entry point
 * checks the ending, strips the mark from that token and splits the rest on "&" into one quote
 * part and leg parts. The quote part fills the pricing model and bid/ask, and up to two leg parts
 * fill dates, strategy, cross, mean and option triples. The mark token is then cut from the
 * message text. The class holds only constants; all parsed state goes into the quote being built.
 */
package com.ralrero.parser;

import com.ralrero.data.PointBoxOption;
import com.ralrero.data.PointBoxQuoteCode;
import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysInstantMessage;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.gateway.data.IStructuredOptionQuote;
import com.ralrero.gateway.data.PbconsoleQuoteFactory;
import com.ralrero.gateway.data.PbsysQuoteLegCrossStatus;
import com.ralrero.gateway.data.PointBoxOptionPosition;
import com.ralrero.global.DataGlobal;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parser for structured SIM instant messages, which end with a SIM mark.
 */
public class PbcSimGuiParser {

    public PbcSimGuiParser() {
    }
    // A structured message ends with this marker
    public final static String BaseSimMark = "6a1d3c90$bf1b$11e3$9889$081075f91be7";
    public final static String SimMarkPartDelimiter = "&";
    public final static String SimMarkValueDelimiter = "#";
    public final static String SimMarkYesValue = "YES";
    public final static String SimMarkNoValue = "NO";
    public final static String LegDelimiter = " vs ";
    public final static String DataDelimiter = "/";
    public final static String CalendarDelimiter = "-";
    public final static String NegativeSign = "-";
    public final static String XCross = "x";
    public final static String LiveCross = "LIVE";
    public final static String WhiteSpace = " ";
    public final static String RatioDelimiter = "x";

    /**
     * The test is case-sensitive: only a mark token whose first character is a lowercase 'y'
     * returns true.
     */
    public static boolean isBidAskEmbedded(String messageWithSimLabel) {
        String simLabel = parseSimMarkString(messageWithSimLabel);
        if (DataGlobal.isEmptyNullString(simLabel)) {
            return false;
        }
        return simLabel.charAt(0) == 'y';
    }

    /*
     * return last whitespace-delimited token of the message, i.e. the SIM mark string.
     */
    private static String parseSimMarkString(String messageWithSimLabel) {
        // The substring starts at the last space itself, so trim drops it; for "buy 5 Q#1#NO&..."
        // this yields "Q#1#NO&...".
        return messageWithSimLabel.substring(messageWithSimLabel.lastIndexOf(WhiteSpace)).trim();
    }

    /**
     * Identify incoming SIM instant message.
     *
     * @param messageWithSimLabel which may or may not include a SIM trigger
     * message code.
     * @return true if the message is an IM SIM message.
     */
    public static boolean isStructuredInstantMessage(String messageWithSimLabel) {
        if (DataGlobal.isEmptyNullString(messageWithSimLabel)) {
            return false;
        }

        // The ending must match the mark exactly, case included, with nothing after it.
        return messageWithSimLabel.endsWith(PbcSimGuiParser.BaseSimMark);
    }

    /**
     * Utility method to extract just the SIM quote code. Return null if it's
     * not a SIM message (including null, or empty).
     *
     * @param messagePossiblyIncludesLeadingCode which may or may not include a
     * leading code.
     * @return SIM quote code if there is one = o/w return null.
     */
    public static PointBoxQuoteCode parsePointBoxQuoteCodeFromMessageText(String messagePossiblyIncludesLeadingCode) {
        if (!isStructuredInstantMessage(messagePossiblyIncludesLeadingCode)) {
            return null;
        }
        // The leading code is the text before the first space, looked up by enum value; compare
        // the method below, which looks up by enum name.
        return PointBoxQuoteCode.convertEnumValueToType(
                messagePossiblyIncludesLeadingCode.substring(0,
                        messagePossiblyIncludesLeadingCode.indexOf(WhiteSpace)));
    }

    /**
     * @param quoteMessage text created from an incoming instant message
     * @return SIM quote code if there is one = o/w return null
     */
    public static PointBoxQuoteCode parseStructuredInstantMessageCode(IPbsysInstantMessage quoteMessage) {
        if (quoteMessage == null) {
            return null;
        }

        String msg = quoteMessage.getMessageContent();
        if (!isStructuredInstantMessage(msg)) {
            return null;
        }
        String simMarkString = parseSimMarkString(msg);
        // The code here is the mark token's prefix before the first "#", looked up by enum name
        // rather than value.
        return PointBoxQuoteCode.convertEnumNameToType(
                simMarkString.substring(0,
                        simMarkString.indexOf(SimMarkValueDelimiter)));
    }

    public static IStructuredOptionQuote parseStructuredInstantMessageToConstructStructuredQuote(IPbsysInstantMessage quoteMessage, PbcPricingModel aPbcPricingModel) {
        try {
            if (aPbcPricingModel == null) {
                return null;
            }
            if (quoteMessage == null) {
                return null;
            }

            String qmsg = quoteMessage.getMessageContent();
            if (!isStructuredInstantMessage(quoteMessage.getMessageContent())) {
                return null;
            }

            String simMarkString = parseSimMarkString(qmsg);
            // Removing "&" plus the mark keeps the mark from being split off as an extra leg part;
            // "Q#1#2&L1&L2&" followed by the mark becomes "Q#1#2&L1&L2".
            simMarkString = simMarkString.replace(SimMarkPartDelimiter + BaseSimMark, "").trim();
            String simPartArray[] = simMarkString.split(SimMarkPartDelimiter);
            // At least a quote part and one leg part are required.
            if (simPartArray == null || simPartArray.length < 2) {
                return null;
            }

            IStructuredOptionQuote quote = null;
            try {
                quote = PbconsoleQuoteFactory.createStructuredOptionQuoteInstance(aPbcPricingModel);
            } catch (Exception ex) {
                // A factory failure is logged and then falls through to the null check below, so
                // the caller gets null.
                Logger.getLogger(PbcSimGuiParser.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (quote == null) {
                return null;
            }

            quote.setPbsysInstantMessage(quoteMessage);
            parseQuoteDataFields(aPbcPricingModel, quote, simPartArray[0]);
            // Only parts 1 and 2 are parsed, into legs 0 and 1; any further parts are ignored.
            for (int i = 1; i < simPartArray.length; i++) {
                if (i < 3) {
                    parseLegDataFields(quote, i - 1, simPartArray[i]);
                }
            }
            // These flags are reached only if every parse above succeeded, because a parse
            // exception jumps to the outer catch and returns null.
            quote.setSufficientPricingData(true);
            quote.setStructuredMessageQuote(true);
            // The visible message text keeps everything except the mark token.
            quote.getInstantMessage().setMessageContent(trimOffSimLabel(qmsg));
            return quote;
        } catch (Exception ex) {
            Logger.getLogger(PbcSimGuiParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    private static void parseQuoteDataFields(PbcPricingModel aPbcPricingModel, IPbsysOptionQuote quote, String dataPart) throws Exception {
        // Exactly three "#" fields are required; the first is not read here, the second is the bid
        // and the third the ask.
        String dataArray[] = dataPart.split(SimMarkValueDelimiter);
        if (dataArray == null || dataArray.length != 3) {
            throw new Exception("tech error: cannot parse a SIM quote message");
        }
        // This must run before the legs are parsed, because createPointBoxOption reads the code
        // from this pricing model.
        quote.setPbcPricingModel(aPbcPricingModel);
        // bid/ask status: 1 = bid present, 2 = ask present, 3 = both
        int bidAskStatus = 0;
        // NO is matched case-insensitively and stored as an empty price rather than null.
        if (SimMarkNoValue.equalsIgnoreCase(dataArray[1])) {
            quote.setOptionBidPricePrivateIncoming("");
        } else {
            quote.setOptionBidPricePrivateIncoming(dataArray[1]);
            bidAskStatus = 1;
        }

        if (SimMarkNoValue.equalsIgnoreCase(dataArray[2])) {
            quote.setOptionAskPricePrivateIncoming("");
        } else {
            quote.setOptionAskPricePrivateIncoming(dataArray[2]);
            bidAskStatus += 2;
        }
        // Example: "Q#1.5#NO" stores bid 1.5, an empty ask and status 1; "Q#NO#NO" gives status 0.
        quote.setBidAskStatus(bidAskStatus);
    }

    private static void parseLegDataFields(IPbsysOptionQuote quote, int legIndex, String dataPart) throws Exception {
        // The quote must already hold a leg at this index; the caller passes only 0 or 1.
        IPbsysQuoteLeg leg = quote.getOptionStrategyLegs().get(legIndex);
        String dataArray[] = dataPart.split(SimMarkValueDelimiter);
        // Six fixed fields plus one to five strike/term/ratio triples give 9 to 21 fields; a count
        // between these that is not six plus a multiple of three leaves trailing fields unused.
        if (dataArray == null || dataArray.length < 9 || dataArray.length > 21) {
            throw new Exception("tech error: cannot parse a SIM quote message");
        }
        // Fields 0 and 1 are epoch milliseconds, and each date gets its own calendar so start and
        // end never share one object.
        GregorianCalendar aDate = new GregorianCalendar();
        aDate.setTimeInMillis(DataGlobal.convertToLong(dataArray[0]));
        leg.setOptionContractStartDate(aDate);
        aDate = new GregorianCalendar();
        aDate.setTimeInMillis(DataGlobal.convertToLong(dataArray[1]));
        leg.setOptionContractEndDate(aDate);
        leg.setOptionStrategy(dataArray[2]);
        leg.setOptionCross(DataGlobal.convertToDouble(dataArray[3]));
        // Any value other than YES, in any case, marks the cross as not embedded.
        if (SimMarkYesValue.equalsIgnoreCase(dataArray[4])) {
            leg.setupCrossEmbeddedStatus(PbsysQuoteLegCrossStatus.Yes);
        } else {
            leg.setupCrossEmbeddedStatus(PbsysQuoteLegCrossStatus.No);
        }
        // Field 5 is the leg's mean; leg 0 sets F01 and every other leg sets F02.
        if (legIndex == 0) {
            quote.setMeanF01(DataGlobal.convertToDouble(dataArray[5]));
        } else {
            quote.setMeanF02(DataGlobal.convertToDouble(dataArray[5]));
        }

        // Clearing first keeps a repeated parse from appending options to those already on the
        // leg.
        leg.clearPointBoxOptionList();
        // remaining fields come in triples: strike, call/put term, ratio
        int optionIndex = 0;
        int fieldCounter = 0;
        String optionFieldArray[] = new String[3];
        // Fields from index 6 are grouped in threes; 12 fields give two options, while 13 give two
        // options and drop the last field.
        for (int i = 6; i < dataArray.length; i++) {
            optionFieldArray[fieldCounter] = dataArray[i];
            if (++fieldCounter == 3) {
                leg.setOptionStrikes(optionIndex, DataGlobal.convertToDouble(optionFieldArray[0]));
                leg.setOptionRatios(optionIndex, DataGlobal.convertToDouble(optionFieldArray[2]));
                leg.addPointBoxOption(createPointBoxOption(quote, legIndex, optionFieldArray));
                fieldCounter = 0;
                optionIndex++;
                // A fresh array keeps the next triple from overwriting the one just handed to
                // createPointBoxOption.
                optionFieldArray = new String[3];
            }
        }
    }

    public static PointBoxOption createPointBoxOption(IPbsysOptionQuote quote, int legIndex, String optionFieldArray[]) {
        double strikePrice = DataGlobal.convertToDouble(optionFieldArray[0]);
        double ratio = DataGlobal.convertToDouble(optionFieldArray[2]);

        PointBoxOptionPosition optionPosition = null;
        // A negative ratio marks a short position; zero or positive is long, so a ratio of -2
        // gives Short and 0 gives Long.
        if (ratio < 0) {
            optionPosition = PointBoxOptionPosition.Short;
        } else {
            optionPosition = PointBoxOptionPosition.Long;
        }

        // The middle field of the triple is the call/put term, looked up by enum value.
        PointBoxQuoteStrategyTerm cpValue = PointBoxQuoteStrategyTerm.convertEnumValueToType(optionFieldArray[1]);

        // The leg index is stored on the option so it can be tied back to its leg.
        PointBoxOption aPointBoxOption = new PointBoxOption(quote.getPbcPricingModel().getSqCode(), optionPosition, cpValue, null, strikePrice, legIndex);
        aPointBoxOption.setRatio(ratio);
        return aPointBoxOption;
    }

    /**
     * Utility method to trim just the SIM quote label trigger.
     *
     * @param messageWithSimLabel which may or may not include a trigger.
     * @return message without the SIM quote label trigger. Return what is sent
     * in if it is null or empty.
     */
    private static String trimOffSimLabel(String messageWithSimLabel) {
        if (DataGlobal.isEmptyNullString(messageWithSimLabel)) {
            return messageWithSimLabel;
        }
        // String.replace removes every occurrence of the mark token, not only the trailing one,
        // before trimming.
        return messageWithSimLabel.replace(parseSimMarkString(messageWithSimLabel), "").trim();
    }

}
