/*
 * Holds a file name together with a locale's language and country, and derives the locale-specific
 * file names to look up, most specific first. dotToSlash and toUpper rewrite the stored name in
 * place and return this, so they must be chained before namesToTry or customNamesToTry, which read
 * the current name.
 */
package com.ibm.cpstools.utils;

import java.util.Locale;

public class FileAndLocaleHelper {

	private String fileName;
	private String lang;
	private String country;
	
	static String copyright() {
		return "\n\n(C) Copyright Northwind Labs 2008, 2025.\n\n";
	}
	public FileAndLocaleHelper(Locale locale, String fileName) {
		country = locale.getCountry();
		lang = locale.getLanguage();
		this.fileName = fileName;
	}
	/**
	 * Everything before the last dot becomes slash-separated, while ".app" segments keep their
	 * dot. For example, "a.b.app.c.htm" gives the suffix ".htm" and the main part "a/b.app/c". A
	 * name with no dot is treated as all main part with an empty suffix.
	 */
	public FileAndLocaleHelper dotToSlash() {
		// converts all of the dots to slashes except for the suffix and a dotAPP
		int j = this.positionOfSuffix() == -1 ? fileName.length() : this.positionOfSuffix();
		String suffix = fileName.substring(j);
		String mainPortion = fileName.substring(0, j);
		j = mainPortion.indexOf('.');
		while (j != -1) {
			if (j + 3 < mainPortion.length() &&
					 mainPortion.substring(j, j+4).equals(".app")) {
				// Stepping past the dot makes the next indexOf search start inside ".app", so that
				// dot is kept.
				j++;
			} else {
				mainPortion = mainPortion.substring(0, j) + "/" + mainPortion.substring(j + 1);
			}
			j = mainPortion.indexOf('.', j);
		}
		fileName = mainPortion + suffix;
		return this;
	}
	private int positionOfSuffix() {
		return fileName.lastIndexOf('.');
	}
	public FileAndLocaleHelper toUpper() {
		fileName = fileName.toUpperCase();
		return this;
	}
	/**
	 * The locale parts are inserted before the suffix. For Locale.US and "news.htm" this gives
	 * "news_en_US.htm", then "news_en.htm", then "news.htm".
	 */
	public String[] namesToTry() {
		//     name_lang_country.ext, name_lang.ext, name.ext
		String[] rtn = new String[3];
		int p = positionOfSuffix()== -1 ? fileName.length():positionOfSuffix();
		rtn[0] = fileName.substring(0, p) + "_" + lang + "_" + country + fileName.substring(p);
		rtn[1] = fileName.substring(0, p) + "_" + lang + fileName.substring(p);
		rtn[2] = fileName;
		return rtn;
	}
	/**
	 * For Locale.US and "news.htm" this gives "news_en_US_custom.htm", then "news_en_custom.htm",
	 * then "news_custom.htm". Unlike namesToTry, the last entry is never the bare name.
	 */
	public String[] customNamesToTry() {
		//     name_lang_country_custom.ext, name_lang_custom.ext, name_custom.ext
		String[] rtn = new String[3];
		int p = positionOfSuffix()== -1 ? fileName.length():positionOfSuffix();
		rtn[0] = fileName.substring(0, p) + "_" + lang + "_" + country + "_custom" + fileName.substring(p);
		rtn[1] = fileName.substring(0, p) + "_" + lang + "_custom" + fileName.substring(p);
		rtn[2] = fileName.substring(0, p) + "_custom" + fileName.substring(p);
		return rtn;
	}
	/**
	 * Demonstration that converts a bundle path and prints its three candidate names for
	 * Locale.US.
	 */
	public static void main(String[] args) {
		FileAndLocaleHelper falh = new FileAndLocaleHelper(Locale.US, "/Applications/zCP30000.app/Contents/Java/zCP3knews.htm");
		falh.dotToSlash();
		String[] namesToTry = falh.namesToTry();
		for (int i=0; i < namesToTry.length; i++) {
			System.out.println("  ti is " + namesToTry[i]);
		}
	}
}
