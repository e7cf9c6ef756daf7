/*
 * Normalizes a parsed option quote in place through modify, which runs its steps in a fixed order.
 * It resets the policy's bidAskModifier to -1, rolls leg contract years forward, makes strikes
 * non-negative, fills and reorders ratios, clears crosses when any leg is a straddle, decides
 * whether the quote can be priced, and sorts strike ratios. The year roll comes before ratio
 * ordering because that step looks up a swap price by the leg's start date. Settle dates and swap
 * prices come from the runtime's forward curve for the quote's pricing model, and keyword and
 * location rules come from parser settings fetched in the constructor.
 */
package com.ralrero.parser.processor;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.runtime.IPointBoxForwardCurve;
import com.ralrero.runtime.IPointBoxParserSettings;
import com.ralrero.storage.constant.GatewayServerType;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.logging.Logger;

public class QuotePreprocessor {
	private static final Logger logger = Logger.getLogger(QuotePreprocessor.class.getName());

	private final IPointBoxParserRuntime runtime;
	private IPointBoxParserSettings parserSettings;

	public QuotePreprocessor(IPointBoxParserRuntime runtime) {
		this.runtime = runtime;
		parserSettings = runtime.getPointBoxParserSettings();
	}

	private IPointBoxForwardCurve getForwardCurve(PbcPricingModel pricingModel) {
		return runtime.getPointBoxPricingSettings().getPointBoxForwardCurve(pricingModel);
	}

	public void modify(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		policy.bidAskModifier = -1;
		modifyPeriod(quote);
		modifyStrikesForLegs(quote);
		modifyRatiosForLegs(quote);
		modifyCrossForLegs(quote, policy);
		modifySufficientPricingStatus(quote);
		quote.sortStrikeRatios();
	}

	protected void modifyStrikesForLegs(IPbsysOptionQuote quote) {
		ArrayList<IPbsysQuoteLeg> legs = quote.getOptionStrategyLegs();
		for (int i = 0; i < legs.size(); i++) {
			modifyStrikesForLegsHelper(quote, legs.get(i));
		}
	}

	/**
	 * Only the start date goes through the year rule. The end date is then moved to follow it, and
	 * a leg missing either date is skipped.
	 */
	private void modifyPeriod(IPbsysOptionQuote quote) {
		for (int i = 0; i < quote.getOptionStrategyLegs().size(); i++) {
			GregorianCalendar start = quote.getOptionStrategyLegs().get(i).getOptionContractStartDate();
			GregorianCalendar end = quote.getOptionStrategyLegs().get(i).getOptionContractEndDate();
			if (end == null || start == null)
				continue;
			modifyPeriodHelper(start, quote.getPbcPricingModel());
			// The end date is moved forward one year at a time until it is not before the start.
			// For example, a start in November of year Y+1 and an end in March of Y+1 puts the end
			// in March of Y+2.
			while (end.before(start)) {
				end.set(Calendar.YEAR, end.get(Calendar.YEAR) + 1);
			}
		}
	}

	/**
	 * Only the YEAR field changes, and only for dates in the current year or earlier. Today is cut
	 * to midnight, and the date is compared by the first of its month. With today in June of year
	 * Y, a September date of Y-1 becomes September of Y+1, because its month start is already
	 * past. A September date of Y keeps Y unless its settle date has passed, and a null settle
	 * date leaves it as it is.
	 */
	private void modifyPeriodHelper(GregorianCalendar date, PbcPricingModel pricingModel) {
		GregorianCalendar today = new GregorianCalendar();
		today = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		int curYear = today.get(Calendar.YEAR);
		if (date != null && date.get(Calendar.YEAR) <= curYear) {
			GregorianCalendar contractDate = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					1, 0, 0, 0);
			if (contractDate.before(today)) {
				date.set(Calendar.YEAR, curYear + 1);
			} else {
				GregorianCalendar settleDay = getForwardCurve(pricingModel).getSettleDate(contractDate);
				if (settleDay != null) {
					if (settleDay.before(today)) {
						date.set(Calendar.YEAR, curYear + 1);
					} else {
						date.set(Calendar.YEAR, curYear);
					}
				}
			}

		}
	}

	/**
	 * A negative strike is replaced by its size and written back into the array from
	 * getOptionStrikes, so strike -3.5 becomes 3.5.
	 */
	private void modifyStrikesForLegsHelper(IPbsysOptionQuote quote, IPbsysQuoteLeg leg) {
		double[] strikes = leg.getOptionStrikes();
		for (int i = 0; i < strikes.length; i++) {
			double strike = strikes[i];
			if (strike < 0) {
				strike = -1.0 * strike;
			}
			strikes[i] = strike;
		}
	}

	protected void modifyRatiosForLegs(IPbsysOptionQuote quote) {
		ArrayList<IPbsysQuoteLeg> legs = quote.getOptionStrategyLegs();
		for (int i = 0; i < legs.size(); i++) {
			confirmRatiosForLegs(legs.get(i));
			modifyRatiosForLegsHelper(legs.get(i), quote.getPbcPricingModel());
		}
	}

	/**
	 * The loop runs over the strikes' length, so the ratios array must be at least that long. With
	 * strikes 3,0 and ratios 0,2, the ratios become 1,0.
	 */
	private void confirmRatiosForLegs(IPbsysQuoteLeg leg) {
		double[] strikes = leg.getOptionStrikes();
		double[] ratios = leg.getOptionRatios();
		for (int i = 0; i < strikes.length; i++) {
			if (strikes[i] == 0.0)
				ratios[i] = 0.0;
			else if (ratios[i] == 0.0)
				ratios[i] = 1.0;
		}
	}

	private void modifyRatiosForLegsHelper(IPbsysQuoteLeg leg, PbcPricingModel pricingModel) {
		double[] ratios = leg.getOptionRatios();
		double firstRatio = ratios.length > 0 ? ratios[0] : 0.0;
		double secondRatio = ratios.length > 1 ? ratios[1] : 0.0;
		int total = ratios.length;
		boolean isOneByMultiple;
		// Ratios 1,2 or 1,2,0 qualify, while 1,2,1 and 0,2 do not.
		if (total < 2)
			isOneByMultiple = false;
		else
			isOneByMultiple = firstRatio * secondRatio != 0.0 && (total < 3 || ratios[2] == 0.0);
		// Only the first two ratios are non-zero (a third belongs to a fly, whose order stays).
		// Without a cross, the swap price at the start date is used, looked up with a key like
		// "7/1/2015" (month counted from 1).
		if (isOneByMultiple) {
			double firstStrike = leg.getOptionStrikes()[0];
			double secondStrike = leg.getOptionStrikes()[1];
			double cross = leg.getOptionCross();
			GregorianCalendar startDate = leg.getOptionContractStartDate();
			if (cross == 0.0 && startDate != null) {
				cross = getForwardCurve(pricingModel)
						.getSwapPrice(Integer.toString(startDate.get(Calendar.MONTH) + 1) + "/"
								+ Integer.toString(startDate.get(Calendar.DAY_OF_MONTH)) + "/"
								+ Integer.toString(startDate.get(Calendar.YEAR)));
			}
			// Running both abs calls means a negative cross counts by its size. For example, with
			// cross 4, strikes 3 and 6 and ratios 1,2, firstDiff is 1 and secondDiff is 2, so the
			// ratios become 1,2.
			if (!(cross == 0.0 && startDate == null)) {
				// the larger ratio goes to the strike farther from the cross
				double firstDiff = Math.abs(Math.abs(cross) - firstStrike);
				double secondDiff = Math.abs(Math.abs(cross) - secondStrike);
				// If the swap lookup gives 0, the diffs are just the strikes. So with strikes 3
				// and 6 and ratios 2,1, the larger ratio goes to strike 6 and the ratios become
				// 1,2.
				if (firstDiff > secondDiff) {
					leg.setOptionRatios(0, Math.max(firstRatio, secondRatio));
					leg.setOptionRatios(1, Math.min(firstRatio, secondRatio));
				} else {
					leg.setOptionRatios(0, Math.min(firstRatio, secondRatio));
					leg.setOptionRatios(1, Math.max(firstRatio, secondRatio));
				}

			}
		}
	}

	/**
	 * The first straddle leg stops the loop. Legs before it have already gone through the helper,
	 * and afterwards every leg's cross is set to 0.
	 */
	protected void modifyCrossForLegs(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		boolean noCross = false;
		ArrayList<IPbsysQuoteLeg> legs = quote.getOptionStrategyLegs();
		for (int i = 0; i < legs.size(); i++) {
			if (legs.get(i).getOptionStrategy().equalsIgnoreCase("straddle")) {
				noCross = true;
				break;
			}
			modifyCrossForLegsHelper(quote, i, policy);
		}
		if (noCross) {
			for (int i = 0; i < legs.size(); i++) {
				legs.get(i).setOptionCross(0.0);
			}
		}

	}

	private void modifyCrossForLegsHelper(IPbsysOptionQuote quote, int legIndex, FinalizationPolicy policy) {
		IPbsysQuoteLeg leg = quote.getOptionStrategyLegs().get(legIndex);
		quote.getOriginalInstantMessage();
		double cross = leg.getOptionCross();
		if (quote.getRemoteBroker().getOrganization().equalsIgnoreCase("chicagonrgsfloor") && cross >= 1000) {
		} else if (cross >= 10000) {
		}
		leg.setOptionCross(cross);
	}

	/**
	 * The status starts as true, and the first check that fails sets it to false and returns. The
	 * location check reads the first leg, so the quote needs at least one leg once the earlier
	 * checks pass.
	 */
	private void modifySufficientPricingStatus(IPbsysOptionQuote quote) {
		quote.setSufficientPricingData(true);

		// Messages from this one YIM screen name are always marked as not priceable.
		if (quote.getInstantMessage().getFromUser().getIMServerType().equals(GatewayServerType.YIM_SERVER_TYPE)
				&& quote.getInstantMessage().getFromUser().getIMScreenName().equalsIgnoreCase("im_user_sample")) {
			quote.setSufficientPricingData(false);
			return;
		}

		if (quote.isSufficientPricingData()) {
			ArrayList<String> keywords = parserSettings.getKeywordsNotForPricing();
			String quoteMsg = quote.getOriginalInstantMessage();
			// Keywords match case-insensitively anywhere in the original message. A keyword "ref"
			// would also hit inside a longer word such as "prefer".
			for (int i = 0; i < keywords.size(); i++) {
				if (quoteMsg.toLowerCase().contains(keywords.get(i).toLowerCase())) {
					quote.setSufficientPricingData(false);
					return;
				}
			}
		}
		if (quote.isSufficientPricingData()) {
			HashMap<String, String> checkLocations = parserSettings.getCheckLocations();
			String location = quote.getOptionStrategyLegs().get(0).getOptionProduct();
			// A product counts only if its settings value is "yes" in any case. Missing products
			// and any other value leave the quote priceable.
			if (checkLocations.containsKey(location) && checkLocations.get(location).equalsIgnoreCase("yes")) {
				quote.setSufficientPricingData(false);
				return;
			}
		}
	}
}
