package com.ibm.cpstools.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a stream of a child process on its own thread and prints each line, prefixed by the
 * type (for example "" or "ERROR"), so that the child never blocks on a full pipe.
 */
public class StreamGobbler implements Runnable {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private final InputStream is;
	private final String type;

	public StreamGobbler(InputStream is, String type) {
		this.is = is;
		this.type = type;
	}

	public void run() {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			String line;
			while ((line = br.readLine()) != null) {
				System.out.println(type.length() > 0 ? type + "> " + line : line);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
