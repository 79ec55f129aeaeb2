/*
 * Reads, checks, applies and writes the filter settings of the EDCDS encryption view, stored under
 * a single EDCDSEncryption element of an XML filter document. importFilters turns that element's
 * children into a map from each filter's display name to its string values. validateFilterValues
 * prunes that map in place, and applyAppFilters pushes what remains into an EDCDSEncryptionModel.
 * exportFilters goes the other way, writing the model's current settings as child elements named
 * by each filter's tag. One shared instance is reached through getSingleton, and every model
 * passed in is cast to EDCDSEncryptionModel.
 */
package com.ibm.cpstools.zBNA.model.edcdsencryption;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;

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

public class EDCDSEncryptionFilterReadWrite implements FilterReadWrite {

	/**
	 * Each constant carries three strings. The tag is the XML element name, toString gives the
	 * display name used as the key in filter maps, and the default text describes the unfiltered
	 * state. Import matches elements by tag but keys the map by display name, so both sets of
	 * strings must stay unique.
	 */
	public enum EDCDSEncryptFilterType implements DefaultFilters{
		DS_TYPE("DSType","DS Type","All Data Set Types"),
		DSN_INC("DSNInclude","DSN Include Mask","No DSN Include Masks"),
		DSN_EXC("DSNExclude", "DSN Exclude Mask", "No DSN Exclude Masks"),
		KEY("Key","Key Data Sets", "No Key Data Sets"),
		KEY_ONLY("KeyOnly","Show Key Only","All");

		private final String tag;
		private final String filterName;
		private final String defaultVal;

		private EDCDSEncryptFilterType(String tag, String filterName, String defaultVal){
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

	/**
	 * When true, applyAppFilters prints the model's resulting filter state to stdout.
	 */
	private static boolean debug = false;

	/**
	 * This is the element name of this view's section, used to find it on import and to label log
	 * messages.
	 */
	private String appTag = "EDCDSEncryption";
	private static final EDCDSEncryptionFilterReadWrite singleton = new EDCDSEncryptionFilterReadWrite();

	private EDCDSEncryptionFilterReadWrite(){

	}

	public static EDCDSEncryptionFilterReadWrite getSingleton(){
		return singleton;
	}

	@Override
	public Map<String, List<String>> importFilters(Document doc){
		NodeList nl = doc.getElementsByTagName(appTag);
		// getElementsByTagName searches the whole document, so zero matches and several matches
		// both yield null rather than an empty map.
		if(nl.getLength() != 1){
			return null;
		}

		NodeList children = nl.item(0).getChildNodes();
		List<String> dsTypeList = new ArrayList<>();
		List<String> dsnIncludeList = new ArrayList<>();
		List<String> dsnExcludeList = new ArrayList<>();
		List<String> keyDSN = new ArrayList<>();
		List<String> keyOnly = new ArrayList<>(1);

		for(int i = 0; i < children.getLength(); i++){
			// Non-element children, including whitespace text between elements in indented XML,
			// are logged as invalid and skipped. Unknown element names are logged and ignored.
			if(children.item(i).getNodeType() == Node.ELEMENT_NODE){
				if(children.item(i).getNodeName().equals(EDCDSEncryptFilterType.DS_TYPE.getTag())){
					dsTypeList.add(children.item(i).getTextContent());
				}
				else if(children.item(i).getNodeName().equals(EDCDSEncryptFilterType.DSN_INC.getTag())){
					dsnIncludeList.add(children.item(i).getTextContent());
				}
				else if(children.item(i).getNodeName().equals(EDCDSEncryptFilterType.DSN_EXC.getTag())){
					dsnExcludeList.add(children.item(i).getTextContent());
				}
				else if(children.item(i).getNodeName().equals(EDCDSEncryptFilterType.KEY.getTag())){
					keyDSN.add(children.item(i).getTextContent());
				}
				else if(children.item(i).getNodeName().equals(EDCDSEncryptFilterType.KEY_ONLY.getTag())){
					keyOnly.add(children.item(i).getTextContent());
				}
				else{
					System.err.println("Unknown EDCDSEncrypt Child tag: "+children.item(i).getNodeName()+": "+children.item(i).getTextContent());
				}
			}
			else{
				System.err.println("Invalid zBNA Filter file: "+appTag+" "+children.getLength());
			}
		}

		Map<String, List<String>> filterMap = new TreeMap<>();

		//only add non-empty lists to map
		if(!dsTypeList.isEmpty()){
			filterMap.put(EDCDSEncryptFilterType.DS_TYPE.toString(), dsTypeList);
		}
		if(!dsnIncludeList.isEmpty()){
			filterMap.put(EDCDSEncryptFilterType.DSN_INC.toString(), dsnIncludeList);
		}
		if(!dsnExcludeList.isEmpty()){
			filterMap.put(EDCDSEncryptFilterType.DSN_EXC.toString(), dsnExcludeList);
		}
		if(!keyDSN.isEmpty()){
			filterMap.put(EDCDSEncryptFilterType.KEY.toString(), keyDSN);
		}
		// A repeated KeyOnly element adds several values, but applyAppFilters reads only the
		// first.
		if(!keyOnly.isEmpty()){
			filterMap.put(EDCDSEncryptFilterType.KEY_ONLY.toString(), keyOnly);
		}

		return filterMap;
	}

	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc) {

		//DS Types, only written when not all present types are selected
		if((!((EDCDSEncryptionModel)model).getProcessThisType().containsAll(((EDCDSEncryptionModel)model).getDataPresent()))){
			// Example: with types A and B present and only A selected, a single A element is
			// written. With both selected nothing is written, so a later import leaves the model's
			// type selection as it is.
			FilterUtils.writeAFilter(((EDCDSEncryptionModel)model).getProcessThisType().stream().map(Raw426Rec.DSType::toString).collect(Collectors.toList()), 
					EDCDSEncryptFilterType.DS_TYPE.getTag(), applicationTag, doc);
		}

		//DSN Include Mask
		FilterUtils.writeAFilter(((EDCDSEncryptionModel)model).getDsnInc(), EDCDSEncryptFilterType.DSN_INC.getTag(), applicationTag, doc);

		//DSN Exclude Mask
		FilterUtils.writeAFilter(((EDCDSEncryptionModel)model).getDsnExc(), EDCDSEncryptFilterType.DSN_EXC.getTag(), applicationTag, doc);

		//Key DSN
		FilterUtils.writeAFilter(model.getKeyItems(), EDCDSEncryptFilterType.KEY.getTag(), applicationTag, doc);

		//Key Only
		Element keyOnly = doc.createElement(EDCDSEncryptFilterType.KEY_ONLY.getTag());
		// KeyOnly is written on every export using the state's toString, which applyAppFilters
		// parses back with KeyOnly.State.fromString.
		keyOnly.appendChild(doc.createTextNode(((EDCDSEncryptionModel)model).getKeyOnly().toString()));
		applicationTag.appendChild(keyOnly);
	}

	@Override
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap){
		//loop over given map, set filters in model for each key encountered
		for(Map.Entry<String, List<String>> entry:filterMap.entrySet()){
			//DS Types
			if(entry.getKey().equals(EDCDSEncryptFilterType.DS_TYPE.toString())){
				List<String> dsTypeList = entry.getValue();
				if(dsTypeList.isEmpty()){
					System.out.println("DS Type List is Empty. How did it get in the Map??");
					continue;
				}

				// This replaces the whole selection. Each DSType whose toString is in the list is
				// switched on and every other type is switched off, so a list with no matching
				// names leaves all types off.
				for(Raw426Rec.DSType type:EnumSet.allOf(Raw426Rec.DSType.class)){
					if(dsTypeList.contains(type.toString())){
						((EDCDSEncryptionModel)model).setProcessThisType(type, true);
					}	
					else{
						((EDCDSEncryptionModel)model).setProcessThisType(type, false);
					}
				}
			}
			//DSN Inc Mask
			else if(entry.getKey().equals(EDCDSEncryptFilterType.DSN_INC.toString())){
				List<String> dsnIncludeList = entry.getValue();
				if(dsnIncludeList.isEmpty()){
					System.out.println("DSN Include List is Empty. How did it get in the Map??");
					continue;
				}

				((EDCDSEncryptionModel)model).setDsnInc(dsnIncludeList);
			}
			//DSN Excl Mask
			else if(entry.getKey().equals(EDCDSEncryptFilterType.DSN_EXC.toString())){
				List<String> dsnExcludeList = entry.getValue();
				if(dsnExcludeList.isEmpty()){
					System.out.println("DSN Exclude List is Empty. How did it get in the Map??");
					continue;
				}

				((EDCDSEncryptionModel)model).setDsnExc(dsnExcludeList);
			}
			//Key DSN
			else if(entry.getKey().equals(EDCDSEncryptFilterType.KEY.toString())){
				List<String> keyDSN = entry.getValue();
				if(keyDSN.isEmpty()){
					System.out.println("Key DSN List is empty. How did it get in the Map??");
					continue;
				}

				// Key DSNs are added to whatever keys the model already holds; nothing is cleared
				// first.
				for(String s:keyDSN){
					((EDCDSEncryptionModel)model).addRemoveKeyItem(s, true);
				}
			}
			//Key Only
			else if(entry.getKey().equals(EDCDSEncryptFilterType.KEY_ONLY.toString())){
				List<String> keyOnly = entry.getValue();
				if(keyOnly.isEmpty()){
					System.out.println("Key Only is empty. How did it get in the Map??");
					continue;
				}

				((EDCDSEncryptionModel)model).setKeyOnly(KeyOnly.State.fromString(entry.getValue().get(0)));
			}
			else{
				// Unknown keys are only logged here and the loop goes on, whereas
				// validateFilterValues stops at the first one.
				System.err.println("Unknown Filter Type Key in Map: "+entry.getKey()+"\nhow did this happen??");
			}
		}

		if(debug){
			if(((EDCDSEncryptionModel)model).getProcessThisType() == null){
				System.out.println("No DSTypes in Model");
			}
			else{
				System.out.println("Model Process This Type: "+((EDCDSEncryptionModel)model).getProcessThisType().toString());
			}
		
			if(((EDCDSEncryptionModel)model).getDsnInc() == null){
				System.out.println("No DSN Include Mask Selected In Model");
			}
			else{
				System.out.println("Model DSN Include Masks: "+((EDCDSEncryptionModel)model).getDsnInc().toString());
			}
			
			if(((EDCDSEncryptionModel)model).getDsnExc() == null){
				System.out.println("No DSN Exclude Mask Selected In Model");
			}
			else{
				System.out.println("Model DSN Exclude Masks: "+((EDCDSEncryptionModel)model).getDsnExc().toString());
			}
	
			System.out.println("Model Key DSNs: "+model.getKeyItems().toString());
		}
		
		// updateModel runs only when isDataLoad is true; before that, applying filters just sets
		// model state for later use.
		if(model.isDataLoad()){
			((EDCDSEncryptionModel)model).updateModel();
		}
	}


	@Override
	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap) {
		// An empty map means the document carried no settings for this view, and it is reported
		// with its own message distinct from invalid values.
		if(filterMap.isEmpty()){
			System.err.println("Filter List is empty before validation. How did this occur??");
			return FilterUtils.FilterMsg.NO_APP_FILTERS;
		}

		// Entries and values are removed through their iterators, so the map and lists can shrink
		// during the walk without a ConcurrentModificationException. The value lists must
		// therefore be mutable, as the ArrayLists built by importFilters are.
		Iterator<Map.Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator();
		while(mapItr.hasNext()){
			Map.Entry<String,List<String>> entry = mapItr.next();

			//DS Type
			if(entry.getKey().equals(EDCDSEncryptFilterType.DS_TYPE.toString())){
				List<String> dsTypeList = entry.getValue();
				if(dsTypeList.isEmpty()){
					System.out.println("DS Type List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}

				// Valid names are the toString forms of DSType, the same strings applyAppFilters
				// matches against. Example: [X, Bogus], where only X is a type, keeps [X] and logs
				// [Bogus].
				Set<String> validDSTypes = Arrays.stream(Raw426Rec.DSType.values()).map(Raw426Rec.DSType::toString).collect(Collectors.toSet());
				Iterator<String> itr = dsTypeList.iterator();
				List<String> removed = new ArrayList<>();
				while(itr.hasNext()){
					String s = itr.next();
					if(!validDSTypes.contains(s)){
						System.out.println("Imported DS Type \""+s+"\" was not found in EDCDS model. Removing from filterMap...");
						removed.add(s);
						itr.remove();
					}
				}

				// Only DS type removals are passed to logRemovedFilters; masks dropped below are
				// just printed.
				if(!removed.isEmpty()){
					FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
				}

				if(dsTypeList.isEmpty()){
					System.out.println("DS Type key has no valid values. Removing entry from filterMap...");
					mapItr.remove();
				}
			}
			//DSN Inc Masks
			else if(entry.getKey().equals(EDCDSEncryptFilterType.DSN_INC.toString())){
				List<String> dsnIncludeList = entry.getValue();
				if(dsnIncludeList.isEmpty()){
					System.out.println("DSN Include List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}
				Iterator<String> itr = dsnIncludeList.iterator();

				//validate the mask
				while(itr.hasNext()){
					String mask = itr.next();
					// Each mask is checked on its own and failures are dropped one by one. The key
					// itself goes only when no mask survives.
					boolean isValid = FilterUtils.isMaskValid(mask, true);

					if(!isValid){
						System.out.println("Imported DSN Include String \""+mask+"\" is an invalid mask. Removing from filterMap...");
						itr.remove();
					}
				}
				if(dsnIncludeList.isEmpty()){
					System.out.println("DSN Include Mask key has no valid values. Removing entry from filterMap");
					mapItr.remove();
				}
			}
			//DSN Excl Masks
			else if(entry.getKey().equals(EDCDSEncryptFilterType.DSN_EXC.toString())){
				List<String> dsnExcludeList = entry.getValue();
				if(dsnExcludeList.isEmpty()){
					System.out.println("DSN Exclude List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}
				Iterator<String> itr = dsnExcludeList.iterator();

				//validate the mask
				while(itr.hasNext()){
					String mask = itr.next();
					boolean isValid = FilterUtils.isMaskValid(mask, true);

					if(!isValid){
						System.out.println("Imported DSN Exclude String \""+mask+"\" is an invalid mask. Removing from filterMap...");
						itr.remove();
					}
				}
				if(dsnExcludeList.isEmpty()){
					System.out.println("DSN Exclude Mask key has no valid values. Removing entry from filterMap");
					mapItr.remove();
				}
			}
			//nothing to validate for key DSNs, they get added as-is
			else if(entry.getKey().equals(EDCDSEncryptFilterType.KEY.toString())){
				List<String> keyDSN = entry.getValue();
				if(keyDSN.isEmpty()){
					System.out.println("Key DSN List is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			//values of key only are not validated here
			else if(entry.getKey().equals(EDCDSEncryptFilterType.KEY_ONLY.toString())){
				List<String> keyOnly = entry.getValue();
				if(keyOnly.isEmpty()){
					System.out.println("Key Only is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else{
				System.err.println("Unknown Filter Type Key in Map: "+entry.getKey()+"\nhow did this happen??");
				// This returns at once, so entries after the unknown key stay unchecked while
				// those before it are already pruned.
				return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
			}
		}

		// Pruning every entry counts as invalid values, not as having no filters.
		if(filterMap.isEmpty()){
			System.err.println("No valid filter entries left after validation routine.");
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
		// The display name comes from the shared Application enum, not from appTag.
		return FilterUtils.Application.EDCDSENCRYPT.toString();
	}


}
