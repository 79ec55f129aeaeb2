/*
 * Contract for saving a model's filters into an XML DOM and reading them back as value lists keyed
 * by string, to be validated and then applied to a model.
 */
package com.ibm.cpstools.zBNA.model;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface FilterReadWrite {
	
	public Map<String, List<String>> importFilters(Document doc);
	
	public void exportFilters(BNAModel model, Element parent, Document doc);
	
	public void applyAppFilters(BNAModel model, Map<String,List<String>> filters);

	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filters);
	
	public String getAppTag();

	public String getAppName();

}
