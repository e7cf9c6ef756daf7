package com.ralrero.runtime;

import com.ralrero.gateway.user.IPointBoxConsoleUser;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The parser settings: month codes, word lists, structure names and the regular expressions the
 * fallback parser reads by key.
 */
public interface IPointBoxParserSettings {

	/**
	 * The expression stored under the key in the regex section; null when the key is absent.
	 */
	String getRegex(String key);

	/**
	 * 1..12 for a month letter f..z, 0 otherwise.
	 */
	int getMonthNumberFromQuoteMonth(String monthLetter);

	int getMonthNumberFromQuoteMonth(char monthLetter);

	/**
	 * 1, 4, 7, 10 for "q1".."q4", 0 otherwise.
	 */
	int getMonthNumberFromQuoteQuarter(String quarter);

	/**
	 * The trimmed text when it is a month code (month letters, each with optional year digits);
	 * "" otherwise.
	 */
	String confirmMonthCharacter(String text);

	/**
	 * The month letter with its two-digit year; "" for null.
	 */
	String getMonthLetter(GregorianCalendar contractMonth);

	/**
	 * Entries keep the order of the settings resource.
	 */
	LinkedHashMap<String, String> getQuoteMonthMappings();

	/**
	 * Each listed word is used as a regular expression between word boundaries.
	 */
	String cleanByRemoveWordList(String text);

	String cleanByRemoveExpressions(String text);

	ArrayList<String> getKeywordsNotForPricing();

	ArrayList<String> getKeywordsNotForPricingOil();

	HashMap<String, String> getCheckLocations();

	HashMap<String, String> getLocationSynonyms();

	HashMap<String, String> getBuySellParsingKeywords();

	ArrayList<String> getStructuresBase();

	ArrayList<String> getStructuresPatch01();

	ArrayList<String> getThreeWaysSplitters();

	ArrayList<String> getBuddyNamesForNoPricing();

	HashMap<String, String> getFenceVsFence();

	HashMap<String, String> getCheckIndexes();

	HashMap<String, String> getRollStructureMappings();

	LinkedHashMap<String, String> getOptionTypes();

	/**
	 * Each entry maps a key to a user that carries only a security.
	 */
	HashMap<String, IPointBoxConsoleUser> getSecurityTypedUsers();
}
