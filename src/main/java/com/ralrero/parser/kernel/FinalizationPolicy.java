package com.ralrero.parser.kernel;

public class FinalizationPolicy {
    /**
     * Both leg flags default to true, so both legs are included unless changed.
     */
    public boolean flagCrossPriceForLeg01 = true;  // Flag whether to include a Leg in Cross Price Matrix
    public boolean flagCrossPriceForLeg02 = true;  // Flag whether to include a Leg in Cross Price Matrix
    /**
     * Public mutable fields with no validation; any caller can change the policy.
     */
    public int bidAskModifier = -1;
    
}
