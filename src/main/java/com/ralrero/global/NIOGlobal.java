/*
 * Gives the platform's file-name separator, as java.io.File reports it.
 */
package com.ralrero.global;

import java.io.File;

/**
 * File-system helpers.
 */
public class NIOGlobal {

	public static String fileSeparator() {
		return File.separator;
	}
}
