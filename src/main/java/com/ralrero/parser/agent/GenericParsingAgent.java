package com.ralrero.parser.agent;

import com.ralrero.debug.PointBoxTracer;
import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.IPointBoxParserRuntime;
import com.ralrero.parser.kernel.AbstractParsingAgent;
import com.ralrero.parser.kernel.FinalizationPolicy;
import com.ralrero.parser.processor.CallPutStructureProcessorBuilder;
import com.ralrero.parser.processor.FourCPStructureProcessorBuilder;
import com.ralrero.parser.processor.OneImpliedCPStructureProcessorBuilder;
import com.ralrero.parser.processor.QuoteProcessor;
import com.ralrero.parser.processor.ThreeCPStructureProcessorBuilder;
import com.ralrero.parser.processor.ThreePlusOneImpliedCPStructureProcessorBuilder;
import com.ralrero.parser.processor.TwoCPStructureProcessorBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Parses a quote by trying each quote processor of the knowledge base in order; the first one that
 * accepts the quote wins.
 */
public class GenericParsingAgent extends AbstractParsingAgent{
	
	private final static Logger logger = Logger.getLogger(GenericParsingAgent.class.getName());
	
	//This knowledge base holds the ordered quote processors used to parse fetched quotes
	private ArrayList<QuoteProcessor> knowledgeBase;
	
	/**
	 * The knowledge base is built once here; its order decides which rule wins when several could
	 * match.
	 */
	public GenericParsingAgent(IPointBoxParserRuntime runtime){
		super(runtime);
		
		this.initializeKnowledgeBase();
	}
	
	@Override
	public boolean parse(IPbsysOptionQuote quote){
		boolean result = false;
		
		FinalizationPolicy policy = new FinalizationPolicy();
		
		//Step 1. The quote will be running through knowledge base to see if there is a rule can be applied to parse
		for(int i=0;i<knowledgeBase.size();i++){
			QuoteProcessor quoteProcessor = knowledgeBase.get(i);
			try{
				if(quoteProcessor != null && quoteProcessor.parse(quote, policy)){
					// The winning rule's index in the knowledge base is handed to the finalizer
					// through the policy, so reordering the builders changes what the finalizer
					// receives.
					policy.bidAskModifier = i;
					
					//finalized the result with the featured rule
					getQuoteFinalizer().modify(quote, policy);
					
					result = true;
					break;
				}
				else{
					// A failed rule must not leave its index behind for the next rule's attempt.
					policy.bidAskModifier = -1;//reset the policy
				}
			}
			catch(Exception ex){
				// A processor that throws is logged and skipped; the loop goes on with the next
				// rule instead of failing the whole parse.
				PointBoxTracer.displayMessage(logger, "Parsing rule's index is: " + i + " -> " + ex.getMessage());
				result = false;
			}
		}
		
		// False when no processor accepted the quote, including when the knowledge base is empty.
		return result;
	}
	
	/**
	 * test results collected from all quote processors
	 */
	private final LinkedHashMap<String, String> testQuoteKnowledgeBaseResult = new LinkedHashMap<String, String>();
	
	@Override
	public void testQuoteKnowledgeBase(ArrayList<String> msgList){
		//clear it first
		testQuoteKnowledgeBaseResult.clear();
		
		for(int i=0;i<knowledgeBase.size();i++){
			QuoteProcessor quoteProcessor = knowledgeBase.get(i);
			
			// Results are keyed by string, so a later processor returning the same key overwrites
			// an earlier one's result.
			testQuoteKnowledgeBaseResult.putAll(quoteProcessor.testParsingMessageRegex(msgList));
		}
	}
	
	@Override
	public void reportTestQuoteKnowledgeBaseResult(boolean sort){
		//Initialize part of the screen
	    System.out.println("===================================================");
	    
	  //Get all subject keys and convert them into a list for sorting purpose
	    List<String> reportList = new ArrayList<String>();
	    Set<String> keys = testQuoteKnowledgeBaseResult.keySet();
	    Iterator<String> itr = keys.iterator();
	    while(itr.hasNext()) {
	    	// Only the values are reported; insertion order of the LinkedHashMap is kept unless
	    	// sorting is asked for.
	    	reportList.add(testQuoteKnowledgeBaseResult.get(itr.next()));
	    }
	    
	    if(sort){
	    	Collections.sort(reportList);
	    }
	    
	    for(String report : reportList){
	    	System.out.println(report);
	    }
	    
	    //Finalize part of the screen
	    System.out.println("---------------------------------------------------");
	}
	
	/**
	 * Order matters: structures with more legs are tried first, so a longer quote is not claimed
	 * early by a rule for a shorter structure.
	 */
	private void initializeKnowledgeBase(){
		this.knowledgeBase = new ArrayList<QuoteProcessor>();
		
		//Step 1: Rules Related 4 combination
		this.knowledgeBase.addAll(
				(new FourCPStructureProcessorBuilder(runtime)).getQuoteProcessors() 
				);
		
		//Step 2: Rules Related 4 combination with an implied leg in the front
		this.knowledgeBase.addAll(
				(new ThreePlusOneImpliedCPStructureProcessorBuilder(runtime)).getQuoteProcessors() 
				);
		
		//Step 3: Rules Related 3 combination
		this.knowledgeBase.addAll(
				(new ThreeCPStructureProcessorBuilder(runtime)).getQuoteProcessors() 
				);
		
		//Step 4: Rules Related 2 combination with an implied leg in front
		this.knowledgeBase.addAll(
				(new OneImpliedCPStructureProcessorBuilder(runtime)).getQuoteProcessors() 
				);
		
		//Step 5: Rules Related 2 legs combination
		this.knowledgeBase.addAll(
				(new TwoCPStructureProcessorBuilder(runtime)).getQuoteProcessors() 
				);
		
		//Step 6: Rules Related to call/put structures
		this.knowledgeBase.addAll(
				(new CallPutStructureProcessorBuilder(runtime)).getQuoteProcessors() 
				);
	}
}
