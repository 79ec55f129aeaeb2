package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class FilterSMTBundle
{
	private Map<String, AbstractMap.SimpleImmutableEntry<Class<?>, Object>>filterMap;

	public FilterSMTBundle()
	{
		filterMap = new LinkedHashMap<String, AbstractMap.SimpleImmutableEntry<Class<?>, Object>>();
	}

	public boolean isEmpty()
	{
		return filterMap.isEmpty();
	}

	/**
	 * type must be non-null or requireNonNull throws. Reusing a name replaces its value but keeps
	 * the row's first position. A null instance is stored, but getFilterSMT then fails when it
	 * formats that row.
	 */
	public <T> void putFilter(String filterName, Class<T> type, T instance)
	{
		filterMap.put(filterName, new AbstractMap.SimpleImmutableEntry<Class<?>, Object>(Objects.requireNonNull(type), instance));
	}

	public SmartText getFilterSMT()
	{
		SmartText st = new SmartText();
		SMTable filterSmt = new SMTable(st, 80);
		filterSmt.tr().thc("Type").thc("Filter").etr();

		for(Map.Entry<String, AbstractMap.SimpleImmutableEntry<Class<?>, Object>> entry : filterMap.entrySet())
		{
			AbstractMap.SimpleImmutableEntry<Class<?>, Object> filter = entry.getValue();

			// Types are compared by identity, so a value registered under double.class rather than
			// Double.class falls through to the toString branch.
			if(filter.getKey() == Double.class)
			{
				filterSmt.tr().tdc(entry.getKey()).tdc(CDouble.toString(((Double)filter.getValue()).doubleValue(), 1)).etr();
			}
			else if(filter.getKey() == Long.class)
			{
				filterSmt.tr().tdc(entry.getKey()).tdc(CLong.toString(((Long)filter.getValue()).longValue(), 0)).etr();
			}
			else if(filter.getKey() == Integer.class)
			{
				filterSmt.tr().tdc(entry.getKey()).tdc(CInteger.toString(((Integer)filter.getValue()).intValue(), 0)).etr();
			}
			else
			{
				filterSmt.tr().tdc(entry.getKey()).tdc(filter.getValue().toString()).etr();
			}
		}

		// The table is finished only after every row is added, then the SmartText holding it is
		// returned.
		filterSmt.done();
		return st;
	}
}
