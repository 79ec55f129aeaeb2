/*
 * Connects the interval-selection dialog's widgets to an IntervalSelectionData model and an
 * IntervalSelectionChart. Each checkbox, list, spinner or table event copies widget state into the
 * data object, then rebuilds the chart and the table from it. The initializing flag tells
 * valueChanged to ignore selection events that the controller fires itself while rebuilding.
 * Pressing OK writes the chosen interval into header fields inside one undo group and then asks
 * the model to update. The controller also listens for screen updates, and propertyChange either
 * rebuilds everything from fresh data or closes the window.
 */
package com.ibm.cpstools.zCP3000.IntervalSelection;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphTextW;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCDataCoord;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Interval Selection controller.
 */
public class IntervalSelectionController implements PropertyChangeListener,
	ListSelectionListener,
	WindowListener,
	ActionListener,
	MouseListener,
	ChangeListener
	{

	// My variables
    CConst cc;
    IntervalSelection is;
    ResourceBundle labels;

    /**
     * Set to true while the controller itself changes list or table selections, so valueChanged
     * skips the events this causes. It starts true until initialize ends, and buildListBox clears
     * it when it returns.
     */
    boolean initializing = true;
	/**
	 * Set only by closeIt and read through isDisposed.
	 */
	boolean disposed = false;
	IntervalSelectionData isd;
	IntervalSelectionChart isc;

    /**
	 * This is the Interval Selection controller, which handles the
	 * selection of intervals.
	 *
	 * @param cc
	 *            the CPSTools Const objects
	 * @param gc
	 *            the GraphicsConfiguration object of the parent window
	 */
	public IntervalSelectionController(CConst cc, GraphicsConfiguration gc)
	{
        this.cc = cc;
		initialize(gc);
	}

	/**
	 * Initialize the interval selection
	 */
	private void initialize(GraphicsConfiguration gc) {
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelection");
		isd = new IntervalSelectionData(cc);
        is = new IntervalSelection(cc, isd, gc);
        // Default filters: CPs and IFLs on, zAAPs, zIIPs and ICFs off, and all four shifts on.
        // These must be set before buildChart, because setPUs reads them into isd.
        is.cPs.setSelected(true);
        is.zAAPs.setSelected(false);
        is.zIIPs.setSelected(false);
        is.iCFs.setSelected(false);
        is.iFLs.setSelected(true);
	    is.prime.setSelected(true);
		is.evening.setSelected(true);
		is.night.setSelected(true);
		is.weekend.setSelected(true);
        is.cPs.addActionListener(this);
        is.zAAPs.addActionListener(this);
        is.zIIPs.addActionListener(this);
        is.iCFs.addActionListener(this);
        is.iFLs.addActionListener(this);
        is.prime.addActionListener(this);
		is.evening.addActionListener(this);
		is.night.addActionListener(this);
		is.weekend.addActionListener(this);
		is.partitions.addActionListener(this);
		is.partitions.setSelected(false);
		is.impPrty.addActionListener(this);
		is.impPrtyNumber.addChangeListener(this);
        is.okButton.addActionListener(this);
        is.cancelButton.addActionListener(this);
		is.peakm.addActionListener(this);
		is.ninetiethm.addActionListener(this);
		is.specifym.addActionListener(this);
		is.averagem.addActionListener(this);
        is.deleteSelected.addActionListener(this);
		is.deleteShift.addActionListener(this);
        is.saveOptions.addActionListener(this);
        is.save.addActionListener(this);
        is.cecList.addListSelectionListener(this);
        is.addWindowListener(this);
        // The screen-update registration sends model changes to propertyChange; closeIt removes it
        // again.
        cc.getModel().addScreenUpdateListener(this);
        // Copies the importance/priority selector into isd before the first chart is built.
        setImpPrty();
        buildListBox();
        // valueChanged treats any source other than cecList as this table.
        is.intervalTable.getSelectionModel().addListSelectionListener(this);
		is.intervalTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        buildChart();
        buildTable();
        Message m = null;
        // The seconds-chart error takes precedence over the unselected-CEC warning; when neither
        // applies, m stays null.
        if( (isc != null) && (isc.chartType == IntervalSelectionChart.chartSeconds) )
            m = new Message(Message.ERROR, labels.getString("IntSeconds"));
        else if(isd.cecs.size() != isd.selected.length)
            m = new Message(Message.WARNING, labels.getString("IntUnSelCECs"));
        // The delete menu is enabled only while the model's PA data is valid.
        is.delMenu.setEnabled(cc.getModel().isPAValid());
        if(cc.getModel().isQMValid())
			is.disableWorkloadParts();
        is.show(m);
		initializing = false;
	}

	public void show()
	{
		is.setVisible(true);
	}

	/**
	 * Define the chart object depending on what is selected.
	 */
	private void buildChart() {
		// Pushes the current PU and shift checkboxes into isd first, so the interval count and
		// chart reflect them.
		setPUs();
        // With no included intervals or no CEC selected, the chart is cleared and the delete and
        // method buttons are disabled. isc is left as it was here.
        if( (isd.getIncludedIntervals() <= 0) || (is.cecList.getSelectedIndices().length == 0) ) {
            is.deleteShift.setEnabled(false);
            is.deleteSelected.setEnabled(false);
            is.ninetiethm.setEnabled(false);
            is.peakm.setEnabled(false);
            is.averagem.setEnabled(false);
            is.setChart(null);
        } else {
            // The factory chooses the chart kind from the data and the partitions toggle;
            // buildGraph then fills it from the same inputs.
            isc = IntervalSelectionChartFactory.getChart(isd, is.partitions.isSelected());
            isc.buildGraph(isd, is.partitions.isSelected());
    		// When workloads apply, a label is appended to the y-axis title.
    		if(isc.needToLookAtWorkloads())
    			isc.chartAttributes.yTitle += " " + labels.getString("MIPSWNGen");
            is.setChart(isc.chartAttributes);
            is.oldChart.addMouseListener(this);
            is.ninetiethm.setEnabled(true);
            is.peakm.setEnabled(true);
            is.averagem.setEnabled(true);
        }
	}

	/**
	 * Respond to changes of the screen
	 *
	 * @param pce
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pce)
	{
		// If the PA data is no longer valid, the window closes instead of rebuilding.
		if(!cc.getModel().isPAValid())
		{
			closeIt();
			return;
		}
		initializing = true;
        // A new data object replaces the old one, so CEC and interval selections are read again
        // from the model. buildListBox resets initializing to false.
        isd = new IntervalSelectionData(cc);
        setImpPrty();
        buildListBox();
		buildChart();
		buildTable();
		is.setVisible(true);
	}

	/**
     * Build the data table for the chart
     */
    private void buildTable()
    {
    	setPUs();
        if( isc == null )
            return;
        // Three columns: date, time, and a value header that depends on the chart type.
        Vector<String> colNames = new Vector<String>(3);
        colNames.add(labels.getString("Date"));
        colNames.add(labels.getString("Time"));
        colNames.add(isc.getHeader());
        is.intervalTable.setDataVector(isc.buildDataVector(), colNames);
        // The selected interval's row within the currently shown, shift-filtered rows, or -1 when
        // it is not shown.
        int si = isd.convertSelectedInterval();
	    for(int i = 0; i < is.intervalTable.getColumnCount(); i++)
		    is.intervalTable.getColumnModel().getColumn(i).setCellRenderer(new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, 
                                                               boolean isSelected, boolean hasFocus, 
                                                               int row, int column) {
                    // The super call sets the text and the normal selection colours; the code
                    // below only overrides the background.
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);	
                    // For a selected boosted row only column 0 stays orange, so the selection
                    // highlight still shows in the other columns. A non-selected, non-boosted cell
                    // is reset to the table background because one renderer component is reused
                    // for every cell.
                    if(isd.isBoostedInterval(isd.convertShift2All(row)) && 
                       ( !isSelected ||
                         ( isSelected && (column == 0) ) 
                       ) 
                      ) 
                    	setBackground(IBMColor.ORANGE);    
                    else if(!isSelected)
                    	setBackground(UIManager.getColor("JTable.background"));
                    return this; 
                } 
            } );
        // Reselects the stored interval after setDataVector replaces the rows, then scrolls it
        // into view.
        if( si != -1 ) {
            is.intervalTable.getSelectionModel().setSelectionInterval(si, si);
    		scrollTable();
        }
    }

    /**
     * Set the PUs to be selected for the time interval part of the dialog 
     */
    private void setPUs()
    {
        isd.setPUs(is.cPs.isSelected(), is.zAAPs.isSelected(), is.zIIPs.isSelected(), 
                   is.iCFs.isSelected(), is.iFLs.isSelected());
		// Shift slots are 0 prime, 1 evening, 2 night, 3 weekend. Each assignment inside the
		// argument records the checkbox state and passes it to isd in the same step.
		boolean [] shifts = new boolean[4];
    	isd.setPrimeShift(shifts[0]    = is.prime.isSelected());
		isd.setEveningShift(shifts[1]  = is.evening.isSelected());
		isd.setNightShift(shifts[2]    = is.night.isSelected());
		isd.setWeekendShift(shifts[3]  = is.weekend.isSelected());
		// Shift deletion is offered only when a deselected shift still holds intervals.
		is.deleteShift.setEnabled(shiftDelEnable(shifts));
    }

    /**
	 * Check if a shift can be deleted.
	 * 
	 * @param shifts - boolean[] being set
	 * @return - true, if an unselected shift has intervals
	 */
	private boolean shiftDelEnable(boolean[] shifts) {
		// Example: prime, evening and night checked, weekend unchecked, and weekend has intervals:
		// slot 3 matches and the method returns true. If every shift is checked, it returns false.
		for(int i = 0; i < shifts.length; i++)
			if( !shifts[i] && isd.areIntervalsInShift(i) )
				return true;
		return false;
	}

	/**
	 * Build the listbox of CECs
	 */
	private void buildListBox() {
        // The list contents depend on the partitions checkbox; isd.selected is then applied to the
        // new list.
        is.setCecs(isd.buildListBox(is.partitions.isSelected()));
	    is.cecList.setSelectedIndices(isd.selected);
		initializing = false;
	}

	/**
	 * Respond to changes made in the list box. Rebuild graphs.
	 *
	 * @param e
	 *            the ListSelectionEvent object
	 */
	@Override
    public void valueChanged(ListSelectionEvent e)
	{
		// Skips selection events that the controller fires during rebuilds, and the intermediate
		// events of a drag.
		if( initializing || e.getValueIsAdjusting() )
			return;

		if( e.getSource().equals(is.cecList) )
		{
			initializing = true;
			// Stores the CEC choice in isd before the chart and table are rebuilt from it.
			isd.selected = is.cecList.getSelectedIndices();
        	buildChart();
			buildTable();
			checkForSecondsMessage();
			initializing = false;
		}
		else
		{
			// Several selected rows only enable deletion. A single row different from the current
			// interval becomes the new interval with type 4, the same type a chart click uses.
			int in = is.intervalTable.getSelectedRowCount();
	        is.deleteSelected.setEnabled(in != 0);
			if( (in == 1) && (is.intervalTable.getSelectedRow() != isd.convertSelectedInterval()) ) {
				isd.setInterval(is.intervalTable.getSelectedRow(), 4);
				buildChart();
				buildTable();
			}
	        // OK needs exactly one selected row and an interval different from the original one.
	        is.okButton.setEnabled( !isd.originalInterval() && (is.intervalTable.getSelectedRowCount() == 1) );
		}
	}

	/**
	 * Issue the seconds message if the chart is of the seconds type
	 */
	private void checkForSecondsMessage() {
		if( isc.chartType == IntervalSelectionChart.chartSeconds ) 
		{
			Message m = new Message(Message.ERROR, labels.getString("IntSeconds"));
    		MessageLog.showMessages(is, m);
		}
	}

	@Override
    public void windowOpened(WindowEvent e)
	{
	}

	@Override
    public void windowClosing(WindowEvent e)
	{
		closeIt();
	}

	/**
	 * Close the window and remove the screen update listener.
	 */
	private void closeIt()
	{
		// Deregisters first so that propertyChange no longer reaches a disposed dialog.
		cc.getModel().deleteScreenUpdateListener(this);
		disposed = true;
		is.dispose();
	}

	@Override
    public void windowClosed(WindowEvent e)
	{
	}

	@Override
    public void windowIconified(WindowEvent e)
	{
	}

	@Override
    public void windowDeiconified(WindowEvent e)
	{
	}

	@Override
    public void windowActivated(WindowEvent e)
	{
	}

	@Override
    public void windowDeactivated(WindowEvent e)
	{
	}

	@Override
    public void actionPerformed(ActionEvent e)
	{
		// Any filter checkbox rebuilds the chart and table. The partitions toggle changes the list
		// entries, so the list box is rebuilt first.
		if( isCheckBox(e) ) {
			initializing = true;
			if( e.getSource().equals(is.partitions) )
				buildListBox();
			buildChart();
			buildTable();
			initializing = false;
		}
        else if( e.getSource().equals(is.cancelButton) ) 
        {
        	closeIt();
        }
		else if( e.getSource().equals(is.okButton) )
		{
			// A null or empty result means no alternate-configuration problems were found.
			String [] problems = isd.checkConfigsForAlts();
			if( (problems != null) && (problems.length > 0) )
			{
				ArrayList<Message> ml = new ArrayList<Message>(10);
				ml.add(new Message(Message.WARNING, labels.getString("AltProb1")));
				ml.add(new Message(Message.WARNING, labels.getString("AltProb2")));
				ml.add(new Message(Message.WARNING, labels.getString("AltProb3")));
				for(int i = 0; i < problems.length; i++)
					ml.add(new Message(Message.WARNING, problems[i]));
				String [] buttonLab = new String[2];
				buttonLab[0] = labels.getString("Ok");
				buttonLab[1] = labels.getString("Cancel");
				String [] mneuLab = new String[2];
				mneuLab[0] = labels.getString("OkM");
				mneuLab[1] = " ";
				// Mnemonics are the first character of each label, so the second button gets a
				// space.
				Character [] mneu = new Character[mneuLab.length];
				for(int i = 0; i < mneuLab.length; i++)
					mneu[i] = mneuLab[i].charAt(0);
				// Any return other than 0, the first (Ok) button, abandons the OK action.
				int rc = MessageLog.showMessages(is, ml, buttonLab, mneu, 0);
				if( rc != 0 )
					return;
			}
			// Choosing a boosted interval needs an extra OK/Cancel confirmation.
			if( isd.isBoostedInterval(isd.getTrueSelectedInterval()) )
			{
				StringBuffer boostInfo = new StringBuffer(labels.getString("BoostInfo1"));
				boostInfo.append(labels.getString("BoostInfo2")).
					append(labels.getString("BoostInfo3"));
				int reply = JOptionPane.showConfirmDialog(null,
								boostInfo.toString(),
								labels.getString("BoostInfoTitle"),
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if(reply != JOptionPane.OK_OPTION)
					return;
			}
			String undo = labels.getString("UndoMessage");
			UpdateDescriptor ud = new UpdateDescriptor();
			// startMulti and endMulti group the alternate cleanup, both header writes and the
			// OPTIMIZED removals into one undo step.
			cc.getModel().undo.startMulti();
			if( (problems != null) && (problems.length > 0) )
			{
				isd.ridOfBadAlts(cc, problems, undo, ud);
    		}
            // SELINTVL stores the index over all intervals, not the filtered table row; SELITYPE
            // stores how the interval was chosen.
            isd.head.setInt(cc, "SELINTVL", isd.getTrueSelectedInterval(), undo);
            isd.head.setInt(cc, "SELITYPE", isd.selectionType, undo);
			
			// Clear Optimized alts
            for (ALTCPU a: isd.edf.getSubSegmentList(ALTCPU.class)) {
            	if(a.hasField("OPTIMIZED"))
            		a.removeField(cc, "OPTIMIZED", undo);
            }
			cc.getModel().undo.endMulti();
            // After the undo group is closed, the header is marked changed, each CEC's
            // MipsConsumed gets the new interval, and doUpdate is called last.
            ud.addChangedSegment(isd.head);
			for(MipsConsumed mc: cc.getMCC(false).getCECList())
	            mc.getMp().setSelectedInterval(isd.getTrueSelectedInterval());
			cc.getModel().doUpdate(ud);
        }
		else if( e.getSource().equals(is.peakm) )
			setInterval(isd.getTableValueMax(), 2);
		else if( e.getSource().equals(is.ninetiethm) )
			setInterval(isd.getTableValue90(), 1);
		else if( e.getSource().equals(is.specifym) )
		{
			// -1 marks "no valid value yet". The loop prompts again after a parse failure or a
			// value outside 0.10 to 1.0, and returns on Cancel. Example: "80%" gives 0.8, so the
			// type passed is 2048 + 80 = 2128.
			double pct = -1;
			while( pct == -1 )
			{
				String res = JOptionPane.showInputDialog(is, labels.getString("SpecifyPrompt"), "80%");
				if (res == null)
					return;
				boolean ok2Set = false;
				try {
					pct = CPercent.toDouble(res);
					if( (pct > 1.0) || (pct < 0.10) )
						pct = -1;
					else
						ok2Set = true;
				} catch (ParseException e1) {
				}
				if( ok2Set )
					setInterval(isd.getTableValueSpecified(pct), 2048 + (int)Math.round(pct*100));
			}
		}
		else if( e.getSource().equals(is.averagem) )
			setInterval(isd.getTableValueAvg(), 3);
		else if( e.getSource().equals(is.deleteSelected) ) {
	   		// Refuses a deletion that would leave no intervals, before asking for confirmation.
	   		if( wouldDeleteAllIntervals(true) ) {
	   			JOptionPane.showMessageDialog(is, labels.getString("DelMsgE"), labels.getString("DelTitle"), JOptionPane.ERROR_MESSAGE);
	   			return;
	   		}
			int r = MOptionPane.showConfirmDialog(is, labels.getString("DelMsg"), labels.getString("DelTitle"), JOptionPane.YES_NO_OPTION);
			if( r == JOptionPane.YES_OPTION )
				deleteIntervals(true);
		}
		else if( e.getSource().equals(is.deleteShift) ) {
	   		if( wouldDeleteAllIntervals(false) ) {
	   			JOptionPane.showMessageDialog(is, labels.getString("DelMsgE"), labels.getString("DelTitle"), JOptionPane.ERROR_MESSAGE);
	   			return;
	   		}
			int r = MOptionPane.showConfirmDialog(is, labels.getString("DelMsg"), labels.getString("DelTitle"), JOptionPane.YES_NO_OPTION);
			if( r == JOptionPane.YES_OPTION )
				deleteIntervals(false);
		}
		else if( e.getSource().equals(is.saveOptions) ) {
			// When checkForModifyDocumentChange returns true, saving is abandoned.
			if( cc.checkForModifyDocumentChange() )
				return;
			GraphTextWObs.mySaveOptionsWindow(cc, null, false, false, labels.getString("GraphIndexPrefix"));
		}
		else if( e.getSource().equals(is.save) ) {
			if( cc.checkForModifyDocumentChange() )
				return;
			GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(), cc.getApp());
		    // The dialog and its data are given to cc before IS1000 is built; the graph-selection
		    // window is cleared.
		    Object [] args = new Object[2];
		    args[0] = is;
			args[1] = isd;
	        cc.setGraphParm(args);
			cc.setGraphSelWindow(null);
			GraphTextW dgf = new IS1000(cc.getModel(), cc, labels.getString("graphName"));
			// When the stored graph options are not valid, the options window is shown with the
			// graph; otherwise the graph is saved directly.
			if( !god.isValid() )
				GraphTextWObs.mySaveOptionsWindow(cc, dgf, true, true, labels.getString("GraphIndexPrefix"));
			else
				GraphUtil.saveGraph(dgf, god, labels.getString("GraphIndexPrefix"));
		}
		else if( e.getSource().equals(is.impPrty) ) {
			// Index 0 selects importance; any other index selects priority. The spinner model and
			// label are swapped before isd reads the new spinner value.
			int sel = is.impPrty.getSelectedIndex();
			is.impPrtyNumber.setModel((sel==0) ? is.impSpinMdl: is.prtySpinMdl);
			is.prtyImpLabel2.setText((sel==0) ? is.impLabel2 : is.prtyLabel2);
			setImpPrty();
			buildChart();
			buildTable();
		}
	}

	/**
     * Set importance and priority
     */
    private void setImpPrty() 
    {
    	// The value is read through Number, so either spinner model works.
    	isd.prtyImp = (is.impPrty.getSelectedIndex() == 0);
    	isd.prtyImpValue = ((Number)is.impPrtyNumber.getValue()).intValue();
	}

    /**
	 * Check if the event is from a checkbox
	 * 
	 * @param e - the ActionEvent object
	 * @return - true, if the event came from a checkbox
	 */
	private boolean isCheckBox(ActionEvent e) {
        // True for the five PU boxes, the partitions box and the four shift boxes. impPrty has its
        // own branch in actionPerformed.
        if(!e.getSource().equals(is.cPs) && !e.getSource().equals(is.zAAPs) &&
           !e.getSource().equals(is.zIIPs) && 
           !e.getSource().equals(is.iCFs) && !e.getSource().equals(is.iFLs) && 
		   !e.getSource().equals(is.partitions) &&
		   e.getSource().equals(is.prime) == false &&
		   e.getSource().equals(is.evening) == false &&
		   e.getSource().equals(is.night) == false &&
		   e.getSource().equals(is.weekend) == false )
			return false;
		return true;
	}

	/**
	 * Return whether the window is disposed
	 *
	 * @return true if the window is disposed
	 */
	public boolean isDisposed()
	{
		return disposed;
	}

	@Override
    public void mouseClicked(MouseEvent e)
	{
		// Converts the click's pixel position to data coordinates in the chart's first data view;
		// the x value, truncated to int, is used as the interval number.
		JCDataCoord dc = is.oldChart.getDataView(0).coordToDataCoord(e.getX(), e.getY());
		setInterval((int)dc.getX(), 4);
	}

	private void setInterval(int aInterval, int type)
	{
		// isd.setInterval reports whether the interval was accepted; only then are the table
		// selection, scroll position, chart and table updated.
		if(isd.setInterval(aInterval, type)) 
		{
	        is.intervalTable.getSelectionModel().setSelectionInterval(
	        		isd.getRelativeSelectedInterval(),isd.selectedInterval);
			scrollTable();
			buildChart();
			buildTable();
		}
	}

	private void scrollTable() {
		// Example with rows 16 pixels high and the target row at y=160: 160-48 >= 0. If the table
		// is taller than 208, i=7, so y becomes 112 and the height 112, which shows three rows
		// above and three below. Near the bottom, i=4. Within the first three rows, only the row
		// itself is scrolled to.
		Rectangle r = is.intervalTable.getCellRect(isd.getRelativeSelectedInterval(), 0, true);
		if( r.y-3*r.height >= 0 ) 
		{
			Dimension d = is.intervalTable.getSize();
			int i;
			if( d.height <= r.y+3*r.height )
				i = 4;
			else
				i = 7;
			r.y -= 3*r.height;
			r.height *= i;
		}
		is.intervalTable.scrollRectToVisible(r);
	}

	// Check whether the deletion would remove every interval
	boolean wouldDeleteAllIntervals(boolean intervals) {
		
		// Counts the intervals that the chosen delete would remove, either from deselected shifts
		// or from selected table rows, and compares the total with all intervals in isd.times.
		// Example: 96 intervals with 96 rows selected returns true.
		int count = 0;
		if( intervals == false ) 
		{
			// How many intervals are we dropping?
			boolean [] shifts = new boolean[4];
			shifts[0] = is.prime.isSelected();
			shifts[1] = is.evening.isSelected();
			shifts[2] = is.night.isSelected();
			shifts[3] = is.weekend.isSelected();
			
			for(int i = 0; i < shifts.length; i++)
				if( shifts[i] == false && isd.areIntervalsInShift(i) ) 
					count += isd.count2Delete(i);

		} 
		else 
			count = is.intervalTable.getSelectedRowCount();
		
		if( count == isd.times.length )
			return true;
		return false;
	}

	/**
	 * true deletes the selected table rows; false deletes by shift through isd.deleteShifts.
	 */
	void deleteIntervals(boolean intervals) {
		
		if( intervals == false ) 
		{
			boolean [] shifts = new boolean[4];
			shifts[0] = is.prime.isSelected();
			shifts[1] = is.evening.isSelected();
			shifts[2] = is.night.isSelected();
			shifts[3] = is.weekend.isSelected();
			
			boolean [] toDelete = new boolean[shifts.length];
			for(int i = 0; i < shifts.length; i++)
				if( shifts[i] == false && isd.areIntervalsInShift(i) ) 
					toDelete[i] = true;
			
			isd.deleteShifts();
			return;
		} 
		else 
			isd.deleteIntervals(is.intervalTable.getSelectedRows());
	}

	@Override
    public void mousePressed(MouseEvent e)
	{
	}

	@Override
    public void mouseReleased(MouseEvent e)
	{
	}

	@Override
    public void mouseEntered(MouseEvent e)
	{
	}

	@Override
    public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void stateChanged(ChangeEvent e) {
        // A spinner change reloads the importance/priority value and rebuilds, like the impPrty
        // branch but without swapping the spinner model.
        setImpPrty();
		buildChart();
		buildTable();
	}

}
