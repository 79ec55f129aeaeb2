/*
 * Shows one row per data-set record from the window's EDCModel in a sortable Swing table, with the
 * four zEDC projection columns grouped under a shared header and, below it, a row-count label and
 * a time-filter label. getData copies the records into an Object[][] whose column positions are
 * the int constants; createTable wraps that in an EDCTableModel, adds the sorter, renderers and
 * borders, and updateTable later reloads the same model in place. Right-click popups act on the
 * selected view rows: they either pass data set names to the window's filter pane and call its
 * updateModel, or change key items in the model and then refresh the key column and labels.
 * rowsSelected is shared state, written by the mouse handler and read when the popup is built.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCColumnGroup;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zBNA.gui.dsbytime.DSByTime;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableRWRatioRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableRatioRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class EDCTable extends JPanel {
	JScrollPane jsp;
	JTable table;
    BNAWindow window;
    JLabel rowCount;
    JLabel timeFilter;
    /**
     * View-row indices of the current selection, refreshed on every mouse press and release;
     * invokePopup reads its length to enable the single-data-set menu item.
     */
    int[] rowsSelected;

    /**
     * Column positions, which must match the order in getHeaders and the cells getData fills;
     * ZEDC_NUM_COLS is their count, 10, and sizes each data row.
     */
    static final int KEY = 0;
    static final int DSN = 1;
    static final int FILETYPE = 2;
    static final int STAT = 3;
    static final int RW_RATIO = 4;
    static final int COMP_RATIO = 5;
    static final int DIOCOUNT = 6;
    static final int DIOTIME = 7;
    static final int DCPUTIME = 8;
    static final int DSTOREMB = 9;
    static final int ZEDC_NUM_COLS = 10;
    /**
     * Margin handed both to the column auto-sizer and to the sort listener.
     */
    static final int JTC_MARGIN =15;
    
    private static final String KEY_ONLY_TOOLTIP = "Cannot change " +
    		"key selections unless Key Options filter is set to " +
    		"\"All Data Sets\".";

    /**
     * The window must already hold an EDCModel, because building the table calls window.getModel()
     * and casts the result.
     */
    EDCTable(EDCWindow window){
    	this.window=window;
        initialize();
    }
    
    private void initialize(){
        setLayout(new GridBagLayout());
        // With zero rows the table is still built but never added; the panel switches to a
        // vertical box of message labels, and rowCount and timeFilter stay null.
        if(!createTable()){
        	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        	add(new JLabel("There is no data to display, with two possible reasons:"));
        	add(new JLabel("  1) missing APARs"));
        	add(new JLabel("  2) No eligible BSAM/QSAM zEDC candidates were found. Please click the \"Show ineligible data sets\" button for more information."));
        	return;
        }
	    //We have a table, get started
	    GridBagConstraints gbc= new GridBagConstraints();
	    // The scroll pane spans both grid columns and takes all extra space, so the labels keep
	    // their natural height.
	    gbc.fill=GridBagConstraints.BOTH;
	    gbc.gridx=0;
	    gbc.gridwidth=2;
	    gbc.weightx=1;
	    gbc.weighty=1;
	    add(jsp,gbc);
	
	
	    rowCount=new JLabel();
	
	    // Time filter applied to this data
	    timeFilter=new JLabel("",SwingConstants.RIGHT);
	
	    // Fills the labels before they are added; the key count reads the table, which exists by
	    // now.
	    updateLabels();
	
	    // The second grid row places the count in column 0 and the right-aligned filter text in
	    // column 1, both below the scroll pane.
	    gbc.weightx=0;
	    gbc.weighty=0;
	    gbc.gridwidth=1;
	    add(rowCount,gbc);
	    gbc.gridx++;
	    add(timeFilter,gbc);
    }

	
	  //Create the table.
	  private boolean createTable(){
	
		  //create the table & model & cm
		  EDCTableModel dtm=new EDCTableModel(getData(false), getHeaders(), window);
		  
		  // Overriding createDefaultTableHeader makes the header an EDCGroupableTableHeader, which
		  // the cast further down depends on.
		  table=new JTable(dtm) {
			  protected JTableHeader createDefaultTableHeader() {
				    return new EDCGroupableTableHeader(columnModel);
				}
			};
		  	// Clicks select whole rows, and several separate ranges may be selected at once for
		  	// the multi-row popup actions.
		  	table.setCellSelectionEnabled(false);
	        table.setColumnSelectionAllowed(false);
	        table.setRowSelectionAllowed(true);
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	        TableColumnModel tcm = table.getColumnModel();

	        //group the zEDC projection columns under one header
	        EDCColumnGroup deltaGroup=new EDCColumnGroup("<html><b>Projections for zEDC" +
	        		"</b></html>");
	        // These four delta columns sit under one "Projections for zEDC" header cell.
	        deltaGroup.add(tcm.getColumn(DSTOREMB));
	        deltaGroup.add(tcm.getColumn(DIOCOUNT));
	        deltaGroup.add(tcm.getColumn(DIOTIME));
	        deltaGroup.add(tcm.getColumn(DCPUTIME));
	        
	        EDCGroupableTableHeader header = (EDCGroupableTableHeader)table.getTableHeader();
	        header.setFont(table.getFont());
	        header.addColumnGroup(deltaGroup);

	    	  // Set up sort algorithm
		  	MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());
	  		sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));
	  		
	  		// Compares in reversed natural order, so an ascending sort lists larger values first:
	  		// for 5 and 3, 3.compareTo(5) is -1, so 5 comes first. A null first argument returns
	  		// -1.
	  		Comparator<Long> longCompare = 
	  				new Comparator<Long>() {
	  			public int compare(Long name1, Long name2) {
	  				if(name1 == null)
	  					return -1;
	  				return name2.compareTo(name1);
	  				}
	  			};
	  		// The I/O count column holds Long values, or null for rows that already use zEDC.
	  		sorter.setComparator(DIOCOUNT, longCompare);
	  		
	  		Comparator<Double> doubleCompare = 
	  				new Comparator<Double>(){
	  			public int compare(Double name1, Double name2) {
	  				if(name1 == null)
	  					return -1;
	  				return name2.compareTo(name1);
	  				}
	  			};
	  		// The time, CPU and DASD-space columns hold Double values, so they share the Double
	  		// comparator.
	  		sorter.setComparator(DIOTIME, doubleCompare);
	  		sorter.setComparator(DCPUTIME, doubleCompare);
	  		sorter.setComparator(DSTOREMB, doubleCompare);
	  		
	  		table.setRowSorter(sorter);
	  		// Both press and release go to the handler because which event reports isPopupTrigger
	  		// differs by platform.
	  		table.addMouseListener(new MouseAdapter(){
	  			public void mousePressed(MouseEvent e) {mouseClickTable(e);}
	  			public void mouseReleased(MouseEvent e) {mouseClickTable(e);}
	  		});
		              
		  //make the table scrollable
	      jsp = new JScrollPane(table);
	        
	      // With auto-resize off, columns keep the widths set by the auto-sizer, and the scroll
	      // pane scrolls sideways when they are wider than the view.
	      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	
		  //apply the needed renderers to the table
	      setRenderers(table);
	      
	      JTableColumnAutoSizer.autoSizeColumns(table,JTC_MARGIN);
	
	      //Add the tooltips to the different columns
	      table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());
	  	  // The viewport is as wide as the whole table and a fixed 300 pixels high, and the scroll
	  	  // pane asks for that same size.
	  	  table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width
	  			  , 300));
	  	  jsp.setPreferredSize(table.getPreferredScrollableViewportSize());
	  	  // Builds the frame from outside in: a raised bevel, a centred "zEDC Table" title with 10
	  	  // pixels of top padding, then a lowered bevel.
	  	  Border emptyBorder = new EmptyBorder(10, 0, 0, 0);
	  	  TitledBorder titledBorder = BorderFactory.createTitledBorder(
	  		emptyBorder, "zEDC Table", TitledBorder.CENTER, TitledBorder.TOP);
	  	  CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), titledBorder);
	  	  Border graphOptionsBorder =
	  			BorderFactory.createCompoundBorder(compoundBorder, BorderFactory.createLoweredBevelBorder());
	  		jsp.setBorder(graphOptionsBorder);
	  	// The result only tells initialize whether to show the table; the table field is set in
	  	// either case, so later calls that read it still work.
	  	if(table.getRowCount()==0){
	  		return false;
	  	}
	  	return true;
	  }

	  //create the model object
	  protected Object[][] getData(boolean csv){
		  
		  // A null record list gives a zero-length array rather than an exception. Row i follows
		  // record i, and the popup relies on that order when it maps a model row back to a
		  // record.
		  int num=0;
		  EDCModel theModel = (EDCModel)window.getModel();
		  if(theModel.getRecs()!=null)
			  num=theModel.getRecs().size();
		  Object[][] rtn=new Object[num][ZEDC_NUM_COLS];
	
		  //fill in each array entry with data
		  for(int i=0; i<num; i++){
			  // The EDC type picks the file-type text as an index into EDCOptions.fileTypeValue
			  // and decides whether the delta columns are left blank.
			  int type = ((EDCModel)window.getModel()).getRecs().get(i).getEDCType();

			  // The key cell is a Boolean telling whether this DSN is in the model's key items;
			  // updateLabels and the toggle action unbox it.
			  rtn[i][KEY]=theModel.getKeyItems().contains(
					  ((EDCModel)window.getModel()).getRecs().get(i).getDSN());
			  rtn[i][DSN] = ((EDCModel)window.getModel()).getRecs().get(i).getDSN();
			  rtn[i][FILETYPE] = EDCOptions.fileTypeValue[type];
			  rtn[i][STAT] = ((EDCModel)window.getModel()).getRecs().get(i).getUncompressedMBTransferred();
			  rtn[i][RW_RATIO] = ((EDCModel)window.getModel()).getRecs().get(i).getRW();
			  rtn[i][COMP_RATIO] = ((EDCModel)window.getModel()).getRecs().get(i).getCompRatio();
			  // Rows of type EDCRec.ZEDC get null in all four projection columns, which shows as a
			  // blank cell.
			  rtn[i][DIOCOUNT] = type == EDCRec.ZEDC ?
					  null : // Compression already done
					  ((EDCModel)window.getModel()).getRecs().get(i).getDeltaIOCount();
			  rtn[i][DIOTIME] = type == EDCRec.ZEDC ?
					  null : // Compression already done
					  ((EDCModel)window.getModel()).getRecs().get(i).getDeltaIOTime();
			  rtn[i][DCPUTIME] = type == EDCRec.ZEDC ?
					  null : // Compression already done
					  ((EDCModel)window.getModel()).getRecs().get(i).getDeltaCPUTime();
			  // The DASD-space delta is also null when it is exactly 0, so a zero change shows
			  // blank instead of 0.
			  rtn[i][DSTOREMB] = type == EDCRec.ZEDC ?
					  null : // Compression already done
					  ((EDCModel)window.getModel()).getRecs().get(i).getDeltaFileSize()==0 ?
							  null : // no size change, leave blank
							  ((EDCModel)window.getModel()).getRecs().get(i).getDeltaFileSize();
		  }
		  return rtn;
	  }
	
	
	// Update the counts of data sets and time filters
	protected void updateLabels(){
		// Counts checked key cells among the visible view rows, so the text reads like "120 rows;
		// 4 key rows checked". Each label is null-checked because on the no-data path neither is
		// ever created.
		int keyDSNs = 0;
		for(int i=0; i<table.getRowCount();i++){
			if((boolean)table.getValueAt(i, KEY))
				keyDSNs++;
		}
		if(rowCount!=null)
			rowCount.setText(Integer.toString(table.getRowCount())+" rows; "
					+keyDSNs+" key rows checked");
		if(timeFilter!=null)
			timeFilter.setText(window.getTimeFilterString());
	}
	
	/**
	 * Only a single-click popup trigger inside a row opens the menu; any other press or release
	 * just records the current selection.
	 */
	private void mouseClickTable(MouseEvent e){
		
		// mouse press handler
		if(e.isPopupTrigger() == true) {
			if ( e.getClickCount() == 1 ){
		    	int mouseRow = table.rowAtPoint(e.getPoint());
		    	// rowAtPoint returns -1 below the last row, so clicks on empty space do nothing.
		    	if(mouseRow < 0 || mouseRow >= table.getRowCount()) {
		    		// on an empty row
		    		return;
		    	}
		    	else {
		    		boolean mouseOnSelectedRow = false;
		    		rowsSelected = table.getSelectedRows();
		    		// nothing selected yet, select the clicked row
		    		if(rowsSelected == null || rowsSelected.length == 0 ||
		    				rowsSelected[rowsSelected.length - 1] >= table.getRowCount()) {
		    			table.getSelectionModel().setSelectionInterval(mouseRow,mouseRow);
		    			rowsSelected = table.getSelectedRows();
		    		}
		    		// is the row that was right clicked on a selected row?
		    		// if so then don't change the selection
		    		for(int i=0; i<rowsSelected.length; i++) {
		    			// on a selected row, we are good
		    			mouseOnSelectedRow = mouseRow==rowsSelected[i];
		    			if(mouseOnSelectedRow) break;
		    		}
		    		if(!mouseOnSelectedRow && rowsSelected.length > 0) {
		    			// right clicked but not on a selected row, unselect others
		    			table.getSelectionModel().setSelectionInterval(mouseRow,
		    					mouseRow);
		    			rowsSelected = table.getSelectedRows();
		    		}

		    		// re-select rows, might be more than 1, one row at a time
		    		for(int r=0; r<rowsSelected.length; r++) {
		    			// Each row is already selected, so adding it again leaves the selection as
		    			// it is.
		    			table.addRowSelectionInterval(rowsSelected[r],rowsSelected[r]);
		    		}
		    		
		    		//Popup only shown over the table, not column headers
		            int ycol=0;//column
		            ycol=table.columnAtPoint(e.getPoint());
		            
		            // Passes view-row indices; the menu actions read cells through the table view,
		            // not the model.
		            invokePopup(table.getSelectedRows(),mouseRow,ycol,e);
		    	}

			}
		}
		else { // not a popup, setup for later
			rowsSelected = table.getSelectedRows();
		}

	}
	
	private void invokePopup(final int rows[], final int mouseRow, final int ycol, MouseEvent e){
		//Popup Window for individual columns
		JPopupMenu pop = new JPopupMenu();
		
		// Convert the GUI row to the model row since sorting might be applied
		final int xMouseRow=table.getRowSorter().convertRowIndexToModel(mouseRow);
		
		EDCModel theModel = (EDCModel)window.getModel();
	
		//******* Get DSN Line graph on this row
		JMenuItem loads=new JMenuItem("Get the Life of this Data Set");
		loads.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// Opens the life-of-data-set view for the clicked row's DSN, taken from the model
				// by its converted index.
				window.zBNA.menu.invokeLifeOfADataset(
						(String)table.getModel()
							.getValueAt(xMouseRow, DSN),window);
			}
		});
		// Enabled only when exactly one row is selected, since it acts on a single data set.
		loads.setEnabled(rowsSelected.length == 1);
		pop.add(loads);
		//******* Get DSN Table By time
		JMenuItem dsByHr=new JMenuItem("Get Data Set By Time");
		dsByHr.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				new DSByTime(window,(String)table.getModel().getValueAt(xMouseRow,DSN));
			}
		});
		dsByHr.setEnabled(rows.length == 1);
		pop.add(dsByHr);
		//******* Include DSN
		JMenuItem includeDSN=new JMenuItem("Include Data Set"+(rows.length>1? "s" : ""));
		includeDSN.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Shows a wait cursor while every selected DSN goes to the filter pane, then calls
				// updateModel once after the loop instead of once per data set.
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				for(int i=0; i<rows.length; i++){
					String dsn = (String)table.getValueAt(rows[i], DSN);
					((EDCFilters)((EDCWindow)window).getFilterPane()).includeDSN(dsn);
				}
				((EDCFilters)((EDCWindow)window).getFilterPane()).updateModel();
				window.setCursor(Cursor.getDefaultCursor());
			}
		});
		// Including is possible only when the DSN include list contains the "*" entry; otherwise
		// the item is disabled and its tooltip says why.
		includeDSN.setEnabled(theModel.getDsnInc().contains("*"));
		if(!includeDSN.isEnabled())
			includeDSN.setToolTipText(
					"Show All button is not selected in the DSN Include Mask panel.");
		pop.add(includeDSN);

		//******* Exclude DSN
		JMenuItem excludeDSN=new JMenuItem("Exclude Data Set"+(rows.length>1? "s" : ""));
		excludeDSN.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				for(int i=0; i<rows.length; i++){
					String dsn = (String)table.getValueAt(rows[i], DSN);
					((EDCFilters)((EDCWindow)window).getFilterPane()).excludeDSN(dsn);
				}
				((EDCFilters)((EDCWindow)window).getFilterPane()).updateModel();
				window.setCursor(Cursor.getDefaultCursor());
			}
		});
		// Looks up the clicked row's record by its model index to see whether that data set is a
		// key item.
		boolean key = theModel.
				getKeyItems().
				contains(
						theModel.
								getRecs().
								get(table.convertRowIndexToModel(mouseRow)).
								getDSN());
		// Can't exclude a single key data set
		excludeDSN.setEnabled(rows.length>0 && (rows.length > 1 || !key));
		pop.add(excludeDSN);
		pop.add(new JSeparator());
		
		//******* Toggle key
		JMenuItem toggleSelected=new JMenuItem("Toggle Key");
		// The three key menu items are enabled only when isKeyOnlyShowAll() is true; otherwise
		// each is disabled and given the shared tooltip.
		if( ((EDCModel)window.getModel()).isKeyOnlyShowAll())
		{
			toggleSelected.setEnabled(true);
			toggleSelected.setToolTipText(null);
		}
		else
		{
			toggleSelected.setEnabled(false);
			toggleSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		toggleSelected.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// Flips each selected row's key state to the opposite of its current cell value,
				// then updateKeyColumn brings the table's key cells into line with the model and
				// the count label is redone.
				for(int i=0; i<rows.length; i++){
					((EDCModel)window.getModel())
						.addRemoveKeyItem((String)table.getValueAt(rows[i], DSN),
								!(boolean)table.getValueAt(rows[i], KEY));
				}
				// Set the key column to the correct value
				((EDCTableModel)table.getModel()).updateKeyColumn();
				updateLabels();
			}
		});
		pop.add(toggleSelected);
		//******* Check key
		JMenuItem checkSelected=new JMenuItem("Check Key");
		// Logically we only can update keys if we have all data being used
		if( ((EDCModel)window.getModel()).isKeyOnlyShowAll())
		{
			checkSelected.setEnabled(true);
			checkSelected.setToolTipText(null);
		}
		else
		{
			checkSelected.setEnabled(false);
			checkSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		checkSelected.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// Sets every selected row as a key item, even rows that already are.
				for(int i=0; i<rows.length; i++){
					((EDCModel)window.getModel())
						.addRemoveKeyItem((String)table.getValueAt(rows[i], DSN),true);
				}
				// Set the key column to the correct value
				((EDCTableModel)table.getModel()).updateKeyColumn();
				updateLabels();
			}
		});
		pop.add(checkSelected);
		//******* Uncheck key
		JMenuItem uncheckSelected=new JMenuItem("Uncheck Key");
		if( ((EDCModel)window.getModel()).isKeyOnlyShowAll())
		{
			uncheckSelected.setEnabled(true);
			uncheckSelected.setToolTipText(null);
		}
		else
		{
			uncheckSelected.setEnabled(false);
			uncheckSelected.setToolTipText(KEY_ONLY_TOOLTIP);
		}
		uncheckSelected.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				// Removes every selected row from the key items, even rows that are not key items.
				for(int i=0; i<rows.length; i++){
					((EDCModel)window.getModel())
						.addRemoveKeyItem((String)table.getValueAt(rows[i], DSN),false);
				}
				// Set the key column to the correct value
				((EDCTableModel)table.getModel()).updateKeyColumn();
				updateLabels();
			}
		});
		pop.add(uncheckSelected);
		// Shows the menu at the click point, in the coordinates of the component that got the
		// event.
		pop.show(e.getComponent(),e.getX(),e.getY());
	}

	  private String[] getHeaders() {
		  // The order must match the column constants; the HTML labels wrap onto two lines and use
		  // a bold face.
		  String x[]={
				  "<html><b>Key<br>DSN</b></html>",
				  "<html><b>Data Set Name</b></html>",
				  "<html><b>File<br>Type</b></html>",
				  "<html><b>Uncompressed<br>MB Transferred</b></html>",
				  "<html><b>RW<br>Ratio</b></html>",
				  "<html><b>Comp<br>Ratio</b></html>",
				  "<html><b>&#916; I/O Count</b></html>",
				  "<html><b>&#916; I/O Time</b></html>",
				  "<html><b>&#916; CPU Time</b></html>",
				  "<html><b>&#916; DASD<br>Space MB</b></html>"
		  };
		  return x;
	  }
	
	  protected String[] getCSVHeaders() 
	  {
		  // The CSV list starts with an extra "SYS ID" entry, so it has 11 names, and each table
		  // column's name sits one place later than its column constant.
		  String csvhdrs[]={"SYS ID","Key DSN","Data Set Name","File Type",
				  "Uncompressed MB Transferred","RW Ratio",			"Compression Ratio",
				  "Delta I/O Count","Delta I/O Time","Delta CPU Time","Delta DASD Space MB"};
		  return csvhdrs;
	  }

	  //Apply the needed renderers to the table
	  private void setRenderers(JTable t){
	  	DefaultTableCellRenderer centerRenderer=new DefaultTableCellRenderer();
	  	centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	  	DefaultTableCellRenderer leftRenderer=new DefaultTableCellRenderer();
	  	leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
	  	DefaultTableCellRenderer rightRenderer=new DefaultTableCellRenderer();
	  	rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	  	TableLongRenderer longRenderer= new TableLongRenderer();
	  	TablezEDCDoubleRenderer doubleRenderer=new TablezEDCDoubleRenderer();
	  	TableTimeRenderer timeRenderer= new TableTimeRenderer();
	  	BoolCellRenderer boolRenderer = new BoolCellRenderer(false);
	  	TableRatioRenderer ratioRenderer = new TableRatioRenderer();
	  	TableRWRatioRenderer rwRatioRenderer = new TableRWRatioRenderer();
	  	 //apply renderers
	  	for(int col=0; col<ZEDC_NUM_COLS; col++){
	  		switch(col){
	  	  		//Check
	  	  		case KEY:
	  	  			t.getColumnModel().getColumn(col).setCellRenderer(boolRenderer);
		  	  		break;
		  	  		//Left
		  	  	case DSN:
		  	  	case FILETYPE: // stored string
		  	  			t.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
		  	  		break;
		  	  		//Longs & Ints
		  	  	case STAT: // count of events
		  	  	case DIOCOUNT:
		  	  			t.getColumnModel().getColumn(col).setCellRenderer(longRenderer);
		  	  		break;
		  	  		//R:W Ratio renderer
		  	  	case RW_RATIO:
		  	  			t.getColumnModel().getColumn(col).setCellRenderer(rwRatioRenderer);
		  	  		break;
		  	  		//Ratio Renderer
		  	  	case COMP_RATIO:
	  	  			t.getColumnModel().getColumn(col).setCellRenderer(ratioRenderer);
		  	  		break;
		  	  		//TIME RENDERER
		  	  	case DIOTIME:
		  	  	case DCPUTIME:
		  	  			t.getColumnModel().getColumn(col).setCellRenderer(timeRenderer);
		  	  		break;
		  	  		//Double
		  	  	case DSTOREMB:
		  	  			t.getColumnModel().getColumn(col).setCellRenderer(doubleRenderer);
		  	  		break;
		  	}
	  	}
	  }
	  
		  //add popup window over specific columns of the table
		  private class TableColumnHeaderToolTips extends MouseMotionAdapter {
		    /**
		     * Holds the column the tooltip was last set for, so the header's tooltip changes only
		     * when the pointer moves onto a different column; -1 means no column yet.
		     */
		    int lastcol=-1;
		    public void mouseMoved(MouseEvent e) {
		      JTableHeader h = (JTableHeader)e.getSource();
		      JTable t = h.getTable();
		      TableColumnModel tcm = t.getColumnModel();
		      int colidx = tcm.getColumnIndexAtX(e.getX());
		      // getColumnIndexAtX returns -1 past the last column, and then the previous tooltip
		      // stays as it is.
		      if(colidx<0) return;
		      if(colidx==lastcol) return;
		      lastcol=colidx;
		      h.setToolTipText(getToolTipText(colidx));
		    }
		
		    /**
		     * Maps a column index to its header tooltip text; any index without a case gets an
		     * empty string.
		     */
		    private String getToolTipText(int col){
		      switch(col){
		        case KEY:
		          return "Check to include this row in Analysis graphs when using the Key Graphing Option.";
		        case DSN:
		        	return "The Data Set Name";
		        case FILETYPE:
		        	return "Indicates if the BSAM/QSAM data set is an eligible file type, currently using IBM Z hardware compression (GEN | TLR), or is using zEDC compression.";
		        case STAT:
		          return "Total MBs of data transferred for the data set";
		        case RW_RATIO:
		  	  		return "Provides the read to write ratio of the data. A data set which is 100% read is identified as an 'R' while a data set which is 100% write is identified as a 'W'";
		        case COMP_RATIO:
		          return "If the data set is already compressed this will show the current compression ratio.";
		        case DIOCOUNT:
		          return "A negative value for I/O counts indicates the estimated reduction in the number of I/Os against the data set across the window if moved to zEDC compression.";
		        case DIOTIME:
		          return "Estimation of the change in the amount of time spent doing I/O against the data set across the window if moved to zEDC compression.";
		        case DCPUTIME:
		          return "Estimation of the change in the amount of CPU time spent doing I/O against the data set across the filter window if the data set is enabled for zEDC compression.";
		  	  	case DSTOREMB:
		  	  		return "Estimation of the change in the amount of DASD Space in MB from using zEDC compression. The field is blank if the data set is 100% Read.";
		        default:
		          return "";
		      }
		    }
		  }

		/**
		 * Reloads the existing table model from the current records instead of building a new
		 * table, then recounts the labels, sets the renderers again and re-fits the column widths
		 * to the new data.
		 */
		protected void updateTable(){
			Object[][] data = getData(false);
			EDCTableModel dtm=(EDCTableModel)table.getModel();
			dtm.setData(data);
			updateLabels();
			//apply the needed renderers to the table
	        setRenderers(table);
			JTableColumnAutoSizer.autoSizeColumns(table,JTC_MARGIN);
		}
	}
