/*
 * Loads one forward curve per pricing model at initialization and serves it by the model's quote
 * code afterwards. Initialization walks the models, reads each existing curve file into a new
 * curve and stores it under the code. A missing or unreadable file stores nothing for that code,
 * and lookups then fall back to one shared empty curve. Malformed lines are skipped one by one, so
 * a file with some bad lines still loads the rest.
 */
package com.ralrero.runtime;

import com.ralrero.pbc.runtime.IPbcRuntime;
import com.ralrero.web.pbc.PbcPricingModel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The forward curves of the pricing models. The curve of a model is read from the file
 * "&lt;sqCode&gt;.csv" of the curve folder, one contract month a line:
 * "yyyy-MM,yyyy-MM-dd,price" (contract month, settle date, price); "#" lines are comments.
 */
class PointBoxPricingSettings implements IPointBoxPricingSettings {

	private static final Logger logger = Logger.getLogger(PointBoxPricingSettings.class.getName());

	/**
	 * Shared by every model without a curve; its prices read 0.0 and its front month reads null.
	 */
	private static final IPointBoxForwardCurve emptyCurve = new PointBoxForwardCurve();

	private final HashMap<String, IPointBoxForwardCurve> curves = new HashMap<String, IPointBoxForwardCurve>();

	@Override
	public IPointBoxForwardCurve getPointBoxForwardCurve(PbcPricingModel pricingModel) {
		IPointBoxForwardCurve curve = pricingModel == null ? null : curves.get(pricingModel.getSqCode());
		return curve == null ? emptyCurve : curve;
	}

	@Override
	public void initializePricingEnvironmentCurveSettings(IPbcRuntime runtime, String ownerUniqueName, String curveFolder,
			HashMap<String, PbcPricingModel> pricingModels) {
		for (PbcPricingModel pricingModel : pricingModels.values()) {
			Path curveFile = Paths.get(curveFolder, pricingModel.getSqCode() + ".csv");
			// A missing file is logged at INFO level and skipped, so the model keeps any curve an
			// earlier call stored.
			if (!Files.isRegularFile(curveFile)) {
				logger.log(Level.INFO, "No forward curve for {0}: {1} is missing", new Object[] { pricingModel.getSqCode(), curveFile });
				continue;
			}
			try {
				curves.put(pricingModel.getSqCode(), readCurve(curveFile));
			} catch (IOException ex) {
				logger.log(Level.SEVERE, "Cannot read the forward curve " + curveFile, ex);
			}
		}
	}

	private PointBoxForwardCurve readCurve(Path curveFile) throws IOException {
		PointBoxForwardCurve curve = new PointBoxForwardCurve();
		for (String line : Files.readAllLines(curveFile, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			try {
				String[] fields = line.split(",");
				// A line such as "2027-07,2027-06-27,4.95" gives contract month July 2027, settle
				// date June 27, 2027 and price 4.95. The - 1 turns the 1-based month into the
				// 0-based month that Calendar uses.
				YearMonth contractMonth = YearMonth.parse(fields[0].trim());
				LocalDate settleDate = LocalDate.parse(fields[1].trim());
				curve.addContract(new GregorianCalendar(contractMonth.getYear(), contractMonth.getMonthValue() - 1, 1),
						new GregorianCalendar(settleDate.getYear(), settleDate.getMonthValue() - 1, settleDate.getDayOfMonth()),
						Double.parseDouble(fields[2].trim()));
			} catch (RuntimeException ex) {
				// The catch covers parse errors, missing fields and bad numbers alike, so one bad
				// line is logged and the rest of the file still loads.
				logger.log(Level.WARNING, "Skipped the malformed line \"{0}\" of {1}", new Object[] { line, curveFile });
			}
		}
		return curve;
	}
}
