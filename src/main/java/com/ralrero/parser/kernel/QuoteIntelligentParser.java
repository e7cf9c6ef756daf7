/*
 * Normalizes an instant-message quote into lowercase cleaned text and passes it to a parsing
 * agent. parseQuote runs preprocess, whose steps each rewrite the shared targetQtMsg field in a
 * fixed order. The result is stored on the quote as both the temp and the preprocessed message
 * before the agent's parse is called. If parsing returns false or throws, the quote is reset for
 * strategy detection and false is returned. The static runtime is replaced by every constructor,
 * so the static retrievePbcPricingModel uses the runtime of the most recently built parser.
 */
package com.ralrero.parser.kernel;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.parser.agent.IParsingAgent;
import com.ralrero.parser.token.IQuoteToken;
import com.ralrero.parser.token.TokenPool;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteIntelligentParser implements IQuoteIntelligentParser {

	private static final Logger logger = Logger.getLogger(QuoteIntelligentParser.class.getName());
	private final IParsingAgent quoteKnowledgeBase;
	private String targetQtMsg;
	private static IPointBoxParserRuntime runtime;

	
	public QuoteIntelligentParser(IPointBoxParserRuntime aPointBoxParserRuntime, IParsingAgent quoteKnowledgeBase){		
		this.quoteKnowledgeBase = quoteKnowledgeBase;
		runtime = aPointBoxParserRuntime;
	}


	/**
	 * Upper-cases the code before the lookup, so "ng" and "NG" reach the same model.
	 */
	public static PbcPricingModel retrievePbcPricingModel(String pointBoxQuoteCode){
		return runtime.getPbcPricingModel(pointBoxQuoteCode.toUpperCase());
	}
	
	@Override
	public void testQuoteKnowledgeBase(ArrayList<String> msgList, boolean sort) {
		// The test run must come first, since the report that follows covers its results.
		quoteKnowledgeBase.testQuoteKnowledgeBase(msgList);
		quoteKnowledgeBase.reportTestQuoteKnowledgeBaseResult(sort);	
	}

	@Override
	public boolean parseQuote(IPbsysOptionQuote quote) {
		try {				
			preprocess(quote);

			// Begin to parsing
			if(quoteKnowledgeBase.parse(quote)){
				return true;
			} else {
				// Clears the quote in the same way as the exception path, so a failed parse and a
				// thrown error leave the quote in the same state.
				quote.resetForStrategyDetection();
				return false;
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			quote.resetForStrategyDetection();
			return false;
		}
	}

	private void preprocess(IPbsysOptionQuote aQuote) {
	// Preprocess
		targetQtMsg = aQuote.getOriginalInstantMessage().toLowerCase();

		removePivotHeader();

		removeEllipsis();

		trimOffStartingGarbage();
		
		trimOffEndingGarbage();

		preprocessTypos();
		
		preprocessCurrency();

		modifyGarbageWords();

		// Both fields get the same trimmed text.
		aQuote.setTempProcessedQuote(targetQtMsg.trim());
		aQuote.setPreProcessedQuoteMessage(targetQtMsg.trim());
	}

			
	private void removeEllipsis() {
		// Replaces two or more dots with a space when a letter or digit follows, so "ng...j 4.50"
		// becomes "ng j 4.50". Dots at the very end are kept.
		java.util.regex.Matcher matcher = Pattern.compile("(\\.){2,}([0-9]|[a-zA-Z])").matcher(targetQtMsg);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()){
			matcher.appendReplacement(buffer, " $2");
		}
		matcher.appendTail(buffer);
		targetQtMsg = buffer.toString();		
	}

	
	
	private void preprocessTypos() {
		// Collapse a doubled slash between two numbers, e.g. 4.50//4.70 becomes 4.50/4.70
		String regex = "(^|( ))([0-9]+)(\\.)?([0-9]*)[/][/]([0-9]+)(\\.)?([0-9]*)($|( ))";
		// Only the first matching pair is found, but replaceAll then rewrites every copy of that
		// same text.
		if(RegexGlobal.findMatch(targetQtMsg, regex)){
			String badText = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
			String goodText = badText.replace("//", "/");
			targetQtMsg = targetQtMsg.replaceAll(badText, goodText);
		}		
			
		// Strips a leading "gm," greeting; with "gm, ", the trim removes the space left behind.
		if(RegexGlobal.findMatch(targetQtMsg, "(^(gm, ))")||(RegexGlobal.findMatch(targetQtMsg, "(^(gm,))"))){
			targetQtMsg = targetQtMsg.replaceFirst("(^(gm,))", "").trim();
		}

		// Only "gm" and its spaces are removed; the text matching QuoteRegex.OneFMLetterPeriod
		// stays.
		if(RegexGlobal.findMatch(targetQtMsg, "(^((gm)[ ]+" + QuoteRegex.OneFMLetterPeriod + "))")){
			targetQtMsg = targetQtMsg.replaceFirst("(^(gm)[ ]+)", "").trim();
		}
		
		
		// Split a number with two decimal points before its last point, e.g. 14.20.25 becomes 14.20 .25
		regex = "(( )|^|[/]|[-])([0-9])+[\\.]+([0-9])+[\\.]([0-9])+(( )|$)";
		if(RegexGlobal.findMatch(targetQtMsg, regex)){
			String badStr = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
			// Splits at the last dot, so " 14.20.25 " gives " 14.20" + " " + ".25 ". Only the
			// first occurrence is handled.
			String goodStr = badStr.substring(0, badStr.lastIndexOf('.')) + " " + badStr.substring(badStr.lastIndexOf('.'));
			targetQtMsg = targetQtMsg.replaceFirst(regex, goodStr);
		}		
	}

	
	private void preprocessCurrency() {
		// Change $1.25 OR $1 OR $1.2 to 1.25, 1 and 1.2
	   
		String regex = "(^|( ))[\\$]([0-9])*([.])?([0-9])+(([ ])|$)";
		// Caps the loop at about the message length in passes, ending it even if a match is never
		// removed.
		int threshold = targetQtMsg.length();
		int count = 0;
		while(RegexGlobal.findMatch(targetQtMsg, regex)){
			String currency = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);

			// The '$' is escaped so the matched text can be reused as a pattern; " $1.25 " is
			// rewritten to " 1.25 ".
			String currencyRegex = currency.replace("$", "\\$");
			currency = currency.replaceFirst("\\$", "");

			targetQtMsg = targetQtMsg.replaceFirst(currencyRegex, currency);
			
			if(count++ > threshold){
				break;
			}
		}	
	}


	private void modifyGarbageWords() {

		// Just clean up simple garbage
		String garbage = " am):";
		if(targetQtMsg.contains(garbage)){
			// Skips the five characters of " am):" and keeps only what follows, so "10:01 am): ng
			// j" becomes " ng j".
			targetQtMsg = targetQtMsg.substring(targetQtMsg.indexOf(garbage) + 5);
		}
	
		// Normalize backquotes to apostrophes
		targetQtMsg = targetQtMsg.replaceAll("`", "'");

		// Treat p/c as straddle
		targetQtMsg = targetQtMsg.replaceAll(" p/c ", " straddle ");
		
		// Get rid of the prefix texts and the first timestamp
		java.util.regex.Matcher matcher = Pattern.compile("((\\):)|(^( )*:))( )*").matcher(targetQtMsg);
		StringBuffer buffer = new StringBuffer();
		while(matcher.find()){
			matcher.appendReplacement(buffer, "");
		}
		matcher.appendTail(buffer);
		targetQtMsg = buffer.toString();
		targetQtMsg = targetQtMsg.replaceFirst("\\d\\d:\\d\\d:\\d\\d", "");


		// Resolve red/blue year codes
		blueRed();
		
		// Convert Quarters
		convertQuarters();
		

		// Remove the configured words and expressions
		removeLWords();
		

		removeEmbeddedGarbage();
		
		// Modify the comma in quote message   
		targetQtMsg = targetQtMsg.replaceAll(",", " ");
		

		// Change rox or rocks to rockies
		targetQtMsg = targetQtMsg.replaceFirst("(rox|(rock(s)?\\s))", " rockies");
		
		// Runs after the commas become spaces, so a strike followed by a comma also matches the
		// space or word boundary.
		quoteFormatMisSpace();		

		targetQtMsg = RegexGlobal.cleanupWhiteSpace(targetQtMsg);
		
	}


	private void quoteFormatCal() {

		String trade = targetQtMsg;

		// Different Cal
		String match = RegexGlobal.retrieveFirstMatch(trade, "(^|\\s)cal( )(\\d+)(/)(\\d+)");
		 
		if(!match.isEmpty()){

			String yr2 = RegexGlobal.retrieveFirstMatch(match, "\\d+$");
			match = match.replaceFirst("\\d+$", "");
			String yr1 = RegexGlobal.retrieveFirstMatch(match, "\\d+(/)$");

			String newCalStr = "cal " + yr1.replace("/", "") + "/ " + "cal " + yr2;
			
			trade = trade.replaceFirst("(^|\\s)cal( )(\\d+)(/)(\\d+)", newCalStr);
			
		}

		// Same Cal 
		match = RegexGlobal.retrieveFirstMatch(trade, "(^|\\s)cal('|`)?( )?\\d+");
		boolean applied = false;
		if(match.length() > 0){
			// Convert 
			trade = trade.replaceFirst("(^|\\s)cal('|`)?( )?\\d+", "");
			String yr = RegexGlobal.retrieveFirstMatch(match, "\\d+");
			targetQtMsg = "f" + yr + "z" + yr + " " + trade;
			applied = true;
		}
	
		
		if(!applied){
			targetQtMsg = trade;
		}
		
		// only apply to one leg option
		match = RegexGlobal.retrieveFirstMatch(trade, "^c ?\\d+");
		if((match.length() > 0) && (!applied)){
			trade = trade.replaceFirst("^c ?\\d+", "");
			String yr = RegexGlobal.retrieveFirstMatch(match, "\\d+");
			targetQtMsg = "f" + yr + "z"+ yr + " " + trade;
		}


		match = RegexGlobal.retrieveFirstMatch(targetQtMsg, "cal('|`)?( )?\\d+");
		if(match.length() > 0){
			String yr = RegexGlobal.retrieveFirstMatch(match, "\\d+");
			String tFix = " f" + yr + "z"+ yr + " ";
			targetQtMsg = targetQtMsg.replaceFirst("cal('|`)?( )?\\d+", tFix);
		}

	}

	private void quoteFormatMisSpace() {
		
		// Put a space between a month letter and its strike, e.g. j135c becomes j 135c
		String quoteFormatMisSpaceRegex = "(^|[ ])([fghjkmnquvxz])([0-9]+)([cp])(\\b|[ ])";
		java.util.regex.Matcher matcher = Pattern.compile(quoteFormatMisSpaceRegex).matcher(targetQtMsg);
		StringBuffer buffer = new StringBuffer();
		while(matcher.find()){
			matcher.appendReplacement(buffer, "$1$2 $3$4$5");
		}
		matcher.appendTail(buffer);
		targetQtMsg = buffer.toString();				
	}

	
	private void removeEmbeddedGarbage() {

		// Removes every phrase such as "with 30 days", "with 1 day" or "with 3d".
		String regex = "((with)( )*[0-9]+( )*((days)|(day)|[d]))";
		if(RegexGlobal.findMatch(targetQtMsg, regex)){
			targetQtMsg = targetQtMsg.replaceAll(regex, "");
		}
	}


	private void removeLWords() {
		// Applies the configured word list first, then the configured expressions.
		targetQtMsg = runtime.getPointBoxParserSettings().cleanByRemoveWordList(targetQtMsg);
		targetQtMsg = runtime.getPointBoxParserSettings().cleanByRemoveExpressions(targetQtMsg);
	}


	private void convertQuarters() {

		// Check Quarters 
		targetQtMsg = targetQtMsg.replaceFirst("^1q ", "fh ");
		targetQtMsg = targetQtMsg.replaceFirst("^2q ", "jm ");
		targetQtMsg = targetQtMsg.replaceFirst("^3q ", "nu ");
		targetQtMsg = targetQtMsg.replaceFirst("^4q ", "vz ");

	}


	// Support blue, red option quote code
	private void blueRed() {

		// Only the first red or blue month is rewritten. Because the regex requires a colour, one
		// of the two year branches below always runs.
		String blueRedRegex = "((red)|(blue))( )*[fghjkmnquvxzFGHJKMNQUVXZ]";
		java.util.regex.Matcher matcher = Pattern.compile(blueRedRegex).matcher(targetQtMsg);
		if(matcher.find()){
			String monthText = matcher.group();
			String colour = "";
			matcher = Pattern.compile("(red)|(blue)").matcher(monthText);
			if(matcher.find()){
				colour = matcher.group();
			}
			// The red or blue of the matched month text is stripped from it.
			monthText = monthText.replaceFirst(colour,  "");
			int quoteMonth = runtime.getPointBoxParserSettings().getMonthNumberFromQuoteMonth(monthText.trim());
			int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int addIt = 0;
			// The year rolls forward when the quoted month is not after the current one. For
			// example, with quoteMonth 3 and currentMonth 5, addIt is 1, so red gives the current
			// year + 2 and blue gives + 3.
			if(currentMonth >= quoteMonth){
				addIt = 1;
			} else {
				addIt = 0;
			}

			String yr = "";
			if(colour.equalsIgnoreCase("red")){
				yr = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) + addIt + 1);
			} else if(colour.equalsIgnoreCase("blue")) {
				yr = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) + addIt + 2);
			}
			// Keeps the last two digits of the four-digit year, so "red h" becomes "h" followed by
			// those two digits.
			yr = yr.substring(2);

			targetQtMsg = targetQtMsg.replaceFirst(blueRedRegex, monthText.trim() + yr);
		}
	}


	private void trimOffEndingGarbage() {
		// Trim off the garbage at the end of a quote
		IQuoteToken token = TokenPool.getEndingGarbageToken();

		// Removes only the first match of the ending-garbage token's pattern.
		if(RegexGlobal.findMatch(targetQtMsg, token.getSyntaxToken())){
			targetQtMsg = targetQtMsg.replaceFirst(token.getSyntaxToken(), "");
		}
	}


	private void trimOffStartingGarbage() {


	}


	private void removePivotHeader() {

		// Method to remove header from Pivot IM
		IQuoteToken token = TokenPool.getPivotIMLeadingHeaderToken();
		if(RegexGlobal.findMatch(targetQtMsg, token.getSyntaxToken())){
			// Removes the first match of the Pivot header pattern, then trims the spaces it
			// leaves.
			targetQtMsg = targetQtMsg.replaceFirst(token.getSyntaxToken(), "").trim();
		}
	}


	
}
