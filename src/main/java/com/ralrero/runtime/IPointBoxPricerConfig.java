package com.ralrero.runtime;

/**
 * The configuration of the pricer the quotes are priced with.
 */
public interface IPointBoxPricerConfig {
}
