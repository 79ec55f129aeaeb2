/*
 * Shows a two-column name/value table of the attributes a Base object reports as present. The
 * constructor builds the frame, centres it on the given screen and shows it. setVisible(true)
 * first rebuilds the table from the object, so reopening the frame shows current values; a false
 * argument is ignored.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.Base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the present attributes of a data object in a modeless frame. 
 */
public class DataProperties extends JFrame
{
	static final String copyright ()
	{return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}
	
	JFrame parent;
	CConst cc;
	JTable table;
	DefaultTableModel tableData;
	Base base;
	
	private ResourceBundle labels;
	
	/**
	 * Builds and displays the Properties frame
	 *
	 */
	public DataProperties (CConst cc, Base base,GraphicsConfiguration gc)
	{
		super (gc);
		
		this.cc = cc;
		this.base = base;
		initialize (gc);
	}
	
	private void initialize (GraphicsConfiguration gc)
	{
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.utils.labels");

		setTitle (labels.getString("PROTitle"));
		setIconImage (cc.getzCP3000Icon());
		setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
		tableData = new DefaultTableModel ();
		buildData ();
		table = new JTable (tableData);
		JLabel jla = new JLabel ();
		// Column 0 is sized to the width of eight 'M' characters in the default label font, used
		// as both its preferred and its maximum width.
		int wid = jla.getFontMetrics(jla.getFont()).stringWidth("MMMMMMMM");
		table.getColumnModel().getColumn(0).setPreferredWidth(wid);
		table.getColumnModel().getColumn(0).setMaxWidth(wid);
		// With auto-create off, later setDataVector calls from buildData keep the existing columns
		// and the width set above.
		table.setAutoCreateColumnsFromModel (false);
		table.setAutoResizeMode (JTable.AUTO_RESIZE_LAST_COLUMN);
		JPanel jp = new JPanel();
		jp.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder(8,8,8,8), BorderFactory.createLineBorder (Color.black)));
		jp.setLayout (new BorderLayout ());
		
		jp.add(new JScrollPane (table),BorderLayout.CENTER);
		cc.getHm().enableHelpOnFrame (getRootPane(),"Properties_Panel");
		getContentPane().add(jp);
		pack ();
		Rectangle maxScr = gc.getBounds();
		// Centres the frame within the screen bounds: screen x 1920, screen width 1920 and frame
		// width 400 give x = 1920 + 760 = 2680.
		setLocation (maxScr.x + (maxScr.width - getSize().width)/2, maxScr.y + (maxScr.height - getSize().height)/2);
		// Calls the superclass directly because the data was just built; the override would
		// rebuild it.
		super.setVisible(true);
	}
	
	public void setVisible (boolean show)
	{
		if (show)
		{
			buildData ();
			super.setVisible(true);
		}
	}
	
	private void buildData ()
	{
		Vector <String> columnName = new Vector <String> (3);
		columnName.add(labels.getString("PROName"));
		columnName.add(labels.getString("PROValue"));
		
		List <String> attNames = base.getPresentAttributes ();
		Vector <Vector<String>> data = new Vector <Vector<String>> (150);
		for (String att : attNames)
		{
			Vector <String> d = new Vector <String> (3);
			d.add(att);
			d.add(base.getText(att));
			data.add(d);
		}
		// Replaces all rows and column names at once, with one row per present attribute in the
		// order getPresentAttributes returns them.
		tableData.setDataVector (data,columnName);
	}
}
