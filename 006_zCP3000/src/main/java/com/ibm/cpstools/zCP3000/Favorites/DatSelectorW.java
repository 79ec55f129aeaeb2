/*
 * Shows a modal dialog that lists each CEC, and under it each LPAR that carries a file name in the
 * current model. The user ticks which CECs and LPARs to include and, when bnaGraphs is set,
 * attaches a .dat file and a filter file to each row. Rows are either copied from selections saved
 * earlier in the CConst object or built fresh from the model's EDF. Column renderers draw the
 * table, and a mouse listener drives the per-row picker buttons. Picking a .trs file starts a
 * background unterse, tracked by a pending counter, that replaces the row's path when it finishes.
 * OK checks each included LPAR's .dat against the EDF run date and time, checks its filter file,
 * then stores the table data back into CConst and closes.
 */
package com.ibm.cpstools.zCP3000.Favorites;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TerseJ;
import com.ibm.cpstools.zBNA.gui.JTableColumnHider;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.FilterUtils.Application;
import com.ibm.cpstools.zBNA.model.FilterUtils.FilterMsg;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.WaitDialog;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.w3c.dom.Document;

/**
 * Table columns by model index: 0 include CEC, 1 include LPAR, 2 CEC id, 3 LPAR name, 4 SYSID, 5
 * raw FILENM from the EDF, 6 .dat picker button, 7 .dat path, 8 filter picker button, 9 filter
 * path. Columns 5 to 9 are hidden unless bnaGraphs is set.
 */
public class DatSelectorW  extends JDialog
{    
    /**
     * Created in the constructor before initialize, so the renderers and listeners built there all
     * refer to this one table.
     */
    private final JTable jt;
    /**
     * Graphics configuration of the parent frame; used to center the dialog on that screen and
     * passed on to the filter view dialog.
     */
    private final GraphicsConfiguration gc;
    private CConst cc; 
    /**
     * When false, the file columns are hidden and saveSelections skips every .dat and filter
     * check.
     */
    private final boolean bnaGraphs;
    /**
     * Count of .trs files still being untersed. It is raised on the event thread before the worker
     * starts and lowered on the event thread when the worker ends, so every access happens on that
     * one thread. saveSelections refuses to close while it is above zero.
     */
    private int untersePending = 0;
    static final String copyright() {
    	return "\n\nLicensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$ 
			   "Package: com.ibm.cpstools.utils\n" + //$NON-NLS-1$
			   "(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\n" +				   //$NON-NLS-1$ 
			   "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$ 
			   "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n" + //$NON-NLS-1$ 
			   "The source code for this program is not published or otherwise divested\n" + //$NON-NLS-1$ 
			   "of its trade secrets, irrespective of what has been deposited with the\n" + //$NON-NLS-1$ 
			   "U.S. Copyright Office."; //$NON-NLS-1$ 
	}    
    
    /**
     * Accepts the two parse results treated as usable filter files; any other FilterMsg value is
     * shown to the user through its toString.
     */
    private final Predicate<FilterMsg> IS_VALID_FILTER_FILE = m -> m == FilterMsg.VALID_ZBNAF || m == FilterMsg.VALID_ZBNA;
    
    
    /**
     * Stores the model's row array in the CConst object so initTableData can rebuild the same
     * table the next time the dialog opens. It is called only by saveSelections after every check
     * has passed, so Cancel and the close button leave the stored selections unchanged.
     */
    public void setFavSelections() {
    	cc.setFavSelections(Optional.of(((DatSelectorTableModel)jt.getModel()).getData())); 
    }
    
    
    /**
     * Fields are assigned before initialize because table building reads cc and bnaGraphs and
     * centering reads gc. The dialog is modal and initialize ends with setVisible(true), so the
     * constructor returns only after the dialog is closed.
     */
    public DatSelectorW(JFrame parent, CConst cc, boolean bnaGraphs) {    	
    	super(parent, "Select CECs and LPARs to Generate", true, parent.getGraphicsConfiguration()); //$NON-NLS-1$
    	this.cc = cc;
    	gc = parent.getGraphicsConfiguration();
    	jt = new JTable();    	
    	this.bnaGraphs = bnaGraphs;
    	initialize();
    }
    
    private void initialize() {
    	setDefaultCloseOperation(DISPOSE_ON_CLOSE); 
    	setLayout(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.weightx = 1.0;
    	gbc.weighty = 0.0;
    	add(new JLabel("Use the \"Include CEC\" and \"Include LPAR\" columns to select CECs and LPARs for graph generation."), gbc);
    	++gbc.gridy;
    	add(new JLabel("Use \"Select .dat file\" and (optionally) \"Select filter file\" buttons for each partition you want zBNA graphs generated."), gbc);
    	++gbc.gridy;
    	// Only the table row takes extra height when the dialog grows; the labels and the button
    	// row keep their height.
    	gbc.weighty = 1.0;
    	gbc.insets.top = 5;
    	add(createTablePanel(), gbc);
    	++gbc.gridy;
    	gbc.insets.top = 0;
    	gbc.weighty = 0.0;
    	add(createButtonPanel(), gbc);
    	  	
    	   	 	
    	// pack runs first so the centering below can use the dialog's real size. For a screen 1920
    	// wide at x 0 and a dialog 800 wide, x is 0 + (1920 - 800) / 2 = 560.
    	pack();
    	Rectangle maxScr = gc.getBounds();
    	setLocation((maxScr.x + (maxScr.width - getSize().width) / 2), (maxScr.y + (maxScr.height - getSize().height) / 2));        
    	setVisible(true);
    	
    }
    
    /**
     * Builds the table over a model filled by initTableData and installs a renderer per column. It
     * then hides the file columns when bnaGraphs is off, sizes the columns to their content, and
     * wires the click handler for the two picker buttons.
     */
    private JPanel createTablePanel() {
    	
    	JPanel jp = new JPanel();
    	jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));    
    	
    	jt.setModel(new DatSelectorTableModel(initTableData(),this));    	
    	
    	jt.getColumnModel().getColumn(0).setCellRenderer(new TableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// Editability is decided by the table model; a checkbox is drawn only where the
				// model allows editing, and other cells in this column render blank.
				if(jt.getModel().isCellEditable(row, column)) {    				
    				JCheckBox box = new JCheckBox("",(boolean)value);
    				box.setHorizontalAlignment(SwingConstants.CENTER);
    				box.setBackground(null);
    				box.setEnabled(true);
    				return box;
    			}else {
    				JLabel blank = new JLabel();
    				blank.setBackground(null);
    				return blank;
    			}
			}
    		
    	});
    	// Each column's identifier is set to its model index as an Integer, the key type the
    	// column hider below uses to find the columns to hide.
    	jt.getColumnModel().getColumn(0).setIdentifier(0);
    	
    	jt.getColumnModel().getColumn(1).setCellRenderer(new TableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				if(jt.getModel().isCellEditable(row, column)) {    				
    				JCheckBox box = new JCheckBox("",(boolean)value);
    				box.setHorizontalAlignment(SwingConstants.CENTER);
    				box.setBackground(null);
    				box.setEnabled(jt.getModel().isCellEditable(row, column));
    				return box;
    			}else {
    				JLabel blank = new JLabel();
    				blank.setBackground(null);
    				return blank;
    			}
			}
    		
    	});
    	jt.getColumnModel().getColumn(1).setIdentifier(1);
    	
    	// Shared by columns 2 to 4, which hold either a CEC id or LPAR details and leave the other
    	// kind of row empty.
    	DefaultTableCellRenderer defaultNameRenderer = new DefaultTableCellRenderer() {
    		
    		@Override
    		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    			JLabel label = new JLabel((String)value); 
    			// Empty cells are made opaque so they stand apart from filled ones
    			if(((String)value).equals("")) { //$NON-NLS-1$
    				label.setOpaque(true);
    			}
    			
    			return label;
    		}
    	};    	    	

    	jt.getColumnModel().getColumn(2).setCellRenderer(defaultNameRenderer);
    	jt.getColumnModel().getColumn(2).setIdentifier(2);
    	jt.getColumnModel().getColumn(3).setCellRenderer(defaultNameRenderer);
    	jt.getColumnModel().getColumn(3).setIdentifier(3);
    	jt.getColumnModel().getColumn(4).setCellRenderer(defaultNameRenderer);
    	jt.getColumnModel().getColumn(4).setIdentifier(4);
    	
    	jt.getColumnModel().getColumn(5).setCellRenderer(new DefaultTableCellRenderer() {
    		
    		@Override
    		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    			// Column 5 may hold the EDF file name with double quotes. They are dropped for
    			// display only, and validateEdfDat still receives the quoted value, which is what
    			// the SYS lookup compares against.
    			String s = ((String)value).replaceAll("\"", "");
    			return new JLabel(s);
    		} 	 
    		
    	});
    	jt.getColumnModel().getColumn(5).setIdentifier(5);	
    	

    	
    	// One renderer is shared by the .dat path and filter path columns.
    	FileNameCellRenderer nameRenderer = new FileNameCellRenderer();
    	
    	jt.getColumnModel().getColumn(7).setCellRenderer(nameRenderer);
    	jt.getColumnModel().getColumn(7).setIdentifier(7);

    	jt.getColumnModel().getColumn(9).setCellRenderer(nameRenderer);
    	jt.getColumnModel().getColumn(9).setIdentifier(9);
   
    	
    	// Columns 6 and 8 hold JButton objects in the model, and the button itself is returned as
    	// the cell component. It is only painted, so clicks reach it through the table mouse
    	// listener below.
    	jt.getColumnModel().getColumn(6).setCellRenderer(new TableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				return (JButton) value;
			}
    		
    	});
    	jt.getColumnModel().getColumn(6).setIdentifier(6);
    	
    	jt.getColumnModel().getColumn(8).setCellRenderer(new TableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				return (JButton) value;
			}
    		
    	});
    	jt.getColumnModel().getColumn(8).setIdentifier(8);
    	
    	jt.setRowSelectionAllowed(false);//disable row selection
    	jt.getTableHeader().setReorderingAllowed(false);
    	jt.getTableHeader().setFont(jt.getFont());    	
    	
    	Dimension d = jt.getTableHeader().getPreferredSize();
    	d.height = d.height*2;
    	jt.getTableHeader().setPreferredSize(d);    
    	
    	// Auto-resize is off so the widths set by the autosizer stick and the table may be wider
    	// than the viewport.
    	jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    	JTableColumnHider<Integer> jtch= new JTableColumnHider<>(jt);
    	
    	// Without bnaGraphs the table keeps only the inclusion and name columns 0 to 4.
    	if(!bnaGraphs) {
    		jtch.hideCol(5);
        	jtch.hideCol(6);
        	jtch.hideCol(7);
        	jtch.hideCol(8);
        	jtch.hideCol(9);
    	}   
    	
    	// Each column is sized to its content plus this margin, and the same margin is reused
    	// after every picker click.
    	int JTC_MARGIN = 25;
    	JTableColumnAutoSizer.autoSizeColumns(jt, JTC_MARGIN);
    	
    	// The viewport is made as wide as the whole table, keeping its current height, so pack
    	// opens the dialog without a horizontal scroll bar.
    	jt.setPreferredScrollableViewportSize(new Dimension(jt.getPreferredSize().width, jt.getPreferredScrollableViewportSize().height));
    	
    	JScrollPane jsp = new JScrollPane(jt);
    	
    	   	  

    	jp.add(jsp); 
    	
    	jt.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				int row = jt.rowAtPoint(e.getPoint());
				int column = jt.columnAtPoint(e.getPoint());
				if (column == 6) {// dat file button column
					// doClick runs the stored button's action listeners synchronously, so any path
					// they put in column 7 is already there when it is read below.
					JButton button = (JButton) jt.getValueAt(row, column);
					button.doClick();
					
					// Paths ending in .trs, in any letter case, are untersed. The counter is
					// raised here, on the event thread, before the task is queued, so an OK
					// pressed meanwhile is refused.
					if(((String)jt.getValueAt(row, 7)).toUpperCase().endsWith(".TRS")) {
						
						untersePending++;
						// A new single-thread executor serves each file. shutdown right after
						// execute stops it from taking more tasks but lets the queued unterse run
						// to its end.
						ExecutorService exec = Executors.newSingleThreadExecutor();
						try {
						exec.execute(() -> unterseDat(row));
						}catch(Exception excp) {
							excp.printStackTrace();
						}finally {
						exec.shutdown();
						}
					}
					
					
					// The chosen file name can change the width of its column, so the columns are
					// resized and the dialog repacked.
					JTableColumnAutoSizer.autoSizeColumns(jt, JTC_MARGIN);
			    	jt.setPreferredScrollableViewportSize(new Dimension(jt.getPreferredSize().width, jt.getPreferredScrollableViewportSize().height));
			    	pack();
			    	revalidate();
			    	repaint();
					
				}
				
				if(column == 8) {//filter file column
					JButton button = (JButton) jt.getValueAt(row, column);
					button.doClick();
					// An empty column 9 means no filter was chosen, so nothing is validated or
					// shown.
					if(!((String)jt.getValueAt(row, 9)).equals("")) {
						// The file is parsed here to validate it, then parsed again by
						// importAndShowFilters to read its filters.
						Optional<String> errorMsg = validateFilterFile((String)jt.getValueAt(row, 9));
						if(errorMsg.isPresent()) {
							setCursor(Cursor.getDefaultCursor());
							JOptionPane.showMessageDialog(DatSelectorW.this, "The following filter file:\n"
									+((String)jt.getValueAt(row, 9))+"\nIs invalid for the following reason:\n"+errorMsg.get()+"\n"
											+ " Please selected a valid .zBNAF or .zBNA file.", "Invalid filter file", JOptionPane.ERROR_MESSAGE);
							// Clearing through the model leaves the row with no filter file, as if
							// none had been picked.
							jt.getModel().setValueAt("", row, 9);//reset the value
							
						}else {
							//show the filters found in the file
							new BNAFilterViewDialog(DatSelectorW.this, cc, gc, importAndShowFilters((String)jt.getValueAt(row, 9)));
						}
					}
					
					JTableColumnAutoSizer.autoSizeColumns(jt, JTC_MARGIN);
		    		jt.setPreferredScrollableViewportSize(new Dimension(jt.getPreferredSize().width, jt.getPreferredScrollableViewportSize().height));
		    	    pack();
		    	    revalidate();
		    	    repaint();
				}
			}
    		
    	});
    	
    	
    	return jp;
    }
    
    /**
     * Shows only the last path segment of a chosen file. With File.separator '/',
     * '/data/run/x.dat' shows as 'x.dat', and '/data/run/x.trs.untersed' shows as 'x.trs', because
     * for untersed files the text from the last dot on is cut. A value with no separator is shown
     * as it is.
     */
    class FileNameCellRenderer implements TableCellRenderer{

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			String name = (String)value;
			if(name.equals("")) { //$NON-NLS-1$
				JLabel label = new JLabel();
				// isCecRow comes from the table model. An empty path is drawn opaque only on a CEC
				// row; on an LPAR row, where a file may still be picked, it stays transparent.
				if(((DatSelectorTableModel)table.getModel()).isCecRow(row)) {
					label.setOpaque(true);
				}
				return label;
			}
			
			if (name.lastIndexOf(File.separator) == -1) {
				return new JLabel(name);
			}
			if(name.endsWith(".untersed")) {
				return new JLabel(name.substring(name.lastIndexOf(File.separator) + 1, name.lastIndexOf('.')));
			}
			name = name.substring(name.lastIndexOf(File.separator) + 1, name.length());
			return new JLabel(name);
			
		}    	
    }  
    
    /**
     * OK runs saveSelections, which may keep the dialog open after a failed check; Cancel closes
     * at once without storing anything.
     */
    private JPanel createButtonPanel() { 
    	
    	JPanel jp = new JPanel();
    	jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));
    	JButton okB = new JButton("OK");//$NON-NLS-1$
    	okB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {    				
				saveSelections();
			}
    		
    	});
    	JButton cancelB = new JButton("Cancel");//$NON-NLS-1$
    	cancelB.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();}
    		
    	});
    	jp.add(Box.createGlue());
    	jp.add(okB);
    	jp.add(Box.createHorizontalStrut(10));
    	jp.add(cancelB); 
    	jp.add(Box.createGlue());
    	return jp;
    	    	
    }
    
    /**
     * Returns a rows-by-10 array in the column layout described on the class. The rows are either
     * a copy of those stored in cc or are built from the model's EDF.
     */
    private Object[][] initTableData() {    	
    	Object[][] data;
    	
    	//handle if cc already has favorite data.
    	if(cc.getFavSelections().isPresent()){
    		Object[][] ccD = cc.getFavSelections().get();
    		// Each row array is new, so assignments into the new table's cells do not write into
    		// the stored arrays. The cell objects themselves, including the buttons, are shared.
    		data = new Object[ccD.length][];
    		for(int i =0; i<ccD.length; i++) { //ccD and data have the same # of rows
    			data[i] = new Object[ccD[i].length];
    			//copy over from ccD into data
    			System.arraycopy(ccD[i], 0, data[i], 0, data[i].length);    			
    		}
    		return data;
    	}else {
    		//Build table from scratch, no favorite data exists.
     //Get the EDF of the current model
    	EDF edf = EDF.createEDF(cc.getModel());    
    	List<CEC> allCecList = edf.getSubSegmentList(CEC.class);
    	
    	// LinkedHashMap keeps CECs in EDF order. A CEC gets a row only if at least one of its SYS
    	// segments has a FILENM field, and only those segments become LPAR rows.
    	LinkedHashMap<CEC, ArrayList<SYS>> map = new LinkedHashMap<>();
    	int sysCount = 0;
    	for(CEC cec: allCecList) {
    		List<SYS> syses = cec.getSubSegmentList(SYS.class);
    		for(SYS sys: syses) {
    			if(sys.hasField("FILENM")) {//if the sys has a filename tag, include it in the display. //$NON-NLS-1$
    				ArrayList<SYS> sysList = new ArrayList<>();
    				if(map.containsKey(cec)) {//avoid overriding prev added sys
    					sysList = map.get(cec);
    				}
    				sysList.add(sys);
    				map.put(cec, sysList);
    				sysCount++;
    			}    			
    		}
    	}
    	// For example, two CECs with three and one qualifying SYS give 2 + 4 = 6 rows, each CEC
    	// row followed by its LPAR rows.
    	int rows = map.keySet().size() + sysCount;//each cec is a row, each lpar is a row
    	data = new Object[rows][10];//10 columns     	
    	int row = 0;
    	for(CEC cec: map.keySet()) {
    		 // CEC rows start included with column 1 false, and the LPAR rows below start with the
    		 // LPAR included. Every row gets its own pair of picker buttons.
    		 data[row][0] = true;//include cec by default
    		 data[row][1] = false;//include lpar
       	     data[row][2] = cec.getText("CECID"); //$NON-NLS-1$
       	     data[row][3] = ""; //lparname //$NON-NLS-1$
       	     data[row][4] = ""; //lparid //$NON-NLS-1$
       	     data[row][5] = ""; //edfDat //$NON-NLS-1$
       	     data[row][6] = new JButton(); //datfile opener 
       	     data[row][7] = ""; //$NON-NLS-1$
       	     data[row][8] = new JButton(); //filter file opener
       	     data[row][9] = ""; //$NON-NLS-1$
       	    row++;
    		for(SYS sys: map.get(cec)) {
	       	     data[row][0] = false;//cec inclusion
	       	     data[row][1] = true;//lpar inclusion by default
	       	     data[row][2] = ""; //cecName //$NON-NLS-1$
	       	     data[row][3] = sys.getLPARName(); 
	       	     data[row][4] = sys.getText("SYSID"); //$NON-NLS-1$
	       	     data[row][5] = sys.getText("FILENM"); //$NON-NLS-1$
	       	     data[row][6] = new JButton(); //dat opener
	       	     data[row][7] = "";//datFile //$NON-NLS-1$
	       	     data[row][8] = new JButton(); //filter opener
	       	     data[row][9] = "";//filterFile //$NON-NLS-1$
	       	     row++;                   
       
    		}  
    	}
    	return data;
    	}
    }
    
    
    /**
     * saveSelections switches on these codes, and PARSING_EXCEPTION falls to its default branch.
     */
    public static final int VALID_MATCH = 0,
			 INVALID_DAT = -1,
			 EDF_DAT_MISMATCH = -2,
			 PARSING_EXCEPTION = -3;
    	  	
    //validate the selected dat file against the run date and time of the edf
    //return codes: 0 for success, -1 if invalid dat file, -2 if dat file/edf mismatch, -3 for parsing exception
	private int validateEdfDat(String edfName, String datPath){
		
    	// The first line must contain *SEGMENT, in any letter case, or the file is INVALID_DAT; an
    	// empty file also gives INVALID_DAT.
    	try(BufferedReader indata = new BufferedReader(new InputStreamReader(new FileInputStream(new File(datPath))))) { //$NON-NLS-1$ //open up the dat file  
    		
    		String buf = null;
    		buf = indata.readLine();
    		if(buf != null && buf.toUpperCase().contains("*SEGMENT")) { //$NON-NLS-1$
    			
    			
    			
    			String datRunDT = ""; //$NON-NLS-1$
    			String edfRunDT;    			
    			// Header lines start with '0', and the loop tests the *SEGMENT line itself as
    			// well. Reaching end of file inside the header makes readLine return null, and the
    			// exception that follows ends in PARSING_EXCEPTION through the catch below. A
    			// value too short to cut ends the same way.
    			while(buf.startsWith("0")) { //$NON-NLS-1$ //check if we're still in the header of the dat file
    				
    				if(buf.toUpperCase().contains("RUNDATE=")) { //$NON-NLS-1$
    					int index = buf.toUpperCase().indexOf("RUNDATE=") + 8; //$NON-NLS-1$
    					// The eight characters after RUNDATE= are put in front and the eleven
    					// after RUNTIME= are put behind, so the result is date then time whichever
    					// line comes first. If RUNDATE= starts at index 2, index is 10 and the
    					// date is characters 10 to 17.
    					datRunDT = buf.substring(index,index+8) + datRunDT;
    				}
    				
    				if(buf.toUpperCase().contains("RUNTIME=")) { //$NON-NLS-1$
    					int index = buf.toUpperCase().indexOf("RUNTIME=") + 8; //$NON-NLS-1$
    					datRunDT+=buf.substring(index,index+11);
    				}
    				buf = indata.readLine();
    			}
    			
    			
    			// The EDF side is RUNDATE then RUNTIME of the SYS whose FILENM equals the column 5
    			// value, and the two strings must match character for character.
    			edfRunDT = getEDFRunDT(edfName);
    			


    			if(datRunDT.equals(edfRunDT)) {
    				return VALID_MATCH;    				
    			}else {   				
    				return EDF_DAT_MISMATCH;
    			}    	

    		}else {   			
    			return INVALID_DAT;
    		}    	    		
    	}catch(Exception e) {
    		// Any failure, including one thrown from getEDFRunDT, is reported as PARSING_EXCEPTION
    		// rather than thrown to the caller.
    		e.printStackTrace();
    		return PARSING_EXCEPTION;
    	}   	    	
    } 
    
    
    /**
     * Rebuilds the EDF from the model on each call and indexes the SYS segments that have a FILENM
     * field by that value. Collectors.toMap throws IllegalStateException if two segments share a
     * FILENM, and validateEdfDat turns that into PARSING_EXCEPTION. An unknown name gives an empty
     * string; a missing field leaves only the other part.
     */
    private String getEDFRunDT(String edfName) {
    	Map<String, SYS> sysM = EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class)
    			.stream().filter(s -> s.hasField("FILENM")).collect(Collectors.toMap(s -> s.getText("FILENM"), j -> j));
    	
    	SYS sys = sysM.get(edfName);
    	String rtn = "";
    	if(sys != null) {
    		 if(sys.hasField("RUNDATE")) {
	    		 rtn += sys.getText("RUNDATE"); //$NON-NLS-1$
	    	 }
	    	 
	    	 if(sys.hasField("RUNTIME")) {
	    		 rtn += sys.getText("RUNTIME");  //$NON-NLS-1$
	    	 }
    	}
    	
		return rtn;
    }
	
	/**
	 * Runs on the worker thread started by the click handler. The table is read and written only
	 * through the event thread, and untersePending is lowered on every path out, including the
	 * early return.
	 */
	private void unterseDat(int row) {		
		
		String[] tersedPath = new String[1];
		try {
			// invokeAndWait blocks until the event thread has read column 7, so the path is ready
			// on the next line.
			SwingUtilities.invokeAndWait(() -> tersedPath[0] = (String)jt.getValueAt(row, 7));
		} catch(Exception e) {
			e.printStackTrace();
			SwingUtilities.invokeLater(() -> untersePending--);
			return;
		}
		String tersedDat = tersedPath[0];
		WaitDialog wd = new WaitDialog(this,"Untersing...", "Untersing file",false);
		wd.wdShow();
		// The output sits next to the input with .untersed appended and is removed when the JVM
		// exits.
		File untersedDat = new File(tersedDat+".untersed"); //$NON-NLS-1$
		untersedDat.deleteOnExit();
		TerseJ t = new TerseJ();
		
		// This call blocks the worker, not the event thread, so the dialog stays responsive while
		// the wait dialog shows.
		int rc = t.unterse(new File(tersedDat), untersedDat);
		System.out.println("Finished the unterse process with rc: "+rc);
			
		wd.wdHide();
		
		SwingUtilities.invokeLater(() -> {
		untersePending--;
		if(rc == 1) {//file untersed successfully
			 // Column 7 now holds the untersed file. FileNameCellRenderer shows it under the .trs
			 // name, and validateEdfDat later reads this untersed file.
			 jt.setValueAt(untersedDat.getAbsolutePath(), row, 7);
		}
		else {	
			System.err.println("Error untersing file "+tersedDat+". RC: "+rc);
			JOptionPane.showMessageDialog(null, "Could not unterse "+tersedDat.substring(tersedDat.lastIndexOf(File.separator)+1, tersedDat.length())+"\n"
					+"Please ensure the file is a valid .trs file.","Unterse Error", JOptionPane.ERROR_MESSAGE);
			//reset the row
			jt.setValueAt(false, row, 0);
			// With the path cleared, saveSelections skips the .dat check for this row.
			jt.setValueAt("", row, 7);
		}
		});
	}    
    
    /**
     * An empty Optional means the file parsed as one of the accepted kinds; otherwise the Optional
     * holds the FilterMsg text shown to the user.
     */
    private Optional<String> validateFilterFile(String filterPath){
    	//check that it's a .zBNAF or a .zBNA file
    	SimpleImmutableEntry<FilterMsg,Document> docPair =  FilterUtils.parseAndValidateFilterFile(new File(filterPath));
    	FilterMsg parseMsg = docPair.getKey();
    	if(IS_VALID_FILTER_FILE.test(parseMsg)) {
    		return Optional.empty();
    	}
    	return Optional.of(parseMsg.toString());
    }
    
    /**
     * Returns filter names grouped by section: an optional global section under the key Global
     * Filters and one section per application that has filters, keyed by that application's name.
     * The TreeMap orders the sections by name, and an invalid file gives an empty map.
     */
    private Map<String, Map<String, List<String>>> importAndShowFilters(String filterPath) {
    	//check that it's a .zBNAF or a .zBNA file
    	SimpleImmutableEntry<FilterMsg,Document> docPair =  FilterUtils.parseAndValidateFilterFile(new File(filterPath));
    	FilterMsg parseMsg = docPair.getKey();
    	Document doc = docPair.getValue();
    	if(!IS_VALID_FILTER_FILE.test(parseMsg)) {
    		return Collections.emptyMap();
    	}
    	
    	//use import code to read parsed document
    	Map<String, Map<String,List<String>>> importMap = new TreeMap<>();
    	//add global filters
    	Map<String,List<String>> globalMap = FilterUtils.importGlobalFilters(doc);
    	
    	if(!globalMap.isEmpty()) {//only add global filters if there are actually filters present
    		importMap.put("Global Filters", globalMap);
    	}
    	
    	//add bna applications filters
    	Set<Application> bnaApps = EnumSet.allOf(Application.class);
    	// Every Application value is tried, and a null or empty result leaves that application
    	// out.
    	for(Application app : bnaApps) {
    		Map<String,List<String>> filterMap = FilterUtils.getReadWriteSingleton(app).importFilters(doc);
    		if(filterMap != null && 
    				!filterMap.isEmpty()) {//only add applications that have filters
    			//retrieve the application name from the filter read/writer object
    			importMap.put(FilterUtils.getReadWriteSingleton(app).getAppName(), filterMap);
    		}
    	}
    	
    	
    	return importMap;
    }
    
    /**
     * Checks run in a fixed order, and the first failure shows a message and returns with the
     * dialog still open. It checks pending unterse work, then for at least one ticked column 0,
     * then each row. Only after all of them pass are the selections stored and the dialog closed.
     */
    private void saveSelections() {
    	if(untersePending > 0) {
    		JOptionPane.showMessageDialog(DatSelectorW.this, "Please wait until the .trs file has finished untersing.", "Untersing in progress", JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
    	// Every return after this point resets the cursor before showing its message.
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	//check at least 1 CEC is selected, otherwise throw up an error message
    	boolean min1Cec =Arrays.stream(((DatSelectorTableModel)jt.getModel()).getData()).map(o -> Boolean.valueOf((boolean)o[0])).anyMatch(b -> b.equals(Boolean.TRUE));
    	
    	// Column 0 is true by default only on CEC rows, so this passes when any CEC is still
    	// ticked.
    	if(!min1Cec) {
    		setCursor(Cursor.getDefaultCursor());
    		JOptionPane.showMessageDialog(DatSelectorW.this, "At least 1 CEC must be selected.","No CEC selected", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	//if the lpar is included, validate the edf and the dat file, show an error message if invalid
    	for(int row =0; row<jt.getRowCount(); row++) 
    	{
    		//only validate dat files of included lpars that have one selected, and only for bna graphs
    		if((boolean)jt.getValueAt(row, 1) && bnaGraphs && !((String)jt.getValueAt(row, 7)).isEmpty()) {
    			// Column 5 gives the EDF name and column 7 the .dat path, which for a .trs pick is
    			// the untersed file.
    			int rc = validateEdfDat((String)jt.getValueAt(row, 5),(String)jt.getValueAt(row, 7));
    			
		    	switch(rc) {
		    	
		    	case INVALID_DAT:
		    		//Invalid .dat file format detected for the following file:
		    		setCursor(Cursor.getDefaultCursor());
		    		JOptionPane.showMessageDialog(DatSelectorW.this, "Invalid .dat file format detected for the following file:\n"
		    				+((String)jt.getValueAt(row, 7))+"\n"+"Please re-download the .dat file and try again. If downloading the .dat file using FTP,"
		    						+ " ensure a transfer type of ASCII is used, not binary.", 
		    						"Invalid .dat file", JOptionPane.ERROR_MESSAGE);
		    		return;
		    		
		    	case EDF_DAT_MISMATCH:
		    		//invalid edf dat combination
		    		setCursor(Cursor.getDefaultCursor());
		    		JOptionPane.showMessageDialog(DatSelectorW.this, "The following .edf and .dat file combination are not for the same data:\n"
		    				+ "edf: "+((String)jt.getValueAt(row, 5))+"\n"
		    				+ "dat: "+((String)jt.getValueAt(row, 7))+"\n"
		    				+ "Please select a .edf and .dat file that are for the same system.", 
		    						"Invalid .edf/.dat combination", JOptionPane.ERROR_MESSAGE);
		    		return;		    		
		   
		    	
		    	// A matching .dat still needs its filter file, if one is set, to parse as an
		    	// accepted kind before the next row is checked.
		    	case VALID_MATCH:
		    		//validate filter file if not empty
		    		if(!((String)jt.getValueAt(row, 9)).isEmpty()) { 
		    			Optional<String> errorMsg = validateFilterFile((String)jt.getValueAt(row, 9));
		    			if(errorMsg.isPresent()) {
		    				setCursor(Cursor.getDefaultCursor());
		    				JOptionPane.showMessageDialog(DatSelectorW.this, "The following filter file:\n"
		    						+((String)jt.getValueAt(row, 9))+"\nIs invalid for the following reason:\n"+errorMsg.get()+"\n"
		    								+ " Please selected a valid .zBNAF or .zBNA file.", "Invalid filter file", JOptionPane.ERROR_MESSAGE);
		    				return;
		    			}
		    		}
		    		break;
		    		
		    	// Reached for PARSING_EXCEPTION, the only other code validateEdfDat returns.
		    	default:
		    		setCursor(Cursor.getDefaultCursor());
		    		JOptionPane.showMessageDialog(DatSelectorW.this, "Internal error validating .edf and .dat files:\n"
		    				+ "edf: "+((String)jt.getValueAt(row, 5))+"\n"
		    				+ "dat: "+((String)jt.getValueAt(row, 7))+"\n"
		    				+"Please contact support@vendor.example for further assistance.",
		    				"Internal Logic Error", JOptionPane.ERROR_MESSAGE);
		    		return;
		    		
				}
    		}
    	}
    	
    	// Reached only when every row has passed. Storing happens before dispose, so the next
    	// dialog built from cc sees these rows.
    	setFavSelections();  
    	setCursor(Cursor.getDefaultCursor());
    	setVisible(false);
    	dispose();
    }      
    
}
