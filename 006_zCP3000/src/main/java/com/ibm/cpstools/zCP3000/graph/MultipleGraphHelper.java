package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphTextW;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.cpsgraphs.SaveOptionsWindow;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zCP3000.Profile.ProfileController;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Charts, texts, names and attributes are kept in four parallel lists that share one index per
 * graph.
 */
@SuppressWarnings("serial")
/* 
 * MultipleGraphHelper is a subclass of GraphTextW. GraphTextW is a "GraphString"--it has the functionality to build a string 
 * which represents HTML in the form of producing one graph and one text for each graph.  For documents with multiple 
 * graphs, the symbol table must be included only once.  To avoid having to decide which subclass should override each of 
 * the functions involved, we take this intermediate step of creating a general graphHelper which keeps references to the 
 * classes that each step of the process of saving a graph takes (chartCreator.chart, textCreator.getSmartText, 
 * chartAttributes, name, etc).  This wraps in this class so we can use an overridden functions (chart, getSmartText, 
 * etc) and then we pass this "multiple" graphHelper as a GraphTextW type.  That way, we don't have to iterate over each 
 * graph creator/text/ca etc. and strip out the code that makes a symbol table more than once.
 */
public class MultipleGraphHelper extends GraphTextW
{
	/**
	 * Licensing statement
	 */
	final static @SuppressWarnings("unused")
	String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	final GraphOptionsData god;										//Graph options
	CConst cc;														//Constant values
	ArrayList<JCChart> left;										//Four array lists containing references to each graph's data: chart
	ArrayList<SmartText> right;										//	- text
	ArrayList<String> name;											//	- name
	ArrayList<ChartAttributes> ca;									//	- chart attributes
	/**
	 * chart(), text() and getChartAttributes() all read at this index. After saveGraphs it equals
	 * left.size(), so they are only in range while the save loop runs.
	 */
	int index;														//Data index currently being accessed
	double heightScaling = 1;										//Default no scaling, but can be used to scale graph
	double widthScaling = 1;
	Dimension newSize = null;
	protected ResourceBundle windowLabels;
	
	//Constructor, takes configuration object and instantiates needed labels and arrays
	public MultipleGraphHelper(CConst aCc)
	{
		//Default name, because name isn't necessary yet
		super("Dummy Title", null);
		
		cc = aCc;
		left = new ArrayList<JCChart>(10);
		right = new ArrayList<SmartText>(10);
		name = new ArrayList<String>(10);
		ca = new ArrayList<ChartAttributes>(10);
		// Graph options are taken once, for the graph type current at construction.
		god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(), cc.getApp());
	}
	
	//Add a single chart to this object
	public void addGraph(ChartAttributes aCa, String chartName, JCChart aLeft, SmartText aRight)
	{
		// All four lists grow together so an index means the same graph in each.
		left.add(aLeft);
		right.add(aRight);
		name.add(chartName);
		ca.add(aCa);
	}
	
	//Save them all
	public void saveThemAll(JFrame parent, String graphPrefix) 
	{
		// Saving proceeds only when isCPValid() returns false.
		if (!cc.getModel().isCPValid())
		{
			if (god.isValid())
			{
				saveGraphs(parent, graphPrefix);
			}
			else
			{
				// If the options are invalid, the save options window is shown. Saving happens on
				// close only if the options became valid; otherwise nothing is saved.
				SaveOptionsWindow aSaveOptionsWindow = new SaveOptionsWindow(god,parent.getGraphicsConfiguration());
				aSaveOptionsWindow.addWindowListener(new WindowAdapter()
				{
					public void windowClosed(WindowEvent e)
					{
						if (god.isValid())
						{
							saveGraphs(parent, graphPrefix);
						}
					}
				});
			}
		}
	}
		    
	//Finish configuration and save graphs
	void saveGraphs(JFrame parent, String graphPrefix)
	{
		// An Author1 property is required. Without it, an error is shown and the profile dialog is
		// opened instead.
		if (CP2KProperty.getPropertyObject(cc.getApp()).getProperty("Author1")!=null)
		{
			index=0;
			for (; index<left.size(); index++)
			{
				// This replaces the placeholder title passed to the superclass with the current
				// graph's name.
				graphName = name.get(index);
				super.left = left.get(index);
				// Only the first graph gets graphPrefix; the rest get an empty prefix.
				GraphUtil.saveGraph(this,god, index ==0 ? graphPrefix : "");
			}
		}
		else
		{
			final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
			JOptionPane.showMessageDialog(parent,
					labels.getString("Contact"),
					labels.getString("gtwTitle"),
					JOptionPane.ERROR_MESSAGE);
			new ProfileController(cc,parent);
		}
	}
	
	//Get chart at current index
	public JCChart chart() {return left.get(index);}
	
	//Get text at current index
	public SmartText text() {return right.get(index);}
	
	//Get chart attributes at current index
	public ChartAttributes getChartAttributes() {return ca.get(index);}
	
	//Get graph size and factor in scaling
	public Dimension getGraphFileSize(Dimension d)
	{
		// The size is computed once and cached, so later calls ignore d and any later scaling
		// changes.
		if (newSize == null)
		{
			newSize = super.getGraphFileSize(d);
            // Example: height 333 with heightScaling 0.5 gives 166.5, which the cast truncates to
            // 166.
            newSize.height = (int) ((newSize.height * 1000.0)*heightScaling/1000.0);
            newSize.width  = (int) ((newSize.width * 1000.0)*widthScaling/1000.0);
		}
		return newSize;
	}

	public double getHeightScaling() {return heightScaling;}

	public void setHeightScaling(double heightScaling) {this.heightScaling = heightScaling;}

	public double getWidthScaling() {return widthScaling;}

	public void setWidthScaling(double widthScaling) {this.widthScaling = widthScaling;}
    
}
