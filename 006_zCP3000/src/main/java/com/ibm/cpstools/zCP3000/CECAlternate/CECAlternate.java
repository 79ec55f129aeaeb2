/*
 * Runs the dialog for defining alternate processors for a CEC and comparing each one against the
 * original configuration. CECAData holds the alternates, their per-LPAR tables and the shared
 * selected-row value; CECAlternateView holds the tables and buttons; this class wires actions and
 * listeners between them. Selection changes in the original or alternates table go through
 * valueChanged into data.setSelectedRow, then setupLparLabel, then setButtonStatus. Table edits go
 * through tableChanged. The dialog closes on Apply, Cancel, Escape, or any screen-update notice
 * from the model.
 */
package com.ibm.cpstools.zCP3000.CECAlternate;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECDefine.CP2KTable;
import com.ibm.cpstools.zCP3000.CECDefine.ProcRenderer;
import com.ibm.cpstools.zCP3000.CECDefine.SpecifyProcessor1;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.DisplayEditorPaneCP3K;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

public class CECAlternate implements PropertyChangeListener, TableModelListener,
		ListSelectionListener, MouseListener {
	/**
	 * Resource bundle for every label, mnemonic and message text, including the menu-item texts
	 * that actionPerformed compares against.
	 */
	ResourceBundle labels; 
	CECAlternateView v;
	CConst cc;
	/**
	 * Shared state behind all three tables. Its selectedRow is -2 when the original row is chosen,
	 * -1 when nothing is chosen, and an alternates-table index otherwise.
	 */
	CECAData data;
	
	static final String copyright()
	  {
	    return
	    	"\n\nLicensed Materials - Property of Sample Vendor\n" +
	    	"Package: com.ibm.cpstools.utils\n" +
	        "(C) Copyright Sample Vendor 2008, 2025. All Rights Reserved.\n" +
	        "US Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n" + 
	        "The source code for this program is not published or otherwise divested\n" +
	        "of its trade secrets, irrespective of what has been deposited with the\n" +
	        "U.S. Copyright Office.";
	  }

	public CECAlternate(CConst cc, final CECG cec, GraphicsConfiguration gc) {
		this(cc, cec, gc, null);
	}
	
	/**
	 * The data and the title's date/time are built before the view, because the window title is
	 * formatted from them. The LPAR table model is created with the same data object as the top
	 * tables, so all three tables read one state. The original row is selected before any
	 * selection listener is added, so that first selection does not run valueChanged. The window
	 * is shown last.
	 */
	public CECAlternate(CConst cc, final CECG cec, GraphicsConfiguration gc, final CompleteCallBack ccb) {
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate");
		this.cc = cc;
		data = new CECAData(cc, cec);
		String[] dt = data.getTitleDateTime();
		v = new CECAlternateView(cc, MessageFormat.format(labels.getString("AltTitle"),
				cec.getText("CECID"), dt[0], dt[1]),
				makeLPARTable(new LparTableModelSimple(cc, data)), gc);
		Action zPCRFile = new javax.swing.AbstractAction(labels.getString("zPCR"), null) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
			    JFileChooser fc = new JFileChooser(FileSystemView.getFileSystemView());
			    FilesFilter ff = new FilesFilter("zpcr");
				fc.addChoosableFileFilter(ff);
				fc.setFileFilter(ff);
			    fc.setDialogTitle(labels.getString("zPCRSaveTitle"));
			    // If no LoadDirectory property exists, an empty path is used, which File resolves
			    // against the working directory.
			    String useDirectory = cc.getProperties().getProperty("LoadDirectory");
			    if (useDirectory == null) {
			    	useDirectory  = new String();
			    }
			    fc.setCurrentDirectory(new File(useDirectory));
			    
			    int rc = fc.showSaveDialog(v);
			    if (rc == JFileChooser.APPROVE_OPTION) {
			    	String[] dt = data.getTitleDateTime();
			    	String baseDescription;
			    	if (data.cc.getModel().isPAValid()) {
			    		if (data.selectedRow < 0)
				    		baseDescription = MessageFormat.format(labels.getString("PCRDescBase"), cec.getText("SR"), dt[0], dt[1]);
			    		else
				    		baseDescription = MessageFormat.format(labels.getString("PCRDescAlt"),
				    				data.pms[data.selectedRow].getSoftProcessor(), cec.getText("SR"), dt[0], dt[1]);
			    	}
			    	else
			    		baseDescription = MessageFormat.format(labels.getString("PCRDescCPQM"), dt[0], dt[1]);
			    	
			    	baseDescription = MessageFormat.format(labels.getString("PCRDescBase"), cec.getText("SR"), dt[0], dt[1]);
			    	// The alternate description is formatted with an empty processor name, and the
			    	// resulting double space is collapsed to one.
			    	String altDescription = MessageFormat.format(labels.getString("PCRDescAlt"), 
				    				"", cec.getText("SR"), dt[0], dt[1]).replace("  ", " ");
			    	File selectedFile = fc.getSelectedFile();
			    	// Adds the extension only when it is missing, ignoring case: "plan" becomes
			    	// "plan.zpcr" and "plan.ZPCR" is kept as is.
			    	if (selectedFile != null && !selectedFile.getName().toLowerCase().endsWith(".zpcr"))
			    		selectedFile = new File(selectedFile.getAbsolutePath() + ".zpcr");
			    	rc = data.printAdvancedZPCRFile(selectedFile, baseDescription, altDescription);
			    	// The writer's return code picks the message: 10000 and -210 each have their
			    	// own text, any other non-zero code is shown in a generic message, and 0 shows
			    	// nothing.
			    	if(rc == 10000)
			    		com.ibm.cpstools.utils.MOptionPane.showMessageDialog(v, labels.getString("AltInvalid"),
								labels.getString("AltMTitle"), JOptionPane.ERROR_MESSAGE, v.getGraphicsConfiguration());
			    	else if (rc == -210)
			    		com.ibm.cpstools.utils.MOptionPane.showMessageDialog(v, labels.getString("AltSIInvalid"),
								labels.getString("AltMTitle"), JOptionPane.ERROR_MESSAGE, v.getGraphicsConfiguration());
					else if (rc != 0)
			    		com.ibm.cpstools.utils.MOptionPane.showMessageDialog(v, MessageFormat.format(labels.getString("AltOtherErr"), rc),
			    				labels.getString("AltMTitle"), JOptionPane.ERROR_MESSAGE, v.getGraphicsConfiguration());
			    }
			}
		};

		v.zPCR.setAction(zPCRFile);
		v.zPCR.setMnemonic(labels.getString("zPCRM").charAt(0));

		Action sortAAction = new javax.swing.AbstractAction(labels.getString("SortA"), null) {
			public void actionPerformed(ActionEvent evt) {
				// The two sort actions differ only in the flag passed to sortAlts. The table reads
				// its rows from data, so reDraw is what makes the new order visible.
				data.sortAlts(true);
				((TopTableModel)v.altsTable.getModel()).reDraw();
			}
		};
		v.sortA.setAction(sortAAction);
		v.sortA.setMnemonic(labels.getString("SortAM").charAt(0));

		Action sortDAction = new javax.swing.AbstractAction(labels.getString("SortD"), null) {
			public void actionPerformed(ActionEvent evt) {
				data.sortAlts(false);
				((TopTableModel)v.altsTable.getModel()).reDraw();
			}
		};
		v.sortD.setAction(sortDAction);
		v.sortD.setMnemonic(labels.getString("SortDM").charAt(0));

		Action zIIPSMTAction = new javax.swing.AbstractAction(labels.getString("zIIPSMT"), null) {
			public void actionPerformed(ActionEvent evt) {
				int row = data.selectedRow;
				// -2 means the original row is selected, which these defaults do not apply to. The
				// -1 case is not checked here because setButtonStatus disables this button
				// whenever no alternate is selected.
				if (row == -2 || row >= data.pms.length)
					com.ibm.cpstools.utils.MOptionPane.showMessageDialog(v, labels.getString("AltSMTErr"),
							labels.getString("AltMTitle"), JOptionPane.ERROR_MESSAGE, v.getGraphicsConfiguration());
				else {
					// Only the LPAR model is refreshed, because the defaults change per-LPAR
					// values for the selected alternate.
					data.applyZiipSMTDefaults(row);
					((LparTableModelSimple)v.lparTable.getModel()).refresh();
				}
			}
		};
		v.zIIPSMT.setAction(zIIPSMTAction);
		v.zIIPSMT.setMnemonic(labels.getString("zIIPSMTM").charAt(0));

		Action iflSMTAction = new javax.swing.AbstractAction(labels.getString("iflSMT"), null) {
			public void actionPerformed(ActionEvent evt) {
				int row = data.selectedRow;
				if (row == -2 || row >= data.pms.length)
					com.ibm.cpstools.utils.MOptionPane.showMessageDialog(v, labels.getString("AltSMTErr"),
							labels.getString("AltMTitle"), JOptionPane.ERROR_MESSAGE, v.getGraphicsConfiguration());
				else {
					data.applyIflSMTDefaults(row);
					((LparTableModelSimple)v.lparTable.getModel()).refresh();
				}
			}
		};
		v.iflSMT.setAction(iflSMTAction);
		v.iflSMT.setMnemonic(labels.getString("iflSMTM").charAt(0));

		v.setUpAltsTable(v.altsTable, new TopTableModel(data, false));
		data.setProcEditor(v.procEditor);
		v.altsTable.getColumnModel().getColumn(0).setCellRenderer(new ProcRenderer(data));
		v.setUpOrigTable(new TopTableModel(data, true));
		v.origTable.getSelectionModel().setSelectionInterval(0, 0);
		cc.getModel().addScreenUpdateListener(this);
		Action applyAction = new javax.swing.AbstractAction(labels.getString("AltApply")) {
			public void actionPerformed(ActionEvent ae) {
				// The wait cursor covers only applyChanges. The window closes before the optional
				// callback runs, so the callback sees a dialog that is already disposed.
				com.ibm.cpstools.zCP3000.utils.WaitCursor.wait(v);
				data.applyChanges(labels.getString("ALTUndo"), v);
				com.ibm.cpstools.zCP3000.utils.WaitCursor.clear(v);
				closeIt();
				if (ccb != null)
					ccb.callBack();
			}
		};
		v.applyB.setAction(applyAction);
		v.applyB.setMnemonic(labels.getString("AltApplyM").charAt(0));
		// Apply stays disabled until setButtonStatus finds data that is changed and valid.
		v.applyB.setEnabled(false);
		
		Action cancelAction = new javax.swing.AbstractAction(labels.getString("AltCancel")) {
			public void actionPerformed(ActionEvent ae) {
				closeIt();
			}
		};
		v.cancelB.setAction(cancelAction);
		// Escape is bound window-wide on this button and on both top tables, so it cancels
		// wherever focus sits.
		v.cancelB.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		v.cancelB.getActionMap().put("escape", cancelAction);
		
		Action newAction = new javax.swing.AbstractAction(labels.getString("AltNew")) {
			public void actionPerformed(ActionEvent ae) {
				// Opening the processor dialog is deferred to a later event so the button's action
				// finishes first.
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SpecifyProcessor1 sp = new SpecifyProcessor1(cc);
						sp.setScalingPanel(true);
						Point p = v.altsTable.getLocationOnScreen();
						sp.setLocation(p.x, p.y + v.altsTable.getSize().height);
						Dimension size = sp.getSize();
						// Widens the dialog by a ninth; for example, a width of 450 becomes 500.
						size.width = size.width * 10 / 9; 
						sp.setSize(size);
						sp.setVisible(true);
						if (sp.isValidSelection()) {
							// newRow returns the index of the added alternate, which is selected
							// afterwards.
							int row = ((TopTableModel)v.altsTable.getModel()).newRow(sp);
							// A fresh model replaces the old one, so the renderer, this listener
							// and the LPAR model's link to the top model must all be attached
							// again. Without this, edits would stop reaching tableChanged and the
							// LPAR model would keep the stale model.
							v.setUpAltsTable(v.altsTable, new TopTableModel(data, false));
							data.setProcEditor(v.procEditor);
							v.altsTable.getColumnModel().getColumn(0).setCellRenderer(new ProcRenderer(data));
							v.altsTable.getModel().addTableModelListener(CECAlternate.this);
							((LparTableModelSimple)(v.lparTable.getModel())).setTopTableModel((TopTableModel)v.altsTable.getModel());
							v.altsTable.getSelectionModel().setSelectionInterval(row, row);
							v.newB.setEnabled(data.canAddMoreAlternates());
						}
					}
				});
			}
		};
		v.newB.setAction(newAction);
		v.newB.setMnemonic(labels.getString("AltNewM").charAt(0));
		
		Action deleteAction = new javax.swing.AbstractAction(labels.getString("AltDelete")) {
			public void actionPerformed(ActionEvent ae) {
				// Stopping any active LPAR cell edit first commits the pending value before the
				// rows it belongs to change.
				CellEditor editor = v.lparTable.getCellEditor();
				if (editor != null)
					editor.stopCellEditing();
				((TopTableModel)v.altsTable.getModel()).deleteRow(v.altsTable.getSelectedRow());
				// Clearing the alternate selection and selecting original row 0 makes valueChanged
				// set the selected row to -2. The buttons are then recomputed for that state.
				v.altsTable.getSelectionModel().setSelectionInterval(-1,-1);
				v.origTable.getSelectionModel().setSelectionInterval(0, 0);
				v.newB.setEnabled(data.canAddMoreAlternates());
				setButtonStatus();
			}
		};
		v.deleteB.setAction(deleteAction);
		v.deleteB.setMnemonic(labels.getString("AltDeleteM").charAt(0));

		Action optAction = new javax.swing.AbstractAction(labels.getString("AltOptimize")) {
			public void actionPerformed(ActionEvent ae) {
				int row = v.altsTable.getSelectedRow();
				// The row comes straight from the table selection. Optimize is enabled only while
				// an alternate is selected.
				CECG alt = data.topRows[row];
				// A user-given name takes precedence over the processor string built from the
				// row's power model.
				String procN = alt.hasField("USERNAME") ?
						alt.getText("USERNAME") :
						PowerModelCEC.processorString(data.pms[v.altsTable.getSelectedRow()]);
				
				Optimize2 opt = new Optimize2(cc, v, cec, (ALTCPU) alt, procN);
				opt.process();
				// After optimizing, the power model for the row is rerun and the data is marked
				// changed so Apply can enable. The selection is then put back on the same row.
				data.runPm(row);
				((TopTableModel)v.altsTable.getModel()).reDraw();
				data.setChanged();
				setupLparLabel();
				v.altsTable.setRowSelectionInterval(row, row);
			}
		};
		if (v.optB != null) {
			v.optB.setAction(optAction);
			v.optB.setMnemonic(labels.getString("AltOptimizeM").charAt(0));
		}

		v.altsTable.getModel().addTableModelListener(this);
		v.origTable.getModel().addTableModelListener(this);
		v.altsTable.getSelectionModel().addListSelectionListener(this);
		v.origTable.getSelectionModel().addListSelectionListener(this);
		v.lparTable.getModel().addTableModelListener(this);
		((LparTableModelSimple)(v.lparTable.getModel())).setTopTableModel((TopTableModel)v.altsTable.getModel());
		v.altsTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		v.altsTable.getActionMap().put("escape", cancelAction);
		v.origTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		v.origTable.getActionMap().put("escape", cancelAction);
		v.message1.addMouseListener(this);
		setupLparLabel();
		v.packAndShow((TopTableModel)v.origTable.getModel());
		v.newB.setEnabled(data.canAddMoreAlternates());
		v.newB.requestFocus();
	}
	
	/**
	 * Builds the LPAR table with a context menu, row shading and per-column header tooltips. All
	 * three read the LparTableModelSimple installed on it.
	 */
	private JTable makeLPARTable(LparTableModelSimple ltm) {
		CP2KTable rTable = new CP2KTable(ltm, null) {
			protected void createPopup(Point aPoint, boolean header) {
				if (header)
					return;
				// The clicked row is kept in popupRow because actionPerformed runs later and needs
				// it.
				popupRow = rowAtPoint(aPoint);
				LparTableModelSimple ltm = (LparTableModelSimple) getModel();
				popup = null;
				// Each menu item requires a selected alternate (index 0 or above) and a row that
				// is not a specialty-engine row. The zAAP item also requires zAAPs in the
				// interval, and an LPAR with none that runs an SCP starting with "z/OS".
				if (data.getSelectedRow() >= 0 && ltm.isZaapsInInterval() && !ltm.isSpecEngineRow(popupRow)) {
					LSPRLPARDetail ld = ltm.getDetailForRow(popupRow);
					// Add zAAPs if no zAAPs and z/OS or z/OS.e is IPLed
					if (ld.zAAPs == 0 && ld.scp.startsWith("z/OS")) {
						if (popup == null)
							popup = new JPopupMenu();
						JMenuItem mi1 = new JMenuItem(labels.getString("CECAAddZaap"));
						mi1.addActionListener(this);
						popup.add(mi1);
					}
				}
				if (data.getSelectedRow() >= 0 && ltm.isZiipsInInterval() && !ltm.isSpecEngineRow(popupRow)) {
					LSPRLPARDetail ld = ltm.getDetailForRow(popupRow);
					// Add zIIPs if no zIIPs and z/OS or z/OS.e is IPLed
					if (ld.zIIPs == 0 && ld.scp.startsWith("z/OS")) {
						if (popup == null)
							popup = new JPopupMenu();
						JMenuItem mi1 = new JMenuItem(labels.getString("CECAAddZiip"));
						mi1.addActionListener(this);
						popup.add(mi1);
					}
				}
				// The IFL item follows the same pattern, but for LPARs with no IFLs whose SCP
				// starts with "z/VM".
				if (data.getSelectedRow() >= 0 && ltm.isIflInInterval() && !ltm.isSpecEngineRow(popupRow)) {
					LSPRLPARDetail ld = ltm.getDetailForRow(popupRow);
					// Add IFLs if no IFLs and z/VM is IPLed
					if (ld.IFLs == 0 && ld.scp.startsWith("z/VM")) {
						if (popup == null)
							popup = new JPopupMenu();
						JMenuItem mi1 = new JMenuItem(labels.getString("CECAAddIfls"));
						mi1.addActionListener(this);
						popup.add(mi1);
					}
				}
				// Deleting an LPAR is offered only when the CEC is not in CP mode.
				if (data.getSelectedRow() >= 0 && !data.cec.inCPMode() && !ltm.isSpecEngineRow(popupRow)) {
					if (popup == null)
						popup = new JPopupMenu();
					JMenuItem mi1 = new JMenuItem(labels.getString("CECADelete"));
					mi1.addActionListener(this);
					popup.add(mi1);
				}
				
				popupColumn = convertColumnIndexToModel(columnAtPoint(aPoint));

				// No menu is shown when no item qualified. Otherwise the point is shifted by the
				// table insets before showing.
				if (popup != null) {
					aPoint.translate(getInsets().left, getInsets().top);
					popup.show(this, aPoint.x, aPoint.y);	
				}
			}
			
			public void actionPerformed(ActionEvent evt) {
				// A JMenuItem's action command defaults to its text, so the item is identified by
				// comparing against the same bundle strings used to build it. These labels must
				// therefore stay distinct.
				if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("CECAAddZaap"))) {
					LparTableModelSimple ltm = (LparTableModelSimple) getModel();
					ltm.addZaap(popupRow);
				}
				if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("CECAAddZiip"))) {
					LparTableModelSimple ltm = (LparTableModelSimple) getModel();
					ltm.addZiip(popupRow);
				}
				if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("CECAAddIfls"))) {
					LparTableModelSimple ltm = (LparTableModelSimple) getModel();
					ltm.addIfl(popupRow);
				}
				if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("CECADelete"))) {
					String lpName = (String) ((LparTableModelSimple)getModel()).getValueAt(popupRow, 0);
					// Deletes the LPAR named in column 0 of the clicked row from the selected
					// alternate, then refreshes the model.
					data.deleteLpar(v.altsTable.getSelectedRow(), lpName);
					ltm.refresh();
				}
			}

			public Component prepareRenderer(TableCellRenderer renderer,
					 int row, int col) {
			    Component comp = super.prepareRenderer(renderer, row, col);
			    Color lightCyan = IBMColor.Cyan10;
			    // Rows flagged in rowColor are shaded light cyan and all others white, with black
			    // text. This overrides the renderer's own selection colors.
			    Color color = ((LparTableModelSimple)super.getModel()).rowColor[row] ? lightCyan : Color.white;
			    comp.setBackground(color);
			    comp.setForeground(Color.black);
			    return comp;
			}
			
			protected JTableHeader createDefaultTableHeader() {
				return new JTableHeader(columnModel) {
					// The header tooltip is empty unless defined columns are shown. Otherwise the
					// view column under the mouse is mapped through updateColumnIndex before the
					// tooltip array is indexed.
					public String getToolTipText(MouseEvent e) {
						java.awt.Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						LparTableModelSimple ltm = (LparTableModelSimple)getModel();
						if (!ltm.showDefined)
							return "";
						index = ltm.updateColumnIndex(index);
						return ltm.colToolTips[index];
					}

				};
			}
		};
		return rTable;
	}

	/**
	 * Refreshes the label and LPAR table for the current selection. It also re-runs setMessage, so
	 * its text reflects the new state.
	 */
	private void setupLparLabel() {
		if (data.getSelectedRow() == -1)
			v.lparLabel.setText("");
		else {
			String curProc = data.getSelectedProcessor();
			if (curProc != null) {
				v.lparLabel.setText(MessageFormat.format(labels.getString("lpardef"), curProc));
				// A new SCP editor is installed on column 1 each time a processor is selected.
				v.lparTable.getColumnModel().getColumn(1).setCellEditor(new SCPEditorAlt((AbstractTableModel) v.lparTable.getModel(),cc));
			} else
				v.lparLabel.setText("");
			// The original row (-2) is not in the alternates table, so only an alternate row is
			// redrawn. That redraw fires a table event, which the guard in tableChanged absorbs.
			if (data.getSelectedRow() !=  -2)
				((AbstractTableModel) v.altsTable.getModel()).fireTableRowsUpdated(data.getSelectedRow(), data.getSelectedRow());
		}
		((LparTableModelSimple)(v.lparTable.getModel())).refresh(v.lparTable, labels.getString("SpecWorkload"));
		setMessage();
	}
	
	/**
	 * Selection listeners are removed before dispose so teardown does not re-enter valueChanged.
	 * Removing the screen-update listener stops the model from calling propertyChange on a closed
	 * window.
	 */
	protected void closeIt() {
		v.altsTable.getSelectionModel().removeListSelectionListener(this);
		v.origTable.getSelectionModel().removeListSelectionListener(this);
		v.dispose();
		cc.getModel().deleteScreenUpdateListener(this);
	}
	
	/**
	 * Registered as a screen-update listener in the constructor, so any model update closes this
	 * dialog.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		closeIt();
	}

	/**
	 * The enabled states depend on the selected row: with no alternate selected (-1 or -2),
	 * Delete, both SMT actions and Optimize are off. New depends only on whether more alternates
	 * may be added.
	 */
	private void setButtonStatus() {
		boolean canAdd = data.canAddMoreAlternates();
		if (!canAdd)
			v.newB.setToolTipText("Maximum 9 alternate processors allowed");
		else
			v.newB.setToolTipText(null);
		if (data.getSelectedRow() < 0) {
			v.newB.setEnabled(canAdd);
			v.deleteB.setEnabled(false);
			v.zIIPSMT.setEnabled(false);
			v.iflSMT.setEnabled(false);
			if (v.optB != null)
				v.optB.setEnabled(false);
		} else {
			v.newB.setEnabled(canAdd);
			v.deleteB.setEnabled(true);
			v.zIIPSMT.setEnabled(data.isSelProcSMTzIIPable());
			v.iflSMT.setEnabled(data.isSelProcSMTIFLable());
			if (v.optB != null)
				v.optB.setEnabled(data.isSelProcCalculable());
		}
		v.applyB.setEnabled(data.isChangedAndValid());
		v.zPCR.setEnabled(true);
	}
	/**
	 * Guards tableChanged against re-entry, because setupLparLabel fires a row update that would
	 * call it again.
	 */
	private boolean doingATableChange = false;
	
	public void tableChanged(TableModelEvent e) {
		if (doingATableChange)
			return;
		doingATableChange = true;
		// A single-row change in column 0 refreshes the label only when the processor cell is
		// non-empty. Any other single-row change refreshes it unconditionally.
		if (e.getColumn() == 0 && e.getFirstRow() == e.getLastRow()) {
			String pr = (String) ((TopTableModel)(e.getSource())).getValueAt(e.getFirstRow(), 0);
			if (pr != null && !"".equals(pr)) {
				setupLparLabel();
			}
		} else if (e.getFirstRow() == e.getLastRow()) {
			setupLparLabel();
		}
		// An insert disables New right away, but setButtonStatus below sets it again from
		// canAddMoreAlternates.
		if (e.getType() == TableModelEvent.INSERT) {
			v.newB.setEnabled(false);
		}
		// The guard is released before setButtonStatus and setMessage, which run on every event,
		// including nested ones.
		doingATableChange = false;
		setButtonStatus();
		setMessage();
	}
	public void valueChanged(ListSelectionEvent e) {
		if (! e.getValueIsAdjusting()) {
			int origS = v.origTable.getSelectedRow();
			int topS = v.altsTable.getSelectedRow();
			// Only a state where one table has no selection settles the selected row. Example:
			// with original row 0 selected, clicking alternate 3 first gives origS 0 and topS 3,
			// so nothing is set. The branch below then clears the original selection, and the
			// nested event with origS -1 and topS 3 sets the selected row to 3.
			if (origS <= -1 || topS <= -1) {
				if (origS == 0)
					data.setSelectedRow(-2);
				else if (topS > -1) {
					data.setSelectedRow(topS);
				} else
					data.setSelectedRow(-1);
				setupLparLabel();
			}
			ListSelectionModel m = (ListSelectionModel) e.getSource();
			// The two tables behave as one exclusive selection: a selection in either clears the
			// other.
			if (! m.isSelectionEmpty()) {
				if (e.getSource() == v.origTable.getSelectionModel()) {
					v.message1.setText("");
					if (v.altsTable.getRowCount() > 0)
						v.altsTable.removeRowSelectionInterval(0, v.altsTable.getRowCount() - 1);
				} else if (e.getSource() == v.altsTable.getSelectionModel()) {
					v.origTable.removeRowSelectionInterval(0, v.origTable.getRowCount() - 1);
					setMessage();
				}
			}
			setButtonStatus();
		}
	}
	
	private void setMessage() {
		// The message is red when the power-model status is 2 or Apply is disabled, and black
		// otherwise. It reads Apply's state, so it is current only after setButtonStatus has run.
		v.message1.setForeground(data.getPmStatus() == 2 ? Color.red : v.applyB.isEnabled() ? Color.BLACK : Color.red);
		String m = data.getMessages();
		v.message1.setText(m == null ? "" : m);
	}
	public void mouseClicked(MouseEvent e) {
		// Only a double-click on the message line opens the full message list. Each message
		// becomes one HTML line, and nothing opens when there are no messages.
		if (e.getClickCount() == 2) {
			String[] msgs = data.getAllMessages();
			if (msgs == null || msgs.length == 0)
				return;
			JEditorPane ep = new JEditorPane();
			ep.setEditable(false);
			EditorKit hek = ep.getEditorKitForContentType("text/html");
			ep.setEditorKit(hek);
			Document d = hek.createDefaultDocument();
			ep.setDocument(d);
			StringBuffer sb = new StringBuffer(300);
			sb.append("<html><body>\n");
			for (String s:msgs) {
				sb.append(s).append("<br>");
			}
			sb.append("</body>");
			ep.setText(sb.toString());
			DisplayEditorPaneCP3K f = new DisplayEditorPaneCP3K(cc, labels.getString("AltLSPRDefineTitle"),ep);
			f.setVisible(true);
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
