/*
 * Holds a forward curve in two sorted maps that share a month-index key: one holds settle dates
 * and one holds prices, and addContract fills both while a curve file is read. Lookups turn a
 * contract month, or an "M/D/YYYY" string, into the same index. The front month is the first
 * contract, in month order, whose settle date has not passed, and both the front-month price and
 * the front month come from it. An empty curve answers null for the front month and 0.0 for the
 * swap, max and min prices.
 */
package com.ralrero.runtime;

import com.ralrero.global.CalendarGlobal;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A forward curve: for each contract month its settle date and price. A new curve holds no data.
 */
class PointBoxForwardCurve implements IPointBoxForwardCurve {

	/**
	 * Both maps get the same key on each add, so every added month has a settle date and a price;
	 * TreeMap keeps the keys in calendar order, and adding a month again replaces both values.
	 */
	private final TreeMap<Integer, GregorianCalendar> settleDates = new TreeMap<Integer, GregorianCalendar>();
	private final TreeMap<Integer, Double> prices = new TreeMap<Integer, Double>();

	/**
	 * Calendar months are zero-based, so July 2027 gives 2027 * 12 + 6 = 24330, and consecutive
	 * months give consecutive keys.
	 */
	private static int contractKey(int year, int month) {
		return year * 12 + month;
	}

	private static int contractKey(GregorianCalendar date) {
		return contractKey(date.get(Calendar.YEAR), date.get(Calendar.MONTH));
	}

	/**
	 * Inverts contractKey: 24330 / 12 = 2027 and 24330 % 12 = 6 give July 1, 2027.
	 */
	private static GregorianCalendar contractMonth(int key) {
		return new GregorianCalendar(key / 12, key % 12, 1);
	}

	void addContract(GregorianCalendar contractMonth, GregorianCalendar settleDate, double price) {
		settleDates.put(contractKey(contractMonth), settleDate);
		prices.put(contractKey(contractMonth), price);
	}

	@Override
	public GregorianCalendar getSettleDate(GregorianCalendar contractMonth) {
		GregorianCalendar settleDate = settleDates.get(contractKey(contractMonth));
		// A copy is returned, so a caller that changes the date leaves the stored one as it was.
		return settleDate == null ? null : (GregorianCalendar) settleDate.clone();
	}

	@Override
	public double getSwapPrice(String date) {
		// Only the month and the year are read, so "7/15/2027" and "7/1/2027" both find the July
		// 2027 price. Text without three slash-separated fields gives 0.0, and a non-numeric month
		// or year field throws NumberFormatException.
		String[] fields = date.split("/");
		if (fields.length != 3) {
			return 0.0;
		}
		Double price = prices.get(contractKey(Integer.parseInt(fields[2].trim()), Integer.parseInt(fields[0].trim()) - 1));
		return price == null ? 0.0 : price;
	}

	/**
	 * The key of the first contract month whose settle date is today or later; null when none.
	 */
	private Integer frontMonth() {
		GregorianCalendar now = new GregorianCalendar();
		// Midnight of today, so a contract that settles today still counts as the front month.
		GregorianCalendar today = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		for (Map.Entry<Integer, GregorianCalendar> contract : settleDates.entrySet()) {
			if (!contract.getValue().before(today)) {
				return contract.getKey();
			}
		}
		return null;
	}

	@Override
	public Double getCurrentForwardCurveFrontMonthPrice() {
		Integer front = frontMonth();
		return front == null ? null : prices.get(front);
	}

	@Override
	public GregorianCalendar getForwardCurveFrontMonth() {
		Integer front = frontMonth();
		return front == null ? null : contractMonth(front);
	}

	@Override
	public HashMap<String, Double> getMermulatorForwardCurve() {
		HashMap<String, Double> curve = new HashMap<String, Double>();
		for (Map.Entry<Integer, Double> price : prices.entrySet()) {
			curve.put(CalendarGlobal.convertToMDYYYYBeginningOfMonth(contractMonth(price.getKey())), price.getValue());
		}
		return curve;
	}

	@Override
	public double getMaxForwardCurveValue() {
		return prices.values().stream().mapToDouble(Double::doubleValue).max().orElse(0.0);
	}

	@Override
	public double getMinForwardCurveValue() {
		return prices.values().stream().mapToDouble(Double::doubleValue).min().orElse(0.0);
	}
}
