/*
 * Shows the CF-to-system link rows of the shared CFTabData model in a Swing table, colours
 * incomplete or invalid rows red, and can fill every row with the fastest valid link type.
 * setDefaultLinkInfo walks each row's CFConnection, picks the fastest link type, writes the table
 * columns and per-system arrays on the CF object, then calls isCompleteAndValid. That check sets
 * the message line and enables or disables Next. viewLinkDetail scrolls the table to the first row
 * of a given CF, and currentRow records the last row scrolled to. The fields next, msgline and
 * insets are inherited from NewSysplexTab, and initialize must run before any check method uses
 * them.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CFLinksTabView extends NewSysplexTab {
	/**
	 * Starts at 0, so a viewLinkDetail call whose first matching row is row 0 does not scroll.
	 */
	int currentRow = 0;
	int linkClicked = -1;
	
	CFTabData data3;
	CFTabView view3;
	private JScrollPane cfLinkPane;
	private JViewport viewport;
	JTable cfLinkTable;
	JButton defaultLinkB;

	/**
	 * Renders every visible column. It centres the text, sets the colour from the row's state and
	 * formats the numeric columns.
	 */
	class RedTextRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			Component comp = super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, col);
			this.setHorizontalAlignment(CENTER);
			try {
				boolean incomplete = false;
				// One empty cell anywhere in the row marks the whole row as incomplete, so every
				// cell in that row turns red.
				for (int c=0; c<aTable.getColumnCount(); c++) {
					boolean isNull = (aTable.getValueAt(row,c).toString().length() < 1);
					incomplete |= isNull;
					if (isNull) {
						break;
					}
				} // for c
				int mcol = aTable.convertColumnIndexToModel(col);
				if (incomplete) {
					comp.setForeground(Color.red);
				} else if (mcol==5 || mcol==6) {
					boolean ok = data3.isLinkDefOK(row);
					comp.setForeground(ok ? Color.black : Color.red);
				} else { // all other fields
					comp.setForeground(Color.gray);
				}
				// Distance is shown with one decimal and the chpid count with none. A value that
				// is not a Double throws ClassCastException and keeps the default text.
				switch(mcol) {
				case 3: // distance
					setText(CDouble.toString(((Double)value).doubleValue(), 1));
					break;
				case 6: // chpid count
					setText(CDouble.toString(((Double)value).doubleValue(), 0));
					break;
				}
			} catch(NullPointerException e) {
				// A null cell value anywhere in the row lands here and marks the cell red.
				comp.setForeground(Color.red);
			} catch(ClassCastException|NumberFormatException e) {
				// keep the default rendering
			}
			return comp;
		}
	} // class RedTextRenderer

	public CFLinksTabView(CFTabView view3, CFTabData data3, boolean hideCfUtil) {
		this.data3 = data3;
		this.view3 = view3;
		initialize(hideCfUtil);
	}

	private void initialize(boolean hideCfUtil) {
		//  TAB CF Link detail:
		
		JLabel label = null;
		RedTextRenderer redText 
		= new RedTextRenderer();

		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(10,10));
		
		cfLinkTable = new JTable(data3.cfLinkModel);
        cfLinkTable.setCellSelectionEnabled( true );
        // Each removal shifts the view indices, so most removals convert a model index to the view
        // index at the moment of removal.
        TableColumnModel tcm = cfLinkTable.getColumnModel();
        // hide columns not shown to the user
        cfLinkTable.removeColumn(tcm.getColumn(cfLinkTable.convertColumnIndexToView(CFTabData.BEFOREPCT)));
        cfLinkTable.removeColumn(tcm.getColumn(cfLinkTable.convertColumnIndexToView(CFTabData.AFTERPCT))); 
        // Uses the raw view index 4, as it stands after the two removals above.
        cfLinkTable.removeColumn(tcm.getColumn(4));
        // remove connection object column
        cfLinkTable.removeColumn(tcm.getColumn(cfLinkTable.convertColumnIndexToView(CFTabData.CX)));
        
		// set cell renderer for all remaining columns
		int columns = cfLinkTable.getColumnCount();
		// One renderer instance is shared by all visible columns.
		for (int col = 0; col < columns; col++) {
			tcm.getColumn(col).setCellRenderer(redText);
		}

		add(label = new JLabel(view3.labels.getString("LinkDetail")),
                new GridBagConstraints(2, 4, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0,0));

		add(cfLinkPane = new JScrollPane(cfLinkTable), 
				new GridBagConstraints(2, 5, 2, 2, 2, 2 , GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
		viewport = cfLinkPane.getViewport();
		cfLinkPane.setSize(view3.getSelectedCfPane().getSize());
		cfLinkPane.getViewport().setOpaque(true);				
		
		label.setToolTipText (view3.labels.getString("ToolTipTab3LinkDetail"));
		cfLinkPane.setToolTipText( view3.labels.getString("ToolTipTab3LinkDetail"));
		
		JPanel bp = new JPanel();
		bp.setLayout(new FlowLayout(FlowLayout.TRAILING));
		// An empty table leaves the placeholder in the button label empty.
		Object firstLinktype = (cfLinkTable.getRowCount() > 0) ? cfLinkTable.getValueAt(0, 3) : null;
		String lt = MessageFormat.format(view3.labels.getString("UseSameLinktype"), (firstLinktype != null) ? (String)firstLinktype : "");
		bp.add(defaultLinkB = new JButton(lt));
		bp.add(next = new JButton(view3.labels.getString("Next")));
		next.setMnemonic(view3.labels.getString("Next").charAt(0)); 
		// Next stays disabled until isCompleteAndValid succeeds.
		next.setEnabled(false);
		
		add(bp, 
                new GridBagConstraints(3, 7, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,0,0));
		add(msgline = new JLabel(), 
                new GridBagConstraints(0, 9, 6, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,0,0));
		msgline.setForeground(Color.RED);
		
	}
	
	/**
	 * Scrolls back to the top without changing currentRow, so a later viewLinkDetail for the same
	 * row does not scroll.
	 */
	public void resetViewLinkDetail() {
		viewport.setViewPosition(new Point(0,0));
	}

	public void viewLinkDetail(CF cf) {
		JViewport viewport = cfLinkPane.getViewport();
		if (viewport == null || viewport.getView() != cfLinkTable) {
			return;
		}
		int row = -1;
		int rows = data3.cfLinkModel.getRowCount();
		for (int i=0; i<rows; i++) {
			if (data3.cfLinkModel.getValueAt(i,0).equals(cf)) {
				if (row < 0) {
					row = i;
				}
			}
		}
		// Scrolls one pixel below the row's top edge. For example, row 3 with 16-pixel rows gives
		// minY 48 and a view position of y 49.
		if (row != currentRow) {
			Double shiftY = cfLinkTable.getCellRect(row, 0, true).getMinY();
			
			viewport.setViewPosition(new Point(0, shiftY.intValue() + 1));
			currentRow = row;
		}
	}
	

	/**
	 * Overwrites any earlier chpids on every row with a single link of the fastest type.
	 */
	public void setDefaultLinkInfo(Vector<SYS> syslist) {
		// fill with default link type: for each row
		String[] sysids = new String[syslist.size()];
		int sysIdx = 0;
		for (SYS sys : syslist) {
			sysids[sysIdx++] = sys.getText("SYSID");
		}
		int rows = data3.cfLinkModel.getRowCount();
		for (int row = 0; row < rows; row++) {
			CFConnection conn = (CFConnection) data3.cfLinkModel.getValueAt(row, CFTabData.CX);
			CF cf = conn.getCf();
			SYS sys = conn.getSys();
			String sysid = sys.getText("SYSID");
			int sysIndex = Arrays.asList(sysids).indexOf(sysid);
			
			if (!data3.cfLinkModel.getValueAt(row, CFTabData.CFNAME).equals(cf.getText("CFNAME"))) {
				data3.cfLinkModel.setValueAt(cf.getText("CFNAME"), row, CFTabData.CFNAME); // CF name
			}
			if (!data3.cfLinkModel.getValueAt(row, CFTabData.SYSID).equals(sysid)) {
				data3.cfLinkModel.setValueAt(sysid, row, CFTabData.SYSID); // SYS name
			}
			// Starting at 0 means only a positive speed is ever chosen, and on ties the first type
			// is kept. For example, speeds 2.0 and 5.5 pick the second type. If no type has a
			// positive speed, null is passed to addLink.
			double maxSpeed = 0;
			String fastestLinkType = null;
			for (String linktype : conn.getValidLinkTypes()) {
				double speed = Link_Utilities.getLinkSpeed(conn.getSysFamily(), conn.getCfFamily(), linktype, conn.getDistance());
				if (speed > maxSpeed) {
					maxSpeed = speed;
					fastestLinkType = linktype;
				}
			}
			conn.removeAllChpids();
			conn.addLink(fastestLinkType);
			data3.cfLinkModel.setValueAt(conn.getDistance(), row, CFTabData.DISTANCE); // distance
			// peerModes is indexed at one past getPeerMode, so a peer mode of -1 maps to entry 0.
			data3.cfLinkModel.setValueAt(SysplexConstants.peerModes[1+conn.getPeerMode()], row, CFTabData.PEERMODE); // PEERMODE
			data3.cfLinkModel.setValueAt(conn.getChpid(0).getLinkType(), row, CFTabData.LINKTYPE_COLUMN); // linktype
			data3.cfLinkModel.setValueAt(conn.getChpidCount(), row, CFTabData.LINKCOUNT_COLUMN); // number of chpids/link
			// put values into CF object in correct places in array
			setInArray("FPAM", conn.getChpidCount(), sysIndex, (sysids.length), cf); // PATHS
			setInArray("LINKS", conn.getSubChannelCount(), sysIndex, (sysids.length), cf);  // subch/chpid
			setInArray("FSCL", conn.getSubChannelCount(), sysIndex, (sysids.length), cf);  // subch/chpid
			setInArray("KM", conn.getDistance(), sysIndex, (sysids.length), cf);
			// The LNKTYP key is 1-based and its value ends in P for peer or S otherwise.
			cf.setText("LNKTYP"+(sysIndex+1), conn.getChpid(0).getLinkType()+(conn.isPeer()?"P":"S"));
		} // for row
		
		// Revalidates after the rows change, so Next and the message line reflect the new
		// defaults.
		isCompleteAndValid(syslist);
		cfLinkPane.repaint();
	}

	// Set all the linktypes to a specific value
	void setAllLinktypes(String linktype) {
		// Changes only the table column. The CF objects and connections are left as they are.
		for (int row=0; row<data3.cfLinkModel.getRowCount(); row++) {
			data3.cfLinkModel.setValueAt(linktype, row, CFTabData.LINKTYPE_COLUMN);
		}
	}

	/*
	 * check whether link definition has been completed and is valid (number of links and CF/system machine pairs)
	 */
	public boolean isCompleteAndValid(Vector<SYS> syslist) {
		// The non-short-circuit & runs both checks. Each check sets its own message on failure,
		// but the generic Tab3ErrorLinkDef text set next replaces it.
		boolean isOK = isCFLinkDefined(syslist) & isCFMachTypeOK(syslist);
		msgline.setText(isOK ? "" : view3.labels.getString("Tab3ErrorLinkDef"));
		next.setEnabled(isOK);
		if (!isOK) {
			// Scrolls to the model's focus row so the user sees where the definition is lacking.
			cfLinkTable.scrollRectToVisible(new Rectangle(cfLinkTable.getCellRect(data3.getFocusRow(), 0, true)));
		}
		return isOK;
	}

	public boolean isCFLinkDefined(Vector<SYS> syslist) {
		// Expects one row per CF-system pair. For example, 2 selected CFs and 3 systems need 6
		// rows.
		if (data3.cfLinkModel.getRowCount() != (data3.selectedCfModel.getRowCount() * syslist.size())) {
			msgline.setText(view3.labels.getString("Tab3ErrorMissingCF"));
			return false;
		}
		return true;
	}

	public boolean isCFMachTypeOK(Vector<SYS> syslist) {

		// Compares the CPUMODV of each CF's parent with that of each system's parent, and stops at
		// the first pair that cannot share a sysplex.
		for (int i=0, rows=data3.selectedCfModel.getRowCount(); i<rows; i++) {
			CF cf = (CF)data3.selectedCfModel.getValueAt(i,0);
			String cfMach = cf.getParent().getText("CPUMODV");

			for (SYS sys : syslist) {
				String sysMach = sys.getParent().getText("CPUMODV");
				if (!SysplexConfig.canThisMachinePairBeInSysplex(cfMach, sysMach, false)) {
					msgline.setText(view3.labels.getString("preG5"));
					return false;
				}
			}
		}
		return true;
	}
	
	private void setInArray(String attr, int value, int index, int arrayLength, CF cf) {
		// New slots are filled with 7 for LINKS and FSCL, 1 for FPAM, and 0 for any other
		// attribute.
		int dfValue = (("LINKS".equals(attr) | "FSCL".equals(attr)) ? 7 : ( "FPAM".equals(attr) ? 1 : 0));
		int[] array;
		// A missing array, or one whose length differs from the system count, is rebuilt and its
		// old values are lost. For example, index 2 with 3 systems gives 3 entries with only slot
		// 2 set.
		if (!cf.hasField(attr) || cf.getIntArray(attr).length != arrayLength) { // not set or wrong size (if size is changing)
			array = new int[Math.max(index+1, arrayLength)];  // at least large enough for index
			for (int i=0; i<array.length; i++) {
				array[i] = dfValue;
			}
		} else {
			array = cf.getIntArray(attr);
		}
		array[index] = value;
		cf.setIntArray(attr, array);
	}

	/**
	 * Double version of the method above. setDefaultLinkInfo uses it for the KM distances.
	 */
	private void setInArray(String attr, double value, int index, int arrayLength, CF cf) {
		int dfValue = (("LINKS".equals(attr) | "FSCL".equals(attr)) ? 7 : ( "FPAM".equals(attr) ? 1 : 0));
		double[] array;
		if (!cf.hasField(attr) || cf.getDoubleArray(attr).length != arrayLength) {
			array = new double[Math.max(index+1, arrayLength)];

			for (int i=0; i<array.length; i++) {
				array[i] = dfValue;
			}
		} else {
			array = cf.getDoubleArray(attr);
		}
		array[index] = value;
		cf.setDoubleArray(attr, array);
	}

	/**
	 * getHelpName: 
	 * @return the file name for help files for this panel
	 */
	@Override
	public String getHelpName() {
		// Names the help topic that NewSysplexTab opens for this panel.
		return "Define_CF_Links";
	}
}
