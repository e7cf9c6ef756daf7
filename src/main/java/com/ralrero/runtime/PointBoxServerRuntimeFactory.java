package com.ralrero.runtime;

import com.ralrero.web.pbc.PbcPricingModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Makes the settings the parser runs with. The parser settings and the pricing policies come from
 * the settings resource: "[section]" lines open a section, "#" lines are comments, and each other
 * line is an entry of the section ("key=value" in sections read as maps). An entry wrapped in
 * double quotes keeps its leading and trailing spaces.
 */
public class PointBoxServerRuntimeFactory {

	static final String SettingsResource = "/pointbox-parser-settings.txt";

	public static IPointBoxParserSettings createPointBoxParserSettingsInstance() {
		return new PointBoxParserSettings(readSettings());
	}

	public static IPointBoxPricingSettings createPointBoxServerPricingSettingsInstance(HashMap<String, PbcPricingModel> pricingModels) {
		// Starts with no curves, so every model gets the empty curve until
		// initializePricingEnvironmentCurveSettings runs.
		return new PointBoxPricingSettings();
	}

	public static IPointBoxPricingEngineSettings createPointBoxPricingEngineSettingsInstance() {
		IPointBoxPricerConfig pricerConfig = new IPointBoxPricerConfig() {
		};
		// Every call of getPricerConfig returns this same config.
		return () -> pricerConfig;
	}

	public static IPointBoxPricerPolicySettings createPointBoxPricerPolicySettingsInstance() {
		// Reads the whole resource again and uses only its pricing-policies section.
		return new PointBoxPricerPolicySettings(PointBoxParserSettings.readMap(readSettings(), "pricing-policies"));
	}

	private static LinkedHashMap<String, ArrayList<String>> readSettings() {
		LinkedHashMap<String, ArrayList<String>> sections = new LinkedHashMap<String, ArrayList<String>>();
		ArrayList<String> section = null;
		try (InputStream in = PointBoxServerRuntimeFactory.class.getResourceAsStream(SettingsResource);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					section = new ArrayList<String>();
					// A repeated section name replaces the earlier section's entries.
					sections.put(line.substring(1, line.length() - 1), section);
				} else if (section != null) {
					// Trim runs first, so the quotes protect the spaces inside them: a quoted " x
					// " keeps both spaces. length > 1 keeps a lone quote as an entry.
					if (line.length() > 1 && line.startsWith("\"") && line.endsWith("\"")) {
						line = line.substring(1, line.length() - 1);
					}
					section.add(line);
				}
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		return sections;
	}
}
