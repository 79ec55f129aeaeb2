package com.ibm.cpstools.zpcr.lsprtable;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.FloatCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;

/**
 * Window showing the processor capacity table for one view. Views 0 and 1 use the SI model and
 * renderer, and views 2 to 4 use the MI ones. Sorting goes through the shared sorted model and
 * header attributes.
 */
public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener {
	private JMenuBar ivjProcessorWindowMenuBar = null;
	
	private JButton htmlButton;

	private JPanel ivjProcessorTableWindowPane = null;
	private JTable ivjProcessorView = null;
	private JPanel tableStatsPane = null;
	
	private JLabel tableStats = null;
	private JLabel txtPowerSavingTitle1 = null;
	private JLabel txtPowerSavingTitle2 = null;
	private JLabel txtPowerSavingTitle3 = null;
	private JLabel txtPowerSavingTitle4 = null;
	private JLabel txtTitle7 = null;
	private JCheckBox cbSingleCP = null;
	private JCheckBox cbz196PSM = null;
	private JCheckBox cbzEC12PSM = null;
	private JCheckBox cbz13PSM = null;
	private JCheckBox cbz14PSM = null;
	private JCheckBox cbEmperorPSM = null;
	private JCheckBox cbEmperor3906PSM = null;
	private JCheckBox cbSMTBenefit = null;
	private JCheckBox cbLow = null;
	private JCheckBox cbLowAvg = null;
	private JCheckBox cbAverage = null;
	private JCheckBox cbAvgHigh = null;
	private JCheckBox cbHigh = null;
	
	private JMenuItem ivjProductInfoMenuItem = null;

	private FloatCellRenderer miFCR;
	private FloatCellRenderer siFCR;
	
	private Color backgroundColor;

	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;
	
	private PTSortedTableModel stm;

	private TableViews tableViews;

	protected int view;
	private int tableView; // The index of the specific TableView for this view.
	private int[] rows;
	
	private static TableColumnHeaderAttributes tca;

	/**
	 * Handles the single-CP, power-saving and SMT check boxes. Each branch saves the choice to the
	 * study, clears any sort and refreshes the table.
	 */
	class CheckBoxListener2 implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e){
			if( e.getActionCommand().equals("cbSingleCP") ) {
				rows = ivjProcessorView.getSelectedRows();
				// Views 0 and 1 use the SI renderer and model, and views 2 to 4 use the MI ones.
				// Any other view value changes neither, but the notice below is still updated.
				switch (view) {
				case 0:
				case 1:
					siFCR.setSingleCPMode(cbSingleCP.isSelected());
					siViewDataModel.setSingleCPTableView(cbSingleCP.isSelected());
					// Changing the single-CP mode changes the shown values, so any active sort is
					// cleared. Column -1 is passed so no header column stays marked, and the
					// header is repainted to show that.
					if (siViewDataModel.isSortedTableView()) {
						stm.clearSort();
						tca.columnSelected(-1);
						JTableHeader h = ivjProcessorView.getTableHeader();
						h.repaint();
					}
					break;
				case 2:
				case 3:
				case 4:
					miFCR.setSingleCPMode(cbSingleCP.isSelected());
					miViewDataModel.setSingleCPTableView(cbSingleCP.isSelected());
					if (miViewDataModel.isSortedTableView()) {
						stm.clearSort();
						tca.columnSelected(-1);
						JTableHeader h = ivjProcessorView.getTableHeader();
						h.repaint();
					}
					break;
				}
				// The single-CP notice is shown only while the box is checked. Unchecking it
				// clears the label to an empty string.
				txtTitle7.setText(cbSingleCP.isSelected() ?
						"<html><font color=rgb(128, 0, 0) size=-1>Capacity Exception: <b>Capacity values represent that of a single-CP</b></html>"
						: "");
			}
			else if( e.getActionCommand().equals("cbz196PSM") ) {
				// The table view is looked up by this window's own tableView index.
				TableView tv = tableViews.getTableView(tableView);
				study.setz196PSM(cbz196PSM.isSelected());
				// Only one of the two models is built for a given view, so the other may be null
				// here. The shared sort is dropped if either model is sorted.
				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}
				// The power-savings view stays on while any of the z196, zEC12, z13 or z14 boxes
				// is checked. It is turned off only when the last of them is cleared. Each box
				// owns one title label: z196 uses Title1, zEC12 uses Title2, z13 uses Title3 and
				// z14 uses Title4.
				if (cbz196PSM.isSelected())	{
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle1.setText(Messages.powerSavings(0));
				} else if (cbzEC12PSM.isSelected() || cbz13PSM.isSelected() || cbz14PSM.isSelected()) {
					txtPowerSavingTitle1.setText("");
				} else {
					tv.setPowerSavingsView(false);
					txtPowerSavingTitle1.setText("");
				}
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbzEC12PSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setzEC12PSM(cbzEC12PSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}

				if (cbzEC12PSM.isSelected()) {
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle2.setText(Messages.powerSavings(1));
				} else if (cbz196PSM.isSelected()|| cbz13PSM.isSelected() || cbz14PSM.isSelected()) {
					txtPowerSavingTitle2.setText("");
				} else {
					tv.setPowerSavingsView(false);	
						txtPowerSavingTitle2.setText("");
				}
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbz13PSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setz13PSM(cbz13PSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}

				if (cbz13PSM.isSelected())	{
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle3.setText(Messages.powerSavings(2));
				}else if (cbz196PSM.isSelected() || cbzEC12PSM.isSelected() || cbz14PSM.isSelected()) {
					txtPowerSavingTitle3.setText("");
				} 
				else {
					tv.setPowerSavingsView(false);	
					txtPowerSavingTitle3.setText("");
				}
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbz14PSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setz14PSM(cbz14PSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}

				if (cbz14PSM.isSelected())	{
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle4.setText(Messages.powerSavings(3));
				}else if (cbz196PSM.isSelected() || cbzEC12PSM.isSelected() || cbz13PSM.isSelected()) {
					txtPowerSavingTitle4.setText("");
				} 
				else {
					tv.setPowerSavingsView(false);	
					txtPowerSavingTitle4.setText("");
				}
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbEmperorPSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setEmperorPSM(cbEmperorPSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}
				// The Emperor pair only checks each other, not the four boxes above. It reuses
				// Title1 and Title2, so it writes into the same labels as z196 and zEC12.
				if (cbEmperorPSM.isSelected()) {
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle1.setText(Messages.powerSavings(4));
				} else if (cbEmperor3906PSM.isSelected()) {
					txtPowerSavingTitle1.setText("");
				} else {
					tv.setPowerSavingsView(false);	
						txtPowerSavingTitle1.setText("");
				} 
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbEmperor3906PSM") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setEmperor3906PSM(cbEmperor3906PSM.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
					 (miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}
				if (cbEmperor3906PSM.isSelected()) {
					tv.setPowerSavingsView(true);	
					txtPowerSavingTitle2.setText(Messages.powerSavings(9));
				} else if (cbEmperorPSM.isSelected()) {
					txtPowerSavingTitle2.setText("");
				} else {
					tv.setPowerSavingsView(false);	
						txtPowerSavingTitle2.setText("");
				} 
				refreshJTable();
			}
			else if( e.getActionCommand().equals("cbSMTBenefit") ) {
				TableView tv = tableViews.getTableView(tableView);
				study.setSMTBenefitCB(cbSMTBenefit.isSelected());

				if ( (siViewDataModel != null && siViewDataModel.isSortedTableView()) ||
						(miViewDataModel != null && miViewDataModel.isSortedTableView())) {
					stm.clearSort();
					tca.columnSelected(-1);
					JTableHeader h = ivjProcessorView.getTableHeader();
					h.repaint();
				}
				// The SMT benefit view follows the box directly, with no check against other
				// boxes.
				tv.setSMTBenefitView(cbSMTBenefit.isSelected());
				settxtTitle3(cbSMTBenefit.isSelected());
				refreshJTable();
			}
		}
	}
	
	/**
	 * Keeps at least one workload column enabled. If this click would leave none, the clicked box
	 * is checked again and a warning is shown. In that case the study is left unchanged and the
	 * table is not refreshed.
	 */
	class CheckBoxListener3 implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e){

			// First make sure one check box is selected
			// -----------------------------------------------
			boolean noneSelected = true;

			if (cbLow.isSelected()) 	   { noneSelected = false; }
			if (cbLowAvg.isSelected()) 	   { noneSelected = false; }
			if (cbAverage.isSelected())    { noneSelected = false; }
			if (cbAvgHigh.isSelected())    { noneSelected = false; }
			if (cbHigh.isSelected())       { noneSelected = false; }

			if (noneSelected) {
				if( e.getActionCommand().equals("cbLow") )         { cbLow.setSelected(true); }
				else if( e.getActionCommand().equals("cbLowAvg") ) { cbLowAvg.setSelected(true); }
				else if( e.getActionCommand().equals("cbAverage") ) { cbAverage.setSelected(true); }
				else if( e.getActionCommand().equals("cbAvgHigh") ) { cbAvgHigh.setSelected(true); }
				else if( e.getActionCommand().equals("cbHigh") )    { cbHigh.setSelected(true); }
				warningMessage("One workload must be selected", "Invalid Input");
			}
			else {
				// The column index passed to the study follows the box order: Low is 0, LowAvg 1,
				// Average 2, AvgHigh 3 and High 4.
				if( e.getActionCommand().equals("cbLow") ) {
					study.setWorkloadColEnabled(cbLow.isSelected(), 0);
				}
				else if( e.getActionCommand().equals("cbLowAvg") ) {
					study.setWorkloadColEnabled(cbLowAvg.isSelected(), 1);
				}
				else if( e.getActionCommand().equals("cbAverage") ) {
					study.setWorkloadColEnabled(cbAverage.isSelected(), 2);
				}
				else if( e.getActionCommand().equals("cbAvgHigh") ) {
					study.setWorkloadColEnabled(cbAvgHigh.isSelected(), 3);
				}
				else if( e.getActionCommand().equals("cbHigh") ) {
					study.setWorkloadColEnabled(cbHigh.isSelected(), 4);
				}
				refreshJTable();
			}
		}
	}
	
	/**
	 * Lazy build. The field is assigned before the nested getProcessorTableWindowPane() calls, so
	 * those calls return this same panel and do not recurse again. On any Throwable the partly
	 * built panel is still returned.
	 */
	private JPanel getProcessorTableWindowPane() {
		if (ivjProcessorTableWindowPane == null) {
			try {
				ivjProcessorTableWindowPane = new JPanel();
				ivjProcessorTableWindowPane.setLayout(new BorderLayout());

				getProcessorTableWindowPane().add(getTitlePanel(), BorderLayout.NORTH);
				getProcessorTableWindowPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getProcessorTableWindowPane().add(getLowerPanel(), BorderLayout.SOUTH);
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjProcessorTableWindowPane;
	}
	
	private JMenuBar getProcessorWindowMenuBar() {
		if (ivjProcessorWindowMenuBar == null) {
			try {
				ivjProcessorWindowMenuBar = new JMenuBar();
				
				// The File menu is added only in view 0. All views get the Workload, Graph and
				// Help menus.
				if (view == 0) {
					ivjProcessorWindowMenuBar.add(getFileMenu());
				}
				ivjProcessorWindowMenuBar.add(getWorkloadMenu());
				ivjProcessorWindowMenuBar.add(getGraphMenu());
				ivjProcessorWindowMenuBar.add(getHelpMenu());
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		
		// This runs on every call, not just when the menu bar is first built.
		setEnabled(true);
		return ivjProcessorWindowMenuBar;
	}
	
	private JMenuItem getProductInfoMenuItem() {
		if (ivjProductInfoMenuItem == null) {
			try {
				ivjProductInfoMenuItem = new JMenuItem();
				ivjProductInfoMenuItem.setText("About zPCR");
				ivjProductInfoMenuItem.setActionCommand("miPI");
		        ivjProductInfoMenuItem.addActionListener(new MenuItemListener());
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjProductInfoMenuItem;
	}
	
	private JButton getHTMLButton() {
		if (htmlButton == null) {
			try {
				htmlButton = new JButton();
				// If the image resource is absent, the icon constructor throws. The rest of the
				// setup is then skipped, and the button is still returned without its listener or
				// tooltip.
				htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
				htmlButton.setText("");
				htmlButton.setBackground(backgroundColor);
				htmlButton.setMargin(new Insets(0, 0, 0, 0));
				htmlButton.setHorizontalTextPosition(SwingConstants.CENTER);
				htmlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				htmlButton.setBackground(backgroundColor);
				htmlButton.setActionCommand("SaveHTML");
				htmlButton.addActionListener(new ButtonListener());
				htmlButton.setToolTipText("Output capacity data to HTML file");
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return htmlButton;
	}

	private JTable getWorkloadView() {
		if (ivjProcessorView == null) {
			try {
				// Views 0 and 1 build the single-image table, and every other view builds the
				// multi-image table. This choice must match the model branches used in the check
				// box listener.
				switch (view) {
				case 0:
				case 1:
					buildSITable();
					break;
				default:
					buildMITable();
					break;
				}
				// The table takes no keyboard focus
				ivjProcessorView.setFocusable(false);
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjProcessorView;
	}

	private JPanel getTableStatsPane() {
		if (tableStatsPane == null) {
			try {
				tableStatsPane = new JPanel();
				tableStatsPane.setLayout(new BorderLayout());
				tableStatsPane.setBorder(BorderFactory.createLineBorder(Color.black));
				tableStatsPane.setBackground(PCRDefaults.lightBlueBackground);
				tableStatsPane.add(getTableStats(), BorderLayout.NORTH);
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return tableStatsPane;
	}
	
	private JLabel getTableStats() {
		if (tableStats == null) {
			try {
				tableStats = new JLabel();
				tableStats.setBorder(new EmptyBorder(0, 10, 0, 10));
				tableStats.setBackground(Color.white);
				tableStats.setVerticalAlignment(SwingConstants.TOP);
				tableStats.setHorizontalAlignment(SwingConstants.CENTER);
		    	tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1));
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return tableStats;
	}
}
