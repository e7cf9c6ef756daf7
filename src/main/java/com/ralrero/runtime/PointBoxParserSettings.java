/*
 * Turns the sections of the settings resource into the lookups the parser asks for. The
 * constructor reads each named section either as a list of lines or as a key=value map, and a
 * missing section gives an empty list or map. Month letters and quarters are lookups that give
 * numbers, and the two remove lists are applied as regular expressions to clean text. Each
 * security-typed-users entry becomes a console user that carries only its security. Getters return
 * the stored collections themselves, so a change one caller makes is seen by every later caller.
 */
package com.ralrero.runtime;

import com.ralrero.gateway.user.IPointBoxConsoleUser;
import com.ralrero.storage.constant.GatewayServerType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parser settings read from the sections of the settings resource.
 */
class PointBoxParserSettings implements IPointBoxParserSettings {

	private final HashMap<String, String> regexes;
	private final HashMap<String, String> monthLetters;
	private final HashMap<String, String> quarters;
	private final LinkedHashMap<String, String> quoteMonthMappings;
	private final ArrayList<String> removeWords;
	private final ArrayList<String> removeExpressions;
	private final ArrayList<String> keywordsNotForPricing;
	private final ArrayList<String> keywordsNotForPricingOil;
	private final HashMap<String, String> checkLocations;
	private final HashMap<String, String> locationSynonyms;
	private final HashMap<String, String> buySellParsingKeywords;
	private final ArrayList<String> structuresBase;
	private final ArrayList<String> structuresPatch01;
	private final ArrayList<String> threeWaysSplitters;
	private final ArrayList<String> buddyNamesForNoPricing;
	private final HashMap<String, String> fenceVsFence;
	private final HashMap<String, String> checkIndexes;
	private final HashMap<String, String> rollStructureMappings;
	private final LinkedHashMap<String, String> optionTypes;
	/**
	 * Keyed by the text left of "=" in each security-typed-users entry; the text to the right
	 * becomes the user's security.
	 */
	private final HashMap<String, IPointBoxConsoleUser> securityTypedUsers = new HashMap<String, IPointBoxConsoleUser>();

	PointBoxParserSettings(LinkedHashMap<String, ArrayList<String>> sections) {
		regexes = readMap(sections, "regex");
		monthLetters = readMap(sections, "month-letters");
		quarters = readMap(sections, "quarters");
		quoteMonthMappings = readMap(sections, "quote-month-mappings");
		removeWords = readList(sections, "remove-words");
		removeExpressions = readList(sections, "remove-expressions");
		keywordsNotForPricing = readList(sections, "keywords-not-for-pricing");
		keywordsNotForPricingOil = readList(sections, "keywords-not-for-pricing-oil");
		checkLocations = readMap(sections, "check-locations");
		locationSynonyms = readMap(sections, "location-synonyms");
		buySellParsingKeywords = readMap(sections, "buy-sell-keywords");
		structuresBase = readList(sections, "structures-base");
		structuresPatch01 = readList(sections, "structures-patch01");
		threeWaysSplitters = readList(sections, "three-ways-splitters");
		buddyNamesForNoPricing = readList(sections, "buddy-names-for-no-pricing");
		fenceVsFence = readMap(sections, "fence-vs-fence");
		checkIndexes = readMap(sections, "check-indexes");
		rollStructureMappings = readMap(sections, "roll-structure-mappings");
		optionTypes = readMap(sections, "option-types");
		for (Map.Entry<String, String> user : readMap(sections, "security-typed-users").entrySet()) {
			securityTypedUsers.put(user.getKey(), new SecurityTypedUser(user.getValue()));
		}
	}

	/**
	 * Returns the section's own list rather than a copy, so these settings keep the lines the
	 * reader built.
	 */
	static ArrayList<String> readList(LinkedHashMap<String, ArrayList<String>> sections, String section) {
		ArrayList<String> list = sections.get(section);
		return list == null ? new ArrayList<String>() : list;
	}

	/**
	 * Each entry split on its first "=", in the order of the resource.
	 */
	static LinkedHashMap<String, String> readMap(LinkedHashMap<String, ArrayList<String>> sections, String section) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (String entry : readList(sections, section)) {
			// Every entry must contain "="; without one, indexOf gives -1 and substring throws.
			// Only the first "=" splits, so "a=b=c" maps a to "b=c", and a repeated key keeps its
			// last value.
			int divider = entry.indexOf('=');
			map.put(entry.substring(0, divider), entry.substring(divider + 1));
		}
		return map;
	}

	@Override
	public String getRegex(String key) {
		return regexes.get(key);
	}

	@Override
	public int getMonthNumberFromQuoteMonth(String monthLetter) {
		// Lower-casing makes "N" and "n" find the same entry. A null or unknown letter finds no
		// value and gives 0, and the stored value must be integer text or parseInt throws.
		String month = monthLetters.get(monthLetter == null ? null : monthLetter.toLowerCase());
		return month == null ? 0 : Integer.parseInt(month);
	}

	@Override
	public int getMonthNumberFromQuoteMonth(char monthLetter) {
		return getMonthNumberFromQuoteMonth(String.valueOf(monthLetter));
	}

	@Override
	public int getMonthNumberFromQuoteQuarter(String quarter) {
		// Lower-casing lets "Q1" and "q1" find the same entry; a null or unknown quarter gives 0.
		String month = quarters.get(quarter == null ? null : quarter.toLowerCase());
		return month == null ? 0 : Integer.parseInt(month);
	}

	@Override
	public String confirmMonthCharacter(String text) {
		if (text == null) {
			return "";
		}
		text = text.trim();
		// One or more month letters, each with optional digits after it, ignoring case: " N27U27 "
		// comes back as "N27U27", while "n27a" gives "".
		return text.matches("(?i)([fghjkmnquvxz][0-9]*)+") ? text : "";
	}

	@Override
	public String getMonthLetter(GregorianCalendar contractMonth) {
		if (contractMonth == null) {
			return "";
		}
		// Scans the letters in resource order and returns the first whose month equals the
		// calendar's. It appends the year modulo 100 as two digits, so July 2027 gives July's
		// letter followed by "27"; a month with no letter gives "".
		for (Map.Entry<String, String> letter : monthLetters.entrySet()) {
			if (Integer.parseInt(letter.getValue()) == contractMonth.get(Calendar.MONTH) + 1) {
				return letter.getKey() + String.format("%02d", contractMonth.get(Calendar.YEAR) % 100);
			}
		}
		return "";
	}

	@Override
	public LinkedHashMap<String, String> getQuoteMonthMappings() {
		return quoteMonthMappings;
	}

	/**
	 * Removes each listed word where it stands as a whole word.
	 */
	@Override
	public String cleanByRemoveWordList(String text) {
		for (String word : removeWords) {
			// Each word goes between word boundaries inside a regular expression, so regex
			// characters in a word keep their meaning. Only the word itself is removed, and the
			// spaces around it stay.
			text = text.replaceAll("\\b" + word + "\\b", "");
		}
		return text;
	}

	/**
	 * Removes every match of each listed expression.
	 */
	@Override
	public String cleanByRemoveExpressions(String text) {
		for (String expression : removeExpressions) {
			// Expressions run in list order, so a later one sees the text already changed by the
			// earlier ones.
			text = text.replaceAll(expression, "");
		}
		return text;
	}

	@Override
	public ArrayList<String> getKeywordsNotForPricing() {
		return keywordsNotForPricing;
	}

	@Override
	public ArrayList<String> getKeywordsNotForPricingOil() {
		return keywordsNotForPricingOil;
	}

	@Override
	public HashMap<String, String> getCheckLocations() {
		return checkLocations;
	}

	@Override
	public HashMap<String, String> getLocationSynonyms() {
		return locationSynonyms;
	}

	@Override
	public HashMap<String, String> getBuySellParsingKeywords() {
		return buySellParsingKeywords;
	}

	@Override
	public ArrayList<String> getStructuresBase() {
		return structuresBase;
	}

	@Override
	public ArrayList<String> getStructuresPatch01() {
		return structuresPatch01;
	}

	@Override
	public ArrayList<String> getThreeWaysSplitters() {
		return threeWaysSplitters;
	}

	@Override
	public ArrayList<String> getBuddyNamesForNoPricing() {
		return buddyNamesForNoPricing;
	}

	@Override
	public HashMap<String, String> getFenceVsFence() {
		return fenceVsFence;
	}

	@Override
	public HashMap<String, String> getCheckIndexes() {
		return checkIndexes;
	}

	@Override
	public HashMap<String, String> getRollStructureMappings() {
		return rollStructureMappings;
	}

	@Override
	public LinkedHashMap<String, String> getOptionTypes() {
		return optionTypes;
	}

	@Override
	public HashMap<String, IPointBoxConsoleUser> getSecurityTypedUsers() {
		return securityTypedUsers;
	}

	/**
	 * A screen name's default security, as the parser reads it: only the security is known.
	 */
	private static class SecurityTypedUser implements IPointBoxConsoleUser {

		/**
		 * The value side of a security-typed-users entry; the other user fields are fixed as empty
		 * text or null.
		 */
		private final String security;

		SecurityTypedUser(String security) {
			this.security = security;
		}

		@Override
		public String getIMScreenName() {
			return "";
		}

		@Override
		public GatewayServerType getIMServerType() {
			return null;
		}

		@Override
		public String getOrganization() {
			return "";
		}

		@Override
		public String getSecurity() {
			return security;
		}
	}
}
