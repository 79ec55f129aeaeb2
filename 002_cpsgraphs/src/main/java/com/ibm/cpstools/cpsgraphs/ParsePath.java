package com.ibm.cpstools.cpsgraphs;

import java.util.StringTokenizer;

public class ParsePath {

	private String pathName;

	static String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2023.\n\n";
	}

	/**
	 * Constructor
	 */
	public ParsePath(ChartAttributes chartAttributes) {

		//Parse the fileName to separate the pathname from the filename
		parsePath(chartAttributes.htmlFilename);
	}

	/**
	 * Parse path under which chart data was loaded.
	 *
	 * @param fileName
	 */
	private void parsePath(String fileName) {

		// Splits on backslash only. For "C:\rep\out.html" the tokens are C:, rep and out.html. The
		// loop keeps all but the last, giving "C:\rep\", and line 218 drops the trailing
		// separator, giving "C:\rep".
		StringTokenizer tokens = new StringTokenizer(fileName, "\\");

		// Get the pathName out of the fileName
		StringBuffer buffer = new StringBuffer();
		int numberOfElements = tokens.countTokens();
		for (int currentElement = 1; currentElement < numberOfElements; currentElement++) {
			buffer.append(tokens.nextToken() + "\\");
		}

		pathName = buffer.toString();

		int index = pathName.lastIndexOf('\\');

		if (index >= 0) {
			pathName = pathName.substring(0, index);
		}

	}

	/**
	 * Returns the path
	 */
	public String getPathName() {
		return pathName;
	}
}
