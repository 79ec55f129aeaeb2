/*
 * Reads and writes the classic-batch DFSORT filter settings as XML and applies them to a
 * CBSortModel. importFilters turns the children of one CBSort element into a map keyed by each
 * filter's display name. validateFilterValues prunes that map in place. applyAppFilters then
 * pushes what survives into the model and rebuilds it when data is loaded. exportFilters goes the
 * other way and writes only settings that differ from their defaults, so a round trip leaves
 * defaulted filters absent. One shared instance holds the element tag and the NumberFormat used
 * for every numeric parse.
 */
package com.ibm.cpstools.zBNA.model.batch.sort;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.FilterUtils.Application;
import com.ibm.cpstools.zBNA.model.FilterUtils.FilterMsg;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CBSortFilterReadWrite implements FilterReadWrite {
	/**
	 * Set to "CBSort" by the constructor. It is both the element name searched for on import and
	 * the prefix in log and removed-filter messages.
	 */
	private String appTag;
	/**
	 * Each constant carries three strings: the XML element name (getTag), the display name
	 * (toString) and the default text. Import matches elements by tag, but every map built or read
	 * here is keyed by the display name, so both must stay in step.
	 */
	public enum CBSortFilterType implements DefaultFilters {
		LOCATION("Location", "Location", "All Locations"),
		GCP_TIME("GCPTime","GCP Time (secs)", "0"),
		ELAPSED_TIME("ElapsedTime", "Elapsed Time (secs)", "0"),
		GB_THRESH("GBThresh", "GB Sorted Threshold", "0"),
		JOB_INC("JobInclude", "Job Name Include Mask", "No Job Name Include Masks"),
		JOB_EXC("JobExclude", "Job Name Exclude Mask", "No Job Name Exclude Masks"),
		STEP_EXC("StepExclude", "Job Step Exclude", "No Job Steps Excluded");
		
		private final String tag;
		private final String filterName;
		private final String defaultVal;
		
		private CBSortFilterType(String tag, String filterName, String defaultVal) {
			this.tag = tag;
			this.filterName = filterName;
			this.defaultVal = defaultVal;
		}
		
		public String getTag() {
			return tag;
		}
		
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
	 * Default-locale number format shared by validation and apply. NumberFormat.parse reads a
	 * number from the start of the text and ignores what follows, so "12abc" yields 12. Text with
	 * no leading number throws, and callers treat that as a bad value.
	 */
	private NumberFormat nf = NumberFormat.getNumberInstance();
	/**
	 * Created eagerly at class load; the private constructor makes this the only instance.
	 */
	private static final CBSortFilterReadWrite singleton = new CBSortFilterReadWrite();
	
	private CBSortFilterReadWrite() {
		appTag = "CBSort";
	}
	
	public static CBSortFilterReadWrite getSingleton() {
		return singleton;
	}
	
	@Override 
	public Map<String, List<String>> importFilters(Document doc) {
		// getElementsByTagName searches the whole document, not just one application section.
		NodeList nl =doc.getElementsByTagName(appTag);
		
		// Zero or several CBSort elements both give null rather than an empty map, so callers must
		// tell "no section" apart from "section with no filters".
		if (nl.getLength() != 1) {
			return null;
		}
		
		//Build the filter model entries
		NodeList cbsChildren = nl.item(0).getChildNodes();
		
		
		List<String> locations = new ArrayList<String>();
		// The single-value lists are sized for one entry, but a file that repeats an element still
		// adds every copy. Validation later warns about this.
		List<String> gcpTimeList = new ArrayList<String>(1);
		List<String> elapsedTimeList = new ArrayList<String>(1);
		List<String> gbThreshList = new ArrayList<String>(1);
		List<String> jobIncludeList = new ArrayList<String>();
		List<String> jobExcludeList = new ArrayList<String>();
		List<String> stepExcludeList = new ArrayList<String>();
		
		// Each element child is matched against the seven tags and its text appended in document
		// order. Text, comment and other non-element nodes are passed over.
		for (int i=0; i < cbsChildren.getLength(); i++) {
			// All data nodes are of type Element; skip others (ignore Text nodes)
			if (cbsChildren.item(i).getNodeType() == Node.ELEMENT_NODE) {
				if (cbsChildren.item(i).getNodeName().equals(CBSortFilterType.LOCATION.getTag())) {
					locations.add(cbsChildren.item(i).getTextContent());
				}
				else if (cbsChildren.item(i).getNodeName().equals(CBSortFilterType.GCP_TIME.getTag())) {
					gcpTimeList.add(cbsChildren.item(i).getTextContent());
				}
				else if (cbsChildren.item(i).getNodeName().equals(CBSortFilterType.ELAPSED_TIME.getTag())) {
					elapsedTimeList.add(cbsChildren.item(i).getTextContent());
				}
				else if (cbsChildren.item(i).getNodeName().equals(CBSortFilterType.GB_THRESH.getTag())) {
					gbThreshList.add(cbsChildren.item(i).getTextContent());
				} 
				else if (cbsChildren.item(i).getNodeName().equals(CBSortFilterType.JOB_INC.getTag())) {
					jobIncludeList.add(cbsChildren.item(i).getTextContent());
				}
				else if (cbsChildren.item(i).getNodeName().equals(CBSortFilterType.JOB_EXC.getTag())) {
					jobExcludeList.add(cbsChildren.item(i).getTextContent());
				}
				else if (cbsChildren.item(i).getNodeName().equals(CBSortFilterType.STEP_EXC.getTag())) {
					stepExcludeList.add(cbsChildren.item(i).getTextContent());
				}
				else {
					// An unrecognised element is only logged; the rest of the section still
					// imports.
					System.err.println("Invalid zBNA Filter file: " + appTag + " " + cbsChildren.getLength());
				}
			}
		}
		
		// Only non-empty lists are stored, so a missing key means the file did not set that
		// filter. A section with no known children yields an empty map, not null. TreeMap keeps
		// keys in alphabetical order of display name, which is also the order validate and apply
		// see them in.
		Map<String, List<String>> filterMap = new TreeMap<String, List<String>>();
		if (!locations.isEmpty()) {
			filterMap.put(CBSortFilterType.LOCATION.toString(), locations);
		}
		if (!gcpTimeList.isEmpty()) {
			filterMap.put(CBSortFilterType.GCP_TIME.toString(), gcpTimeList);
		}
		if (!elapsedTimeList.isEmpty()) {
			filterMap.put(CBSortFilterType.ELAPSED_TIME.toString(), elapsedTimeList);
		}
		if (!gbThreshList.isEmpty()) {
			filterMap.put(CBSortFilterType.GB_THRESH.toString(), gbThreshList);
		}
		if (!jobIncludeList.isEmpty()) {
			filterMap.put(CBSortFilterType.JOB_INC.toString(), jobIncludeList);
		}
		if (!jobExcludeList.isEmpty()) {
			filterMap.put(CBSortFilterType.JOB_EXC.toString(), jobExcludeList);
		}
		if (!stepExcludeList.isEmpty()) {
			filterMap.put(CBSortFilterType.STEP_EXC.toString(), stepExcludeList);
		}
		return filterMap;
	}
	
	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc) {
		// Locations
		Set<Location> processThisLoc = ((CBSortModel)model).getProcessThisLoc();
		List<String> locList = processThisLoc.stream()
								.map(Location::toString)
								.collect(Collectors.toList());
		// Eligible locations are those present in the loaded data minus the model's ineligible
		// set.
		Set<Location> eligibleLocPresent = ((CBSortModel)model).getLocPresent().stream()
				.filter(l -> !CBSortModel.INELIGIBLE_LOCS.contains(l))
				.collect(Collectors.toSet());
		// The location list is written only when the selection misses at least one eligible
		// present location. For example, present eligible {A,B} with only A selected writes [A].
		// If both are selected, nothing is written, and a later import leaves the model's location
		// flags as they are.
		if(!(processThisLoc.containsAll(eligibleLocPresent))) {
			FilterUtils.writeAFilter(locList, CBSortFilterType.LOCATION.getTag(), applicationTag, doc);
		}
		
		// GCP Time
		if(((CBSortModel)model).getCpuThresh()>0) {
			Element gcpTime = doc.createElement(CBSortFilterType.GCP_TIME.getTag());
			gcpTime.appendChild(doc.createTextNode(CDouble.toString(((CBSortModel)model).getCpuThresh(), 0)));
			applicationTag.appendChild(gcpTime);
		}
		
		if(((CBSortModel)model).getElapsedThresh()>0) {
			// Elapsed Time
			Element elapsedTime = doc.createElement(CBSortFilterType.ELAPSED_TIME.getTag());
			elapsedTime.appendChild(doc.createTextNode(CDouble.toString(((CBSortModel)model).getElapsedThresh(), 0)));
			applicationTag.appendChild(elapsedTime);
		}
		
		// GB Thresh
		if(((CBSortModel)model).getGbThresh()>0) {
			Element gbThresh = doc.createElement(CBSortFilterType.GB_THRESH.getTag());
			gbThresh.appendChild(doc.createTextNode(CDouble.toString(((CBSortModel)model).getGbThresh(), 0)));
			applicationTag.appendChild(gbThresh);
		}		
		
		// Included Job Names 
		FilterUtils.writeAFilter(((CBSortModel)model).getIncJobs(), CBSortFilterType.JOB_INC.getTag(), applicationTag, doc);
		
		// Excluded Job Names
		FilterUtils.writeAFilter(((CBSortModel)model).getExcJobs(), CBSortFilterType.JOB_EXC.getTag(), applicationTag, doc);
		
		// Excluded Step Names
		FilterUtils.writeAFilter(((CBSortModel)model).getExcSteps(), CBSortFilterType.STEP_EXC.getTag(), applicationTag, doc);
		
	}

	@Override
	public void applyAppFilters(BNAModel model,	Map<String, List<String>> filterMap) {
				
		// value is a List<String> to support multiple values for a key
		for (Map.Entry<String,List<String>> entry: filterMap.entrySet()) {
			if (entry.getKey().equals(CBSortFilterType.LOCATION.toString())) {
				List<String> locList = entry.getValue();
				
				if (locList.isEmpty()) {
					System.out.println("Sort Rec Format is Empty. How did it get in the Map??");
					continue;
				}
				
				// Every Location constant is set explicitly, so any location not named in the
				// list, including ones absent from the data, is switched off. Matching uses
				// Location.toString.
				for (Location loc: EnumSet.allOf(Location.class)) {
					if (locList.contains(loc.toString())) {
						((CBSortModel) model).setProcessThisLoc(loc, true);
					}
					else {
						((CBSortModel) model).setProcessThisLoc(loc, false);
					}
				}
				continue;

			} else if(entry.getKey().equals(CBSortFilterType.GCP_TIME.toString())) {
				List<String> gcpTimeList = entry.getValue();
				
				if (gcpTimeList.isEmpty()) {
					System.out.println("GCP Time List is empty. How did it get in the Map??");
					continue;
				}
				
				if (gcpTimeList.size() > 1) {
					System.out.println("GCP Time has multiple entries in the List. How did that happen??");
					continue;
				}
				
				// On a parse failure the error is logged and the threshold keeps its earlier
				// value; the loop continues with the next key.
				try {
					((CBSortModel) model).setCpuThresh(nf.parse(gcpTimeList.get(0)).doubleValue());
				} 
				catch (Exception e) {
					System.err.println("Could not parse double value for GCP Time. Not apply to Classic Batch DFSORT Model...");
				}
			} else if(entry.getKey().equals(CBSortFilterType.ELAPSED_TIME.toString())) {
				
				List<String> elapsedTimeList = entry.getValue();
				
				if (elapsedTimeList.isEmpty()) {
					System.out.println("Elapsed Time List is empty. How did it get in the Map??");
					continue;
				}
				
				if (elapsedTimeList.size() > 1) {
					System.out.println("Elapsed Time has multiple entries in the List. How did that happen??");
					continue;
				}
				
				try {
					((CBSortModel) model).setElapsedThresh(nf.parse(elapsedTimeList.get(0)).doubleValue());
				} 
				catch (Exception e) {
					System.err.println("Could not parse double value for Elapsed Time. Not applying to Classic Batch DFSORT Model...");
				}
			} else if (entry.getKey().equals(CBSortFilterType.GB_THRESH.toString())) {
				List<String> gbThreshList = entry.getValue();
				
				if (gbThreshList.isEmpty()) {
					System.out.println("GB Thresh List is empty. How did it get in the Map??");
					continue;
				}
				
				if (gbThreshList.size() > 1) {
					System.out.println("GB Thresh has multiple entries in the List. How did that happen??");
					continue;
				}
				
				try {
					((CBSortModel) model).setGbThresh(nf.parse(gbThreshList.get(0)).doubleValue());
				} 
				catch (Exception e) {
					System.err.println("Could not parse double value for GB Thresh. Not applyint to Classic Batch DFSORT Model...");
				}
			} else if (entry.getKey().equals(CBSortFilterType.JOB_INC.toString())) {
				List<String> jobIncludeList = entry.getValue();
				
				if (jobIncludeList.isEmpty()) {
					System.out.println("Job Include List is Empty. How did it get in the Map??");
					continue;
				}
				
				((CBSortModel) model).setIncJobs(jobIncludeList);
			} else if (entry.getKey().equals(CBSortFilterType.JOB_EXC.toString())) {
				List<String> jobExcludeList = entry.getValue();
				
				if (jobExcludeList.isEmpty()) {
					System.out.println("Job Exclude List is Empty. How did it get in the Map??");
					continue;
				}
				
				((CBSortModel) model).setExcJobs(jobExcludeList);
			} else if (entry.getKey().equals(CBSortFilterType.STEP_EXC.toString())) {
				List<String> stepExcludeList = entry.getValue();
				
				if (stepExcludeList.isEmpty()) {
					System.out.println("CBSORT Job Step Exclude List is Empty. How did it get in the Map??");
					continue;
				}
				
				((CBSortModel) model).setExcSteps(stepExcludeList);
			} else {
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
			}
		}
		// The model is recalculated only when data is loaded; otherwise the new settings are just
		// stored for later.
		if(model.isDataLoad()) {
			((CBSortModel)model).updateModel();
		}
		
	}

	@Override
	public FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap) {
	    if (filterMap.isEmpty()) {
	        System.err.println("Filter List is empty before validation. How did this occur??");
	        return FilterMsg.NO_APP_FILTERS;
	    }

	    Iterator<Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator();

	    while (mapItr.hasNext()) {
	        Entry<String, List<String>> entry = mapItr.next();
	        if (entry.getKey().equals(CBSortFilterType.LOCATION.toString())) {
	            List<String> locList = entry.getValue();

	            if (locList.isEmpty()) {
	                System.out.println("Sort Rec Location List is Empty. How did it get in the Map??");
	                mapItr.remove();
	                continue;
	            }

	            // Valid names come from every Location constant, not just those present in the
	            // loaded data. So a location absent from the data survives validation.
	            Set<String> validLocs = Arrays.stream(Location.values())
	                    .map(Location::toString)
	                    .collect(Collectors.toSet());

	            Iterator<String> itr = locList.iterator();
	            // Rejected location names are gathered so they can be logged once, as a single
	            // list, against this key.
	            List<String> removed = new ArrayList<String>(5);
	            while (itr.hasNext()) {
	                String s = itr.next();
	                if (!validLocs.contains(s)) {
	                    System.out.println("Imported Location \"" + s + "\" was not found in Sort model. Removing from filterMap");
	                    removed.add(s);
	                    itr.remove();
	                }
	            }

	            // Log removed filters and the corresponding key
	            if (!removed.isEmpty()) {
	                FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
	            }

	            // If every location was rejected, the whole key is dropped rather than kept with
	            // an empty list, which apply would skip anyway.
	            if (locList.isEmpty()) {
	                System.out.println("Sort Rec Location key has no valid values. Removing entry from filterMap");
	                mapItr.remove();
	            }

	        } else if (entry.getKey().equals(CBSortFilterType.GCP_TIME.toString())) {
	            List<String> gcpTimeList = entry.getValue();

	            if (gcpTimeList.isEmpty()) {
	                System.out.println("GCP Time is empty. How did it get in the Map?? Removing...");
	                mapItr.remove();
	                continue;
	            }

	            // Extra values only trigger a warning; just the first value is checked. So
	            // ["5","-1"] passes validation, but applyAppFilters still skips the entry because
	            // its size is above one.
	            if (gcpTimeList.size() > 1) {
	                System.err.println("GCP Time has multiple entries in the file. "
	                        + "Will attempt to import only the first entry found...");
	            }

	            try {
	                double gcpTime = nf.parse(gcpTimeList.get(0)).doubleValue();
	                // Zero is accepted and negatives are rejected. "-0.5" parses to -0.5 and the
	                // key is removed; "abc" throws and is removed in the catch.
	                if (gcpTime < 0) {
	                    System.out.println("GCP Time is below 0, which is invalid. Removing from map");
	                    mapItr.remove();
	                }
	            } catch (Exception e) {
	                System.err.println("Tried to parse invalid double value of \"" + gcpTimeList.get(0)
	                        + "\" for GCP Time! Removing bad entry");
	                mapItr.remove();
	            }

	        } else if (entry.getKey().equals(CBSortFilterType.ELAPSED_TIME.toString())) {
	            List<String> elapsedTimeList = entry.getValue();

	            if (elapsedTimeList.isEmpty()) {
	                System.out.println("Elapsed Time is empty. How did it get in the Map?? Removing...");
	                mapItr.remove();
	                continue;
	            }

	            if (elapsedTimeList.size() > 1) {
	                System.err.println("Elapsed Time has multiple entries in the file. "
	                        + "Will attempt to import only the first entry found...");
	            }

	            try {
	                // Same rules as GCP Time: the first value must parse and be zero or more.
	                double elapsedTime = nf.parse(elapsedTimeList.get(0)).doubleValue();
	                if (elapsedTime < 0) {
	                    System.out.println("Elapsed Time is below 0, which is invalid. Removing from map");
	                    mapItr.remove();
	                }
	            } catch (Exception e) {
	                System.err.println("Tried to parse invalid double value of \"" + elapsedTimeList.get(0)
	                        + "\" for Elapsed Time! Removing bad entry");
	                mapItr.remove();
	            }

	        } else if (entry.getKey().equals(CBSortFilterType.GB_THRESH.toString())) {
	            List<String> gbThreshList = entry.getValue();

	            if (gbThreshList.isEmpty()) {
	                System.out.println("GB Thresh is empty. How did it get in the Map?? Removing...");
	                mapItr.remove();
	                continue;
	            }

	            if (gbThreshList.size() > 1) {
	                System.err.println("GB Thresh has multiple entries in the List."
	                        + "Will attempt to import only the first entry found...");
	            }

	            try {
	                // Same rules again for the GB threshold. A value such as "1,000" parses to
	                // 1000 only in locales that use a comma for grouping.
	                double gbThresh = nf.parse(gbThreshList.get(0)).doubleValue();
	                if (gbThresh < 0) {
	                    System.out.println("GB Thresh is below 0, which is invalid. Removing from map.");
	                    mapItr.remove();
	                }
	            } catch (Exception e) {
	                System.err.println("Tried to parse invalid double value of \"" + gbThreshList.get(0)
	                        + "\" for GB Threshold! Removing bad entry");
	                mapItr.remove();
	            }

	        } else if (entry.getKey().equals(CBSortFilterType.JOB_INC.toString())) {
	            List<String> jobIncludeList = entry.getValue();

	            if (jobIncludeList.isEmpty()) {
	                System.out.println("Job Include List is Empty. How did it get in the Map??");
	                mapItr.remove();
	                continue;
	            }

	            Iterator<String> itr = jobIncludeList.iterator();
	            while (itr.hasNext()) {
	                final String mask = itr.next();
	                // Include masks use the stricter character set; see isMaskValid.
	                boolean isValid = isMaskValid(mask, true);
	                if (!isValid) {
	                    System.out.println("Imported Job Include String \"" + mask +
	                            "\" is an invalid mask. Removing from filterMap...");
	                    itr.remove();
	                }
	            }

	            // Invalid masks are removed one by one. The key itself goes only when none are
	            // left.
	            if (jobIncludeList.isEmpty()) {
	                System.out.println("Job Include Mask key has no valid values. Removing entry from filterMap");
	                mapItr.remove();
	            }

	        } else if (entry.getKey().equals(CBSortFilterType.JOB_EXC.toString())) {
	            List<String> jobExcludeList = entry.getValue();

	            if (jobExcludeList.isEmpty()) {
	                System.out.println("Job Exclude List is Empty. How did it get in the Map??");
	                mapItr.remove();
	                continue;
	            }

	            Iterator<String> itr = jobExcludeList.iterator();
	            while (itr.hasNext()) {
	                final String mask = itr.next();
	                // Exclude masks are checked with the wider set, which also allows parentheses.
	                boolean isValid = isMaskValid(mask, false);
	                if (!isValid) {
	                    System.out.println("Imported Job Exclude String \"" + mask +
	                            "\" is an invalid mask. Removing from filterMap...");
	                    itr.remove();
	                }
	            }

	            if (jobExcludeList.isEmpty()) {
	                System.out.println("Job Exclude Mask key has no valid values. Removing entry from filterMap");
	                mapItr.remove();
	            }

	        } else if (entry.getKey().equals(CBSortFilterType.STEP_EXC.toString())) {
	            // Step exclude values are checked only for emptiness; the individual step names
	            // are not inspected.
	            List<String> stepExcludeList = entry.getValue();

	            if (stepExcludeList.isEmpty()) {
	                System.out.println("CBSORT Job Step Exclude List is Empty. How did it get in the Map??");
	                mapItr.remove();
	                continue;
	            }

	        } else {
	            System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
	            // Returning here stops iteration, so entries after an unknown key are neither
	            // validated nor pruned.
	            return FilterMsg.INVALID_FILTER_VALUE;
	        }
	    }

	    if (filterMap.isEmpty()) {
	        System.err.println("No valid filter entries left after validation routine.");
	        return FilterMsg.INVALID_FILTER_VALUE;
	    }

	    return FilterMsg.VALID_FILTERS;
	}


	@Override
	public String getAppTag() {
		return this.appTag;
	}
	
	/**
	 * Upper-cases the mask, then requires every character to appear in the allowed set. Letters,
	 * digits, @ # $ * ? are allowed, plus ( and ) for exclude masks. So "pay*" passes as "PAY*",
	 * and "PAY(1)" passes only as an exclude mask. An empty mask has no characters to fail and is
	 * reported valid.
	 */
	private boolean isMaskValid(String mask, boolean isInclude) {
		String validChars;
		if(isInclude) {validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?";}
		else {validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?()";}
		mask = mask.toUpperCase();
		boolean isValid = true;
		for(int i=0; i<mask.length(); i++) {
			if(-1==validChars.indexOf(mask.charAt(i))){
				isValid = false;
				break;
			}
		}
		return isValid;
	}

	@Override
	public String getAppName() {
		// The display name comes from the shared Application enum rather than from appTag.
		return Application.CBSORT.toString();
	}
}
