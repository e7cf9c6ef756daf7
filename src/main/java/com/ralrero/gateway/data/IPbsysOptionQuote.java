package com.ralrero.gateway.data;

import com.ralrero.gateway.user.IPointBoxConsoleUser;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * An option quote read from an instant message: two legs, bid/ask and the tokens the parsers
 * found. The quote's original message is the content of its instant message.
 */
public interface IPbsysOptionQuote {

	/**
	 * Quotes are told apart by this id, not by their content.
	 */
	long getQuoteId();

	/**
	 * True when both are the same quote.
	 */
	boolean equalTo(IPbsysOptionQuote quote);

	IPbsysInstantMessage getInstantMessage();

	/**
	 * Also makes the message's content the quote's original message.
	 */
	void setPbsysInstantMessage(IPbsysInstantMessage instantMessage);

	String getOriginalInstantMessage();

	/**
	 * Writes the text into the instant message, so every holder of that message sees the change.
	 */
	void setOriginalInstantMessage(String message);

	/**
	 * Keeps the current original message so that rollbackOrginalInstantMessage can restore it.
	 */
	void backupOrginalInstantMessage();

	/**
	 * Without an earlier backup, this sets the message content to null.
	 */
	void rollbackOrginalInstantMessage();

	GregorianCalendar getOriginalInstantMessageTimestamp();

	void setOriginalInstantMessageTimestamp(GregorianCalendar timestamp);

	/**
	 * The user who sent the quote's instant message.
	 */
	IPointBoxConsoleUser getRemoteBroker();

	PbcPricingModel getPbcPricingModel();

	void setPbcPricingModel(PbcPricingModel pbcPricingModel);

	String getPointBoxAccountID();

	void setPointBoxAccountID(String pointBoxAccountID);

	/**
	 * The list returned is the quote's own; a reset does not clear it.
	 */
	ArrayList<IPbsysOptionQuote> getAllPreviousPbsysOptionQuotes();

	/**
	 * The list returned is the quote's own. After a reset it holds two empty legs.
	 */
	ArrayList<IPbsysQuoteLeg> getOptionStrategyLegs();

	void setOptionStrategyLegs(ArrayList<IPbsysQuoteLeg> legs);

	String getPreProcessedQuoteMessage();

	void setPreProcessedQuoteMessage(String message);

	String getTempProcessedQuote();

	void setTempProcessedQuote(String message);

	/**
	 * 1 = bid only, 2 = ask only, 3 = both, 0 = none.
	 */
	int getBidAskStatus();

	void setBidAskStatus(int bidAskStatus);

	String getOptionBidPricePrivateIncoming();

	void setOptionBidPricePrivateIncoming(String bid);

	String getOptionAskPricePrivateIncoming();

	void setOptionAskPricePrivateIncoming(String ask);

	/**
	 * Converted from the incoming bid text on each call.
	 */
	double getBid();

	double getAsk();

	double getTradePrice();

	void setTradePrice(double tradePrice);

	/**
	 * Only the setters are declared here. IStructuredOptionQuote declares the getters.
	 */
	void setMeanF01(double mean);

	void setMeanF02(double mean);

	String getBuySellOtherToken();

	void setBuySellOtherToken(String token);

	String getOptionStrategyToken();

	void setOptionStrategyToken(String token);

	String getOptionContractOutrightToken();

	void setOptionContractOutrightToken(String token);

	String getOptionContractStripToken();

	void setOptionContractStripToken(String token);

	String getOptionStrikeSpreadToken();

	void setOptionStrikeSpreadToken(String token);

	String getOptionStrikeOutrightToken();

	void setOptionStrikeOutrightToken(String token);

	String getOptionStrikeRatioToken();

	void setOptionStrikeRatioToken(String token);

	String getOptionCrossToken();

	void setOptionCrossToken(String token);

	String getOptionBidAskSpreadToken();

	void setOptionBidAskSpreadToken(String token);

	String getOptionLastTradePriceToken();

	void setOptionLastTradePriceToken(String token);

	String getParsedBidToken();

	String getParsedAskToken();

	/**
	 * Empties the structure, contract, strike, cross, bid/ask and last-trade tokens.
	 */
	void clearTokens();

	boolean isSufficientPricingData();

	void setSufficientPricingData(boolean sufficient);

	boolean isThreeWays();

	void setThreeWays(boolean threeWays);

	boolean isFourWays();

	void setFourWays(boolean fourWays);

	boolean isRoll();

	void setRoll(boolean roll);

	void setPricablePowerUser(boolean pricablePowerUser);

	void setStateUpdated(boolean stateUpdated);

	void setStorageUpdateRequired(boolean storageUpdateRequired);

	/**
	 * Clears what a parse wrote (legs, tokens, bid/ask, flags); keeps the message and the
	 * pricing model.
	 */
	void resetForStrategyDetection();

	/**
	 * Orders each leg's non-zero strikes ascending, their ratios moving with them.
	 */
	void sortStrikeRatios();

	/**
	 * Fills every slot of each leg with 0.0, which marks the slot as empty. A leg with no
	 * structure and no start date then counts as empty.
	 */
	void zeroOutStrikesInLegs();

	/**
	 * Fills every ratio slot of each leg with 0.0. The strikes are kept.
	 */
	void zeroOutRatiosInLegs();
}
