/*
 * Reads a leg's period written as two OneFMLetterPeriod matches with
 * GarbageEmbeddedInFinancialPeriod between them and a one-to-four digit year after. The helper
 * turns each letter into a date through quoteDate, using the quote's pricing model. It gives both
 * dates the year from handleQuoteYear and stores them on the leg from getWhichLeg. Last, it cuts
 * the match from the quote's working text so later tokens see only the rest.
 */
package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.kernel.QuoteRegex;

import java.util.Calendar;
import java.util.GregorianCalendar;

/*
 *              two month letters sharing one trailing year for a leg
 *
 */
class TwoMonthLettersWithYearForALegToken extends FinancialPeriodToken
{
	@Override
	protected void parseSemanticTokenHelper( IPbsysOptionQuote quote, FinalizationPolicy policy ) 
	{
		String targetMsg = quote.getTempProcessedQuote();

		String financialPeriod = RegexGlobal.retrieveFirstMatch( targetMsg, getSyntaxToken() ); 
		// starting month letter
		String startingMonth = RegexGlobal.retrieveFirstMatch( financialPeriod, QuoteRegex.OneFMLetterPeriod
				.toString() );
		GregorianCalendar startDate = quoteDate( startingMonth, quote.getPbcPricingModel() );
		// Removing the starting letter lets the next OneFMLetterPeriod search find the ending
		// month instead of the starting one again.
		financialPeriod = financialPeriod.replaceFirst( QuoteRegex.OneFMLetterPeriod
				.toString(), "" );

		// Anchoring at the start strips only the separator left just after the removed letter.
		if ( RegexGlobal.findMatch( financialPeriod, QuoteRegex.StartingPointOfLine
				.toString()
				+ QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString() ) )
		{
			financialPeriod = financialPeriod.replaceFirst( QuoteRegex.StartingPointOfLine
					.toString()
					+ QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString(), "" );
		}

		// ending month letter
		String endingMonth = RegexGlobal.retrieveFirstMatch( financialPeriod, QuoteRegex.OneFMLetterPeriod
				.toString() );

		GregorianCalendar endDate = quoteDate( endingMonth, quote.getPbcPricingModel() );

		if ( RegexGlobal.findMatch( financialPeriod, QuoteRegex.StartingPointOfLine
				.toString()
				+ QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString() ) )
		{
			financialPeriod = financialPeriod.replaceFirst( QuoteRegex.StartingPointOfLine
					.toString()
					+ QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString(), "" );
		}

		int yHint = handleQuoteYear( RegexGlobal.retrieveFirstMatch( financialPeriod, 
				QuoteRegex.OneToFourDigitNumber.toString() ) );
		startDate.set( Calendar.YEAR, yHint );
		endDate.set( Calendar.YEAR, yHint );
		// the ending month rolls into the next year when it does not follow the starting month
		if ( ! endDate.after( startDate ) )
		{
			// For example, with year 2024, a November start and a February end, February 2024 is
			// not after November 2024, so the end moves to 2025; equal dates also roll forward.
			endDate.set( Calendar.YEAR, yHint + 1 );
		}

		getWhichLeg( quote ).setOptionContractStartDate( startDate );
		getWhichLeg( quote ).setOptionContractEndDate( endDate );
		// Removing with the same pattern as the search deletes exactly the period that was parsed.
		quote.setTempProcessedQuote( targetMsg.replaceFirst( getSyntaxToken(),
			"" ) );
	}

	@Override
	protected String defineSyntaxToken()
	{
		String syntaxToken = QuoteRegex.OneFMLetterPeriod.toString();
		syntaxToken += QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString();
		syntaxToken += QuoteRegex.OneFMLetterPeriod.toString();
		syntaxToken += QuoteRegex.GarbageEmbeddedInFinancialPeriod.toString();
		syntaxToken += QuoteRegex.OneToFourDigitNumber.toString();
		return syntaxToken;
	}
}
