/*
 * Exports and imports graph preferences as zip archives. export packs a report preface, a
 * glossary, an extra text file when the app is zCP3000, and a GraphProp.TXT entry of favorite,
 * ordering and NotFavorite property lines. importGF reads such archives back: it extracts other
 * entries into the working directory, keeps only the property lines common to every GraphProp.TXT
 * entry in one archive, clears current favorite settings and applies those lines. importFromGF
 * only collects the lines.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.FileAndLocaleHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class GraphSettings {
	
	static final String copyright() {
		return(C.cprt); 
	}

	static final int BUFFER = 2048;
	
	public static void export(File selectedFile, CConst cc) {
		try (ZipOutputStream zipFile = new ZipOutputStream(
					new FileOutputStream(selectedFile))) {
			GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData("IA", cc.getApp());
			String reportBase = god.getPreface();

			zipAFile(zipFile, reportBase);
			if (cc.getApp().equals("zCP3000"))
				zipAFile(zipFile, "PzCP3000F.TXT");
			zipAFile(zipFile, "Glossary.html");
			ZipEntry ze = new ZipEntry("GraphProp.TXT");
			zipFile.putNextEntry(ze);
			CP2KProperty p = CP2KProperty.getPropertyObject(cc.getApp());
			Set<String> prop = p.stringPropertyNames();
			for (String s : prop) {
				// Keeps only keys that start with NotFavorite or FAVORITES_ or end with _ORDER;
				// each becomes a key=value line ended by the platform line separator and encoded
				// as UTF-8.
				if (!s.startsWith("NotFavorite") && !s.endsWith("_ORDER") &&
						!s.startsWith("FAVORITES_"))
					continue;
				String v = p.getProperty(s);
				String line = s+"="+v+System.getProperty("line.separator");
				zipFile.write(line.getBytes("UTF-8"));
			}
			zipFile.close();
		} catch (IOException ioe) {
			throw new CP2KLogicException(ioe);
		}
		
	}

	/**
	 * Tries each candidate name from FileAndLocaleHelper in order, first as a file on disk and
	 * then as a classpath resource, and copies the first one found in 2048-byte chunks into an
	 * entry named after that candidate; if none opens, no entry is added.
	 */
	private static void zipAFile(ZipOutputStream zipFile, String theFile)
			throws FileNotFoundException, IOException {
		FileAndLocaleHelper falh =
			new FileAndLocaleHelper(GraphOptionsDataGetter.getLocale(),
				theFile);
		String[] file2Try = falh.customNamesToTry();
		BufferedInputStream inBuff = null;
		int thisTry = 0;
		byte[] data = new byte[BUFFER];
		while (thisTry < file2Try.length && inBuff == null) {
			File af = new File(file2Try[thisTry]);
			if (af.exists())
				inBuff = new BufferedInputStream(new 
						FileInputStream(af));
			else {
				InputStream is = GraphSettings.class.
						getResourceAsStream("/"+file2Try[thisTry].trim());
				if (is != null)
					inBuff = new BufferedInputStream(is);
			}
			if (inBuff == null)
				thisTry++;
		}
		if (thisTry == file2Try.length)
			return;
		ZipEntry ze = new ZipEntry(file2Try[thisTry]);
		try {
			zipFile.putNextEntry(ze);

			int count;
			while ((count = inBuff.read(data, 0, BUFFER)) != -1) {

				zipFile.write(data, 0, count);
			}
		} finally {
			inBuff.close();
		}
	}

	/**
	 * Returns one set of lines per GraphProp.TXT entry, in archive order; other entries are
	 * ignored and nothing is written.
	 */
	public static List<Set<String>> importFromGF(String selectedFile, CConst cc) {
		List<Set<String>> notFavoritesList;
		
		try {
			notFavoritesList = new ArrayList<Set<String>>();
			try (ZipFile zf = new ZipFile(selectedFile)) {
				ZipEntry entry = null;
				BufferedInputStream is = null;
				Enumeration<? extends ZipEntry> zipEntries = zf.entries();
				while (zipEntries.hasMoreElements()) {
					entry = zipEntries.nextElement();
					is = new BufferedInputStream(zf.getInputStream(entry));
					if ("GraphProp.TXT".equals(entry.getName())) {
						// An unknown entry size of -1 cannot size the buffer, so such an entry is
						// rejected.
						if (entry.getSize() == -1)
							throw new CP2KLogicException("GraphSettings.importGF unexpected value");
						byte[] data = new byte[(int) entry.getSize()];
						is.read(data, 0, (int) entry.getSize());
						String entries = new String(data, "UTF-8");
						Set<String> thisFile = new HashSet<String>();
						notFavoritesList.add(thisFile);
						// StringTokenizer splits on any of the separator's characters and skips
						// empty tokens, so blank lines never enter the set.
						StringTokenizer st = new StringTokenizer(entries, System.getProperty("line.separator"));
						while (st.hasMoreElements()) {
							String t = st.nextToken();
							thisFile.add(t);
						}
					} 
				}
				if (is != null)
					is.close();
			}
		} catch (IOException ioe) {
			throw new CP2KLogicException(ioe);
		}
		return notFavoritesList;
	}

	/**
	 * Each archive goes through its own call, so the intersection is taken within one archive and
	 * each call clears favorites again before applying its lines.
	 */
	public static void importGF(File[] selectedFiles, CConst cc) {
		for (int i = 0; i < selectedFiles.length; i++) {
			importGF(selectedFiles[i], cc);
		}
	}
	public static void importGF(File selectedFile, CConst cc) {
		List<Set<String>> notFavoritesList;
		try {
			notFavoritesList = new ArrayList<Set<String>>();
			try (ZipFile zf = new ZipFile(selectedFile)) {
				ZipEntry entry = null;
				BufferedInputStream is = null;
				BufferedOutputStream dest = null;
				Enumeration<? extends ZipEntry> zipEntries = zf.entries();
				while (zipEntries.hasMoreElements()) {
					entry = zipEntries.nextElement();
					is = new BufferedInputStream(zf.getInputStream(entry));
					if ("GraphProp.TXT".equals(entry.getName())) {
						if (entry.getSize() == -1)
							throw new CP2KLogicException("GraphSettings.importGF unexpected value");
						byte[] data = new byte[(int) entry.getSize()];
						is.read(data, 0, (int) entry.getSize());
						String entries = new String(data, "UTF-8");
						Set<String> thisFile = new HashSet<String>();
						notFavoritesList.add(thisFile);
						StringTokenizer st = new StringTokenizer(entries, System.getProperty("line.separator"));
						while (st.hasMoreElements()) {
							String t = st.nextToken();
							thisFile.add(t);
						}
					} else {
						int count;
						byte data[] = new byte[BUFFER];

						// Entry names resolve against the working directory, and the canonical
						// form removes .. segments before the containment check.
						File target = new File(entry.getName()).getCanonicalFile();
						if (isInWorkingDir(target)) {
							FileOutputStream fos = new FileOutputStream(target);
							dest = new BufferedOutputStream(fos, BUFFER);
							while ((count = is.read(data, 0, BUFFER)) != -1) {
								dest.write(data, 0, count);
							}
						}
					}
					if (dest != null) {
						dest.flush();
						dest.close();
					}
				}
				if (is != null)
					is.close();
			}
		} catch (IOException ioe) {
			throw new CP2KLogicException(ioe);
		}
		Set<String> finalOnes = notFavoritesList.get(0);
		for (int i = 1; i < notFavoritesList.size(); i++) {
			// retainAll keeps only lines present in every GraphProp.TXT entry, e.g. {A=1,B=2} and
			// {A=1,B=3} leave {A=1}; with no such entry, get(0) throws IndexOutOfBoundsException.
			finalOnes.retainAll(notFavoritesList.get(i));
		}
		clearFavorites(cc);
		CP2KProperty p = CP2KProperty.getPropertyObject(cc.getApp());

		for (String t:finalOnes) {
			// The split is at the first =, so a value may itself contain =.
			int in = t.indexOf("=");
			String key = t.substring(0,in);
			String value = t.substring(in+1);
			p.setProperty(key,value);
		}
	}
	/**
	 * Path.startsWith compares whole name elements, so with base /work, /work/a.txt passes, but
	 * /work2/a.txt and /work itself do not.
	 */
	private static boolean isInWorkingDir(File target) throws IOException {
		File base = new File("").getCanonicalFile();
		return target.toPath().startsWith(base.toPath()) && !target.equals(base);
	}

	/**
	 * Global settings lose _ORDER, FAVORITES_ and this mode's Fav keys, and the app's own property
	 * object loses its NotFavorite keys; each matching key is passed to setProperty with null.
	 */
	public static void clearFavorites(CConst cc) {
		CP2KProperty p = CP2KProperty.getCP2KProperty();
		Set<String> prop = p.stringPropertyNames();
		String modePrefix = cc.getModePrefix();
		for (String s:prop) {
			if (s.endsWith("_ORDER") || s.startsWith("FAVORITES_") ||
					s.equals(modePrefix+"FavSetName") || s.startsWith(modePrefix+"Fav"))
				p.setProperty(s, null);
		}		
		p = CP2KProperty.getPropertyObject(cc.getApp());
		prop = p.stringPropertyNames();
		for (String s:prop) {
			if (s.startsWith("NotFavorite"))
			p.setProperty(s, null);
		}
	}
}
