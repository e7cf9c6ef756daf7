package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.NIOGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* Normalizes crude oil quote messages before parsing.
*/

class CrudeOilPreprocessor extends UniversalPreprocessor {
	
	public CrudeOilPreprocessor(IPointBoxParserRuntime kernel) {
		super(kernel);
	}
	
	// Perform some general cleanup before we even try to get the data...
	@Override
	public void filter(IPbsysOptionQuote targetQuote) {
		
			// The message is trimmed and lowercased once here, so every later step sees lowercase
			// text; the uppercase letters in the month classes below only matter for text the
			// steps insert themselves.
			targetQtMsg = (targetQuote.getOriginalInstantMessage().trim()).toLowerCase();

			// Runs before translateCrosses and preprocessCurrency so that "//" between numbers is
			// already a single slash when those steps look for number pairs.
			preprocessTypos();
			
			preprocessCurrency();

			// Must run before convertMonths and the slash handling: "2+3" becomes "2/3" here, so
			// later steps treat a plus-joined pair like any slash-joined pair.
			translateCrosses();

			// Month names are swapped for their codes early so that every later regex, which keys
			// on single month letters, can see them.
			convertMonths();

			// Fix non-breaking and double spaces
			quoteFormatSpacesOil();

			// fix typos
			fixTypo();

			// keep this near the top 
			cleanVS1();

			// Convert p//c to straddle
			convertStraddle();

			// Currently does nothing; kept in sequence so its position relative to cleanPastes
			// stays fixed.
			convertTics();
			
			// Remove pasted chat prefixes
			cleanPastes();

			// Removes times in the message - like 09:43:12 AM
			removeTimes();

			// This needs to be played around with...
			vsFix();

			// Convert four digit years to two digits
			fullYearFix();
			
			// Keep an eye here ... A bit dangerous
			fixCalendarMonthOfOil();	
			
			// Make this better later
			blueRed();                          

			// tradeTypeOil appends "american" or "lookalike" to the end, so it runs before the
			// steps that drop punctuation and move products to the back.
			tradeTypeOil();

			// Convert some syn's
			indexSynOil();
			
			// "live" is moved to the back before the diff and punctuation cleanup so those steps
			// cannot split it.
			shiftLiveToBack();
			
			// Remove diffs
			removeDiffs();
			
			removeQuestionMark();

			removeUnderScoreOil();

			removeMultipleDash();
			
			adjParenOil();
			
			removeSquareBracketsOil();
			
			removeDollarSignOil();
			
			removeAsteriskOil();
			
			removeLongDashOil();
			
			removeColon();
			
			removeSemiColon();
			
			removeStripOil();

			// For file paths??
			quoteFormatForwardSlash();
			
		    // Remove periods from versus if need be 
			quoteFormatVersus();
			
			// replace weird typo's
			quoteFormatCharacters();

			// Quarterly Conversion 
			quoteFormatQuarterly();
			
			// Half-Year Conversion
			quoteFormatHalfYear();
			
			// Convert cal* to F*Z* 
			quoteFormatCalOil();

			// Convert Quarterly to F*Z* 
			convertQuarters();
			
	       	// Straddle Run Conversion
	        straddleRunOil(targetQuote);

			// Remove listed words and expressions
			removeLWords();
			
			// Need to remove NG from the beginning 
			removeNG();

			// Convert against to different value
			changeAgainst();
			
			// For weird GM Situation
			removeGM();
			
			// Summer may be confused with diff product codes 
			summerConvert();
			
			// Convert strip to jv
			removeStrip();
			
			// convert slashes
			quoteFormatSlash();

			// Convert Outrights ONLY ONE PRODUCT!
			quoteFormatOutright();

			// convert "n by m" into "nxm"
			quoteFormatBy();
						
			// Convert all crosses and x's to integers ... format w/ only one x
			quoteFormatCross(); 

			// Currently does nothing.
			removeDoubleProducts();

			// Move oil products to the back to simplify parsing
			moveProdtoEndOil(targetQuote);

			// Whitespace cleanup
			quoteFormatSpaces();

			// Whitespace cleanup, adding spaces before trade structure
			quoteFormatMisSpace();

			// Convert cal years to F*Z*
			quoteFormatCal();

			// Have a suspicion that this has not been tested ...
			vsConvSpaceFix();

			// Fixes thru
			thruConvert();
			
			// No more comments
			quoteRemoveComments();

			// Put this at the tail end 
			removeEllipsis();
			
			// Converts digits, formats are w/ both dashes and periods 
			// We do in the fly decimal conversion
			splitDigits();

			// Fix months by placing a space between the month and three digits
			fixMonthsOil();
			
			// Period fix when the period was written with spaces (p- p, p -p etc.)
			fixPeriod();
			
		    // The result is lowercased again because some steps rebuild the message from parts;
		    // both setters receive the same final text.
		    targetQuote.setPreProcessedQuoteMessage(targetQtMsg.toLowerCase());
	        targetQuote.setTempProcessedQuote(targetQtMsg.toLowerCase());
	}
	
	// Remove the spaces around the dash or slash of a month period, e.g. "f- g" -> "f-g"
	private void fixPeriod(){
		String regex = "(";
		// Three alternatives cover a space after, before, or on both sides of the dash or slash;
		// each needs a trailing space, so a period at the very end of the message is not joined.
		regex += "((^|( ))[fghjkmnquvxzFGHJKMNQUVXZ]([-]|[/])( )+[fghjkmnquvxzFGHJKMNQUVXZ]( )+)";
		regex += "|";
		regex += "((^|( ))[fghjkmnquvxzFGHJKMNQUVXZ]( )+([-]|[/])[fghjkmnquvxzFGHJKMNQUVXZ]( )+)";
		regex += "|";
		regex += "((^|( ))[fghjkmnquvxzFGHJKMNQUVXZ]( )+([-]|[/])( )+[fghjkmnquvxzFGHJKMNQUVXZ]( )+)";
		regex += ")";
		// Loops until no spaced period remains; each pass removes all spaces inside one match, so
		// the match can never reappear and the loop ends.
		while(RegexGlobal.findMatch(targetQtMsg, regex)){
			String spacedPeriod = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
			// String.replace is literal, so every copy of the same spaced text is joined at once,
			// e.g. " f- g " becomes " f-g ": the spaces around the period stay.
			targetQtMsg = targetQtMsg.replace(spacedPeriod.trim(),spacedPeriod.replaceAll("( )", ""));
		}
	}
	
	private void preprocessCurrency(){
		// Let's just remove this sign - make sure to use the futures parser
		// this is important with WTI trades such as 13 x $10

		String regex = "(^|( ))[\\$]([0-9])*([.])?([0-9])+(([ ])|$)";
		String currency = "";
		// Guard against an endless loop: each pass should remove one "$", but the loop stops after
		// more passes than the message has characters.
		int threshold = targetQtMsg.length();
		int count = 0;
		String currencyRegex = "";
		while(RegexGlobal.findMatch(targetQtMsg, regex)){
			currency = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
			// The match is turned into a regex by escaping "$" so replaceFirst treats it as a
			// literal; other characters in the match are digits, dots and spaces.
			currencyRegex = currency.replace("$", "\\$");
			currency = currency.replaceFirst("\\$", "");
			targetQtMsg = targetQtMsg.replaceFirst(currencyRegex, currency);
			if((count++) > threshold){
				break;
			}
		}
	}
	
	private void preprocessTypos(){
		// get rid of double slashes between numbers
		String regex = "(^|( ))([0-9]+)(\\.)?([0-9]*)[/][/]([0-9]+)(\\.)?([0-9]*)($|( ))";
		if(RegexGlobal.findMatch(targetQtMsg, regex)){
			String badText = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
			String goodText = badText.replace("//", "/");
			// badText is used as a regex; its "." can match any character, so replaceAll may also
			// change text that only looks similar.
			targetQtMsg = targetQtMsg.replaceAll(badText, goodText);
		}
		// Both forms, with and without a space after the comma, are tested, but the replacement
		// removes only "gm,"; the trim takes away the space left behind.
		if(RegexGlobal.findMatch(targetQtMsg, "(^(gm, ))") || 
		   RegexGlobal.findMatch(targetQtMsg, "(^(gm,))")){ // Removes a leading "gm,"
			targetQtMsg = targetQtMsg.replaceFirst("(^(gm,))", "").trim();
		}
	}
	
	// remove the spaces around the x of a ratio
	private void ratioFix(){
		// The ratio must have a space on both sides; the rewritten text adds those spaces back so
		// the neighbouring words stay apart, e.g. " 1 x 2 " becomes " 1x2 ".
		String regex = "( )[0-9]+((\\.)[0-9]+)? x [0-9]+((\\.)[0-9]+)?( )";
		String ratStr = RegexGlobal.retrieveFirstMatch(targetQtMsg,regex);
		if( !ratStr.isEmpty() ){
			ratStr = ratStr.replace(" ", "");
			ratStr = " " + ratStr + " ";
			targetQtMsg = targetQtMsg.replaceFirst(regex, ratStr);
		}
	}
	
	
	// Basically get rid of what's before this
	// But note that we might want to do some other processing later in another preprocessor 
	private void removeCopies(){
		String str = " am):";
		if( targetQtMsg.contains(str) ){
			// The offset 5 is the length of " am):", so the text starts right after the colon.
			targetQtMsg = targetQtMsg.substring( targetQtMsg.indexOf(str) + 5);
		}
		
	}

	private void removeEllipsis(){
		// Only the first run of two or more dots is found, but replace then swaps every copy of
		// that exact run for a space.
		String dots = RegexGlobal.retrieveFirstMatch(targetQtMsg, "[\\.]{2,}");
		if( !dots.isEmpty() ){
			targetQtMsg = targetQtMsg.replace(dots, " ");
		}
	}
	
	
	// remove comments
	// the main purpose here for improved trade detection
	private void quoteRemoveComments(){
		String trade = targetQtMsg.trim();
		// A leading bracketed tag is skipped; substring starts at the "]" itself, so the bracket
		// stays in the working copy.
		if(trade.indexOf("[") == 0){
			int i = trade.indexOf("]");
			if(i > -1){
				trade = trade.substring(i).trim();
			} 
		}

		// The tests below run in order of preference; each is tried only if the one before found
		// nothing, and the first hit marks where the quote begins.
		String quoteStartStr = "";
		if( quoteStartStr.isEmpty() ){
			quoteStartStr = RegexGlobal.retrieveFirstMatch(trade,"(( )[fghjkmnquvxzFGHJKMNQUVXZ](')?[0-9]{0,2}( )?[-]{0,3}( )?"
			                                               + "[fghjkmnquvxzFGHJKMNQUVXZ](')?(([0-9]{1,2})|( )))");
		}
		
		if( quoteStartStr.isEmpty() ){
			quoteStartStr = RegexGlobal.retrieveFirstMatch(trade,"( )[fghjkmnquvxzFGHJKMNQUVXZ]( )?[0-9]");
		}
		
		if( quoteStartStr.isEmpty() ){
			quoteStartStr = RegexGlobal.retrieveFirstMatch(trade,"( [FGHJKMNQUVXZ](')*[0-9]{1,2})"
					                                   + "|(( )[FGHJKMNQUVXZ](')?[0-9]{0,2}( )?[-]{0,3}( )?[FGHJKMNQUVXZ](')?(([0-9]{1,2})|( )))");
		}
		
		if( quoteStartStr.isEmpty() ){
			quoteStartStr = RegexGlobal.retrieveFirstMatch(trade,"( )[fghjkmnquvxzFGHJKMNQUVXZ]( )"); // Should get rid of letters or months by themselves
			// The match always has at least three characters, so this length check never holds as
			// the code stands.
			if(quoteStartStr.length() == 1){
				quoteStartStr = " " + quoteStartStr + " ";
			} 
		}

		if(quoteStartStr.length() > 0){
			// Text before the quote start is dropped unless it already looks like a leading term
			// such as "f12-g12 vs", in which case the message is left as it was.
			String rQ = trade.substring(0,trade.indexOf(quoteStartStr) + 1);
			String newQ = trade.substring(trade.indexOf(quoteStartStr));
			// check to see if quote matches a typical start like us10 or ta10
			if( !RegexGlobal.findMatch(rQ, "^[fghjkmnquvxzFGHJKMNQUVXZ](')?[0-9]{0,2}[-]{0,3}"
					+ "[fghjkmnquvxzFGHJKMNQUVXZ]?(')?[0-9]{0,2}( )+(vs)?")){
				targetQtMsg = newQ;
			} 
		}

	}

	private void splitDigits() {
		String badStr = "", goodStr = "";
		// Finds a number with two dots, such as "10.20.5", and puts a space before the last dot,
		// giving "10.20 .5"; only the first such number per message is split.
		String regex = "(( )|^|[/]|[-])([0-9])+[\\.]+([0-9])+[\\.]([0-9])+(( )|$)";
		if (RegexGlobal.findMatch(targetQtMsg, regex)) {
			badStr = RegexGlobal.retrieveFirstMatch(targetQtMsg,regex);
			// Worked example: "-10.20.5" becomes "-10.20" + " " + ".5".
			goodStr = badStr.substring(0,badStr.lastIndexOf('.')) + " " + badStr.substring(badStr.lastIndexOf('.'));
			targetQtMsg = targetQtMsg.replaceFirst(regex, goodStr);
		}
	}
	
	private void thruConvert(){
		// Check to make sure that we're indeed in beginning position of the parser
		String thruConvertRegex = "^([fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2})?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*(thru)( )*([fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2})?"
				                + "[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}";
		Pattern p = Pattern.compile(thruConvertRegex);
		Matcher m = p.matcher(targetQtMsg);
		if(m.find()){
			// Replace Thru with a dash as Thru is basically the same thing as Dash
			targetQtMsg = targetQtMsg.replaceFirst("( )*(thru)( )*", "-");
		}
	}
	
	
	private void translateCrosses(){
		// Finds a pair of numbers joined by "+", e.g. "2.5+3", and turns the plus into a slash;
		// all copies of that exact pair are changed.
		String crossStr = RegexGlobal.retrieveFirstMatch(targetQtMsg, "[-+]?([0-9]*\\.)?[0-9]+(\\+)[-+]?([0-9]*\\.)?[0-9]+");
		if( !crossStr.isEmpty() ){
			String crossStrTrans = crossStr.replace("+", "/");
			targetQtMsg = targetQtMsg.replace(crossStr, crossStrTrans);
		}
	}
	
	// fix some bad conversions and do proper spacing
	private void vsConvSpaceFix(){
		targetQtMsg = targetQtMsg.trim();
		// Applies only when the quote starts "month year price vs month year price" with spaces
		// between month and year, e.g. "f 12 3.10 vs g 12 3.20".
		String vsConvSpaceFixRegex = "^[fghjkmnquvxzFGHJKMNQUVXZ]( )[0-9]{1,2}( )([0-9]*\\.)?[0-9]+( )?[cp]?( )?"
				    + "(/|(vs))( ){0,2}[fghjkmnquvxzFGHJKMNQUVXZ]( )[0-9]{1,2}( )([0-9]*\\.)?[0-9]+";
		
		Pattern p = Pattern.compile(vsConvSpaceFixRegex);
		Matcher m = p.matcher(targetQtMsg);
		
		if( m.find() ){
			// change F 32 -> F32
			m = Pattern.compile("(^[fghjkmnquvxzFGHJKMNQUVXZ])( )([0-9]{1,2})").matcher(targetQtMsg);
			StringBuffer sb = new StringBuffer();
			while(m.find()){
				m.appendReplacement(sb, "$1$3");
			}
			m.appendTail(sb);
			targetQtMsg = sb.toString();
			
			// change /f 32  -> /f32
			m = Pattern.compile("(/|[v][s])([ ]{0,2})([fghjkmnquvxzFGHJKMNQUVXZ])( )([0-9]{1,2})").matcher(targetQtMsg);
			sb = new StringBuffer();
			while(m.find()){
				m.appendReplacement(sb, "$1$3$5");
			}
			m.appendTail(sb);
			targetQtMsg = sb.toString();
	
		}
	}
	
	// convert cal years (cal 12, cal 12/13, c12) to F*Z*
	private void quoteFormatCal() {
		String trade = targetQtMsg;
		// First splits "cal 12/13" into "cal 12/ cal 13" so each year is handled as its own cal
		// below.
		String str = RegexGlobal.retrieveFirstMatch(trade,"(^|\\s)cal( )(\\d+)(/)(\\d+)");
		
		if (!str.isEmpty()) {
			String yr2 = RegexGlobal.retrieveFirstMatch(str,"\\d+$");
			str = str.replaceFirst("\\d+$", "");
			String yr1 = RegexGlobal.retrieveFirstMatch(str, "\\d+(/)$");
	
			String newCalStr = "cal " + yr1.replace("/", "") + "/ cal " + yr2;
			trade = trade.replaceFirst("(^|\\s)cal( )(\\d+)(/)(\\d+)", newCalStr);
		} 

		str = RegexGlobal.retrieveFirstMatch(trade,"(^|\\s)cal('|`)?( )?\\d+");
		String yr = "";
		boolean found = false;
		if(str.length() > 0){
			trade = trade.replaceFirst("(^|\\s)cal('|`)?( )?\\d+","");
			yr = RegexGlobal.retrieveFirstMatch(str,"\\d+");
			// A cal year found at the start or after a space is moved to the front as a full-year
			// term: "cal 12 5.10" becomes "f12z12 5.10".
			targetQtMsg = "f" + yr + "z" + yr + " " + trade;
			found = true;
		} 

		if( !found ){
			targetQtMsg = trade;
		}
		// a leading "c" followed by a year is also taken as a cal
		str = RegexGlobal.retrieveFirstMatch(trade,"^c ?\\d+");
		if( (str.length() > 0) && !found ){
			trade = trade.replaceFirst("^c ?\\d+","");
			yr = RegexGlobal.retrieveFirstMatch(str,"\\d+");
			targetQtMsg = "f" + yr + "z" + yr + " " + trade;
		}
		
		// Any cal left, e.g. the second one of a split pair, is replaced where it stands with "
		// fYYzYY ".
		str = RegexGlobal.retrieveFirstMatch(targetQtMsg,"cal('|`)?( )?\\d+");
		if(str.length() > 0){
			yr = RegexGlobal.retrieveFirstMatch(str,"\\d+");
			String tFix = " f" + yr + "z" + yr + " "; 
			targetQtMsg = targetQtMsg.replaceFirst("cal('|`)?( )?\\d+",tFix);
		}
	}
	
    
	
	// needs more testing
	// sets the underliers of the found products on the legs and removes them from the message
		private void moveProdtoEndOil(IPbsysOptionQuote targetQuote) {
			// Each key is a regex for a product and the value is the official index name put on
			// the leg.
			HashMap<String, String> chkIdx = parserSettings.getCheckIndexes();
			Set<String> keys = chkIdx.keySet();
			Iterator<String> itr = keys.iterator();
			String idxRegEx = "";
			String idx1 = "", idx2 = "";
			String officialIndex1 = "", officialIndex2 = "";
			
			// Every matching key is checked; the first hit fills idx1 and each later hit
			// overwrites idx2, so with three or more products only the first and last found are
			// kept.
			while (itr.hasNext()) {
				idxRegEx = itr.next();
				if(RegexGlobal.findMatch(targetQtMsg, idxRegEx)){
					if(idx1.length() == 0){
						idx1 = RegexGlobal.retrieveFirstMatch(targetQtMsg,idxRegEx);
						officialIndex1 = chkIdx.get(idxRegEx);
					} else {
						idx2 = RegexGlobal.retrieveFirstMatch(targetQtMsg,idxRegEx);
						officialIndex2 = chkIdx.get(idxRegEx);
					}
				}
				
			}
			
			if(idx2.length() > 0){
				// The two products are swapped when needed so idx1 is the one that appears first
				// in the message; it goes on leg 0, the other on leg 1.
				if(targetQtMsg.indexOf(idx2) < targetQtMsg.indexOf(idx1)){
					String tmp = idx1;
					idx1 = idx2;
					idx2 = tmp;
					tmp = officialIndex1;
					officialIndex1 = officialIndex2;
					officialIndex2 = tmp;
				} 
				targetQuote.getOptionStrategyLegs().get(1).setOptionUnderlier(officialIndex2);
				// The matched product text is used as a regex with replaceAll, so every copy is
				// removed.
				targetQtMsg = targetQtMsg.replaceAll(idx2, "");
			}
			targetQuote.getOptionStrategyLegs().get(0).setOptionUnderlier(officialIndex1);
			// With no product found idx1 is empty, and replacing the empty regex with "" leaves
			// the message as it was.
			targetQtMsg = targetQtMsg.replaceAll(idx1, "");
		}
		
		private void removeDoubleProducts(){
			
		}
	
	// converts "n by m" into "nxm"
		private void quoteFormatBy() {
			// "2 by 3" becomes "2x3"; spaces around "by" are optional.
			String quoteFormatByRegex = "([\\d]+)([ ]*)by([ ]*)([\\d]+)";
			Matcher m = Pattern.compile(quoteFormatByRegex).matcher(targetQtMsg);
			StringBuffer sb = new StringBuffer();
			while (m.find()) { 
				m.appendReplacement(sb, "$1x$4");
			}
			m.appendTail(sb);
			targetQtMsg = sb.toString();
		}
	
	// need to leave this alone to have spaces between strike price / strike type
	// it's contributing a TON of false positives 
	private void quoteFormatMisSpace() {
		// Puts a space between a month and a number that ends in c or p: "f85c" becomes "f 85c",
		// keeping the strike and its type together.
		String quoteFormatMisSpaceRegex = "(^|[ ])([fghjkmnquvxz])([0-9]+)([cp])(\\b|[ ])";
		String substituteStr = "$1$2 $3$4$5";
		Matcher m = Pattern.compile(quoteFormatMisSpaceRegex).matcher(targetQtMsg);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, substituteStr);
		}
		m.appendTail(sb);
		targetQtMsg = sb.toString();
	}

	// Currently I like this placement in the preprocessor
	private void quoteFormatSpaces() {
		targetQtMsg = RegexGlobal.cleanupWhiteSpace(targetQtMsg);
	}
	
	// try to remove strikeprices & extraneous crosses
	private void quoteFormatCross() {
		// Lowercased again because earlier steps may add uppercase month letters.
		targetQtMsg = targetQtMsg.toLowerCase();
		String regex = "([ ])(crossing)([ ])+([\\d])";
		quoteFormatCrossHelper(regex);
		regex = "([ ])(cross)([ ])+([\\d])";
		quoteFormatCrossHelper(regex);
		// The plain " x " form is only treated as a cross when the message also matches the "g7"
		// setting, so ordinary ratios elsewhere are left alone.
		if( RegexGlobal.findMatch(targetQtMsg, parserSettings.getRegex("g7")) ) { // remove x in 500/505/510 x 505
			regex = "([ ])(x)([ ])+([\\d])";
			quoteFormatCrossHelper(regex);
		}
		regex = "([ ])(xing)([ ])+([\\d])";
		quoteFormatCrossHelper(regex);
		
		regex = "([ ])(x-ing)([ ])+([\\d])";
		quoteFormatCrossHelper(regex);
		
		regex = "[x][\\-]( )?([\\d])";
		quoteFormatCrossHelper(regex);
		
		// "vs 5s" is rewritten as "x5" and the "vs" dropped, so the number joins the rest of the
		// cross handling.
		if( RegexGlobal.findMatch(targetQtMsg, "( )vs( )+([0-9])+[s]( )*") ){
			String s = RegexGlobal.retrieveFirstMatch(targetQtMsg, "( )vs( )+([0-9])+[s]( )*");
			String num = RegexGlobal.retrieveFirstMatch(s, "([0-9])+");
			String ss = s.replaceFirst("([0-9])+[s]( )*", "x" + num);
			targetQtMsg = targetQtMsg.replaceFirst(s, ss); 
			targetQtMsg = targetQtMsg.replaceFirst("( )vs( )+", " ");
		}
	
		// "again$t" is also what changeAgainst writes for "against".
		if( targetQtMsg.contains("again$t") ){ // Deal with this as it's very confusing but other parsers like GL just ignore it
			targetQtMsg = targetQtMsg.replace("again$t", "vs");
		}
		if( targetQtMsg.contains("versus") ){ // Deal with this as it's very confusing but other parsers like GL just ignore it
			targetQtMsg = targetQtMsg.replace("versus", "vs");
		}
	}

	
	// for finding cross structions in the style of crossing, xing, etc
	private void quoteFormatCrossHelper(String regex){
		String target = "";
		if(RegexGlobal.findMatch(targetQtMsg, regex)){
			target = RegexGlobal.retrieveFirstMatch(targetQtMsg,regex);
			// The whole match is turned into " x" plus its first digit, e.g. " crossing 5" becomes
			// " x5"; the match text is used as a regex.
			targetQtMsg = targetQtMsg.replaceFirst(target, " x" + RegexGlobal.retrieveFirstMatch(target,"[\\d]"));
			// If the same pattern is still there, the whole cross step runs again, which handles
			// messages with more than one cross; each pass removes one match.
			if(RegexGlobal.findMatch(targetQtMsg, regex)){
				// we may have a scenario where we get two crossing in the same quote
				// particularily which is a false positive on the market data
				quoteFormatCross(); 
			}
		}
	}
	
	
	// Cleanup remaining problems - for instance 86c or 90 c which should be 90c 
	private void quoteFormatOutright() {
		// Drops the space before a lone "c": "86 c " becomes "86c "; "p" is not handled here.
		String quoteFormatOutrightRegex = "([0-9]+[ ]c[ ])";
		Matcher m = Pattern.compile(quoteFormatOutrightRegex).matcher(targetQtMsg);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, m.group().replaceFirst(" ", ""));
		}
		m.appendTail(sb);
		targetQtMsg = sb.toString();
	}
	
	// removes the spaces around slashes
	private void quoteFormatSlash() {
		String quoteFormatSlashRegex = "([ ]+/[ ]+)|([ ]+/)|(/[ ]+)";
		Matcher m = Pattern.compile(quoteFormatSlashRegex).matcher(targetQtMsg);
		// Each spaced slash found is replaced everywhere; the matcher keeps reading the text it
		// started with.
		while (m.find()) {
			targetQtMsg = targetQtMsg.replace(m.group(), "/");
		}

		// repeat while spaced slashes remain
		m = Pattern.compile(quoteFormatSlashRegex).matcher(targetQtMsg);
		// Recurses while spaced slashes remain, since the single pass above can miss runs that
		// overlap what it already replaced.
		if (m.find()) {
			quoteFormatSlash();
		}
	}
	
	
	private void quoteFormatCPs(){
		String quoteFormatCPsRegex = "[-+]?([0-9]*\\.)?[0-9]+[cp]/[-+]?([0-9]*\\.)?[0-9]+[cp](/[-+]?([0-9]*\\.)?[0-9]+[cp]){0,2}";
		Matcher m = Pattern.compile(quoteFormatCPsRegex).matcher(targetQtMsg);
		if(m.find()){
			String str = m.group();
			String str2 = null;
			// A "c" anywhere in the run makes every "c" move to a single trailing " c", e.g.
			// "85c/90c" becomes "85/90 c"; "p" is only used when no "c" is present.
			if(str.contains("c")){
				str2 = str.replace("c", "");
				str2 = str2 + " c";
			} else if( str.contains("p") ){
				str2 = str.replace("p", "");
				str2 = str2 + " p";
			}
			if(str2 != null){
				targetQtMsg = targetQtMsg.replaceAll(str, str2);
			}
		}
	}
	
	
	// convert strip and strp to jv
	private void removeStrip(){
		// Only the first "strip" or "strp" is changed; removeStripOil earlier in the pipeline
		// removes these words, so this usually finds nothing.
		targetQtMsg = targetQtMsg.replaceFirst("(strip|strp)", "jv");
	}
	

	// convert "rox" and "rock(s) " to "rockies"
	private void locationSyn(){
		targetQtMsg = targetQtMsg.replaceFirst("(rox|(rock(s)?\\s))", " rockies");
	}
	
	// replace "summer" with "jv"
	private void summerConvert(){
		// Matches "sum" as a substring of any word, so the first such word is changed to "jv" in
		// part.
		targetQtMsg = targetQtMsg.replaceFirst("(sum(mer)?)", "jv");
	}
	
	private void removeGM(){
		// only removes a leading GM if the local time is before 9:20
		String quoteWO = targetQtMsg.replaceFirst("^(gm )","");
		if(!quoteWO.equalsIgnoreCase(targetQtMsg)){
			Calendar today = new GregorianCalendar();
			Calendar tpToday = new GregorianCalendar(today.get(Calendar.YEAR),today.get(Calendar.MONTH),
					today.get(Calendar.DATE), 9,20,0);
			if( today.compareTo(tpToday) < 0 ){
				targetQtMsg = quoteWO;
			}
		}
	}

	// replace: against
	private void changeAgainst(){
		// Every "against" becomes "again$t", which quoteFormatCross turns into "vs".
		targetQtMsg = targetQtMsg.replace("against", "again$t");
	}
	
	private void tripleVS(){
		// k(') 62.45 vs .55-.60  vs -.15  +0.2
		// to x-.15 & x+0.2 .50-.55 k(')
		// need to fix up to work w/ both 62.45 & .55-.60 versions
		int vsCounter = 0;
		String q1 = targetQtMsg;
		// Counts every "vs" in the message, including ones inside other words; only exactly three
		// triggers the rewrite.
		Matcher m = Pattern.compile("vs").matcher(q1);
		while (m.find()) {
			vsCounter++;
		}
		if (vsCounter == 3) {
			// take the first instance
			String firstCross = RegexGlobal.retrieveFirstMatch(q1,"(vs)(\\.)?( )(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");
			q1 = q1.replaceFirst(firstCross, "");

			// take the second instance
			String secondCross = RegexGlobal.retrieveFirstMatch(q1,"(vs)(\\.)?( )(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");
			q1 = q1.replaceFirst(secondCross, "");

			// Find bid-ask
			String bidAsk = RegexGlobal.retrieveFirstMatch(q1, parserSettings.getRegex("g7")); 
			q1 = q1.replaceFirst(bidAsk, ""); // get this out of the q1 string
			
			// The two values after "vs" become "x-.15 & x+0.2", matching the form shown above.
			String crossStr = "x" + RegexGlobal.retrieveFirstMatch(firstCross, "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?") + " & "
					+ "x" + RegexGlobal.retrieveFirstMatch(secondCross, "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");

			// determine structure
			String struc = "";
			m = Pattern.compile("(put)|(call)").matcher(q1);
			while (m.find()) {
				struc = m.group();
				q1 = q1.replaceFirst(struc, "");
			}

			// The class also matches "|"; each hit is stripped and the last one found sets the
			// structure, taking over from any "put" or "call" found before.
			m = Pattern.compile("[p|c]").matcher(q1);
			while (m.find()) {
				struc = m.group();
				q1 = q1.replaceFirst(struc, "");
			}

			if (struc.equalsIgnoreCase("p")) {
				struc = "put";
			} else if (struc.equalsIgnoreCase("c")) {
				struc = "call";
			}
			
			// The message is rebuilt as remaining text, crosses, bid-ask, then the structure word.
			targetQtMsg = q1 + " " + crossStr + " " + bidAsk + " " + struc;
		}
	}
	
	// get rid of ','s
	private void quoteFormatCommas(){
		targetQtMsg = targetQtMsg.replaceAll(",", " ");
	}

	// remove NG from the beginning, this is bad
	private void removeNG(){
		// Removes "ng" at the start, optionally after "update:", "new:" or "recap:", but only when
		// a month letter follows; the month is kept.
		String removeNGRegex = "((^(update:|(new:|recap:))( )*(ng ))|(^(ng)( )*))[fghjkmnquvxzFGHJKMNQUVXZ]";
		Matcher m = Pattern.compile(removeNGRegex).matcher(targetQtMsg);
		if(m.find()){
			String searchStr = m.group();
			// The month letter is taken off the match so the replace leaves it in the message.
			searchStr = searchStr.replaceFirst("[fghjkmnquvxzFGHJKMNQUVXZ]$", "");
			targetQtMsg = targetQtMsg.replaceFirst(searchStr, "");
		}
	}
	
	private void removeLWords(){
		// Remove the words of the word list
		targetQtMsg = parserSettings.cleanByRemoveWordList(targetQtMsg);
		// Fully Remove Expressions Remaining In Message
		targetQtMsg = parserSettings.cleanByRemoveExpressions(targetQtMsg);
	}
	
	// Term should be a 7/12* or k11 10*/13
	// F12 12 10.20
	private void fixTermS(){
		// Matches a leading month, optional second month, then a year written apart from it, and a
		// price, e.g. "f12 10.20" with spaces as in "f 12 10.20".
		String fixTermSRegex = "^([fghjkmnquvxzFGHJKMNQUVXZ])(-)*[fghjkmnquvxzFGHJKMNQUVXZ]?( )+['`]*(\\d)(\\d)?( )+(\\+|-)?(\\.)?"
				+ "[0-9]+((\\.)?[0-9]+)?";
		Matcher m = Pattern.compile(fixTermSRegex).matcher(targetQtMsg);
		if(m.find()){
			String fixStr = m.group();
			targetQtMsg = targetQtMsg.trim();
			String halfQ = targetQtMsg.replaceFirst(fixStr, "");
			
			String fixMnth = "";
			m = Pattern.compile("^([fghjkmnquvxzFGHJKMNQUVXZ])(-)*([fghjkmnquvxzFGHJKMNQUVXZ])?").matcher(fixStr);
			if(m.find()){
				fixMnth = m.group();
				fixStr = fixStr.replaceFirst(fixMnth, "");
			}
			
			String fixYr = "";
			m = Pattern.compile("^['`]*(\\d)(\\d)?").matcher(fixStr.trim());
			if(m.find()){
				fixYr = m.group();
				fixStr = fixStr.replaceFirst(fixYr, "");
			}
			
			// Rebuilds with month and year joined: "f 12 10.20 x" becomes "f12 10.20 x".
			targetQtMsg = fixMnth.trim() + fixYr.trim() + " " + fixStr.trim() + " " + halfQ.trim();
		}
	}
	
	/**
	 * Only a leading quarter with a following space is changed; "1q " becomes "fh " with no year.
	 */
	private void convertQuarters(){ // do quarterly handling as well 
		targetQtMsg = targetQtMsg.replaceFirst("^1q ", "fh ");
		targetQtMsg = targetQtMsg.replaceFirst("^2q ", "jm ");
		targetQtMsg = targetQtMsg.replaceFirst("^3q ", "nu ");
		targetQtMsg = targetQtMsg.replaceFirst("^4q ", "vz ");	
	}
	
	private void blueRed(){
		String blueRedRegex = "((red)|(blue))( )*[fghjkmnquvxzFGHJKMNQUVXZ]";
		
		Matcher m = Pattern.compile(blueRedRegex).matcher(targetQtMsg);
		if(m.find()){
			String dateS = m.group();
			// get the month label char
			String rb = "";
			m = Pattern.compile("(red)|(blue)").matcher(dateS);
			if(m.find()){
				rb = m.group();
			}
			dateS = dateS.replaceFirst(rb, ""); // should get m
			
			// The letter after "red" or "blue" is a month code; its number is compared to the
			// current month.
			int cm = parserSettings.getMonthNumberFromQuoteMonth(dateS.trim());
			int cmNow = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int addIt = 0;
			// Once the current month has reached the named month, that month is taken from next
			// year.
			if(cmNow >= cm){
				addIt = 1;
			}
			
			String yr ="";
			if(rb.equalsIgnoreCase("red")){
				// "red" is one year past the next such month, "blue" two years: in a month after
				// the named one, red adds 2 to the current year and blue adds 3.
				yr = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) + addIt + 1);
			} else if(rb.equalsIgnoreCase("blue")){
				yr = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) + addIt + 2);
			}
			// Keeps the last two digits of the year, e.g. 2027 gives "27".
			yr = yr.substring(yr.length()-2, yr.length());
			
			String yrOneDigit = yr;
			// A one-digit form is also checked, so "9" and "09" both count as the year already
			// being present.
			if( DataGlobal.convertToInteger(yr) < 10 ){
				yrOneDigit = yrOneDigit.substring(yrOneDigit.length()-1, yrOneDigit.length());
			}
			
			if( targetQtMsg.contains(dateS.trim() + yr) || targetQtMsg.contains(dateS.trim() + " " + yr + " ") ||
			    targetQtMsg.contains(dateS.trim() + yrOneDigit) || targetQtMsg.contains(dateS.trim() + " " + yrOneDigit + " ") ){
				// If the year is already written after the month, only "red" or "blue" is removed;
				// otherwise the computed year is added after the month.
				targetQtMsg =targetQtMsg.replaceFirst(blueRedRegex, dateS.trim()); // dec 10 11 10.20 
			} else {
				// dec10 dec 11 10.20
				targetQtMsg = targetQtMsg.replaceFirst(blueRedRegex, dateS.trim() + yr); 
			}
			
		}
	}
	
	// Converts a leading four digit year of the next five years to two digits
	private void fullYearFix(){ // F2015z2018 9-10
		String fullYearFixRegex = "^([fghjkmnquvxzFGHJKMNQUVXZ])(-)*[fghjkmnquvxzFGHJKMNQUVXZ]?( )?(\\d)(\\d)(\\d)(\\d)( )";
		Matcher m = Pattern.compile(fullYearFixRegex).matcher(targetQtMsg);
		if(m.find()){
			String fixStr = m.group();
			m = Pattern.compile("(\\d)+").matcher(fixStr);
			if(m.find()){
				int yr = DataGlobal.convertToInteger(m.group());
				int year = Calendar.getInstance().get(Calendar.YEAR);
				// Only years from this year up to four years ahead are shortened: with the current
				// year 2025, "f2027" becomes "f27" and "f2035" is left alone.
				if(yr >= year && yr < (year+5)){
					// Taking away 2000 gives two digits for years 2010 to 2099.
					yr = yr - 2000;
					String sYr = Integer.toString(yr);
					m = Pattern.compile("^([fghjkmnquvxzFGHJKMNQUVXZ])(-)*[fghjkmnquvxzFGHJKMNQUVXZ]?").matcher(fixStr);
					if(m.find()){
						sYr = m.group() + sYr + " "; 
					} else {
						sYr = sYr + " ";
					}
					targetQtMsg = targetQtMsg.replaceFirst(fixStr, sYr);
				}

			}
		
		}

	}
	
	// (3.78c/2.86p/4.45c)
	// remove the Ps and they will get auto added later
	// only would be needed if we were meshing it with quoteformatvolatility filters
	private void triplePRemove(){
		String triplePRemoveRegex = "([-+]?([0-9]*\\.)?[0-9]+)(p|c)(/)"
				                       + "( )?([-+]?([0-9]*\\.)?[0-9]+)(p|c)(/)"
		                               + "( )?([-+]?([0-9]*\\.)?[0-9]+)(p|c)((/)( )?([-+]?([0-9]*\\.)?[0-9]+)(p|c))?";
		Matcher m = Pattern.compile(triplePRemoveRegex).matcher(targetQtMsg);
		if(m.find()){
			String tripStr = m.group();
			String tripStr2 = "";
			String flyT = "";
			// Any "p" in the run makes all "p"s go and a single "p" is added at the end:
			// "3.78p/2.86p/4.45p" becomes "3.78/2.86/4.45p".
			if(tripStr.contains("p")){
				tripStr2 = tripStr.replaceAll("p", "");
				tripStr2 = tripStr2.replaceAll(" ", "");
				flyT = "p";
			} else if(tripStr.contains("c")){
				tripStr2 = tripStr.replaceAll("c", "");
				tripStr2 = tripStr2.replaceAll(" ", "");
				flyT = "c";
			}
			targetQtMsg = targetQtMsg.replaceAll(tripStr, tripStr2 + flyT);
		}
	}
	
	// F12 3.10 vs F13 69.95 // could make it work re: F12 3.10 vs 4.10
	private void vsFix(){
		// Two terms with prices and no "vs" between them, e.g. "f12 3.10 f13 69.95", get "vs"
		// after the first price.
		String vsFixRegex = "^[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}( )?[-+]?([0-9]*\\.)?[0-9]+( )[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}( )[-+]?([0-9]*\\.)?[0-9]+";
		String str = RegexGlobal.retrieveFirstMatch(targetQtMsg,vsFixRegex);
		if(str.length() > 0){
			vsFixRegex = "^[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}( )?(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?";
			String str2 = RegexGlobal.retrieveFirstMatch(targetQtMsg,vsFixRegex);
			// str2 is used as a regex; its dots match any character, so a close look-alike earlier
			// in the message could be changed.
			targetQtMsg = targetQtMsg.replaceFirst(str2, str2 + " vs");
		}
	}
	
	private void removeTimes(){
		// Only the first clock time is removed; the " am" or " pm" after it stays.
		targetQtMsg = targetQtMsg.replaceFirst("\\d\\d:\\d\\d:\\d\\d", "");
	}
	
	// replace back-ticks with apostrophes
	private void removeBackTicks(){
		targetQtMsg = targetQtMsg.replaceAll("`", "'");
	}
	
	// Convert actual months to 1/f, 2/g, 3/h, etc. 
	private void convertMonths(){
		// A linked map keeps the mapping order, so keys are tried in a fixed order; each key
		// changes every hit, so a month named twice is converted twice.
		LinkedHashMap<String,String> quoteMonthMappings = parserSettings.getQuoteMonthMappings();
		Set<String> keys = quoteMonthMappings.keySet();
		Iterator<String> itr = keys.iterator();
		while (itr.hasNext()) {
			String key = itr.next();			
			targetQtMsg = targetQtMsg.replaceAll(key, quoteMonthMappings.get(key));
		}
	 }

	private void cleanVS1(){
		String vs1Regex = "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*([0-9]*\\.)?[0-9]+[pc]?( )*"
				   + "(vs)( )*([0-9]*\\.)?[0-9]+( )*(/)( )*([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*"
				   + "[0-9]{0,2}( )*([0-9]*\\.)?[0-9]+[pc]?( )*(vs)( )*([0-9]*\\.)?[0-9]+";
	
		Matcher m = Pattern.compile(vs1Regex).matcher(targetQtMsg);
		if (m.find()) {
			String str = m.group();
			if (str.length() > 0) {
				// Splits the two halves of "term price vs x / term price vs y" at the slash.
				String[] parts = str.split("/");
				parts[0] = parts[0].trim();

				vs1Regex = "([0-9]*\\.)?[0-9]+$";
				String vs1 = ""; 
				// vs1 is empty here, so this matcher never finds a number and the rewrite below
				// does not run as the code stands.
				m = Pattern.compile(vs1Regex).matcher(vs1);
				if (m.find()) {
					String vs2 = "";
					String ptn = "vs ([0-9]*\\.)?[0-9]+$";
					parts[0] = parts[0].replaceFirst(ptn, "");
					parts[1] = parts[1].trim().replaceFirst(ptn, "");
					m = Pattern.compile(vs1Regex).matcher(parts[1]);
					if (m.find()) {
						vs2 = m.group();
					}
					targetQtMsg = targetQtMsg.replaceAll(str, parts[0] + "/" + parts[1] + " x" + vs1 + " & x" + vs2);
				}
			}
		}
	}
	
 // these need to be put into p/c format before any cleanup is done to prevent confusion btwn the straddle word and p/c words and so on
	private void convertStraddle(){
		// Needs spaces on both sides, so a "p//c" at the start or end is not changed.
		targetQtMsg = targetQtMsg.replaceAll(" p//c ", " straddle ");
	}
	
	private void convertTics(){
	}
	
	// Parens keep coming up and they no like us?
	private void cleanPastes(){
		// this is a bit dangerous too be honest 
		StringBuffer sb = new StringBuffer();
		// Removes "):" and a colon at the start, plus spaces after, which are left by pasted chat
		// lines.
		Matcher m = Pattern.compile("((\\):)|(^( )*:))( )*").matcher(targetQtMsg);
		while(m.find()){
			m.appendReplacement(sb, "");
		}
		m.appendTail(sb);
		targetQtMsg = sb.toString();
	}

	// Replace non-breaking spaces and double spaces
	private void quoteFormatSpacesOil(){
		// Character 160 is the non-breaking space; it is turned into a plain space.
		targetQtMsg = targetQtMsg.replaceAll(Character.toString ((char) 160), " ");
		// One pass only: three spaces become two, four become two; later whitespace cleanup
		// finishes the job.
		targetQtMsg = targetQtMsg.replaceAll("  ", " ");
	}
	
	private void fixTypo(){
		// Matches inside words too, so any "ovt" becomes "oct".
		targetQtMsg = targetQtMsg.replaceAll("ovt", "oct");
		targetQtMsg = targetQtMsg.replaceAll("(putr spread)|(p-spod)", "put spread");
		targetQtMsg = targetQtMsg.replaceAll("calll sprd", "call spread");
	}
	
	// Drops "cal" in front of a month, keeping the month part
	private void fixCalendarMonthOfOil(){
		// The result of this call is not used; the matcher below does the work.
		RegexGlobal.retrieveFirstMatch(targetQtMsg, "(cal)( )?(([fghjkmnquvz](')?(([0-9]{0,2})[^\\.]( )+))|([fghjkmnquvz]( )([01][0-9])( )+))");
		Matcher m = Pattern.compile("(cal)( )?(([fghjkmnquvz](')?(([0-9]{0,2})[^\\.]( )+))|([fghjkmnquvz]( )([01][0-9])( )+))").matcher(targetQtMsg);
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			// Keeps group 3, the month with its year and trailing spaces, and drops "cal": "cal
			// f12 " becomes "f12 ".
			m.appendReplacement(sb, "$3");
		}
		m.appendTail(sb);
		targetQtMsg = sb.toString();
	}
	
	// Straddle Run 
	// e.g. "f 55 20 25/30" -> "american f55 straddle 20 25@30 (straddle run)"
	private void straddleRunOil(IPbsysOptionQuote quote){
		String str = targetQtMsg.trim();
		
       	    	// remove percentages 
           	    str = str.replaceAll("(\\d+\\.?\\d*|\\d*\\.?\\d+|\\d+)%.*$", ""); // GM 4.00% 25
           	    
           	    // "cl" and "wti" are taken out of the copy only, so the product names stay in the
           	    // message unless the run pattern matches.
           	    str = str.replaceAll("cl", "");
           	    str = str.replaceAll("wti", "");
           	    
       	        // The whole trimmed copy must be "month year strike first second", the last two
       	        // split by spaces, "/" or "-", e.g. "f 55 20 25/30".
       	        str = RegexGlobal.retrieveFirstMatch(str, "(^[fghjkmnquvxz])'?[ ]*\\d{0,2}[ ]+(\\d+\\.?\\d*|\\d*\\.?\\d+|\\d+)[ ]+\\d+"
       	        	                           		+ "([ ]+|(/|-)|[ ]*(/|-)|(/|-)[ ]*|[ ]*(/|-)[ ]*)\\d+$");
       	    
       	    if(str.length() > 0){
       	    	String term = RegexGlobal.retrieveFirstMatch(str, "[fghjkmnquvxz]'?[ ]*\\d{0,2}[ ]+");
       	    	String month = RegexGlobal.retrieveFirstMatch(term, "[fghjkmnquvxz]");
       	    	String year = term.replaceAll("[fghjkmnquvxz]", "").trim();			
       	    	
       	    	String numbers = RegexGlobal.retrieveFirstMatch(str, "(\\d+\\.?\\d*|\\d*\\.?\\d+|\\d+)[ ]+\\d+([ ]+|(/|-)|[ ]*(/|-)|(/|-)[ ]*|[ ]*(/|-)[ ]*)\\d+$");
       	    	// leadingNumbers is the strike and the first number, e.g. "20 25"; lastNumber is the last
       	    	// number, e.g. "30".
       	    	String leadingNumbers = RegexGlobal.retrieveFirstMatch(numbers, "^(\\d+\\.?\\d*|\\d*\\.?\\d+|\\d+)[ ]+\\d+");
       	    	String lastNumber = RegexGlobal.retrieveFirstMatch(numbers, "\\d+$");
       	    		    	
       	    	// The message is replaced by a fixed straddle-run form, dropping anything else it
       	    	// held.
       	    	targetQtMsg = "american " + month + year + " straddle " + leadingNumbers + "@" + lastNumber + " (straddle run)";
       	    	// The original message is also marked, so it changes for any later reader of the
       	    	// quote.
       	    	quote.setOriginalInstantMessage(quote.getOriginalInstantMessage() + " (straddle run)");
       	    }
	
	}
	
	private void tradeTypeOil(){
		String str = targetQtMsg;
		// Words such as "amer " or "lo " are removed and "american" added once at the end.
		Matcher m = Pattern.compile("amer |lo( |\\.)").matcher(str);
		if(m.find()){
			targetQtMsg = str.replaceAll("amer |lo( |\\.)", "") + " american";
		}
		
		m = Pattern.compile("lal|euro ").matcher(targetQtMsg);
		if(m.find()){
			targetQtMsg = targetQtMsg.replaceAll("lal|euro ", "") + " lookalike";
		}
		
		// "lo" before a month letter is removed, then "american" is added again; one message can
		// end with it more than once.
		String loRegex = "(lo)[fghjkmnquvxzFGHJKMNQUVXZ]";
		if(RegexGlobal.findMatch(targetQtMsg, loRegex)){
			targetQtMsg = targetQtMsg.replaceFirst("lo", "") + " american";
		}
		
		// fix lo.call errors
		m = Pattern.compile("(lo)([^ofghjkmnquvxzFGHJKMNQUVXZ])").matcher(targetQtMsg);
		if(m.find()){
			m = Pattern.compile("(lo)([^ofghjkmnquvxzFGHJKMNQUVXZ])").matcher(targetQtMsg);
			StringBuffer sb = new StringBuffer();
			while(m.find()){
				m.appendReplacement(sb, "");
			}
			m.appendTail(sb);
			targetQtMsg = sb.toString();
			targetQtMsg = targetQtMsg + " american";
		}
	}
	
	
	
	private void indexSynOil(){
		// Had the ti confused for S/R and others
		targetQtMsg = targetQtMsg.replaceFirst("cl| ti", " wti ");
		targetQtMsg = targetQtMsg.replaceFirst("( br | brt)", " brent");
		
		targetQtMsg = targetQtMsg.replaceFirst(" ti/b ", " wti/brent ");
		targetQtMsg = targetQtMsg.replaceFirst("brge", "barges");
	}
	
	
	// move "live" to the end of the message
	private void shiftLiveToBack(){
		if( targetQtMsg.contains("live") ){
			// Every "live" is removed, even inside other words, and one " live" is added at the
			// end.
			targetQtMsg = targetQtMsg.replaceAll("live", "") + " live";
		}
	}
	
	// find some diff and remove bad components such as 10,000
	// this may not be necessary at all as we can always do a false pos detection within the general context though a level of confidence 
	// can go down a bit
	private void removeDiffs(){
			// A number before " diff" is removed with the word, e.g. "10.5 diff".
			targetQtMsg = targetQtMsg.replaceAll("[0-9]+((\\.)?[0-9]+)? diff", "");
	}
	
	// Why do we get a question mark and then 'f'
	private void removeQuestionMark(){
		targetQtMsg = targetQtMsg.replaceAll("\\?", "");
		
	}
	
	// causing an issue w/ full year detection when we get an underscore and then the year, clean it up!
	private void removeUnderScoreOil(){
		targetQtMsg = targetQtMsg.replaceAll("_", "");
	}
	
	// remove runs of two or more dashes
	private void removeMultipleDash(){
		// Runs of two or more dashes are removed outright, not turned into one dash.
		targetQtMsg = targetQtMsg.replaceAll("(-){2,}", "");
	}
	
	
	// try to adjust parens
	private void adjParenOil(){
		// Spaces are added around parens so each is a word of its own.
		targetQtMsg = targetQtMsg.replaceAll("\\(", " \\( ");
		targetQtMsg = targetQtMsg.replaceAll("\\)", " \\) ").trim();
	}
	
	private void removeSquareBracketsOil(){
		targetQtMsg = targetQtMsg.replaceAll("\\[", "");
		targetQtMsg = targetQtMsg.replaceAll("\\]", "").trim();
	}
	
	// Do we want to do this?
	private void removeDollarSignOil(){
		// A dollar sign before an amount, e.g. "$1.20/$1.30", is removed; one inside a word such
		// as "again$t" stays for quoteFormatCross.
		targetQtMsg = targetQtMsg.replaceAll("\\$(?=[.0-9])", "");
	}
	
	// This needs to be handled in a differenet way ordinarily
	// this one is a bit more complicated
	private void removeAsteriskOil(){
		// "1*2" is read as the ratio "1x2"; all other asterisks are then dropped.
		targetQtMsg = targetQtMsg.replaceAll("1\\*2", " 1x2 ");
		targetQtMsg = targetQtMsg.replaceAll("(1)( )?(\\*)( )?(2)", " 1x2 ");
		targetQtMsg = targetQtMsg.replaceAll("\\*", "");
	}
	
	// Fix parser errors from weird long dash
	private void removeLongDashOil(){
		// Characters 150 and 151 are dash-like characters from another encoding; each becomes "-"
		// with its spaces removed.
		targetQtMsg = targetQtMsg.replaceAll("( )?" + Character.toString ((char) 151) + "( )?", "-");
		targetQtMsg = targetQtMsg.replaceAll("( )?" + Character.toString ((char) 150) + "( )?", "-");
	}
	
	private void removeColon(){
		targetQtMsg = targetQtMsg.replaceAll(":", "");
	}
	
	private void removeSemiColon(){
		targetQtMsg = targetQtMsg.replaceAll(";", "");
	}
	
	private void removeStripOil(){
		targetQtMsg = targetQtMsg.replaceAll("(strip|strp)", "");
	}
	
	// Replace the file separator followed by a backslash with a slash
	private void quoteFormatForwardSlash(){ 
		try{
			// The separator is used as a regex and may throw on some systems; the exception is
			// ignored so the message is kept as is.
			targetQtMsg = targetQtMsg.replaceAll(NIOGlobal.fileSeparator() + Character.toString ((char) 92), "/");
		} 
		catch(Exception ex){
			
		}
	}
	
	// Replace vs., so it's just vs
	private void quoteFormatVersus(){
		 try{
		  	targetQtMsg = targetQtMsg.replaceAll("vs\\.", "vs");
		 } 
		 catch(Exception ex){
				
		 }
	}	
	
	// replace weird &amp with and .. and remove stupid typos
	private void quoteFormatCharacters(){
		targetQtMsg = targetQtMsg.replaceAll("&amp", "and");
		targetQtMsg = targetQtMsg.replaceAll("`","");
		// Apostrophes and back-ticks are removed, so steps after this cannot match the optional
		// "'" in their month patterns.
		targetQtMsg = targetQtMsg.replaceAll("'", "");
	}
	
	//TODO we get some startling (bad) conversions of Qxx/yy -> to F13Z13
	private void quoteFormatQuarterly() {
		boolean foundYear = false;
		String str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
				"(q[1234]( |-)*([12][0-9]| )( |x|[^0-9])?)|([1234]( )*q( )*\\d{2})"); // Q212

		if (str.length() == 0) {
			str = RegexGlobal.retrieveFirstMatch(targetQtMsg, "q( )[1234]( )[01]?[0-9]( )"); // Q 1 12
			str = str.replace("q ", "q");
			targetQtMsg = targetQtMsg.replaceFirst("q( )[1234]( )[01]?[0-9]", str);
		}

		// Keeps an "x" found in the quarter text, so "q1x" turns into "f12h12 x".
		String crossSegment = " " + RegexGlobal.retrieveFirstMatch(str, "x"); // Is
																			// Q1x
																			// 12
																			// valid?????
		if (str.length() > 0) {
			String qtr = RegexGlobal.retrieveFirstMatch(str,
					"q[1234]|[1234]( )*q");
			qtr = RegexGlobal.retrieveFirstMatch(qtr, "[1234]");

			String yr = str.replaceFirst("q[1234]|([1234]( )*q)", "").trim();
			yr = yr.replaceFirst("x", "").trim();
			if (yr.length() == 0) {
				// no year given, use the current one
				yr = Integer.toString(Calendar.getInstance().get(
						Calendar.YEAR));
				// Two digits from the four-digit year, e.g. "2025" gives "25".
				yr = yr.substring(2, 4);
			} else {
				foundYear = true;
			}

			switch (DataGlobal.convertToInteger(qtr)) {
			case 1:
				// Calendar months start at 0; with no year given, Q1 rolls to next year from March
				// on, Q2 from June, Q3 from September and Q4 from November.
				if (Calendar.getInstance().get(Calendar.MONTH) > Calendar.FEBRUARY && !foundYear) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR) + 1);
					yr = yr.substring(2, 4);
				}
				targetQtMsg = targetQtMsg.replaceFirst(
						"(q[1234]( |-)*([012]?[0-9]( |x|[^0-9]))?)|[1234]( )*q( )*\\d{1,2}",
						"f" + yr + "h" + yr + crossSegment);
				break;
			case 2:
				if (Calendar.getInstance().get(Calendar.MONTH) > Calendar.MAY && !foundYear) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR) + 1);
					yr = yr.substring(2, 4);
				}
				targetQtMsg = targetQtMsg.replaceFirst(
						"(q[1234]( |-)*([012]?[0-9]( |x|[^0-9]))?)|[1234]( )*q( )*\\d{1,2}",
						"j" + yr + "m" + yr + crossSegment);
				break;
			case 3:
				if (Calendar.getInstance().get(Calendar.MONTH) > Calendar.AUGUST && !foundYear) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR) + 1);
					yr = yr.substring(2, 4);
				}
				targetQtMsg = targetQtMsg.replaceFirst(
						"(q[1234]( |-)*([012]?[0-9]( |x|[^0-9]))?)|[1234]( )*q( )*\\d{1,2}",
						"n" + yr + "u" + yr + crossSegment);
				break;
			case 4:
				if (Calendar.getInstance().get(Calendar.MONTH) > Calendar.OCTOBER && !foundYear) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR) + 1);
					yr = yr.substring(2, 4);
				}
				targetQtMsg = targetQtMsg.replaceFirst(
						"(q[1234]( |-)*([012]?[0-9]( |x|[^0-9]))?)|[1234]( )*q( )*\\d{1,2}",
						"v" + yr + "z" + yr + crossSegment);
				break;
			}
		}

		// Some issues with doing this twice as it keeps certain X's and so on
		foundYear = false;
		str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
				"(q[1234]( |-)*([12][0-9]| )( |x|[^0-9])?)|([1234]( )*q( )*\\d{2})");
		crossSegment = " " + RegexGlobal.retrieveFirstMatch(str, "x");
		if (str.length() > 0) {
			String qtr = RegexGlobal.retrieveFirstMatch(str,
					"q[1234]|[1234]( )*q");
			qtr = RegexGlobal.retrieveFirstMatch(qtr, "[1234]");

			String yr = str.replaceFirst("q[1234]|([1234]( )*q)", "").trim();
			yr = yr.replaceFirst("x", "").trim();
			if (yr.length() == 0) {
				yr = Integer.toString(Calendar.getInstance().get(
						Calendar.YEAR));
				yr = yr.substring(2, 4);
			} else {
				foundYear = true;
			}
			switch (DataGlobal.convertToInteger(qtr)) {
			case 1:
				if (Calendar.getInstance().get(Calendar.MONTH) > Calendar.FEBRUARY && !foundYear) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR) + 1);
					yr = yr.substring(2, 4);
				}
				targetQtMsg = targetQtMsg.replaceFirst(
						"(q[1234]( |-)*([012]?[0-9]( |x|[^0-9]))?)|[1234]( )*q( )*\\d{1,2}",
						"f" + yr + "h" + yr + crossSegment);
				break;
			case 2:
				if (Calendar.getInstance().get(Calendar.MONTH) > Calendar.MAY && !foundYear) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR) + 1);
					yr = yr.substring(2, 4);
				}
				targetQtMsg = targetQtMsg.replaceFirst(
						"(q[1234]( |-)*([012]?[0-9]( |x|[^0-9]))?)|[1234]( )*q( )*\\d{1,2}",
						"j" + yr + "m" + yr + crossSegment);
				break;
			case 3:
				if (Calendar.getInstance().get(Calendar.MONTH) > Calendar.AUGUST && !foundYear) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR) + 1);
					yr = yr.substring(2, 4);
				}
				targetQtMsg = targetQtMsg.replaceFirst(
						"(q[1234]( |-)*([012]?[0-9]( |x|[^0-9]))?)|[1234]( )*q( )*\\d{1,2}",
						"n" + yr + "u" + yr + crossSegment);
				break;
			case 4:
				if (Calendar.getInstance().get(Calendar.MONTH) > Calendar.OCTOBER && !foundYear) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR) + 1);
					yr = yr.substring(2, 4);
				}
				targetQtMsg = targetQtMsg.replaceFirst(
						"(q[1234]( |-)*([012]?[0-9]( |x|[^0-9]))?)|[1234]( )*q( )*\\d{1,2}",
						"v" + yr + "z" + yr + crossSegment);
				break;
			}
		}
	}

	
	// 1HW15 (H = half)
	// Maybe the 1H15 thing is not as hard to do???
	private void quoteFormatHalfYear() {
		// Runs twice so a text such as "2h2h18" is fully changed on the second pass.
		for (int count = 0; count <= 1; count++) { // run this twice because if we get "2H2H18" we may not always produce the exact format we want other than on the second count
			String str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
					"\\D[12]( )*h( )*\\d{1,2}");
			if (str.length() > 0) {
				String half = RegexGlobal.retrieveFirstMatch(str, "[12]( )*h");
				half = RegexGlobal.retrieveFirstMatch(half, "[12]");
				// With no year written, the full four-digit year is used, e.g. "f2025m2025", not
				// two digits.
				String yr = str.replaceFirst("[12]( )*h", "").trim(); // add to previous
				if (yr.length() == 0) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR));
				}
				if (half.matches("1")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"[12]( )*h( )*\\d{1,2}", "f" + yr + "m" + yr);
				} else if (half.matches("2")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"[12]( )*h( )*\\d{1,2}", "n" + yr + "z" + yr);
				}
			}

			// 1st HALF 11
			str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
					"(1st|2nd)[ ]*half[ ]*\\d{1,2}");
			if (str.length() > 0) {
				String half = RegexGlobal.retrieveFirstMatch(str,
						"(1st|2nd)[ ]*half");
				half = RegexGlobal.retrieveFirstMatch(half, "(1st|2nd)");
				String yr = str.replaceFirst("(1st|2nd)[ ]*half", "").trim();
				if (yr.length() == 0) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR));
				}
				if (half.matches("1st")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"(1st|2nd)[ ]*half[ ]*\\d{1,2}", "f" + yr + "m"
									+ yr);
				} else if (half.matches("2nd")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"(1st|2nd)[ ]*half[ ]*\\d{1,2}", "n" + yr + "z"
									+ yr);
				}
			}

			// 1st h11
			str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
					"(1st|2nd)[ ]*h[ ]*(-)?\\d{1,2}");
			if (str.length() > 0) {
				String half = RegexGlobal.retrieveFirstMatch(str,
						"(1st|2nd)[ ]*h");
				half = RegexGlobal.retrieveFirstMatch(half, "(1st|2nd)");
				String yr = str.replaceFirst("(1st|2nd)[ ]*h[ ]*(-)?", "")
						.trim();
				if (yr.length() == 0) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR));
				}
				if (half.matches("1st")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"(1st|2nd)[ ]*h[ ]*(-)?\\d{1,2}", "f" + yr + "m"
									+ yr);
				} else if (half.matches("2nd")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"(1st|2nd)[ ]*h[ ]*(-)?\\d{1,2}", "n" + yr + "z"
									+ yr);
				}
			}

			// 1H-11
			str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
					"[12]h(-)(20)?[0-2][0-9]");
			if (str.length() > 0) {
				String half = RegexGlobal.retrieveFirstMatch(str, "[12]h");
				half = RegexGlobal.retrieveFirstMatch(half, "[12]");
				String yr = str.replaceFirst("[12]h(-)", "").trim();
				if (yr.length() == 0) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR));
				}
				if (half.matches("1")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"[12]h(-)(20)?[0-2][0-9]", "f" + yr + "m" + yr);
				} else if (half.matches("2")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"[12]h(-)(20)?[0-2][0-9]", "n" + yr + "z" + yr);
				}
			}

			// h1 14, h1 14/
			str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
					"h[12]( )[0-2][0-9][ /]");
			if (str.length() > 0) {
				String half = RegexGlobal.retrieveFirstMatch(str,
						"h[12]( )[0-2][0-9][ /]");
				half = RegexGlobal.retrieveFirstMatch(half, "h[12]");
				half = half.substring(half.length() - 1, half.length());
				String yr = str.replaceFirst("( )?h[12]( )", "").trim();
				// The two digits of the year, without the "/" that may follow them.
				yr = yr.substring(0, 2);
				if (yr.length() == 0) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR));
				}
				if (half.matches("1")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"h[12]( )[0-2][0-9]", "f" + yr + "-m" + yr);
				} else if (half.matches("2")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"h[12]( )[0-2][0-9]", "n" + yr + "-z" + yr);
				}
				// matches needs the whole string to be "/", which the match never is, so this
				// block does not run.
				if (str.matches("/")) {
					str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
							"( )?h[12]( )[01][0-9]( )");
					half = RegexGlobal.retrieveFirstMatch(str, "( )?h[12]( )");
					half = RegexGlobal.retrieveFirstMatch(str, "h[12]");
					half = half.substring(half.length() - 1, half.length());
					yr = str.replaceFirst("( )?h[12]( )", "").substring(0, 2);
					if (yr.length() == 0) {
						yr = Integer.toString(Calendar.getInstance().get(
								Calendar.YEAR));
					}
					if (half.matches("1")) {
						targetQtMsg = targetQtMsg.replaceFirst(
								"( )?h[1]( )[01][0-9]", "f" + yr + "-m" + yr);
					} else if (half.matches("2")) {
						targetQtMsg = targetQtMsg.replaceFirst(
								"( )?h[2]( )[01][0-9]", "n" + yr + "-z" + yr);

					}
				}

			}

			str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
					"(1st|2nd)[ ]*hf[ ]*(-)?(20)?[01][0-9]");
			if (str.length() > 0) {
				String half = RegexGlobal.retrieveFirstMatch(str,
						"(1st|2nd)[ ]*hf");
				half = RegexGlobal.retrieveFirstMatch(half, "(1st|2nd)");

				String yr = str.replaceFirst("(1st|2nd)[ ]*hf[ ]*(-)?", "")
						.trim();
				if (yr.length() == 0) {
					yr = Integer.toString(Calendar.getInstance().get(
							Calendar.YEAR));
				}

				if (half.matches("1st")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"(1st|2nd)[ ]*hf[ ]*(-)?(20)?[01][0-9]", "f" + yr
									+ "m" + yr);
				} else if (half.matches("2nd")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"(1st|2nd)[ ]*hf[ ]*(-)?(20)?[01][0-9]", "n" + yr
									+ "z" + yr);
				}
			}

			// h110
			str = RegexGlobal.retrieveFirstMatch(targetQtMsg,
					"h[12]( )?[0-2][0-9]");
			if (str.length() > 0) {
				String half = RegexGlobal.retrieveFirstMatch(str, "h[12]");
				String yr = str.replaceFirst(half, "").trim();
				half = half.replace("h", "");

				if (half.matches("1")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"h[12]( )?[0-2][0-9]", "f" + yr + "-m" + yr);
				} else if (half.matches("2")) {
					targetQtMsg = targetQtMsg.replaceFirst(
							"h[12]( )?[0-2][0-9]", "n" + yr + "-z" + yr);
				}
			}

		}
	}
	
	// put a space between a leading month and three digits
	private void fixMonthsOil(){
		// A leading month with three digits gets a space after the month: "f125 " becomes "f 125
		// ".
		Matcher m = Pattern.compile("(^[fghjkmnquvxz]{1})([0-9]{3})( )").matcher(targetQtMsg);
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			m.appendReplacement(sb, "$1 $2$3");
		}
		m.appendTail(sb);
		targetQtMsg = sb.toString();
	}
	
	/*
	 * converts cal years to F*Z*
	 */
	
	private void quoteFormatCalOil() {
		int calCount = 0, count = 0;
		boolean found = false;
		String str = targetQtMsg;
		
		Matcher m = Pattern.compile("cal('|-)?( )?\\d{0,2}(( )|/|x)+").matcher(targetQtMsg);
		// count stays 0 in this loop, so it just counts every cal match.
		while (m.find() && count < 5) { 
			calCount++;
		}
		
		str = RegexGlobal.retrieveFirstMatch(str, "cal('|-)?( )?\\d{0,2}(( )|/|x)+");
			
		// A message with "roll" and one cal; the month test below names upper-case letters only,
		// which the lower-case message never holds, so the block goes no further as it stands.
		if(targetQtMsg.contains("roll") && (calCount == 1)){	// we have a cal roll
			if( RegexGlobal.retrieveFirstMatch(targetQtMsg, "([FGHJKMNQUXVZ]([01]?[0-9])?)|([FGHJKMNQUVXZ]( ))").length() > 0 ){
				String calRollFound = RegexGlobal.retrieveFirstMatch(targetQtMsg, "cal('|-)?( )?[01]?[0-9](( )|/)([01]?[0-9])( )").trim();		
				calRollFound.substring(calRollFound.length()-2,calRollFound.length());
				if( calRollFound.length() > 0 ){ // there is at least one match
					targetQtMsg = targetQtMsg.replaceFirst(calRollFound, calRollFound.substring(0,calRollFound.length()-2));
				}
			}
		}
		
		str = RegexGlobal.retrieveFirstMatch(targetQtMsg, "cal('|-)?( )?\\d{0,2}(( )|/|x)+");
		// A single cal is moved to the front as "fYYzYY" only when the message already starts with
		// a month letter.
		if( calCount == 1){
			// look for first month
			if( RegexGlobal.retrieveFirstMatch(targetQtMsg, "^[fghjkmnquvxz]").length() > 0){
				String yr = RegexGlobal.retrieveFirstMatch(str, "\\d+");
				targetQtMsg = targetQtMsg.replaceFirst("cal('|-)?( )?\\d{0,2}(?=( |/|x))", "");
				targetQtMsg = "f" + yr + "z" + yr + " " + targetQtMsg;
			}	
	    } else if(calCount > 1){
			// With two or more cals each one is replaced in place by its own year in "fYYzYY"
			// form.
			while(count < calCount){
				String yr = RegexGlobal.retrieveFirstMatch(str, "\\d+");
				targetQtMsg = targetQtMsg.replaceFirst("cal('|-)?( )?\\d{0,2}(?=( |/|x))", "f" + yr + "z" + yr + " ");
				count++;
				str = RegexGlobal.retrieveFirstMatch(targetQtMsg, "cal('|-)?( )?\\d{0,2}(( )|/|x)+");
			}
	     } 

	  }

}
