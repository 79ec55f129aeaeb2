package com.ibm.cpstools.zpcr.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class HiperDispatch
{
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Vendor Ltd. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";
	}

	/**
	 * Processors whose first four characters match one of these take the separate branch for
	 * guaranteed capacity between 1.5 and 2.0.
	 */
	public static final String z13Special[] = new String[]{"2964","2965"};
	
	/**
	 * Minimum SCP release for each operating system that counts as HiperDispatch aware.
	 */
	static final Map<String, String> HD_AWARE_SCPS;
	static
	{
		Map<String, String> builder = new HashMap<>();
		builder.put("z/OS", "1.7");
		builder.put("z/VM", "6.3");
		HD_AWARE_SCPS = Collections.unmodifiableMap(builder);
	}
	
	/**
	 * The input is "os-version", e.g. "z/OS-2.4*", and the "*" is dropped. Without a "-" the
	 * version is 0.0, so the test fails. Unknown systems also fail, and a non-numeric version
	 * throws.
	 */
	public static final Predicate<String> HD_SCP_TEST = (s) -> 
   	{
		int hostMajor = 0;
		int hostMinor = 0;
		int minMajor  = 0;
		int minMinor  = 0;
		
		String os = (s.contains("-")) ? s.substring(0, s.indexOf('-')) : s;
		if(HD_AWARE_SCPS.containsKey(os))
		{
			String hostVer = (s.contains("-")) ? s.substring(s.indexOf('-') + 1, s.length()).replace("*", "")  : "0.0";
			hostMajor = (hostVer.contains(".")) ? Integer.parseInt(hostVer.substring(0, hostVer.indexOf('.'))) : Integer.parseInt(hostVer);
			
			String minVer = HD_AWARE_SCPS.get(os);
			minMajor = (minVer.contains(".")) ? Integer.parseInt(minVer.substring(0, minVer.indexOf('.'))) : Integer.parseInt(minVer);
			
			if(hostMajor > minMajor)
			{
				return true;
			}
			else if(hostMajor == minMajor)
			{
				// Minors are compared as integers, so 1.10 passes a minimum of 1.7.
				hostMinor = (hostVer.contains(".")) ? Integer.parseInt(hostVer.substring(hostVer.indexOf('.')+1, hostVer.length())) : 0;
				minMinor = (minVer.contains(".")) ? Integer.parseInt(minVer.substring(minVer.indexOf('.')+1, minVer.length())) : 0;
				
				return (hostMinor >= minMinor);
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
   	};
   	
   	
   	/**
   	 * Automate finding out the HiperDispatch topology based on:
   	 *    
   	 *   10 item array containing:
   	 *   CGP	- # of cp's (including floating) for this HiperDispatch Topology
   	 *   CGP_failback     - # of cp's (including floating) for this LPAR on failback
   	 *   VCPH   - # VH logical processors for this HiperDispatch logical partition 
   	 *   VCPH_spread      - # of cp's (including floating) that this LPAR occupies for a HH HiperDispatch logical partition 
   	 *   VCPM   - # VM logical processors for this HiperDispatch logical partition
   	 *   VCPM_spread      - # of cp's (including floating) that this LPAR occupies for a HM HiperDispatch logical partition 
   	 *   VCPL   - # VL logical processors for this HiperDispatch logical partition 
   	 *   VCPL_spread	- # of cp's (including floating) that this LPAR occupies for a HL HiperDispatch logical partition 
   	 *   dedicated  - # of dedicated logical processors
   	 *   shared  - # whole logical processors taking part in shared 
   	 */
	public static double[] hiperDispatchTopology(String processor, Double guaranteed, Integer lps, Boolean ded)
	{
		// Slots follow the list above: 0 CGP, 2 VCPH, 3 VCPH_spread, 4 VCPM, 5 VCPM_spread, 6
		// VCPL, 8 dedicated. Slots 1, 7 and 9 are never set here.
		double[] rtn = new double[10];
		
		// Unboxing throws NullPointerException on a null argument. Dedicated partitions put all
		// their logical processors in slot 8.
		if (ded.booleanValue())
			rtn[8] = lps.intValue();
		else if (lps.intValue() < guaranteed.doubleValue())
			rtn[0] = lps.intValue();
		else if (lps.intValue() == guaranteed.doubleValue())
			rtn[0] = lps.intValue();
		else	
		{
			boolean z13 = false;
			boolean scenarioHandled = false;
			// The processor string must have at least four characters.
			String pr = processor.substring(0,4);
			for (int i=0;i<z13Special.length; i++)
			{
				if (pr.equals(z13Special[i]))
				{
					z13 = true;
					break;
				}
			}
			
			// From here on lps exceeds guaranteed. With more than one logical processor, rtn[4]
			// has just been set to 1, so the VH and VM processors always split the guaranteed
			// share in half.
			if (guaranteed <= 1.0D)
			{
				if (lps.intValue() == 1)
				{
					rtn[2] = 1.0D;
					rtn[3] = guaranteed.doubleValue();
				}
				else
				{
					rtn[2] = 1.0D;
					rtn[4] = 1.0D;
					rtn[3] = (rtn[4] == 1.0D) ? guaranteed.doubleValue()/2.0D : guaranteed.doubleValue();
					rtn[5] = (rtn[4] == 1.0D) ? guaranteed.doubleValue()/2.0D : 0.0D;
					if (lps.intValue() > 2)
						rtn[6] = lps.intValue() - 2.0D;
				}
				scenarioHandled = true;
			}
			else if (guaranteed < 1.5D)
			{
				rtn[2] = 2.0D;
				rtn[3] = guaranteed.doubleValue() / 2.0D;
				if (lps.intValue() > 2)
					rtn[6] = lps.intValue() - 2.0D;
				scenarioHandled = true;
			}
			else if (guaranteed <= 2.0D)
			{
				if (z13)
				{
					rtn[2] = 2.0D;
					rtn[3] = guaranteed.doubleValue() / 2.0D;
					if (lps.intValue() > 2)
						rtn[6] = lps.intValue() - 2.0D;
				}
				else
				{
					// Example: guaranteed 1.8 gives one whole CP and one VH at 0.8.
					rtn[0] = 1.0D;
					rtn[2] = 1.0D;
					rtn[3] = guaranteed - 1.0D;
					if (lps.intValue() > 2)
						rtn[6] = lps.intValue() - 2.0D;
				}
				scenarioHandled = true;
			}
			
			if (!scenarioHandled)
			{
				// For guaranteed above 2 with lps 6: 4.0 gives 3 whole, 1 VH at 1.0 and 2 VL. 3.3
				// gives 2 whole, 2 VH at 0.65 and 2 VL. 3.7 gives 3 whole, 1 VH at 0.7 and 2 VL.
				double gFloor = Math.floor(guaranteed.doubleValue());
				double gFract = guaranteed.doubleValue() - gFloor;
				if (gFract == 0.0D)
				{
					rtn[0] = gFloor - 1.0D;
					rtn[2] = 1.0D;
					rtn[3] = 1.0D;
					if (lps.intValue() > gFloor)
						rtn[6] = lps.intValue() - gFloor;
				}
				else if (gFract < 0.5D)
				{
					rtn[0] = gFloor - 1.0D;
					rtn[2] = 2.0D;
					rtn[3] = (1.0D + gFract) / 2.0D;
					if (lps.intValue() > gFloor + 1)
						rtn[6] = lps.intValue() - (gFloor + 1.0D);
				}
				else
				{
					rtn[0] = gFloor;
					rtn[2] = 1.0D;
					rtn[3] = gFract;
					if (lps.intValue() > gFloor + 1)
						rtn[6] = lps.intValue() - (gFloor + 1.0D);
				}
			}
		}
		
		return rtn;
	}

		
	/**
	 * Without HiperDispatch the guaranteed capacity is spread evenly over all logical processors.
	 */
	public static double[] noHiperDispatchTopology(double guarenteed, int lps, boolean ded)
	{
		double[] rtn = new double[10];
		if (ded)
			rtn[8] = lps;
		else
		{
			rtn[2] = lps;
			// Example: 2.5 over 4 logical processors gives 0.625 each. The share never exceeds one
			// processor.
			rtn[3] = Math.min(guarenteed / lps, 1.0D);
		}
		return rtn;
	}
		
}
