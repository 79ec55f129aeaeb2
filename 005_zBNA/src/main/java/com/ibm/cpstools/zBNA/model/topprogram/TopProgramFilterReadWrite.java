/*
 * Reads, checks, applies and writes the Top Programs filter settings kept in an XML document.
 * importFilters gathers the direct children of one TopPrograms (or PgmExplorer) element into a map
 * of string lists. validateFilterValues then prunes that map in place, and applyAppFilters copies
 * what survives into a TopProgramModel, refreshing it when data is loaded. exportFilters goes the
 * other way and writes model values as child elements. XML element names come from each filter
 * type's tag, but map keys are its display name, so the two sides of every enum constant must stay
 * in step.
 */
package com.ibm.cpstools.zBNA.model.topprogram;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One shared instance serves every caller through getSingleton, so the NumberFormat and tag fields
 * below are shared by all imports, validations and applies.
 */
public class TopProgramFilterReadWrite implements FilterReadWrite {
	
	/**
	 * Each constant carries three strings: the XML element tag, the display name returned by
	 * toString and used as the filter map key, and default text returned by getDefaultAsString.
	 */
	public enum TopProgramFilterType implements DefaultFilters {
		GCP_TIME	("CPUTime", "GCP Time (secs)", "0"),
		EXCP_COUNT	("EXCP", "EXCP Count", "0"),
		PGM_INC ("PGMInclude", "Program Name Include Mask", "No Program Name Include Masks"),
		PGM_EXC ("PGMExclude", "Program Name Exclude Mask", "No Program Name Exclude Masks"),
		SERVICE_CLASS	("ServiceClass", "Service Class", "All Service Classes"),
		KEY ("Key", "Key Program", "No Key Programs"),
		KEY_ONLY ("KeyOnly", "Show Key Only", "All");
		
		private final String tag;
		private final String filterName;
		private final String defaultVal;
		
		private TopProgramFilterType(String tag, String filterName, String defaultVal) {
			this.tag = tag;
			this.filterName = filterName;
			this.defaultVal = defaultVal;
		}
		
		public String getTag() {
			return tag;
		}
		
		/**
		 * The value returned here is the filter map key used by importFilters,
		 * validateFilterValues and applyAppFilters, so renaming a display name also changes which
		 * map entries those methods recognise.
		 */
		@Override
		public String toString() {
			return filterName;
		}
		
		@Override
		public String getDefaultAsString() {
			return defaultVal;
		}
	}
	
	/**
	 * When true, applyAppFilters prints the model's thresholds, masks, service classes and key
	 * programs after applying the map.
	 */
	private static boolean debug = false;
	
	private String appTag;
	/**
	 * Locale-default number parser for the numeric filter text in both validation and apply. It
	 * parses from the start of the string and stops at the first character it cannot use, so
	 * "12abc" yields 12 and, in a locale using comma grouping, "1,500" yields 1500.
	 */
	private NumberFormat nf;
	/**
	 * Created eagerly when the class loads; the private constructor stops any other instance being
	 * made.
	 */
	private static final TopProgramFilterReadWrite singleton = new TopProgramFilterReadWrite();
	
	private TopProgramFilterReadWrite() {
		nf = NumberFormat.getNumberInstance();
		appTag = "TopPrograms";
	}
	
	public static TopProgramFilterReadWrite getSingleton() {
		return singleton;
	}
	
	@Override
	public Map<String, List<String>> importFilters(Document doc) {
		// Exactly one matching element is required. If the current tag does not match exactly
		// once, the older PgmExplorer tag is tried, and if that also fails the method returns null
		// rather than an empty map, so callers must check for null.
		NodeList nl = doc.getElementsByTagName(appTag);
		if (nl.getLength() != 1) {
			nl = doc.getElementsByTagName("PgmExplorer"); // In case old top programs file we check here...
			if (nl.getLength() != 1) {
				return null;
			}
		}
		// Only direct children are visited. getTextContent returns all text under a child, so
		// nested markup inside a filter element is flattened into one string.
		NodeList children = nl.item(0).getChildNodes();
		List<String> gcpTime = new ArrayList<String>(1);
		List<String> excpCount = new ArrayList<String>(1);
		List<String> pgmIncludeList = new ArrayList<String>();
		List<String> pgmExcludeList = new ArrayList<String>();
		List<String> servClasses = new ArrayList<String>();
		List<String> keyPGM = new ArrayList<String>();
		List<String> keyOnly = new ArrayList<String>(1);
		// Repeated tags append to the same list. Two CPUTime elements therefore give a two-item
		// GCP list, which validateFilterValues later trims to the first item.
		for (int i = 0; i<children.getLength();i++) {
			if (children.item(i).getNodeType() == Element.ELEMENT_NODE) {
				if (children.item(i).getNodeName().equals(TopProgramFilterType.GCP_TIME.getTag())) {
					gcpTime.add(children.item(i).getTextContent()); 
				} else if (children.item(i).getNodeName().equals(TopProgramFilterType.EXCP_COUNT.getTag())) {
					excpCount.add(children.item(i).getTextContent());
				} else if (children.item(i).getNodeName().equals(TopProgramFilterType.PGM_INC.getTag())) {
					pgmIncludeList.add(children.item(i).getTextContent());
				} else if (children.item(i).getNodeName().equals(TopProgramFilterType.PGM_EXC.getTag())) {
					pgmExcludeList.add(children.item(i).getTextContent());
				} else if (children.item(i).getNodeName().equals(TopProgramFilterType.SERVICE_CLASS.getTag())) {
					servClasses.add(children.item(i).getTextContent());
				} else if (children.item(i).getNodeName().equals(TopProgramFilterType.KEY.getTag())) {
					keyPGM.add(children.item(i).getTextContent());
				} else if (children.item(i).getNodeName().equals(TopProgramFilterType.KEY_ONLY.getTag())) {
					keyOnly.add(children.item(i).getTextContent());
				} else {
					System.err.println("Unknown Top Programs Child tag: " + children.item(i).getNodeName() + ": " + children.item(i).getTextContent());
				}
			} else {
				// Any non-element child, including whitespace text between tags in indented XML,
				// reaches this branch and is only logged; it adds nothing to the map.
				System.err.println("Invalid zBNA Filter file: " + appTag + " " + children.getLength());
			}
		}
		
		// Only non-empty lists are added, so a filter with no element in the file has no key at
		// all. The TreeMap orders keys by display name, so the later loops meet EXCP Count before
		// GCP Time (secs), and Show Key Only last.
		Map<String, List<String>> filterMap = new TreeMap<String,List<String>>();
		if (!gcpTime.isEmpty()) {
			filterMap.put(TopProgramFilterType.GCP_TIME.toString(), gcpTime);
		}
		if (!excpCount.isEmpty()) {
			filterMap.put(TopProgramFilterType.EXCP_COUNT.toString(), excpCount);
		}
		if (!pgmIncludeList.isEmpty()) {
			filterMap.put(TopProgramFilterType.PGM_INC.toString(), pgmIncludeList);
		}
		if (!pgmExcludeList.isEmpty()) {
			filterMap.put(TopProgramFilterType.PGM_EXC.toString(), pgmExcludeList);
		}
		if (!servClasses.isEmpty()) {
			filterMap.put(TopProgramFilterType.SERVICE_CLASS.toString(), servClasses);
		}
		if (!keyPGM.isEmpty()) {
			filterMap.put(TopProgramFilterType.KEY.toString(), keyPGM);
		}
		if (!keyOnly.isEmpty()) {
			filterMap.put(TopProgramFilterType.KEY_ONLY.toString(), keyOnly);
		}
		return filterMap;
	}
	
	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc) {
		// Thresholds are written only when positive. A zero threshold produces no element, so on
		// re-import there is no key and applyAppFilters leaves the model's threshold as it was.
		if (((TopProgramModel)model).getGCPTimeThresh() > 0d) {
			Element gcpTime = doc.createElement(TopProgramFilterType.GCP_TIME.getTag());
			gcpTime.appendChild(doc.createTextNode(CDouble.toString(((TopProgramModel)model).getGCPTimeThresh(), 0)));
			applicationTag.appendChild(gcpTime);
		}
		
		if (((TopProgramModel)model).getEXCPCountThresh() > 0) {
			Element excpCount = doc.createElement(TopProgramFilterType.EXCP_COUNT.getTag());
			excpCount.appendChild(doc.createTextNode(Long.toString(((TopProgramModel)model).getEXCPCountThresh())));
			applicationTag.appendChild(excpCount);
		}
		
		FilterUtils.writeAFilter(((TopProgramModel)model).getPgmInc(), TopProgramFilterType.PGM_INC.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(((TopProgramModel)model).getPgmExc(), TopProgramFilterType.PGM_EXC.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(((TopProgramModel)model).getSelectedServClasses(), TopProgramFilterType.SERVICE_CLASS.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(model.getKeyItems(), TopProgramFilterType.KEY.getTag(), applicationTag, doc);
		
		// The key-only state is always written, whatever its value. Its toString text is what
		// KeyOnly.State.fromString receives when the filter is applied again.
		Element keyOnly = doc.createElement(TopProgramFilterType.KEY_ONLY.getTag());
		keyOnly.appendChild(doc.createTextNode(((TopProgramModel)model).getKeyOnly().toString()));
		applicationTag.appendChild(keyOnly);
	}
	
	@Override
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap) {
		// Validation is expected to run first. Here a list with more than one value is skipped
		// entirely instead of trimmed, so without validateFilterValues a duplicated threshold
		// would not be applied at all.
		for (Map.Entry<String, List<String>> entry : filterMap.entrySet()) {
			if (entry.getKey().equals(TopProgramFilterType.GCP_TIME.toString())) {
				if (entry.getValue().isEmpty()) { //worth keeping this in but slightly better to remove this from the Map and k-i-s.
					System.out.println("GCP Time List is empty. How did it get in the Map??");
					continue;
				} else if (entry.getValue().size() > 1) {
					System.out.println("GCP Time has multiple entries in the list. How did that happen??"); // should never happen. See validate routine.
					continue;
				}
				// A parse failure leaves the model's current GCP threshold unchanged; for example
				// "30.5" sets 30.5.
				try {
					((TopProgramModel)model).setGCPTimeThresh(nf.parse(entry.getValue().get(0)).doubleValue());
				} catch (Exception e) {
					System.err.println("Could not parse double value for GCP Time. Not applying to TopProgramModel...");
				}
			} else if (entry.getKey().equals(TopProgramFilterType.EXCP_COUNT.toString())) {
				if (entry.getValue().isEmpty()) { //worth keeping this in but slightly better to remove this from the Map and k-i-s.
					System.out.println("EXCP Count List is empty. How did it get in the Map??");
					continue;
				} else if (entry.getValue().size() > 1) {
					System.out.println("EXCP Count has multiple entries in the list. How did that happen??"); // should never happen. See validate routine.
					continue;
				}
				// longValue truncates any fraction, so "2.9" sets an EXCP threshold of 2.
				// Unparseable text leaves the current threshold in place.
				try {
					((TopProgramModel)model).setEXCPCountThresh(nf.parse(entry.getValue().get(0)).longValue());
				} catch (Exception e) {
					System.err.println("Could not parse long value for EXCP Count. Not applying to TopProgramModel...");
				}
			} else if (entry.getKey().equals(TopProgramFilterType.PGM_INC.toString())) {
				List<String> dsnIncludeList = entry.getValue();
				if (dsnIncludeList.isEmpty()) { //worth keeping this in but slightly better to remove this from the Map and k-i-s.
					System.out.println("Program Name Include List is Empty. How did it get in the Map??");
					continue;
				}
				((TopProgramModel)model).setPgmInc(dsnIncludeList);
			} else if (entry.getKey().equals(TopProgramFilterType.PGM_EXC.toString())) {
				List<String> pgmExcludeList = entry.getValue();
				if (pgmExcludeList.isEmpty()) { //worth keeping this in but slightly better to remove this from the Map and k-i-s.
					System.out.println("Program Name Exclude List is Empty. How did it get in the Map??");
					continue;
				}
				((TopProgramModel)model).setPgmExc(pgmExcludeList);
			} else if (entry.getKey().equals(TopProgramFilterType.SERVICE_CLASS.toString())) {
				List<String> servClasses = entry.getValue();
				if (servClasses.isEmpty()) { //worth keeping this in but slightly better to remove this from the Map and k-i-s.
					System.out.println("Service Class List is Empty. How did it get in the Map??");
					continue;
				}
				((TopProgramModel)model).setSelectedServClasses(servClasses);
			} else if (entry.getKey().equals(TopProgramFilterType.KEY.toString())) {
				List<String> keyPgm = entry.getValue();
				if (keyPgm.isEmpty()) { //worth keeping this in but slightly better to remove this from the Map and k-i-s.
					System.out.println("Key Program List is empty. How did it get in the Map??");
					continue;
				}
				// Each key program is passed to addRemoveKeyItem with true. This method does not
				// clear the model's existing key items first.
				for (String s : keyPgm) {
					((TopProgramModel)model).addRemoveKeyItem(s, true);
				}
			} else if (entry.getKey().equals(TopProgramFilterType.KEY_ONLY.toString())) {
				List<String> keyOnly = entry.getValue();
				if (keyOnly.isEmpty()) { //worth keeping this in but slightly better to remove this from the Map and k-i-s.
					System.out.println("Key Only is empty. How did it get in the Map??");
					continue;
				}
				((TopProgramModel)model).setKeyOnly(KeyOnly.State.fromString(entry.getValue().get(0)));
			} else {
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
			}
		}
		
		// Diagnostic dump of the model after all map entries have been applied, printed only when
		// debug is set.
		if (debug) {
			if (((TopProgramModel)model).getGCPTimeThresh() == 0d) {
				System.out.println("No GCP Time Set In the Model");
			} else {
				System.out.println("GCP Time: " + ((TopProgramModel)model).getGCPTimeThresh());
			}
			
			if (((TopProgramModel)model).getEXCPCountThresh() == 0) {
				System.out.println("No EXCP Count Set In the Model");
			} else {
				System.out.println("EXCP Count: " + ((TopProgramModel)model).getEXCPCountThresh());
			}
			
			if (((TopProgramModel)model).getPgmInc() == null) {
				System.out.println("No DSN Include Mask Selected In Model");
			} else {
				System.out.println("Model DSN Include Masks: " + ((TopProgramModel)model).getPgmInc().toString());
			}
			
			if (((TopProgramModel)model).getPgmExc() == null) {
				System.out.println("No DSN Exclude Mask Selected In Model");
			} else {
				System.out.println("Model DSN Exclude Masks: " + ((TopProgramModel)model).getPgmExc().toString());
			}
			
			if (((TopProgramModel)model).getSelectedServClasses() == null) {
				System.out.println("No Service Classes Selected In Model");
			} else {
				System.out.println("Model Selected Service Classes: " + ((TopProgramModel) model).getSelectedServClasses().toString());
			}
			
			System.out.println("Model Key Programs: " + model.getKeyItems().toString());
		}
		
		//Update the model.
		if (model.isDataLoad()) {
			((TopProgramModel)model).updateModel();
		}
	}

	/**
	 * Mutates filterMap and its lists in place, so the caller's map holds only the surviving
	 * values afterwards. It returns VALID_FILTERS when at least one entry remains.
	 */
	@Override
	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap) {
		/*
		 * 1. Check for proper double and long values
		 * 2. Check Masks for valid format
		 */
		
		if (filterMap.isEmpty()) {
			System.err.println("Filter List is empty before validation. How did this occur??");
			return FilterUtils.FilterMsg.NO_APP_FILTERS;
		}
		
		// An explicit iterator is used so entries can be dropped with mapItr.remove() during the
		// walk. Calling filterMap.remove here would make the TreeMap iterator throw
		// ConcurrentModificationException.
		Iterator<Map.Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator();
		while (mapItr.hasNext()) {
			Map.Entry<String, List<String>> entry = mapItr.next();
			if (entry.getKey().equals(TopProgramFilterType.GCP_TIME.toString())) {
				if (entry.getValue().isEmpty()) {
					System.out.println("GCP Time List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				} else if (entry.getValue().size() > 1) {
					System.err.println("GCP Time has multiple entries in the file. Will attempt to import only the first entry found...");
					// keep only the first entry
					entry.getValue().subList(1, entry.getValue().size()).clear();
				}
				// Zero passes and is kept, a negative value such as "-5" drops the whole entry,
				// and text that cannot be parsed from its start drops it too.
				try {
					double gcpTime = nf.parse(entry.getValue().get(0)).doubleValue();
					if (gcpTime < 0) {
						System.err.println("GCP Time is a negative number. Removing...");
						mapItr.remove();
					}
				} catch (Exception e) {
					System.err.println("Tried to parse invalid double value of \"" + entry.getValue().get(0) + "\" for GCP Time! Removing bad entry from filterMap...");
					mapItr.remove();
				}
			} else if (entry.getKey().equals(TopProgramFilterType.EXCP_COUNT.toString())) {
				if (entry.getValue().isEmpty()) {
					System.out.println("EXCP Count List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				} else if (entry.getValue().size() > 1) {
					System.err.println("EXCP Count has multiple entries in the file. Will attempt to import only the first entry found...");
					// keep only the first entry
					entry.getValue().subList(1, entry.getValue().size()).clear();
				}
				// Same rule as GCP Time, but parsed to a long: "-3" is removed, while "0" and
				// "2.9" (read as 2) are kept.
				try {
					long ioCount = nf.parse(entry.getValue().get(0)).longValue();
					if (ioCount < 0) {
						System.err.println("EXCP Count is a negative number. Removing...");
						mapItr.remove();
					}
				} catch (Exception e) {
					System.err.println("Tried to parse invalid long value of \"" + entry.getValue().get(0) + "\" for EXCP Count! Removing bad entry from filterMap...");
					mapItr.remove();
				}
			} else if (entry.getKey().equals(TopProgramFilterType.PGM_INC.toString())) {
				List<String> pgmIncludeList = entry.getValue();
				if (pgmIncludeList.isEmpty()) {
					System.out.println("Program Name Include List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}
				// Invalid masks are removed one by one through the list iterator, so valid masks
				// in the same list survive.
				Iterator<String> itr = pgmIncludeList.iterator();
				while (itr.hasNext()) {
					String mask = itr.next();
					boolean isValid = FilterUtils.isMaskValid(mask,true);
					if (!isValid) {
						System.out.println("Imported Program Name Include String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
						itr.remove();
					}
				}
				// If pruning emptied the list, the whole key is removed, so applyAppFilters never
				// sees an empty mask list.
				if (pgmIncludeList.isEmpty()) {
					System.out.println("Program Name Include Mask key has no valid values. Removing entry from filterMap");
					mapItr.remove();
				}
			} else if (entry.getKey().equals(TopProgramFilterType.PGM_EXC.toString())) {
				List<String> pgmExcludeList = entry.getValue();
				if (pgmExcludeList.isEmpty()) {
					System.out.println("Program Name Exclude List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}
				Iterator<String> itr = pgmExcludeList.iterator();
				while (itr.hasNext()) {
					String mask = itr.next();
					boolean isValid = FilterUtils.isMaskValid(mask,true);
					if (!isValid) {
						System.out.println("Imported Program Name Exclude String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
						itr.remove();
					}
				}
				if (pgmExcludeList.isEmpty()) {
					System.out.println("Program Name Exclude Mask key has no valid values. Removing entry from filterMap");
					mapItr.remove();
				}
			} else if (entry.getKey().equals(TopProgramFilterType.SERVICE_CLASS.toString())) {
				// Service classes, key programs and key-only text are checked only for emptiness;
				// their values pass through unchecked, and the key-only text goes straight to
				// KeyOnly.State.fromString when applied.
				List<String> servClasses = entry.getValue();
				if (servClasses.isEmpty()) {
					System.out.println("Service Class List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
			} else if (entry.getKey().equals(TopProgramFilterType.KEY.toString())) {
				List<String> keyDSN = entry.getValue();
				if (keyDSN.isEmpty()) {
					System.out.println("Key Program List is empty. How did it get in the Map??");
					mapItr.remove();
				}
			} else if (entry.getKey().equals(TopProgramFilterType.KEY_ONLY.toString())) {
				List<String> keyOnly = entry.getValue();
				if (keyOnly.isEmpty()) {
					System.out.println("Key Only is empty. How did it get in the Map??");
					mapItr.remove();
				}
			} else {
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
				// An unknown key ends validation at once. Entries earlier in key order have
				// already been pruned, and later ones are left unchecked.
				return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
			}
		}
		
		// Reached when every entry was removed, for example when the only entry was a negative GCP
		// Time.
		if (filterMap.isEmpty()) {
			System.err.println("No valid filter entries left after validation routine.");
			return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
		}
		
		return FilterUtils.FilterMsg.VALID_FILTERS;
	}

	/**
	 * The root element name, "TopPrograms", that importFilters looks up first.
	 */
	@Override
	public String getAppTag() {
		return appTag;
	}

	/**
	 * Reports the application name from the shared Application enum rather than from the tag.
	 */
	@Override
	public String getAppName() {
		return FilterUtils.Application.TOPPROGRAM.toString();
	}
}
