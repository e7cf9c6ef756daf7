/*
 * Holds one quote leg: a structure name, a contract period, five strike and ratio slots, a cross,
 * text fields and the leg's PointBoxOption objects. clearLeg sets every field to its new state,
 * and the constructor relies on it. copyTo builds on clearLeg to overwrite another leg field by
 * field. The strike and ratio getters return the leg's own arrays, which PbsysOptionQuote sorts
 * and zeroes in place.
 */
package com.ralrero.gateway.data;

import com.ralrero.data.PointBoxOption;

import java.util.ArrayList;
import java.util.GregorianCalendar;

class PbsysQuoteLeg implements IPbsysQuoteLeg {

	/**
	 * Fixes the length of both arrays; slot indexes run 0 to 4, and any other index makes the
	 * indexed getters and setters throw ArrayIndexOutOfBoundsException.
	 */
	static final int OptionSlots = 5;

	private long id;
	private String optionStrategy;
	private GregorianCalendar optionContractStartDate;
	private GregorianCalendar optionContractEndDate;
	private double[] optionStrikes;
	private double[] optionRatios;
	private double optionCross;
	private boolean crossEmbedded;
	private String optionProduct;
	private String optionUnderlier;
	private String optionSecurity;
	private String optionExercise;
	private ArrayList<PointBoxOption> pointBoxOptionList;

	PbsysQuoteLeg() {
		clearLeg();
	}

	@Override
	public void clearLeg() {
		id = 0L;
		optionStrategy = "";
		optionContractStartDate = null;
		optionContractEndDate = null;
		optionStrikes = new double[OptionSlots];
		optionRatios = new double[OptionSlots];
		optionCross = 0.0;
		crossEmbedded = false;
		optionProduct = "";
		optionUnderlier = "";
		optionSecurity = "";
		optionExercise = "";
		pointBoxOptionList = new ArrayList<PointBoxOption>();
	}

	@Override
	public void copyTo(IPbsysQuoteLeg leg) {
		// Clearing the target first gives it fresh arrays and an empty option list, so the loop
		// below adds to nothing left from before.
		leg.clearLeg();
		leg.setId(id);
		leg.setOptionStrategy(optionStrategy);
		// Calendars are cloned so changing a date on one leg leaves the other alone.
		leg.setOptionContractStartDate(optionContractStartDate == null ? null : (GregorianCalendar) optionContractStartDate.clone());
		leg.setOptionContractEndDate(optionContractEndDate == null ? null : (GregorianCalendar) optionContractEndDate.clone());
		for (int i = 0; i < OptionSlots; i++) {
			leg.setOptionStrikes(i, optionStrikes[i]);
			leg.setOptionRatios(i, optionRatios[i]);
		}
		leg.setOptionCross(optionCross);
		leg.setupCrossEmbeddedStatus(crossEmbedded ? PbsysQuoteLegCrossStatus.Yes : PbsysQuoteLegCrossStatus.No);
		leg.setOptionProduct(optionProduct);
		leg.setOptionUnderlier(optionUnderlier);
		leg.setOptionSecurity(optionSecurity);
		leg.setOptionExercise(optionExercise);
		// The PointBoxOption objects themselves are shared, so setRatio on one shows through both
		// legs.
		for (PointBoxOption option : pointBoxOptionList) {
			leg.addPointBoxOption(option);
		}
	}

	@Override
	public boolean isEmptyLeg() {
		// Any non-zero strike makes the leg non-empty at once. With all strikes zero, the leg is
		// empty when the structure is blank and the start date is null. The end date, ratios,
		// cross and text fields are not looked at, so a leg whose only value is a cross of 2.5
		// still counts as empty.
		for (double strike : optionStrikes) {
			if (strike != 0.0) {
				return false;
			}
		}
		return optionStrategy.isEmpty() && optionContractStartDate == null;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getOptionStrategy() {
		return optionStrategy;
	}

	@Override
	public void setOptionStrategy(String optionStrategy) {
		this.optionStrategy = optionStrategy;
	}

	@Override
	public GregorianCalendar getOptionContractStartDate() {
		return optionContractStartDate;
	}

	@Override
	public void setOptionContractStartDate(GregorianCalendar startDate) {
		this.optionContractStartDate = startDate;
	}

	@Override
	public GregorianCalendar getOptionContractEndDate() {
		return optionContractEndDate;
	}

	@Override
	public void setOptionContractEndDate(GregorianCalendar endDate) {
		this.optionContractEndDate = endDate;
	}

	@Override
	public double[] getOptionStrikes() {
		// The leg's own array, not a copy: writes through it change the leg.
		return optionStrikes;
	}

	@Override
	public double getOptionStrikes(int index) {
		return optionStrikes[index];
	}

	@Override
	public void setOptionStrikes(int index, double strike) {
		optionStrikes[index] = strike;
	}

	@Override
	public double[] getOptionRatios() {
		return optionRatios;
	}

	@Override
	public void setOptionRatios(int index, double ratio) {
		optionRatios[index] = ratio;
	}

	@Override
	public double getOptionCross() {
		return optionCross;
	}

	@Override
	public void setOptionCross(double cross) {
		this.optionCross = cross;
	}

	@Override
	public boolean isCrossEmbedded() {
		return crossEmbedded;
	}

	@Override
	public void setupCrossEmbeddedStatus(PbsysQuoteLegCrossStatus status) {
		// Only Yes gives true; No, null or any other value gives false.
		this.crossEmbedded = PbsysQuoteLegCrossStatus.Yes.equals(status);
	}

	@Override
	public String getOptionProduct() {
		return optionProduct;
	}

	@Override
	public void setOptionProduct(String product) {
		this.optionProduct = product;
	}

	@Override
	public String getOptionUnderlier() {
		return optionUnderlier;
	}

	@Override
	public void setOptionUnderlier(String underlier) {
		this.optionUnderlier = underlier;
	}

	@Override
	public String getOptionSecurity() {
		return optionSecurity;
	}

	@Override
	public void setOptionSecurity(String security) {
		this.optionSecurity = security;
	}

	@Override
	public String getOptionExercise() {
		return optionExercise;
	}

	@Override
	public void setOptionExercise(String exercise) {
		this.optionExercise = exercise;
	}

	@Override
	public ArrayList<PointBoxOption> getPointBoxOptionList() {
		return pointBoxOptionList;
	}

	@Override
	public void addPointBoxOption(PointBoxOption option) {
		pointBoxOptionList.add(option);
	}

	@Override
	public void clearPointBoxOptionList() {
		pointBoxOptionList.clear();
	}
}
