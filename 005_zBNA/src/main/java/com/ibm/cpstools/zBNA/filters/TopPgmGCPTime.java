/*
 * Reuses GCPTime for top programs, changing only the tag and copying. copyFrom takes the value
 * only from another TopPgmGCPTime and fires a "GCP Time" change on the inherited listener support.
 */
package com.ibm.cpstools.zBNA.filters;

/*
 * GCP time filter for the top programs.
 */
public class TopPgmGCPTime extends GCPTime {

	public TopPgmGCPTime() {
		super();
	}

	private TopPgmGCPTime(TopPgmGCPTime original) {
		value = original.value;
	}

	@Override
	public String getTag() {
		return "CPUTime";
	}

	@Override
	public BNAFilter<Double> copyOf() {
		return new TopPgmGCPTime(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		if (source instanceof TopPgmGCPTime) {
			Double oldVal = value;
			value = ((TopPgmGCPTime) source).getValue();
			pcs.firePropertyChange("GCP Time", oldVal, value);
		}
	}

}
