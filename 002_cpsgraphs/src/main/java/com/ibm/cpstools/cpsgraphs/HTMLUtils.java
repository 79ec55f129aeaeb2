/*
 * Scans an HTML document line by line and, for each line containing an img src attribute, prints
 * the quoted image path and its file extension. Control runs from main to convertDocImgsToBase64,
 * which calls getBase64Attribute once per line without using its result. getBase64String
 * separately reads a whole file and returns its Base64 text.
 */
package com.ibm.cpstools.cpsgraphs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Base64;

/**
 * This class provides simple HTML document processing algorithms and utilities,
 * such as converting images to Base64 in HTML docs, etc.
 *
 */
public class HTMLUtils {

	static String copyright() {
		return "\n\nLicensed Materials - Property of Contoso\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Contoso Ltd. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private HTMLUtils() {

	}

	/**
	 * The buffer is sized to the file length, the read bytes are gathered in buf, then
	 * Base64-encoded, printed and returned; any exception, such as a missing file, prints a
	 * message and returns an empty string.
	 */
	public static String getBase64String(String imagePath) {
		File image = new File(imagePath);
		FileInputStream fis;
		try {
			fis = new FileInputStream(image);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] data = new byte[(int)image.length()];
			int n;
			while((n = fis.read(data, 0, data.length)) > 0) {
				buf.write(data, 0, n);
			}	
		    fis.close();
		    Base64.Encoder encoder = Base64.getEncoder();
			String base64Str = encoder.encodeToString(buf.toByteArray());
			System.out.println(base64Str);
			return base64Str;
		} catch (Exception e) {
			System.err.println("Can't find image to base64 encode. Path: " + imagePath);
			return "";
		}
	}

	public static String getBase64Attribute(String buf, String docPath) {
		if(buf.contains("<img src=")) {
			// Start is the first double quote after the marker and end the next one, so <img
			// src="pics/a.png"> gives pics/a.png with type png; a path with no dot gives the whole
			// path as type.
			int start = buf.indexOf("\"", buf.indexOf("<img src="));
			int end = buf.indexOf("\"", start+1);
			if(start < 0 || end < 0) {
				return null;
			}
			String toReplace = buf.substring(start+1, end);
			String type = toReplace.substring(toReplace.lastIndexOf('.')+1, toReplace.length());
			System.out.println(toReplace + " type: " + type);
			
		}
		return null;
					
	}

	public static void convertDocImgsToBase64(String docPath) {
		// Lines are read until end of file or a line starting with the EOF marker (0x1A)
		try (BufferedReader br = new BufferedReader(new FileReader(docPath))) {

			String buf;
			// The length test comes first so charAt(0) is never called on an empty line.
			while ((buf = br.readLine()) != null && (buf.length() == 0 || buf.charAt(0) != (char)26)) {
				getBase64Attribute(buf, docPath);
			}
		} catch (FileNotFoundException fne) {
			System.err.println("Cannot find file: " + docPath);
			// Either failure ends the whole JVM with status 1 instead of returning to the caller.
			System.exit(1);
		} catch (IOException ioe) {
			System.err.println("IO exception encounterd for: " + docPath);
			System.exit(1);
		}

	}

	public static void main(String[] args) {
		String path = "/Users/someuser/Documents/zBNA/sample/ref.htm";
		convertDocImgsToBase64(path);
	}

}
