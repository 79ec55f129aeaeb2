/*
 * Asks the user for a directory with a Swing chooser, then walks it recursively and prints each
 * .edf file that has a line containing " MEMP", no line containing " MEMPG" and a line containing
 * "VER=4.36". All the work runs inside the private constructor, which main triggers. Cancelling
 * the chooser ends the JVM.
 */
package com.ibm.cpstools.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import javax.swing.JFileChooser;

public class FindEDF {

	static String copyright() {
		return "\n\n" + "(C) Copyright Northwind Labs 2008, 2025." + "\n\n";
	}
	String stringToFind = " MEMP";
	/**
	 * Any line containing this text also contains stringToFind, so the first such line both starts
	 * and vetoes a match.
	 */
	String string2ToFind = " MEMPG"; // will not report these values
	String verToFind = "VER=4.36";
	String rootDir = "";
	String defaultRootDir = "C:\\Users\\ExampleUser\\Box\\!ExampleUser";
	
	private FindEDF() {
		JFileChooser chooser = new JFileChooser();
		// The default folder is used only when it exists, so on other machines the chooser opens
		// at its own default.
		if (new File(defaultRootDir).exists()) {
			chooser.setCurrentDirectory(new File(defaultRootDir));
		}
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = chooser.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			rootDir = chooser.getSelectedFile().getPath();
		} else {
			// Exits instead of searching when the dialog is cancelled or closed.
			System.exit(0);
		}

		System.out.println("Searching for " + stringToFind);
		search(new File(rootDir));
		System.out.println("\nSearch complete!");
		
	}
	/**
	 * Recursively searches the .edf files below a directory and prints those
	 * that contain stringToFind but not string2ToFind and carry verToFind.
	 * @param file directory to search into
	 */
	private void search(final File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles yields null for directories that cannot be read, so they are skipped
			// rather than failing the whole walk.
			if (files == null) {
				return;
			}
			for (File f : files) {
				if (f.isDirectory()) {
					search(f);
				} else if (f.getName().toLowerCase().endsWith(".edf")) {
					// Try-with-resources closes each Scanner even when the loop breaks early.
					try (Scanner scanner = new Scanner(f)) {
						boolean foundFirst = false;
						boolean foundSecond = false; 
						String lineFound = "";
						String sourceVer = "";
					    while (scanner.hasNextLine()){
					        final String line = scanner.nextLine();
					        // Since " MEMPG" contains " MEMP", the net rule is: report only if
					        // some line contains " MEMP" and no line contains " MEMPG". Once one
					        // line has matched, the later lines are checked only for the veto
					        // text.
					        if (foundFirst == true) {
					        	if (line.contains(string2ToFind)) {
					        		foundSecond = true;
					        		break;
					        	}
					        } else {
					        	if (line.contains(stringToFind)) {
					        		foundFirst = true;
					        		lineFound = line;
					        		if (line.contains(string2ToFind)) {
						        		foundSecond = true;
						        		break;
						        	}
					        	}
					        }
					        // Only the first line carrying the version text is kept, wherever it
					        // falls relative to the matched line.
					        if (sourceVer.length() == 0 && line.contains(verToFind)) {
					        	sourceVer = line;
					        }
					    }
					    // The printout shows each stored line from the found text onward, not the
					    // whole line.
					    if (foundFirst == true && foundSecond == false && sourceVer.length() > 0) {
					    	System.out.println(f.getAbsolutePath() + 
					    			"\n   " + sourceVer.substring(sourceVer.indexOf(verToFind)) + 
					    			"  " + lineFound.substring(lineFound.indexOf(stringToFind)));
					    }
					} catch (FileNotFoundException fnfe) {
						System.err.println("Somehow the file " + f.getPath() + " was not found...");
					}
				}
			}
		}
	}
	public static void main(String[] args) {
		new FindEDF();
	}
}
