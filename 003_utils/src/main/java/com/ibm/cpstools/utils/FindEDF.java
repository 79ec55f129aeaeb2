/*
 * Walks a directory tree chosen in a folder dialog, scanning every file whose name ends in ".edf"
 * (in any case) for a marker string and printing each matching file's path with the text from the
 * marker onward. The constructor runs the whole search, so main only has to create the object. The
 * dialog must be approved, or the process exits before any search starts.
 */
package com.ibm.cpstools.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import javax.swing.JFileChooser;

public class FindEDF {
	static String  copyright () { return "\n\n(C) Copyright Example Corp. 2008, 2025.\n\n"; } //$NON-NLS-1$

	String stringToFind =  "VC="; //$NON-NLS-1$
	String string2ToFind = ""; //$NON-NLS-1$
	String rootDir = ""; //$NON-NLS-1$
	
	
	String shawnsRootDir = "C:\\Users\\JaneDoe\\Box\\!Doe"; //$NON-NLS-1$

	private FindEDF() {
		final JFileChooser chooser = new JFileChooser();
		
		// Preselects the folder only when it exists; otherwise the chooser opens at its default
		// directory.
		if (new File(shawnsRootDir).exists()) {
			chooser.setCurrentDirectory(new File(shawnsRootDir));
		}
		
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = chooser.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			rootDir = chooser.getSelectedFile().getPath();
		}
		else {
			System.exit(0);
		}
        System.out.println("Searching for "+stringToFind); //$NON-NLS-1$
        search(new File(rootDir));
                     
        System.out.println("\nSearch complete!"); //$NON-NLS-1$
	}
		
	@SuppressWarnings("resource")
	private void search(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null when the directory can't be read, so that directory is
			// skipped instead of throwing.
			if (files == null) {
				return;
			}
			for(File f : files) {
				if (f.isDirectory()) {
					search(f);
				} else {
					if (f.getName().toLowerCase().endsWith(".edf")) { //$NON-NLS-1$
						try (Scanner scanner = new Scanner(f)){		
				            // now read the file line by line...
				            boolean foundIt1 = false;
				            boolean foundIt2 = false;
				            String lineFound = ""; //$NON-NLS-1$
				            while (scanner.hasNextLine()) {
				                String line = scanner.nextLine();
				                // Once the first marker is found, later lines are checked only for
				                // the second string, and the loop stops at its first match.
				                if (foundIt1) {									// phase 2 (is there another?)
				                	if (line.contains(string2ToFind)) {
				                		foundIt2 = true;
				                		break;
				                	}
				                }
				                else {
				                	if (line.contains(stringToFind)) {
				                		foundIt1 = true;
					                	lineFound = line;
				                		if (line.contains(string2ToFind)) {
				                			foundIt2 = true;
					                		break;
					                	}
					                }
				                }
				            }
				            if (foundIt1) {
								// Only the first line holding the marker is printed, cut to start
								// at the marker, so "x VC=5" prints "VC=5".
								System.out.println(f.getAbsolutePath()+"\n   "+lineFound.substring(lineFound.indexOf(stringToFind))); //$NON-NLS-1$
							}
						} 
				        catch (FileNotFoundException fnfe) {
							System.err.println("Somehow the file "+f.getPath()+" was not found..."); //$NON-NLS-1$ //$NON-NLS-2$
						}					
					}
				}
			}
		}
	}
	
	public static void main(String[] args) {
		new FindEDF();
	}
}
