/*
 * Audits translated resource files against their base (us) counterparts under a fixed directory
 * tree and writes the differences to a report file. process first walks every subdirectory below
 * the start directory depth first. For each directory and suffix it lists the us files and each
 * language's files, pairs them by inserting or removing the language code, and compares the keys
 * of each matched pair. Findings build up in four lists per language, indexed by curLang, which
 * the filename filter, the comparisons and the report all share. curSuffix and curLang must
 * therefore be set before each listing or comparison, and the report is written only after the
 * whole walk ends.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class CheckLanguage
{
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	private File outputFile;
	private PrintWriter pw;
	
	/**
	 * File kinds audited: .properties and .GRF files are read as Java properties, and .SMT files
	 * are read by their comment-tag keys.
	 */
	static String [] suffices = {".properties",".GRF",".SMT"};
	/**
	 * Language codes, each placed between the base name and the suffix; one set of result lists is
	 * kept per entry, at the same index.
	 */
	static String [] lang = {"_fr"};
	/**
	 * Relative path, so it is resolved against the working directory the program runs in.
	 */
	static File startDirectory = new File("bin/com/ibm/cpstools/zcp3000");
	
	/**
	 * The outer index is the language index, and each inner list holds ready-to-print report
	 * lines. The us lists hold what the language lacks; the ot lists hold what the language has
	 * beyond the us files.
	 */
	List <List<String>> usMissingFiles;
	List <List<String>> otMissingFiles;
	List <List<String>> usMissingKeys;
	List <List<String>> otMissingKeys;
	
	/**
	 * Loop indexes shared with the filename filter and the comparison methods; curLang -1 means
	 * the us files are being listed.
	 */
	int curSuffix;
	int curLang;
	
	/**
	 * Builds one empty inner list per language in each of the four result lists, so get(curLang)
	 * is valid for every language index.
	 */
	public CheckLanguage (File aOutputFile)
	{
		outputFile = aOutputFile;
		int noLang = lang.length;
		usMissingFiles = new ArrayList<List<String>> (4);
		otMissingFiles = new ArrayList<List<String>> (4);
		usMissingKeys = new ArrayList<List<String>> (4);
		otMissingKeys = new ArrayList<List<String>> (4);
		
		for (int i=0;i<noLang;i++)
		{
			usMissingFiles.add(new ArrayList<String>(50));
			otMissingFiles.add(new ArrayList<String>(50));
			usMissingKeys.add(new ArrayList<String>(50));
			otMissingKeys.add(new ArrayList<String>(50));
		}
	}
	
	/**
	 * Accepts directories only, which drives the recursive walk.
	 */
	FilenameFilter fnfad = new FilenameFilter ()
	{
		public boolean accept (File dir, String name)
		{return new File (dir,name).isDirectory();}
	};
	
	
	/**
	 * Selects files of the current suffix. With curLang -1 only names without an underscore pass;
	 * otherwise the name must end with the language code plus the suffix, e.g.
	 * "Labels_fr.properties" for "_fr" and ".properties".
	 */
	FilenameFilter fnfu = new FilenameFilter ()
	{
		public boolean accept (File dir, String name)
		{
			if (curLang == -1)
			{									//accept "us files only"
				if (!name.endsWith(suffices[curSuffix]))
					return false;
				if (name.indexOf("_") != -1)	//us files carry no "_" in their name
					return false;
				return true;
			}
			else	
				return name.endsWith(lang[curLang] + suffices[curSuffix]);
		}
	};
	
	public void process()
	{
		// The tree is scanned before the report file is opened, so a failure during the scan
		// leaves any existing report file untouched.
		internalProcess (startDirectory);
		
		try
		{
			// Creating the writer truncates an existing file; a path that cannot be opened becomes
			// a CP2KLogicException.
			pw = new PrintWriter (outputFile);
		}
		catch (FileNotFoundException fne)
		{throw new CP2KLogicException (fne);}
		
		for (int i=0;i<lang.length;i++)
		{
			pw.println ("Processing Language " + lang [i]);
			// Each of the four sections is printed only when its list is non-empty, while the
			// language header is always printed.
			if (usMissingKeys.get(i).size() > 0)
			{
				pw.println ("");
				pw.println ("us keys missing from " + lang [i] + " files: ");
				for (String s : usMissingKeys.get(i))
					pw.println (s);
			}
			if (otMissingKeys.get(i).size() > 0)
			{
				pw.println ("");
				pw.println ("keys present in " + lang [i] + " but absent from the us files: ");
				for (String s : otMissingKeys.get(i))
					pw.println (s);
			}
			if (usMissingFiles.get(i).size() > 0)
			{
				pw.println ("");
				pw.println ("us files which do not exist in the " + lang [i] + " files: ");
				for (String s : usMissingFiles.get(i))
					pw.println (s);
			}
			if (otMissingFiles.get(i).size() > 0)
			{
				pw.println ("");
				pw.println ("Files present in " + lang [i] + " but absent from the us files: ");
				for (String s : otMissingFiles.get(i))
					pw.println (s);
			}
		}
		
		pw.close();
	}
	
	/**
	 * Each subdirectory is checked before its own subdirectories are visited; the start directory
	 * itself is not checked, only those below it.
	 */
	private void internalProcess (File dir)
	{
		File [] fileNames = dir.listFiles(fnfad);
		for (int i=0;i<fileNames.length;i++)
		{
			checkDirForRightFiles (fileNames[i]);				//check for language files
			internalProcess(fileNames[i]);						
		}
	}
	
	private void checkDirForRightFiles (File dir)
	{
		for (curSuffix=0;curSuffix<suffices.length;curSuffix++)
		{
			// Resetting to -1 switches the filter to us files for this suffix before listing.
			curLang = -1;
			File[] usNames = dir.listFiles(fnfu);
			// A TreeSet keeps the names sorted, so report lines for a directory come out in name
			// order.
			Set<String> usFiles = new TreeSet<String>();
			for (int i=0;i<usNames.length;i++)
			{
				usFiles.add(usNames[i].getName());
			}
			// Inside this loop curLang names the language whose files are being listed;
			// compareLists and the check methods use it to pick the result list.
			for (curLang=0;curLang<lang.length;curLang++)
			{
				File[] langNames = dir.listFiles(fnfu);
				Set<String> langFiles = new TreeSet<String>();
				for (int j=0;j<langNames.length;j++)
				{
					langFiles.add(langNames[j].getName());
				}
				compareLists (usFiles, langFiles, dir);
			}
		}
	}
	
	/**
	 * Compares in both directions. Each us name is mapped to its language name, and when that file
	 * exists the pair's keys are compared. Each language name is then mapped back to find language
	 * files with no base file; with "_fr", "Labels.properties" expects "Labels_fr.properties".
	 */
	private void compareLists (Set<String> usFiles, Set<String> langFiles, File dir)
	{
		for (String f : usFiles)
		{
			String nameToCheck = langTheName (f);
			if (langFiles.contains(nameToCheck))
				checkFiles (dir,f,nameToCheck);
			else
				usMissingFiles.get(curLang).add("in Dir <" + dir + "> the following file is missing " + nameToCheck);
		}
		for (String f : langFiles)
		{
			String nameToCheck = unlangTheName (f);
			if (!usFiles.contains(nameToCheck))
				otMissingFiles.get(curLang).add("in Dir <" + dir + "> the following file is missing " + nameToCheck);
		}
	}
	
	/**
	 * Strips the language out of the passed in file name.
	 * 
	 * @param f file name
	 * @return name with the language removed
	 */
	private String unlangTheName (String f)
	{
		// Only the first occurrence of the code is found and removed: "Help_fr.SMT" gives pos 4
		// and "Help.SMT".
		int pos = f.indexOf(lang[curLang]);
		if (pos == -1)
			throw new CP2KLogicException ("CheckLanguage.unlangTheName unable to find <" + lang[curLang] + "> in <" + f + ">");
		
		return f.substring(0,pos) + f.substring(pos+lang[curLang].length());
	}
	
	/**
	 * Inserts a language into the passed in file name.
	 * 
	 * @param s: file name
	 * @return name with the language inserted.
	 */
	private String langTheName (String s)
	{
		// The code goes before the first dot, so "a.b.properties" becomes "a_fr.b.properties".
		// Every us name reaching here ends in a suffix that starts with a dot, so a dot is always
		// found.
		int pos = s.indexOf(".");
		return s.substring(0, pos) + lang[curLang] + s.substring(pos);
	}
	
	/**
	 * Only .SMT files get the tag-based key scan; .properties and .GRF pairs are both compared as
	 * Java properties.
	 */
	private void checkFiles (File dir, String name1, String name2)
	{
		if (name1.endsWith(".SMT"))					//invoke correct comparison software.
			doSMTCheck (dir,name1,name2);
		else
			doPropertyCheck (dir,name1,name2);
	}
	
	/**
	 * The stream is closed in finally, so it is released even when load throws.
	 */
	private static void loadProperties (Properties p, String path) throws IOException
	{
		FileInputStream in = new FileInputStream (path);
		try
		{p.load(in);}
		finally
		{in.close();}
	}
	
	/**
	 * Compares key sets only, not values. A key with an empty value still counts as present,
	 * because getProperty returns null only for absent keys. Both kinds of report line name the
	 * language file name2.
	 */
	private void doPropertyCheck (File dir, String name1, String name2)
	{
		Properties p1 = new Properties ();
		Properties p2 = new Properties ();
		
		try
		{
			loadProperties(p1, dir.toString() + File.separator + name1);
			loadProperties(p2, dir.toString() + File.separator + name2);
		}
		catch (FileNotFoundException e)
		{throw new CP2KLogicException (e);}
		catch (IOException e)
		{throw new CP2KLogicException (e);}
		
		Enumeration<?> e = p1.propertyNames();
		while (e.hasMoreElements())
		{
			String el = (String) e.nextElement();
			if (p2.getProperty(el) == null)
				usMissingKeys.get(curLang).add("in Dir <" + dir + "> in file " + name2 + " the following key is missing <" + el + ">");
		}
		e = p2.propertyNames();
		while (e.hasMoreElements())
		{
			String el = (String) e.nextElement();
			if (p1.getProperty(el) == null)
				otMissingKeys.get(curLang).add("in Dir <" + dir + "> in file " + name2 + " the following key is missing <" + el + ">");
		}
	}
	
	/**
	 * The same two-way key comparison as doPropertyCheck, over the keys scanned from each .SMT
	 * file.
	 */
	private void doSMTCheck (File dir, String name1, String name2)
	{
		Set<String> n1 = buildSMTKeyList (dir,name1);
		Set<String> n2 = buildSMTKeyList (dir,name2);
		
		for (String s : n1)
			if (!n2.contains(s))
				usMissingKeys.get(curLang).add("in Dir <" + dir + "> in file " + name2 + " the following key is missing <" + s + ">");
		for (String s : n2)
			if (!n1.contains(s))
				otMissingKeys.get(curLang).add("in Dir <" + dir + "> in file " + name2 + " the following key is missing <" + s + ">");
	}
	
	/**
	 * Reads a specified SMT file and creates a list of all of the valid keys in it. 
	 * 
	 * @param dir directory name
	 * @param name1 file name in the given directory
	 * @return list of keys in this file in alphabetic order.
	 */
	private Set <String> buildSMTKeyList (File dir,String name1)
	{
		// A TreeSet drops duplicate keys and keeps them in sorted order.
		Set <String> rtn = new TreeSet <String> ();
		
		BufferedReader indata = null;
		
		try
		{
			indata = new BufferedReader (new FileReader(dir.toString() + File.separator + name1));
		}
		catch (FileNotFoundException ioee)
		{
			throw new CP2KLogicException (ioee);
		}
		
		try
		{
			String buf;
			while ((buf = indata.readLine())!= null)
			{
				if (buf.length() > 0)
				{
					if (buf.charAt(0)!= (char) 0X1A)//end of file character in these messages files
					{
						// A key is the text between the opening "<!--" and the first space:
						// "<!--MSG01 text" yields "MSG01". A tag line without a space is skipped,
						// and "<!-- x" yields an empty key, which is not added.
						if (buf.startsWith("<!--"))
						{
							int loc = buf.indexOf(" ");
							if (loc == -1)
								continue;
							String key = buf.substring(4,loc);
							if (key.length() > 0)
								rtn.add(buf.substring(4,loc));
						}
					}
				}
			}
			indata.close();
		}
		catch (IOException ioef)
		{
			throw new CP2KLogicException (ioef);
		}
		finally
		{
			try
			{indata.close();}
			catch (IOException ioec)
			{}
		}
						
		return rtn;
	}
	
	/**
	 * Writes the report to CheckLanguage.prt in the working directory.
	 */
	public static void main (String [] args)
	{
		CheckLanguage cl = new CheckLanguage (new File ("CheckLanguage.prt"));
		cl.process();
	}
}
