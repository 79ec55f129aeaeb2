/*
 * Stand-in for com.ibm.jzos.ZFileException of the JZOS library, which ships only with the Java
 * runtime of z/OS. Only what this project uses is here.
 */
package com.ibm.jzos;

import java.io.IOException;

/**
 * Thrown when a data set cannot be opened or read.
 */
public class ZFileException extends IOException {
	private static final long serialVersionUID = 1L;

	public ZFileException(String message) {
		super(message);
	}
}
