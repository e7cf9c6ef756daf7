package com.ralrero.parser.dummy;

import com.ralrero.data.PointBoxQuoteGroup;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.runtime.IPointBoxParserSettings;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Picks the preprocessor and detector by quote group: crude uses the oil ones, every other group
 * uses the natural gas ones.
 */
class QuoteDummyParser implements IQuoteDummyParser {

	private static final Logger logger = Logger.getLogger(QuoteDummyParser.class
			.getName());
	private final IPointBoxParserRuntime runtime;
	private IUniversalPreprocessor preprocessorForOthers;
	private IUniversalPreprocessor preprocessorForOil;
	private IMarketDetector detectorForOthers;
	private IMarketDetector detectorForOil;
	private IMarketExtractor extractor;
	private IPointBoxParserSettings parserSettings;

	QuoteDummyParser(IPointBoxParserRuntime runtime) {
		this.runtime = runtime;
		this.parserSettings = this.runtime.getPointBoxParserSettings();
		preprocessorForOthers = new NaturalGasPreprocessor(runtime);
		preprocessorForOil = new CrudeOilPreprocessor(runtime);
		detectorForOthers = new NaturalGasMarketDetector(runtime);
		detectorForOil = new CrudeOilMarketDetector(runtime);
		extractor = new OriginalMarketExtractor(runtime);
	}

	private IUniversalPreprocessor getUniversalPreprocessor(
			PointBoxQuoteGroup aPointBoxQuoteGroup) {
		switch (aPointBoxQuoteGroup) {
		case CRUDE:
			return preprocessorForOil;
		default:
			return preprocessorForOthers;
		}
	}

	private IMarketDetector getMarketDetector(PointBoxQuoteGroup aPointBoxQuoteGroup) {
		switch (aPointBoxQuoteGroup) {
		case CRUDE:
			return detectorForOil;
		default:
			return detectorForOthers;
		}
	}

	@Override
	public void parseQuote(IPbsysOptionQuote aQuote) {
			boolean result = false;
			// reset quote
			aQuote.resetForStrategyDetection();

			// retrieve the group from the quote to pick the preprocessor and
			// detector to use
			PointBoxQuoteGroup aPointBoxQuoteGroup = PointBoxQuoteGroup
					.convertEnumValueToType(aQuote.getPbcPricingModel().getSqGroup());
			
			// 1. detect strategy below
			// general preprocessor will remove some character before detector
			// works
			try {
				getUniversalPreprocessor(aPointBoxQuoteGroup).filter(aQuote);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}

			// Reset the temporary message in quote object if
			// temporaryProcessedQuote is empty
			if (aQuote.getTempProcessedQuote().isEmpty()) {
				aQuote.setTempProcessedQuote(aQuote.getOriginalInstantMessage());
			}

			// First pass is non-demanding; on failure the quote is reset and filtered again before
			// the rescue checks.
			if (!getMarketDetector(aPointBoxQuoteGroup).detectOptionStrategy(aQuote, false)) {

				// reset
				aQuote.resetForStrategyDetection();
				// filter one more time

				try {
					getUniversalPreprocessor(aPointBoxQuoteGroup).filter(aQuote);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}

				// Reset the temporary message in quote object if
				// temporaryProcessedQuote is empty
				if (aQuote.getTempProcessedQuote().isEmpty()) {
					aQuote.setTempProcessedQuote(aQuote.getOriginalInstantMessage());
				}
				
				// entrance for rescue: no strategy and no pricing data, but the
				// message looks like a price update
				if ((aQuote.getOptionStrategyToken().equalsIgnoreCase("none") || aQuote
						.getOptionStrategyToken().isEmpty())
						&& !aQuote.isSufficientPricingData() && (aQuote
						.getOptionStrategyLegs().get(0).getOptionContractStartDate() == null)) {

					if (demandCheckPriceUpdateSub(aQuote)) {
						result = true;
					}
				}
			}

			// Quotes recognised as price updates skip extraction.
			if (!result) {
				// 2. extraction
				extractor.extractOptionElements(aQuote);
			}
	}

	/**
	 * Returns the earlier quote that the detector matched this one to, or null; extraction runs in
	 * every case. preQuotes is the conversation with this quote in it: only the quotes before it are
	 * searched, so a list without it finds nothing.
	 */
	@Override
	public IPbsysOptionQuote parseMarketQuoteByHistoricalQuotes(
			IPbsysOptionQuote aQuoteForHelp, ArrayList<IPbsysOptionQuote> preQuotes) {
		
		IPbsysOptionQuote modifedPreQuote = null;
		
		if ((aQuoteForHelp.getOptionStrategyToken().equalsIgnoreCase("none") 
				|| aQuoteForHelp.getOptionStrategyToken().isEmpty()) 
				&& !aQuoteForHelp.isSufficientPricingData() 
				&& (aQuoteForHelp.getOptionStrategyLegs().get(0).getOptionContractStartDate() == null)
				&& preQuotes != null) {

			if (demandCheckPriceUpdateSub(aQuoteForHelp)) {
				PointBoxQuoteGroup aPointBoxQuoteGroup = PointBoxQuoteGroup
						.convertEnumValueToType(aQuoteForHelp.getPbcPricingModel().getSqGroup());
				modifedPreQuote = getMarketDetector(aPointBoxQuoteGroup).checkPriceUpdateSub(aQuoteForHelp,
						preQuotes);
			}
		}

		extractor.extractOptionElements(aQuoteForHelp);
		
		return modifedPreQuote;
	}

	/**
	 * True when the message looks like a trade or price update: trade/hit words with a number,
	 * patterns g23, g24 and g27, or a pair of numbers around "/".
	 */
	private boolean demandCheckPriceUpdateSub(IPbsysOptionQuote aQuote) {

		// in case the current possible Quote is not in the database, check
		// whether the current
		// market have similar terminology for checking if it is a real timing
		// sensitive message
		boolean findPattern;

		String regex23 = parserSettings.getRegex("g23");
		String regex24 = parserSettings.getRegex("g24");
		String regex27 = parserSettings.getRegex("g27");

		// For example "trades 2.5" or "hit .75".
		String regex = "((trades)|(trading)|(trade)|(trds)|(trad)|(hit)|(hits)|(hitting))( )*([0-9])*([\\.])?([0-9])+";
		String msg = aQuote.getPreProcessedQuoteMessage();

		findPattern = RegexGlobal.findMatch(msg, regex);

		if (!findPattern) {
			findPattern = RegexGlobal.findMatch(msg, regex23);
		}
		if (!findPattern) {
			findPattern = RegexGlobal.findMatch(msg, regex24);
		}
		if (!findPattern) {
			findPattern = RegexGlobal.findMatch(msg, regex27);
		}
		if(!findPattern){
			findPattern = RegexGlobal.findPairOfNumbers(msg, "/");
		}
		return findPattern;
	}

	

}
