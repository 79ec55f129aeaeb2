/*
 * Builds a CSV catalog of graph definitions by recursively scanning the Documents folder under the
 * user's home directory. Files ending in GRF add name-to-title entries and files ending in
 * Names.properties add name-to-location entries, both kept in static maps that genList writes out
 * as rows. The maps are never cleared, so repeated genList calls keep earlier entries, and row
 * order follows HashMap iteration.
 */
package com.ibm.cpstools.zCP3000.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

public class GenerateGraphList {
	static final String copyright() {
		return(C.cprt); 
	}

	static HashMap<String,String> nameHM = new HashMap<String,String>(300);
	static HashMap<String,String> locHM = new HashMap<String,String>(300);
	static FilenameFilter fnfa = new FilenameFilter() {

		public boolean accept(File dir,String name) {
			return(true);
		}
	};
	
	/**
	 * The scan runs before the output file is opened; names found only in GRF files get the
	 * location unkn, and names found only in properties files produce no row.
	 */
	public static void genList (File file) {
		processDir(new File(System.getProperty("user.home")+
				File.separator+"Documents"));
		PrintWriter outdata = null;
		try {
			outdata = new PrintWriter(new FileOutputStream(file));
		} catch (IOException ioe) {
			System.out.println(ioe);
			return;
		}
		outdata.println("\"Name\",\"Location\",\"Graph Title\"");
		for (String name:nameHM.keySet()) {
			String desc = nameHM.get(name);
			String loc = locHM.get(name);
			if (loc == null)
				loc = "unkn";
			outdata.println("\""+name+"\",\""+loc+"\",\""+desc+"\"");
		}
		outdata.close();
	}
	
	static void processDir(File dir) {
		File[] fileNames = dir.listFiles(fnfa);
		if (fileNames == null)
			return;
		for (int i=0;i < fileNames.length;i++) {
			if (fileNames[i].isDirectory())
				processDir(fileNames[i]);
			else {
				String name = fileNames[i].getName();
				if (name.length() > 4 && name.substring(name.length()-3).
						toUpperCase().equals("GRF"))
					process(fileNames[i]);
				else if (name.length() > 17 && 
						name.substring(name.length()-16).
						equals("Names.properties")) {
					processProp(fileNames[i],name.substring(0,name.length()-16));
				}
			}
		}
	}

	static void process (File file)  {
		BufferedReader indata = null;
		String title = null;
		
				try {
					indata = new BufferedReader(new FileReader(file));
				} catch (FileNotFoundException e) {
					System.out.println(e);
					return;
				}
		try {
			String buf;
			// Reading stops at end of file, at the first empty line, or at a line starting with
			// the 0x1A character.
			while (((buf = indata.readLine()) != null) && 
					buf.length() > 0 && buf.charAt(0) != 0x1A) {
				if (buf.length() > 12) {
					if (buf.substring(0,10).equals("chartTitle")) {
						// A later chartTitle line overrides an earlier one; for "chartTitle =
						// Sales", substring(12) skips the key plus two characters and trim leaves
						// Sales.
						title = buf.substring(12).trim();
					}
				}
			}
		} catch (IOException ioe) {
			System.out.println(ioe);
		} finally {
			try {
				indata.close();
			} catch (IOException ioe) {
			}
		}
		if (title == null)
			return;
		int index = file.toString().lastIndexOf(File.separator);
		String nameWithSuffix = file.toString().substring(index+1);
		// Drops the last four characters, so ABC.GRF becomes ABC.
		String name = nameWithSuffix.substring(0,nameWithSuffix.length()-4);
		nameHM.put(name,title);
	}
	static void processProp(File file, String title) {
		BufferedReader indata = null;
		
		try {
			indata = new BufferedReader(new FileReader(file));
		} catch (FileNotFoundException e) {
			System.out.println(e);
			return;
		}

		try {
			String buf;
			while (((buf = indata.readLine()) != null) &&
					buf.length() > 0 && buf.charAt(0) != 0x1A)
				if (buf.length() > 10) {
					int index = buf.indexOf("=");
					if (index < 0)
						continue;
					String path = buf.substring(0,index).trim();
					index = path.lastIndexOf(".");
					// Only the part of the key after its last dot is kept, so a.b.Graph1=x maps
					// Graph1 to this file's prefix; a later file overwrites the same name.
					String name = path.substring(index+1);
					locHM.put(name,title);
				}
		} catch (IOException ioe) {
			System.out.println(ioe);
		} finally {
			try {
				indata.close();
			} catch (IOException ioe) {
			}
		}
	}
}
