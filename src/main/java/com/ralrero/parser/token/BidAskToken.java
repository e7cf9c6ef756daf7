/*
 * Parses the bid/ask part at the head of a quote's pending text into bid and ask price strings and
 * a status code, then strips it from the text. A leading minus sign is removed for matching and
 * then applied to the bid only. Special-form values have their decimal point dropped before
 * storing. Bid-only and ask-only forms are extracted as numbers, and all other matches go through
 * the divider split in handleStandardBidAskFields.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

class BidAskToken extends AbstractQuoteToken {

	@Override
	protected void parseSemanticTokenHelper(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		String bidAskMsg;
		String targetMsg = quote.getTempProcessedQuote();

		boolean leadingNegativeSign = false;
		// strip a leading negative sign; it is applied to the bid price
		if (targetMsg.startsWith("-")) {
			targetMsg = targetMsg.substring(1);
			leadingNegativeSign = true;
		}

		// The first match of the whole alternation is not anchored, but the guard in
		// parseSemanticToken has already ensured the token starts the text once the sign is
		// removed.
		bidAskMsg = RegexGlobal.retrieveFirstMatch(targetMsg, getSyntaxToken());
		bidAskMsg = RegexGlobal.squeezeOutWhiteSpaces(bidAskMsg);

		// Only the first flat marker becomes "0.0", so that the numeric patterns below can match
		// it.
		if (RegexGlobal.findMatch(bidAskMsg, QuoteRegex.Flat.toString()) == true) {
			bidAskMsg = bidAskMsg.replaceFirst(QuoteRegex.Flat.toString(), "0.0");
		}

		if (RegexGlobal.findMatch(bidAskMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.Regular_BidAsk_Regex.toString()) == true
				|| RegexGlobal.findMatch(bidAskMsg,
						QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.SpecialBidAsk.toString()) == true) {
			handleStandardBidAskFields(quote, bidAskMsg, leadingNegativeSign);

			// put back the leading negative sign
			if (leadingNegativeSign) {
				// The sign goes back into the pending text before the token is stripped, whereas
				// the bid-only and ask-only branches leave it removed.
				targetMsg = "-" + targetMsg;
			}

		} else if (RegexGlobal.findMatch(bidAskMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.BidOnly_Regex.toString()) == true) {

			String bidField = RegexGlobal.retrieveFirstMatch(bidAskMsg, QuoteRegex.BidOnly_Regex.toString());
			// The bid is re-rendered as the text of the double from convertToDouble, with the sign
			// prefixed. Status 1 means bid only.
			quote.setOptionBidPricePrivateIncoming((leadingNegativeSign ? "-" : "") + String.valueOf(DataGlobal.convertToDouble(DataGlobal.retrieveFirstEmbeddedNumber(bidField))));
			quote.setBidAskStatus(1);

		} else if (RegexGlobal.findMatch(bidAskMsg,
				QuoteRegex.StartingPointOfLine.toString() + QuoteRegex.AskOnly_Regex.toString()) == true) {

			String askField = RegexGlobal.retrieveFirstMatch(bidAskMsg, QuoteRegex.AskOnly_Regex.toString());
			// The ask never takes the leading sign. Status 2 means ask only.
			quote.setOptionAskPricePrivateIncoming(String.valueOf(DataGlobal.convertToDouble(DataGlobal.retrieveFirstEmbeddedNumber(askField))));
			quote.setBidAskStatus(2);
		} else {

			// Reached for the partial and flat forms that the token alternation allows but the
			// tests above do not match.
			handleStandardBidAskFields(quote, bidAskMsg, leadingNegativeSign);

			// put back the leading negative sign
			if (leadingNegativeSign) {
				targetMsg = "-" + targetMsg;
			}
		}

		quote.setTempProcessedQuote(targetMsg.replaceFirst(this.getSyntaxToken(), ""));
	}

	@Override
	protected String defineSyntaxToken() {
		return "(" + QuoteRegex.Regular_BidAsk_Regex.toString() + "|" + QuoteRegex.PartialBidAsk_Regex.toString() + "|"
				+ QuoteRegex.SpecialBidAsk.toString() + "|" + QuoteRegex.AskOnly_Regex.toString() + "|"
				+ QuoteRegex.BidOnly_Regex.toString() + "|" + QuoteRegex.Flat_Bid_Regex.toString() + "|"
				+ QuoteRegex.Flat_Ask_Regex.toString() + ")";
	}

	private void handleStandardBidAskFields(IPbsysOptionQuote quote, String bidAskMsg, boolean leadingNegativeSign) {
		// Java's split drops trailing empty strings. A bid followed by a divider with nothing
		// after it therefore gives one element and is handled as bid only. A divider with an empty
		// bid before it gives two elements, the first of them empty.
		String[] values = bidAskMsg.split(QuoteRegex.BidAskDivider.toString());

		String num;
		String trailingNumRegex = "[\\.][0-9]+$";
		String numRegex = "[0-9]+$";

		// If the message is only a divider, split returns zero elements and nothing is set.
		if (values.length == 1) {

			if (RegexGlobal.findMatch(bidAskMsg, QuoteRegex.SpecialBidAsk.toString())) {
				num = RegexGlobal.retrieveFirstMatch(values[0], numRegex);
				// Replacing the trailing point and digits with the digits alone removes the
				// decimal point; for example, "1.5" gives num "5" and becomes "15".
				values[0] = values[0].replaceFirst(trailingNumRegex, num);
			}

			if (leadingNegativeSign) {
				quote.setOptionBidPricePrivateIncoming("-" + values[0]);
			} else {
				quote.setOptionBidPricePrivateIncoming(values[0]);
			}

			quote.setOptionAskPricePrivateIncoming("");
			quote.setBidAskStatus(1);
		} else if (values.length > 1) {
			if (RegexGlobal.findMatch(bidAskMsg, QuoteRegex.SpecialBidAsk.toString())) {
				num = RegexGlobal.retrieveFirstMatch(values[0], numRegex);
				values[0] = values[0].replaceFirst(trailingNumRegex, num);
				num = RegexGlobal.retrieveFirstMatch(values[1], numRegex);
				values[1] = values[1].replaceFirst(trailingNumRegex, num);
			}

			if (leadingNegativeSign) {
				quote.setOptionBidPricePrivateIncoming("-" + values[0]);
			} else {
				quote.setOptionBidPricePrivateIncoming(values[0]);
			}
			quote.setOptionAskPricePrivateIncoming(values[1]);

			// 1 = bid present, 2 = ask present, 3 = both
			int bidAskStatus = 0;
			// The status adds 1 for a bid and 2 for an ask: both present gives 3, and both empty
			// gives 0.
			if (DataGlobal.isNonEmptyNullString(values[0])) {
				bidAskStatus = 1;
			}

			if (DataGlobal.isNonEmptyNullString(values[1])) {
				bidAskStatus = bidAskStatus + 2;
			}

			quote.setBidAskStatus(bidAskStatus);
		}
	}

}
