package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jfree.chart.ChartPanel;

/** Process the HTML file, in the form of my file templates.
 * This variant also takes the graph title from JFreeChart panels.
 */
public class ProcessHTMLF extends ProcessHTML {
	static String copyright(){return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright IBM Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

	/** Calling sequence
	 * @param aGo Graph data
	 */
	public ProcessHTMLF(GraphOptionsData aGo,GraphTextW aGtw,String reportBase,File thisGraphFile,String graphIndexPrefix,Boolean namedFavorites) {
		super(aGo,aGtw,reportBase,thisGraphFile,graphIndexPrefix,namedFavorites);
	}

	/** get the graph title
	 * @return Graphic titles
	 */
	@Override
	protected String getGraphTitle(JComponent left) {
		if (left instanceof JCChart)    
	    	return ((JLabel)((JCChart)gtw.left).getHeader()).getText();
		if (left instanceof ChartPanel)    
	    	return ((ChartPanel)gtw.left).getChart().getTitle().getText();
		return null;
	}
}
