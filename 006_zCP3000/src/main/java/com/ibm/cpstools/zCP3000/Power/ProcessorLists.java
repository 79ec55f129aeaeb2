package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * Used to present a family and model list to the user.
 * 
 * This class will present a list of Family names, then a list
 * of models within the family selected.
 * 
 */

public class ProcessorLists {
	/**
	 * Returns the copyright notice.
	 *
	 * @return a <code>String</code> value
	 */
	final static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	List<FamilyEntry> referenceViews = null;
	List<FamilyEntry> processorViews = null;
	List<FamilyEntry> iflProcessorViews = null;

	boolean longNames;

	/**
	 * Return longer family names
	 */

	public void setLongNames() {
		// Only views built after this call use the long names. Views already cached are not
		// rebuilt.
		longNames = true;
	}

	/**
	 * Return the processor families, each with the processors that follow its
	 * family name in the processor list.
	 * 
	 * @param reference if true, only reference processors should be returned.
	 * @return a <code>List</code> of family entries
	 */
	private List<FamilyEntry> getFamilySS(final boolean reference) {
		// The processor list is flat. A family name starts a group, and the processor names after
		// it belong to that family until the next family name. The list is expected to start with
		// a family name.
		final LinkedList<FamilyEntry> list = new LinkedList<FamilyEntry>();
		String family = null;
		List<String> prNames = null;
		final TreeSet<String> familyNames = new TreeSet<String>(
				(this.longNames) ? PowerBase.getLongFamilyNames() : PowerBase.getFamilyNames());
		// The level passed is 2 for long names and 1 otherwise, so the names match the family name
		// set chosen above.
		for (final String wk : PowerBase.getProcessors((this.longNames) ? 2 : 1, reference)) {
			if (familyNames.contains(wk)) {
				if (family != null) {
					// addFirst reverses the source order. For example, F1,a,F2,b gives [F2:[b],
					// F1:[a]].
					list.addFirst(new FamilyEntry(family, prNames));
				}
				family = wk;
				prNames = new ArrayList<String>();
			} else {
				// The name is looked up as the first argument, then as the second. A name neither
				// lookup resolves is dropped.
				LSPRProcessor proc = PowerBase.getProcessorDetail(wk, null);
				if (proc == null) {
					proc = PowerBase.getProcessorDetail(null, wk);
				}
				if (proc != null) {
					// In reference mode, only reference processors with maxEngines of 1 are kept.
					// A family whose processors are all filtered out still gets an entry with an
					// empty list.
					if (!reference || (proc.referenceProcessor && (proc.maxEngines == 1))) {
						prNames.add(wk);
					}
				}
			}
		}
		// Flushes the last family, which no later family name closes.
		if (family != null) {
			list.addFirst(new FamilyEntry(family, prNames));
		}
		return list;
	}

	/**
	 * Build the family entries for reference or all processors.
	 * 
	 * @return a <code>List</code> of family entries
	 */
	private List<FamilyEntry> buildViews(final boolean reference) {
		return getFamilySS(reference);
	}

	private List<FamilyEntry> buildIFLView() {
		final LinkedList<FamilyEntry> list = new LinkedList<FamilyEntry>();
		String family = null;
		List<String> prNames = null;
		final TreeSet<String> familyNames = new TreeSet<String>(
				(this.longNames) ? PowerBase.getLongFamilyNames() : PowerBase.getFamilyNames());
		for (final String wk : PowerBase.getIFLProcessors()) {
			if (familyNames.contains(wk)) {
				if (family != null) {
					list.addFirst(new FamilyEntry(family, prNames));
				}
				family = wk;
				prNames = new ArrayList<String>();
			} else {
				// Every non-family name is kept here, with no detail lookup or filtering.
				prNames.add(wk);
			}
		}
		if (family != null) {
			list.addFirst(new FamilyEntry(family, prNames));
		}
		return list;
	}

	/**
	 * Return the names of the processor families of the referred type.
	 * 
	 * @return a <code>List</code> of String names of processor familys
	 */
	public ArrayList<String> getFamilies(final boolean reference) {
		this.initialize(reference);

		final List<FamilyEntry> li = (reference) ? this.referenceViews : this.processorViews;
		final ArrayList<String> rtn = new ArrayList<String>(li.size());
		for (final FamilyEntry fa : li) {
			rtn.add(fa.family);
		}
		return rtn;
	}

	/**
	 * Return a list of all IFL families.
	 * 
	 * @return a <code>List</code> of String names of processor families
	 */
	public ArrayList<String> getIFLFamilies() {
		if (this.iflProcessorViews == null) {
			this.iflProcessorViews = this.buildIFLView();
		}

		final List<FamilyEntry> li = this.iflProcessorViews;
		final ArrayList<String> rtn = new ArrayList<String>(li.size());
		for (final FamilyEntry fa : li) {
			rtn.add(fa.family);
		}
		return rtn;
	}

	/**
	 * Build the family entries for the requested processor type if not yet built.
	 * 
	 * @param reference a <code>boolean</code> value
	 */
	private void initialize(final boolean reference) {
		if (reference && this.referenceViews == null) {
			this.referenceViews = this.buildViews(true);
		}
		/**
		 * If the user has requested NOT reference processors, we need to get the
		 * non-reference processors.
		 */
		if (!reference && this.processorViews == null) {
			this.processorViews = this.buildViews(false);
		}
	}

	/**
	 * Return the processors belonging to the given family
	 * 
	 * @param reference a <code>boolean</code> value
	 * @param family a <code>String</code> value
	 * @return aList array list of processors
	 */
	public ArrayList<String> getProcessorsForFamily(final boolean reference, final String family) {
		// This does not build the views. getFamilies or getList must have run for the same flag
		// first.
		final List<FamilyEntry> li = (reference) ? this.referenceViews : this.processorViews;
		for (final FamilyEntry fe : li) {
			// This is a substring match. The first family, in list order, whose name occurs in the
			// argument wins. An unknown family gives null.
			if (family.contains(fe.family)) {
				return new ArrayList<String>(fe.processors);
			}
		}
		return null;
	}

	/**
	 * Return the IFL processors belonging to the given family
	 * 
	 * @param family a <code>String</code> value
	 * @return aList array list of processors
	 */
	public ArrayList<String> getIFLProcessorsForFamily(final String family) {
		// getIFLFamilies must have run first. A family with no processors gives null, not an empty
		// list.
		final List<FamilyEntry> li = this.iflProcessorViews;
		for (final FamilyEntry fe : li) {
			if (family.contains(fe.family)) {
				final ArrayList<String> procs = new ArrayList<String>(fe.processors);
				if (procs.size() == 0) {
					return null;
				}
				return procs;
			}
		}
		return null;
	}

	/**
	 * returns the list of families with their processors.
	 * 
	 * @param reference a <code>boolean</code> value
	 * @return a <code>List</code> of family entries
	 */
	public List<FamilyEntry> getList(final boolean reference) {
		this.initialize(reference);
		// Returns the cached list itself, not a copy.
		return (reference) ? this.referenceViews : this.processorViews;
	}

	/**
	 * Find the family name for a given processor name. If the processor is not
	 * recognized, then this will return <code>null</code>
	 * 
	 * @param processor a <code>String</code> value
	 * @return a <code>String</code> value
	 */
	public String getFamilyNameForProcessor(String processor) {
		// Only the non-reference views are searched, and the processor name must match exactly.
		this.initialize(false);
		return this.getFamilyName(processor);
	}

	private String getFamilyName(String processor) {
		for (final FamilyEntry en : this.processorViews) {
			final List<String> ss = en.processors;
			if (ss.contains(processor)) {
				return en.family;
			}
		}
		return null;
	}

}
