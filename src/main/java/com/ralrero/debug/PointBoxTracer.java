package com.ralrero.debug;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes developer trace messages to a logger.
 */
public class PointBoxTracer {

	public static void displayMessage(Logger logger, String message) {
		// Messages are logged at FINE, so a logger at the default INFO level drops them.
		logger.log(Level.FINE, message);
	}
}
