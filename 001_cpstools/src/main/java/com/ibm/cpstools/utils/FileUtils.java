package com.ibm.cpstools.utils;

import java.io.File;

public class FileUtils {

	static String copyright() {
		return "\n\n" + "(C) Copyright Northwind Labs 2008, 2025." + "\n\n";
	}
	static final String invalidChars = "?*;:><|\"";
	static final String[] invalidNames =
		{"COM1","COM2","COM3","COM4","COM5","COM6","COM7","COM8","COM9",
		 "LPT1","LPT2","LPT3","LPT4","LPT5","LPT6","LPT7","LPT8","LPT9",
		 "AUX", "NUL", "PRN", "CON"};
	private FileUtils() {}
	/**
	 * Returns null if the fileName is valid or an error message detailing why the file
	 * name is invalid.
	 *
	 * @param fv File object which might be valid.
	 *
	 * @return null if file is valid, otherwise a String message stating why.
	 */
	public static String validateFileName(File fv) {
		String file = fv.getName();
		// Reports only the first offending character, in the order listed in invalidChars.
		for (int i = 0; i < invalidChars.length(); i++) {
			if (file.indexOf(invalidChars.charAt(i)) != -1) {
				return file + " must not contain special character: "
					+ invalidChars.charAt(i);
			}
		}
		int start = (file.lastIndexOf(File.separatorChar)) == -1 ?
				0 : file.lastIndexOf(File.separatorChar);
		int end = (file.lastIndexOf(".")) == -1 ?
				file.length() : file.lastIndexOf(".");
		// Only the part before the last dot is checked, in upper case, so "nul.txt" is rejected
		// but "con.tar.gz" (checked as "CON.TAR") is not.
		String name = file.substring(start, end).toUpperCase();
		for (int i = 0; i < invalidNames.length; i++) {
			if (invalidNames[i].equals(name)) {
				return file + " is invalid. This is a Windows reserved Name: "
					+ invalidNames[i];
			}
		}
		return null;
	}
}
