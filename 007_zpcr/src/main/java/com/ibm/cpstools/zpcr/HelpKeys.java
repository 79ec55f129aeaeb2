/*
 * Maps platform-and-workload labels to short help keys. The constructor copies each label/key pair
 * of the wkldHelpKeys table into a map. workloadDescription then looks up a label and returns null
 * for one not in the table.
 */
package com.ibm.cpstools.zpcr;

import java.util.HashMap;
import java.util.Map;

public class HelpKeys
{

	static final String copyright()
	{
		return Copyright.IBM_COPYRIGHT_SHORT;
	}
	
	private final Map<String, String> workloadDescriptions = new HashMap<String, String>(20);
	
	/**
	 * Different labels may share one key, as the two High rows do; a repeated label would keep
	 * only its last pair.
	 */
	String[][] wkldHelpKeys = 	{{"z/OS:Low", "Low"}, 
								{"z/OS:Low-Avg", "LowAvg"},
								{"z/OS:Average", "Average"},
								{"z/OS:Avg-High", "AvgHigh"},
								{"z/OS:High", "High"},
								
								{"z/VM:High/LV", "High"},
								{"Linux:Low/L", "Low"}
								};
	
	HelpKeys()
	{
		super();
		
		loadKeys();

	}
	
	public String workloadDescription(String key)
	{
		return workloadDescriptions.get(key);
	}
	
	private void loadKeys()
	{
		for(int i = 0; i < wkldHelpKeys.length; i++)
		{
			workloadDescriptions.put(wkldHelpKeys[i][0], wkldHelpKeys[i][1]);
		}
	}

}
