package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Utility methods to extract and sort coupling facility structure information.
 **/
public class StructureUtilities
{
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * @return an array of structure names sorted by request rate.
	 **/
	public static String[] getSortedStructureNames(CF cf, String sysid, boolean sortBySync)
	{
		ArrayList<LinkData> list = getSortedStructureList(cf, sysid, sortBySync);

		// Names keep the order of the sorted list.
		String[] sortedNames = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			sortedNames[i] = list.get(i).strname;

		return sortedNames;
	}

	/**
	 * @param sysid If null, use all systems.
	 * @return a list of structure data sorted by request rate.
	 **/
	public static ArrayList<LinkData> getSortedStructureList(CF cf, String sysid, boolean sortBySync)
	{
		// The divisor is the count of SYSID entries, whatever number of CFEs actually matched.
		int nsys = (sysid == null)
				? cf.getStringArray("SYSID").length
						: 1;

				int intv = cf.getInterval();
				ArrayList<LinkData> sortedByRate = new ArrayList<LinkData>();

				// Only values at the CF's selected interval are used.
				for (Object cfsObject : cf.getCFS())
				{
					CFS cfs = (CFS) cfsObject;
					double areqv = 0;
					double sreqv = 0;
					double asrvv = 0;
					double ssrvv = 0;
					
					for(CFE cfe : cfs.getCFE())
					{
						// With a sysid given, only that system's entries count. With null, all
						// systems are summed.
						if ((sysid != null) && !cfe.getText("SYS").equals(sysid))
							continue;
						
						sreqv += cfe.getVector("SREQV").i(intv);
						ssrvv += cfe.getVector("SSRVV").i(intv);
						areqv += cfe.getVector("AREQV").i(intv);
						asrvv += cfe.getVector("ASRVV").i(intv);
					}

					// Requests stay as sums, but service times become a plain per-system mean, not
					// weighted by requests. Example: 10 and 30 on two systems give 20.
					ssrvv /= nsys;
					asrvv /= nsys;

					LinkData linkdata = new LinkData(cfs.getText("STRNAME"),
											cfs.getText("STRTYPE"),
                                            cfs.getInt("FLG"),
                                            sreqv,
                                            areqv,
                                            ssrvv,
                                            asrvv);

					sortedByRate.add(linkdata);
				}

				// Sort the list of structures based on syncronous requests.
				if (sortBySync) {
					// Descending by sync requests. Collections.sort is stable, so equal rates keep
					// CFS order.
					Collections.sort(sortedByRate, new Comparator()
						{
							public int compare(Object o1, Object o2)
							{
								double i1 = ((LinkData)o1).getSreq();
								double i2 = ((LinkData)o2).getSreq();

								return i1 > i2 ? -1 : (i1 == i2 ? 0 : 1);
							}
						});
					} else {
						// Sort the list of structures based on total synchronous and asynchronous requests.
					Collections.sort(sortedByRate, new Comparator()
						{
							public int compare(Object o1, Object o2)
							{
								double i1 = ((LinkData)o1).getSreq();
								i1 += ((LinkData)o1).getAreq();
								double i2 = ((LinkData)o2).getSreq();
								i2 += ((LinkData)o2).getAreq();

								return i1 > i2 ? -1 : (i1 == i2 ? 0 : 1);
							}
						});
					}
                      return sortedByRate;
             } 

       /**
        * @param n The desired max number of structures to return
        * @param busiestSyncOnly Rank by synchronous requests if true,
        *                        by total synchronous and asynchronous requests if false.
        **/
         public static ArrayList<LinkData> getBusiestStructures(CF cf, int n, boolean busiestSyncOnly)
         {
        	 ArrayList<LinkData> list = new ArrayList<LinkData>();
        	 // Always ranks across all systems.
        	 ArrayList<LinkData> fullList = getSortedStructureList(cf, null, busiestSyncOnly);

        	 // An n beyond the list size returns the whole list. An n of zero or less returns an
        	 // empty list.
        	 int topN = Math.min(fullList.size(), n);
        	 for (int i = 0; i < topN; i++)
        		 list.add(fullList.get(i));
              
             return list;
         }
}
