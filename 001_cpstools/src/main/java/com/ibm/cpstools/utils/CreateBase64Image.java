/*
 * Lets a user pick a file in a Swing file chooser and prints the file's contents to standard
 * output as a standard Base64 string. main only constructs the object, and the constructor does
 * all of this; cancelling the dialog ends the program.
 */
package com.ibm.cpstools.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Base64;

import javax.swing.JFileChooser;

/**
 * convert image to base64 string text
 */
public class CreateBase64Image {
	File rootDir;

	/**
	 * @return copyright
	 */
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2008, 2025.\n\n"; //$NON-NLS-1$
	}

	String defaultRootDir = "C:\\Users\\exampleuser\\";

	private CreateBase64Image() {
		JFileChooser chooser = new JFileChooser();
		if (new File(defaultRootDir).exists())
			chooser.setCurrentDirectory(new File(defaultRootDir));
		int returnVal = chooser.showOpenDialog(null);
		if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
			rootDir = chooser.getSelectedFile();
		} else
			System.exit(0);
		System.out.println(getBase64String(rootDir));

	}

	/**
	 * @param graph 
	 * @return base 64 string
	 */
	public String getBase64String(File graph) {
		FileInputStream fis;
		try {
			fis = new FileInputStream(graph);

			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The buffer is at least one byte long, since a zero-length buffer would make read
			// return 0 forever on an empty file instead of -1.
			byte[] data = new byte[(int) Math.max(1L, graph.length())];
			int n;
			while ((n = fis.read(data, 0, data.length)) != -1) {
				buf.write(data, 0, n);
			}
			fis.close();
			Base64.Encoder encoder = Base64.getEncoder();
			return encoder.encodeToString(buf.toByteArray());
		} catch (Exception e) {
			// Any failure while opening or reading the file is rethrown with the path in the
			// message.
			throw new CP2KLogicException("Can't find image to base64 encode." + " Path: " + graph);
		}

	}

	/**
	 * @param args 
	 */
	public static void main(String[] args) {
		new CreateBase64Image();
	}

}
