/*
 * Reads, checks, applies and writes the filter settings of the classic batch model as children of
 * one XML element whose name is appTag. importFilters gathers the text of each known child element
 * into lists keyed by the enum's display name. validateFilterValues uses that same key scheme and
 * drops entries whose values fail to parse or are invalid. applyAppFilters then copies the map's
 * values into a ClassicBatchModel. exportFilters goes the other way, turning the model's current
 * values into child elements named by each enum tag. One shared instance holds the tag and the
 * number formatter that both the checking and the applying steps use.
 */
package com.ibm.cpstools.zBNA.model.batch;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
*   ClassicFilterReading/Writing
*/

public class ClassicFilterReadWrite implements FilterReadWrite {
	
	/**
	 * Each constant links three strings: the XML element name, the display name, and the text
	 * shown when no filter of that kind is set. The display name is also the key of every map
	 * built and read in this class, so renaming it changes which entries import, validate and
	 * apply recognise.
	 */
	public static enum CBFilterType implements DefaultFilters{	

		HIGH_TASK_PCT		("TopPgmPct", 		"Highest Task CPU Percent",		"0%"), 
		GCP_TIME			("GCPTime", 		"GCP Time (secs)",				"0"),
		ELAPSED_TIME		("ElapsedTime", 	"Elapsed Time (secs)",			"0"),
		SERVICE_CLASS		("ServiceClass",	"Service Class",				"All Service Classes"),
		JOB_INC				("JobInclude",		"Job Name Include Mask",		"No Job Name Include Masks"),
		JOB_EXC				("JobExclude", 		"Job Name Exclude Mask",		"No Job Name Exclude Masks"),
		REPORT_CLASS		("ReportClass", 	"Report Class",					"All Report Classes"),
		JOB_CLASS			("JobClass", 		"Job Class",					"All Job Classes"),
		RACF_UID			("RACFUID", 		"RACF UserID", 					"All RACF User IDs"),
		RACF_GROUP			("RACFGroup", 		"RACF Group",					"All RACF Groups"),
		ACCOUNT_CODE		("AcctCode", 		"Account Code",					"All Account Codes"),
		KEY					("Key", 			"Key Jobs",						"No Key Jobs"),
		KEY_ONLY			("KeyOnly", 		"Show Key Only", 				"All");


		/**
		 * Element name matched in importFilters and created in exportFilters.
		 */
		private final String tag;
		private final String filterName;
		private final String defaultVal;
		
		private CBFilterType(String tag, String filterName, String defaultVal) {
			this.tag = tag;
			this.filterName = filterName;
			this.defaultVal = defaultVal;
		}
		
		public String getTag() {
			return tag;
		}
		
		/**
		 * Returns the display name, not the constant name, because the filter maps are keyed by
		 * this string.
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
	 * Name of the single wrapper element that importFilters looks up; it is set once in the
	 * constructor and returned by getAppTag.
	 */
	private String appTag;
	
	/**
	 * Formatter for the default locale; it parses the time thresholds in validateFilterValues and
	 * applyAppFilters. NumberFormat.parse reads the longest leading number and ignores the rest,
	 * so "12abc" yields 12, and it throws ParseException only when no number starts the text.
	 */
	private NumberFormat nf = NumberFormat.getNumberInstance();
	
	/**
	 * Built eagerly when the class loads; the private constructor means this is the only instance.
	 */
	private static final ClassicFilterReadWrite singleton = new ClassicFilterReadWrite();
	
	private ClassicFilterReadWrite() {	
		appTag = "Classic";
	}
	
	public static ClassicFilterReadWrite getSingleton() {
		return singleton;
	}

	/**
	 * Returns null when the document holds no element named appTag, or more than one. Otherwise
	 * the result is a TreeMap that holds only the kinds that were present, with every value list
	 * kept in document order.
	 */
	@Override
	public Map<String, List<String>> importFilters(Document doc) {
		NodeList nl = doc.getElementsByTagName(appTag);
		
		// Zero matches and several matches are both rejected, because only item(0) is read below.
		if(nl.getLength() != 1)
			return null;
		
		// Only direct children are scanned; nested elements deeper down are never read.
		NodeList cbChildren = nl.item(0).getChildNodes();

		
		// A single-value setting that occurs more than once in the file still collects every
		// occurrence here; the later steps decide what to do when a list has more than one entry.
		List<String> topPgmList = new ArrayList<>(1);
		List<String> gcpTimeList = new ArrayList<>(1);
		List<String> elapsedTimeList = new ArrayList<>(1);
		List<String> servClasses = new ArrayList<>();
		List<String> jobIncludeList = new ArrayList<>();
		List<String> jobExcludeList = new ArrayList<>();
		List<String> reportClassList = new ArrayList<>();
		List<String> jobClassList = new ArrayList<>();
		List<String> racfUIDList = new ArrayList<>();
		List<String> racfGroupList = new ArrayList<>();
		List<String> acctCodeList = new ArrayList<>();
		List<String> keyJobList = new ArrayList<>();
		List<String> keyOnly = new ArrayList<>(1);

		
		// Iterate through Batch Node children for batch filters
		
		for(int i = 0; i < cbChildren.getLength(); i++) {
			
			// Text and comment nodes between elements are skipped; only element children are
			// compared against the tags.
			if(cbChildren.item(i).getNodeType() == Node.ELEMENT_NODE) {
		
				if(cbChildren.item(i).getNodeName().equals(CBFilterType.HIGH_TASK_PCT.getTag())) {
					topPgmList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.GCP_TIME.getTag())) {
					gcpTimeList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.ELAPSED_TIME.getTag())) {
					elapsedTimeList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.SERVICE_CLASS.getTag())) {
					servClasses.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.JOB_INC.getTag())) {
					jobIncludeList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.JOB_EXC.getTag())) {
					jobExcludeList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.REPORT_CLASS.getTag())) {
					reportClassList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.JOB_CLASS.getTag())) {
					jobClassList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.RACF_UID.getTag())) {
					racfUIDList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.RACF_GROUP.getTag())) {
					racfGroupList.add(cbChildren.item(i).getTextContent());
				} 
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.ACCOUNT_CODE.getTag())) {
					acctCodeList.add(cbChildren.item(i).getTextContent());
				} 
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.KEY.getTag())) {
					keyJobList.add(cbChildren.item(i).getTextContent());
				}
				else if(cbChildren.item(i).getNodeName().equals(CBFilterType.KEY_ONLY.getTag())) {
					keyOnly.add(cbChildren.item(i).getTextContent());
				}
				else {
					// An element with an unknown name is reported and skipped, and the import goes
					// on with the rest.
					System.err.println("Invalid zBNA Filter file: " + appTag + " " + cbChildren.getLength());
				}				
			}		
		}		
	
		// A TreeMap orders the entries by display-name string, so validation and application see
		// the kinds in alphabetical order, not in file order.
		Map<String, List<String>> filterMap = new TreeMap<>();
		
		
		// Absent kinds get no key at all, so an empty list never enters the map from this method.
		if(!topPgmList.isEmpty()) {		
			filterMap.put(CBFilterType.HIGH_TASK_PCT.toString(), topPgmList);		
		}		
		
		if(!gcpTimeList.isEmpty()) {		
			filterMap.put(CBFilterType.GCP_TIME.toString(), gcpTimeList);
		}
		
		if(!elapsedTimeList.isEmpty()) {		
			filterMap.put(CBFilterType.ELAPSED_TIME.toString(), elapsedTimeList);
		}
		
		if(!servClasses.isEmpty()) {
			filterMap.put(CBFilterType.SERVICE_CLASS.toString(), servClasses);
		}
		
		if(!jobIncludeList.isEmpty()) {
			filterMap.put(CBFilterType.JOB_INC.toString(), jobIncludeList);
		}
		
		if(!jobExcludeList.isEmpty()) {
			filterMap.put(CBFilterType.JOB_EXC.toString(), jobExcludeList);
		}
		
		if(!reportClassList.isEmpty()) {
			filterMap.put(CBFilterType.REPORT_CLASS.toString(), reportClassList);
		}
		
		if(!jobClassList.isEmpty()) {
			filterMap.put(CBFilterType.JOB_CLASS.toString(), jobClassList);
		}
		
		if(!racfUIDList.isEmpty()) {
			filterMap.put(CBFilterType.RACF_UID.toString(), racfUIDList);
		}
		
		if(!racfGroupList.isEmpty()) {
			filterMap.put(CBFilterType.RACF_GROUP.toString(), racfGroupList);
		}
		
		if(!acctCodeList.isEmpty()) {
			filterMap.put(CBFilterType.ACCOUNT_CODE.toString(), acctCodeList);
		}		
		
		if(!keyJobList.isEmpty()) {
			filterMap.put(CBFilterType.KEY.toString(), keyJobList);
		}
		if(!keyOnly.isEmpty()) {
			filterMap.put(CBFilterType.KEY_ONLY.toString(), keyOnly);
		}
		
		return filterMap;

	}
	/**
	 * Casts model to ClassicBatchModel for nearly every value, so passing any other BNAModel
	 * subtype throws ClassCastException. Elements are appended to applicationTag in enum order.
	 */
	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc) {
			
		// Batch

		// High Task Percent
		
		if( ((ClassicBatchModel) model).getPercent() > 0.0) {
		
			Element topPgmPct = doc.createElement(CBFilterType.HIGH_TASK_PCT.getTag());
			// The model holds the percentage as a fraction, and applyAppFilters divides the parsed
			// number by 100, so the text written here is read back as a whole-number percentage.
			topPgmPct.appendChild(doc.createTextNode((CPercent.toString(((ClassicBatchModel) model).getPercent(), 0))));
			applicationTag.appendChild(topPgmPct);		
		}

		// CPU Seconds Threshold
		if( ((ClassicBatchModel) model).getCpuThresh() > 0) {
		
			Element gcpTime = doc.createElement(CBFilterType.GCP_TIME.getTag());
			gcpTime.appendChild(doc.createTextNode((CDouble.toString(((ClassicBatchModel) model).getCpuThresh(), 0))));
			applicationTag.appendChild(gcpTime);
		}	
        
		// Elapsed Threshold
		if( ((ClassicBatchModel) model).getElapsedThresh() > 0) {
		
			Element elapsedTime = doc.createElement(CBFilterType.ELAPSED_TIME.getTag());
			elapsedTime.appendChild(doc.createTextNode((CDouble.toString(((ClassicBatchModel) model).getElapsedThresh(), 0))));
			applicationTag.appendChild(elapsedTime);
		}	
		
		
		
		// Service Classes
		FilterUtils.writeAFilter(((ClassicBatchModel) model).getServClasses(), CBFilterType.SERVICE_CLASS.getTag(), applicationTag, doc);

		// Jobs
        FilterUtils.writeAFilter(((ClassicBatchModel) model).getJobs(), CBFilterType.JOB_INC.getTag(), applicationTag, doc);

		// Excluded Jobs
        FilterUtils.writeAFilter(((ClassicBatchModel) model).getExcludedJobs(), CBFilterType.JOB_EXC.getTag(), applicationTag, doc);

		// Report Classes
        FilterUtils.writeAFilter(((ClassicBatchModel) model).getReportClasses(), CBFilterType.REPORT_CLASS.getTag(), applicationTag, doc);

		// Job Classes
        FilterUtils.writeAFilter(((ClassicBatchModel) model).getJobClasses(), CBFilterType.JOB_CLASS.getTag(), applicationTag, doc);

		// Batch RACF Userids
        FilterUtils.writeAFilter(((ClassicBatchModel) model).getRACFIDs(), CBFilterType.RACF_UID.getTag(), applicationTag, doc);

		// Batch RACF Groups
        FilterUtils.writeAFilter(((ClassicBatchModel) model).getRACFGroups(), CBFilterType.RACF_GROUP.getTag(), applicationTag, doc);

		// Account Codes
        FilterUtils.writeAFilter(((ClassicBatchModel) model).getAccountCodes(), CBFilterType.ACCOUNT_CODE.getTag(), applicationTag, doc);

        // Key Batch Jobs
        FilterUtils.writeAFilter(model.getKeyItems(), CBFilterType.KEY.getTag(), applicationTag, doc);

        // Key Jobs Only
        Element keyOnly = doc.createElement(CBFilterType.KEY_ONLY.getTag());
        // Unlike the other filters, this element is always written, even in its default state;
        // applyAppFilters reads it back through KeyOnly.State.fromString.
        keyOnly.appendChild(doc.createTextNode(((ClassicBatchModel) model).getKeyOnly().toString()));
        applicationTag.appendChild(keyOnly);      
	}

	/**
	 * Goes through the map and calls the matching ClassicBatchModel setter for each recognised
	 * key. An empty list, or a failed parse, only prints a message and moves to the next entry, so
	 * one bad value never stops the rest. It rebuilds the model once at the end, and only when
	 * data is loaded.
	 */
	@Override
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap) {
		// Last check of values to load
		for(Map.Entry<String, List<String>> entry: filterMap.entrySet()) {			
			if(entry.getKey().equals(CBFilterType.HIGH_TASK_PCT.toString())) {
				List<String> topPgmList = entry.getValue();				
				if(topPgmList.isEmpty()) {
					System.out.println("Highest Task CPU Percent List is empty. How did it get in the Map??");
					continue; // Fail	
				}				
				// A single-value kind with more than one entry is skipped here without applying
				// its first value, so the model keeps its earlier setting for that kind.
				if(topPgmList.size() > 1) {
					System.out.println("Highest Task CPU Percent has multiple entries in the List. How did that happen??");
					continue; // Fail
				}
				try {
					// Strips the percent sign, turns non-breaking spaces into plain spaces, then
					// trims. For example "25%" becomes "25", is parsed as 25.0 and stored as 0.25.
					String s = topPgmList.get(0).replace("%", "").replace("\u00a0", " ").trim();
					((ClassicBatchModel) model).setPercent((Double.parseDouble(s) / 100.0));
				} 				
				catch(Exception e) {
					System.err.println("Could not parse double value for Highest Task CPU Percent. Not apply to Classic Batch Model...");
				}
			}			
			// Handle GCP Time	
			else if(entry.getKey().equals(CBFilterType.GCP_TIME.toString())) {
				List<String> gcpTimeList = entry.getValue();		
				if(gcpTimeList.isEmpty()) {
					System.out.println("GCP Time List is empty. How did it get in the Map??");
					continue; // Fail	
				}				
				if(gcpTimeList.size() > 1) {
					System.out.println("GCP Time has multiple entries in the List. How did that happen??");
					continue; // Fail
				}				
				// Any exception from nf.parse or from the setter is caught, so the earlier
				// threshold stays in place.
				try {										
					((ClassicBatchModel) model).setCpuThresh(nf.parse(gcpTimeList.get(0)).doubleValue());
				}
				catch(Exception e) {
					System.err.println("Could not parse double value for GCP Time. Not apply to Classic Batch Model...");
				}				
			}		
			// Handle Elapsed Time
			else if(entry.getKey().equals(CBFilterType.ELAPSED_TIME.toString())) {
				List<String> elapsedTimeList = entry.getValue();		
				if(elapsedTimeList.isEmpty()) {
					System.out.println("Elapsed Time List is empty. How did it get in the Map??");
					continue; // Fail	
				}				
				if(elapsedTimeList.size() > 1) {
					System.out.println("Elapsed Time has multiple entries in the List. How did that happen??");
					continue; // Fail
				}				
				try {										
					((ClassicBatchModel) model).setElapsedThresh(nf.parse(elapsedTimeList.get(0)).doubleValue());
				}
				catch(Exception e) {
					System.err.println("Could not parse double value for Elapsed Time. Not applying to Classic Batch Model...");
				}				
			}			
			// Handle Service Class List
			else if(entry.getKey().equals(CBFilterType.SERVICE_CLASS.toString())) {
				// The list objects from the map are passed to the setters as they are, so the
				// model receives the same list instances the map holds.
				List<String> servClasses = entry.getValue();
				if(servClasses.isEmpty()) {
					System.out.println("Service Class List is Empty. How did it get in the Map??");
					continue; // Fail	;
				}				
				else {
					((ClassicBatchModel) model).setServClasses(servClasses);
				}
			}			
			// Handle Job Include List
			else if(entry.getKey().equals(CBFilterType.JOB_INC.toString())) {
				List<String> jobIncludeList = entry.getValue();
				if(jobIncludeList.isEmpty()) {
					System.out.println("Job Include List is Empty. How did it get in the Map??");
					continue; // Fail	;
				}				
				else {
					((ClassicBatchModel) model).setJobs(jobIncludeList);				
				}
			}			
			// Handle Job Exclude List
			else if(entry.getKey().equals(CBFilterType.JOB_EXC.toString())) {
				List<String> jobExcludeList = entry.getValue();
				if(jobExcludeList.isEmpty()) {
					System.out.println("Job Exclude List is Empty. How did it get in the Map??");
					continue; // Fail	;
				}				
				else {
					((ClassicBatchModel) model).setExcludedJobs(jobExcludeList);
				}
			}			
			// Handle Report Class List
			else if(entry.getKey().equals(CBFilterType.REPORT_CLASS.toString())) {
				List<String> reportClassList = entry.getValue();
				if(reportClassList.isEmpty()) {
					System.out.println("Report Class List is Empty. How did it get in the Map??");
					continue; // Fail	;
				}				
				else {
					((ClassicBatchModel) model).setReportClasses(reportClassList);
				}
			}			
			// Handle Job Class
			else if(entry.getKey().equals(CBFilterType.JOB_CLASS.toString())) {
				List<String> jobClassList = entry.getValue();
				if(jobClassList.isEmpty()) {
					System.out.println("Job Class List is Empty. How did it get in the Map??");
					continue; // Fail	;
				}				
				else {
					((ClassicBatchModel) model).setJobClasses(jobClassList);
				}
			}			
			// Handle RACF User ID List
			else if(entry.getKey().equals(CBFilterType.RACF_UID.toString())) {
				List<String> racfUIDList = entry.getValue();
				if(racfUIDList.isEmpty()) {
					System.out.println("RACF User ID List is Empty. How did it get in the Map??");
					continue; // Fail	;
				}				
				else {
					((ClassicBatchModel) model).setRACFIDs(racfUIDList);
				}
			}			
			// Handle RACF Group List
			else if(entry.getKey().equals(CBFilterType.RACF_GROUP.toString())) {
				List<String> racfGroupList = entry.getValue();
				if(racfGroupList.isEmpty()) {
					System.out.println("RACF Group List is Empty. How did it get in the Map??");
					continue; // Fail	;
				}				
				else {
					((ClassicBatchModel) model).setRACFGroups(racfGroupList);
				}
			}
			// Handle Account Code List
			else if(entry.getKey().equals(CBFilterType.ACCOUNT_CODE.toString())) {
				List<String> acctCodeList = entry.getValue();
				if(acctCodeList.isEmpty()) {
					System.out.println("Account Code List is Empty. How did it get in the Map??");
					continue; // Fail	;
				}				
				else {
					((ClassicBatchModel) model).setAccountCodes(acctCodeList);
				}
			}
			// Handle Key Jobs List
			else if(entry.getKey().equals(CBFilterType.KEY.toString())) {
				List<String> keyJobs = entry.getValue();
				if(keyJobs.isEmpty()) {
					System.out.println("Key Jobs List is empty. How did it get in the Map??");
					continue; // Fail	
				}
			
				// Each key job is added one at a time with the flag true; nothing is removed
				// first, so existing key items stay unless addRemoveKeyItem itself clears them.
				for(String s : keyJobs) {
					((ClassicBatchModel) model).addRemoveKeyItem(s, true);
				}
				
			}
			// Key Only Toggle
			else if(entry.getKey().equals(CBFilterType.KEY_ONLY.toString())) {
				// Only the first entry of the list is read; any further entries are ignored.
				List<String> keyOnly = entry.getValue();
				if(keyOnly.isEmpty()) {
					System.out.println("Key Only is empty. How did it get in the Map??");
					continue; // Fail	
				}
				((ClassicBatchModel) model).setKeyOnly(KeyOnly.State.fromString(entry.getValue().get(0)));
			}
			else {
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
			}
		}
		
		// The model is rebuilt only when isDataLoad is true, and only once after every setting has
		// been applied rather than after each one.
		if(model.isDataLoad()) {
				((ClassicBatchModel) model).updateModel();
		}
	
	}
	/**
	 * Edits filterMap in place: it removes entries that fail their checks and also removes bad
	 * masks from inside the include and exclude lists. An empty map on entry returns
	 * NO_APP_FILTERS. An unknown key returns INVALID_FILTER_VALUE at once, leaving the remaining
	 * entries unchecked. If nothing is left at the end the result is INVALID_FILTER_VALUE, and
	 * otherwise VALID_FILTERS.
	 */
	@Override
	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap) {
		if(filterMap.isEmpty()) {
			System.err.println("Filter List is empty before validation. How did this occur??");
			return FilterUtils.FilterMsg.NO_APP_FILTERS;
		}		
		
		// Loop through all filters and validate. If any are invalid, remove them from the map to prevent importing them.
		for(Iterator<Map.Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator() ; mapItr.hasNext() ; ) {	
			// Entries are removed through mapItr.remove because removing them directly from the
			// map while iterating would throw ConcurrentModificationException.
			Map.Entry<String, List<String>> entry = mapItr.next();
			
			// Handle High Task Percent
			if(entry.getKey().equals(CBFilterType.HIGH_TASK_PCT.toString())) {
				List<String> topPgmList = entry.getValue();			
				if(topPgmList.isEmpty()) {
					System.out.println("Highest Task CPU Percent is empty. How did it get in the Map?? Removing...");
					mapItr.remove();
					continue; 
				}
				// Several entries only cause a warning; the entry stays, and only get(0) is
				// checked below.
				if(topPgmList.size() > 1) {
					System.err.println("Highest Task CPU Percent has multiple entries in the file. Will attempt to import only the first entry found...");
				} 
				try {
					// The percentage is cleaned the same way as in applyAppFilters but checked
					// unscaled: "-5%" parses to -5.0 and is removed, while "0%" is kept.
					String s = topPgmList.get(0).replace("%", "").replace("\u00a0", " ").trim();
					double topPgmPct = Double.parseDouble(s);
					if(topPgmPct < 0) {
						System.out.println("Highest Task CPU Percent is below 0, which is invalid. Removing from map");
						mapItr.remove();
					}
				} 
				catch(Exception e) {
					// A parse failure removes the whole entry, so applyAppFilters never sees that
					// kind.
					System.err.println("Tried to parse invalid double value of \"" + topPgmList.get(0) + "\" for Highest Task CPU Percent! Removing bad entry");
					mapItr.remove();
				}
				
			}
			// Handle GCP Time	
			else if(entry.getKey().equals(CBFilterType.GCP_TIME.toString())) {
				List<String> gcpTimeList = entry.getValue();		
				if(gcpTimeList.isEmpty()) {
					System.out.println("GCP Time is empty. How did it get in the Map?? Removing...");
					mapItr.remove();
					continue; 
				}				
				if(gcpTimeList.size() > 1) {
					System.err.println("GCP Time has multiple entries in the file. Will attempt to import only the first entry found...");
				} 				
				try {										
					// Uses the same locale formatter as applyAppFilters, so a value that passes
					// here parses the same way there. A negative result removes the entry, while
					// zero is kept.
					double gcpTime = nf.parse(gcpTimeList.get(0)).doubleValue();
					if(gcpTime < 0) {
						System.out.println("GCP Time is below 0, which is invalid. Removing from map");
						mapItr.remove();		
					}	
				}
				catch(Exception e) {
					System.err.println("Tried to parse invalid double value of \"" + gcpTimeList.get(0) + "\" for GCP Time! Removing bad entry");
					mapItr.remove();
				}			
			}		
			// Handle Elapsed Time
			else if(entry.getKey().equals(CBFilterType.ELAPSED_TIME.toString())) {
				List<String> elapsedTimeList = entry.getValue();		
				if(elapsedTimeList.isEmpty()) {
					System.out.println("Elapsed Time is empty. How did it get in the Map?? Removing...");
					mapItr.remove();
					continue; 
				}				
				if(elapsedTimeList.size() > 1) {
					System.err.println("Elapsed Time has multiple entries in the file. Will attempt to import only the first entry found...");
				} 				
				try {										
					double elapsedTime = nf.parse(elapsedTimeList.get(0)).doubleValue();
					if(elapsedTime < 0) {
						System.out.println("Elapsed Time is below 0, which is invalid. Removing from map");
						mapItr.remove();		
					}	
				}
				catch(Exception e) {
					System.err.println("Tried to parse invalid double value of \"" + elapsedTimeList.get(0) + "\" for Elapsed Time! Removing bad entry");
					mapItr.remove();
				}				
			}			
			// Handle Service Class List
			else if(entry.getKey().equals(CBFilterType.SERVICE_CLASS.toString())) {
				// Service class, report class, job class, user ID, group, account code, key and
				// key-only lists are only checked for emptiness; their contents are not inspected.
				List<String> servClasses = entry.getValue();
				if(servClasses.isEmpty()) {
					System.out.println("Service Class List is Empty. How did it get in the Map??");
					mapItr.remove();
				}				
			}			
			// Handle Job Include List
			else if(entry.getKey().equals(CBFilterType.JOB_INC.toString())) {
				List<String> jobIncludeList = entry.getValue();
				if(jobIncludeList.isEmpty()) {
					System.out.println("Job Include List is Empty. How did it get in the Map??");
					mapItr.remove();					
					continue;
				}				
				else {
					// Validate each mask and save only the valid one
					for(Iterator<String> itr = jobIncludeList.iterator() ; itr.hasNext() ; ) {
						// Removing through the inner iterator drops only the bad masks and keeps
						// the valid ones in the same list the map holds.
						boolean isValid = false;
						String mask = itr.next();		
						
						// Include masks use the smaller character set; see isMaskValid.
						isValid = isMaskValid(mask, true);						
						if(!isValid) {
							System.out.println("Imported Job Include String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
							itr.remove();
						}
					}					
				}
				// If every mask was removed, the now-empty list is dropped so that applyAppFilters
				// never installs an empty include list.
				if(jobIncludeList.isEmpty()) {
					System.out.println("Job Include Mask key has no valid values. Removing entry from filterMap");
					mapItr.remove();
				}
			}			
			// Handle Job Exclude List
			else if(entry.getKey().equals(CBFilterType.JOB_EXC.toString())) {
				List<String> jobExcludeList = entry.getValue();
				if(jobExcludeList.isEmpty()) {
					System.out.println("Job Exclude List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}				
				else {
					// Validate each mask and save only the valid one
					for(Iterator<String> itr = jobExcludeList.iterator() ; itr.hasNext() ; ) {
						boolean isValid = false;
						String mask = itr.next();		
						
						// Exclude masks are checked with the wider set that also allows
						// parentheses.
						isValid = isMaskValid(mask, false);						
						if(!isValid) {
							System.out.println("Imported Job Exclude String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
							itr.remove();
						}
					}
				}
				if(jobExcludeList.isEmpty()) {
					System.out.println("Job Exclude Mask key has no valid values. Removing entry from filterMap");
					mapItr.remove();
				}
			}			
			// Handle Report Class List
			else if(entry.getKey().equals(CBFilterType.REPORT_CLASS.toString())) {
				List<String> reportClasses = entry.getValue();
				if(reportClasses.isEmpty()) {
					System.out.println("Report Class List is Empty. How did it get in the Map??");
					mapItr.remove();
				}				
			}			
			// Handle Job Class List
			else if(entry.getKey().equals(CBFilterType.JOB_CLASS.toString())) {
				List<String> jobClasses = entry.getValue();
				if(jobClasses.isEmpty()) {
					System.out.println("Job Class List is Empty. How did it get in the Map??");
					mapItr.remove();
				}				
			}			
			// Handle RACF ID List
			else if(entry.getKey().equals(CBFilterType.RACF_UID.toString())) {
				List<String> racfIDs = entry.getValue();
				if(racfIDs.isEmpty()) {
					System.out.println("RACF ID List is Empty. How did it get in the Map??");
					mapItr.remove();
				}				
			}			
			// Handle RACF Group List
			else if(entry.getKey().equals(CBFilterType.RACF_GROUP.toString())) {
				List<String> racfGroups = entry.getValue();
				if(racfGroups.isEmpty()) {
					System.out.println("RACF Group List is Empty. How did it get in the Map??");
					mapItr.remove();
				}				
			}			
			// Handle Account Code List
			else if(entry.getKey().equals(CBFilterType.ACCOUNT_CODE.toString())) {				
				List<String> acctCodes = entry.getValue();
				if(acctCodes.isEmpty()) {
					System.out.println("Account Code List is Empty. How did it get in the Map??");
					mapItr.remove();
				}				
			}			
			// Handle Key Job List
			else if(entry.getKey().equals(CBFilterType.KEY.toString())) {
				List<String> keyJobs = entry.getValue();
				if(keyJobs.isEmpty()) {
					System.out.println("Key Job List is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if(entry.getKey().equals(CBFilterType.KEY_ONLY.toString())) {
				// The text of the key-only entry is not checked here; its parsing is left to
				// KeyOnly.State.fromString in applyAppFilters.
				List<String> keyOnly = entry.getValue();
				if(keyOnly.isEmpty()) {
					System.out.println("Key Only is empty. How did it get in the Map??");
					mapItr.remove();
				}			
			} 
			else {
				// Returning here skips the final emptiness check and leaves every later entry
				// unvalidated.
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
				return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
			}
		}
		
		// Reached only after every entry has been checked; this covers the case where every entry
		// was removed.
		if(filterMap.isEmpty()) {
			System.err.println("No valid filter entries left after validation routine.");
			return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;		
		}			
		return FilterUtils.FilterMsg.VALID_FILTERS;
	}

	@Override
	public String getAppTag() {
		return appTag;
	}
	
	
	
	/**
	 * Upper-cases the mask, then requires every character to appear in the allowed set, and stops
	 * at the first one that does not. For example "pay*" becomes "PAY*" and passes, "A(B)" passes
	 * only as an exclude mask, and "A-B" always fails. A mask of length zero passes because the
	 * loop never runs.
	 */
	private boolean isMaskValid(String mask, boolean isInclude) {
		// Include Valid Characters
		String validChars;
		if(isInclude) {
			validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?";
		}
		// Exclude Valid Characters
		else {
			validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?()";
		}		
		boolean isValid = true;
		 		// Validate String
		mask = mask.toUpperCase();		
		for(int i = 0; i < mask.length(); i++ ) {
			if(-1 == validChars.indexOf(mask.charAt(i) )) {
				isValid = false;
				break;
			}
		}		
		return isValid;		
	}

	/**
	 * Returns the display name of the CLASSIC application constant, which is separate from appTag.
	 */
	@Override
	public String getAppName() {		
		return FilterUtils.Application.CLASSIC.toString();
	}
}
