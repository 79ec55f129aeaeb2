/*
 * Moves zHyperLink filter settings between an XML document and the HyperLinkModel, using one
 * shared instance reached through getSingleton. importFilters turns the children of the single
 * HyperLink element into lists keyed by each filter's display name. validateFilterValues prunes
 * that same map in place. applyAppFilters then pushes what remains onto the model and calls
 * updateModel once data is loaded. exportFilters goes the other way, writing model state as child
 * elements named by each filter's XML tag, and the NumberFormat field is shared by the validate
 * and apply steps for re-dispatch values.
 */
package com.ibm.cpstools.zBNA.model.hyperlink;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.HyperLinkActive;
import com.ibm.cpstools.zBNA.filters.HyperLinkGeneration;
import com.ibm.cpstools.zBNA.filters.HyperLinkType;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.DefaultFilters;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;

import java.text.NumberFormat;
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

/**
 * Implements the FilterReadWrite contract for the zHyperLink application; exportFilters and
 * applyAppFilters cast their BNAModel argument to HyperLinkModel, so passing another model type
 * fails with ClassCastException.
 */
public class HyperLinkFilterReadWrite implements FilterReadWrite
{
	/**
	 * Each constant carries three strings: the XML element name used in filter files, the display
	 * name returned by toString, and a default value as a string. The display name is also the key
	 * that importFilters, validateFilterValues and applyAppFilters use in the filter map, so
	 * renaming it changes the map keys but not the file format, while renaming a tag changes the
	 * file format.
	 */
	public enum HLFilterType implements DefaultFilters
	{
		HL_TYPE ("HLType", "zHyperLink\u2122 Type", "All Types"),
		HL_ACTIVE ("HLActive", "zHyperLink\u2122 Active", "All"),
		DS_TYPE ("DSType", "DS Type", "All Data Sets"),
		DSN_INC ("DSNInclude", "DSN Include Mask", "No DSN Include Masks"),
		DSN_EXC ("DSNExclude", "DSN Exclude Mask", "No DSN Exclude Masks"),
		SERVICE_CLASS ("ServiceClass", "Service Class", "All Service Classes"),
		JOB_INC ("JobInclude", "Job Name Include Mask", "No Job Name Include Masks"),
		/**
		 * Default re-dispatch estimate is 0.2 with three places, which lies inside the 0.0 to 2.0
		 * range validateFilterValues accepts.
		 */
		REDISP ("ReDisp", "Re-Dispatch Estimate", CDouble.toString(0.200, 3)),
		GEN ("HLGeneration", "zHyperLink\u2122 Generation", HyperLinkGeneration.Generation.G9.toString()),
		MOD_ACTIVE ("HLModelActive", "Re-model active zHyperLink\u2122", Boolean.toString(false)),
		/**
		 * Default block size is 4096 as a plain decimal string, the same form exportFilters writes
		 * and Long.parseLong reads back in applyAppFilters.
		 */
		BLOCK_SIZE ("HLBlockSize", "zHyperLink\u2122 Block Size", Long.toString(4096)),
		KEY ("Key", "Key Data Sets", "No Key Data Sets"),
		KEY_ONLY ("KeyOnly", "Show Key Only", "All"),
		AGG_MASK ("AggMask", "Aggregate Mask", "False");

		private final String tag;
        private final String filterName;
        private final String defaultVal;
        
        private HLFilterType(String tag, String filterName, String defaultVal)
        {
        	this.tag = tag;
            this.filterName = filterName;
            this.defaultVal = defaultVal;
        }

        /**
         * Element name used in filter files; importFilters matches child elements against it and
         * exportFilters creates elements with it.
         */
        public String getTag()
        {
        	return tag;
        }

        /**
         * Returns the display name, which doubles as the filter map key, so changing it changes
         * the keys that import, validate and apply match on.
         */
        @Override
        public String toString()
        {
            return filterName;
        }

    	/**
    	 * Default in string form, e.g. "All Types" for HL_TYPE or "false" for MOD_ACTIVE.
    	 */
    	@Override
    	public String getDefaultAsString()
    	{
    		return defaultVal;
    	}
	}
    
    /**
     * Private, set to true and never changed in this class, so each applyAppFilters call ends by
     * printing the model's filter state to standard output.
     */
    private static boolean debug = true;
    private String appTag;
    /**
     * Parses re-dispatch text using the default locale's number conventions; parse reads the
     * longest valid prefix, so "0.5abc" yields 0.5 while "abc" throws ParseException.
     */
    private NumberFormat nf = NumberFormat.getNumberInstance();

	/*
	 *   SINGLETON METHODS
	 */
    private static final HyperLinkFilterReadWrite singleton = new HyperLinkFilterReadWrite();
    /**
     * Private so the eagerly created static instance is the only one; appTag names both the
     * element importFilters looks up and the value getAppTag reports.
     */
    private HyperLinkFilterReadWrite()
    {
    	appTag = "HyperLink";
    }

	/**
	 * The instance is built when the class initialises, so every call returns the same object and
	 * with it the same nf.
	 */
	public static HyperLinkFilterReadWrite getSingleton()
	{
	    return singleton;
	}

	/*
	 *   ACTION METHODS
	 */
	@Override
	public Map<String, List<String>> importFilters(Document doc)
	{
        // getElementsByTagName searches the whole document, so exactly one HyperLink element
        // anywhere is required; zero or several return null rather than an empty map, and callers
        // must handle that.
        NodeList nl = doc.getElementsByTagName(appTag);
        if (nl.getLength() != 1)
        {
            return null;
        }
        
        // Only direct children are read; anything nested under a filter element contributes only
        // through getTextContent, which joins all of its descendant text.
        NodeList hlChildren = nl.item(0).getChildNodes();
        // One list per filter; an element repeated in the file appends another value in document
        // order, so multi-valued filters such as masks arrive as several entries, while
        // single-value filters can also collect extras that later steps must deal with.
        List<String> hlTypeList = new ArrayList<String>(2);
        List<String> hlActiveList = new ArrayList<String>(3);
        List<String> dsTypeList = new ArrayList<String>();
        List<String> dsnIncludeList = new ArrayList<String>();
        List<String> dsnExcludeList = new ArrayList<String>();
        List<String> servClasses = new ArrayList<String>();
        List<String> jobIncludeList = new ArrayList<String>();
        List<String> dispCalc = new ArrayList<String>(1);
        List<String> genL = new ArrayList<String>(1);
        List<String> modActiveL = new ArrayList<String>(1);
        List<String> blksizeL = new ArrayList<String>(1);
        List<String> keyDSN = new ArrayList<String>();
        List<String> keyOnly = new ArrayList<String>(1);
        List<String> aggMaskL = new ArrayList<String>(1);
        for (int i = 0; i < hlChildren.getLength(); i++)
        {
            if (hlChildren.item(i).getNodeType() == Node.ELEMENT_NODE)
            {
            	// Tag matching is exact and case-sensitive; an element whose name differs only in
            	// case falls through to the unknown-tag branch.
            	if (hlChildren.item(i).getNodeName().equals(HLFilterType.HL_TYPE.getTag()))
            	{
            		hlTypeList.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.HL_ACTIVE.getTag()))
            	{
            		hlActiveList.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.DS_TYPE.getTag()))
            	{
            		dsTypeList.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.DSN_INC.getTag()))
            	{
            		dsnIncludeList.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.DSN_EXC.getTag()))
            	{
            		dsnExcludeList.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.SERVICE_CLASS.getTag()))
            	{
            		servClasses.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.JOB_INC.getTag()))
            	{
            		jobIncludeList.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.REDISP.getTag()))
            	{
            		dispCalc.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.GEN.getTag()))
            	{
            		genL.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.MOD_ACTIVE.getTag()))
            	{
            		modActiveL.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.BLOCK_SIZE.getTag()))
            	{
            		blksizeL.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.KEY.getTag()))
            	{
            		keyDSN.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.KEY_ONLY.getTag()))
            	{
            		keyOnly.add(hlChildren.item(i).getTextContent());
            	}
            	else if (hlChildren.item(i).getNodeName().equals(HLFilterType.AGG_MASK.getTag()))
            	{
            		aggMaskL.add(hlChildren.item(i).getTextContent());
            	}
            	else
            	{
            		// Unrecognised elements are reported and dropped; they never reach the map.
            		System.err.println("Unknown HyperLink Child tag: " + hlChildren.item(i).getNodeName() + ": " + hlChildren.item(i).getTextContent());
            	}
            }
            else
            {
            	// Non-element children, such as whitespace text between elements or XML comments,
            	// land here; they are reported and skipped without stopping the import.
            	System.err.println("Invalid zBNA Filter file: " + appTag + " " + hlChildren.getLength());
            }
        }
        
        // TreeMap orders entries by display name using String comparison, so uppercase-initial
        // names come before the lowercase zHyperLink ones. For example, "Aggregate Mask" comes
        // first, "DS Type" sorts before "DSN Exclude Mask" because a space sorts before N, and
        // "zHyperLink™ Type" comes last. applyAppFilters applies entries in this order.
        Map<String, List<String>> filterMap = new TreeMap<String, List<String>>();
        // Only filters that appeared in the file become keys, so a missing key means the model's
        // current setting is left alone; this method never puts an empty list in the map.
        if (!hlTypeList.isEmpty())
        {
        	filterMap.put(HLFilterType.HL_TYPE.toString(), hlTypeList);
        }
        if (!hlActiveList.isEmpty())
        {
        	filterMap.put(HLFilterType.HL_ACTIVE.toString(), hlActiveList);
        }
        if (!dsTypeList.isEmpty())
        {
        	filterMap.put(HLFilterType.DS_TYPE.toString(), dsTypeList);
        }
        if (!dsnIncludeList.isEmpty())
        {
        	filterMap.put(HLFilterType.DSN_INC.toString(), dsnIncludeList);
        }
        if (!dsnExcludeList.isEmpty())
        {
        	filterMap.put(HLFilterType.DSN_EXC.toString(), dsnExcludeList);
        }
        if (!servClasses.isEmpty())
        {
        	filterMap.put(HLFilterType.SERVICE_CLASS.toString(), servClasses);
        }
        if (!jobIncludeList.isEmpty())
        {
        	filterMap.put(HLFilterType.JOB_INC.toString(), jobIncludeList);
        }
        if (!dispCalc.isEmpty())
        {
        	filterMap.put(HLFilterType.REDISP.toString(), dispCalc);
        }
        if (!genL.isEmpty())
        {
        	filterMap.put(HLFilterType.GEN.toString(), genL);
        }
        if (!modActiveL.isEmpty())
        {
        	filterMap.put(HLFilterType.MOD_ACTIVE.toString(), modActiveL);
        }
        if (!blksizeL.isEmpty())
        {
        	filterMap.put(HLFilterType.BLOCK_SIZE.toString(), blksizeL);
        }
        if (!keyDSN.isEmpty())
        {
        	filterMap.put(HLFilterType.KEY.toString(), keyDSN);
        }
        if (!keyOnly.isEmpty())
        {
        	filterMap.put(HLFilterType.KEY_ONLY.toString(), keyOnly);
        }
        if (!aggMaskL.isEmpty())
        {
        	filterMap.put(HLFilterType.AGG_MASK.toString(), aggMaskL);
        }
        return filterMap;
	}
	
	/**
	 * Writes the model's current settings as child elements of applicationTag in a fixed order.
	 * List filters go through FilterUtils.writeAFilter, and scalar settings are built inline as
	 * one element holding one text node each, in the text forms applyAppFilters parses back.
	 */
	@Override
	public void exportFilters(BNAModel model, Element applicationTag, Document doc)
	{
		// Enum values are written by toString, matching the way validateFilterValues and
		// applyAppFilters compare incoming text against each constant's toString.
		FilterUtils.writeAFilter(((HyperLinkModel) model).getHyperLinkType().stream().map(HyperLinkType.Type::toString).collect(Collectors.toList()),
				HLFilterType.HL_TYPE.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(List.copyOf(((HyperLinkModel) model).getHyperLinkActive()),
				HLFilterType.HL_ACTIVE.getTag(), applicationTag, doc);
		// The DS type selection is written only when it fails to cover every type with data
		// present. Example: data present {A, B} and selected {A} writes the selection, while
		// selected {A, B} or a superset writes nothing, so a later import leaves the model's DS
		// type selection as it is.
		if (!((HyperLinkModel) model).getProcessThisType().containsAll(((HyperLinkModel) model).getDataPresent()))
		{
			FilterUtils.writeAFilter(((HyperLinkModel) model).getProcessThisType().stream().map(Raw426Rec.DSType::toString).collect(Collectors.toList()),
					HLFilterType.DS_TYPE.getTag(), applicationTag, doc);
		}
		FilterUtils.writeAFilter(((HyperLinkModel) model).getDsnInc(), HLFilterType.DSN_INC.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(((HyperLinkModel) model).getDsnExc(), HLFilterType.DSN_EXC.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(((HyperLinkModel) model).getSelectedServClasses(), HLFilterType.SERVICE_CLASS.getTag(), applicationTag, doc);
		FilterUtils.writeAFilter(((HyperLinkModel) model).getJobs(), HLFilterType.JOB_INC.getTag(), applicationTag, doc);
        // Scalar settings follow: the re-dispatch time through CDouble with three places, like the
        // REDISP default, then generation, model-active flag and block size as plain text.
        Element reDispatch = doc.createElement(HLFilterType.REDISP.getTag());
        reDispatch.appendChild(doc.createTextNode(CDouble.toString(((HyperLinkModel) model).getEstReDispatchTime(), 3)));
        applicationTag.appendChild(reDispatch);
        Element gen = doc.createElement(HLFilterType.GEN.getTag());
        gen.appendChild(doc.createTextNode(((HyperLinkModel) model).getHLGeneration().toString()));
        applicationTag.appendChild(gen);
        Element modActive = doc.createElement(HLFilterType.MOD_ACTIVE.getTag());
        // Boolean.toString writes "true" or "false", which Boolean.parseBoolean reads back
        // exactly.
        modActive.appendChild(doc.createTextNode(Boolean.toString(((HyperLinkModel) model).isModelActive())));
        applicationTag.appendChild(modActive);
        Element blksize = doc.createElement(HLFilterType.BLOCK_SIZE.getTag());
        blksize.appendChild(doc.createTextNode(Long.toString(((HyperLinkModel) model).getMaxBlockSize())));
        applicationTag.appendChild(blksize);
		// Key items come from the BNAModel base type, so no cast is needed here.
		FilterUtils.writeAFilter(model.getKeyItems(), HLFilterType.KEY.getTag(), applicationTag, doc);
        Element keyOnly = doc.createElement(HLFilterType.KEY_ONLY.getTag());
        keyOnly.appendChild(doc.createTextNode((((HyperLinkModel) model).getKeyOnly().toString())));
        applicationTag.appendChild(keyOnly);
        Element isAgg = doc.createElement(HLFilterType.AGG_MASK.getTag());
        isAgg.appendChild(doc.createTextNode((Boolean.toString(((HyperLinkModel) model).isAggMask()))));
        applicationTag.appendChild(isAgg);
	}

	/**
	 * Walks the filter map and sets each recognised filter on the model; settings whose key is
	 * absent are left untouched. Empty lists are reported and skipped, and numeric parse failures
	 * are caught, so one bad entry does not stop the others.
	 */
	@Override
	public void applyAppFilters(BNAModel model, Map<String, List<String>> filterMap)
	{
		for (Map.Entry<String, List<String>> entry : filterMap.entrySet())
		{
			if (entry.getKey().equals(HLFilterType.HL_TYPE.toString()))
			{
				List<String> hlTypeList = entry.getValue();
				if (hlTypeList.isEmpty())
				{
					System.out.println("zHyperLink Type List is Empty. How did it get in the Map??");
				}
				else
				{
					// Every type constant is set, true if listed and false otherwise, so the list
					// replaces the whole previous type selection: a list naming one type leaves
					// exactly that type on. Names matching no constant are ignored.
					for (HyperLinkType.Type type : EnumSet.allOf(HyperLinkType.Type.class))
					{
						if (hlTypeList.contains(type.toString()))
						{
							((HyperLinkModel) model).setHyperLinkType(type, true);
						}
						else
						{
							((HyperLinkModel) model).setHyperLinkType(type, false);
						}
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.HL_ACTIVE.toString()))
			{
				List<String> hlActiveList = entry.getValue();
				if (hlActiveList.isEmpty())
				{
					System.out.println("zHyperLink Active List is Empty. How did it get in the Map??");
				}
				else
				{
					// retainAll edits the map's own list, dropping values outside
					// HyperLinkActive.VALID_VALUES, and Set.copyOf then removes duplicates; if
					// nothing survives, an empty set goes to the model.
					hlActiveList.retainAll(HyperLinkActive.VALID_VALUES);
					((HyperLinkModel) model).setHyperLinkActive(Set.copyOf(hlActiveList));
				}
			}
			else if (entry.getKey().equals(HLFilterType.DS_TYPE.toString()))
			{
				List<String> dsTypeList = entry.getValue();
				if (dsTypeList.isEmpty())
				{
					System.out.println("DS Type List is Empty. How did it get in the Map??");
				}
				else
				{
					// Same all-or-nothing update as the type filter: every DSType constant is
					// switched on or off by its membership in the list.
					for (Raw426Rec.DSType type : EnumSet.allOf(Raw426Rec.DSType.class))
					{
						if (dsTypeList.contains(type.toString()))
						{
							((HyperLinkModel) model).setProcessThisType(type, true);
						}
						else
						{
							((HyperLinkModel) model).setProcessThisType(type, false);
						}
					}
				}				
			}
			else if (entry.getKey().equals(HLFilterType.DSN_INC.toString()))
			{
				List<String> dsnIncludeList = entry.getValue();
				if (dsnIncludeList.isEmpty())
				{
					System.out.println("DSN Include List is Empty. How did it get in the Map??");
				}
				else
				{
					((HyperLinkModel) model).setDsnInc(dsnIncludeList);
				}
			}
			else if (entry.getKey().equals(HLFilterType.DSN_EXC.toString()))
			{
				List<String> dsnExcludeList = entry.getValue();
				if (dsnExcludeList.isEmpty())
				{
					System.out.println("DSN Exclude List is Empty. How did it get in the Map??");
				}
				else
				{
					((HyperLinkModel) model).setDsnExc(dsnExcludeList);
				}
			}
			else if (entry.getKey().equals(HLFilterType.SERVICE_CLASS.toString()))
			{
				List<String> servClasses = entry.getValue();
				if (servClasses.isEmpty())
				{
					System.out.println("Service Class List is Empty. How did it get in the Map??");
				}
				else
				{
					((HyperLinkModel) model).setSelectedServClasses(servClasses);
				}
			}
			else if (entry.getKey().equals(HLFilterType.JOB_INC.toString()))
			{
				List<String> jobIncludeList = entry.getValue();
				if (jobIncludeList.isEmpty())
				{
					System.out.println("Job Name Mask Include List is Empty. How did it get in the Map??");
				}
				else
				{
					((HyperLinkModel) model).setJobs(jobIncludeList);
				}
			}
			else if (entry.getKey().equals(HLFilterType.REDISP.toString()))
			{
				// Scalar filters require exactly one value here, and with two or more the setting
				// is skipped entirely, even though validateFilterValues keeps a multi-valued
				// re-dispatch entry and only warns.
				if (entry.getValue().isEmpty())
				{
					System.out.println("Re-Dispatch Estimate List is empty. How did it get in the Map??");
				}
				else if (entry.getValue().size() > 1)
				{
					System.out.println("Re-Dispatch Estimate has multiple entries in the list. How did that happen??");
				}
				else
				{
					// A ParseException from nf leaves the model's previous re-dispatch time in
					// place; the 0.0 to 2.0 range is not checked again here.
					try
					{
						((HyperLinkModel) model).setEstReDispatchTime(nf.parse(entry.getValue().get(0)).doubleValue());
					}
					catch (Exception e)
					{
						System.err.println("Could not parse double value for Re-Dispatch Time. Not applying to HyperLinkModel...");				
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.GEN.toString()))
			{
				// The single value goes to Generation.fromString with no exception handling here,
				// so that method alone decides what unknown text does.
				if (entry.getValue().isEmpty())
				{
					System.out.println("HLGeneration List is empty. How did it get in the Map??");
				}
				else if (entry.getValue().size() > 1)
				{
					System.out.println("HLGeneration has multiple entries in the list. How did that happen??");
				}
				else
				{
					((HyperLinkModel) model).setHLGeneration(HyperLinkGeneration.Generation.fromString(entry.getValue().get(0)));			
				}
			}
			else if (entry.getKey().equals(HLFilterType.MOD_ACTIVE.toString()))
			{
				if (entry.getValue().isEmpty())
				{
					System.out.println("HLModelActive List is empty. How did it get in the Map??");
				}
				else if (entry.getValue().size() > 1)
				{
					System.out.println("HLModelActive has multiple entries in the list. How did that happen??");
				}
				else
				{
					// Boolean.parseBoolean does not throw: "true" in any letter case gives true,
					// and any other text, such as "yes" or "1", gives false.
					try
					{
						((HyperLinkModel) model).setModelActive(Boolean.parseBoolean(entry.getValue().get(0)));
					}
					catch (Exception e)
					{
						System.err.println("Could not parse boolean value for HLModelActive. Not applying to HyperLinkModel...");
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.BLOCK_SIZE.toString()))
			{
				if (entry.getValue().isEmpty())
				{
					System.out.println("HLBlockSize List is empty. How did it get in the Map??");
				}
				else if (entry.getValue().size() > 1)
				{
					System.out.println("HLBlockSize has multiple entries in the list. How did that happen??");
				}
				else
				{
					// Long.parseLong accepts only an optionally signed run of digits, so "4,096"
					// or "4096.0" throws and leaves the block size unchanged; no range check is
					// applied to the parsed value.
					try
					{
						((HyperLinkModel) model).setMaxBlockSize(Long.parseLong(entry.getValue().get(0)));
					}
					catch (Exception e)
					{
						System.err.println("Could not parse long value for Max Block Size. Not applying to HyperLinkModel...");
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.KEY.toString()))
			{
				List<String> keyDSN = entry.getValue();
				if (keyDSN.isEmpty())
				{
					System.out.println("Key DSN List is empty. How did it get in the Map??");
				}
				else
				{
					// Each listed name is added with addRemoveKeyItem(..., true); existing key
					// items are not cleared here, so importing adds to the current set.
					for (String s : keyDSN)
					{
						((HyperLinkModel) model).addRemoveKeyItem(s, true);
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.KEY_ONLY.toString()))
			{
				// Only the first value is used and extra entries are ignored, unlike the scalar
				// branches above, which skip the setting when there are several.
				List<String> keyOnly = entry.getValue();
				if (keyOnly.isEmpty())
				{
					System.out.println("Key Only is empty. How did it get in the Map??");
				}
				else
				{
					((HyperLinkModel) model).setKeyOnly(KeyOnly.State.fromString(entry.getValue().get(0)));
				}
			}
			else if (entry.getKey().equals(HLFilterType.AGG_MASK.toString()))
			{
				// parseBoolean again: anything other than "true" in any letter case turns
				// aggregate masking off.
				List<String> aggL = entry.getValue();
				if (aggL.isEmpty())
				{
					System.out.println("Agg Mask is empty. How did it get in the Map??");
				}
				else
				{
					((HyperLinkModel) model).setAggMask((Boolean.parseBoolean(aggL.get(0))));
				}
			}
			else
			{
				// An unknown key is only reported and the loop continues, whereas
				// validateFilterValues stops and returns at the first unknown key.
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
			}
		}
    	// Dump of the resulting model state; the seven list-style settings are null-checked before
    	// printing.
    	if (debug)
    	{
			if (((HyperLinkModel) model).getHyperLinkType() == null)
			{
				System.out.println("No HL Types in Model");
			}
			else
			{
				System.out.println("HL Types: " + ((HyperLinkModel) model).getHyperLinkType().toString());
			}
			if (((HyperLinkModel) model).getHyperLinkActive() == null)
			{
				System.out.println("No HL Active in Model");
			}
			else
			{
				System.out.println("HL Active: " + ((HyperLinkModel) model).getHyperLinkActive().toString());
			}
    		if (((HyperLinkModel) model).getProcessThisType() == null)
        	{
        		System.out.println("No DSTypes in Model");
        	}
        	else
        	{
        		System.out.println("Model Process This Type: " + ((HyperLinkModel) model).getProcessThisType().toString());
        	}
        	if (((HyperLinkModel) model).getDsnInc() == null)
        	{
        		System.out.println("No DSN Include Mask Selected In Model");
        	}
        	else
        	{
        		System.out.println("Model DSN Include Masks: " + ((HyperLinkModel) model).getDsnInc().toString());
        	}
        	if (((HyperLinkModel) model).getDsnExc() == null)
        	{
        		System.out.println("No DSN Exclude Mask Selected In Model");
        	}
        	else
        	{
        		System.out.println("Model DSN Exclude Masks: " + ((HyperLinkModel) model).getDsnExc().toString());
        	}
        	if (((HyperLinkModel) model).getSelectedServClasses() == null)
        	{
        		System.out.println("No Service Classes Selected In Model");
        	}
        	else
        	{
        		System.out.println("Model Selected Service Classes: " + ((HyperLinkModel) model).getSelectedServClasses().toString());
        	}
        	if (((HyperLinkModel) model).getJobs() == null)
        	{
        		System.out.println("No Job Include Masks In Model");
        	}
        	else
        	{
        		System.out.println("Model Job Include Masks: " + ((HyperLinkModel) model).getJobs().toString());
        	}
        	System.out.println("Model Re-Dispatch Time: " + CDouble.toString(HyperLinkCalcs.getSingleton().getDispatchTime(), 3));
        	System.out.println("Model HLGeneration: " + ((HyperLinkModel) model).getHLGeneration().toString());
    		System.out.println("Model HLModelActive: " + Boolean.toString(((HyperLinkModel) model).isModelActive()));
    		System.out.println("Model HLBlockSize: " + Long.toString(((HyperLinkModel) model).getMaxBlockSize()));
    		System.out.println("Model Key DSNs: " + model.getKeyItems().toString());
    	}
        // updateModel runs only when data has been loaded; otherwise the new settings are just
        // held on the model.
        if (model.isDataLoad())
        {
        	((HyperLinkModel) model).updateModel();
        }
	}

	/**
	 * Checks the map in place before it is applied: invalid values are removed from their lists,
	 * and keys left with no values are removed from the map, so the lists must be modifiable, as
	 * the ArrayLists from importFilters are. Returns NO_APP_FILTERS for an empty map,
	 * INVALID_FILTER_VALUE for an unknown key or when nothing survives, and VALID_FILTERS
	 * otherwise.
	 */
	@Override
	public FilterUtils.FilterMsg validateFilterValues(BNAModel theModel, Map<String, List<String>> filterMap)
	{
		if (filterMap.isEmpty())
		{
			System.err.println("Filter List is empty before validation. How did this occur??");
			return FilterUtils.FilterMsg.NO_APP_FILTERS;
		}
		// Removing through the iterators rather than through the map or list directly avoids
		// ConcurrentModificationException while walking them.
		Iterator<Map.Entry<String, List<String>>> mapItr = filterMap.entrySet().iterator();
		while (mapItr.hasNext())
		{
			Map.Entry<String, List<String>> entry = mapItr.next();
			if (entry.getKey().equals(HLFilterType.HL_TYPE.toString()))
			{
				List<String> hlTypeList = entry.getValue();
				if (hlTypeList.isEmpty())
				{
					System.out.println("HL Type List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
				else
				{
					// Valid names are each constant's toString, compared exactly and
					// case-sensitively.
					Set<String> validHLTypes = Arrays.stream(HyperLinkType.Type.values()).map(HyperLinkType.Type::toString).collect(Collectors.toSet());
					Iterator<String> itr = hlTypeList.iterator();
					List<String> removed = new ArrayList<String>();
					while (itr.hasNext())
					{
						String s = itr.next();
						if (!validHLTypes.contains(s))
						{
							System.out.println("Imported HL Type \"" + s + "\" was not found in zHyperLink model. Removing from filterMap...");
							removed.add(s);
							itr.remove();
						}
					}
					if (!removed.isEmpty())
					{
						// Rejected type names go to FilterUtils.logRemovedFilters as one list
						// string, e.g. "[A, B]"; the mask branches below only print their rejects.
						FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
					}
					// A list emptied by the pruning is dropped from the map, so applyAppFilters
					// never switches every type off because of an all-invalid list.
					if (hlTypeList.isEmpty())
					{
						System.out.println("HL Type key has no valid values. Removing entry from filterMap...");
						mapItr.remove();
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.HL_ACTIVE.toString()))
			{
				List<String> hlActiveList = entry.getValue();
				if (hlActiveList.isEmpty())
				{
					System.out.println("HL Active List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
				else
				{
					Iterator<String> itr = hlActiveList.iterator();
					List<String> removed = new ArrayList<String>();
					while (itr.hasNext())
					{
						String s = itr.next();
						// Same test as the retainAll in applyAppFilters, but here rejects are
						// logged and an emptied list removes the key.
						if (!HyperLinkActive.VALID_VALUES.contains(s))
						{
							System.out.println("Imported HL Active \"" + s + "\" was not found in zHyperLink model. Removing from filterMap...");
							removed.add(s);
							itr.remove();
						}
					}
					if (!removed.isEmpty())
					{
						FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
					}
					if (hlActiveList.isEmpty())
					{
						System.out.println("HL Active key has no valid values. Removing entry from filterMap...");
						mapItr.remove();
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.DS_TYPE.toString()))
			{
				List<String> dsTypeList = entry.getValue();
				if (dsTypeList.isEmpty())
				{
					System.out.println("DS Type List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
				else
				{
					Set<String> validDSTypes = Arrays.stream(Raw426Rec.DSType.values()).map(Raw426Rec.DSType::toString).collect(Collectors.toSet());
					Iterator<String> itr = dsTypeList.iterator();
					List<String> removed = new ArrayList<String>();
					while (itr.hasNext())
					{
						String s = itr.next();
						if (!validDSTypes.contains(s))
						{
							System.out.println("Imported DS Type \"" + s + "\" was not found in zHyperLink model. Removing from filterMap...");
							removed.add(s);
							itr.remove();
						}
					}
					if (!removed.isEmpty())
					{
						FilterUtils.logRemovedFilters(appTag, entry.getKey(), removed.toString());
					}
					if (dsTypeList.isEmpty())
					{
						System.out.println("DS Type key has no valid values. Removing entry from filterMap...");
						mapItr.remove();
					}
				}				
			}
			else if (entry.getKey().equals(HLFilterType.DSN_INC.toString()))
			{
				List<String> dsnIncludeList = entry.getValue();
				if (dsnIncludeList.isEmpty())
				{
					System.out.println("DSN Include List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
				else
				{
					Iterator<String> itr = dsnIncludeList.iterator();
					while (itr.hasNext())
					{
						String mask = itr.next();
						// DSN masks are checked with true as the second argument of isMaskValid
						// and job masks with false; invalid masks are printed but not passed to
						// logRemovedFilters.
						boolean isValid = FilterUtils.isMaskValid(mask, true);
						if (!isValid)
						{
							System.out.println("Imported DSN Include String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
							itr.remove();
						}
					}
					if (dsnIncludeList.isEmpty())
					{
						System.out.println("DSN Include Mask key has no valid values. Removing entry from filterMap");
						mapItr.remove();
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.DSN_EXC.toString()))
			{
				List<String> dsnExcludeList = entry.getValue();
				if (dsnExcludeList.isEmpty())
				{
					System.out.println("DSN Exclude List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
				else
				{
					Iterator<String> itr = dsnExcludeList.iterator();
					while (itr.hasNext())
					{
						String mask = itr.next();
						boolean isValid = FilterUtils.isMaskValid(mask, true);
						if (!isValid)
						{
							System.out.println("Imported DSN Exclude String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
							itr.remove();
						}
					}
					if (dsnExcludeList.isEmpty())
					{
						System.out.println("DSN Exclude Mask key has no valid values. Removing entry from filterMap");
						mapItr.remove();
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.JOB_INC.toString()))
			{
				List<String> jobIncludeList = entry.getValue();
				if (jobIncludeList.isEmpty())
				{
					System.out.println("Job Include List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
				else
				{
					Iterator<String> itr = jobIncludeList.iterator();
					while (itr.hasNext())
					{
						String mask = itr.next();
						boolean isValid = FilterUtils.isMaskValid(mask, false);
						if (!isValid)
						{
							System.out.println("Imported Job Include String \"" + mask + "\" is an invalid mask. Removing from filterMap...");
							itr.remove();
						}
					}
					if (jobIncludeList.isEmpty())
					{
						System.out.println("Job Include Mask key has no valid values. Removing entry from filterMap");
						mapItr.remove();
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.SERVICE_CLASS.toString()))
			{
				// Service class names are only checked for emptiness; their values are passed on
				// unchecked.
				List<String> servClasses = entry.getValue();
				if (servClasses.isEmpty())
				{
					System.out.println("Service Class List is Empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if (entry.getKey().equals(HLFilterType.REDISP.toString()))
			{
				if (entry.getValue().isEmpty())
				{
					System.out.println("Re-Dispatch Estimate List is empty. How did it get in the Map?? Removing...");
					mapItr.remove();
				}
				else
				{
					// Several values only draw a warning here and the entry is kept, while
					// applyAppFilters skips a multi-valued re-dispatch entry, so such an entry
					// passes validation with its first value checked but is not applied.
					if (entry.getValue().size() > 1)
					{
						System.err.println("Re-Dispatch Estimate has multiple entries in the file. Will attempt to import only the first entry found...");
					}
					try
					{
						double reDisp = nf.parse(entry.getValue().get(0)).doubleValue();
						// Bounds are inclusive: 0.0 and 2.0 pass, while -0.1 or 2.5 remove the
						// whole entry.
						if ((reDisp < 0.0000) || (reDisp > 2.0000))
						{
							System.out.println("Re-Dispatch time is not between valid values of 0.0 and 2.0. Removing...");
							mapItr.remove();
						}
					}
					catch (Exception e)
					{
						// A ParseException, e.g. for "abc", removes the entry; text with a valid
						// numeric prefix such as "0.5x" parses as 0.5 and stays.
						System.err.println("Tried to parse invalid double value of \"" + entry.getValue().get(0) + "\" for Re-Dispatch Time! Removing bad entry from filterMap...");
						mapItr.remove();
					}
				}
			}
			else if (entry.getKey().equals(HLFilterType.GEN.toString()))
			{
				// Generation, model-active, block size, key, key-only and aggregate entries are
				// only checked for emptiness; bad text is left for applyAppFilters, where block
				// size parse errors are caught and booleans become false.
				List<String> genL = entry.getValue();
				if (genL.isEmpty())
				{
					System.out.println("HLGeneration is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if (entry.getKey().equals(HLFilterType.MOD_ACTIVE.toString()))
			{
				List<String> modActiveL = entry.getValue();
				if (modActiveL.isEmpty())
				{
					System.out.println("HLModelActive is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if (entry.getKey().equals(HLFilterType.BLOCK_SIZE.toString()))
			{
				List<String> blksizeL = entry.getValue();
				if (blksizeL.isEmpty())
				{
					System.out.println("HLBlockSize is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if (entry.getKey().equals(HLFilterType.KEY.toString()))
			{
				List<String> keyDSN = entry.getValue();
				if (keyDSN.isEmpty())
				{
					System.out.println("Key DSN List is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if (entry.getKey().equals(HLFilterType.KEY_ONLY.toString()))
			{
				List<String> keyOnly = entry.getValue();
				if (keyOnly.isEmpty())
				{
					System.out.println("Key Only is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else if (entry.getKey().equals(HLFilterType.AGG_MASK.toString()))
			{
				List<String> aggL = entry.getValue();
				if (aggL.isEmpty())
				{
					System.out.println("Agg Mask is empty. How did it get in the Map??");
					mapItr.remove();
				}
			}
			else
			{
				System.err.println("Unknown Filter Type Key in Map: " + entry.getKey() + "\nhow did this happen??");
				// Returns at once on an unknown key: later entries stay unchecked, while removals
				// already made to earlier entries remain.
				return FilterUtils.FilterMsg.INVALID_FILTER_VALUE;
			}
		}
		// Reached when every entry was pruned away, e.g. a map holding only an HL Type list whose
		// names were all invalid.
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
		// Returns "HyperLink", the element name importFilters requires to appear exactly once.
		return appTag;
	}

	@Override
	public String getAppName()
	{
		// The name comes from FilterUtils.Application, not from appTag, so it can differ from the
		// XML element name.
		return FilterUtils.Application.HYPERLINK.toString();
	}
}
