/*
 * Normalises a raw option-quote chat message into a canonical lower-case text before parsing.
 * filter() loads the quote's original message, trimmed and lower-cased, into the shared field
 * targetQtMsg. It then runs a fixed sequence of private rewrite steps, each of which reads and
 * reassigns that field, and finally writes the result back to the quote as both the preprocessed
 * and the temporary processed message. Several steps depend on earlier ones, such as the "again$t"
 * marker that changeAgainst writes and quoteFormatCross later turns into "vs". Settings fetched
 * from the runtime supply month mappings, location regexes, remove-word lists and the "g7" bid/ask
 * regex.
 */
package com.ralrero.parser.dummy;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.DataGlobal;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.runtime.IPointBoxParserSettings;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Base preprocessor class that parser objects inherit from
 * </p>
 */
abstract class UniversalPreprocessor implements IUniversalPreprocessor {
  /**
   * Runtime handed to the constructor; only used there to fetch the settings.
   */
  IPointBoxParserRuntime kernel;

  /**
   * Settings read by the steps: month mappings, location regexes, remove lists, named regexes and
   * month numbers.
   */
  IPointBoxParserSettings parserSettings;

  /**
   * Working text of the quote being filtered; every step reads it and replaces it, so filter calls
   * on one instance must not overlap.
   */
  String targetQtMsg = "";

  /**
   * Creates a new instance of UniversalPreprocessor
   * 
   * @param runtime system communication
   */
  public UniversalPreprocessor(IPointBoxParserRuntime runtime) {
    // Settings are fetched once here and reused for every later filter call.
    kernel = runtime;
    // get preferences
    parserSettings = kernel.getPointBoxParserSettings();
  }

  /**
   * Steps run in a fixed order and each one sees the text left by the previous one; reordering
   * changes which patterns can still match.
   */
  @Override
  public void filter(IPbsysOptionQuote targetQuote) {
    // set the local variables
    targetQtMsg = targetQuote.getOriginalInstantMessage().trim().toLowerCase();

    // ////////////////Preprocess Functions////////////////////////////////
    preprocessTypos();
    // Dollar signs are dropped before translateCrosses, so "$5+$6" style amounts are plain numbers
    // by then.
    preprocessCurrency();
    // Turns "+" pairs into "/" early, so the slash-based steps below also see them.
    translateCrosses();

    // Clean up quote before parsing.
    removeCopies();
    // Runs before removeBackTicks because its pattern accepts both a backtick and an apostrophe
    // before the "s".
    removeBackTicksAfterNumber();
    // After this no backticks remain, so later patterns only need to test for "'".
    removeBackTicks();
    convertMonths();
    cleanVS1();
    convertStraddle();
    convertTics();
    cleanPastes();
    removeTimes();
    vsFix();
    triplePRemove();
    fullYearFix();

    blueRed();
    convertQuarters();
    fixTermS();
    removeLWords();
    removeNG();
    quoteFormatCommas();

    tripleVS();
    // The "again$t" marker written here is turned into "vs" by quoteFormatCross further down.
    changeAgainst();
    removeGM();
    summerConvert();
    locationSyn();
    removeStrip();
    quoteFormatCPs();
    quoteFormatSlash();
    quoteFormatOutright();
    // Later steps match single spaces such as "( )", so whitespace is tidied before them.
    quoteFormatSpaces();
    quoteFormatMisSpace();
    quoteFormatBy();
    quoteFormatCross();
    removeDoubleProducts();
    // Needs the quote itself because a found location is also stored on its first leg.
    moveProdtoEnd(targetQuote);

    quoteFormatCal();

    vsConvSpaceFix();
    thruConvert();
    // Cuts leading chatter up to the first contract-like text; it runs after the cal and spacing
    // fixes so those shapes are already in place.
    quoteRemoveComments();

    quoteFormatMinus();
    quoteFormatAroundBidAsk();
    ratioFix();
    removeEllipsis();
    splitDigits();
    fixPeriod();

    // load the gateway with the preprocessed quote
    targetQuote.setPreProcessedQuoteMessage(targetQtMsg.toLowerCase());
    // Lowered again so that the stored text is lower case whatever the steps inserted.
    targetQuote.setTempProcessedQuote(targetQtMsg.toLowerCase());
  }




  private void fixPeriod() {
    String regex = "(";
    // First of three alternatives: month letter, "-" or "/", then spaces before the second letter;
    // each needs a start or space before it and a space after it.
    regex += "((^|( ))[fghjkmnquvxzFGHJKMNQUVXZ]([-]|[/])( )+[fghjkmnquvxzFGHJKMNQUVXZ]( )+)";
    regex += "|";
    // Second alternative: spaces only before the separator, as in "f -z ".
    regex += "((^|( ))[fghjkmnquvxzFGHJKMNQUVXZ]( )+([-]|[/])[fghjkmnquvxzFGHJKMNQUVXZ]( )+)";
    regex += "|";
    // Third alternative: spaces on both sides of the separator, as in "f - z ".
    regex += "((^|( ))[fghjkmnquvxzFGHJKMNQUVXZ]( )+([-]|[/])( )+[fghjkmnquvxzFGHJKMNQUVXZ]( )+)";
    regex += ")";

    // Each pass strips the spaces out of the first match, so that match can't be found again and
    // the loop ends. For example, " f- z " becomes " f-z ": the spaces around the period stay.
    while (RegexGlobal.findMatch(targetQtMsg, regex)) {
      String spacedPeriod = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
      // String.replace is literal, so every copy of the same spaced text is joined in this one
      // pass.
      targetQtMsg = targetQtMsg.replace(spacedPeriod.trim(), spacedPeriod.replaceAll("( )", ""));
    }
  }

  /**
   * Drops the "$" from a dollar amount that stands as its own word, e.g. "at $1.5 f24" becomes "at
   * 1.5 f24".
   */
  private void preprocessCurrency() {
    String regex = "(^|( ))[\\$]([0-9])*([.])?([0-9])+(([ ])|$)";
    String currency = "";
    int threshold = targetQtMsg.length();
    int count = 0;

    String currencyRegex = "";


    while (RegexGlobal.findMatch(targetQtMsg, regex)) {
      currency = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
      // The match is reused as a regex, so its "$" is escaped to match literally.
      currencyRegex = currency.replace("$", "\\$");
      currency = currency.replaceFirst("\\$", "");
      targetQtMsg = targetQtMsg.replaceFirst(currencyRegex, currency);
      // Each successful pass removes one "$"; the counter stops the loop after more passes than
      // the message has characters.
      if (count++ > threshold) {
        break;
      }
    }
  }

  /**
   * Repairs three typing slips: a doubled slash between numbers, a leading "gm," and a leading
   * "gm" before a month letter.
   */
  private void preprocessTypos() {
    // assume the first match is best
    // 19//24 oair 22/26
    String regex = "(^|( ))([0-9]+)(\\.)?([0-9]*)[/][/]([0-9]+)(\\.)?([0-9]*)($|( ))";
    if (RegexGlobal.findMatch(targetQtMsg, regex)) {
      String badText = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
      // Only the first doubled-slash match is repaired, e.g. "19//24 oair" becomes "19/24 oair".
      String goodText = badText.replace("//", "/");

      targetQtMsg = targetQtMsg.replaceAll(badText, goodText);

    }
    //gm,f 23/35 currently down @ gm
    if (RegexGlobal.findMatch(targetQtMsg, "(^(gm, ))") || RegexGlobal.findMatch(targetQtMsg, "(^(gm,))")) {
      // Both the "gm, " and "gm," forms are accepted, but only "gm," is stripped; trim() then
      // removes the space, so "gm,f 23/35" and "gm, f 23/35" both give "f 23/35".
      targetQtMsg = targetQtMsg.replaceFirst("(^(gm,))", "").trim();
    }

    //gm f 50/40 selling this skin @ 30
    if (RegexGlobal.findMatch(targetQtMsg, "(^((gm)[ ]+[fghjkmnquvxzFGHJKMNQUVXZ]))")) {
      // Only when a month letter follows, e.g. "gm f 50/40" becomes "f 50/40"; "gm" before other
      // words stays.
      targetQtMsg = targetQtMsg.replaceFirst("(^(gm)[ ]+)", "").trim();
    }
  }

  /**
   * Closes up the first space-delimited ratio, e.g. " 2 x 3 " becomes " 2x3 ", keeping one space
   * on each side.
   */
  private void ratioFix() {
    String regex = "( )[0-9]+((\\.)[0-9]+)? x [0-9]+((\\.)[0-9]+)?( )";

    String ratStr = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);

    if (!ratStr.isEmpty()) {
      ratStr = ratStr.replace(" ", "");

      ratStr = " " + ratStr + " ";

      // The same regex is used again, so replaceFirst hits the same first ratio that was read
      // above.
      targetQtMsg = targetQtMsg.replaceFirst(regex, ratStr);
    }

  }

  /**
   * Drops a pasted chat header ending in a time such as "10:15 am):", keeping only the text after
   * the first such marker.
   */
  private void removeCopies() {
    String str = " am):";
    if (targetQtMsg.contains(str)) {
      // Five is the length of " am):", so the cut starts just after the colon.
      targetQtMsg = targetQtMsg.substring(targetQtMsg.indexOf(str) + 5);
    }

    str = " pm):";
    // The pm check runs on text that may already have been cut at an am marker.
    if (targetQtMsg.contains(str)) {
      targetQtMsg = targetQtMsg.substring(targetQtMsg.indexOf(str) + 5);
    }
  }

  /**
   * Two or more dots followed by a non-digit become a space plus that character, e.g. "ok...f24"
   * becomes "ok f24"; exactly two dots before a digit are kept.
   */
  private void removeEllipsis() {
    RegexGlobal.retrieveFirstMatch(targetQtMsg, "(\\.){2,}([^0-9])");

    Pattern p = Pattern.compile("([\\.]{2,})([^0-9])");
    Matcher m = p.matcher(targetQtMsg);

    StringBuffer sb = new StringBuffer();
    while (m.find()) {

      m.appendReplacement(sb, " $2");
    }
    m.appendTail(sb);
    targetQtMsg = sb.toString();

  }

  private void quoteFormatMinus() {
    // Finds "minus" with an optional space before a number, e.g. "minus 5" or "minus.5".
    String minus = RegexGlobal.retrieveFirstMatch(targetQtMsg, "(minus)( ){0,1}(\\.)?[0-9]+((\\.)[0-9]+)?");
    String number = RegexGlobal.retrieveFirstMatch(minus, "(\\.)?[0-9]+((\\.)[0-9]+)?");
    if (!minus.isEmpty()) {
      // Literal replace, so every copy of the same "minus" text becomes the signed number, e.g.
      // "minus 5" becomes "-5".
      targetQtMsg = targetQtMsg.replace(minus, "-" + number);
    }

  }

  private void quoteFormatAroundBidAsk() {
    // Only matches when "<number> around" ends the message.
    String aroundsMatch = RegexGlobal.retrieveFirstMatch(targetQtMsg, "(\\.)?[0-9]+((\\.)[0-9]+)?( )(around)$");
    if (!aroundsMatch.isEmpty()) {
      String bidAskNumber = RegexGlobal.retrieveFirstMatch(aroundsMatch, "(\\.)?[0-9]+((\\.)[0-9]+)?");
      // One number is turned into a bid/ask pair, e.g. "x 12 around" becomes "x  -12/12".
      bidAskNumber = " -" + bidAskNumber + "/" + bidAskNumber;
      targetQtMsg = targetQtMsg.replace(aroundsMatch, bidAskNumber);
    }
  }

  /**
   * Function that removes comments from quotes
   */
  private void quoteRemoveComments() {

    String trade = targetQtMsg.trim();


    // Ellipses become spaces before the search so that they can't sit inside a contract match.
    trade = trade.replace("...", " ");

    // A leading bracket tag is cut; the substring starts at the "]" itself, or at the ":" when
    // "]:" follows it, so "[a] f24" becomes " ] f24".
    if (trade.indexOf("[") == 0) {
      int i = trade.indexOf("]");
      if (trade.indexOf("]:") >= i) {
        i = trade.indexOf("]:") + 1;
      }

      // The leading space lets the " "-prefixed contract patterns below match at the very start.
      if (i > -1) {
        trade = " " + trade.substring(i).trim();

      }
    }


    String quoteStartStr = "";

    // Four patterns are tried in turn and the first non-empty one wins; this first one looks for a
    // two-month spread or strip such as " f'24-h'24".
    if (quoteStartStr.isEmpty()) {
      // RegexGlobal needs to test for symbol of length 2, and symbol of length
      // 1 and then move on
      quoteStartStr =
          RegexGlobal
              .retrieveFirstMatch(trade,
                  "(( )[fghjkmnquvxzFGHJKMNQUVXZ](')?[0-9]{0,2}( )?[-]{0,3}( )?[fghjkmnquvxzFGHJKMNQUVXZ](')?(([0-9]{1,2})|( )))");
    }

    if (quoteStartStr.isEmpty()) {
      // 97 got filled f zf`16 vs f jf`16
      quoteStartStr = RegexGlobal.retrieveFirstMatch(trade, "( )[fghjkmnquvxzFGHJKMNQUVXZ]( )?[0-9]");
    }
    if (quoteStartStr.isEmpty()) {
      quoteStartStr =
          RegexGlobal
              .retrieveFirstMatch(trade,
                  "( [FGHJKMNQUVXZ](')*[0-9]{1,2})|(( )[FGHJKMNQUVXZ](')?[0-9]{0,2}( )?[-]{0,3}( )?[FGHJKMNQUVXZ](')?(([0-9]{1,2})|( )))");
    }
    if (quoteStartStr.isEmpty()) {
      // Last resort: a lone month letter between spaces.
      quoteStartStr = RegexGlobal.retrieveFirstMatch(trade, "( )[fghjkmnquvxzFGHJKMNQUVXZ]( )");
      if (quoteStartStr.length() == 1) {
        quoteStartStr = " " + quoteStartStr + " ";
      }

    }

    if (quoteStartStr.length() > 0) {
      // rQ is the text before the match plus its leading space; newQ starts at the match, e.g.
      // "bid f 24 5/6" gives rQ "bid " and newQ " f 24 5/6".
      String rQ = trade.substring(0, trade.indexOf(quoteStartStr) + 1);
      String newQ = trade.substring(trade.indexOf(quoteStartStr));

      // When the prefix already begins like a contract the whole text is kept; otherwise only newQ
      // survives.
      if (!RegexGlobal.findMatch(rQ,
          "^[fghjkmnquvxzFGHJKMNQUVXZ](')?[0-9]{0,2}[-]{0,3}[fghjkmnquvxzFGHJKMNQUVXZ]?(')?[0-9]{0,2}( )+(vs)?")) {
        targetQtMsg = newQ;
      }
    }
  }

  /**
   * Splits the first number holding two decimal points before its last point, e.g. " 1.5.25 "
   * becomes " 1.5 .25 ".
   */
  private void splitDigits() {

    String badStr = "";
    String goodStr = "";

    String regex = "(( )|^|[/]|[-])([0-9])+[\\.]+([0-9])+[\\.]([0-9])+(( )|$)";
    if (RegexGlobal.findMatch(targetQtMsg, regex)) {
      badStr = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);
      // split off the part starting at the last decimal point.
      goodStr =
          badStr.substring(0, badStr.lastIndexOf('.')) + " " + badStr.substring(badStr.lastIndexOf('.'));
      // replaceFirst with the same regex rewrites the first match found above.
      targetQtMsg = targetQtMsg.replaceFirst(regex, goodStr);
    }
  }

  /**
   * thru means -
   */
  private void thruConvert() {
    // Only fires when the message starts with "<contract> thru <contract>".
    String thruConvertRegex =
        "^([fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2})?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*(thru)( )*([fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2})?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}";

    Pattern pattern = Pattern.compile(thruConvertRegex);
    Matcher m = pattern.matcher(targetQtMsg);
    if (m.find()) {
      // The first "thru" in the text is the matched one, since the match starts at the beginning;
      // e.g. "f24 thru h24" becomes "f24-h24".
      targetQtMsg = targetQtMsg.replaceFirst("( )*(thru)( )*", "-");
    }
  }

  /**
   * converts the charecter '+' to a '/' for crosses.
   */
  private void translateCrosses() {
    // Finds the first "<number>+<number>" pair with optional signs and decimals, e.g. "5+10".
    String crossStr = RegexGlobal.retrieveFirstMatch(targetQtMsg, "[-+]?([0-9]*\\.)?[0-9]+(\\+)[-+]?([0-9]*\\.)?[0-9]+");

    if (!crossStr.isEmpty()) {
      String crossStrTrans = crossStr.replace("+", "/");
      // Literal replace, so every copy of that pair becomes "5/10".
      targetQtMsg = targetQtMsg.replace(crossStr, crossStrTrans);
    }
  }

  private void vsConvSpaceFix() {
    targetQtMsg = targetQtMsg.trim();
    // ^f(')?24 3.25 p / f(')?24 5.35p
    String vsConvSpaceFixRegex =
        "^[fghjkmnquvxzFGHJKMNQUVXZ]( )?[0-9]{1,2}( )([0-9]*\\.)?[0-9]+( )?[cp]?( )?(/|(vs))( ){0,2}[fghjkmnquvxzFGHJKMNQUVXZ]( )?[0-9]{1,2}( )([0-9]*\\.)?[0-9]+";
    Pattern pattern = Pattern.compile(vsConvSpaceFixRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    // Both legs are only tidied when the whole two-leg shape matches at the start.
    if (m.find()) {

      // Joins the leading month letter to its year, e.g. "f 24" becomes "f24".
      pattern = Pattern.compile("(^[fghjkmnquvxzFGHJKMNQUVXZ])( )?([0-9]{1,2})");
      m = pattern.matcher(targetQtMsg);

      StringBuffer sb = new StringBuffer();
      while (m.find()) {
        m.appendReplacement(sb, "$1$3");
      }
      m.appendTail(sb);
      targetQtMsg = sb.toString();

      // After each "/" or "vs" leaves exactly one space and joins the second contract, e.g. "/f
      // 24" and "/ f 24" both become "/ f24".
      pattern = Pattern.compile("(/|[v][s])([ ]{0,2})([fghjkmnquvxzFGHJKMNQUVXZ])( )?([0-9]{1,2})");
      m = pattern.matcher(targetQtMsg);
      sb = new StringBuffer();
      while (m.find()) {
        m.appendReplacement(sb, "$1 $3$5");
      }
      m.appendTail(sb);
      targetQtMsg = sb.toString();

    }

  }

  /**
   * Rewrites calendar-year forms as an f-to-z month range, e.g. "cal 13/14 5/6" ends as "f13z13 /
   * f14z14  5/6".
   */
  private void quoteFormatCal() {
    String trade = targetQtMsg;

    // A "cal 13/14" pair is first split into "cal 13/ cal 14" so that each year is handled as a
    // single cal below.
    String str = RegexGlobal.retrieveFirstMatch(trade, "(^|\\s)cal( )(\\d+)(/)(\\d+)");
    if (!str.isEmpty()) {

      String yr2 = RegexGlobal.retrieveFirstMatch(str, "\\d+$");
      str = str.replaceFirst("\\d+$", "");
      String yr1 = RegexGlobal.retrieveFirstMatch(str, "\\d+(/)$");

      // cal 1/3 cal 13 DOC 2/5 .30 pm OF
      String newCalStr = "cal " + yr1.replace("/", "") + "/ cal " + yr2;
      trade = trade.replaceFirst("(^|\\s)cal( )(\\d+)(/)(\\d+)", newCalStr);

    }


    str = RegexGlobal.retrieveFirstMatch(trade, "(^|\\s)cal('|`)?( )?\\d+");
    String yr = "";
    boolean calFound = false;
    if (str.length() > 0) {
      // The first cal year is removed and its "f..z.." range is put at the very front of the
      // message.
      trade = trade.replaceFirst("(^|\\s)cal('|`)?( )?\\d+", "");

      yr = RegexGlobal.retrieveFirstMatch(str, "\\d+");
      targetQtMsg = "f" + yr + "z" + yr + " " + trade;
      calFound = true;
    }

    // With no cal found, the text from the pair split above is kept as it stands.
    if (!calFound) {
      targetQtMsg = trade;
    }

    str = RegexGlobal.retrieveFirstMatch(trade, "^c ?\\d+");
    // The short "c13" form only counts at the start and only when no "cal" was found, e.g. "c13
    // 5/6" becomes "f13z13  5/6".
    if (str.length() > 0 && !calFound) {
      trade = trade.replaceFirst("^c ?\\d+", "");

      yr = RegexGlobal.retrieveFirstMatch(str, "\\d+");
      targetQtMsg = "f" + yr + "z" + yr + " " + trade;
    }

    // Any further cal year, such as the second half of a split pair, is replaced in place with
    // spaces around it.
    str = RegexGlobal.retrieveFirstMatch(targetQtMsg, "cal('|`)?( )?\\d+");
    if (str.length() > 0) {
      yr = RegexGlobal.retrieveFirstMatch(str, "\\d+");
      String tFix = " f" + yr + "z" + yr + " ";

      targetQtMsg = targetQtMsg.replaceFirst("cal('|`)?( )?\\d+", tFix);
    }
  }

  /**
   * @param targetQuote
   * 
   *        Function to move the product to the end of the quote
   */
  private void moveProdtoEnd(IPbsysOptionQuote targetQuote) {

    // Keys are location regexes from the settings; their mapped values are not read here.
    HashMap<String, String> checkLocations = this.parserSettings.getCheckLocations();
    Set<String> keys = checkLocations.keySet();
    Iterator<String> itr = keys.iterator();
    String locationRegex = "";
    String location = "";
    while (itr.hasNext()) {
      locationRegex = itr.next();

      if (RegexGlobal.findMatch(targetQtMsg, locationRegex)) {
        location = RegexGlobal.retrieveFirstMatch(targetQtMsg, locationRegex);

        // Each matching key overwrites the first leg's product, so with several matches the last
        // one in HashMap order wins; the quote needs at least one leg.
        targetQuote.getOptionStrategyLegs().get(0).setOptionProduct(location);
        // Every copy of the location is removed and one copy is appended, e.g. "loc f24 5/6"
        // becomes " f24 5/6 loc".
        targetQtMsg = targetQtMsg.replaceAll(location, "") + " " + location;
      }
    }
  }

  private void removeDoubleProducts() {
  }

  /**
   * Every "<number> by <number>" becomes "<number>x<number>", e.g. "3 by 4" becomes "3x4".
   */
  private void quoteFormatBy() {

    String quoteFormatByRegex = "([\\d]+)([ ]*)by([ ]*)([\\d]+)";

    Pattern pattern = Pattern.compile(quoteFormatByRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    StringBuffer sb = new StringBuffer();
    while (m.find()) {

      m.appendReplacement(sb, "$1x$4");
    }
    m.appendTail(sb);
    targetQtMsg = sb.toString();

  }

  private void quoteFormatMisSpace() {

    // f73 p zf 45
    String quoteFormatMisSpaceRegex = "(^|[ ])([fghjkmnquvxz])([0-9]+)([cp])(\\b|[ ])";

    Pattern pattern = Pattern.compile(quoteFormatMisSpaceRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    StringBuffer sb = new StringBuffer();
    while (m.find()) {

      m.appendReplacement(sb, "$1$2 $3$4$5");

    }
    m.appendTail(sb);
    targetQtMsg = sb.toString();

  }

  private void quoteFormatSpaces() {
    targetQtMsg = RegexGlobal.cleanupWhiteSpace(targetQtMsg);
  }

  private void quoteFormatCross() {
    targetQtMsg = targetQtMsg.toLowerCase();
    String regex = "([ ])(crossing)([ ])+([\\d])";
    quoteFormatCrossHelper(regex);

    regex = "([ ])(cross)([ ])+([\\d])";
    quoteFormatCrossHelper(regex);

    // A bare "x" counts as a cross word only when the settings' "g7" bid/ask pattern is present.
    if (RegexGlobal.findMatch(targetQtMsg, parserSettings.getRegex("g7"))) {
      regex = "([ ])(x)([ ])+([\\d])";
      quoteFormatCrossHelper(regex);
    }

    regex = "([ ])(xing)([ ])+([\\d])";
    quoteFormatCrossHelper(regex);

    regex = "([ ])(x-ing)([ ])+([\\d])"; // sosadfdasf fdasf x-ing 9 24.30
    quoteFormatCrossHelper(regex);

    // " vs <n>s" becomes a cross size, e.g. "ivb vs 4s nov" becomes "ivb x4nov".
    if (RegexGlobal.findMatch(targetQtMsg, "( )vs( )+([0-9])+[s]( )*")) { // Opt
                                                                          // sold
                                                                          // ivb
                                                                          // 4x5
                                                                          // Nov
                                                                          // @ee
      String s = RegexGlobal.retrieveFirstMatch(targetQtMsg, "( )vs( )+([0-9])+[s]( )*");

      String num = RegexGlobal.retrieveFirstMatch(s, "([0-9])+");

      String ss = s.replaceFirst("([0-9])+[s]( )*", "x" + num);
      targetQtMsg = targetQtMsg.replaceFirst(s, ss);
      targetQtMsg = targetQtMsg.replaceFirst("( )vs( )+", " ");
    }

    // again$t on Gold. Again Q3'13 2470/2500PUTS/ FJ'14 2600/2650CALLS for 60
    // @ nyc close, 2590/2615PUTS/ GJ'14 2650/2700CALLS for 82.

    // Applies only on vs 2232.70 vs. 05 and1/2%, 2100
    // ds 70/30 stm puts X 1520.10 again$t bns 70/30 stm call x 1680.10
    // * 2615/2580PUTS ; 2645/2715CALLS; 2700/2800CALLS for 86-87 @ merc due
    // 1221'5
    if (targetQtMsg.contains("again$t")) {
      // Turns the marker set by changeAgainst into "vs".
      targetQtMsg = targetQtMsg.replace("again$t", "vs");
    }

    // African Sorghum Pora bidst vs B
    if (targetQtMsg.contains("versus")) {
      targetQtMsg = targetQtMsg.replace("versus", "vs");
    }
  }

  /**
   * Replaces the first "<word> <digit>" match with " x<digit>", then reruns all of
   * quoteFormatCross while matches remain; each pass removes one match, so the recursion ends.
   */
  private void quoteFormatCrossHelper(String regex) {
    String target = "";
    if (RegexGlobal.findMatch(targetQtMsg, regex)) {
      target = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex);

      // Only the first digit is taken, but the rest of the number stays in the text, so " cross
      // 25" becomes " x25".
      targetQtMsg = targetQtMsg.replaceFirst(target, " x" + RegexGlobal.retrieveFirstMatch(target, "[\\d]"));

      if (RegexGlobal.findMatch(targetQtMsg, regex)) {
        quoteFormatCross();
      }
    }

  }

  /**
   * Closes up "<number> c ", e.g. "5 c " becomes "5c ", for every match.
   */
  private void quoteFormatOutright() {

    String quoteFormatOutrightRegex = "([0-9]+[ ]c[ ])";

    Pattern pattern = Pattern.compile(quoteFormatOutrightRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    StringBuffer sb = new StringBuffer();
    while (m.find()) {

      m.appendReplacement(sb, m.group().replaceFirst(" ", ""));
    }
    m.appendTail(sb);
    targetQtMsg = sb.toString();

  }

  private void quoteFormatSlash() {
    String quoteFormatSlashRegex = "([ ]+/[ ]+)|([ ]+/)|(/[ ]+)";

    Pattern pattern = Pattern.compile(quoteFormatSlashRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    // The matcher scans the text as it was before these replaces; each replace is literal and
    // covers all copies of that spacing.
    while (m.find()) {
      targetQtMsg = targetQtMsg.replace(m.group(), "/");
    }

    pattern = Pattern.compile(quoteFormatSlashRegex);
    m = pattern.matcher(targetQtMsg);

    // Rescans the new text and recurses until no spaced slash remains, e.g. "5 / 6" becomes "5/6".
    if (m.find()) {
      quoteFormatSlash();
    }

  }

  private void quoteFormatCPs() {
    // Matches two to four strikes joined by "/" with a c or p on each, e.g. "100c/110c".
    String quoteFormatCPsRegex = "[-+]?([0-9]*\\.)?[0-9]+[cp]/[-+]?([0-9]*\\.)?[0-9]+[cp](/[-+]?([0-9]*\\.)?[0-9]+[cp]){0,2}";

    Pattern pattern = Pattern.compile(quoteFormatCPsRegex);
    Matcher m = pattern.matcher(targetQtMsg);


    if (m.find()) {
      String str = m.group();
      String str2 = null;
      // Any c wins: all c letters are removed and one " c" is appended, so "100c/110c" becomes
      // "100/110 c"; p is only used when no c is present.
      if (str.contains("c")) {
        str2 = str.replace("c", "");
        str2 += " c";
      } else if (str.contains("p")) {
        str2 = str.replace("p", "");
        str2 += " p";
      }

      if (str2 != null) {
        targetQtMsg = targetQtMsg.replace(str, str2);
      }

    }

  }

  private void removeStrip() {
    // Only the first "strip" or "strp" becomes "jv".
    targetQtMsg = targetQtMsg.replaceFirst("(strip|strp)", "jv");
  }

  private void locationSyn() {
    // Only the first "rox", or "rock"/"rocks" before whitespace, becomes " rockies".
    targetQtMsg = targetQtMsg.replaceFirst("(rox|(rock(s)?(?=\\s)))", " rockies");
  }

  private void summerConvert() {
    // Only the first "sum" or "summer" becomes "jv".
    targetQtMsg = targetQtMsg.replaceFirst("(sum(mer)?)", "jv");
  }

  /**
   * A leading "gm " is only removed when the local time is before 09:20:00 of the same day.
   */
  private void removeGM() {

    String quoteWO = targetQtMsg.replaceFirst("^(gm )", "");
    if (!quoteWO.equalsIgnoreCase(targetQtMsg)) {
      Calendar today = new GregorianCalendar();
      // Built from today's date at 09:20:00, with milliseconds at zero.
      Calendar tpToday = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 9, 20, 0);
      if (today.compareTo(tpToday) < 0) {
        targetQtMsg = quoteWO;
      }
    }
  }

  private void changeAgainst() {
    // Every "against" becomes the "again$t" marker.
    targetQtMsg = targetQtMsg.replace("against", "again$t");
  }

  private void tripleVS() {
    int vsCounter = 0;
    String q1 = targetQtMsg;


    Pattern pattern = Pattern.compile("vs");
    Matcher m = pattern.matcher(q1);

    // Counts every "vs" substring, including ones inside words; only exactly three trigger the
    // rewrite.
    while (m.find()) {
      vsCounter++;

    }

    if (vsCounter == 3) {

      // 3s & 4s 176 vs 150 vs 125 2006 call ratio
      String firstCross = RegexGlobal.retrieveFirstMatch(q1, "(vs)(\\.)?( )(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");
      q1 = q1.replaceFirst(firstCross, "");
      String secondCross = RegexGlobal.retrieveFirstMatch(q1, "(vs)(\\.)?( )(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");
      q1 = q1.replaceFirst(secondCross, "");

      // The bid/ask text is picked out with the settings' "g7" regex and moved to the end.
      String bidAsk = RegexGlobal.retrieveFirstMatch(q1, parserSettings.getRegex("g7"));
      q1 = q1.replaceFirst(bidAsk, "");
      String crossStr =
          "x" + RegexGlobal.retrieveFirstMatch(firstCross, "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?") + " & " + "x"
              + RegexGlobal.retrieveFirstMatch(secondCross, "(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?");

      String struc = "";


      pattern = Pattern.compile("(put)|(call)");
      m = pattern.matcher(q1);
      // Every "put" or "call" is removed; struc keeps the last one seen.
      while (m.find()) {
        struc = m.group();
        q1 = q1.replaceFirst(struc, "");
      }

      // Only a p or c that stands apart from other letters is the option marker.
      pattern = Pattern.compile("(?<![a-z])[pc](?![a-z])");
      m = pattern.matcher(q1);
      while (m.find()) {
        struc = m.group();
        q1 = q1.replaceFirst("(?<![a-z])" + struc + "(?![a-z])", "");
      }

      // A lone letter maps to its word; otherwise struc stays as the last word found, or empty
      // when there was none.
      if (struc.equalsIgnoreCase("p")) {
        struc = "put";
      } else if (struc.equalsIgnoreCase("c")) {
        struc = "call";
      }
      // The rebuilt order is rest of quote, cross sizes, bid/ask, then option type.
      targetQtMsg = q1 + " " + crossStr + " " + bidAsk + " " + struc;
    }
  }

  private void quoteFormatCommas() {
    // 2,350.30 k 2,250.10 1s & 2ss 2,150/2,200 cod
    targetQtMsg = targetQtMsg.replaceAll(",", " ");
  }

  private void removeNG() {
    // Matches a leading "ng", optionally after "update:", "new:" or "recap:", up to the next month
    // letter.
    String removeNGRegex = "((^(update:|(new:|recap:))( )*(ng ))|(^(ng)( )*))[fghjkmnquvxzFGHJKMNQUVXZ]";

    Pattern pattern = Pattern.compile(removeNGRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    if (m.find()) {
      String searchStr = m.group();
      // The month letter is kept by removing it from the search text, e.g. "recap: ng h24" becomes
      // "h24".
      searchStr = searchStr.replaceFirst("[fghjkmnquvxzFGHJKMNQUVXZ]$", "");
      targetQtMsg = targetQtMsg.replaceFirst(searchStr, "");
    }
  }

  private void removeLWords() {

    // Settings word list first, then settings expressions, each on the result of the previous one.
    targetQtMsg = parserSettings.cleanByRemoveWordList(targetQtMsg);
    targetQtMsg = parserSettings.cleanByRemoveExpressions(targetQtMsg);
  }

  private void fixTermS() {
    // Matches a leading month code, a spaced or quoted year and a price, e.g. "fh 24 5.5" in "fh
    // 24 5.5 call".
    String fixTermSRegex =
        "^([fghjkmnquvxzFGHJKMNQUVXZ])(-)*[fghjkmnquvxzFGHJKMNQUVXZ]?( )+['`]*(\\d)(\\d)?( )+(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?";

    Pattern pattern = Pattern.compile(fixTermSRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    if (m.find()) {
      String fixStr = m.group();
      targetQtMsg = targetQtMsg.trim();
      // Pattern.quote treats the match as literal text; halfQ is what follows it, " call" in the
      // example.
      String halfQ = targetQtMsg.replaceFirst(Pattern.quote(fixStr), "");


      pattern = Pattern.compile("^([fghjkmnquvxzFGHJKMNQUVXZ])(-)*([fghjkmnquvxzFGHJKMNQUVXZ])?");
      m = pattern.matcher(fixStr);

      String fixMnth = "";
      if (m.find()) {
        fixMnth = m.group();
        fixStr = fixStr.replaceFirst(fixMnth, "");

      }

      pattern = Pattern.compile("^['`]*(\\d)(\\d)?");
      m = pattern.matcher(fixStr.trim());

      String fixYr = "";
      if (m.find()) {
        fixYr = m.group();
        fixStr = fixStr.replaceFirst(fixYr, "");
      }

      // f13-16 2600/2650CALLS; f13
      // ff13 3500/3400/3100puts Cof
      targetQtMsg = fixMnth.trim() + fixYr.trim() + " " + fixStr.trim() + " " + halfQ.trim();

    }
  }

  private void convertQuarters() {
    // Only one rule can apply, since each needs the text to start with a digit and "q"; e.g. "1q "
    // becomes "fh ".
    targetQtMsg = targetQtMsg.replaceFirst("^1q ", "fh ");
    targetQtMsg = targetQtMsg.replaceFirst("^2q ", "jm ");
    targetQtMsg = targetQtMsg.replaceFirst("^3q ", "nu ");
    targetQtMsg = targetQtMsg.replaceFirst("^4q ", "vz ");
  }

  /**
   * Replaces "red <month>" or "blue <month>" with the month letter and a two-digit year.
   */
  private void blueRed() {

    String blueRedRegex = "((red)|(blue))( )*[fghjkmnquvxzFGHJKMNQUVXZ]";

    Pattern pattern = Pattern.compile(blueRedRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    if (m.find()) {
      String dateS = m.group();
      String rb = "";
      pattern = Pattern.compile("(red)|(blue)");
      m = pattern.matcher(dateS);
      if (m.find()) {
        rb = m.group();
      }
      dateS = dateS.replaceFirst(rb, "");

      int cm = parserSettings.getMonthNumberFromQuoteMonth(dateS.trim());
      int cmNow = Calendar.getInstance().get(Calendar.MONTH) + 1;
      int addIt = 0;
      // When the current month is at or past the quoted month, one more year is added: in year Y
      // at month 6 with quoted month 3, red gives Y+2 and blue Y+3; at month 2 red gives Y+1.
      if (cmNow >= cm) {
        addIt = 1;
      }

      String yr = "";
      if (rb.equalsIgnoreCase("red")) {
        yr = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) + addIt + 1);

      } else if (rb.equalsIgnoreCase("blue")) {
        yr = Integer.toString(Calendar.getInstance().get(Calendar.YEAR) + addIt + 2);

      }

      // Keeps the digits after the first two of the four-digit year.
      yr = yr.substring(2);

      // The same regex finds the same first match, which becomes month letter plus year.
      targetQtMsg = targetQtMsg.replaceFirst(blueRedRegex, dateS.trim() + yr);
    }
  }

  /**
   * Shortens a four-digit year after a leading month code when it lies from the current year Y up
   * to Y+4, e.g. "h" then Y becomes "h" followed by Y-2000 and a space.
   */
  private void fullYearFix() {
    String fullYearFixRegex =
        "^([fghjkmnquvxzFGHJKMNQUVXZ])(\\-)*[fghjkmnquvxzFGHJKMNQUVXZ]?( )?(\\d)(\\d)(\\d)(\\d)( )";

    Pattern pattern = Pattern.compile(fullYearFixRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    if (m.find()) {
      String fixStr = m.group();
      pattern = Pattern.compile("(\\d)+");
      m = pattern.matcher(fixStr);

      if (m.find()) {
        int yr = DataGlobal.convertToInteger(m.group());

        int year = Calendar.getInstance().get(Calendar.YEAR);

        // Years outside that five-year window are left as written.
        if (yr >= year && yr < year + 5) {
          yr = yr - 2000;
          String sYr = Integer.toString(yr);

          pattern = Pattern.compile("^([fghjkmnquvxzFGHJKMNQUVXZ])(\\-)*[fghjkmnquvxzFGHJKMNQUVXZ]?");
          m = pattern.matcher(fixStr);

          if (m.find()) {
            sYr = m.group() + sYr + " ";
          } else {
            sYr = sYr + " ";

          }

          targetQtMsg = targetQtMsg.replaceFirst(fixStr, sYr);
        }
      }
    }

  }

  private void triplePRemove() {

    String triplePRemoveRegex =
        "([-+]?([0-9]*\\.)?[0-9]+)(p|c)(/)( )?([-+]?([0-9]*\\.)?[0-9]+)(p|c)(/)( )?([-+]?([0-9]*\\.)?[0-9]+)(p|c)((/)( )?([-+]?([0-9]*\\.)?[0-9]+)(p|c))?";

    Pattern pattern = Pattern.compile(triplePRemoveRegex);
    Matcher m = pattern.matcher(targetQtMsg);

    if (m.find()) {
      String tripStr = m.group();


      String tripStr2 = "";
      String flyT = "";
      // Any p wins: all p letters and spaces go and one "p" is appended, so "100p/ 110p/120p"
      // becomes "100/110/120p"; c is only used when no p is present.
      if (tripStr.contains("p")) {
        tripStr2 = tripStr.replaceAll("p", "");
        tripStr2 = tripStr2.replaceAll(" ", "");
        flyT = "p";

      } else if (tripStr.contains("c")) {
        tripStr2 = tripStr.replaceAll("c", "");
        tripStr2 = tripStr2.replaceAll(" ", "");
        flyT = "c";

      }

      targetQtMsg = targetQtMsg.replace(tripStr, tripStr2 + flyT);
    }

  }

  /**
   * Inserts "vs" between two leading contract/price legs, e.g. "f24 5.5 h24 6" becomes "f24 5.5 vs
   * h24 6".
   */
  private void vsFix() {

    String vsFixRegex =
        "^[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}( )?[-+]?([0-9]*\\.)?[0-9]+( )[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}( )[-+]?([0-9]*\\.)?[0-9]+";

    String str = RegexGlobal.retrieveFirstMatch(targetQtMsg, vsFixRegex);

    if (str.length() > 0) {
      vsFixRegex = "^[fghjkmnquvxzFGHJKMNQUVXZ][0-9]{0,2}( )?(\\+|-)?(\\.)?[0-9]+((\\.)?[0-9]+)?";
      // Picks out just the first leg, "f24 5.5" in the example, as the point to insert after.
      String str2 = RegexGlobal.retrieveFirstMatch(targetQtMsg, vsFixRegex);

      targetQtMsg = targetQtMsg.replaceFirst(str2, str2 + " vs");
    }

    // f(')?55.10 fa65 5 14.20 c 1230.10 F 1260.10
  }

  private void removeTimes() {
    // Only the first "hh:mm:ss" time is removed.
    targetQtMsg = targetQtMsg.replaceFirst("\\d\\d:\\d\\d:\\d\\d", "");
    // 09:5404:50:38: 14.40 last 4100
  }

  private void removeBackTicks() {
    // Every backtick becomes an apostrophe.
    targetQtMsg = targetQtMsg.replaceAll("`", "'");
  }

  private void removeBackTicksAfterNumber() {
    // Finds the first space-led count written as "5's" or "5`s".
    String regex = "([ ]+([0-9]+)([`]|['])[s]([ ]|$))";

    if (RegexGlobal.findMatch(targetQtMsg, regex)) {
      String unit = RegexGlobal.retrieveFirstMatch(targetQtMsg, regex).trim();
      String number = RegexGlobal.retrieveFirstMatch(unit, "(^[0-9]+)");
      // The count keeps only its digits, e.g. "buy 5`s f24" becomes "buy 5 f24".
      targetQtMsg = targetQtMsg.replaceFirst(unit, number);
    }


  }

  private void convertMonths() {

    String key = "";
    HashMap<String, String> quoteMonthMappings = parserSettings.getQuoteMonthMappings();
    Set<String> keys = quoteMonthMappings.keySet();
    Iterator<String> itr = keys.iterator();

    while (itr.hasNext()) {
      key = itr.next();
      // HashMap order is not fixed, so keys that overlap may be applied in any order. Each key is
      // a regex and replaces every match, so a month named twice is converted twice.
      targetQtMsg = targetQtMsg.replaceAll(key, quoteMonthMappings.get(key));
    }
  }

  private void cleanVS1() {
    // Matches two legs each ending "vs <number>" and joined by one "/", e.g. "f24 5 vs 2/h24 6 vs
    // 3".
    String vs1Regex =
        "^([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*([0-9]*\\.)?[0-9]+[pc]?( )*(vs)( )*([0-9]*\\.)?[0-9]+( )*(/)( )*([fghjkmnquvxzFGHJKMNQUVXZ])?[fghjkmnquvxzFGHJKMNQUVXZ](')*[0-9]{0,2}( )*([0-9]*\\.)?[0-9]+[pc]?( )*(vs)( )*([0-9]*\\.)?[0-9]+";
    Pattern pattern = Pattern.compile(vs1Regex);
    Matcher m = pattern.matcher(targetQtMsg);
    String str;
    if (m.find()) {
      str = m.group();
      if (str.length() > 0) {
        // The pattern holds exactly one "/", so the split gives two parts.
        String[] parts = str.split("/");
        parts[0] = parts[0].trim();


        String vs1 = "";
        String vs2 = "";
        vs1Regex = "([0-9]*\\.)?[0-9]+$"; // return the numbers at the end of
                                          // the quote.
        pattern = Pattern.compile(vs1Regex);
        m = pattern.matcher(parts[0]);
        if (m.find()) {
          vs1 = m.group();
          String ptn = "vs ([0-9]*\\.)?[0-9]+$";
          parts[0] = parts[0].replaceFirst(ptn, "");
          parts[1] = parts[1].trim().replaceFirst(ptn, "");

          m = pattern.matcher(str);
          if (m.find()) {
            vs2 = m.group();
          }

          // Both vs numbers move to the end as crosses, giving "f24 5 /h24 6  x2 & x3" for the
          // example.
          targetQtMsg = targetQtMsg.replaceAll(str, parts[0] + "/" + parts[1] + " x" + vs1 + " & x" + vs2);
        }
      }
    }
  }

  private void convertStraddle() {
    // Every space-delimited "p/c" becomes "straddle".
    targetQtMsg = targetQtMsg.replaceAll(" p/c ", " straddle ");
  }

  private void convertTics() {
    // not being done currently
  }

  /**
   * Builds a replacement from the matcher's groups: groups 3 and 10 are divided by 1000 and
   * formatted, group 7 becomes "@", groups 4, 5, 6, 8, 11 and 12 are dropped and all others are
   * copied; the matcher must already have found a match.
   */
  private String convertTicsHelper(Matcher m) {
    String rpl = "";
    for (int i = 1; i <= m.groupCount(); i++) {

      switch (i) {
        case 3: // C
        case 10: // G
          rpl = rpl + DataGlobal.convertToString(DataGlobal.convertToDouble(m.group(i)) / 1000.0, 9);
          break;
        case 4: // D
        case 5: // E
        case 6: // F
        case 8: // H
        case 11: // I
        case 12: // J
          rpl = rpl + "";
          break;
        case 7: // @
          rpl = rpl + "@";
          break;
        default: // else
          rpl = rpl + m.group(i);
      }
    }


    return rpl;
  }

  // 829.90', 251.17', and 233.58
  private void cleanPastes() {
    // Removes every "):" and a colon at the start, with the spaces after them, e.g. ": f24 5"
    // becomes "f24 5".
    Pattern pattern = Pattern.compile("((\\):)|(^( )*:))( )*");
    Matcher m = pattern.matcher(targetQtMsg);

    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      m.appendReplacement(sb, "");
    }
    m.appendTail(sb);
    targetQtMsg = sb.toString();
  }

}
