/*
 * Reads, checks, writes and applies the Sort application's filters in an XML filter file.
 * importFilters collects the text of each recognised child of the single Sort element into a
 * TreeMap keyed by each filter type's display name. validateFilterValues prunes that same map in
 * place, dropping unknown locations and record formats, invalid job masks and any list left empty,
 * and applyAppFilters pushes the remaining lists into a SortModel. exportFilters goes the other
 * way, appending the model's current selections under an application element. One shared instance
 * is exposed, and its state is the Sort tag string and a debug flag.
 */
package com.ibm.cpstools.zBNA.model.sort;

import com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.RecFormat;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.FilterUtils.Application;
import com.ibm.cpstools.zBNA.model.FilterUtils.FilterMsg;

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
 * This class will centralize implementation of all I/O operations
 * for the SortModel class. Handles:
 * 		- importing of model filters from a filter file into a filterMap
 * 		- exporting of SortModel filters to application filter file
 * 		- validation of values imported from filter file
 * 		- application of validated filter values to model
 */
public class SortFilterReadWrite implements FilterReadWrite
{
	/**
	 * Each constant pairs the XML element name used in the file (tag) with the display name
	 * returned by toString; import, validation and apply all key the filter map by the display
	 * name, so a RecFormat element's text lands under the key "Record Format".
	 */
	public enum SortFilterType implements DefaultFilters
	{
		LOCATION("Location", "Location", "All Locations"),
		REC_FORMAT("RecFormat", "Record Format", "All Record Formats"),
		JOB_INC("JobInclude", "Job Name Include Mask", "No Job Name Include Masks"),
		JOB_EXC("JobExclude", "Job Name Exclude Mask", "No Job Name Exclude Masks"),
		STEP_EXC("StepExclude", "Job Step Exclude", "No Job Steps Excluded");

		private final String tag;			// XML tag name of the filter
		private final String filterName;	// display name of the filter
		/**
		 * Text describing the filter when it has no entries, returned through getDefaultAsString.
		 */
		private final String defaultVal;
		
		private SortFilterType(String tag, String filterName, String def) {
			this.tag = tag;
			this.filterName = filterName;
			this.defaultVal = def;
		}
		
		public String getTag()
		{
			return this.tag;
		}
		
		/**
		 * The display name doubles as the filter map key, so changing it changes which key
		 * importFilters writes and which keys the other methods recognise.
		 */
		@Override
		public String toString()
		{
			return this.filterName;
		}

		@Override
		public String getDefaultAsString()
		{
			return this.defaultVal;
		}
	}

	private static boolean debug = false;
	/**
	 * Name of the XML element holding the Sort filters; importFilters looks it up, log messages
	 * use it and getAppTag returns it.
	 */
	private String appTag = "Sort";
	
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private final static SortFilterReadWrite singleton = new SortFilterReadWrite();
	private SortFilterReadWrite() {}
	
    public static SortFilterReadWrite getSingleton() { return singleton; }

    @Override
    public Map<String, List<String>> importFilters(Document doc)
    {
    	// getElementsByTagName searches every descendant of the document, so a second Sort element
    	// anywhere, or none at all, makes the method return null instead of a map.
    	NodeList nl = doc.getElementsByTagName(appTag); 
    	if (nl.getLength() != 1) { 
    		return null;
    	}
    	// Only direct children of the Sort element are read; deeper nesting is not scanned, and
    	// repeated tags of one kind add to the same list in file order.
    	NodeList sChildren = nl.item(0).getChildNodes();
    	List<String> locations = new ArrayList<String>();
    	List<String> recFormats = new ArrayList<String>();
    	List<String> jobIncludeList = new ArrayList<String>();
    	List<String> jobExcludeList = new ArrayList<String>();
    	List<String> stepExcludeList = new ArrayList<String>();
    	
    	for (int i=0; i<sChildren.getLength(); i++)
    	{
    		if (sChildren.item(i).getNodeType() == (Node.ELEMENT_NODE))
    		{
        		if (sChildren.item(i).getNodeName().equals(SortFilterType.LOCATION.getTag())) {
        			locations.add(sChildren.item(i).getTextContent());
        		}
        		else if (sChildren.item(i).getNodeName().equals(SortFilterType.REC_FORMAT.getTag())) {
        			recFormats.add(sChildren.item(i).getTextContent());
        		}
        		else if (sChildren.item(i).getNodeName().equals(SortFilterType.JOB_INC.getTag())) {
        			jobIncludeList.add(sChildren.item(i).getTextContent());
        		}
        		else if (sChildren.item(i).getNodeName().equals(SortFilterType.JOB_EXC.getTag())) {
        			jobExcludeList.add(sChildren.item(i).getTextContent());
        		}
        		else if (sChildren.item(i).getNodeName().equals(SortFilterType.STEP_EXC.getTag())) {
        			stepExcludeList.add(sChildren.item(i).getTextContent());
        		}
            	else {
            		// Elements with an unrecognised tag are reported and skipped, so they never
            		// enter the map.
            		System.err.println("Unknown Sort Child tag: " 
            				+ sChildren.item(i).getNodeName() + ": " + sChildren.item(i).getTextContent());
            	}
    		}
    		else
    		{
    			// Any child that is not an element, such as whitespace text between tags, reaches
    			// this branch and is only reported.
    			System.err.println("Invalid zBNA Filter file: " + appTag + " " + sChildren.getLength());
    		}
    	}
    	
    	
    	// A TreeMap keeps keys in sorted order; a filter type with no elements gets no key at all,
    	// so no value in the returned map is an empty list.
    	Map<String, List<String>> filterMap = new TreeMap<String, List<String>>();
    	
    	if (!locations.isEmpty()) {
    		filterMap.put(SortFilterType.LOCATION.toString(), locations);
    	}
    	if (!recFormats.isEmpty()) {
    		filterMap.put(SortFilterType.REC_FORMAT.toString(), recFormats);
    	}
    	if (!jobIncludeList.isEmpty()) {
    		filterMap.put(SortFilterType.JOB_INC.toString(), jobIncludeList);
    	}
    	if (!jobExcludeList.isEmpty()) {
    		filterMap.put(SortFilterType.JOB_EXC.toString(), jobExcludeList);
    	}
    	if (!stepExcludeList.isEmpty()) {
    		filterMap.put(SortFilterType.STEP_EXC.toString(), stepExcludeList);
    	}
    	
    	return filterMap;
    }
    
	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc)
	{
		// The model must be a SortModel; any other BNAModel makes these casts throw
		// ClassCastException.
		Set<Location> processThisLoc = ((SortModel) model).getProcessThisLoc();
		// Enum selections are turned into their toString names, the same strings that validation
		// and applyAppFilters match against.
		List<String> locList = processThisLoc.stream().map(Location::toString).collect(Collectors.toList());
		Set<RecFormat> processThisFmt = ((SortModel) model).getProcessThisFmt();
		List<String> fmtList = processThisFmt.stream().map(RecFormat::toString).collect(Collectors.toList());
		List<String> jobIncludeList = ((SortModel) model).getIncJobs();
		List<String> jobExcludeList = ((SortModel) model).getExcJobs();
		List<String> stepExcludeList = ((SortModel) model).getExcSteps();
		
		//check and see if any records were encountered during the model load that were NOT
		// in the optional location filters list
		Set<Location> eligibleLocPresent = ((SortModel) model).getLocPresent().stream()
				.filter(l -> !SortModel.INELIGIBLE_LOCS.contains(l)).collect(Collectors.toSet());
		// The location list is written only when some eligible location seen in the loaded data is
		// missing from the selection; with locations A and B present and only A selected the
		// filter is written, but with both selected nothing is written and a later import finds no
		// Location entry.
		if (!processThisLoc.containsAll(eligibleLocPresent)) {
			FilterUtils.writeAFilter(locList, SortFilterType.LOCATION.getTag(), applicationTag, doc);
		}

		// Same as above, ensure the record formats present in model data load were a part
		// of the user's selected filters
		if (!processThisFmt.containsAll(((SortModel) model).getFmtPresent())) {
			// Unlike locations, every record format found in the data counts here, with none set
			// aside as ineligible.
			FilterUtils.writeAFilter(fmtList, SortFilterType.REC_FORMAT.getTag(), applicationTag, doc);
		}
				
		// the job include/exclude and step exclude filters are always handed to the writer
		FilterUtils.writeAFilter(jobIncludeList, SortFilterType.JOB_INC.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(jobExcludeList, SortFilterType.JOB_EXC.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(stepExcludeList, SortFilterType.STEP_EXC.getTag(), applicationTag, doc);
	}
	

	@Override
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap)
    {
    	// Each key is matched against the display names produced by importFilters; an empty list
    	// is skipped with a message and leaves that part of the model as it was.
    	for (Map.Entry<String, List<String>> entry : filterMap.entrySet())
    	{
    		if (entry.getKey().equals(SortFilterType.LOCATION.toString())) {
            	List<String> locList = entry.getValue();
            	if (locList.isEmpty()) {
            		System.out.println("Sort Rec Format is Empty. How did it get in the Map??");
            		continue;
            	}
            	
            	// enable listed locations, disable all others
            	for (Location loc : EnumSet.allOf(Location.class))
				{
            		// Matching compares toString values exactly, so a listed name differing in
            		// case or spacing leaves that location switched off rather than on.
            		if (locList.contains(loc.toString()))
					{
            			((SortModel) model).setProcessThisLoc(loc, true);
					}
            		else {
            			((SortModel) model).setProcessThisLoc(loc, false);
            		}
				}
    		}
    		else if (entry.getKey().equals(SortFilterType.REC_FORMAT.toString())) {
            	List<String> fmtList = entry.getValue();
            	if (fmtList.isEmpty()) {
            		System.out.println("Sort Rec Format is Empty. How did it get in the Map??");
            		continue;
            	}

            	// Same pass over every RecFormat constant: each is set true when its toString
            	// appears in the list and false otherwise, so the list replaces the whole format
            	// selection.
            	for (RecFormat fmt : EnumSet.allOf(RecFormat.class))
				{
            		if (fmtList.contains(fmt.toString()))
					{
            			((SortModel) model).setProcessThisFmt(fmt, true);
					}
            		else {
            			((SortModel) model).setProcessThisFmt(fmt, false);
            		}
				}
    		}
    		else if (entry.getKey().equals(SortFilterType.JOB_INC.toString())) {
    			// Unlike the enum-backed filters, the mask lists are passed to the model whole, as
    			// validated, with no per-item matching here.
    			List<String> jobIncludeList = entry.getValue();
            	if (jobIncludeList.isEmpty()) {
            		System.out.println("Sort Job Name Mask Include List is Empty. How did it get in the Map??");
            		continue;
            	}
            	
            	((SortModel) model).setIncJobs(jobIncludeList);
    		}
    		else if (entry.getKey().equals(SortFilterType.JOB_EXC.toString())) {
    			List<String> jobExcludeList = entry.getValue();
            	if (jobExcludeList.isEmpty()) {
            		System.out.println("Sort Job Name Mask Exclude List is Empty. How did it get in the Map??");
            		continue;
            	}
            	((SortModel) model).setExcJobs(jobExcludeList);
    		}
    		else if (entry.getKey().equals(SortFilterType.STEP_EXC.toString())) {
    			List<String> stepExcludeList = entry.getValue();
            	if (stepExcludeList.isEmpty()) {
            		System.out.println("Sort Job Step Exclude List is Empty. How did it get in the Map??");
            		continue;
            	}
            	((SortModel) model).setExcSteps(stepExcludeList);
    		}
    		else {
        		System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
    		}
    	}
		// The model is rebuilt only when data has already been loaded; otherwise the setters'
		// changes stand without an updateModel call.
		if (model.isDataLoad()) {
			((SortModel) model).updateModel();
		}
    }
    
    
    /** Ensure imported string values are valid for the respective filter type. If they are not, remove them from
     * the Map.
     */
	@Override
	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap)
	{
		// An empty map is reported as having no application filters rather than as invalid values.
		if (filterMap.isEmpty()) {
			System.err.println("Filter List is empty before validation. How did this occur??");
			return FilterMsg.NO_APP_FILTERS;
		}
		
    	// An explicit iterator lets entries be removed from the map during the walk without
    	// ConcurrentModificationException; value lists are also pruned in place, so the caller's
    	// map reflects every removal.
    	Iterator<Map.Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator();
    	while (mapItr.hasNext())
    	{
    		Map.Entry<String, List<String>> entry = mapItr.next();
    		if (entry.getKey().equals(SortFilterType.LOCATION.toString())) {
            	List<String> locList = entry.getValue();
            	if (locList.isEmpty()) {
            		System.out.println("Sort Rec Location List is Empty. How did it get in the Map??");
            		mapItr.remove();
            		continue;
            	}
        		// Valid names are the toString values of all Location constants; anything else,
        		// such as a misspelled name, is dropped and collected for the log.
        		Set<String> validLocs = Arrays.stream(Location.values()).map(Location::toString).collect(Collectors.toSet());
            	Iterator<String> itr = locList.iterator();
            	List<String> removed = new ArrayList<String>(5);
            	while (itr.hasNext()) {
            		String s = itr.next();
            		if (!validLocs.contains(s)) {
            			System.out.println("Imported Location \"" + s + "\" was not found in Sort model. Removing from filterMap");
            			removed.add(s);
            			itr.remove();
            		}
            	}
            	if (!removed.isEmpty()) {
            		// Rejected values are logged together, formatted by List.toString as one
            		// bracketed, comma-separated string.
            		FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
            	}
            	// If every value was rejected the key itself goes, so a filter never survives
            	// validation with an empty list.
            	if (locList.isEmpty()) {
            		System.out.println("Sort Rec Location key has no valid values. Removing entry from filterMap");
            		mapItr.remove();
            		continue;
            	}
    		}
    		else if (entry.getKey().equals(SortFilterType.REC_FORMAT.toString())) {
            	List<String> fmtList = entry.getValue();
            	if (fmtList.isEmpty()) {
            		System.out.println("Sort Rec Format List is Empty. How did it get in the Map??");
            		mapItr.remove();
            		continue;
            	}
        		// Same check as for locations, against the toString values of all RecFormat
        		// constants.
        		Set<String> validFmts = Arrays.stream(RecFormat.values()).map(RecFormat::toString).collect(Collectors.toSet());
            	Iterator<String> itr = fmtList.iterator();
            	List<String> removed = new ArrayList<String>(5);
            	while (itr.hasNext()) {
            		String s = itr.next();
            		if (!validFmts.contains(s)) {
            			System.out.println("Imported Record Format \"" + s + "\" was not found in Sort model. Removing from filterMap");
            			removed.add(s);
            			itr.remove();
            		}
            	}
            	if (!removed.isEmpty()) {
            		FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
            	}
            	if (fmtList.isEmpty()) {
            		System.out.println("Sort Rec Format key has no valid values. Removing entry from filterMap");
            		mapItr.remove();
            		continue;
            	}
    		}
    		else if (entry.getKey().equals(SortFilterType.JOB_INC.toString())) {
            	List<String> jobIncludeList = entry.getValue();
            	if (jobIncludeList.isEmpty()) {
            		System.out.println("Sort Job Include List is Empty. How did it get in the Map??");
            		mapItr.remove();
            		continue;
            	}
            	
            	Iterator<String> itr = jobIncludeList.iterator();
            	List<String> removed = new ArrayList<String>();
            	while (itr.hasNext()) {
            		String mask = itr.next();
            		// FilterUtils.isMaskValid decides which masks stay; the same false flag is
            		// passed for include and exclude masks.
            		boolean isValid = FilterUtils.isMaskValid(mask, false);
            		if (!isValid) {
            			System.out.println("Imported Job Include String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
            			removed.add(mask);
            			itr.remove();
            		}
            	}
            	if (!removed.isEmpty()) {
            		FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());

            	}
            	if (jobIncludeList.isEmpty()) {
            		System.out.println("Sort Job Include Mask key has no valid values. Removing entry from filterMap");
            		mapItr.remove();
            		continue;
            	}
    		}
    		else if (entry.getKey().equals(SortFilterType.JOB_EXC.toString())) {
            	List<String> jobExcludeList = entry.getValue();
            	if (jobExcludeList.isEmpty()) {
            		System.out.println("Sort Job Exclude List is Empty. How did it get in the Map??");
            		mapItr.remove();
            		continue;
            	}
            	
            	Iterator<String> itr = jobExcludeList.iterator();
            	List<String> removed = new ArrayList<String>();
            	while (itr.hasNext()) {
            		String mask = itr.next();
            		boolean isValid = FilterUtils.isMaskValid(mask, false);
            		if (!isValid) {
            			System.out.println("Imported Job Exclude String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
            			removed.add(mask);
            			itr.remove();
            		}
            	}
            	if (!removed.isEmpty()) {
            		FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
            	}
            	if (jobExcludeList.isEmpty()) {
            		System.out.println("Sort Job Exclude Mask key has no valid values. Removing entry from filterMap");
            		mapItr.remove();
            		continue;
            	}
    		}
    		else if (entry.getKey().equals(SortFilterType.STEP_EXC.toString())) {
            	// Step names get no per-value check: only an empty list is removed, and every
            	// non-empty list passes through unchanged.
            	List<String> stepExcludeList = entry.getValue();
            	if (stepExcludeList.isEmpty()) {
            		System.out.println("Sort Job Step Exclude List is Empty. How did it get in the Map??");
            		mapItr.remove();
            		continue;
            	}
            	
    		}
    		else {
        		System.err.println("Sort Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
        		// An unknown key ends validation at once with INVALID_FILTER_VALUE, leaving later
        		// entries unchecked and the map only partly pruned.
        		return FilterMsg.INVALID_FILTER_VALUE;
    		}
    	}
    	
    	// If pruning removed every entry the result is INVALID_FILTER_VALUE, while NO_APP_FILTERS
    	// is returned only for a map already empty on entry.
    	if (filterMap.isEmpty()) {
    		System.err.println("No valid filter entries left after validation routine.");
    		return FilterMsg.INVALID_FILTER_VALUE;
    	}
    	
    	// Reached only when at least one entry remains and each surviving location, record format
    	// and job mask passed its check.
    	return FilterMsg.VALID_FILTERS;
	}

	@Override
	public String getAppTag()
	{
		return this.appTag;
	}

	@Override
	public String getAppName()
	{
		// The application name comes from FilterUtils.Application.SORT, separate from the tag
		// string returned by getAppTag.
		return Application.SORT.toString();
	}

}
