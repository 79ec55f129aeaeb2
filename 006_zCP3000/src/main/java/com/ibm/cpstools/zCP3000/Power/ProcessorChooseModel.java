/*
 * Builds a list of processor-family entries from the shared processor lists for the reference or
 * non-reference choice, and records the longest family name. Each entry's processors field is
 * replaced with an ArrayList copy of itself. Entries from a second getList call whose family is
 * not yet present are then inserted at the front, in their list order. Lookups return new lists,
 * so callers cannot change the stored ones.
 */
package com.ibm.cpstools.zCP3000.Power;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the family list from the processor lists and tracks the longest family name (max family).
 */
public class ProcessorChooseModel {

	LinkedList<FamilyEntry> interSection;

	static final String copyright(){
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n" + 
         "US Government Users Restricted Rights - Use, duplication or\n" + 
         "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\n" + 
         "of its trade secrets, irrespective of what has been deposited with the\n" + 
         "U.S. Copyright Office.";
	}

	String maxFamily = "";
	/**
	 * Taken from PowerBase once for each new instance.
	 */
	ProcessorLists pl = PowerBase.getProcessorLists();

	public ProcessorChooseModel( boolean reference) {
		
		interSection = new LinkedList<FamilyEntry>( pl.getList( reference));
		for ( FamilyEntry fe : interSection)
			fe.processors = new ArrayList<String>( fe.processors);

		int addIndex = 0;
		List<FamilyEntry> interKeysZ = pl.getList( reference);
		for ( FamilyEntry fe : interKeysZ) {
			boolean found = false;
			for ( FamilyEntry fe2 : interSection) {
				if ( fe.family.equals( fe2.family)){
					found = true;
					break;
				}
			}
			
			// addIndex keeps the inserted entries in their source order ahead of the entries
			// copied first.
			if ( ! found ) interSection.add( addIndex++, fe);
		}

		// The strict comparison keeps the first of several equally long names.
		for ( FamilyEntry fe : interSection)
			if ( fe.family.length() > maxFamily.length()) maxFamily = fe.family;
	}

	public ArrayList<String> getFamilies() {
		ArrayList<String> rtn = new ArrayList<String>( interSection.size());
		for ( FamilyEntry fe : interSection){
			rtn.add( fe.family);
		}
		return rtn;
	}

	/**
	 * Returns null for an unknown family.
	 */
	public ArrayList<String> getProcessorsForFamily( String family) {
		for ( FamilyEntry fe : interSection) {
			if ( fe.family.equals( family)) {
				return new ArrayList<String>( fe.processors);
			}
		}
		return null;
	}

	public ArrayList<Double> getITRRsForArray( ArrayList<String> processors) {
		ArrayList<Double> rtn = new ArrayList<Double>( processors.size());
		for ( String pr : processors) {
			// Takes the element at index 1 of the array returned for each processor.
			rtn.add( PowerBase.getNominalITRR( pr, false)[1]);
		}
		return rtn;
	}
		
	public String getMaxFamily(){
		return maxFamily;
	}
	
	
}
