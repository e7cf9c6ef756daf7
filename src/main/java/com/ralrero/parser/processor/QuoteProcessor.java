package com.ralrero.parser.processor;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.global.RegexGlobal;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.token.IQuoteToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The major job of a QuoteProcessor is to check the match between the
 * preprocessed instant message and its syntax rule.
 * 
 * If found a match, the processor applies the token parser of each token in
 * order. If any token parser throws an exception, parsing stops and the quote
 * is reported as not parsed.
 */
public class QuoteProcessor {
	private static final Logger logger = Logger.getLogger(QuoteProcessor.class.getName());
	/**
	 * Shared across all processors in the JVM. A repeated ID is only logged, never rejected, and
	 * IDs are never removed.
	 */
	private static TreeSet<String> unique_ID_monitor;

	// The tokens can be various. e.g. structure token, product token...
	// It is ordered. The order is important.
	protected ArrayList<IQuoteToken> tokens;

	protected String syntax;

	private String quoteProcessorId;

	static {
		unique_ID_monitor = new TreeSet<String>();
		testResultBuffer = new LinkedHashMap<String, String>();
	}

	public QuoteProcessor(int quoteProcessorId) {
		this(String.valueOf(quoteProcessorId));
	}

	public QuoteProcessor(String quoteProcessorId) {

		// make sure the quoteProcessorId is unique
		if (unique_ID_monitor.contains(quoteProcessorId)) {
			logger.log(Level.WARNING, "!!! >>> Quote processor has to be unique!!!");
			logger.log(Level.WARNING, "!!! >>> Quote processor ID = {0}!!!", quoteProcessorId);
		} else {
			unique_ID_monitor.add(quoteProcessorId);
		}
		this.quoteProcessorId = quoteProcessorId;

		tokens = new ArrayList<IQuoteToken>();
		syntax = null;
	}

	public String getQuoteProcessorId() {
		return quoteProcessorId;
	}

	/**
	 * Picks up one token at a time and parses it.
	 * 
	 * @param quote
	 * @param policy
	 * @return true if the syntax matched and all tokens were parsed
	 */
	public boolean parse(IPbsysOptionQuote quote, FinalizationPolicy policy) {
		boolean result;
		if (parseSyntax(quote)) {
			try {
				// Tokens run in the order they were appended. A failure partway through leaves
				// earlier changes to the quote in place.
				for (int i = 0; i < tokens.size(); i++) {
					tokens.get(i).parseSemanticToken(quote, policy);
				}
				result = true;
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Appends new quote tokens to the end of the tokens array.
	 * 
	 * @param token
	 */
	public void appendQuoteToken(IQuoteToken token) {
		if (token != null) {
			tokens.add(token);
		}
	}

	/**
	 * Builds up the regular expression of this quote.
	 * 
	 * @return syntax
	 */
	protected String getSyntax() {
		// Built once and cached, so tokens appended after the first parse or test do not change
		// the syntax.
		if (syntax == null) {
			syntax = "";
			for (int i = 0; i < tokens.size(); i++) {
				syntax = syntax + tokens.get(i).getSyntaxToken();
			}
			// Anchored at both ends, so the whole preprocessed message must match.
			syntax = "^" + syntax + "$";
		}
		return syntax;
	}

	/**
	 * Parses the quote message against regular expression syntax.
	 * 
	 * @param quote
	 * @return true if it is a match
	 */
	private boolean parseSyntax(IPbsysOptionQuote quote) {
		if (quote == null) {
			return false;
		}
		if ((quote.getPreProcessedQuoteMessage() == null) || quote.getPreProcessedQuoteMessage().isEmpty()) {
			return false;
		}

		return RegexGlobal.findMatch(quote.getPreProcessedQuoteMessage(), getSyntax());
	}

	public static void main(String[] args) {
		RegexGlobal
				.findMatch("ln u15 3.5 put",
						"^((NG)|(HH)|(NN)|(LN)|(6I)|(6J)|(4D)|(E7)|(IA)|(IB)|(IC)|(IM)|(IZ)|(CL)|(LO)|(BZ)|(BB)|(AO)|(BA)|(CO)|(OS)|(PML))[ ]+[fghjkmnquvxzFGHJKMNQUVXZ]([ ]|[']|[`]|[-]|[/])*([0-9]{1,4})[ ]+(([0-9]*[\\.]+[0-9]+)|([0-9]+))[ ]+(((calll)|(calls)|(call)|(c)|(CALL))|((puts)|(put)|(p)|(PUT)))[ ]+((LIVE)|(live)|(Live))[ ]*$$"
								.toLowerCase());
	}

	/***********************************************************************************************
	 * To test quote formats.
	 **********************************************************************************************/
	private static LinkedHashMap<String, String> testResultBuffer;

	public LinkedHashMap<String, String> testParsingMessageRegex(ArrayList<String> msgList) {
		for (String msg : msgList) {
			// Messages are lowercased before matching, so token syntax has to match lowercase
			// text.
			msg = msg.toLowerCase();
			if (RegexGlobal.findMatch(msg, getSyntax())) {
				// The buffer is static, so results pile up across all processors and calls. Each
				// extra matching processor is added after " => ".
				if (testResultBuffer.containsKey(msg)) {
					testResultBuffer.put(msg, testResultBuffer.get(msg) + " => " + quoteProcessorId);
				} else {
					testResultBuffer.put(msg, "Quote: " + msg + " => " + quoteProcessorId);
				}
			}
		}
		return testResultBuffer;
	}
}
