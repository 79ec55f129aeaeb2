package com.ibm.cpstools.utils;

/*****************************************************************************
 * Holds a value together with its position so that items can be sorted by
 * value while keeping equal values in position order.
 */
public class SortedItemHolder implements Comparable<Object>
{
	static String copyright() {
		return "\n\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n\n";
	}

	public final Object value;
	public final int    position;
	public SortedItemHolder(Object value, int position)
	{
		this.value    = value;
		this.position = position;
	}

	/*************************************************************************
	 * Orders by value; equal values are ordered by position, so two holders
	 * compare as equal only when they also share a position.
	 */
	@SuppressWarnings("unchecked")
	public int compareTo(Object parm)
	{
		// The argument must be a SortedItemHolder, and its value must be comparable with this
		// value, otherwise ClassCastException.
		SortedItemHolder holder = (SortedItemHolder) parm;
		int result =0;
		Comparable<Object> comp = (Comparable<Object>)value;

		result = comp.compareTo(holder.value);

		// Equal values keep their original order by position. For example, positions 2 and 5 give
		// -1.
		if (result == 0)
		{
			if (this.position < holder.position){
				result = -1;
			}	else if (this.position > holder.position) {
				result = 1;
			}	
		}
		return result;
	}

	/**
	 * Holders that are equal share a position, so hashing on position alone agrees with equals.
	 */
	public int hashCode()
	{
		return this.position;
	}

	/*************************************************************************
	 * Two holders are equal when both position and value match.
	 */
	public boolean equals(Object comp)
	{
		if (comp instanceof SortedItemHolder)
		{
			SortedItemHolder other = (SortedItemHolder)comp;
			// The value must be non-null here.
			if ((this.position == other.position) &&
					(this.value.equals(other.value))){
				return true;
			}
		}
		return false;
	}
}
