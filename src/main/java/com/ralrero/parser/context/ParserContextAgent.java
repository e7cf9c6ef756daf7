/*
 * Holds one shared parser context fetched from the controller web proxy, and answers nickname,
 * scaling-rule and pricing-model requests from it. startAgent fetches a first context on a single
 * daemon executor thread and waits a bounded time for it. It then starts a checker thread that
 * sleeps for the checking interval and refetches, replacing the whole context with whatever each
 * fetch returns. stopAgent interrupts that thread. Quote processing rewrites the quote's message
 * with keywords and scales its ask, bid, cross and strike values by the context's rules.
 */
package com.ralrero.parser.context;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.pbc.web.IPointBoxControllerWebProxy;
import com.ralrero.storage.controller.value.ScalingComparatorValue;
import com.ralrero.storage.controller.value.ScalingOperatorValue;
import com.ralrero.storage.controller.value.ScalingTargetValue;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parser Context Agent is used to manage the parser context retrieved from
 * webProxy.
 * 
 * It will contact the webproxy periodically (at least one minute apart) and 
 * replace the current context with the retrieved one.
 * 
 * This is a Singleton.
 */

public class ParserContextAgent implements IParserContextAgent{
	/**
	 * Sole instance, created on the first getSingeton call; arguments passed on later calls are
	 * ignored.
	 */
	private static ParserContextAgent self = null;
	
	private IPointBoxControllerWebProxy web;
	/**
	 * Milliseconds between refetches, raised to at least 60000 by the constructor.
	 */
	private long checkingInterval;
	/**
	 * Refetch thread; it is null while the agent is stopped, and startAgent checks this so it
	 * never starts a second one.
	 */
	private Thread webChecker;
	/**
	 * Used only for the initial fetch in startAgent.
	 */
	private ExecutorService service;
	
	/**
	 * Null until a fetch returns a context, then replaced by the result of each refetch.
	 */
	private IParserContext context;
	
	private ParserContextAgent(IPointBoxControllerWebProxy web, long checkingInterval){
		this.web = web;
		
		//inner use; a daemon thread, so that a stopped agent does not keep the program alive
		this.service = Executors.newSingleThreadExecutor(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		});

		//Just as a safety mechanism...anyway we should never set this value to be too small
		if(checkingInterval < 60000){
			// For example, an interval of 5000 becomes 60000, while 120000 is kept as given.
			checkingInterval = 60000L;
		}
		this.checkingInterval = checkingInterval;
	}
	
	public static ParserContextAgent getSingeton(IPointBoxControllerWebProxy web, long checkingInterval){
		if(ParserContextAgent.self == null){
			ParserContextAgent.self = new ParserContextAgent(web, checkingInterval);
		}
		
		return ParserContextAgent.self;
	}
	
	public void startAgent(){
		if(this.webChecker == null){
			
			// The first fetch runs on the executor so that the wait for it can be bounded below;
			// it yields true once the fetch returns, and any exception it throws comes back as an
			// ExecutionException.
			Future<Boolean> result = this.service.submit(new Callable<Boolean>(){
				
				@Override
				public Boolean call() throws Exception {
					setContext(web.retrieveParserContext());
					
					return true;
				}
				
			});
			
			this.webChecker = new Thread(new Runnable(){
				
				public void run(){
					// Sleeps before each fetch because the initial fetch is already done; an
					// interrupt during the sleep, as sent by stopAgent, ends the loop.
					do{
						try {
							Thread.sleep( checkingInterval );
						} 
						catch (InterruptedException e) {
							break;
						}
						
						//Retrieve parsing configuration
						setContext(web.retrieveParserContext());
					}
					while( true );
				}
			});
			this.webChecker.start();
			
			try {
				// Waits at most 3 seconds for the initial context; a timeout or a failed fetch is
				// logged, and startup fails below if no context has come.
				if(result.get(3, TimeUnit.SECONDS)){
					Logger.getLogger(ParserContextAgent.class.getName()).log(Level.INFO, "ParserContextAgent has been started successfully.");
				}
				else{
					Logger.getLogger(ParserContextAgent.class.getName()).log(Level.INFO, "ParserContextAgent failed to be started.");
				}
				
			} 
			catch (InterruptedException e) {
				Logger.getLogger(ParserContextAgent.class.getName()).log(Level.SEVERE, null, e);
			} 
			catch (ExecutionException e) {
				Logger.getLogger(ParserContextAgent.class.getName()).log(Level.SEVERE, null, e);
			} 
			catch (TimeoutException e) {
				Logger.getLogger(ParserContextAgent.class.getName()).log(Level.SEVERE, null, e);
			}
			
			// Without a first context the agent can serve no model, nickname or rule: it is
			// stopped again, so that a later startAgent fetches anew
			if(this.getContext() == null){
				this.stopAgent();
				throw new IllegalStateException("ParserContextAgent failed to be started: no parser context.");
			}
		}
	}
	
	public void stopAgent(){
		// Only the refetch thread is stopped; the executor is left running, so startAgent can
		// submit a new initial fetch later.
		if(this.webChecker != null){
			this.webChecker.interrupt();
			this.webChecker = null;
		}
	}

	@Override
	public synchronized void processNicknamesForKeyword(IPbsysOptionQuote quote) {
		if( quote == null )
			return;
		
		// Each map key is a keyword, and its value is a regex matching the nicknames to be
		// replaced by that keyword.
		HashMap<String, String> keywordRegexList = this.getContext().retrieveNicknameRegexForQuote();
		
		// Reads the original message, but the rewritten text is stored as the instant message
		// content below.
		String targetQtMsg = quote.getOriginalInstantMessage();
		if( ( keywordRegexList == null ) || ( targetQtMsg == null ) )
			return;
		
		Set<String> keys = keywordRegexList.keySet();
	    Iterator<String> itr = keys.iterator();
	    while(itr.hasNext()) {
	    	String keyword = itr.next();
	    	
	    	//replace nicknames at the start, in the middle and at the end of the message with the keyword
	    	targetQtMsg = targetQtMsg.toLowerCase().replaceAll("^(" + keywordRegexList.get(keyword).toLowerCase() + ")[ ]", keyword + " ");
	    	targetQtMsg = targetQtMsg.toLowerCase().replaceAll("[ ](" + keywordRegexList.get(keyword).toLowerCase() + ")[ ]", " " + keyword + " ");
	    	targetQtMsg = targetQtMsg.toLowerCase().replaceAll("( )(" + keywordRegexList.get(keyword).toLowerCase() + ")$", " " + keyword);
	    }
	    
	    quote.getInstantMessage().setMessageContent(targetQtMsg);
	}
	
	@Override
	public synchronized void processScalingRules(IPbsysOptionQuote quote) {
		if( ( quote == null ) || ( !quote.isSufficientPricingData() ) )
			return;
		
		//retrieve scaling rules for the quote's pricing model
		HashMap<String,  ParserScalingRule> ruleMap = this.getContext().retrieveParserScalingRuleMap( quote.getPbcPricingModel().getSqCode() );
		
		//Scaling target of the current rule
		ScalingTargetValue aScalingTargetValue;
		
		//get messageContent
		String targetQtMsg = quote.getOriginalInstantMessage();
		if( ( ruleMap == null ) || ( targetQtMsg == null ) ){
			return;
		}
		
		//Apply designated scaling rule to related data
		Set<String> keys = ruleMap.keySet();
	    Iterator<String> itr = keys.iterator();
	    while(itr.hasNext()) {
	    	//Figure out what the target is
	    	aScalingTargetValue = ScalingTargetValue.convertEnumValueToType( itr.next() );
	    	// Keys that convert to UNKNOWN are skipped; for the others, the rule is looked up
	    	// again by the target's string form.
	    	if( !aScalingTargetValue.equals( ScalingTargetValue.UNKNOWN ) ){
	    		this.processScalingRuleForTarget(aScalingTargetValue, ruleMap.get( aScalingTargetValue.toString() ), quote );
	    	}
	    }
	}
	
	@Override
	public PbcPricingModel retrievePbcPricingModel(String code) {
		return this.getContext().retrievePbcPricingModel(code);
	}
	
	@Override
	public HashMap<String, PbcPricingModel> retrievePbcPricingModelMapCopy() {
		return this.getContext().retrievePbcPricingModelMap();
	}
	
	/**
	 * Synchronized together with setContext, so a context stored by the checker thread is seen by
	 * the threads serving requests.
	 */
	private synchronized IParserContext getContext(){
		return this.context;
	}
	
	private synchronized void setContext(IParserContext context){
		this.context = context;
	}
	
	/**
	 * Writes scaled values back into the quote: ask and bid as strings through the private
	 * incoming setters, and cross and strikes in place on each non-empty leg.
	 */
	private void processScalingRuleForTarget(ScalingTargetValue target, ParserScalingRule rule, IPbsysOptionQuote quote){
		if(rule == null)
			return;
		
		double result;
		
		ArrayList<IPbsysQuoteLeg> legs;
		
		switch( target ){
		case ASK :
			// The bid/ask status decides which side is scaled: status 1 scales only the bid, 2
			// only the ask, 3 both, and 0 neither.
			if ( quote.getBidAskStatus() >= 2 ){
				result = this.scalingResult( quote.getAsk(), rule );
				quote.setOptionAskPricePrivateIncoming( Double.toString( result ) );
			}
			break;
		case BID :
			if ( ( quote.getBidAskStatus() == 1 ) || ( quote.getBidAskStatus() == 3 ) ){
				result = this.scalingResult( quote.getBid(), rule );
				quote.setOptionBidPricePrivateIncoming( Double.toString( result ) );
			}
			break;
		case CROSS :
			legs = quote.getOptionStrategyLegs();
			for(IPbsysQuoteLeg leg : legs){
				if ( !leg.isEmptyLeg() ){
					// Only legs that carry an embedded cross have it scaled.
					if ( leg.isCrossEmbedded() ){
						result = this.scalingResult( leg.getOptionCross(), rule );
						leg.setOptionCross( result );
					}
				}
			}
			break;
		case STRIKE :
			legs = quote.getOptionStrategyLegs();
			for(IPbsysQuoteLeg leg : legs){
				if ( !leg.isEmptyLeg() ){
					double[] strikes = leg.getOptionStrikes();
					// Each strike of the leg is scaled separately and written back at its own
					// index.
					for(int i=0;i<strikes.length;i++){
						double strike = strikes[i];
						double newStrike = this.scalingResult( strike, rule );
						leg.setOptionStrikes(i, newStrike);
					}
				}
			}
			break;
		default :
			break;
		}
	}
	
	/**
	 * Returns the value unchanged when the comparator or the operator is unknown, or when the
	 * threshold test fails; for example, LARGER_THAN with threshold 100, DIVIDE and factor 100
	 * turns 2500 into 25 but leaves 50 as 50.
	 */
	private double scalingResult(double dValue, ParserScalingRule rule){
		//For comparator and operator
		ScalingComparatorValue comp = ScalingComparatorValue.convertEnumValueToType( rule.getScalingComparator() );
		if ( ScalingComparatorValue.UNKNOWN.equals( comp ) )
			return dValue;
		
		ScalingOperatorValue op = ScalingOperatorValue.convertEnumValueToType( rule.getScalingOperator() );
		if ( ScalingOperatorValue.UNKNOWN.equals( op ) )
			return dValue;
		
		//For scaling application
		boolean scalingRequired = false;
		
		switch( comp ){
		case LARGER_THAN :
			scalingRequired = ( dValue > rule.getScalingThreshold() );
			break;
		case LESS_THAN :
			scalingRequired = ( dValue < rule.getScalingThreshold() );
			break;
		case NOT_LARGER_THAN :
			scalingRequired = ( dValue <= rule.getScalingThreshold() );
			break;
		case NOT_LESS_THAN :
			scalingRequired = ( dValue >= rule.getScalingThreshold() );
			break;
		case EQUAL_TO :
			scalingRequired = ( dValue == rule.getScalingThreshold() );
			break;
		default :
			break;
		}
		
		if ( scalingRequired ){
			switch( op ){
			case DIVIDE :
				// This is double arithmetic, so a zero factor gives infinity or NaN instead of
				// throwing.
				dValue = ( dValue / rule.getScalingFactor() );
				break;
			case MULTIPLY :
				dValue = ( dValue * rule.getScalingFactor() );
				break;
			case ADD :
				dValue = ( dValue + rule.getScalingFactor() );
				break;
			case SUBSTRACT :
				dValue = ( dValue - rule.getScalingFactor() );
				break;
			default :
				break;
			}
		}
		
		return dValue;
	}
}
