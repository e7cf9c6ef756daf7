package com.ralrero.runtime;

import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * The forward curve of a pricing model: a settle date and a swap price for each contract month.
 */
public interface IPointBoxForwardCurve {

	/**
	 * The settle date of the contract month the date falls in; null when the curve has none.
	 */
	GregorianCalendar getSettleDate(GregorianCalendar contractMonth);

	/**
	 * The price of the contract month the date ("M/d/yyyy" or "MM/dd/yyyy") falls in; 0 when
	 * unknown.
	 */
	double getSwapPrice(String date);

	/**
	 * The price of the first contract month not yet settled; null when the curve has none.
	 */
	Double getCurrentForwardCurveFrontMonthPrice();

	/**
	 * The first contract month not yet settled; null when the curve has none.
	 */
	GregorianCalendar getForwardCurveFrontMonth();

	/**
	 * Prices by contract month, keyed "M/1/YYYY".
	 */
	HashMap<String, Double> getMermulatorForwardCurve();

	/**
	 * The highest price on the curve; 0 when the curve has no prices.
	 */
	double getMaxForwardCurveValue();

	/**
	 * The lowest price on the curve; 0 when the curve has no prices.
	 */
	double getMinForwardCurveValue();
}
