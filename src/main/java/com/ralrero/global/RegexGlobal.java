package com.ralrero.global;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression helpers shared by the parsers.
 */
public class RegexGlobal {

	/**
	 * True when the regex is found anywhere in the text (a find, not a whole-string match).
	 */
	public static boolean findMatch(String text, String regex) {
		if (text == null || regex == null) {
			return false;
		}
		// A null text or regex gives false instead of throwing; an invalid regex still throws
		// PatternSyntaxException.
		return Pattern.compile(regex).matcher(text).find();
	}

	/**
	 * The first text the regex finds, or "" when there is none.
	 */
	public static String retrieveFirstMatch(String text, String regex) {
		if (text == null || regex == null) {
			return "";
		}
		Matcher matcher = Pattern.compile(regex).matcher(text);
		// group() is the whole match, not a capture group.
		return matcher.find() ? matcher.group() : "";
	}

	/**
	 * Trims the text and collapses each run of spaces into one.
	 */
	public static String cleanupWhiteSpace(String text) {
		if (text == null) {
			return null;
		}
		return text.trim().replaceAll("[ ]+", " ");
	}

	/**
	 * Removes all white space.
	 */
	public static String squeezeOutWhiteSpaces(String text) {
		if (text == null) {
			return null;
		}
		// \s also covers tabs and line breaks, unlike cleanupWhiteSpace.
		return text.replaceAll("\\s", "");
	}

	/**
	 * True when the text holds a number, the separator and another number, e.g. ".25/.30".
	 */
	public static boolean findPairOfNumbers(String text, String separator) {
		// The dot is optional but digits after it are not, so "5", ".25" and "3.50" match, while
		// "5." is read as 5.
		String number = "([0-9]*[\\.]?[0-9]+)";
		// The separator is quoted so "/" or "." is taken literally. Being a find, ".25/.30 bid"
		// matches as well.
		return findMatch(text, number + "[ ]*" + Pattern.quote(separator) + "[ ]*" + number);
	}
}
