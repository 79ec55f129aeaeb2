package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.utils.GroupableAttributes;
import com.ibm.cpstools.utils.GroupableTableHeader;
import com.ibm.cpstools.utils.ObsColumnGroup;
import com.ibm.cpstools.utils.RBMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.MaskFormatter;

/**
 * Table over a LinkMapTM. Columns 0 to 4 sit under the green "Sysplex Member" group and columns 6
 * to the last under the blue "Coupling Facility" group. Column 5 belongs to neither group. The
 * editors set below expect at least 10 columns.
 */
public class LinkMapTable extends JTable {

	/**
	 * LinkMapTable
	 * 
	 * This is the JTable Component showing a grid of detailed CF link information 
	 * created from the JavaBean LinkMapTM. 
	 * 
	 */
	  	static final String copyright(){
		return "\n\n"
		+ "Licensed Materials - Property of Example Vendor\n"
		+ "Package: com.ibm.cpstools.utils\n"
		+ "(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"
		+ "\n"
		+ "The source code for this program is not published or otherwise divested\n"
		+ "of its trade secrets, irrespective of what has been deposited with the\n"
		+ "U.S. Copyright Office.";
	}

	protected  ResourceBundle labels;
	private LinkMapTM linkTM;

	/**
	 * Color constants used in creating the grouped column headings in the table
	 */
	public static final Color greenHdr = new Color(0xe5, 0xff, 0xcc);
	public static final Color blueHdr = new Color(0xcc, 0xff, 0xff);
	public static final Color pink = new Color(0xff, 0xe4, 0xe1);


	
	/**
	 * LinkMapTable
	 * 
	 * @param linkTM LinkMapTM the datamodel
	 */
	public LinkMapTable(LinkMapTM linkTM) {
		// linkTM must be stored before initialize(), because the cell renderer reads
		// linkTM.cellNeedsEditing.
		super(linkTM);
		this.linkTM = linkTM;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexLinkMap");		
		initialize();
	}
	/**
	 * initialize
	 * 
	 * This method initializes a detailed link map display.
	 * 
	 */
	public void initialize() {
		
		// Set up the user friendly display properties of the table
		
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		setCellSelectionEnabled(true);
		setSurrendersFocusOnKeystroke(true);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getColumnModel().setColumnMargin(0);
		
		// Anonymous TableCellRenderer to change content and heading colors based on content
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
				if (value instanceof Set) {
					setText(value.toString());
				}
				
				this.setHorizontalAlignment(CENTER);
				
				// For these two columns strip the leading two characters
				
				if ((column == 2 || column == 7) && value != null && value.toString().length() > 2) {
					setText(value.toString().toUpperCase().substring(2));
				}
				
				// cellNeedsEditing is indexed with the row and column the renderer receives.
				setBorder(linkTM.cellNeedsEditing[row][column] ? BorderFactory.createMatteBorder(0,0,1,1,Color.gray) : null);
				// An editable cell is light gray while it has focus and pink otherwise. A null
				// background leaves the default.
				Color bg = linkTM.cellNeedsEditing[row][column] ?
						hasFocus ? Color.LIGHT_GRAY : pink
						: null;
				setBackground(bg);
				
				// Column 8 takes a two digit port number, column 3 takes two decimal digits, and
				// every other editable cell takes two hex digits, matching the masks below.
				String toolTip = linkTM.cellNeedsEditing[row][column] ?
						(column == 8) ? "two digit port number"
						: (column == 3) ? "2 digit decimal value"
						: "2 digit hex value"
						:null;

				c.setToolTipText(toolTip);
				
				return this; 
			}
		};
		
		// Headings have their own painter determines grouping heading color (green/blue).
		
		HeadingTableCellRenderer hcr = new HeadingTableCellRenderer();
		hcr.setBackground(blueHdr);
	
		TableColumnModel cm = this.getColumnModel();
		
		for (int i = 0; i < cm.getColumnCount(); i++) {
			cm.getColumn(i).setCellRenderer(renderer);
			cm.getColumn(i).setHeaderRenderer(hcr);
		}
		
		// Set up the Editing masks and map them to the columns.
		
		MaskFormatter mask = null;
		
		// Columns 2, 4, 7 and 9 accept two hex digits and columns 3 and 8 accept two decimal
		// digits. If a mask fails to parse, the columns not yet reached keep their default editor.
		try {
			mask = new MaskFormatter("HH");
			cm.getColumn(2).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));
			cm.getColumn(4).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));
			cm.getColumn(7).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));
			cm.getColumn(9).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));

			mask = new MaskFormatter("##");
			cm.getColumn(3).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));
			cm.getColumn(8).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));
		}
		catch (ParseException pe) {

		}
		
		// Set up GroupableTableHeader for the grouping of columns by Caption.
		// GroupableTableHeader uses GroupableAtributes
		
		Color[] colors = new Color[cm.getColumnCount()];
		// 'C' centres the grouped columns. Column 5 is left at the zero char with a null color.
		char[] centered = new char[colors.length];
		
		ObsColumnGroup g_zos = new ObsColumnGroup("Sysplex Member", greenHdr);
		ObsColumnGroup g_cf  = new ObsColumnGroup("Coupling Facility", blueHdr);
		
		for (int i = 0; i < 5; i++) {
			g_zos.add(cm.getColumn(i));
			colors[i] = greenHdr;
			centered[i] = 'C';
		}
		
		for (int i = 6; i < this.getColumnCount(); i++) {
			g_cf.add(cm.getColumn(i));
			colors[i] = blueHdr;
			centered[i] = 'C';
		}
		
		GroupableTableHeader header = new GroupableTableHeader(this.getColumnModel(), new GroupableAttributes(colors, centered, centered));

		header.setFont(header.getFont().deriveFont(Font.BOLD));
		this.setTableHeader(header);
		header.addColumnGroup(g_zos);
		header.addColumnGroup(g_cf);
	}
	
	
	// The model declares editable cells so we can paint them differently. 
	// This does not automatically enable editing so we have to over ride isCellEditable
	public boolean isCellEditable(int row, int col) {
		// The model is asked using model indices, so sorting or moving columns still checks the
		// right cell.
		return linkTM.isCellEditable(convertRowIndexToModel(row), convertColumnIndexToModel(col));
	}
	/**
	 * HeadingTableCellRenderer
	 * 
	 *	This allows us to draw the column header lavels	in two different colors.
	 *
	 */
	public class HeadingTableCellRenderer extends JLabel implements TableCellRenderer {
		/**
		 * Headers of view columns 0 to 5 are green and all later ones blue, whatever the
		 * background set on the instance. Every label gets "--" appended.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    setOpaque(true);
	    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	    this.setHorizontalAlignment(CENTER);
	    setText(value + "--");
			setBackground(column < 6 ? greenHdr : blueHdr);		    
			return this;
		}
	}
}
