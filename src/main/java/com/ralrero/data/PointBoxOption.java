/*
 * Holds one option of a quote leg; every field is fixed at construction except the ratio, which is
 * 0.0 until setRatio sets it.
 */
package com.ralrero.data;

import com.ralrero.gateway.data.PointBoxOptionPosition;

import java.util.GregorianCalendar;

/**
 * One option of a quote leg: its side, call or put, strike and ratio.
 */
public class PointBoxOption {

	private final String sqCode;
	private final PointBoxOptionPosition position;
	private final PointBoxQuoteStrategyTerm callPut;
	private final GregorianCalendar expiration;
	private final double strike;
	private final int legIndex;
	/**
	 * Not a constructor argument; copyTo shares option objects between legs, so setting it changes
	 * the option in every leg that holds it.
	 */
	private double ratio;

	public PointBoxOption(String sqCode, PointBoxOptionPosition position, PointBoxQuoteStrategyTerm callPut,
			GregorianCalendar expiration, double strike, int legIndex) {
		this.sqCode = sqCode;
		this.position = position;
		this.callPut = callPut;
		this.expiration = expiration;
		this.strike = strike;
		this.legIndex = legIndex;
	}

	public PointBoxOptionPosition getPosition() {
		return position;
	}

	public PointBoxQuoteStrategyTerm getCallPut() {
		return callPut;
	}

	public double getStrike() {
		return strike;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
}
