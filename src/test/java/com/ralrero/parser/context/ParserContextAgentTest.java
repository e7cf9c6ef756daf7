/*
 * Checks the context agent that the parser tests share. The started agent is the singleton, looks
 * up pricing models by code, rewrites nicknames inside a quote's message, and applies its scaling
 * rules during parsing. A second agent, built by reflection on a context file that does not exist,
 * fails to start.
 */
package com.ralrero.parser.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralrero.gateway.data.IPbsysOptionQuote;
import com.ralrero.parser.ParserTestSupport;
import com.ralrero.pbc.web.IPointBoxControllerWebProxy;
import com.ralrero.pbc.web.StubControllerWebProxy;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

class ParserContextAgentTest {

	private final ParserContextAgent agent = ParserTestSupport.Agent;

	@Test
	void startedAgentServesModelsNicknamesAndScalingRules() {
		// Even with a null proxy and a zero interval, the call returns the agent that already
		// exists.
		assertSame(agent, ParserContextAgent.getSingeton(null, 0L));
		assertEquals("CRUDE", agent.retrievePbcPricingModel("CL").getSqGroup());
		// An unknown code gives null rather than an exception.
		assertNull(agent.retrievePbcPricingModel("ZZ"));

		IPbsysOptionQuote nickname = ParserTestSupport.quote("Nat Gas n27 4.00 call .05/.07");
		agent.processNicknamesForKeyword(nickname);
		// The nickname is replaced in place and the rest of the message is kept.
		assertEquals("ng n27 4.00 call .05/.07", nickname.getOriginalInstantMessage());

		// strikes above 100 are divided by 100; the bid rule (below 0) leaves .05 alone
		IPbsysOptionQuote scaled = ParserTestSupport.parse("ng n27 400 call .05/.07");
		assertEquals(4.0, scaled.getOptionStrategyLegs().get(0).getOptionStrikes(0));
		assertEquals(0.05, scaled.getBid());
		assertEquals(0.07, scaled.getAsk());

		// The agent is restarted so that other tests sharing it still find it running.
		agent.stopAgent();
		agent.startAgent();
	}

	@Test
	void agentWithoutFirstContextFailsToStart() throws Exception {
		// the singleton is the tests' agent: a second one is made on a context file that is missing
		Constructor<ParserContextAgent> constructor = ParserContextAgent.class.getDeclaredConstructor(IPointBoxControllerWebProxy.class, long.class);
		constructor.setAccessible(true);
		ParserContextAgent missing = constructor.newInstance(new StubControllerWebProxy(ParserTestSupport.Folder.resolve("missing.txt")), 60000L);
		// Starting without its first context file fails with an IllegalStateException.
		assertThrows(IllegalStateException.class, missing::startAgent);
	}
}
