package com.ibm.cpstools.zCP3000.Power;

import java.util.List;

/**
 * A processor family and the processors belonging to it
 */
class FamilyEntry {
	String family;
	List<String> processors;

	/**
	 * @param _family The family name
	 * @param _processors The processors in the family
	 */
	FamilyEntry( String _family, List<String> _processors ) {
		// The list reference is kept as passed, so later changes by the caller show here.
		this.family = _family;
		this.processors = _processors;
	}
}
