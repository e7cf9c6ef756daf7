/*
 * Keeps the state of one option quote while parsers fill it in: the instant message it came from,
 * its pricing model, a list of two legs, the text tokens the parsers found, bid and ask strings
 * and status flags. The constructor and resetForStrategyDetection put the parse state back to its
 * empty form, so a quote can be parsed again without losing its message, model, account or earlier
 * quotes. The original message text is not held here but read from and written into the instant
 * message object. The strike helpers change the legs' arrays in place.
 */
package com.ralrero.gateway.data;

import com.ralrero.gateway.user.IPointBoxConsoleUser;
import com.ralrero.global.DataGlobal;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicLong;

class PbsysOptionQuote implements IPbsysOptionQuote {

	/**
	 * Shared by all quotes in the JVM; incrementAndGet makes the first id 1 and keeps ids distinct
	 * across threads.
	 */
	private static final AtomicLong quoteIdCounter = new AtomicLong();

	/**
	 * Set once per instance, before the constructor body runs; equalTo compares only this, so two
	 * quotes with identical content but different ids are not equal.
	 */
	private final long quoteId = quoteIdCounter.incrementAndGet();
	private IPbsysInstantMessage instantMessage;
	/**
	 * Text saved by backupOrginalInstantMessage; null until that is first called.
	 */
	private String backupMessage;
	private GregorianCalendar originalInstantMessageTimestamp;
	private PbcPricingModel pbcPricingModel;
	private String pointBoxAccountID;
	/**
	 * Handed out directly by getAllPreviousPbsysOptionQuotes, so callers fill it; neither reset
	 * nor clearTokens touches it.
	 */
	private final ArrayList<IPbsysOptionQuote> previousQuotes = new ArrayList<IPbsysOptionQuote>();
	private ArrayList<IPbsysQuoteLeg> optionStrategyLegs;
	private String preProcessedQuoteMessage;
	private String tempProcessedQuote;
	private int bidAskStatus;
	private String optionBidPricePrivateIncoming;
	private String optionAskPricePrivateIncoming;
	private double tradePrice;
	private double meanF01;
	private double meanF02;
	/**
	 * Starts as the empty string and changes only through its setter; clearTokens and
	 * resetForStrategyDetection leave it as it is.
	 */
	private String buySellOtherToken = "";
	private String optionStrategyToken;
	private String optionContractOutrightToken;
	private String optionContractStripToken;
	private String optionStrikeSpreadToken;
	private String optionStrikeOutrightToken;
	private String optionStrikeRatioToken;
	private String optionCrossToken;
	private String optionBidAskSpreadToken;
	private String optionLastTradePriceToken;
	private boolean sufficientPricingData;
	private boolean threeWays;
	private boolean fourWays;
	private boolean roll;
	private boolean pricablePowerUser;
	private boolean stateUpdated;
	private boolean storageUpdateRequired;

	PbsysOptionQuote(PbcPricingModel pbcPricingModel) {
		this.pbcPricingModel = pbcPricingModel;
		// Runs after the field initializers, so the id and buy/sell token already hold their
		// values; it gives the new quote its two empty legs and blank tokens and strings.
		resetForStrategyDetection();
	}

	@Override
	public void resetForStrategyDetection() {
		// A new list, not a cleared one: anyone still holding the old list from
		// getOptionStrategyLegs keeps the old legs, which are no longer this quote's.
		optionStrategyLegs = new ArrayList<IPbsysQuoteLeg>();
		optionStrategyLegs.add(new PbsysQuoteLeg());
		optionStrategyLegs.add(new PbsysQuoteLeg());
		preProcessedQuoteMessage = "";
		tempProcessedQuote = "";
		// 0 is the none state of the bid/ask status.
		bidAskStatus = 0;
		optionBidPricePrivateIncoming = "";
		optionAskPricePrivateIncoming = "";
		tradePrice = 0.0;
		clearTokens();
		sufficientPricingData = false;
		threeWays = false;
		fourWays = false;
		roll = false;
		// The message, model, account, timestamp, earlier quotes, buy/sell token, means and the
		// stateUpdated and storageUpdateRequired flags are not reset.
		pricablePowerUser = false;
	}

	@Override
	public void clearTokens() {
		optionStrategyToken = "";
		optionContractOutrightToken = "";
		optionContractStripToken = "";
		optionStrikeSpreadToken = "";
		optionStrikeOutrightToken = "";
		optionStrikeRatioToken = "";
		optionCrossToken = "";
		optionBidAskSpreadToken = "";
		optionLastTradePriceToken = "";
	}

	@Override
	public void sortStrikeRatios() {
		for (IPbsysQuoteLeg leg : optionStrategyLegs) {
			double[] strikes = leg.getOptionStrikes();
			double[] ratios = leg.getOptionRatios();
			// Sorts slot indexes rather than values, so each ratio follows its strike. Example:
			// strikes {3.5, 0, 2.75, 0, 0} with ratios {1, 0, 2, 0, 0} give order {2, 0, 1, 3, 4},
			// and the leg ends with strikes {2.75, 3.5, 0, 0, 0} and ratios {2, 1, 0, 0, 0};
			// Arrays.sort on objects is stable, so empty slots keep their order.
			Integer[] order = new Integer[strikes.length];
			for (int i = 0; i < order.length; i++) {
				order[i] = i;
			}
			// Zero strikes are empty slots: they go behind the others.
			Arrays.sort(order, (a, b) -> (strikes[a] == 0.0) != (strikes[b] == 0.0) ? (strikes[a] == 0.0 ? 1 : -1)
					: Double.compare(strikes[a], strikes[b]));
			// The copies are needed because the getters can return the leg's own storage, as
			// PbsysQuoteLeg's do: writing slot i back would otherwise overwrite a value a later
			// slot still has to read.
			double[] sortedStrikes = strikes.clone();
			double[] sortedRatios = ratios.clone();
			for (int i = 0; i < order.length; i++) {
				leg.setOptionStrikes(i, sortedStrikes[order[i]]);
				leg.setOptionRatios(i, sortedRatios[order[i]]);
			}
		}
	}

	@Override
	public void zeroOutStrikesInLegs() {
		for (IPbsysQuoteLeg leg : optionStrategyLegs) {
			// Zeroes in place through the array the getter returns; this reaches the leg only when
			// that array is the leg's own, as PbsysQuoteLeg's is.
			Arrays.fill(leg.getOptionStrikes(), 0.0);
		}
	}

	@Override
	public void zeroOutRatiosInLegs() {
		for (IPbsysQuoteLeg leg : optionStrategyLegs) {
			Arrays.fill(leg.getOptionRatios(), 0.0);
		}
	}

	@Override
	public long getQuoteId() {
		return quoteId;
	}

	@Override
	public boolean equalTo(IPbsysOptionQuote quote) {
		// A null argument gives false rather than an exception.
		return quote != null && quote.getQuoteId() == quoteId;
	}

	@Override
	public IPbsysInstantMessage getInstantMessage() {
		return instantMessage;
	}

	@Override
	public void setPbsysInstantMessage(IPbsysInstantMessage instantMessage) {
		// Stores the caller's object itself, so later writes through setOriginalInstantMessage
		// change that same message's content.
		this.instantMessage = instantMessage;
	}

	@Override
	public String getOriginalInstantMessage() {
		// Null when no message has been set yet.
		return instantMessage == null ? null : instantMessage.getMessageContent();
	}

	@Override
	public void setOriginalInstantMessage(String message) {
		// Without a message there is nowhere to keep the text, so one is made with no server type.
		if (instantMessage == null) {
			instantMessage = new PbsysInstantMessage(null);
		}
		instantMessage.setMessageContent(message);
	}

	@Override
	public void backupOrginalInstantMessage() {
		backupMessage = getOriginalInstantMessage();
	}

	@Override
	public void rollbackOrginalInstantMessage() {
		// Writes back whatever the last backup held, including null when no backup was taken.
		setOriginalInstantMessage(backupMessage);
	}

	@Override
	public GregorianCalendar getOriginalInstantMessageTimestamp() {
		return originalInstantMessageTimestamp;
	}

	@Override
	public void setOriginalInstantMessageTimestamp(GregorianCalendar timestamp) {
		this.originalInstantMessageTimestamp = timestamp;
	}

	@Override
	public IPointBoxConsoleUser getRemoteBroker() {
		// The broker is the message's sender; null when there is no message.
		return instantMessage == null ? null : instantMessage.getFromUser();
	}

	@Override
	public PbcPricingModel getPbcPricingModel() {
		return pbcPricingModel;
	}

	@Override
	public void setPbcPricingModel(PbcPricingModel pbcPricingModel) {
		this.pbcPricingModel = pbcPricingModel;
	}

	@Override
	public String getPointBoxAccountID() {
		return pointBoxAccountID;
	}

	@Override
	public void setPointBoxAccountID(String pointBoxAccountID) {
		this.pointBoxAccountID = pointBoxAccountID;
	}

	@Override
	public ArrayList<IPbsysOptionQuote> getAllPreviousPbsysOptionQuotes() {
		return previousQuotes;
	}

	@Override
	public ArrayList<IPbsysQuoteLeg> getOptionStrategyLegs() {
		return optionStrategyLegs;
	}

	@Override
	public void setOptionStrategyLegs(ArrayList<IPbsysQuoteLeg> legs) {
		// Stored as given; the next resetForStrategyDetection replaces it with a new two-leg list.
		this.optionStrategyLegs = legs;
	}

	@Override
	public String getPreProcessedQuoteMessage() {
		return preProcessedQuoteMessage;
	}

	@Override
	public void setPreProcessedQuoteMessage(String message) {
		this.preProcessedQuoteMessage = message;
	}

	@Override
	public String getTempProcessedQuote() {
		return tempProcessedQuote;
	}

	@Override
	public void setTempProcessedQuote(String message) {
		this.tempProcessedQuote = message;
	}

	@Override
	public int getBidAskStatus() {
		return bidAskStatus;
	}

	@Override
	public void setBidAskStatus(int bidAskStatus) {
		this.bidAskStatus = bidAskStatus;
	}

	@Override
	public String getOptionBidPricePrivateIncoming() {
		return optionBidPricePrivateIncoming;
	}

	@Override
	public void setOptionBidPricePrivateIncoming(String bid) {
		this.optionBidPricePrivateIncoming = bid;
	}

	@Override
	public String getOptionAskPricePrivateIncoming() {
		return optionAskPricePrivateIncoming;
	}

	@Override
	public void setOptionAskPricePrivateIncoming(String ask) {
		this.optionAskPricePrivateIncoming = ask;
	}

	@Override
	public double getBid() {
		// Converts the bid string on each call; only the string is stored, so
		// setOptionBidPricePrivateIncoming is what changes getBid.
		return DataGlobal.convertToDouble(optionBidPricePrivateIncoming);
	}

	@Override
	public double getAsk() {
		return DataGlobal.convertToDouble(optionAskPricePrivateIncoming);
	}

	@Override
	public double getTradePrice() {
		return tradePrice;
	}

	@Override
	public void setTradePrice(double tradePrice) {
		this.tradePrice = tradePrice;
	}

	/**
	 * Not declared by IPbsysOptionQuote, which has only the setters for the means.
	 */
	public double getMeanF01() {
		return meanF01;
	}

	@Override
	public void setMeanF01(double mean) {
		this.meanF01 = mean;
	}

	public double getMeanF02() {
		return meanF02;
	}

	@Override
	public void setMeanF02(double mean) {
		this.meanF02 = mean;
	}

	@Override
	public String getBuySellOtherToken() {
		return buySellOtherToken;
	}

	@Override
	public void setBuySellOtherToken(String token) {
		this.buySellOtherToken = token;
	}

	@Override
	public String getOptionStrategyToken() {
		return optionStrategyToken;
	}

	@Override
	public void setOptionStrategyToken(String token) {
		this.optionStrategyToken = token;
	}

	@Override
	public String getOptionContractOutrightToken() {
		return optionContractOutrightToken;
	}

	@Override
	public void setOptionContractOutrightToken(String token) {
		this.optionContractOutrightToken = token;
	}

	@Override
	public String getOptionContractStripToken() {
		return optionContractStripToken;
	}

	@Override
	public void setOptionContractStripToken(String token) {
		this.optionContractStripToken = token;
	}

	@Override
	public String getOptionStrikeSpreadToken() {
		return optionStrikeSpreadToken;
	}

	@Override
	public void setOptionStrikeSpreadToken(String token) {
		this.optionStrikeSpreadToken = token;
	}

	@Override
	public String getOptionStrikeOutrightToken() {
		return optionStrikeOutrightToken;
	}

	@Override
	public void setOptionStrikeOutrightToken(String token) {
		this.optionStrikeOutrightToken = token;
	}

	@Override
	public String getOptionStrikeRatioToken() {
		return optionStrikeRatioToken;
	}

	@Override
	public void setOptionStrikeRatioToken(String token) {
		this.optionStrikeRatioToken = token;
	}

	@Override
	public String getOptionCrossToken() {
		return optionCrossToken;
	}

	@Override
	public void setOptionCrossToken(String token) {
		this.optionCrossToken = token;
	}

	@Override
	public String getOptionBidAskSpreadToken() {
		return optionBidAskSpreadToken;
	}

	@Override
	public void setOptionBidAskSpreadToken(String token) {
		this.optionBidAskSpreadToken = token;
	}

	@Override
	public String getOptionLastTradePriceToken() {
		return optionLastTradePriceToken;
	}

	@Override
	public void setOptionLastTradePriceToken(String token) {
		this.optionLastTradePriceToken = token;
	}

	/**
	 * No parser sets the parsed bid/ask tokens; readers fall back to the incoming prices.
	 */
	@Override
	public String getParsedBidToken() {
		return "";
	}

	@Override
	public String getParsedAskToken() {
		return "";
	}

	@Override
	public boolean isSufficientPricingData() {
		return sufficientPricingData;
	}

	@Override
	public void setSufficientPricingData(boolean sufficient) {
		this.sufficientPricingData = sufficient;
	}

	@Override
	public boolean isThreeWays() {
		return threeWays;
	}

	@Override
	public void setThreeWays(boolean threeWays) {
		this.threeWays = threeWays;
	}

	@Override
	public boolean isFourWays() {
		return fourWays;
	}

	@Override
	public void setFourWays(boolean fourWays) {
		this.fourWays = fourWays;
	}

	@Override
	public boolean isRoll() {
		return roll;
	}

	@Override
	public void setRoll(boolean roll) {
		this.roll = roll;
	}

	@Override
	public void setPricablePowerUser(boolean pricablePowerUser) {
		this.pricablePowerUser = pricablePowerUser;
	}

	@Override
	public void setStateUpdated(boolean stateUpdated) {
		this.stateUpdated = stateUpdated;
	}

	@Override
	public void setStorageUpdateRequired(boolean storageUpdateRequired) {
		this.storageUpdateRequired = storageUpdateRequired;
	}
}
