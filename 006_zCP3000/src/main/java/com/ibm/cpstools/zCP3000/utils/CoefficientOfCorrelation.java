package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.zCP3000.data.CPV;

/**
 * Used to run a coefficient against two CPV objects.
 */
public class CoefficientOfCorrelation
{
	static final String copyright ()
	{return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}
	
	private CoefficientOfCorrelation (){}
	
	/**
	 * Computes the coefficient of correlation for two passed in CPV.
	 * @param first first series
	 * @param second second series
	 * @return the coefficient, or 0.0 when either series is missing or the first has fewer than 4 values
	 */
	public static double coc (CPV first, CPV second)
	{
		if (first == null || second == null || first.length() < 4)			//too few values for a meaningful correlation
			return 0.0;
		
		// Each element is the product of both series' deviations from their means; their sum over
		// n-1 is the sample covariance.
		CPV work = first.sub(first.avg()).mult (second.sub(second.avg()));
		
		double prodstd = first.std ()*second.std();
		double wd = 0.0;
		
		for (int i=0;i<work.length();i++)
			wd += work.i(i);
		
		wd /= work.length()-1;			//divide by the correct adjustment for sampling standard deviation n-1
		// When either standard deviation is 0, the covariance is returned undivided instead of
		// dividing by zero.
		wd /= (prodstd == 0 ? 1.0 : prodstd);
		
		return wd;
	}
}
