package com.ralrero.pbc.runtime;

/**
 * The runtime of the program that hosts the parser; the parser only hands it on.
 */
public interface IPbcRuntime {
}
