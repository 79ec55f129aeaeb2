package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.klg.jclass.chart.JCChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * This class contains the general functions and methods used 
 * across a variety of the graph classes.
 *
 */
public class GraphUtil {

    static String copyright()
    {
            return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }
	/**
	 * Used by GraphOptions classes when invalid input is encountered and
	 * the data would not have been plotted.
	 *
	 *@return JCChart A blank chart
	 */
	public static JCChart blankChart() {
		// The isBlank property tells display() and saveGraph() to skip sizing, image rendering and
		// CSV output.
		JCChart jc=new JCChart();
		jc.getChartArea().getXAxis(0).hide();
		jc.getChartArea().getYAxis(0).hide();
		jc.setBackground(Color.white);
		jc.putClientProperty("isBlank", java.lang.Boolean.TRUE);
		
		return jc;
	}
	
	/**
	 * Stack Chart data
	 *
	 *@param float[][] 2-d array of data
	 */
	public static void stackData(float[][] data) {
		// Makes each row cumulative from its end, in place, so {1,2,3} becomes {6,5,3} and element
		// 0 holds the row total. Empty or one-element rows are unchanged.
		for (int i=0; i < data.length; i++) {
			for (int j=data[i].length-1; j > 0; j--) {
				data[i][j-1]+=data[i][j];
			}
		}
	}
	
	/**
	 * saveGraph() renders the chart of the calling object to a temporary PNG
	 * image, passes it on for HTML processing and creates the CSV file, if specified.
	 *
	 *@param GraphTextW The calling object, derived from the GraphText class
	 *@param GraphOptionsData the options needed to process
	 *@param String the graph index
	 */
	static public synchronized void saveGraph(GraphTextW gtw, GraphOptionsData god, String graphIndex) {
		saveGraph(gtw, god, graphIndex, false);
	}

	/**
	 * As above; namedFavorites is true when a Named Favorites run saves the graph (see ProcessHTML).
	 */
	static public synchronized void saveGraph(GraphTextW gtw, GraphOptionsData god, String graphIndex, boolean namedFavorites) {
		File graphName=null;
		gtw.god=god;
		if (gtw.left == null) { gtw.left=gtw.chart(); }
		boolean blank=true;
		if (gtw.left != null) {
			Boolean blankO=(Boolean)gtw.left.getClientProperty("isBlank");
			blank=(blankO==null)?false:blankO.booleanValue();
		}
		if (!blank) {
			boolean batch=!gtw.isVisible();
		
			Dimension oldSize=null;
		
			if (!batch) {
				oldSize=gtw.left.getSize();
				gtw.setVisible(false);
			}
			gtw.left.setSize(gtw.getGraphFileSize(oldSize));
			gtw.left.doLayout();
		
			if (batch) {
				// A batch graph with a creation error returns before any HTML is written or append
				// is set.
				if (gtw.getError()!=0) return;
				final JWindow j=new JWindow();
				// createImage returns null for a component that is not displayable, so the chart
				// is packed into an unshown JWindow first. Packing runs on the event thread.
				j.getContentPane().add(gtw.left);	// tie the component to a window so that it can be repainted.
			
				gtw.left.setPreferredSize(gtw.getGraphFileSize(oldSize));
				try {
					if (SwingUtilities.isEventDispatchThread()) {
						gtw.left.doLayout();
						j.pack();
					} else {
						
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								gtw.left.doLayout();
								j.pack();
							}
						} );
						
					}
				} catch (InterruptedException ie) {
					throw new CP2KLogicException(ie);
				} catch (InvocationTargetException ite) {
					throw new CP2KLogicException(ite);
				}
				gtw.left.setSize(gtw.getGraphFileSize(oldSize));
				gtw.left.doLayout();
			}
			Dimension size=gtw.left.getSize();
			BufferedImage image=(BufferedImage)gtw.left.createImage(size.width,size.height);
			Graphics g=image.getGraphics();
			gtw.left.paint(g);
			gtw.left.paint(g);
			g.dispose();
			if (batch) {
				java.awt.Window w=SwingUtilities.getWindowAncestor(gtw.left);
				if (w != null) w.dispose();
			}
			try {
				graphName = File.createTempFile("CPSToolsTempImage",".png");
				graphName.deleteOnExit();
				ImageIO.write(image,"png",graphName);
			} catch (IOException io) {
				throw new CP2KLogicException("GraphOptions.saveGraph: "+io);
			}
			if (!batch) {
				gtw.left.setSize(oldSize);
				gtw.doLayout();
				gtw.setVisible(true);
			}
		}
		// For a blank chart no image is made, and graphName stays null.
		doTheRightProcessHTML(god, gtw, god.getPreface(), graphName, graphIndex, namedFavorites);
		if (gtw.getChartAttributes() != null && !blank) { // only do CSV if we have attributes
			if (god.isCreateCSV())
				new GraphText(gtw.getChartAttributes(), god.getHtmlFileName(), gtw.name, getEntity(graphIndex));
		}
		// Every later save to these options appends to the existing output.
		god.setAppend(true); // valid after first pass
	}
	private static void doTheRightProcessHTML(GraphOptionsData god, GraphTextW gtw, String preface,
	File graphName, String graphIndex, boolean namedFavorites) {
		try {
			// Uses ProcessHTMLF when that class is on the classpath, and otherwise ProcessHTML.
			// The constructor does all the work. Other reflection failures are only printed, and
			// no HTML is written.
			Class<?> cls=Class.forName("com.ibm.cpstools.cpsgraphs.ProcessHTMLF");
			Class<?>[] constClassParm=new Class<?>[6];
			constClassParm[0]=GraphOptionsData.class;
			constClassParm[1]=GraphTextW.class;
			constClassParm[2]=String.class;
			constClassParm[3]=File.class;
			constClassParm[4]=String.class;
			constClassParm[5]=Boolean.class;
			Constructor<?> constructor=cls.getConstructor(constClassParm);
			constructor.newInstance(god,gtw,preface,graphName,graphIndex,namedFavorites);
		} catch (ClassNotFoundException cnfe) {
			new ProcessHTML(god,gtw,god.getPreface(),graphName,graphIndex,namedFavorites);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the text after the last '=' up to the next ')' or the end. "(A=1,E=PROD)" gives
	 * "PROD". Null or no '=' gives "Enterprise".
	 */
	public static String getEntity(String graphIndexPrefix)
	{
		String rtn="Enterprise";
		if (graphIndexPrefix == null) return rtn;
		int indx=graphIndexPrefix.lastIndexOf("=");
		if (indx==-1) return rtn;
		int indxE=graphIndexPrefix.indexOf(")",indx);
		if (indxE == -1) indxE=graphIndexPrefix.length();
		return graphIndexPrefix.substring(indx+1, indxE);
	}
	// This is an additional check as the GraphOptions classes process the data and
	// build the xLabels, we want to change them postprocessing to put the details into
	// the legend and put a normalized number in the xLabels.
	public static void xLabelsCheck(ChartAttributes ca, int no) {
		// Applies only when there are more than no labels. Entries must be non-null.
		if (ca.xLabels.length <= no) return;
		int lc=0;
		for (int i=0;i<ca.xLabels.length;i++) {
			if (!ca.xLabels[i].equals("")) lc++;
		}
		ca.legendLabels=new String[lc];
		DecimalFormat df=new DecimalFormat("##");
		lc=0;
		// Non-empty labels become 1, 2, ... and the legend gets "1 - A". ["A","","B"] gives
		// xLabels ["1","","2"] and legend ["1 - A","2 - B"].
		for (int i=0;i<ca.xLabels.length;i++) {
			if (!ca.xLabels[i].equals("")) {
				ca.legendLabels[lc]=df.format(lc+1)+" - "+ca.xLabels[i];
				ca.xLabels[i]=df.format(lc+1);
				lc++;
			}
		}
		ca.useCustomLegend=true;
	}
}
