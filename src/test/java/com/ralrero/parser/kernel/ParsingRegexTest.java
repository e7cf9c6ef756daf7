package com.ralrero.parser.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ParsingRegexTest {

	@Test
	void quoteCodeTokenHoldsEachCodeInBothCasesAndMatchesMessages() {
		String token = ParsingRegex.getPointBoxQuoteCodeToken();
		assertTrue(token.startsWith("((NG)|(ng)|(HH)|(hh)|"), token);
		assertTrue(token.endsWith("|(PML)|(pml))"), token);
		assertEquals("6i", java.util.regex.Pattern.compile("^" + token).matcher("6i u27 3.5 put").results().findFirst().get().group());
	}
}
