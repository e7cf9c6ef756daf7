package com.ralrero.parser.token;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.parser.kernel.FinalizationPolicy;

/**
 * 
 * TemplateMethod Pattern.<br/>
 * The contract for description of the grammar.<br/>
 * Each implementation legal grammar correspondent to the regular expression token.
 * 
 * 
 */
public interface IQuoteToken {

    /**
     * Apply the regular expression pattern to the tokenization of the quote message to create
     * semantic token.
     * 
     * @param quote
     *            The targeting quote.
     * @param policy
     *            The finalization policy to drive the parsing.
     */
    void parseSemanticToken(IPbsysOptionQuote quote,
	    FinalizationPolicy policy);

    /**
     * Return the legal regular expressing describing this token used during parsing procedure.
     * 
     * @return A String object.
     */
    String getSyntaxToken();

    /**
     * Got handle of parsing runtime context.
     * 
     * @return A IPointBoxParserRuntime object.
     */
    IPointBoxParserRuntime getRuntime();

    /**
     * The setter for parsing runtime handler.
     * 
     * @param runtime
     *            A IPointBoxParserRuntime object.
     */
    void setRuntime(final IPointBoxParserRuntime runtime);
}
