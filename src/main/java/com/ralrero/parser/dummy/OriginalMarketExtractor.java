/*
 * Runs after detection: it sorts the strike ratios, rewrites an f-year-z-year span as "cal" plus a
 * year, and maps the first leg's product through the location synonym table.
 */
package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;

import java.util.HashMap;

class OriginalMarketExtractor extends MarketExtractor {

	OriginalMarketExtractor(IPointBoxParserRuntime runtime) {
		super(runtime);
	}

	@Override
	public void extractOptionElements(final IPbsysOptionQuote targetQuote) {
		targetQuote.sortStrikeRatios();

		// rewrite "f<yy>z<yy>" as "cal <yy>"
		String message = targetQuote.getPreProcessedQuoteMessage();
		String fz = RegexGlobal.retrieveFirstMatch(message, "(f)(\\d+)(z)(\\d+)");
		String yrstr = "";
		String newStr = "";
		if(fz.length()>0)
		{
			// Only the first digit run is kept, so "f24z24" becomes "cal 24".
			yrstr = RegexGlobal.retrieveFirstMatch(fz, "\\d+");
			newStr = "cal "+yrstr;
			// The rewrite starts from the original message and replaces only the first match.
			targetQuote.setPreProcessedQuoteMessage(message.replaceFirst("(f)(\\d+)(z)(\\d+)",newStr));
		}
		
		HashMap<String, String> locationMaps = parserSettings
				.getLocationSynonyms();

		// map the product of the first leg to its location synonym
		IPbsysQuoteLeg leg1 = targetQuote.getOptionStrategyLegs().get(0);
		// The first leg is read without a check, so the quote must hold at least one leg.
		if (locationMaps.containsKey(leg1.getOptionProduct())) {
			leg1.setOptionProduct(locationMaps.get(leg1
					.getOptionProduct()));
		}
	}
}
