/*
 * Reads, checks, applies and writes the top-data-set filter settings that a zBNA filter file
 * stores as XML. importFilters turns the child elements of one application element into a TreeMap
 * keyed by each filter type's display name. validateFilterValues then prunes bad entries from that
 * map in place, and applyAppFilters pushes what remains into a TopDataSetModel. exportFilters goes
 * the other way, writing model state back as child elements. XML element names come from each enum
 * constant's tag while map keys come from its display name, so both sets must stay distinct across
 * constants. One shared instance holds the application tag and the number format used by both IO
 * Time parse steps.
 */
package com.ibm.cpstools.zBNA.model.topdataset;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Class that implements the FilterReadWrite interface for use within BNA
 */
public class TopDataSetFilterReadWrite implements FilterReadWrite {
	/**
	 * Element name that importFilters looks for first and that appears in log messages; only the
	 * private constructor assigns it.
	 */
	private String appTag;
	/**
	 * Each constant carries three strings: the XML element name used on import and export, the
	 * display name returned by toString that keys the filter map, and the default text reported
	 * through getDefaultAsString.
	 */
	public enum TopDataSetFilterType implements DefaultFilters {
		IO_TIME ("IOTime", "IO Time", "0"),
		IO_COUNT ("IOCount", "IO Count", "0"),
		DS_TYPE ("DSType", "DS Type", "All Dataset Types"),
		DSN_INC ("DSNInclude", "DSN Include Mask", "No DSN Include Masks"),
		DSN_EXC ("DSNExclude", "DSN Exclude Mask", "No DSN Exclude Masks"),
		SERVICE_CLASS ("ServiceClass", "Service Class", "All Service Classes"),
		JOB_INC ("JobInclude", "Job Name Include Mask", "No Job Name Include Masks"),
		KEY ("Key", "Key Data Sets", "No Key Data Sets"),
		KEY_ONLY ("KeyOnly", "Show Key Only", "All"),
		AGG_MASK ("AggMask", "Aggregate Mask", "False");
		
		private final String tag;
		private final String filterName;
		private final String defaultVal;
		
		private TopDataSetFilterType(String tag, String filterName, String defaultValue) {
			this.tag = tag;
			this.filterName = filterName;
			this.defaultVal = defaultValue;
		}
		
		public String getTag() {
			return this.tag;
		}
		
		@Override
		public String toString() {
			return this.filterName;
		}
		
		@Override
		public String getDefaultAsString() {
			return this.defaultVal;
		}
	}

	/**
	 * Parses IO Time values in both validateFilterValues and applyAppFilters using the default
	 * locale's rules, so grouping separators valid in that locale are accepted; IO Count goes
	 * through Long.parseLong instead and accepts none.
	 */
	private NumberFormat nf = NumberFormat.getNumberInstance();
	/**
	 * Built eagerly when the class initialises; with the private constructor this is the one
	 * instance handed out by getSingleton.
	 */
	private static final TopDataSetFilterReadWrite singleton = new TopDataSetFilterReadWrite();
	
	private TopDataSetFilterReadWrite() {
		this.appTag = "TopDataSets";
	}
	
	public static TopDataSetFilterReadWrite getSingleton() {
		return singleton;
	}
	
	/**
	 * Import filters specific to the TopDataSet application type
	 * from a field in a zBNA file
	 */
	@Override
	public Map<String, List<String>> importFilters(Document doc) {
		// getElementsByTagName searches the whole document, not just the top level, so exactly one
		// element with this name must exist anywhere in it.
		NodeList nl = doc.getElementsByTagName(this.appTag);
		// Also check for "DSExplorer" type if "TopDataSets" is not found
		if(nl.getLength() != 1) {
			nl = doc.getElementsByTagName("DSExplorer");
			if(nl.getLength() != 1) {
				return null;
			}
		}
		// Only direct children of the matched element are read; nested elements below them are
		// reached only through getTextContent.
		NodeList children = nl.item(0).getChildNodes();

		// One list per filter type; the single-valued filters get capacity 1, but a repeated
		// element still appends, so later steps can see several values for IO Time or IO Count.
		List<String> ioTime = new ArrayList<String>(1);
		List<String> ioCount = new ArrayList<String>(1);
		List<String> dsTypeList = new ArrayList<String>();
		List<String> dsnIncludeList = new ArrayList<String>();
		List<String> dsnExcludeList = new ArrayList<String>();
		List<String> servClasses = new ArrayList<String>();
		List<String> jobIncludeList = new ArrayList<String>();
		List<String> keyDSN = new ArrayList<String>();
		List<String> keyOnly = new ArrayList<String>(1);
		List<String> aggMaskL = new ArrayList<String>(1);
		for(int i = 0; i < children.getLength(); i++) {
			// Any non-element child, including whitespace text between elements, takes the else
			// branch and is logged; it is otherwise ignored.
			if(children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				// Names are matched against the XML tags, and text content is stored as-is with no
				// trimming, so surrounding whitespace reaches validation.
				if(children.item(i).getNodeName().equals(TopDataSetFilterType.IO_TIME.getTag())) {
					ioTime.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.IO_COUNT.getTag())) {
					ioCount.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.DS_TYPE.getTag())) {
					dsTypeList.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.DSN_INC.getTag())) {
					dsnIncludeList.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.DSN_EXC.getTag())) {
					dsnExcludeList.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.SERVICE_CLASS.getTag())) {
					servClasses.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.JOB_INC.getTag())) {
					jobIncludeList.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.KEY.getTag())) {
					keyDSN.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.KEY_ONLY.getTag())) {
					keyOnly.add(children.item(i).getTextContent());
				} else if(children.item(i).getNodeName().equals(TopDataSetFilterType.AGG_MASK.getTag())) {
					aggMaskL.add(children.item(i).getTextContent());
				} else {
					// An unrecognised element is logged and dropped; it does not stop the import.
					System.err.println("Unknown Top Data Sets Child tag: " + children.item(i).getNodeName() + ": " + children.item(i).getTextContent());
				}
			} else {
				System.err.println("Invalid zBNA Filter file: " + this.appTag + " " + children.getLength());
			}
		}
		
		// A TreeMap sorts keys by display name, so validate and apply visit filters
		// alphabetically, for example Aggregate Mask, DS Type, DSN Exclude Mask, IO Count.
		// Skipping empty lists means every key put here has at least one value, which the later
		// empty-list messages treat as the norm.
		Map<String, List<String>> filterMap = new TreeMap<String, List<String>>();
		if(!ioTime.isEmpty()) {
			filterMap.put(TopDataSetFilterType.IO_TIME.toString(), ioTime);
		}
		if(!ioCount.isEmpty()) {
			filterMap.put(TopDataSetFilterType.IO_COUNT.toString(), ioCount);
		}
		if(!dsTypeList.isEmpty()) {
			filterMap.put(TopDataSetFilterType.DS_TYPE.toString(), dsTypeList);
		}
		if(!dsnIncludeList.isEmpty()) {
			filterMap.put(TopDataSetFilterType.DSN_INC.toString(), dsnIncludeList);
		}
		if(!dsnExcludeList.isEmpty()) {
			filterMap.put(TopDataSetFilterType.DSN_EXC.toString(), dsnExcludeList);
		}
		if(!servClasses.isEmpty()) {
			filterMap.put(TopDataSetFilterType.SERVICE_CLASS.toString(), servClasses);
		}
		if(!jobIncludeList.isEmpty()) {
			filterMap.put(TopDataSetFilterType.JOB_INC.toString(), jobIncludeList);
		}
		if(!keyDSN.isEmpty()) {
			filterMap.put(TopDataSetFilterType.KEY.toString(), keyDSN);
		}
		if(!keyOnly.isEmpty()) {
			filterMap.put(TopDataSetFilterType.KEY_ONLY.toString(), keyOnly);
		}
		if(!aggMaskL.isEmpty()) {
			filterMap.put(TopDataSetFilterType.AGG_MASK.toString(), aggMaskL);
		}
		
		return filterMap;
	}

	/** 
	 * Export filters specific to each Application type
	 * present in the BNAModel object to a field within the zBNA file
	 */
	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc) {
		// The cast requires a TopDataSetModel and throws ClassCastException for any other
		// BNAModel. A threshold of 0 or less writes no element, so re-importing the file leaves
		// the model's IO Time threshold untouched.
		if(((TopDataSetModel)model).getIOTimeThresh() > 0) {
			Element ioTime = doc.createElement(TopDataSetFilterType.IO_TIME.getTag());
			ioTime.appendChild(doc.createTextNode(CDouble.toString(((TopDataSetModel)model).getIOTimeThresh(),0)));
			applicationTag.appendChild(ioTime);
		}
		
		// Same rule as IO Time: only a positive count is written, as a plain decimal long that
		// Long.parseLong reads back.
		if(((TopDataSetModel)model).getIOCountThresh() > 0) {
			Element ioCount = doc.createElement(TopDataSetFilterType.IO_COUNT.getTag());
			ioCount.appendChild(doc.createTextNode(Long.toString(((TopDataSetModel)model).getIOCountThresh())));
			applicationTag.appendChild(ioCount);
		}
		
		// Write the DS Types only if the types that will be processed do not contain
		// all of the dataset types present in the data
		if(!((TopDataSetModel)model).getProcessThisType().containsAll(((TopDataSetModel)model).getDataPresent())) {
			FilterUtils.writeAFilter(((TopDataSetModel)model).getProcessThisType().stream().map(Raw426Rec.DSType::toString).collect(Collectors.toList()), TopDataSetFilterType.DS_TYPE.getTag(), applicationTag, doc);
		}
		
		FilterUtils.writeAFilter(((TopDataSetModel)model).getDsnInc(), TopDataSetFilterType.DSN_INC.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(((TopDataSetModel)model).getDsnExc(), TopDataSetFilterType.DSN_EXC.getTag(), applicationTag, doc);
		
		FilterUtils.writeAFilter(((TopDataSetModel)model).getSelectedServClasses(), TopDataSetFilterType.SERVICE_CLASS.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(((TopDataSetModel)model).getJobs(), TopDataSetFilterType.JOB_INC.getTag(), applicationTag, doc);
		
		// Key items are read through the base BNAModel getter rather than through the cast.
		FilterUtils.writeAFilter(model.getKeyItems(), TopDataSetFilterType.KEY.getTag(), applicationTag, doc);
	    
		// Key Only and Aggregate Mask are always written, even at their defaults, unlike the two
		// thresholds above.
		Element keyOnly = doc.createElement(TopDataSetFilterType.KEY_ONLY.getTag());
		keyOnly.appendChild(doc.createTextNode(((TopDataSetModel)model).getKeyOnly().toString()));
		applicationTag.appendChild(keyOnly);

		Element isAgg = doc.createElement(TopDataSetFilterType.AGG_MASK.getTag());
		isAgg.appendChild(doc.createTextNode(Boolean.toString(((TopDataSetModel)model).isAggMask())));
		applicationTag.appendChild(isAgg);
	}
	
	/** 
	 * Method that will apply the Application object specific filters
	 * from the parameter filterMap to the TopDataSetModel object
	 */
	@Override
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap) {
		// Expects a map that validateFilterValues has already pruned; each entry is matched by
		// display name and applied independently, so one bad value does not block the others.
		for(Map.Entry<String, List<String>> entry : filterMap.entrySet()) {
			if(entry.getKey().equals(TopDataSetFilterType.IO_TIME.toString())) {
				if(entry.getValue().isEmpty()) {
					System.out.println("IO Time List is empty. How did it get in the Map??");
				} else {
					// With more than one value nothing is applied, and the model keeps its
					// previous threshold.
					if(entry.getValue().size() > 1) {
						System.out.println("IO Time has multiple entries in the list. How did that happen??");
					} else {
						// A parse failure is logged and leaves the threshold unchanged; no
						// exception reaches the caller.
						try {
							((TopDataSetModel)model).setIOTimeThresh(nf.parse(entry.getValue().get(0)).doubleValue());
						} catch (Exception e) {
							System.err.println("Could not parse double value for IO Time. Not applying to TopDataSetModel...");
						}
					}
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.IO_COUNT.toString())) {
				if(entry.getValue().isEmpty()) {
					System.out.println("IO Count List is empty. How did it get in the Map??");
				} else {
					if(entry.getValue().size() > 1) {
						System.out.println("IO Count has multiple entries in the list. How did that happen??");
					} else {
						// Long.parseLong accepts only a plain signed integer, so text such as
						// "1,000" or "12.0" fails here and is not applied.
						try {
							((TopDataSetModel)model).setIOCountThresh(Long.parseLong(entry.getValue().get(0)));
						} catch (Exception e) {
							System.err.println("Could not parse long value for IO Count. Not applying to TopDataSetModel...");
						}
					}
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.DS_TYPE.toString())) {
				List<String> dsTypeList = entry.getValue();
				if(dsTypeList.isEmpty()) {
					System.out.println("DS Type List is Empty. How did it get in the Map??");
				} else {
					// Process only the DS types listed in the filter
					for (Raw426Rec.DSType type : EnumSet.allOf(Raw426Rec.DSType.class)) {
						if(dsTypeList.contains(type.toString())) {
							((TopDataSetModel)model).setProcessThisType(type, true);
						} else {
							((TopDataSetModel)model).setProcessThisType(type, false);
						}
					}
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.DSN_INC.toString())) {
				List<String> dsnIncludeList = entry.getValue();
				if(dsnIncludeList.isEmpty()) {
					System.out.println("DSN Include List is Empty. How did it get in the Map??");
				} else {
					((TopDataSetModel)model).setDsnInc(dsnIncludeList);
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.DSN_EXC.toString())) {
				List<String> dsnExcludeList = entry.getValue();
				if(dsnExcludeList.isEmpty()) {
					System.out.println("DSN Exclude List is Empty. How did it get in the Map??");
				} else {
					((TopDataSetModel)model).setDsnExc(dsnExcludeList);
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.SERVICE_CLASS.toString())) {
				List<String> servClasses = entry.getValue();
				if(servClasses.isEmpty()) {
					System.out.println("Service Class List is Empty. How did it get in the Map??");
				} else {
					((TopDataSetModel)model).setSelectedServClasses(servClasses);
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.JOB_INC.toString())) {
				List<String> jobIncludeList = entry.getValue();
				if(jobIncludeList.isEmpty()) {
					System.out.println("Job Name Mask Include List is Empty. How did it get in the Map??");
				} else {
					((TopDataSetModel)model).setJobs(jobIncludeList);
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.KEY.toString())) {
				List<String> keyDSN = entry.getValue();
				if(keyDSN.isEmpty()) {
					System.out.println("Key DSN List is empty. How did it get in the Map??");
				} else {
					// Each key data set is added with the flag true; keys already in the model are
					// not cleared first, so imported keys merge with existing ones.
					for(String s : keyDSN) {
						((TopDataSetModel)model).addRemoveKeyItem(s, true);
					}
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.KEY_ONLY.toString())) {
				// Only the first value is used and handed to KeyOnly.State.fromString.
				List<String> keyOnly = entry.getValue();
				if(keyOnly.isEmpty()) {
					System.out.println("Key Only is empty. How did it get in the Map??");
				} else {
					((TopDataSetModel)model).setKeyOnly(KeyOnly.State.fromString(entry.getValue().get(0)));
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.AGG_MASK.toString())) {
				// Only the first value is used; Boolean.parseBoolean yields true only for "true"
				// in any letter case, so "False", "yes" or empty text all set the mask off.
				List<String> aggL = entry.getValue();
				if(aggL.isEmpty()) {
					System.out.println("Agg Mask is empty. How did it get in the Map??");
				} else {
					((TopDataSetModel)model).setAggMask(Boolean.parseBoolean(aggL.get(0)));
				}
			} else {
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
			}
		}
		
		// If data is being loaded together with the filters, update the model right away
		if(model.isDataLoad()) {
			((TopDataSetModel)model).updateModel();
		}
	}
	
	/** 
	 * Method that will validate the filter values that were
	 * imported from an import file
	 */
	@Override
	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap) {
		// An empty map returns NO_APP_FILTERS before any entry is checked, which differs from the
		// INVALID_FILTER_VALUE result for a map that becomes empty during validation.
		if(filterMap.isEmpty()) {
			System.err.println("Filter List is empty before validation. How did this occur??");
			return FilterUtils.FilterMsg.NO_APP_FILTERS;
		}
		
		// An explicit iterator is used so that bad entries can be dropped with mapItr.remove()
		// during the loop without a ConcurrentModificationException.
		Iterator<Map.Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator();
		
		while(mapItr.hasNext()) {
			Map.Entry<String, List<String>> entry = mapItr.next();
			if(entry.getKey().equals(TopDataSetFilterType.IO_TIME.toString())) {
				if(entry.getValue().isEmpty()) {
					System.out.println("IO Time List is empty. How did it get in the Map??");
				} else {
					// Extra values only trigger a warning; just the first is checked and the list
					// is left as it is.
					if(entry.getValue().size() > 1) {
						System.err.println("IO Time has multiple entries in the file. Will attempt to import only the first entry found...");
					}
					try {
						// NumberFormat.parse reads a leading number and may ignore trailing text,
						// so "12abc" passes as 12, while "abc" throws and the entry is removed. A
						// negative value such as "-5" is removed; zero is kept.
						double ioTime = nf.parse(entry.getValue().get(0)).doubleValue();
						if(ioTime < 0) {
							System.err.println("IO Time is a negative number. Removing...");
							mapItr.remove();
						}
					} catch (Exception e) {
						System.err.println("Tried to parse invalid double value of \"" + entry.getValue().get(0) + "\" for IO Time! Removing bad entry from filterMap...");
						mapItr.remove();
					} 
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.IO_COUNT.toString())) {
				if(entry.getValue().isEmpty()) {
					System.out.println("IO Count List is empty. How did it get in the Map??");
				} else {
					if(entry.getValue().size() > 1) {
						System.err.println("IO Count has multiple entries in the file. Will attempt to import only the first entry found...");
					}
					try {
						// The long is widened to double only for the sign test: "-3" is removed,
						// "3.5" throws NumberFormatException and is removed, and "0" is kept.
						double ioCount = Long.parseLong(entry.getValue().get(0));
						if(ioCount < 0) {
							System.err.println("IO Count is a negative number. Removing...");
							mapItr.remove();
						}
					} catch (Exception e) {
						System.err.println("Tried to parse invalid long value of \"" + entry.getValue().get(0) + "\" for IO Count! Removing bad entry from filterMap...");
						mapItr.remove();
					}
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.DS_TYPE.toString())) {
				List<String> dsTypeList = entry.getValue();
				if(dsTypeList.isEmpty()) {
					System.out.println("DS Type List is Empty. How did it get in the Map??");
					mapItr.remove();
				} else {
					// Remove and log any imported DS types that are not values of the DSType enum
					Set<String> validDSTypes = Arrays.stream(Raw426Rec.DSType.values()).map(Raw426Rec.DSType::toString).collect(Collectors.toSet());
					// Removal goes through the list's own iterator, changing the list stored in
					// the map, so applyAppFilters later sees only the surviving types.
					Iterator<String> itr = dsTypeList.iterator();
					List<String> removed = new ArrayList<String>();
					while(itr.hasNext()) {
						String s = itr.next();
						if(!validDSTypes.contains(s)) {
							System.out.println("Imported DS Type \"" + s + "\" was not found in Top Data Set model. Removing from filterMap...");
							removed.add(s);
							itr.remove();
						}
					}
					
					if(!removed.isEmpty()) {
						// The removed names are logged once per key as the list's toString, for
						// example "[X, Y]".
						FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
					}
					
					// If all values removed from list, then remove the key from the Map
					if(dsTypeList.isEmpty()) {
						System.out.println("DS Type key has no valid values. Removing entry from filterMap...");
						mapItr.remove();
					}

				}
			} else if(entry.getKey().equals(TopDataSetFilterType.DSN_INC.toString())) {
				List<String> dsnIncludeList = entry.getValue();
				if(dsnIncludeList.isEmpty()) {
					System.out.println("DSN Include List is Empty. How did it get in the Map??");
					mapItr.remove();
				} else {
					Iterator<String> itr = dsnIncludeList.iterator();
					while(itr.hasNext()) {
						String mask = itr.next();
						
						// DSN masks are checked with the flag true, whereas job masks below pass
						// false; invalid masks are removed one by one and valid ones stay.
						boolean isValid = FilterUtils.isMaskValid(mask, true);
						if(!isValid) {
							System.out.println("Imported DSN Include String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
							itr.remove();
						}
					}
					// If every DSN mask failed, the whole key goes so the model's include masks
					// are not replaced by an empty list.
					if(dsnIncludeList.isEmpty()) {
						System.out.println("DSN Include Mask key has no valid values. Removing entry from filterMap");
						mapItr.remove();
					}
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.DSN_EXC.toString())) {
				List<String> dsnExcludeList = entry.getValue();
				if(dsnExcludeList.isEmpty()) {
					System.out.println("DSN Exclude List is Empty. How did it get in the Map??");
					mapItr.remove();
				} else {
					Iterator<String> itr = dsnExcludeList.iterator();
					while(itr.hasNext()) {
						String mask = itr.next();
						
						boolean isValid = FilterUtils.isMaskValid(mask, true);
						if(!isValid) {
							System.out.println("Imported DSN Exclude String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
							itr.remove();
						}
					}
					if(dsnExcludeList.isEmpty()) {
						System.out.println("DSN Exclude Mask key has no valid values. Removing entry from filterMap");
						mapItr.remove();
					}
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.JOB_INC.toString())) {
				List<String> jobIncludeList = entry.getValue();
				if(jobIncludeList.isEmpty()) {
					System.out.println("Job Include List is Empty. How did it get in the Map??");
					mapItr.remove();
				} else {
					Iterator<String> itr = jobIncludeList.iterator();
					while(itr.hasNext()) {
						String mask = itr.next();
						// Job name masks go through the same pruning as DSN masks but with the
						// flag false.
						boolean isValid = FilterUtils.isMaskValid(mask, false);
						if(!isValid) {
							System.out.println("Imported Job Include String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
							itr.remove();
						}
					}
					if(jobIncludeList.isEmpty()) {
						System.out.println("Job Include Mask key has no valid values. Removing entry from filterMap");
						mapItr.remove();
					}
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.SERVICE_CLASS.toString())) {
				// Service classes, key data sets, Key Only and Aggregate Mask are only checked for
				// emptiness; their values pass through unchecked.
				List<String> servClasses = entry.getValue();
				if(servClasses.isEmpty()) {
					System.out.println("Service Class List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.KEY.toString())) {
				List<String> keyDSN = entry.getValue();
				if(keyDSN.isEmpty()) {
					System.out.println("Key DSN List is empty. How did it get in the Map??");
					mapItr.remove();
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.KEY_ONLY.toString())) {
				List<String> keyOnly = entry.getValue();
				if(keyOnly.isEmpty()) {
					System.out.println("Key Only is empty. How did it get in the Map??");
					mapItr.remove();
				}
			} else if(entry.getKey().equals(TopDataSetFilterType.AGG_MASK.toString())) {
				List<String> aggL = entry.getValue();
				if(aggL.isEmpty()) {
					System.out.println("Agg Mask is empty. How did it get in the Map??");
					mapItr.remove();
				}
			} else {
				// An unknown key ends validation at once with INVALID_FILTER_VALUE, leaving
				// entries not yet visited unchecked. importFilters never produces such a key, so
				// this is reached only by a map built elsewhere.
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
				return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
			}
		}
		
		// If filters were present but none of them were valid, report bad filters
		if(filterMap.isEmpty()) {
			System.err.println("No valid filter entries left after validation routine.");
			return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
		}
		
		return FilterUtils.FilterMsg.VALID_FILTERS;
	}

	@Override
	public String getAppTag() {
		// Returns the element name set in the constructor; importFilters may have matched the
		// DSExplorer element instead.
		return this.appTag;
	}

	@Override
	public String getAppName() {
		// The display name comes from the shared application enum and is separate from the XML tag
		// returned by getAppTag.
		return FilterUtils.Application.TOPDATASET.toString();
	}

}
