/*
 * Moves the data set encryption filter settings between XML filter files and a DSEncryptionModel.
 * importFilters collects the children of the single DSEncryption element into a map keyed by each
 * filter type's display name (its toString), not its XML tag. validateFilterValues then prunes bad
 * values and empty entries from that same map in place. applyAppFilters pushes what remains into
 * the model. exportFilters goes the other way, writing the model's current settings as child
 * elements of a given element, and one shared instance is reached through getSingleton.
 */
package com.ibm.cpstools.zBNA.model.dsencryption;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;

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
 * Responsible for importing/exporting/validating/applying the
 * DS Encryption Filters to the model
 *
 */

public class DSEncryptionFilterReadWrite implements FilterReadWrite {
	
	/**
	 * enum for the various XML tags associated with the application filters.  The tag values are used as the
	 * tags when the filters are exported to XML files
	 *
	 */
	public enum DSEncryptFilterType implements DefaultFilters {
		/**
		 * Each constant holds three strings: the XML element name (tag), the display name that
		 * also serves as the filter map key (toString), and a default text exposed through
		 * getDefaultAsString.
		 */
		DS_TYPE("DSType", "DS Type", "All Data Set Types"), 
		DSN_INC("DSNInclude", "DSN Include Mask", "No DSN Include Masks"),
		DSN_EXC("DSNExclude", "DSN Exclude Mask", "No DSN Exclude Masks"),
		SERVICE_CLASS("ServiceClass", "Service Class", "All Service Classes"),
		JOB_INC("JobInclude", "Job Name Include Mask", "No Job Name Include Masks"),
		KEY("Key", "Key Data Sets", "No Key Data Sets"),
		KEY_ONLY("KeyOnly", "Show Key Only", "All"),
		AGG_MASK("AggMask", "Aggregate Mask", "False");
		
		private final String tag;
		private final String filterName;
		private final String defaultVal;
		
		DSEncryptFilterType(String tag, String filterName, String defaultVal) {
			this.tag = tag;
			this.filterName = filterName;
			this.defaultVal = defaultVal;
		}
		
		public String getTag() {
			return this.tag;
		}

		/**
		 * All map lookups in import, validate and apply compare against this value, so renaming a
		 * filterName changes the map keys everywhere at once, but an XML file still round-trips
		 * because files use the tag.
		 */
		public String toString() {
			return this.filterName;
		}
		
		public String getDefaultAsString() {
			return defaultVal;
		}
	}
	
	/**
	 * Only gates the model dump at the end of applyAppFilters.
	 */
	private static boolean debug = false;
	
	/**
	 * Element name searched for in importFilters and used as the application name in logged
	 * removal messages.
	 */
	private String appTag = "DSEncryption";
	
	/**
	 * Created eagerly when the class loads; the private constructor below makes this the only
	 * instance.
	 */
	private static final DSEncryptionFilterReadWrite singleton = new DSEncryptionFilterReadWrite();
	
	private DSEncryptionFilterReadWrite() {}
	
	public static DSEncryptionFilterReadWrite getSingleton() {
		return singleton;
	}
	
	public Map<String, List<String>> importFilters(Document doc) {
		// getElementsByTagName searches the whole document at any depth, not just the root's
		// children.
		NodeList nl = doc.getElementsByTagName(appTag);
		
		// Zero or several matching sections both give null, so callers must tell null (nothing to
		// import) from an empty map (section found but no recognised children).
		if (nl.getLength() != 1) {
			/* no single encrypt section in the filter file, so there is nothing to import */
			return null;
		}
		
		// Only direct children are read; any nested elements under a filter element are folded
		// into its text by getTextContent.
		NodeList children = nl.item(0).getChildNodes();
		
		/* each filter type needs it's own list in case there are multiple filter definitions */
		List<String> dsTypeList = new ArrayList<>();
		List<String> dsnIncludeList = new ArrayList<>();
		List<String> dsnExcludeList = new ArrayList<>();
		List<String> servClasses = new ArrayList<>();
		List<String> jobIncludeList = new ArrayList<>();
		List<String> keyDSN = new ArrayList<>();
		// KeyOnly and AggMask expect one value, but repeated elements are all added here;
		// applyAppFilters reads only the first.
		List<String> keyOnly = new ArrayList<>(1);
		List<String> aggMaskL = new ArrayList<>(1);
		
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				
				// Text is stored as-is, untrimmed, so <DSNInclude>ABC</DSNInclude> adds "ABC"
				// while a value wrapped in spaces or newlines keeps them and must then pass
				// validation with them.
				if (children.item(i).getNodeName().equals(DSEncryptFilterType.DS_TYPE.getTag())) {
					dsTypeList.add(children.item(i).getTextContent());
				}
				else if (children.item(i).getNodeName().equals(DSEncryptFilterType.DSN_INC.getTag())) {
					dsnIncludeList.add(children.item(i).getTextContent());
				}
				else if (children.item(i).getNodeName().equals(DSEncryptFilterType.DSN_EXC.getTag())) {
					dsnExcludeList.add(children.item(i).getTextContent());
				}
				else if (children.item(i).getNodeName().equals(DSEncryptFilterType.SERVICE_CLASS.getTag())) {
					servClasses.add(children.item(i).getTextContent());
				}
				else if (children.item(i).getNodeName().equals(DSEncryptFilterType.JOB_INC.getTag())) {
					jobIncludeList.add(children.item(i).getTextContent());
				}
				else if (children.item(i).getNodeName().equals(DSEncryptFilterType.KEY.getTag())) {
					keyDSN.add(children.item(i).getTextContent());
				}
				else if (children.item(i).getNodeName().equals(DSEncryptFilterType.KEY_ONLY.getTag())) {
					keyOnly.add(children.item(i).getTextContent());
				} 
				else if (children.item(i).getNodeName().equals(DSEncryptFilterType.AGG_MASK.getTag())) {
					aggMaskL.add(children.item(i).getTextContent());
				}
				else {
					// Unknown elements are reported and dropped rather than failing the import.
					System.err.println("Unknown DSEncrypt Child tag: " + children.item(i).getNodeName() + ": " + children.item(i).getTextContent());
				}
				
			}
			else {
				// Non-element children, such as whitespace text between elements, land here; they
				// are only reported and skipped.
				System.err.println("Invalid zBNA Filter file: " + this.appTag + " " + children.getLength());
			}
		}
		
		/* fill the filter map that will be returned, adding only non-empty
		 * entries */
		Map<String, List<String>> filterMap = new TreeMap<>();
		
		// A TreeMap orders entries by display name, so later passes visit Aggregate Mask, DS Type,
		// DSN Exclude Mask, DSN Include Mask, Job Name Include Mask, Key Data Sets, Service Class,
		// then Show Key Only.
		if (!dsTypeList.isEmpty()) {
			filterMap.put(DSEncryptFilterType.DS_TYPE.toString(), dsTypeList);
		}
		if (!dsnIncludeList.isEmpty()) {
			filterMap.put(DSEncryptFilterType.DSN_INC.toString(), dsnIncludeList);
		}
		if (!dsnExcludeList.isEmpty()) {
			filterMap.put(DSEncryptFilterType.DSN_EXC.toString(), dsnExcludeList);
		}
		if (!servClasses.isEmpty()) {
			filterMap.put(DSEncryptFilterType.SERVICE_CLASS.toString(), servClasses);
		}
		if (!jobIncludeList.isEmpty()) {
			filterMap.put(DSEncryptFilterType.JOB_INC.toString(), jobIncludeList);
		}
		if (!keyDSN.isEmpty()) {
			filterMap.put(DSEncryptFilterType.KEY.toString(), keyDSN);
		}
		if (!keyOnly.isEmpty()) {
			filterMap.put(DSEncryptFilterType.KEY_ONLY.toString(), keyOnly);
		}
		if (!aggMaskL.isEmpty()) {
			filterMap.put(DSEncryptFilterType.AGG_MASK.toString(), aggMaskL);
		}
		
		// The lists go into the map directly, so validateFilterValues edits these same list
		// objects when it removes values.
		return filterMap;
	}
	
	/**
	 * adds the application's filter info into the doc as children of the app tag.
	 * each master filter type will have it's own tag added for each value.
	 */
	public void exportFilters(BNAModel model, Element applicationTag, Document doc) {
		
		/* only add the DS type filter when it differs from the eligible default */
		Set<Raw426Rec.DSType> eligibleDSSet = ((DSEncryptionModel)model).getDataPresent().stream().filter(t -> !DSEncryptionModel.INELIGIBLE_DS_TYPES.contains(t)).collect(Collectors.toSet());
		
		// DS types are written only when the selection misses some eligible type present in the
		// data: with eligible types {A, B} present, a selection of {A} is written, while {A, B} or
		// {A, B, C} is not. When no DSType element is written, importing that file leaves the
		// model's type selection untouched.
		if (!((DSEncryptionModel)model).getProcessThisType().containsAll(eligibleDSSet)) {
			// Names come from DSType.toString, the same strings validateFilterValues accepts, so
			// an exported list passes validation unchanged.
			FilterUtils.writeAFilter(((DSEncryptionModel)model).getProcessThisType().stream().map(Raw426Rec.DSType::toString).collect(Collectors.toList()), DSEncryptFilterType.DS_TYPE.getTag(), applicationTag, doc);
		}
		
		FilterUtils.writeAFilter(((DSEncryptionModel)model).getDsnInc(), DSEncryptFilterType.DSN_INC.getTag(), applicationTag, doc);
		
		FilterUtils.writeAFilter(((DSEncryptionModel)model).getDsnExc(), DSEncryptFilterType.DSN_EXC.getTag(), applicationTag, doc);
		
		FilterUtils.writeAFilter(((DSEncryptionModel)model).getSelectedServClasses(), DSEncryptFilterType.SERVICE_CLASS.getTag(), applicationTag, doc);
		
		FilterUtils.writeAFilter(((DSEncryptionModel)model).getJobs(), DSEncryptFilterType.JOB_INC.getTag(), applicationTag, doc);
		
		// Key items come from the base BNAModel accessor rather than the encryption model cast
		// used for the other filters.
		FilterUtils.writeAFilter(model.getKeyItems(), DSEncryptFilterType.KEY.getTag(), applicationTag, doc);
		
		// KeyOnly and AggMask are always written, even at their defaults, each as a single
		// element; applyAppFilters reads KeyOnly back with KeyOnly.State.fromString, so the
		// state's toString is what must survive the round trip.
		Element keyOnly = doc.createElement(DSEncryptFilterType.KEY_ONLY.getTag());
		keyOnly.appendChild(doc.createTextNode(((DSEncryptionModel)model).getKeyOnly().toString()));
		applicationTag.appendChild(keyOnly);
		
		Element isAgg = doc.createElement(DSEncryptFilterType.AGG_MASK.getTag());
		// Boolean.toString yields "true" or "false", which Boolean.parseBoolean in applyAppFilters
		// reads back; any other text would be read as false.
		isAgg.appendChild(doc.createTextNode(Boolean.toString(((DSEncryptionModel)model).isAggMask())));
		applicationTag.appendChild(isAgg);
	}
	
	/**
	 * Applies the filters in filterMap to the model.  validateFilterValues should
	 * be run first to ensure the values are valid.
	 */
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap) {
		
		// Keys are matched by display name; for a map from importFilters the visit order is the
		// TreeMap order.
		for (Map.Entry<String, List<String>> entry : filterMap.entrySet()) {
			
			if(entry.getKey().equals(DSEncryptFilterType.DS_TYPE.toString())) {
				List<String> dsTypeList = entry.getValue();
				
				// Empty lists are skipped here too, so an unvalidated map with an empty entry
				// leaves that setting unchanged instead of clearing it.
				if(dsTypeList.isEmpty()) {
					System.out.println("DS Type List is Empty. How did it get in the Map??");
					continue;
				}
				
				// Every DSType is set explicitly, so types missing from the list are switched off
				// even if they were on before: a list of ["A"] leaves only A selected.
				for(Raw426Rec.DSType type: EnumSet.allOf(Raw426Rec.DSType.class)) {
					if(dsTypeList.contains(type.toString())) {
						((DSEncryptionModel)model).setProcessThisType(type, true);
					}
					else {
						((DSEncryptionModel)model).setProcessThisType(type, false);
					}
				}
			}
			else if(entry.getKey().equals(DSEncryptFilterType.DSN_INC.toString())) {
				// The model receives the map's list object itself rather than a copy made here.
				List<String> dsnIncludeList = entry.getValue();
				
				if(dsnIncludeList.isEmpty()) {
					System.out.println("DSN Include List is Empty. How did it get in the Map??");
					continue;
				}
				
				((DSEncryptionModel)model).setDsnInc(dsnIncludeList);
			}
			else if(entry.getKey().equals(DSEncryptFilterType.DSN_EXC.toString())) {
				List<String> dsnExcludeList = entry.getValue();
				
				if(dsnExcludeList.isEmpty()) {
					System.out.println("DSN Exclude List is Empty. How did it get in the Map??");
					continue;
				}
				
				((DSEncryptionModel)model).setDsnExc(dsnExcludeList);
			}
			else if(entry.getKey().equals(DSEncryptFilterType.SERVICE_CLASS.toString())) {
				List<String> servClasses = entry.getValue();
				
				if (servClasses.isEmpty()) {
					System.out.println("Service Class List is Empty. How did it get in the Map??");
					continue;
				}
				
				((DSEncryptionModel)model).setSelectedServClasses(servClasses);
			}
			else if(entry.getKey().equals(DSEncryptFilterType.JOB_INC.toString())) {
				List<String> jobIncludeList = entry.getValue();
				
				if(jobIncludeList.isEmpty()) {
					System.out.println("Job Name Mask Include List is Empty. How did it get in the Map??");
					continue;
				}
				
				((DSEncryptionModel)model).setJobs(jobIncludeList);
			}
			else if(entry.getKey().equals(DSEncryptFilterType.KEY.toString())) {
				List<String> keyDSN = entry.getValue();

				if(keyDSN.isEmpty()) {
					System.out.println("Key DSN List is empty. How did it get in the Map??");
					continue;
				}
				
				// Key items are only added, never removed, so key data sets already in the model
				// stay selected alongside the imported ones.
				for(String s: keyDSN) {
					((DSEncryptionModel)model).addRemoveKeyItem(s, true);
				}

			}
			else if(entry.getKey().equals(DSEncryptFilterType.KEY_ONLY.toString())) {
				List<String> keyOnly = entry.getValue();
				
				// Only the first value is used; any extra KeyOnly values from repeated elements
				// are ignored.
				if (keyOnly.isEmpty()) {
					System.out.println("Key Only is empty. How did it get in the Map??");
					continue;
				}
				
				((DSEncryptionModel)model).setKeyOnly(KeyOnly.State.fromString(entry.getValue().get(0)));

			} 
			else if(entry.getKey().equals(DSEncryptFilterType.AGG_MASK.toString())) {
				List<String> aggL = entry.getValue();
				
				// Only the first value is parsed; parseBoolean ignores case and treats any text
				// other than "true" as false.
				if (aggL.isEmpty()) {
					System.out.println("Agg Mask is empty. How did it get in the Map??");
					continue;
				}
				
				((DSEncryptionModel)model).setAggMask(Boolean.parseBoolean(aggL.get(0)));
			}
			else {
				// Unlike validateFilterValues, an unknown key here is only reported and the
				// remaining entries are still applied.
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
			}
		}
		
		// Dumps the resulting model settings to standard output; the null checks guard getters
		// that may not have been set yet.
		if(debug) {
			if(((DSEncryptionModel)model).getProcessThisType() == null) {
				System.out.println("No DSTypes in Model");
			}
			else {
				System.out.println("Model Process This Type: " + ((DSEncryptionModel)model).getProcessThisType().toString());
			}
			
			if(((DSEncryptionModel)model).getDsnInc() == null) {
				System.out.println("No DSN Include Mask Selected In Model");
			}
			else {
				System.out.println("Model DSN Include Masks: " + ((DSEncryptionModel)model).getDsnInc().toString());
			}
			
			if(((DSEncryptionModel)model).getDsnExc() == null) {
				System.out.println("No DSN Exclude Mask Selected In Model");
			}
			else {
				System.out.println("Model DSN Exclude Masks: " + ((DSEncryptionModel)model).getDsnExc().toString());
			}

			if(((DSEncryptionModel)model).getSelectedServClasses() == null) {
				System.out.println("No Service Classes Selected In Model");
			}
			else {
				System.out.println("Model Selected Service Classes: " + ((DSEncryptionModel)model).getSelectedServClasses().toString());
			}
			
			if(((DSEncryptionModel)model).getJobs() == null) {
				System.out.println("No Job Include Masks In Model");
			}
			else {
				System.out.println("Model Job Include Masks: " + ((DSEncryptionModel)model).getJobs().toString());
			}

			System.out.println("Model Key DSNs: " + model.getKeyItems().toString());
		}
		
		// The model is recalculated only when data is loaded; without data, applying only changes
		// the stored settings.
		if (model.isDataLoad()) {
			((DSEncryptionModel)model).updateModel();
		}
	}
	
	/**
	 * Returns NO_APP_FILTERS for an empty map, INVALID_FILTER_VALUE on an unknown key or when
	 * every entry is pruned, and VALID_FILTERS otherwise; both the map and its lists are changed
	 * in place.
	 */
	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap) {
		
		if(filterMap.isEmpty()) {
			System.err.println("Filter List is empty before validation. How did this occur??");
			return FilterUtils.FilterMsg.NO_APP_FILTERS;
		}
		
		// An explicit iterator is needed so entries can be removed while looping without a
		// ConcurrentModificationException.
		Iterator<Map.Entry<String,List<String>>> mapItr = filterMap.entrySet().iterator();
		
		while(mapItr.hasNext()) {
			Map.Entry<String, List<String>> entry = mapItr.next();
			
			if(entry.getKey().equals(DSEncryptFilterType.DS_TYPE.toString())) {
				List<String> dsTypeList = entry.getValue();
				
				if(dsTypeList.isEmpty()) {
					System.out.println("DS Type List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}

				/* get all valid DSTypes in the DSType enum and convert them to strings,
				 * storing them in a new set for easy verification
				 */
				Set<String> validDSTypes = Arrays.stream(Raw426Rec.DSType.values()).map(Raw426Rec.DSType::toString).collect(Collectors.toSet());

				/* iterate through the imported DS types and
				 * remove any that are not in the valid string DSType set */
				Iterator<String> itr = dsTypeList.iterator();
				
				/* collects the removed items for logging */
				List<String> removed = new ArrayList<>();
				
				// The check is an exact, case-sensitive match against DSType names: a list of
				// ["A", "bogus"] loses "bogus", which is logged, and the entry stays with ["A"].
				while(itr.hasNext()) {
					String s = itr.next();
					
					if (!validDSTypes.contains(s)) {
						System.out.println("Imported DS Type \"" + s + "\" was not found in DSE model. Removing from filterMap...");
						removed.add(s);
						itr.remove();
					}
				}
				
				// Only DS type removals go to FilterUtils.logRemovedFilters; rejected masks below
				// are just printed.
				if (!removed.isEmpty()) {
					FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
				}
				
				if(dsTypeList.isEmpty()) {
					System.out.println("DS Type key has no valid values. Removing entry from filterMap...");
					mapItr.remove();
				}
			}
			else if(entry.getKey().equals(DSEncryptFilterType.DSN_INC.toString())) {
				List<String> dsnIncludeList = entry.getValue();
				
				if(dsnIncludeList.isEmpty()) {
					System.out.println("DSN Include List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}
				
				Iterator<String> itr = dsnIncludeList.iterator();
				
				while(itr.hasNext()) {
					String mask = itr.next();
					
					// DSN masks are checked with the flag true, while job masks further down use
					// false.
					boolean isValid = FilterUtils.isMaskValid(mask, true);
					
					if(!isValid) {
						System.out.println("Imported DSN Include String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
						itr.remove();
					}
				}
				
				if(dsnIncludeList.isEmpty()) {
					System.out.println("DSN Include Mask key has no valid values. Removing entry from filterMap");
					mapItr.remove();
				}
			}
			else if(entry.getKey().equals(DSEncryptFilterType.DSN_EXC.toString())) {
				List<String> dsnExcludeList = entry.getValue();
				
				if(dsnExcludeList.isEmpty()) {
					System.out.println("DSN Exclude List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}
				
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
			else if(entry.getKey().equals(DSEncryptFilterType.SERVICE_CLASS.toString())) {
				// Service classes, key data sets, KeyOnly and AggMask values are checked only for
				// emptiness; their contents reach applyAppFilters unvalidated.
				List<String> servClasses = entry.getValue();
				
				if(servClasses.isEmpty()) {
					System.out.println("Service Class List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if(entry.getKey().equals(DSEncryptFilterType.JOB_INC.toString())) {
				List<String> jobIncludeList = entry.getValue();
				
				if(jobIncludeList.isEmpty()) {
					System.out.println("Job Include List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}
				
				Iterator<String> itr = jobIncludeList.iterator();
				
				while(itr.hasNext()) {
					String mask = itr.next();
					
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
			else if(entry.getKey().equals(DSEncryptFilterType.KEY.toString())) {
				List<String> keyDSN = entry.getValue();

				if(keyDSN.isEmpty()) {
					System.out.println("Key DSN List is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if(entry.getKey().equals(DSEncryptFilterType.KEY_ONLY.toString())) {
				List<String> keyOnly = entry.getValue();
				
				if (keyOnly.isEmpty()) {
					System.out.println("Key Only is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if(entry.getKey().equals(DSEncryptFilterType.AGG_MASK.toString())) {
				List<String> aggL = entry.getValue();
				
				if (aggL.isEmpty()) {
					System.out.println("Agg Mask is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else {
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
				// Returning here stops the loop, so entries after the unknown key are neither
				// checked nor pruned, though earlier ones already were.
				return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
			}
		}
		
		// All entries having been pruned counts as a failure, unlike an empty input, which returns
		// NO_APP_FILTERS.
		if(filterMap.isEmpty()) {
			System.err.println("No valid filter entries left after validation routine.");
			return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
		}
		else {
			return FilterUtils.FilterMsg.VALID_FILTERS;
		}

	}
	
	/**
	 * Same name importFilters searches for, so a caller can build a matching section element for
	 * exportFilters.
	 */
	public String getAppTag() {
		return appTag;
	}
	
	public String getAppName() {
		// Display name comes from the shared FilterUtils.Application enum rather than from appTag.
		return FilterUtils.Application.DSENCRYPT.toString();
	}
}
