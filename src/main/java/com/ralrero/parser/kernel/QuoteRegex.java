/*
 * Holds a library of regular-expression fragments as enum constants, each storing its pattern text
 * and returning it from toString. Later constants are assembled by joining earlier ones with
 * string concatenation, building patterns for bid/ask prices, crosses, option strategies, one-time
 * swaption phrases, power and European gas periods, and an uppercase TEF layout. Declaration order
 * matters: Java rejects a reference to an enum constant by simple name in an initializer before
 * that constant is declared, so every composite must follow its parts. Nothing here compiles the
 * text, so callers choose the compile flags, including case sensitivity.
 */
package com.ralrero.parser.kernel;

/**
 * Regex building blocks used by the quote parser kernel
 */
public enum QuoteRegex
{
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SIMPLE BUILDING BLOCKS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    PivotIMLeadingHeader("^([\\[][\\w]+[\\]][:])"),
    /**
     * One character from a fixed set of twelve letters, listed in both cases so it matches without
     * a case-insensitive flag; it has no group, so a quantifier placed after it repeats only this
     * one character.
     */
    OneFMLetterPeriod("[fghjkmnquvxzFGHJKMNQUVXZ]"),
    /**
     * Greedy, so "2026" is captured whole, while in "20265" the fifth digit is left for whatever
     * follows.
     */
    OneToFourDigitNumber("([0-9]{1,4})"),
    /**
     * Zero or more spaces, apostrophes, backticks, hyphens or slashes, so "Z'H", "z h" and "ZH"
     * all pass; because it can match nothing, patterns using it never require a separator.
     */
    GarbageEmbeddedInFinancialPeriod("([ ]|[']|[`]|[-]|[/])*"),

    /**
     * Java alternation takes the first branch that lets the overall match succeed, so longer forms
     * are listed first; with "vs" ahead of "vs the", the text "vs the" could stop after "vs".
     */
    LegDivider("((vs the)|(vs\\.)|(vs)|(v\\.))"),

    /**
     * Anchors that also absorb leading or trailing spaces; they match at inner line breaks only if
     * the caller compiles with MULTILINE.
     */
    StartingPointOfLine("^[ ]*"),
    EndingPointOfLine("[ ]*$"),

    /**
     * Matches "last trade", "lasttrades" (spaces optional) or one of the single-word spellings;
     * "trades" is tried before "trade" so the plural is consumed whole.
     */
    TradeSymbol("(" +
            "((last)" +
            "( )*" +
            "(trade)" +
            "(s)?)" +

            "|(" +
            "((trades)|(trading)|(trade)|(trds)|(trdg)|(tradng)))" +
            ")"),
    /**
     * Separator between strike prices used by TwoStrikes and ThreeStrikes: slash, plus, comma or
     * hyphen.
     */
    StrikesDivider("([/]|[\\+]|[,]|[-])"),
    /**
     * Ratio separator: x in either case, or an asterisk.
     */
    RatioDivider("([xX]|[\\*])"),

    /**
     * Space is a bare character class, so appending * or + directly quantifies it; only the space
     * character is covered, not tabs.
     */
    Space("[ ]"),
    Hyphen("[-]"),
    /**
     * Produces "[ ]*"; OneManySpace below produces "[ ]+".
     */
    ZeroManySpace(Space + "*"),
    OneManySpace(Space + "+"),
    /**
     * One or more digits, no sign.
     */
    IntegerNumber("([0-9]+)"),
    /**
     * Optional digits, one or more dots, then at least one digit: "0.5", ".5" and "1..5" match,
     * "5." does not, since digits must follow the last dot.
     */
    FloatNumber("([0-9]*[\\.]+[0-9]+)"),
    /**
     * Float is tried before integer, so in "1.25" the whole value is taken by one branch; with the
     * integer branch first, the match could end at "1" whenever nothing after it is required.
     */
    FloatNumberOrIntegerNumber("(" +
            FloatNumber +
            "|" +
            IntegerNumber +
            ")"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SUB COMMANDS ALL UNDER THE HOOD OF OTHER REGEX
    ///////////////////////////////////////////////////////////////////////////////////////////////
    CrossSymbol("((vs\\.)" +
            "|(vs)" +
            "|(v\\.)" +
            "|(xing)" +
            "|([xX])" +
            "|([wW][/])" +
            "|(([']|[`])?[s]))"),
    /**
     * The word "live" as a cross value, used by SimpleCrossField and TEF_CrossPossibilities.
     */
    CrossLive("(live)"),
    /**
     * A number with an optional cross symbol on either side, so "45", "45 x", "x45" and "vs 45s"
     * all match; CrossSymbol above ends with an optional apostrophe or backtick plus "s", which
     * lets "50's" count as a cross.
     */
    CrossNumber("((" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            "((" +
            CrossSymbol +
            ")?))" +
            "|(((" +
            CrossSymbol +
            ")?)" +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            "(s)?))"),
    /**
     * Unlike CrossNumber, a bare number does not match: a cross symbol must come before or after
     * it ("x 98.5" takes the first branch, "98.5x" the second), or the whole field must be "live".
     */
    SimpleCrossField("((" +
            CrossSymbol +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ")|(" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            CrossSymbol +
            ")|(" +
            CrossLive +
            "))"),

    /**
     * Literal "flat", standing in for a price in Flat_Ask_Regex and Flat_Bid_Regex.
     */
    Flat("(flat)"),
    /**
     * Two prices each led by a dollar sign, e.g. "$1.5 $2"; the dollar signs are escaped because a
     * bare $ is an end anchor.
     */
    ImpliedBidAsk("(\\$" +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            "\\$" +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ")"),

///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #1 BEGINNING OF BID ASK RULES
    ///////////////////////////////////////////////////////////////////////////////////////////////
    BidAskDivider("([/]|[-]|[@]|(at)|(mw))"),

    /**
     * Needs two dots, or a decimal whose final dot follows a space; a plain "7.14" matches neither
     * branch.
     */
    SpecialBidAskNumber("(([0-9]+[\\.][0-9]+[\\.][0-9]+)|([0-9]+[\\.][0-9]+[ ][\\.][0-9]+))"),// 7.14.6 or 7.14 .6
    /**
     * Two such numbers around a BidAskDivider (slash, hyphen, "@", "at" or "mw"), e.g. "7.14.6 /
     * 7.15.2".
     */
    SpecialBidAsk("(" +
            SpecialBidAskNumber +
            ZeroManySpace +
            BidAskDivider +
            ZeroManySpace +
            SpecialBidAskNumber +
            ")"),

    /**
     * A divider with a price on only one side, such as "/ 1.5" or "1.5 @". The two branches have
     * no enclosing group, so when concatenated into a larger pattern, text placed before it binds
     * only to the first branch and text after it only to the second.
     */
    PartialBidAsk_Regex("(" +
            ZeroManySpace +
            BidAskDivider +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ")" +
            "|(" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            BidAskDivider +
            ZeroManySpace +
            ")"),

    /**
     * Both sides priced: "1.25/1.35", "2 @ 3" or "4 mw 5". For "1.25-1.35" each side's float
     * branch keeps its decimals and the hyphen is taken as the divider.
     */
    Regular_BidAsk_Regex("(" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            BidAskDivider +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ")"),

    /**
     * "flat" on the bid side with a numeric ask, e.g. "flat / .5".
     */
    Flat_Ask_Regex("(" +
            Flat +
            ZeroManySpace +
            BidAskDivider +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ")"),
    /**
     * The mirror case: numeric bid, "flat" ask, e.g. "0.5 @ flat".
     */
    Flat_Bid_Regex("(" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            BidAskDivider +
            ZeroManySpace +
            Flat +
            ")"),

    /**
     * "offered" precedes "offer" and both precede "o", so the longest label wins. "@" and "at" are
     * also bid/ask dividers, so in "1 @ 2" AskOnly_Regex can match the "1 @" part on its own.
     */
    AskOnlyLabel_Regex("((offered)|(offer)|(@)|(at)|(o)|(ask))"),
    /**
     * A price with an ask label after it ("2.5 offer") or before it ("ask 2.5").
     */
    AskOnly_Regex("((" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            AskOnlyLabel_Regex +
            ")|(" +
            AskOnlyLabel_Regex +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            "))"),

    /**
     * "bid" precedes "b" so the full word is consumed.
     */
    BidOnlyLabel_Regex("((bid)|(b))"),
    /**
     * A price with a bid label on either side, e.g. "1.5 b" or "bid 1.5".
     */
    BidOnly_Regex("((" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            BidOnlyLabel_Regex +
            ")|(" +
            BidOnlyLabel_Regex +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            "))"),
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #3 BEGINNING OF STRATEGY RULES
    ///////////////////////////////////////////////////////////////////////////////////////////////
    Fence("((fence)" +
            "|(fnce)" +
            "|(fen)" +
            "|(fce)" +
            "|(fc)" +
            "|(f)" +
            "|(f" +
            OneManySpace +
            "))"),

    /**
     * Two-word forms ending in "spread", "sprd", "spd" or "^" come before the bare abbreviations,
     * so "strad spread" is one term rather than stopping at "strad"; the last two branches accept
     * "/\" and a lone caret, escaped because backslash and ^ are metacharacters.
     */
    Straddle("((straddle spread)" +
            "|(straddle sprd)" +
            "|(straddle spd)" +
            "|(straddle \\^)" +
            "|(strad spread)" +
            "|(strad sprd)" +
            "|(strad spd)" +
            "|(strad \\^)" +
            "|(strd spread)" +
            "|(strd sprd)" +
            "|(strd spd)" +
            "|(strd \\^)" +
            "|(strdl spread)" +
            "|(strdl sprd)" +
            "|(strdl spd)" +
            "|(strdl \\^)" +
            "|(straddle)" +
            "|(strdddle)" +
            "|(strddle)" +
            "|(strdl)" +
            "|(strd)" +
            "|(strad)" +
            "|(std)" +
            "|(str[\\.]?)" +
            "|(st)" +
            "|([/][\\\\])" +
            "|(\\^))"),

    /**
     * Strangle spellings; "strgl strp" is the only two-word form and is tried first, and "(strng)"
     * may carry a trailing dot.
     */
    Strangle("((strgl strp)" +
            "|(strgnle)" +
            "|(stngl)" +
            "|(strg)" +
            "|(strgnle)" +
            "|(strangle)" +
            "|(strngl)" +
            "|((strng)[\\.]?)" +
            "|(gut strangl)" +
            "|(strangl))"),

    /**
     * Matches "call spread", "c/s", "c spread", "calll sprd", "call sprd", "call spd", "csprd",
     * "csrpd", "c sp" or "cs", any of them optionally followed by one space and "strip", e.g. "cs
     * strip".
     */
    CallSpread("(((" +
            "(call" +
            ZeroManySpace +
            "spread)" +
            "|(c/s)" +
            "|(c" +
            ZeroManySpace +
            "spread)" +
            "|(calll)" +
            "( )+" +
            "(sprd))" +
            "|((call)" +
            "( )+" +
            "(sprd))" +
            "|((call)" +
            "( )+" +
            "(spd))" +
            "|(csprd)" +
            "|(csrpd)" +
            "|((c)" +
            "( )+" +
            "(sp))" +
            "|(cs))" +
            "([ ](strip))?" +
            ")"),

    /**
     * Put-side counterpart with extra spellings such as "put spead", "p sp", "putt sprd" and "putt
     * spd"; the optional " strip" suffix works the same way.
     */
    PutSpread("(((put" +
            ZeroManySpace +
            "spread)" +
            "|(p/s)" +
            "|(p" +
            ZeroManySpace +
            "spread)" +
            "|(put" +
            ZeroManySpace +
            "spead)" +
            "|(p sp)" +
            "|((put)" +
            "( )+" +
            "(sprd))" +
            "|((putt)" +
            "( )+" +
            "(sprd))" +
            "|((putt)" +
            "( )+" +
            "(spd))" +
            "|((put)" +
            "( )+" +
            "(spd))" +
            "|(psrpd)" +
            "|(psprd)" +
            "|((p)" +
            "( )+" +
            "(sp))" +
            "|(ps))" +
            "([ ](strip))?" +
            ")"),
    /**
     * CallSpread is tried first, but its alternatives all start with "c" and PutSpread's with "p",
     * so the order never changes which text matches.
     */
    C_P_Spread
            (
                    "(" +
                            CallSpread +
                            "|" +
                            PutSpread +
                            ")"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #4 TRANSACTIONS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    Conv("((CONV)|(conv))"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #5 BEGINNING OF TWO LETTERS WITH A PERIOD
    ///////////////////////////////////////////////////////////////////////////////////////////////
    TwoFMLettersPeriod("(" +
            OneFMLetterPeriod +
            GarbageEmbeddedInFinancialPeriod +
            OneFMLetterPeriod +
            ")"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #6 BEGINNING OF TRADE SPECIFIC RULES
    ///////////////////////////////////////////////////////////////////////////////////////////////
    TradeValue("(" + TradeSymbol +
            "( )*" +
            FloatNumberOrIntegerNumber +
            "(([']|[`])[s])?)"),
    /**
     * TradeValue above puts the trade word first ("trades 45", "last trade 3.5's"); here the
     * number comes first and at least one space is required before the word, so "45 trades"
     * matches but "45trades" does not.
     */
    ValueTrade("(" + FloatNumberOrIntegerNumber +
            "(([']|[`])[s])?" +
            "( )+" +
            TradeSymbol +
            ")"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #8 BEGINNING OF CALENDAR SPREAD
    ///////////////////////////////////////////////////////////////////////////////////////////////
    CrossSymbolGrains("(" +
            CrossSymbol +
            "|" +
            "tied to)"),
    /**
     * One or more slashes between the two numbers of TwoCrossFields; CrossSymbolGrains above adds
     * "tied to" as an alternative to CrossSymbol.
     */
    CrossDivider("[/]+"),
    /**
     * A cross symbol then two numbers split by slashes, e.g. "x 45/46" or "vs 1.5//2"; spaces may
     * follow the slashes but not precede them.
     */
    TwoCrossFields("(" +
            CrossSymbol +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            CrossDivider +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ")"),
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #11 IRON CONDORS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    Call("((calll)" +
            "|(calls)" +
            "|(call)" +
            "|(c)" +
            "|(CALL))"),
    /**
     * "puts" precedes "put", which precedes "p"; uppercase appears only as the full word "PUT", so
     * a capital "P" matches only under a case-insensitive flag. Call above follows the same
     * pattern.
     */
    Put("((puts)" +
            "|(put)" +
            "|(p)" +
            "|(PUT))"),
    /**
     * Only the three listed casings of the phrase match; "Call condor" does not unless the caller
     * compiles case-insensitively.
     */
    CCNDR("((ccndr)" +
            "|(CCNDR)" +
            "|(Call Condor)" +
            "|(call condor)" +
            "|(CALL CONDOR))"),
    /**
     * Same structure as CCNDR, for the put side.
     */
    PCNDR("((pcndr)" +
            "|(PCNDR)" +
            "|(put Condor)" +
            "|(put condor)" +
            "|(PUT CONDOR))"),
    /**
     * Same structure as CCNDR, for the iron variant.
     */
    ICNDR("((icndr)" +
            "|(ICNDR)" +
            "|(Iron Condor)" +
            "|(iron condor)" +
            "|(IRON CONDOR))"),
    /**
     * Call is tried before Put; their spellings start with different letters.
     */
    CallOrPut("(" +
            Call +
            "|" +
            Put +
            ")"),
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #13 CALL/PUTS AND BUTTERLYS
    //////////////////////////////////////////////////////////////////////////////////////////////
    Fly("([ ]+(fly))"),
    /**
     * Unlike Fly above, which needs at least one space before "fly", spaces are optional here, so
     * Call followed by this accepts "cfly" as well as "c fly".
     */
    OneTime_Fly("(" + ZeroManySpace + "fly" + ")"),
    /**
     * Call joined to Fly covers "c fly" or "calls fly"; since Fly requires a space, the joined
     * forms "cfly" and "CFLY" are listed separately.
     */
    Cfly("((" +
            Call +
            Fly +
            ")" +
            "|(cfly)" +
            "|(CFLY))"),
    /**
     * Call followed by OneTime_Fly, so "cfly", "c fly" and "callfly" all match.
     */
    OneTime_Call_Fly
            (
                    "(" +
                            Call +
                            OneTime_Fly +
                            ")"),
    /**
     * Put counterpart of Cfly, with "pfly" and "PFLY" listed for the joined form.
     */
    Pfly("((" +
            Put +
            Fly +
            ")" +
            "|(pfly)" +
            "|(PFLY))"),
    /**
     * Put counterpart of OneTime_Call_Fly.
     */
    OneTime_Put_Fly
            (
                    "(" +
                            Put +
                            OneTime_Fly +
                            ")"),

    /**
     * Union of the call and put fly forms; used nowhere below in this enum.
     */
    Call_Put_Fly("(" +
            Cfly +
            "|" +
            Pfly +
            ")"),
    /**
     * Union used by OneTimeFlyStrategies.
     */
    OneTime_Call_Put_Fly
            (
                    "(" +
                            OneTime_Call_Fly +
                            "|" +
                            OneTime_Put_Fly +
                            ")"),
    /**
     * Only all-upper or all-lower casing matches.
     */
    CTree("((CTREE)" +
            "|(ctree))"),
    PTree("((PTREE)" +
            "|(ptree))"),
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #15 IRON OTHER
    ///////////////////////////////////////////////////////////////////////////////////////////////
    FlyIron("((ironfly)" +
            "|(iron fly)" +
            "|(iron-fly)" +
            "|(iron_fly)" +
            "|(ifly))"),
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #16 CALENDAR SPREAD
    ///////////////////////////////////////////////////////////////////////////////////////////////
    CalendarSymbol("((cal)|(calendar))"),
    /**
     * Lowercase three-letter month tokens; MonthSymbol and ThreeLetterMonth both assemble the same
     * alternation from them.
     */
    January("(jan)"),
    February("(feb)"),
    March("(mar)"),
    April("(apr)"),
    May("(may)"),
    /**
     * Only the three letters; in "june" it matches "jun" and leaves "e" for what follows.
     */
    June("(jun)"),
    July("(jul)"),
    August("(aug)"),
    September("(sep)"),
    October("(oct)"),
    November("(nov)"),
    December("(dec)"),
    /**
     * Any one of the twelve lowercase month tokens.
     */
    MonthSymbol("(" +
            January +
            "|" +
            February +
            "|" +
            March +
            "|" +
            April +
            "|" +
            May +
            "|" +
            June +
            "|" +
            July +
            "|" +
            August +
            "|" +
            September +
            "|" +
            October +
            "|" +
            November +
            "|" +
            December +
            ")"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #18 MINI SUBCOMMANDS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    AnyCharacter("(.)"),
    /**
     * The first three CrossSymbol forms without the cross words; "vs." is tried before "vs" so the
     * dot is consumed. Used by Garbage.
     */
    VsSymbol("((vs\\.)" +
            "|(vs)" +
            "|(v\\.))"),
    /**
     * A literal dot, escaped inside a class.
     */
    Dot("[\\.]"),
    /**
     * The Java string "[\\\\]" becomes the regex "[\\]", one literal backslash.
     */
    BackSlash("[\\\\]"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #17 ONE TIME SPECIFICS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    OneManyRatioNumber("[0-9]+"),
    /**
     * A ratio in parentheses with x on either side of an integer, "(x2)" or "(2 x)", or a single
     * digit in parentheses such as "(3)"; that last form accepts exactly one digit.
     */
    DigitXRatio("(([\\(][xX]" +
            ZeroManySpace +
            OneManyRatioNumber +
            "[\\)])|([\\(]" +
            OneManyRatioNumber +
            ZeroManySpace +
            "[xX][\\)])|(\\([0-9]\\)))"),
    /**
     * Same shapes with an asterisk: "(*2)", "(2*)" or "(3)".
     */
    DigitStarRatio("(([\\(][\\*]" +
            ZeroManySpace +
            OneManyRatioNumber +
            "[\\)])|([\\(]" +
            OneManyRatioNumber +
            ZeroManySpace +
            "[\\*][\\)])|(\\([0-9]\\)))"),
    /**
     * Two numbers joined by x, e.g. "1x2" or "(1.5 X 2)"; the parentheses on each side are
     * independent and repeatable, so "((1x2" and "1x2)" also match.
     */
    DigitXDigitRatio("([\\(]*" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            "[xX]" +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            "[\\)]*" +
            ")"),
    /**
     * The whole ratio group repeated zero or more times, so this can match empty text.
     */
    ZeroManyDigitXDigitRatio
            (DigitXDigitRatio +
                    "*"),

    /**
     * Asterisk version with integers only: "1*2" matches, "1.5*2" does not.
     */
    DigitStarDigitRatio("([\\(]*" +
            OneManyRatioNumber +
            ZeroManySpace +
            "[\\*]" +
            ZeroManySpace +
            OneManyRatioNumber +
            "[\\)]*" +
            ")"),
    /**
     * Zero or more repeats; can match empty text.
     */
    ZeroManyDigitStarDigitRatio
            (DigitStarDigitRatio +
                    "*"),
    /**
     * "monthly" is tried before "mthly", "mth", "mo" and "m" so the full word is consumed; "12x"
     * is also accepted.
     */
    Monthly("((monthly)|(mthly)|(mth)|(mo)|(m)|(12x))"),
    Daily("((daily)|(dly))"),
    /**
     * PJM and Nepool are bare literals without a group, so a quantifier appended after one would
     * repeat only its last letter.
     */
    PJM("pjm"),
    Nepool("nepool"),

    /**
     * "cinhub" is tried before "cin" so the longer name is consumed.
     */
    Cin("((cinhub)" +
            "|(cin)" +
            ")"),
    Pepco("pepco"),
    Algonquin("algonquin"),

    /**
     * Accepts "pjm off peak", "pjmoffpk", "off peak pjm", "offpk pjm", "offpeak" and "offpk";
     * spaces inside are optional.
     */
    Offpeak("((pjm" +
            ZeroManySpace +
            "off" +
            ZeroManySpace +
            "peak)" +
            "|(pjm" +
            ZeroManySpace +
            "offpk)" +
            "|(off" +
            ZeroManySpace +
            "peak" +
            ZeroManySpace +
            "pjm)" +
            "|(offpk" +
            ZeroManySpace +
            "pjm)" +
            "|(offpeak)" +
            "|(offpk))"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #18 SWAPTION
    ///////////////////////////////////////////////////////////////////////////////////////////////
    OneTimeWithNumeral("((1" +
            ZeroManySpace +
            "[Xx]" +
            "ers)" +
            "|(1" +
            ZeroManySpace +
            "[Xx]" +
            "))"),

    /**
     * "one time", "onetime" (spaces optional) or "one-time". OneTimeWithNumeral above tries
     * "1xers" before "1x", allowing spaces before the x.
     */
    OneTimeSpelled("((one" +
            ZeroManySpace +
            "time)" +
            "|(one-time)" +
            ")"),

    /**
     * Either the numeral or the spelled form.
     */
    OneTime("(" +
            OneTimeWithNumeral +
            "|" +
            OneTimeSpelled +
            ")"),

    /**
     * A single strategy word: call, put, strangle, straddle or fence; since Call accepts "c", Put
     * "p" and Fence "f", a lone letter counts.
     */
    OneTimeStrategies
            (
                    "(" +
                            CallOrPut +
                            "|" +
                            Strangle +
                            "|" +
                            Straddle +
                            "|" +
                            Fence +
                            "|" +
                            Straddle +
                            ")"),
    /**
     * Strategies that take two strikes: strangle, fence or straddle; calls and puts are not
     * included.
     */
    OneTimeTwoStrikeStrategies
            (
                    "(" +
                            Strangle +
                            "|" +
                            Fence +
                            "|" +
                            Straddle +
                            ")"),
    /**
     * Wraps the call/put spread union for the spread swaption.
     */
    OneTimeSpreadStrategies
            (
                    "(" +
                            C_P_Spread +
                            ")"),
    /**
     * Wraps the one-time fly union for the fly swaption.
     */
    OneTimeFlyStrategies
            (
                    "(" +
                            OneTime_Call_Put_Fly +
                            ")"),

    /**
     * Fence spellings as in Fence, except that the last branch nests as "fc|(f +)", so a bare "f"
     * counts only when followed by at least one space.
     */
    OneTimeRatioFence("((fence)"
            + "|(fnce)"
            + "|(fen)"
            + "|(fce)"
            + "|(fc|(f" +
            OneManySpace +
            ")))"),

    /**
     * Fence, call, put, or a call/put spread.
     */
    OneTimeRatioStrategies
            (
                    "(" +
                            OneTimeRatioFence +
                            "|" +
                            Call +
                            "|" +
                            Put +
                            "|" +
                            C_P_Spread +
                            ")"),

    /**
     * Two numbers around a strike divider, e.g. "100/105", "1.5 + 2" or "95,100".
     */
    TwoStrikes("(" +
            FloatNumberOrIntegerNumber +
            ZeroManySpace +
            StrikesDivider +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ")"),
    /**
     * Adds a third strike, e.g. "100/105/110"; the dividers may differ, as in "100/105-110".
     */
    ThreeStrikes("(" +
            TwoStrikes +
            ZeroManySpace +
            StrikesDivider +
            ZeroManySpace +
            FloatNumberOrIntegerNumber +
            ")"),

    /**
     * This is a large review of all of the combinations the swaption command can be presented.
     */

    OneTimeSwaption("(" +
            "(" +
            "(" +
            TwoStrikes + ZeroManySpace +
            OneTime + ZeroManySpace +
            OneTimeTwoStrikeStrategies +
            ")" + "|" +
            "(" +
            OneTime + ZeroManySpace +
            "(" + TwoStrikes + ")?" + ZeroManySpace +
            OneTimeTwoStrikeStrategies +
            ")" + "|" +
            "(" +
            TwoStrikes + ZeroManySpace +
            OneTimeTwoStrikeStrategies + ZeroManySpace + OneTime +
            ")" + "|" +
            "(" +
            OneTime + ZeroManySpace + "(" + FloatNumberOrIntegerNumber + ")?" + ZeroManySpace +
            OneTimeStrategies +
            ")" + "|" +
            "(" +
            "(" + FloatNumberOrIntegerNumber + ")?" + ZeroManySpace + OneTimeStrategies + ZeroManySpace + OneTime +
            ")" + "|" +
            "(" +
            "(" + FloatNumberOrIntegerNumber + ")?" + ZeroManySpace + OneTime + ZeroManySpace + OneTimeStrategies +
            ")" + "|" +
            "(" +
            OneTimeStrategies + ZeroManySpace + OneTime +
            ")" +
            ")"),


    /**
     * Spreads with optional strikes in three orders: "1x 100/105 cs", "c/s 1x" or "100/105 1x put
     * spread"; the last branch may also absorb trailing spaces.
     */
    OneTimeSpreadSwaption("(" +
            "(" +
            OneTime + ZeroManySpace + "(" + TwoStrikes + ")?" + ZeroManySpace +
            OneTimeSpreadStrategies +
            ")" + "|" +
            "(" +
            "(" + TwoStrikes + ")?" + ZeroManySpace + OneTimeSpreadStrategies + ZeroManySpace + OneTime +
            ")" + "|" +
            "(" +
            "(" + TwoStrikes + ")?" + ZeroManySpace + OneTime + ZeroManySpace + OneTimeSpreadStrategies +
            ZeroManySpace +
            ")" +
            ")"),

    /**
     * Each branch needs both TwoStrikes and a DigitXDigitRatio, in four orders, e.g. "100/105 call
     * 1x2 1x" (strikes, strategy, ratio, one-time) or "1x 100/105 1x2 put".
     */
    OneTimeRatioSwaption
            (
                    "(" +
                            "(" +
                            TwoStrikes + ZeroManySpace +
                            OneTimeRatioStrategies + ZeroManySpace +
                            DigitXDigitRatio + ZeroManySpace +
                            OneTime +
                            ")" + "|" +
                            "(" +
                            OneTime + ZeroManySpace +
                            TwoStrikes + ZeroManySpace +
                            DigitXDigitRatio + ZeroManySpace +
                            OneTimeRatioStrategies +

                            ")" + "|" +
                            "(" +
                            TwoStrikes + ZeroManySpace +
                            OneTime + ZeroManySpace +
                            OneTimeRatioStrategies + ZeroManySpace +
                            DigitXDigitRatio +
                            ")" + "|" +
                            "(" +
                            TwoStrikes + ZeroManySpace +
                            OneTime + ZeroManySpace +
                            DigitXDigitRatio + ZeroManySpace +
                            OneTimeRatioStrategies +
                            ")" +

                            ")"),


    /**
     * Three strikes are required in every branch, e.g. "100/105/110 1x cfly", "100/105/110 c fly
     * one time" or "1x 95/100/105 pfly".
     */
    OneTimeFlySwaption("(" +
            "(" +
            ThreeStrikes + ZeroManySpace +
            OneTime + ZeroManySpace +
            OneTimeFlyStrategies +
            ")" + "|" +
            "(" +
            ThreeStrikes + ZeroManySpace +
            OneTimeFlyStrategies + ZeroManySpace +
            OneTime +
            ")" +
            "|" +
            "(" +
            OneTime + ZeroManySpace +
            ThreeStrikes + ZeroManySpace +
            OneTimeFlyStrategies +
            ")" +
            ")"),

    /**
     * "cal", "calendar" or a bare "c".
     */
    PowerCalendarSymbol("(" +
            CalendarSymbol +
            "|" +
            "c" +
            ")"),
    /**
     * Full word, then the three-letter abbreviation, each written out in upper, capitalized and
     * lower case.
     */
    Spring("(SPRING|Spring|spring|SPR|Spr|spr)"),
    /**
     * Longest forms first within each casing: SUMMER, SUMER, SUMM, SUM.
     */
    Summer("(SUMMER|Summer|summer|SUMER|Sumer|sumer|SUMM|Summ|summ|SUM|Sum|sum)"),
    /**
     * Longest forms first within each casing, from WINTER down to WIN.
     */
    Winter("(WINTER|Winter|winter|WNTER|Wnter|wnter|WINT|Wint|wint|WTR|Wtr|wtr|WIN|Win|win)"),
    /**
     * "q" or "Q" with a digit from 1 to 4 only.
     */
    QuarterSymbol("((q|Q)[1-4])"),
    /**
     * Any season or quarter.
     */
    PowerSeasons("(" +
            Spring +
            "|" +
            Summer +
            "|" +
            Winter +
            "|" +
            QuarterSymbol +
            ")"),

    TwoFinancialYearDigits("([0-9]{2})"),
    /**
     * A four-digit year starting with 2, e.g. "2026"; tried before the two-digit form in
     * QuarterPeriod and PowerSeasonPeriod so a full year is not read as its first two digits.
     */
    PowerFourDigitsYearPeriod("([2][0-9]{3})"),
    /**
     * "q3", "Q325" or "q12027"; in the last, the four-digit branch takes "2027".
     */
    QuarterPeriod("(" +
            QuarterSymbol +
            "(" +
            PowerFourDigitsYearPeriod +
            "|" +
            TwoFinancialYearDigits +
            ")?" +
            ")"),

    /**
     * "summer26", "win2027" or "Q4"; no space is allowed between season and year.
     */
    PowerSeasonPeriod("(" +
            PowerSeasons +
            "(" +
            PowerFourDigitsYearPeriod +
            "|" +
            TwoFinancialYearDigits +
            ")?" +
            ")"),

    /**
     * Hub names or, as the last branch, spaces only, so this always matches, possibly on empty
     * text; Offpeak comes before PJM so "pjm off peak" is read as one term rather than stopping at
     * "pjm".
     */
    PowerUnderlier("(" +
            Offpeak +
            "|" +
            PJM +
            "|" +
            Nepool +
            "|" +
            Cin +
            "|" +
            Pepco +
            "|" +
            Algonquin +
            "|" +
            ZeroManySpace +
            ")"),

    /**
     * An integer then "mw", e.g. "50 mw". Garbage below uses it alongside "for (the)
     * call/put/number", "live", "roll", Monthly, VsSymbol, a colon or spaces only, so Garbage can
     * match empty text.
     */
    MegaWattNumber("(" +
            IntegerNumber +
            ZeroManySpace +
            "mw" +
            ")"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #19 GARBAGE
    ///////////////////////////////////////////////////////////////////////////////////////////////
    Garbage("((for" +
            ZeroManySpace +
            "(the)?" +
            "(" +
            Call +
            "|" +
            Put +
            "|" +
            IntegerNumber +
            "))" +
            "|" +
            MegaWattNumber +
            "|(live)" +
            "|(roll)" +
            "|" +
            Monthly +
            "|" +
            VsSymbol +
            "|" +
            ":" +
            "|" +
            ZeroManySpace +
            ")"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #19.1 ONE TIME SPREAD
    ///////////////////////////////////////////////////////////////////////////////////////////////
    OneTimeSpread("(" +
            Monthly +
            ZeroManySpace +
            Garbage +
            ZeroManySpace +
            OneTime +
            ")"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #20 EUROPEAN ENERGY
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ThreeLetterMonth("(" +
            January +
            "|" +
            February +
            "|" +
            March +
            "|" +
            April +
            "|" +
            May +
            "|" +
            June +
            "|" +
            July +
            "|" +
            August +
            "|" +
            September +
            "|" +
            October +
            "|" +
            November +
            "|" +
            December +
            ")"),


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #20.1
    ///////////////////////////////////////////////////////////////////////////////////////////////
    NBP("(NBP|nbp)"),
    /**
     * Only the upper and lower casings match.
     */
    TTF("(TTF|ttf)"),
    /**
     * Either gas hub.
     */
    EuropeanGasUnderlier("(" +
            NBP +
            "|" +
            TTF +
            ")"),

    /**
     * Upper and lower casing only, full word before "WIN".
     */
    EuroGasWinter("(WINTER|WIN|winter|win)"),
    /**
     * Upper and lower casing only, full word before "SUM".
     */
    EuroGasSummer("(SUMMER|SUM|summer|sum)"),

    /**
     * Matches "win-25", "SUMMER 2026" or "sum". Unlike most fragments here it has no outer group
     * and ends with the optional year group, so a quantifier appended after it repeats only the
     * year.
     */
    EuropeanGasSeason("(" +
            EuroGasWinter +
            "|" +
            EuroGasSummer +
            ")" +
            ZeroManySpace +
            "(-)?" +
            ZeroManySpace +
            "(" +
            OneToFourDigitNumber +
            ")?"),

    /**
     * The "?" after the already starred separator group makes it reluctant, so separators are
     * taken only as far as the enclosing pattern requires: alone, "jan'26" yields just "jan", but
     * followed by EndingPointOfLine it consumes the apostrophe and "26".
     */
    EuropeanGasThreeLetterMonthWithYear("(" +
            ThreeLetterMonth +
            ZeroManySpace +
            GarbageEmbeddedInFinancialPeriod +
            "?" +
            ZeroManySpace +
            "(" +
            OneToFourDigitNumber +
            ")?" +
            ")"),

    /**
     * Builds the same text as EuropeanGasThreeLetterMonthWithYear.
     */
    ThreeLetterMonthWithYear("(" +
            ThreeLetterMonth +
            ZeroManySpace +
            GarbageEmbeddedInFinancialPeriod +
            "?" +
            ZeroManySpace +
            "(" +
            OneToFourDigitNumber +
            ")?" +
            ")"),

    /**
     * For "q1-26", QuarterPeriod stops at "q1" because "-" is not a digit, then the hyphen and
     * "26" follow; for "q126", QuarterPeriod itself takes "26" and the trailing digit group
     * matches empty.
     */
    EuropeanGasQuarterWithYear
            (
                    "(" +
                            QuarterPeriod +
                            ZeroManySpace +
                            "(-)?" +
                            "(" +
                            OneToFourDigitNumber +
                            ")?" +
                            ")"),
    /**
     * A slash or a backslash between two numbers.
     */
    NumberDivider("([/]|[\\\\])"),

    /**
     * Zero to two digits; can match empty text.
     */
    ZeroTwoFinancialYearDigits("([0-9]{0,2})"),
    /**
     * One or two digits.
     */
    OneTwoFinancialYearDigits("([0-9]{1,2})"),
    /**
     * Two to four digits starting with 1 or 2, e.g. "19" or "2026".
     */
    FourDigitsYearPeriod("([1-2][0-9]{1,3})"),
    /**
     * Any number of apostrophes, including none.
     */
    FinancialMonthYearGarbage("([']*)"),
    /**
     * One period letter, optional apostrophes, up to two digits: "z", "Z'25" or "h26"; since both
     * the apostrophes and the digits may be empty, a lone letter matches.
     */
    FinancialMonthYearZeroTwoDigits("(" +
            OneFMLetterPeriod +
            FinancialMonthYearGarbage +
            ZeroTwoFinancialYearDigits +
            ")"),
    /**
     * Two period letters with no separator, e.g. "ZH"; TwoFMLettersPeriod above allows separators
     * between them.
     */
    OnlyTwoFMLettersPeriod("(" +
            OneFMLetterPeriod +
            OneFMLetterPeriod +
            ")"),
    /**
     * Any run of non-digit characters, including an empty one.
     */
    ZeroMoreTextWithoutNumber("(([^0-9])*)"),
    /**
     * Inside a character class "|" is literal, so this excludes digits, spaces and the pipe
     * character.
     */
    ZeroMoreTextWithoutNumberOrSpace("(([^0-9| ])*)"),

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // SPECIFIC RULE #20.6 TEF-SPECIFIC RULES
    ///////////////////////////////////////////////////////////////////////////////////////////////
    TEFLegsDivider("vs"),
    /**
     * Only a slash separates TEF strikes; TEFLegsDivider above is the plain literal "vs".
     */
    TEFStrikesDivider("([/])"),
    /**
     * Uppercase only, unlike OneFMLetterPeriod.
     */
    TEFOneFMLetterPeriod("[FGHJKMNQUVXZ]"),
    TEFFinancialYear("[0-9][0-9]"),
    /**
     * Letter, required apostrophe, two digits: "Z'25" matches, "Z25" does not.
     */
    TEFFinancialMonthYear("(" +
            TEFOneFMLetterPeriod +
            "[']" +
            TEFFinancialYear +
            ")"),
    /**
     * One month-year or a hyphenated range such as "Z'25-H'26".
     */
    TEFFullFinancialMonthYear("(" +
            TEFFinancialMonthYear +
            "([-]" +
            TEFFinancialMonthYear +
            ")?)"),
    TEFIntegerOneMany("([0-9]+)"),
    /**
     * Exactly one dot, unlike FloatNumber, which allows several.
     */
    TEFFloatWithOneManyDot("([0-9]*[\\.][0-9]+)"),
    /**
     * It embeds FloatNumber and IntegerNumber, not the two TEF fragments above it, so multi-dot
     * values such as "1..5" pass.
     */
    TEFFloatWithOneManyDot_IntegerOneMany("(" +
            FloatNumber +
            "|" +
            IntegerNumber +
            ")"),
    /**
     * The {0,4} applies to the whole "/number" group, allowing zero to four further strikes.
     */
    TEFStrikes("([/]" +
            TEFFloatWithOneManyDot_IntegerOneMany +
            ")" + "{0,4}"),
    /**
     * A first strike plus up to four more, five at most, e.g. "100/105/110"; a bare "100" also
     * matches.
     */
    TEFFullStrikes("(" +
            TEFFloatWithOneManyDot_IntegerOneMany +
            TEFStrikes +
            ")"),
    /**
     * TEF strategy names are uppercase only, each in its own group.
     */
    TEF_CALL("(CALL)"),
    TEF_PUT("(PUT)"),
    TEF_C_SPRD("(CSPRD)"),
    TEF_P_SPRD("(PSPRD)"),
    TEF_C_FLY("(CFLY)"),
    TEF_P_FLY("(PFLY)"),
    /**
     * Exactly one space between the words.
     */
    TEF_I_FLY("(IRON FLY)"),
    TEF_CONV("(CONV)"),
    TEF_STRNGL("(STRNGL)"),
    TEF_STRDL("(STRDL)"),
    TEF_C_RATIO("(CRATIO)"),
    TEF_P_RATIO("(PRATIO)"),
    TEF_C_CNDR("(CCNDR)"),
    TEF_P_CNDR("(PCNDR)"),
    TEF_I_CNDR("(ICNDR)"),
    TEF_C_SWPN("(CSWPN)"),
    TEF_P_SWPN("(PSWPN)"),
    /**
     * "C TREE" with one space; P TREE below is the same.
     */
    TEF_C_TREE("(C TREE)"),
    TEF_P_TREE("(P TREE)"),
    TEF_FENCE("(FENCE)"),
    /**
     * No listed name is a prefix of another, so the listing order does not change which name
     * matches.
     */
    TEFPossibleStrategies("(" +
            TEF_CALL +
            "|" +
            TEF_PUT + "|" +
            TEF_C_SPRD + "|" +
            TEF_P_SPRD + "|" +
            TEF_C_FLY + "|" +
            TEF_P_FLY + "|" +
            TEF_I_FLY + "|" +
            TEF_CONV + "|" +
            TEF_STRNGL + "|" +
            TEF_STRDL + "|" +
            TEF_C_RATIO + "|" +
            TEF_P_RATIO + "|" +
            TEF_C_CNDR + "|" +
            TEF_P_CNDR + "|" +
            TEF_I_CNDR + "|" +
            TEF_C_SWPN + "|" +
            TEF_P_SWPN + "|" +
            TEF_C_TREE + "|" +
            TEF_P_TREE + "|" +
            TEF_FENCE + "|" + ")"),
    // A number, then x, then another number (zero or one instances), e.g. 1x2
    TEF_NumberXNumberRatioZeroOneInstance("(" +
            TEFFloatWithOneManyDot_IntegerOneMany +
            "[x]" +
            TEFFloatWithOneManyDot_IntegerOneMany +
            ")?"),
    // A number followed by x inside parentheses (zero or one instances), e.g. (2x)
    TEF_ParenNumberXRatioZeroOneInstance("([\\(]" +
            TEFFloatWithOneManyDot_IntegerOneMany +
            "(x)" +
            "[\\)])?"),
    // x followed by a number - Example: x100
    TEF_CrossFloatWithOneMayDot_IntegerOneManyDot("((x)" +
            TEFFloatWithOneManyDot_IntegerOneMany +
            ")"),
    /**
     * "x100", "x1.5", "live", or nothing at all, since the whole group is optional.
     */
    TEF_CrossPossibilities("(" +
            TEF_CrossFloatWithOneMayDot_IntegerOneManyDot +
            "|" + CrossLive +
            ")?");

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // REGEX TERM AND CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private final String term;

    /**
     * Stores the pattern text as given; nothing here checks or compiles it.
     */
    QuoteRegex(String term)
    {
        this.term = term;
    }

    /**
     * Returning the raw pattern is what makes "+" concatenation of constants embed their patterns;
     * changing this would change every composite built above, while name() still gives the
     * constant's identifier.
     */
    @Override
    public String toString()
    {
        return term;
    }
}
