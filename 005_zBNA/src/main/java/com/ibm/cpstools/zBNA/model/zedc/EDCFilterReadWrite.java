package com.ibm.cpstools.zBNA.model.zedc;

import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.gui.zedc.EDCFilters;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the zEDC filter settings under the appTag element of a filter XML document.
 * Only the single static instance is used.
 */
public class EDCFilterReadWrite implements FilterReadWrite {

	/**
	 * The tag is the XML element name. toString gives the display name, which is also the key in
	 * every filter map handled here.
	 */
	public enum EDCFilterType implements DefaultFilters{
		DS_TYPE("DSType","DS Type","All Data Set Types"),
		DSN_INC("DSNInclude","DSN Include Mask","No DSN Include Masks"),
		DSN_EXC("DSNExclude", "DSN Exclude Mask", "No DSN Exclude Masks"),
		COMP_RATIO("CompRatio", "Est Compression Ratio", "5.4"),
		KEY("Key","Key Data Sets", "No Key Data Sets"),
		KEY_ONLY("KeyOnly","Show Key Only","All");

		private final String tag;
		private final String filterName;
		private final String defaultVal;

		private EDCFilterType(String tag, String filterName, String defaultVal){
			this.tag = tag;
			this.filterName = filterName;
			this.defaultVal = defaultVal;
		}

		public String getTag(){
			return tag;
		}

		@Override
		public String toString(){
			return filterName;
		}

		@Override
		public String getDefaultAsString(){
			return defaultVal;
		}
	}

	private String appTag = "zEDC";
	private static final EDCFilterReadWrite singleton = new EDCFilterReadWrite();

	private EDCFilterReadWrite(){

	}

	public static EDCFilterReadWrite getSingleton(){
		return singleton;
	}

	@Override
	public Map<String, List<String>> importFilters(Document doc){
		NodeList nl = doc.getElementsByTagName(appTag);
		// Exactly one application element is required; none or several return null.
		if(nl.getLength() != 1){
			return null;
		}

		NodeList children = nl.item(0).getChildNodes();
		Map<String, List<String>> filterMap = new TreeMap<>();

		for(int i = 0; i < children.getLength(); i++){
			// Type 1 is a DOM element node; whitespace text between elements is skipped.
			if(children.item(i).getNodeType() == Node.ELEMENT_NODE){
				EDCFilterType type = null;
				for(EDCFilterType t : EDCFilterType.values()){
					if(children.item(i).getNodeName().equals(t.getTag())){
						type = t;
					}
				}
				if(type == null){
					System.err.println("Unknown zEDC Child tag: "+children.item(i).getNodeName()+": "+children.item(i).getTextContent());
					continue;
				}
				// only filters present in the file get a key
				filterMap.computeIfAbsent(type.toString(), k -> new ArrayList<>()).add(children.item(i).getTextContent());
			}
		}

		return filterMap;
	}

	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc) {
		EDCModel edcModel = (EDCModel)model;

		//DS Types, only written when not all present types are selected
		boolean[] present = edcModel.getDataPresent();
		boolean[] process = edcModel.getProcessThisType();
		List<String> types = new ArrayList<>();
		boolean all = true;
		for(int i = 0; i < process.length; i++){
			if(process[i]){
				types.add(EDCRec.getTypeAsString(i));
			}
			else if(present[i]){
				all = false;
			}
		}
		if(!all){
			FilterUtils.writeAFilter(types, EDCFilterType.DS_TYPE.getTag(), applicationTag, doc);
		}

		//DSN Include Mask
		FilterUtils.writeAFilter(edcModel.getDsnInc(), EDCFilterType.DSN_INC.getTag(), applicationTag, doc);

		//DSN Exclude Mask
		FilterUtils.writeAFilter(edcModel.getDsnExc(), EDCFilterType.DSN_EXC.getTag(), applicationTag, doc);

		//Estimated compression ratio
		Element compRatio = doc.createElement(EDCFilterType.COMP_RATIO.getTag());
		compRatio.appendChild(doc.createTextNode(Double.toString(edcModel.getEstCompRatio())));
		applicationTag.appendChild(compRatio);

		//Key DSN
		FilterUtils.writeAFilter(model.getKeyItems(), EDCFilterType.KEY.getTag(), applicationTag, doc);

		//Key Only, read back through KeyOnly.State.fromString
		Element keyOnly = doc.createElement(EDCFilterType.KEY_ONLY.getTag());
		keyOnly.appendChild(doc.createTextNode(edcModel.getKeyOnly().toString()));
		applicationTag.appendChild(keyOnly);
	}

	@Override
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap){
		EDCModel edcModel = (EDCModel)model;
		for(Map.Entry<String, List<String>> entry:filterMap.entrySet()){
			List<String> values = entry.getValue();
			if(values.isEmpty()){
				continue;
			}
			if(entry.getKey().equals(EDCFilterType.DS_TYPE.toString())){
				// every type is set, so types not named are switched off
				for(int i = 0; i < EDCRec.getDataSetTypes().size(); i++){
					edcModel.setProcessThisType(i, values.contains(EDCRec.getTypeAsString(i)));
				}
			}
			else if(entry.getKey().equals(EDCFilterType.DSN_INC.toString())){
				edcModel.setDsnInc(values);
			}
			else if(entry.getKey().equals(EDCFilterType.DSN_EXC.toString())){
				edcModel.setDsnExc(values);
			}
			else if(entry.getKey().equals(EDCFilterType.COMP_RATIO.toString())){
				edcModel.setEstCompRatio(Double.parseDouble(values.get(0)));
			}
			else if(entry.getKey().equals(EDCFilterType.KEY.toString())){
				// Key DSNs are only added; key items already in the model stay selected.
				for(String s:values){
					edcModel.addRemoveKeyItem(s, true);
				}
			}
			else if(entry.getKey().equals(EDCFilterType.KEY_ONLY.toString())){
				edcModel.setKeyOnly(KeyOnly.State.fromString(values.get(0)));
			}
			else{
				System.err.println("Unknown Filter Type Key in Map: "+entry.getKey());
			}
		}

		// The model is recomputed only when data has already been loaded.
		if(model.isDataLoad()){
			edcModel.updateModel();
		}
	}

	@Override
	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap) {
		// Invalid values are dropped and logged, and entries left empty are removed.
		if(filterMap.isEmpty()){
			return FilterUtils.FilterMsg.NO_APP_FILTERS;
		}

		Iterator<Map.Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator();
		while(mapItr.hasNext()){
			Map.Entry<String,List<String>> entry = mapItr.next();
			List<String> values = entry.getValue();
			List<String> removed = new ArrayList<>();
			Iterator<String> itr = values.iterator();

			if(entry.getKey().equals(EDCFilterType.DS_TYPE.toString())){
				while(itr.hasNext()){
					String s = itr.next();
					if(!EDCRec.getDataSetTypes().contains(s)){
						removed.add(s);
						itr.remove();
					}
				}
			}
			else if(entry.getKey().equals(EDCFilterType.DSN_INC.toString())
					|| entry.getKey().equals(EDCFilterType.DSN_EXC.toString())){
				while(itr.hasNext()){
					String mask = itr.next();
					if(!FilterUtils.isMaskValid(mask, true)){
						removed.add(mask);
						itr.remove();
					}
				}
			}
			else if(entry.getKey().equals(EDCFilterType.COMP_RATIO.toString())){
				while(itr.hasNext()){
					String s = itr.next();
					boolean valid;
					try{
						double cr = Double.parseDouble(s);
						valid = cr >= EDCFilters.EST_COMP_MIN && cr <= EDCFilters.EST_COMP_MAX;
					}
					catch(NumberFormatException e){
						valid = false;
					}
					if(!valid){
						removed.add(s);
						itr.remove();
					}
				}
			}
			else if(entry.getKey().equals(EDCFilterType.KEY_ONLY.toString())){
				while(itr.hasNext()){
					String s = itr.next();
					if(KeyOnly.State.fromString(s) == null){
						removed.add(s);
						itr.remove();
					}
				}
			}
			else if(!entry.getKey().equals(EDCFilterType.KEY.toString())){
				System.err.println("Unknown Filter Type Key in Map: "+entry.getKey());
				return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
			}

			if(!removed.isEmpty()){
				FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
			}
			if(values.isEmpty()){
				mapItr.remove();
			}
		}

		// A map emptied by validation counts as invalid.
		if(filterMap.isEmpty()){
			return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
		}

		return FilterUtils.FilterMsg.VALID_FILTERS;
	}

	@Override
	public String getAppTag() {
		return appTag;
	}

	@Override
	public String getAppName() {
		return FilterUtils.Application.EDC.toString();
	}
}
