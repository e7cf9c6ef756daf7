/*
 * Checks the parsing of structured simulator messages. Such a message is the readable quote text,
 * then " code#bid#ask", then legs joined by "&" whose fields are joined by "#", with the simulator
 * mark at the end. The first test traces each field of two legs into the built quote. The second
 * shows that a message without the mark, text without the structured part, or a leg with too few
 * fields gives no quote.
 */
package com.ralrero.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrero.data.PointBoxQuoteCode;
import com.ralrero.data.PointBoxQuoteStrategyTerm;
import com.ralrero.gateway.data.IPbsysInstantMessage;
import com.ralrero.gateway.data.IPbsysQuoteLeg;
import com.ralrero.gateway.data.IStructuredOptionQuote;
import com.ralrero.gateway.data.PbconsoleQuoteFactory;
import com.ralrero.gateway.data.PointBoxOptionPosition;
import com.ralrero.storage.constant.GatewayServerType;
import com.ralrero.web.pbc.PbcPricingModel;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PbcSimGuiParserTest {

	private static final String Text = "ng n27 4.00/4.50 c/s vs u27 4.00 p .05/.07";
	/**
	 * Fields as the assertions read them: start and end times in milliseconds, strategy, cross, a
	 * YES/NO cross-embedded flag and a mean, then strike, call or put, and ratio for each option.
	 */
	private static final String Leg1 = "1814400000000#1817000000000#csprd#3.85#NO#4.10#4.00#call#1#4.50#call#-1";
	private static final String Leg2 = "1819000000000#1821000000000#put#3.80#YES#4.20#4.00#put#1";

	private static IPbsysInstantMessage message(String content) {
		IPbsysInstantMessage im = PbconsoleQuoteFactory.createPbsysInstantMessageInstance(GatewayServerType.YIM_SERVER_TYPE);
		im.setMessageContent(content);
		return im;
	}

	private static IStructuredOptionQuote parse(String content) {
		// Every parse runs against an NG pricing model of the NGAS group.
		return PbcSimGuiParser.parseStructuredInstantMessageToConstructStructuredQuote(message(content), new PbcPricingModel("NG", "NGAS"));
	}

	@Test
	void structuredMessageBuildsQuoteWithBidAskAndTwoLegsOfOptions() {
		String content = Text + " NG#.05#.07&" + Leg1 + "&" + Leg2 + "&" + PbcSimGuiParser.BaseSimMark;
		assertEquals(PointBoxQuoteCode.NG, PbcSimGuiParser.parsePointBoxQuoteCodeFromMessageText(content));
		assertEquals(PointBoxQuoteCode.NG, PbcSimGuiParser.parseStructuredInstantMessageCode(message(content)));

		IStructuredOptionQuote quote = parse(content);
		// The message gives both a bid and an ask, and the status reads 3.
		assertEquals(3, quote.getBidAskStatus());
		assertEquals(".05", quote.getOptionBidPricePrivateIncoming());
		assertEquals(".07", quote.getOptionAskPricePrivateIncoming());
		// The structured suffix is cut off, leaving only the readable text as the message content.
		assertEquals(Text, quote.getInstantMessage().getMessageContent());
		assertTrue(quote.isStructuredMessageQuote() && quote.isSufficientPricingData());
		assertEquals(4.10, quote.getMeanF01());
		assertEquals(4.20, quote.getMeanF02());

		IPbsysQuoteLeg leg1 = quote.getOptionStrategyLegs().get(0);
		assertEquals(1814400000000L, leg1.getOptionContractStartDate().getTimeInMillis());
		assertEquals(1817000000000L, leg1.getOptionContractEndDate().getTimeInMillis());
		assertEquals("csprd", leg1.getOptionStrategy());
		assertEquals(3.85, leg1.getOptionCross());
		assertFalse(leg1.isCrossEmbedded());
		assertArrayEquals(new double[] { 4.0, 4.5 }, Arrays.copyOf(leg1.getOptionStrikes(), 2));
		assertArrayEquals(new double[] { 1, -1 }, Arrays.copyOf(leg1.getOptionRatios(), 2));
		assertEquals(2, leg1.getPointBoxOptionList().size());
		// A ratio of 1 gives a long option and a ratio of -1 gives a short one.
		assertEquals(PointBoxOptionPosition.Long, leg1.getPointBoxOptionList().get(0).getPosition());
		assertEquals(PointBoxOptionPosition.Short, leg1.getPointBoxOptionList().get(1).getPosition());
		assertEquals(PointBoxQuoteStrategyTerm.CALL, leg1.getPointBoxOptionList().get(1).getCallPut());

		IPbsysQuoteLeg leg2 = quote.getOptionStrategyLegs().get(1);
		assertEquals("put", leg2.getOptionStrategy());
		// The YES flag of Leg2 sets cross-embedded, where the NO of Leg1 left it false.
		assertTrue(leg2.isCrossEmbedded());
		assertEquals(PointBoxQuoteStrategyTerm.PUT, leg2.getPointBoxOptionList().get(0).getCallPut());
	}

	@Test
	void messageWithoutMarkOrWithTooFewLegFieldsGivesNoQuote() {
		// One leg and no simulator mark.
		assertNull(parse(Text + " NG#.05#.07&" + Leg1));
		assertNull(PbcSimGuiParser.parsePointBoxQuoteCodeFromMessageText(Text));
		// This leg has six fields and no strike, call-or-put and ratio group.
		assertNull(parse(Text + " NG#.05#.07&1814400000000#1817000000000#put#3.80#YES#4.20&" + PbcSimGuiParser.BaseSimMark));
	}
}
