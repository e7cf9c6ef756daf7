/*
 * Checks the quote-code alternation that ParsingRegex builds, and that the developer main methods
 * of three classes run with their printed output captured and checked.
 */
package com.ralrero.parser.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrero.parser.processor.QuoteProcessor;
import com.ralrero.parser.token.TokenPool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ParsingRegexTest {

	@Test
	void quoteCodeTokenHoldsEachCodeInBothCasesAndMatchesMessages() {
		String token = ParsingRegex.getPointBoxQuoteCodeToken();
		// Each code appears as a parenthesised group in upper case and then in lower case, with NG
		// first and PML last.
		assertTrue(token.startsWith("((NG)|(ng)|(HH)|(hh)|"), token);
		assertTrue(token.endsWith("|(PML)|(pml))"), token);
		// Anchored at the start, the alternation picks out the lower-case code "6i" at the head of
		// a message.
		assertEquals("6i", Pattern.compile("^" + token).matcher("6i u27 3.5 put").results().findFirst().get().group());
	}

	@Test
	void developerMainsRun() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is redirected into a buffer with autoflush, and the finally block restores the
		// real stream even when a main method throws.
		System.setOut(new PrintStream(printed, true));
		try {
			ParsingRegex.main(new String[0]);
			QuoteProcessor.main(new String[0]);
			TokenPool.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// TokenPool.main prints the ending-garbage regex, which finds a trailing " live"
		assertTrue(Pattern.compile(printed.toString().trim()).matcher("n27 4.00 call .05/.07 live").find(), printed.toString());
	}
}
