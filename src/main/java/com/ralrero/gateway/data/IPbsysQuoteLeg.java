package com.ralrero.gateway.data;

import com.ralrero.data.PointBoxOption;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * One leg of an option quote: structure, contract period, strikes with their ratios, and cross.
 * Strikes and ratios are arrays of five slots that callers may write into.
 */
public interface IPbsysQuoteLeg {

	long getId();

	void setId(long id);

	String getOptionStrategy();

	void setOptionStrategy(String optionStrategy);

	GregorianCalendar getOptionContractStartDate();

	void setOptionContractStartDate(GregorianCalendar startDate);

	GregorianCalendar getOptionContractEndDate();

	void setOptionContractEndDate(GregorianCalendar endDate);

	/**
	 * Returns the leg's own five-slot array. Indexes run from 0 to 4.
	 */
	double[] getOptionStrikes();

	double getOptionStrikes(int index);

	void setOptionStrikes(int index, double strike);

	double[] getOptionRatios();

	/**
	 * The ratio at an index belongs to the strike at the same index. Sorting moves the two
	 * together.
	 */
	void setOptionRatios(int index, double ratio);

	double getOptionCross();

	void setOptionCross(double cross);

	boolean isCrossEmbedded();

	/**
	 * Only Yes marks the cross as embedded. Any other status, null included, clears the mark.
	 */
	void setupCrossEmbeddedStatus(PbsysQuoteLegCrossStatus status);

	String getOptionProduct();

	void setOptionProduct(String product);

	String getOptionUnderlier();

	void setOptionUnderlier(String underlier);

	String getOptionSecurity();

	void setOptionSecurity(String security);

	String getOptionExercise();

	void setOptionExercise(String exercise);

	/**
	 * Returns the leg's own list, not a copy.
	 */
	ArrayList<PointBoxOption> getPointBoxOptionList();

	void addPointBoxOption(PointBoxOption option);

	void clearPointBoxOptionList();

	/**
	 * True when the leg holds no structure, no contract period and no strike.
	 */
	boolean isEmptyLeg();

	/**
	 * Writes every field of this leg into the other one.
	 */
	void copyTo(IPbsysQuoteLeg leg);

	/**
	 * Brings the leg back to its state when new.
	 */
	void clearLeg();
}
