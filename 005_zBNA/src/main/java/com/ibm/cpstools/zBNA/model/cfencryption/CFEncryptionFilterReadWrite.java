/*
 * Reads and writes the CF Encryption view's filters as child elements of one application element
 * in a filter XML document, and applies them to a CF encryption model. Import gathers the text of
 * each known child element into lists keyed by the filter type's display name. Validation prunes
 * values the model doesn't know and drops entries left empty. Apply pushes what remains into the
 * model and refreshes it when data is loaded. The enum ties each XML tag to the display name used
 * as the map key, and one shared instance is exposed through getSingleton.
 */
package com.ibm.cpstools.zBNA.model.cfencryption;

import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class imports/exports filters specific to the CF Encryption view. The filter file is "zBNA Filter Input" XML.
 *
 */
public class CFEncryptionFilterReadWrite implements FilterReadWrite
{
	/**
	 * Types of CF Encryption filters
	 *
	 */
	public static enum CFEncryptFilterType implements DefaultFilters
	{
		/**
		 * CF Name filter type
		 */
		CF_NAME("CFName", "CF Name", "All CF Names"),
		/**
		 * CF Structure Types Filter
		 */
		STRUCTURE_TYPE("Structure", "Structure Type", "All Structure Types"),
		/**
		 * KEY Structure Types
		 */
		KEY("Key", "Key Structures", "No Key Structures"),
		/**
		 * CF Encrypt specific "Key Only" filter state
		 */
		KEY_ONLY("KeyOnly", "Show Key Only", "All");

		/**
		 * Element name in the XML
		 */
		private final String tag;
		/**
		 * Display name of the filter
		 */
		private final String filterName;
		/**
		 * String representation of the default filter values.
		 */
		private final String defaultVal;

		/**
		 * Stores the XML tag, the display name and the default text; the display name becomes the
		 * filter-map key through toString.
		 */
		private CFEncryptFilterType(String tag, String filterName, String defaultVal)
		{
			this.tag = tag;
			this.filterName = filterName;
			this.defaultVal = defaultVal;
		}

		/**
		 * The same tag is matched on import and written on export, so changing it breaks reading
		 * of previously exported files.
		 */
		public String getTag()
		{
			return this.tag;
		}

		/**
		 * Returns the display name, which importFilters, validateFilterValues and applyAppFilters
		 * all use as the map key, so all three must stay in step with it.
		 */
		@Override
		public String toString()
		{
			return this.filterName;
		}

		@Override
		public String getDefaultAsString()
		{
			return this.defaultVal;
		}
	}

	/**
	 * Enables debugging of the Import/Apply/Export routines
	 */
	private static boolean debug = false;

	/**
	 * The CF Encryption application element name
	 */
	private String appTag = "CFEncryption";

	/**
	 * Singleton instance of this class
	 */
	private final static CFEncryptionFilterReadWrite singleton = new CFEncryptionFilterReadWrite();

	/**
	 * Private, so the only instance is the static singleton.
	 */
	private CFEncryptionFilterReadWrite()
	{
	}

	/**
	 * Get the Singleton instance of this class.
	 *
	 * @return instance of this class.
	 */
	public static CFEncryptionFilterReadWrite getSingleton()
	{
		return singleton;
	}

	/**
	 * Import the filters out of the zBNA Filter Input XML file on Load: CF Names, CF Structure Types, Key Structures and the Key Only state.
	 *
	 * @return The import filter values, or null if the application element is not present exactly once
	 */
	@SuppressWarnings("boxing")
	@Override
	public Map<String, List<String>> importFilters(Document doc)
	{
		// getElementsByTagName searches the whole document at any depth, not just the root's
		// children.
		NodeList nl = doc.getElementsByTagName(this.appTag);

		// Both zero matches and several matches give null, so the caller can't tell these cases
		// apart from the result.
		if (nl.getLength() != 1)
		{
			return null;
		}

		// Only direct children are examined; any deeper elements are reached only through
		// getTextContent below.
		NodeList children = nl.item(0).getChildNodes();

		List<String> cfNameList = new ArrayList<>();
		List<String> structTypeList = new ArrayList<>();
		List<String> keyStruct = new ArrayList<>();
		// Sized for the single expected value, but repeated KeyOnly tags are all appended; apply
		// uses only the first.
		List<String> keyOnly = new ArrayList<>(1);

		for (int i = 0; i < children.getLength(); i++)
		{
			// Any non-element child, such as text or comment nodes between tags, takes the else
			// branch and only prints a message.
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				if (children.item(i).getNodeName().equals(CFEncryptFilterType.CF_NAME.getTag()))
				{
					cfNameList.add(children.item(i).getTextContent());
				} else if (children.item(i).getNodeName().equals(CFEncryptFilterType.STRUCTURE_TYPE.getTag()))
				{
					structTypeList.add(children.item(i).getTextContent());
				} else if (children.item(i).getNodeName().equals(CFEncryptFilterType.KEY.getTag()))
				{
					keyStruct.add(children.item(i).getTextContent());
				} else if (children.item(i).getNodeName().equals(CFEncryptFilterType.KEY_ONLY.getTag()))
				{
					keyOnly.add(children.item(i).getTextContent());
				} else
				{
					System.err.println("Unknown CFEncrypt Child tag: "+children.item(i).getNodeName()+": "+children.item(i).getTextContent());
				}
			} else
			{
				System.err.println("Invalid zBNA Filter file: "+this.appTag+" "+children.getLength());
			}
		}

		// A TreeMap orders keys by display name, so entries are later processed as CF Name, Key
		// Structures, Show Key Only, Structure Type.
		Map<String, List<String>> filterMap = new TreeMap<String, List<String>>();

		// Empty lists are never stored, so a filter with no tags is an absent key; with no
		// recognised children the result is an empty map, not null.
		if (!cfNameList.isEmpty())
		{
			filterMap.put(CFEncryptFilterType.CF_NAME.toString(), cfNameList);
		}
		if (!structTypeList.isEmpty())
		{
			filterMap.put(CFEncryptFilterType.STRUCTURE_TYPE.toString(), structTypeList);
		}
		if (!keyStruct.isEmpty())
		{
			filterMap.put(CFEncryptFilterType.KEY.toString(), keyStruct);
		}
		if (!keyOnly.isEmpty())
		{
			filterMap.put(CFEncryptFilterType.KEY_ONLY.toString(), keyOnly);
		}
		return filterMap;
	}

	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc)
	{
		// A filter is written only when some valid name is unselected, e.g. valid {A,B} with
		// selected {A} writes [A], while selected {A,B} writes nothing; an absent filter then
		// leaves the model's selection untouched on apply.
		if (!((CFEncryptionModel) model).getSelectedCFNames().containsAll(((CFEncryptionModel) model).getValidCFNames()))
		{
			List<String> cfNameList = new ArrayList<>(((CFEncryptionModel) model).getSelectedCFNames());
			FilterUtils.writeAFilter(cfNameList, CFEncryptFilterType.CF_NAME.getTag(), applicationTag, doc);
		}

		if (!((CFEncryptionModel) model).getSelectedCFStructTypes().containsAll(((CFEncryptionModel) model).getValidCFStructTypes()))
		{
			List<String> structTypeList = new ArrayList<>(((CFEncryptionModel) model).getSelectedCFStructTypes());
			FilterUtils.writeAFilter(structTypeList, CFEncryptFilterType.STRUCTURE_TYPE.getTag(), applicationTag, doc);
		}

		// Key items are passed to writeAFilter without the all-selected check used above.
		FilterUtils.writeAFilter(model.getKeyItems(), CFEncryptFilterType.KEY.getTag(), applicationTag, doc);

		// The key-only state is written as its toString text; apply reads it back with
		// KeyOnly.State.fromString, so the two must agree.
		Element keyOnly = doc.createElement(CFEncryptFilterType.KEY_ONLY.getTag());
		keyOnly.appendChild(doc.createTextNode(((CFEncryptionModel) model).getKeyOnly().toString()));
		applicationTag.appendChild(keyOnly);
	}

	@Override
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap)
	{
		// Each branch casts the model to CFEncryptionModel, so passing another model type with a
		// matching key throws ClassCastException.
		for (Map.Entry<String, List<String>> entry : filterMap.entrySet())
		{
			if (entry.getKey().equals(CFEncryptFilterType.CF_NAME.toString()))
			{
				List<String> cfNameList = entry.getValue();

				if (cfNameList.isEmpty())
				{
					System.out.println("CF Name List is Empty. How did it get in the Map??");
					continue;
				}

				// Converting to a HashSet drops duplicates and order before replacing the model's
				// selection.
				Set<String> cfNameSet = new HashSet<>(cfNameList);
				((CFEncryptionModel) model).setSelectedCFNames(cfNameSet);

			} else if (entry.getKey().equals(CFEncryptFilterType.STRUCTURE_TYPE.toString()))
			{
				List<String> structTypeList = entry.getValue();

				if (structTypeList.isEmpty())
				{
					System.out.println("Struct Type List is Empty. How did it get in the Map??");
					continue;
				}

				Set<String> structTypeSet = new HashSet<String>(structTypeList);
				((CFEncryptionModel) model).setSelectedCFStructTypes(structTypeSet);

			} else if (entry.getKey().equals(CFEncryptFilterType.KEY.toString()))
			{
				List<String> keyStructs = entry.getValue();

				if (keyStructs.isEmpty())
				{
					System.out.println("Key Structure List is empty. How did it get in the Map??");
					continue;
				}
				// Each key structure is added with true; existing key items are not cleared first,
				// so imports merge with the current keys.
				for (String s : keyStructs)
				{
					((CFEncryptionModel) model).addRemoveKeyItem(s, true);
				}
			} else if (entry.getKey().equals(CFEncryptFilterType.KEY_ONLY.toString()))
			{
				List<String> keyOnly = entry.getValue();
				if (keyOnly.isEmpty())
				{
					System.out.println("Key Only is empty. How did it get in the Map??");
					continue;
				}
				((CFEncryptionModel) model).setKeyOnly(KeyOnly.State.fromString(entry.getValue().get(0)));
			} else
			{
				// An unknown key is reported and skipped here, whereas validateFilterValues stops
				// with INVALID_FILTER_VALUE on one.
				System.err.println("Unknown Filter Type Key in Map: "+entry.getKey()+"\nhow did this happen??");
			}
		}

		if (debug)
		{
			if (((CFEncryptionModel) model).getSelectedCFNames() == null)
			{
				System.out.println("No CF Names in Model");
			} else
			{
				System.out.println("Model selected CF Names: "+((CFEncryptionModel) model).getSelectedCFNames().toString());
			}

			if (((CFEncryptionModel) model).getSelectedCFStructTypes() == null)
			{
				System.out.println("No Structure Types in Model");
			} else
			{
				System.out.println("Model selected Structure Types: "+((CFEncryptionModel) model).getSelectedCFStructTypes().toString());
			}
			System.out.println("Model Key Structures: "+model.getKeyItems().toString());

		}

		// The refresh runs only when the model reports loaded data.
		if (model.isDataLoad()) // Force model update
		{
			((CFEncryptionModel) model).updateModel();
		}
	}

	@Override
	public FilterUtils.FilterMsg validateFilterValues(BNAModel model, Map<String, List<String>> filterMap)
	{
		// Returns before any cast, so an empty map never touches the model.
		if (filterMap.isEmpty())
		{
			System.err.println("Filter List is empty before validation. How did this occur??");
			return FilterUtils.FilterMsg.NO_APP_FILTERS;
		}

		// An explicit iterator lets entries be removed while looping; removing through the map
		// itself would throw ConcurrentModificationException.
		Iterator<Map.Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator();
		while (mapItr.hasNext())
		{
			Map.Entry<String, List<String>> entry = mapItr.next();
			if (entry.getKey().equals(CFEncryptFilterType.CF_NAME.toString()))
			{
				List<String> cfNameList = entry.getValue();
				// Valid names are copied to a list, so each contains check is a linear scan.
				List<String> validCFNames = new ArrayList<>(((CFEncryptionModel) model).getValidCFNames());

				if (cfNameList.isEmpty())
				{
					System.out.println("CF Name List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}

				// Values are removed from the list inside the map, so the caller's map is pruned
				// in place and applyAppFilters sees only surviving values.
				Iterator<String> itr = cfNameList.iterator();
				List<String> removed = new ArrayList<>();
				while (itr.hasNext())
				{
					String s = itr.next();

					if (!validCFNames.contains(s))
					{
						System.out.println("Imported CF Name \""+s+"\" was not found in CF Encryption Model. Removing from filterMap...");
						removed.add(s);
						itr.remove();
					}

				}
				if (!removed.isEmpty())
				{
					FilterUtils.logRemovedFilters(this.appTag, entry.getKey(), removed.toString());
				}

				// An entry whose values were all invalid is removed, so apply never sees an empty
				// list from this path.
				if (cfNameList.isEmpty())
				{
					System.out.println("CF Name key has no valid values. Removing entry from filterMap...");
					mapItr.remove();
				}

			} else if (entry.getKey().equals(CFEncryptFilterType.STRUCTURE_TYPE.toString()))
			{
				List<String> structTypeList = entry.getValue();
				List<String> validStructTypes = new ArrayList<>(((CFEncryptionModel) model).getValidCFStructTypes());

				if (structTypeList.isEmpty())
				{
					System.out.println("Struct Type List is Empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}

				Iterator<String> itr = structTypeList.iterator();
				List<String> removed = new ArrayList<>();
				while (itr.hasNext())
				{
					String s = itr.next();
					if (!validStructTypes.contains(s))
					{
						System.out.println("Imported Struct Type \""+s+"\" was not found in CF Encryption Model. Removing from filterMap...");
						removed.add(s);
						itr.remove();
					}
				}
				if (!removed.isEmpty())
				{
					FilterUtils.logRemovedFilters(this.appTag, entry.getKey(), removed.toString());
				}

				if (structTypeList.isEmpty())
				{
					System.out.println("Structure Type key has no valid values. Removing entry from filterMap...");
					mapItr.remove();
				}
			} else if (entry.getKey().equals(CFEncryptFilterType.KEY.toString()))
			{
				List<String> keyStructures = entry.getValue();

				if (keyStructures.isEmpty())
				{
					System.out.println("Key Structure List is empty. How did it get in the Map??");
					mapItr.remove();
					continue;
				}

				// A key structure's identity is the CF name joined directly to the structure name
				// with no separator, e.g. "CF01" and "LOCK1" give "CF01LOCK1".
				List<String> validStructures = new ArrayList<>(100);
				for (CFEncryptionRec rec : ((CFEncryptionModel) model).getAllRecs())
				{
					validStructures.add(rec.getCFName()+rec.getStructureName());
				}

				Iterator<String> itr = keyStructures.iterator();
				List<String> removed = new ArrayList<>();

				while (itr.hasNext())
				{
					String s = itr.next();
					if (!validStructures.contains(s))
					{
						System.out.println("Imported Key Structure \""+s+"\" was not found in CFEncryption model. Removing from filterMap...");
						removed.add(s);
						itr.remove();
					}
				}
				if (!removed.isEmpty())
				{
					FilterUtils.logRemovedFilters(this.appTag, entry.getKey(), removed.toString());
				}

				if (keyStructures.isEmpty())
				{
					System.out.println("Key Structures key has no valid values. Removing entry from filterMap...");
					mapItr.remove();
				}
			} else if (entry.getKey().equals(CFEncryptFilterType.KEY_ONLY.toString()))
			{
				// No validation required
				List<String> keyOnly = entry.getValue();
				if (keyOnly.isEmpty())
				{
					System.out.println("Key Only is empty. How did it get in the Map??");
					mapItr.remove();
				}
			} else
			{
				// Returning here leaves later entries unchecked and any earlier pruning already
				// applied to the map.
				System.err.println("Unknown Filter Type Key in Map: "+entry.getKey()+"\nhow did this happen??");
				return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
			}
		}

		// When every entry was pruned the result is INVALID_FILTER_VALUE, distinct from the
		// NO_APP_FILTERS returned for a map that arrived empty.
		if (filterMap.isEmpty())
		{
			System.err.println("No valid filter entries left after validation routine.");
			return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
		}

		return FilterUtils.FilterMsg.VALID_FILTERS;
	}

	@Override
	public String getAppTag()
	{
		return this.appTag;
	}

	@Override
	public String getAppName()
	{
		// The name comes from the CFENCRYPT constant of the shared application enum, unlike the
		// tag, which is held here.
		return FilterUtils.Application.CFENCRYPT.toString();
	}
}
