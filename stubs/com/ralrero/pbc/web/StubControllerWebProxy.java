/*
 * STAND-IN for the controller web server, which is outside this project. It reads the parser
 * context from a plain file at each call, so a changed file is seen at the agent's next refresh.
 * One entry a line, fields split by spaces; "#" lines are comments:
 *   model <code> <group>                      a pricing model, e.g. "model NG NGAS"
 *   nickname <keyword> <regex>                nicknames rewritten into the keyword
 *   scaling <code> <target> <comparator> <threshold> <operator> <factor>
 *                                             e.g. "scaling NG STRIKE LARGER_THAN 100 DIVIDE 100"
 */
package com.ralrero.pbc.web;

import com.ralrero.parser.context.IParserContext;
import com.ralrero.parser.context.ParserScalingRule;
import com.ralrero.storage.controller.value.ScalingTargetValue;
import com.ralrero.web.pbc.PbcPricingModel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

public class StubControllerWebProxy implements IPointBoxControllerWebProxy {

	private final Path contextFile;

	public StubControllerWebProxy(Path contextFile) {
		this.contextFile = contextFile;
	}

	@Override
	public IParserContext retrieveParserContext() {
		FileParserContext context = new FileParserContext();
		try {
			for (String line : Files.readAllLines(contextFile, StandardCharsets.UTF_8)) {
				String[] fields = line.trim().split("[ ]+", 3);
				if (fields[0].equals("model")) {
					context.pricingModels.put(fields[1], new PbcPricingModel(fields[1], fields[2]));
				} else if (fields[0].equals("nickname")) {
					context.nicknames.put(fields[1], fields[2]);
				} else if (fields[0].equals("scaling")) {
					String[] rule = line.trim().split("[ ]+");
					context.scalingRules.computeIfAbsent(rule[1], code -> new HashMap<String, ParserScalingRule>()).put(
							ScalingTargetValue.convertEnumValueToType(rule[2]).toString(),
							new ParserScalingRule(rule[3], Double.parseDouble(rule[4]), rule[5], Double.parseDouble(rule[6])));
				}
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		return context;
	}

	private static class FileParserContext implements IParserContext {

		private final HashMap<String, PbcPricingModel> pricingModels = new HashMap<String, PbcPricingModel>();
		private final HashMap<String, String> nicknames = new HashMap<String, String>();
		private final HashMap<String, HashMap<String, ParserScalingRule>> scalingRules = new HashMap<String, HashMap<String, ParserScalingRule>>();

		@Override
		public HashMap<String, String> retrieveNicknameRegexForQuote() {
			return nicknames;
		}

		@Override
		public PbcPricingModel retrievePbcPricingModel(String code) {
			return pricingModels.get(code);
		}

		@Override
		public HashMap<String, PbcPricingModel> retrievePbcPricingModelMap() {
			return new HashMap<String, PbcPricingModel>(pricingModels);
		}

		@Override
		public HashMap<String, ParserScalingRule> retrieveParserScalingRuleMap(String sqCode) {
			return scalingRules.get(sqCode);
		}
	}
}
