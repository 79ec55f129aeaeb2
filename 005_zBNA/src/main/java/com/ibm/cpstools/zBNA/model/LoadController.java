/*
 * Keeps the loaded file paths, one DAT parser and a cache of filter maps in a single shared
 * instance. setCC and setBNA must come first, since the file-name setters and every record getter
 * dereference cc or zBNA. After setDatFileName, startPreLoad builds the parser and raises
 * preLoadComplete. Record getters wait on that flag, then return the records either whole or cut
 * to the time window held in the analyzer's BNAData.
 */
package com.ibm.cpstools.zBNA.model;

import com.ibm.cpstools.zBNA.Parser.DATParser;
import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Singleton holding the loaded file names, the parsed SMF records of the
 * current DAT file and a cache of filter values per key.
 */
public class LoadController {
	/**
	 * Null until setCC is called. The tersed and EDF file-name setters write into it.
	 */
	private CConst cc;
	private zOSBatchNetAnalyzer zBNA;
	private String datFileName;
	private String tersedDatFileName;
	private String edfFileName;
	public boolean tersedDAT;

	private Map<String, Map<String, List<String>>> filterCache;
	private DATParser parser;

	boolean fileLoadCancelled = false;

	/**
	 * Volatile so a waiting thread sees the write made by startPreLoad. Because parser is assigned
	 * before this flag is set, a reader that sees true also sees the parser.
	 */
	volatile boolean preLoadComplete = false;

	/**
	 * Created eagerly when the class loads, so getSingleton needs no locking and always returns
	 * the same object.
	 */
	private static LoadController singleton = new LoadController();

	private LoadController() {
		this.filterCache = new HashMap<>();
	}

	public static LoadController getSingleton() {
		return singleton;
	}

	public void setCC(CConst cc) {
		this.cc = cc;
	}

	public void setBNA(zOSBatchNetAnalyzer zBNA) {
		this.zBNA = zBNA;
	}

	/**
	 * Sets preLoadComplete back to false, so record getters called afterwards wait again until
	 * startPreLoad runs, and hasData reports false. cc and zBNA are kept.
	 */
	public void clearData() {
		datFileName = null;
		edfFileName = null;
		tersedDatFileName = null;
		tersedDAT = false;
		this.parser = null;
		fileLoadCancelled = false;
		preLoadComplete = false;

		this.filterCache = new HashMap<>();
	}

	public void setDatFileName(String text) {
		datFileName = text;
	}

	/**
	 * With separator '/', '/data/run/x.dat' splits at index 9. That gives the name '/x.dat', with
	 * its leading separator, and the directory '/data/run', stored as '//data//run'. A path with
	 * no separator makes lastIndexOf return -1, and substring throws.
	 */
	public void setTersedDatFileName(String text) {
		String stringToFind = File.separator;
		this.tersedDatFileName = text;
		cc.setDatFileName(text.substring(text.lastIndexOf(stringToFind)));
		// working directory is stored with every separator doubled
		cc.setzBNAWorkingDir(text.substring(0, text.lastIndexOf(stringToFind)).replace(stringToFind, stringToFind + stringToFind)); 
	}

	/**
	 * Always keeps the full path, but pushes the name into cc only when the analyzer's own CConst
	 * is not marked as a zCP3000 entrance.
	 */
	public void setEdfFileName(String text) {
		String stringToFind = File.separator;
		this.edfFileName = text;
		if (!(zBNA.bnaData.cc.iszCP3000Entrance()))
			cc.setEdfFileName(text.substring(text.lastIndexOf(stringToFind)));
	}

	public String getDatFileName() {
		return datFileName;
	}

	public String getTersedDatFileName() {
		return tersedDatFileName;
	}

	public String getEdfFileName() {
		return edfFileName;
	}

	/**
	 * The flag is raised only after the DATParser constructor returns. A null datFileName makes
	 * new File throw NullPointerException.
	 */
	public void startPreLoad() {
		parser = new DATParser(new File(datFileName), zBNA);
		this.preLoadComplete = true;
	}

	// The record getters block until the preload has completed and, when a time
	// limit is set, return only the records inside that window.
	public ArrayList<Raw1415Rec> get1415Recs() {
		try {
			ArrayList<Raw1415Rec> filteredRecs = new ArrayList<Raw1415Rec>();
			// Polls every 500 ms with no time limit, so the caller blocks until startPreLoad
			// finishes. An interrupt ends the wait, and the method returns null.
			while (!preLoadComplete) {
				Thread.sleep(500);
			}

			// Bounds are strict here and in the 42.6 and type 16 getters. With a window from 08:00
			// to 10:00, a record at 09:00 is kept, but records at exactly 08:00 or 10:00 are
			// dropped.
			if (this.zBNA.bnaData.timeLimit) {
				for (Raw1415Rec rec : parser.get1415s()) {
					if (rec.getSmfDate().isBefore(zBNA.bnaData.getEndDate())
							&& rec.getSmfDate().isAfter(zBNA.bnaData.getStartDate()))
						filteredRecs.add(rec);
				}
				return filteredRecs;
			} else {
				return parser.get1415s();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<Raw30Rec> get304Recs() {
		try {
			ArrayList<Raw30Rec> filteredRecs = new ArrayList<Raw30Rec>();
			while (!preLoadComplete) {
				Thread.sleep(500);
			}
			if (this.zBNA.bnaData.timeLimit) {
				for (Raw30Rec rec : parser.get304s()) {
					// Inclusive overlap test, also used for 30.5 records. With a window of 08:00
					// to 10:00, a record starting at 07:00 with SMF date 08:30 is kept, as is one
					// starting at exactly 10:00, but one starting at 10:01 is dropped.
					if (!rec.getStartDate().isAfter(zBNA.bnaData.getEndDate())
							&& !rec.getSmfDate().isBefore(zBNA.bnaData.getStartDate()))
						filteredRecs.add(rec);
				}
				return filteredRecs;
			} else {
				return parser.get304s();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Unfiltered dat file copies */
	public ArrayList<Raw30Rec> getUnfiltered304Recs() {
		try {
			while (!preLoadComplete) {
				Thread.sleep(500);
			}
			return parser.get304s();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<Raw30Rec> get305Recs() {
		try {
			ArrayList<Raw30Rec> filteredRecs = new ArrayList<Raw30Rec>();
			while (!preLoadComplete) {
				Thread.sleep(500);
			}
			if (this.zBNA.bnaData.timeLimit) {
				for (Raw30Rec rec : parser.get305s()) {
					if (!rec.getStartDate().isAfter(zBNA.bnaData.getEndDate())
							&& !rec.getSmfDate().isBefore(zBNA.bnaData.getStartDate()))
						filteredRecs.add(rec);
				}
				return filteredRecs;
			} else {
				return parser.get305s();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ArrayList<Raw30Rec> getUnfiltered305Recs() {
		try {
			while (!preLoadComplete) {
				Thread.sleep(500);
			}
			return parser.get305s();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<Raw426Rec> get426Recs() {
		try {
			ArrayList<Raw426Rec> filteredRecs = new ArrayList<Raw426Rec>();
			while (!preLoadComplete) {
				Thread.sleep(500);
			}

			if (this.zBNA.bnaData.timeLimit) {
				for (Raw426Rec rec : parser.get426s()) {
					if (rec.getSmfDate().isBefore(zBNA.bnaData.getEndDate())
							&& rec.getSmfDate().isAfter(zBNA.bnaData.getStartDate()))
						filteredRecs.add(rec);
				}
				return filteredRecs;
			} else {
				return parser.get426s();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<Raw426Rec> getUnfiltered426Recs() {
		try {
			while (!preLoadComplete) {
				Thread.sleep(500);
			}
			return parser.get426s();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	// data set types present in the (time filtered) 42.6 records
	public Set<Raw426Rec.DSType> getDataPresent426() {
		// Built from get426Recs, so it follows the time window. The EnumSet keeps the types in
		// declaration order, and the wrapper rejects changes. No records give an empty set.
		return Collections
				.unmodifiableSet(get426Recs().stream().map(Raw426Rec::getDSType).distinct()
						.collect(Collectors.toCollection(() -> EnumSet.noneOf(Raw426Rec.DSType.class))));
	}

	public List<Raw16Rec> get16Recs() {
		try {
			List<Raw16Rec> filteredRecs = new ArrayList<Raw16Rec>();
			while (!preLoadComplete) {
				Thread.sleep(500);
			}
			
			if (this.zBNA.bnaData.isTimeLimit()) {
				for (Raw16Rec rec : parser.get16s()) {
					if (rec.getSmfDate().isBefore(zBNA.bnaData.getEndDate()) && rec.getSmfDate().isAfter(zBNA.bnaData.getStartDate()))
						filteredRecs.add(rec);
				}
				return filteredRecs;
			} else {
				return parser.get16s();
			}
		
		} catch(InterruptedException e){
				e.printStackTrace();
			}
			return null;
	}

	public List<Raw16Rec> getUnfiltered16Recs() {
		try {
			while (!preLoadComplete) {
				Thread.sleep(500);
			}
			return parser.get16s();
		} catch(InterruptedException e){
				e.printStackTrace();
			}
			return null;
	}
	
	/**
	 * Does not wait for the preload. It returns false until the preload completes, then true when
	 * any of the four record counters in BNAData is positive.
	 */
	public boolean hasData() {
		if (preLoadComplete) {
			if (zBNA.bnaData.s14 > 0 || zBNA.bnaData.s30 > 0 || zBNA.bnaData.s42 > 0  || zBNA.bnaData.s16 > 0)
				return true;
			else return false;

		} else
			return false;
	}

	/**
	 * A second put under the same key replaces the earlier map.
	 */
	public void putInFilterCache(String key, Map<String, List<String>> filterMap) {
		filterCache.put(key, filterMap);
		System.out.println(key + " was added to the filterCache");
	}

	/**
	 * An unknown key yields the immutable empty map, so callers must not add to it. A key stored
	 * with a null map returns null.
	 */
	public Map<String, List<String>> getFromFilterCache(String key) {
		if (filterCache.containsKey(key)) {
			return filterCache.get(key);
		} else {
			System.out.println("No filters cached for: " + key);
			return Collections.emptyMap();
		}
	}

	public void removeFromFilterCache(String key) {
		filterCache.remove(key);
	}

	/**
	 * Unlike clearData, this drops only the cache and keeps the file names and parser.
	 */
	public void clearFilterCache() {
		this.filterCache = new HashMap<>();
		System.out.println("filterCache is cleared");
	}

}
