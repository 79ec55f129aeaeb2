/*
 * Shows a Swing window for one coupling facility record of the loaded model and lets the user
 * queue edits to it. Construction builds a CFFrameData from the CF and its EDF, renders it through
 * a CFFrameView, and routes table clicks, popup menu choices and buttons through the inner
 * EventHandler. Pending structure moves or a dispatch-mode change stay in data until apply()
 * writes them into the model inside one undo group and closes the frame. The frame listens for
 * model screen updates: each one either refreshes the displayed fields or disposes the frame when
 * the CF, its sysplex or the model mode no longer match.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.EditCfLink;
import com.ibm.cpstools.zCP3000.CFPanel.Link.EditInvalidLinks;
import com.ibm.cpstools.zCP3000.CFPanel.Structure.MoveStructure;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.PlexPanel.PlexFrame;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.SysplexSizer.ServiceTimeInfo;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.DataProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class CFFrame extends CP3000Frame implements PropertyChangeListener {
	/**
	 * One listener shared by the link table, the structure table, the peer name field and every
	 * popup menu item; it picks its branch from the event source and, for menu items, from the
	 * item's label text.
	 */
	class EventHandler implements ActionListener, MouseListener {

		/**
		 * Menu items are matched by exact class, so a JMenu (a JMenuItem subclass) never enters
		 * the menu branch; commands are told apart by the label prefixes that createStructurePopup
		 * and createLinkPopup build.
		 */
		public void actionPerformed(ActionEvent e) {
			Object changedObject = e.getSource();
			String target = e.getActionCommand();
			// An action on the peer name field opens a frame for the peer CF, looked up by name in
			// the model's EDF; the new frame shows itself from its own initialize, and empty text
			// does nothing.
			if (changedObject.equals(view.peerName)) {
				String peerName = view.peerName.getText();
				if (peerName.length() > 0) {
					@SuppressWarnings("unused")
					CFFrame peerCF = new CFFrame(cc, EDF.createEDF(model).findCF(peerName), gc);
				}
			}
			else if (changedObject.getClass().equals(JMenuItem.class)) {
				// selRow is -1 with no selection, which leaves strName null; the branches below
				// that use the row check it again.
				int selRow = view.structureTable.getSelectedRow();
				String strName = selRow >= 0 ? view.structureTable.getValueAt(selRow, 0).toString() : null;
				String activityFrom = labels.getString("ActivityFrom");
				String moveTo = labels.getString("MoveTo");
				if (target.startsWith(activityFrom)) {
					if (selRow >= 0 && target.startsWith(activityFrom)) {
						// The item label is the ActivityFrom text, a space, then a system id, so
						// stripping the prefix and trimming leaves the id, e.g. prefix followed by
						// " SYS1" gives "SYS1".
						String targetSysid = target.substring(activityFrom.length()).trim();							
						view.showCFEProperties(strName, targetSysid);
					}
				} else if (target.startsWith("Flags")) {
					view.showCFSProperties(strName);
				} else if (target.startsWith(moveTo)) {
					if (selRow >= 0) {
						// Move items are labelled with the MoveTo text, a space and the target CF
						// name. Apply is enabled when this move was queued or earlier moves are
						// pending, but only while the dispatch mode is unchanged.
						String targetCF = target.substring(moveTo.length()).trim();
						boolean addToMoveList = moveStructure(strName, targetCF);
						view.applyB.setEnabled((addToMoveList || !data.moveTheseStructures.isEmpty()) && data.isDispatchModeUnchanged());
					}
				} else if (target.contains("Chpid")) {
					String[] actionCmd = target.split(" ");
					// Titles built in createLinkPopup read like "SYS1 0A/1 Chpid 40 ..." or
					// "SYS1 Chpid 40 ...", where the chpid is the token after the first "Chpid".
					String chpid = actionCmd[Arrays.asList(actionCmd).indexOf("Chpid") + 1];
					// The first token of every chpid title is the system id, because
					// createLinkPopup starts each title with it.
					view.showChpidProperties(actionCmd[0], chpid);
				} else if (target.equals(labels.getString("CFLTitle"))) {
					// The view row is converted to a model row because the table's display order
					// can differ from the model's.
					int row = view.linkBox.getSelectedRow();
					String sysid = data.cfLinkModel.getValueAt(view.linkBox.convertRowIndexToModel(row), LinkTableModel.SYSID).toString();
					editCfLink(sysid);
				}
			}
		}

		/**
		 * Link table clicks are acted on only when the CF is in PA mode or its CEC definition is
		 * valid; a popup trigger opens the link menu and a double click on a row opens the link
		 * editor.
		 */
		public void mouseClicked(MouseEvent evt) {
			boolean isPopupTrigger = evt.isPopupTrigger();
			Object evtSource = evt.getSource();
			int clicks = evt.getClickCount();
			if (evtSource.equals(view.linkBox)) {
				if (cf.inPAMode() | data.cecDefIsValid ) {
					int row = view.linkBox.getSelectedRow();
					if (isPopupTrigger) {
						createLinkPopup(evt);
					} else if (row >= 0 && clicks > 1) {
						String sysid = data.cfLinkModel.getValueAt(view.linkBox.convertRowIndexToModel(row), LinkTableModel.SYSID).toString();
						try {
							CFConnection connection = data.getConnection(sysid);
							new EditCfLink(cc, connection, gc);
						} catch (NullPointerException | ClassCastException npe) {
							// links that cannot be edited are ignored
						}
						view.linkBox.clearSelection();
					}
				} else if (!data.cecDefIsValid) {
					JOptionPane.showMessageDialog(CFFrame.this, labels.getString("Msg1_IncompleteCecDef"),
							labels.getString("ToolTip_IncompleteCecDef"), JOptionPane.WARNING_MESSAGE);
				}
			} else if (evtSource.equals(view.structureTable)) {
				int selRow = view.structureTable.getSelectedRow();
				if (isPopupTrigger) {
					createStructurePopup(evt);
				} else if (clicks > 1) {
					// Column 0 of the structure table holds the structure name, which keys the
					// detail view.
					String strName = (String) view.structureTable.getValueAt(selRow, 0);
					view.showStructureDetail(strName);
				}
			} else if (evtSource.equals(view.peerName)) {
				if (clicks > 1) {
					String peerName = view.peerName.getText();
					if (peerName.length() > 0) {
						// Unlike the action-event path, a double click also gives the peer frame
						// focus.
						CFFrame peerCF = new CFFrame(cc, EDF.createEDF(model).findCF(peerName), gc);
						peerCF.setFocusable(true);
						peerCF.setVisible(true);
					}
				}
			}
		}

		public void mouseEntered(MouseEvent evt) {
		}

		/**
		 * Leaving the CF level field enables Apply when the typed level is valid and either the CF
		 * has no FLVL field or FLVL equals the typed value, e.g. FLVL 24 and text "24".
		 * isValidCFLevel runs first, so Integer.valueOf only sees text that passed that check.
		 */
		public void mouseExited(MouseEvent e) {
			if (view.cfLevel.equals(e.getSource())) {
				String cflevel = view.cfLevel.getText();
				if (view.isValidCFLevel(cflevel) 
						&& (!cf.hasField("FLVL") 
								|| cf.getInt("FLVL") == Integer.valueOf(cflevel))) {
					view.applyB.setEnabled(true);
				}
			}
		}

		/**
		 * Popup triggers are checked on press, release and click because Swing platforms differ in
		 * which mouse event reports the trigger.
		 */
		public void mousePressed(MouseEvent evt) {
			if (evt.isPopupTrigger() & evt.getSource().equals(view.structureTable)) {
				createStructurePopup(evt);
			}
		}

		public void mouseReleased(MouseEvent evt) {
			if (evt.isPopupTrigger()) {
				Object source = evt.getSource();
				if (view.structureTable.equals(source)) {
					createStructurePopup(evt);
				} else if (view.linkBox.equals(source)) {
					createLinkPopup(evt);
				}
			}
		}
	}

	/**
	 * Returns a fixed license notice held as one string literal.
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	DataProperties dataProperties = null;

	/**
	 * Model mode codes compared with model.getMode(); their order is relied on, since modelState >
	 * PA selects the CP and QM modes.
	 */
	public static final int PA = 1;
	public static final int CP = 2;
	public static final int QM = 3;
	CConst cc;
	SysplexConfig xConfig;
	CF cf;
	CEC cec;
	JFrame parent;
	JPopupMenu popup;
	/**
	 * Mode captured at construction; propertyChange disposes the frame once the model's mode
	 * differs from it.
	 */
	private int modelState;
	private EDF edf;
	private EventHandler eventHandler = new EventHandler();
	private AbstractButton analysis;
	private JMenu viewMenu;
	private JMenuBar menuBar;
	private JMenuItem structureDetail;
	private JMenuItem viewPlexMenuItem;
	private JMenuItem viewWorkProperties;
	/**
	 * Systems connected to this CF; createStructurePopup adds one "activity from" item per entry.
	 */
	private String sysids[];
	private ResourceBundle labels;
	private String cfname;
	private String hptsid;
	private CFFrameView view;
	private CFFrameData data;
	private Dimension frameD;
	/**
	 * Prefix for graph indexes, e.g. sysplex PLEX1 and CF CF01 give "(SYSPLEX=PLEX1)(CF=CF01) ".
	 */
	private String graphIndexPrefix;
	private Model model;
	/**
	 * Created lazily by getAnalysisAction and shared by the analysis button or menu item.
	 */
	public Action action;
	private GraphicsConfiguration gc;
	/**
	 * Interval index used to read dates, times and the machine type; refreshed on every model
	 * update.
	 */
	private int intv;
	/**
	 * Missing-member warnings built by warnAboutConfigProblems; the first is shown in
	 * view.missingSys.
	 */
	private ArrayList<String> errors;

	static boolean isMac = Arch.isMac();

	/*
	 * Constructor method for CF
	 */
	public CFFrame(CConst cc, CF cf, GraphicsConfiguration gc) {
		super();
		this.cc = cc;
		this.cf = cf;
		this.xConfig = cc.getPlexCache();
		// The CF's parent is cast to CEC; any other parent type makes the constructor throw
		// ClassCastException.
		this.cec = (CEC) cf.getParent();
		this.hptsid = cf.getText("HPTSID");
		this.model = cc.getModel();
		this.modelState = model.getMode();
		this.gc = gc;
		this.edf = EDF.createEDF(model);
		// Uses the SYSID field when present, otherwise the list from sys2Cf; an empty list still
		// yields a one-element array whose entry is null.
		this.sysids = cf.hasField("SYSID") ? cf.getStringArray("SYSID") : cf.sys2Cf().toArray(new String[1]);
		this.cfname = cf.getText("CFNAME");
		this.labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
		// Runs last because it reads every field set above and either shows the frame or closes
		// it.
		initialize();
	}

	private void initialize() {
		// The window never closes by itself; the windowClosing listener below calls close(), so
		// the pending-move confirmation always gets a chance to run.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); /* set close behavior */
		// A generated CF is rejected before data is built, so data is still null when close()
		// runs; close() allows for that.
		if ("GEN".equals(cf.getText("ORIGIN"))) {
			cc.getMl().add(Message.ERROR, cfname + " " + labels.getString("nullCF"));
			close();
			return;
		}
		data = new CFFrameData(labels, cf, edf, cc);
		// isBadCfConfig reports the problem itself and returns true for any configuration the
		// panel cannot edit.
		if (isBadCfConfig()) {
			close();
			return;
		}

		intv = cf.getInterval();
		graphIndexPrefix = "(SYSPLEX=" + hptsid + ")(CF=" + cfname + ") ";
		view = new CFFrameView(cc, cf, labels, data, modelState);
		// Must run after the view exists, because it may colour view.machineType, and before the
		// check below, because it creates errors.
		warnAboutConfigProblems();
		view.dynDisp.setEnabled(data.isICF);
		view.tableSum.setValueAt(99, 0, 3);
		view.updateStructureSummary();
		fillInDataFields();
		// Add to missing SysplexMember error
		if (!errors.isEmpty()) {
			view.missingSys.setText(errors.get(0));
		}
		// Add listeners and actionListeners
		view.linkBox.addMouseListener(eventHandler);
		view.peerName.addMouseListener(eventHandler);
		if (modelState==PA) {
			// The quick-fix button exists only in PA mode and is shown only when
			// EditInvalidLinks.isValid rejects the current connections; frameD is read at click
			// time, after pack has set it.
			view.linkQuickFixB.setVisible(!EditInvalidLinks.isValid(data.getConnections()));
			view.linkQuickFixB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					@SuppressWarnings("unused")
					EditInvalidLinks eil = new EditInvalidLinks(cc, cf, view.machineType.getText(), frameD);
				}
			});
		} else {
			view.linkQuickFixB.setVisible(false);
		}
		// Revealing the move column disables the dynamic dispatch control, since apply() performs
		// either a dispatch-mode change or the queued moves, not both.
		view.moveStructureB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null, labels.getString("MoveStructureHelp"));
				view.showMoveStructureColumn(true);
				view.dynDisp.setEnabled(false);
				view.dynDisp.setToolTipText(labels.getString("ToolTip_DynDispDisabled"));
			}});
		view.applyB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				apply();
			}
		});
		// In QM mode, enabling Apply disables the analysis button until the changes are applied;
		// analysis is assigned by setupMenus below, before any user action can enable Apply.
		view.applyB.addPropertyChangeListener("enabled", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (view.applyB.isEnabled() && modelState == QM) {
					analysis.setEnabled(false);
					analysis.setToolTipText("Changes must be applied before reports can be generated.");
				}
			}});
		view.cancelB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				close();
			}
		});

		// structure Table MOUSE Listener
		view.structureTable.addMouseListener(eventHandler);
		getContentPane().add(view);
		setIconImage(cc.getzCP3000Icon());
		setJMenuBar(setupMenus());
		setTitle(cfname + ": " + view.windowTitle); /* window title */
		cc.getHm().enableHelpOnFrame(getRootPane(), "Coupling_Facility_PA_Panel");
		/*
		 * register call back routine to execute when a window is closed
		 */
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		// register for call back when loading model
		model.addScreenUpdateListener(this);
		// Width follows the content's preferred width; height is 80% of the screen, e.g. 1080
		// pixels give 864.
		Dimension maxScr = Toolkit.getDefaultToolkit().getScreenSize();
		maxScr.width = getContentPane().getPreferredSize().width;
		maxScr.height = maxScr.height * 80 / 100;
		getContentPane().setPreferredSize(maxScr);
		pack();
		// Recorded after pack so the quick-fix editor can be sized from this frame.
		frameD = getPreferredSize();
		setLocationRelativeTo(null);
		cc.getMl().add(Message.INFO, labels.getString("CFMessage") + " " + cf.getText("CFNAME"));
		setVisible(true);
	}

	/**
	 * Opens the link editor for the given system's connection; a NullPointerException or
	 * ClassCastException from the lookup skips the editor, and the link selection is cleared
	 * either way.
	 */
	public void editCfLink(String sysid) {
		try {
			CFConnection connection = this.data.getConnection(sysid);
			new EditCfLink(cc, connection, gc);
		} catch (NullPointerException | ClassCastException npe) {
			// links that cannot be edited are ignored
		}
		view.linkBox.clearSelection();
	}

	private void warnAboutConfigProblems() {
		// Severe red-triangle conditions are logged and later shown in a dialog; at most one
		// missing-member warning is collected below.
		ArrayList<String> severeErrors = new ArrayList<>(1);
		if (xConfig.showRedTriangle(this.cf)) {
			severeErrors = warnAboutUnignorableProblems();
			for (int i=0;i<severeErrors.size();i++) {
				cc.getMl().add(Message.SEVERE,severeErrors.get(i));
			}
		}
		boolean showWarningDialog = false;
		errors = new ArrayList<>(2);
		// The three checks are exclusive and the first match wins. A CFSYSN of "*" means the user
		// chose to hide these warnings, so the message is kept for the panel but no dialog is
		// raised.
		if (cf.hasField("CFSYSN") && "*".equals(cf.getText("CFSYSN"))) {
			String msg = "Sysplex member list is missing from the model data. Duplexing status may be incorrect, and traffic data may be missing.";
			errors.add(msg);
		} else if (xConfig.getMissingCFSYSN().containsKey(hptsid)) {
			showWarningDialog = true;
			String msg = "Sysplex member list is missing from the model data. Duplexing status may be incorrect, and request data may be missing.";
			errors.add(msg);
		} else if (xConfig.getMissingSysplexMembers().containsKey(hptsid)) {
			showWarningDialog = true;
			String msg = "EDF missing for sysplex members : " + xConfig.getMissingSysplexMembers(hptsid).toString();
			errors.add(msg);
		}
		// The "*" marker suppresses the dialog in every case.
		if (cf.hasField("CFSYSN") && "*".equals(cf.getText("CFSYSN"))) {
			showWarningDialog = false; // user has requested that these be hidden
		}
		if (showWarningDialog) {
			JCheckBox checkbox = null;
			ArrayList<String> parms = new ArrayList<>(errors.size() + 1);
			if (severeErrors.size()>0) {
				for (int i=0;i<severeErrors.size();i++) {
					parms.add("Severe: " + severeErrors.get(i));
				}
				parms.add("");
			}
			// One row per warning plus the checkbox, plus each severe error and a blank separator,
			// e.g. 2 severe and 1 warning give 5 rows: two severe lines, a blank, the warning and
			// the checkbox.
			int rows = errors.size() + 1;
			if (severeErrors.size()>0) {
				rows += severeErrors.size() + 1;
			}
			Object[] dialogParms = new Object[rows];
			int startMissingMsgs = 0;
			if (severeErrors.size()>0) {
				for (int i=0;i<severeErrors.size();i++) {
					dialogParms[i] = "Severe: " + severeErrors.get(i);
				}
				dialogParms[severeErrors.size()] = "";
				startMissingMsgs += severeErrors.size() + 1;
			}
			for (String msg : errors) {
				dialogParms[startMissingMsgs++] = "Warning: " + msg;
			}

			// The checkbox fills the last slot, after the warning lines written by the loop above.
			dialogParms[startMissingMsgs] = checkbox = new JCheckBox("Hide warning messages for sysplex " + this.hptsid);
			String title = MessageFormat.format(labels.getString("MsgsErrorTitle"), "Sysplex " + hptsid);
			JOptionPane.showMessageDialog(null, dialogParms, title, JOptionPane.WARNING_MESSAGE);
			// Ticking the box marks every CF in the EDF that has the same HPTSID with CFSYSN "*",
			// then rebuilds the plex cache from the model so later panels for the sysplex see the
			// marker.
			if (checkbox.isSelected()) {
				// mark all CFs of the sysplex so that the message is not shown again
				List<CF> cfList = edf.getSubSegmentList(CF.class);
				for (CF nextCF : cfList) {
					if (nextCF.hasField("HPTSID") && hptsid.equals(nextCF.getText("HPTSID"))) {
						nextCF.setText("CFSYSN", "*");  // write field to indicate next time to not output a message
					}
				}
				// update the cache
				xConfig.rebuildPlexCache(model);
			}
		}
		else {
			// With no dialog to show, only the severe errors (if any) are displayed.
			if (severeErrors.size()>0) {
				String title = MessageFormat.format(labels.getString("MsgsErrorTitle"), "Sysplex " + hptsid);
				JOptionPane.showMessageDialog(null, severeErrors.toArray(), title, JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/*
	 * propertyChange method Called when any backup change occurs
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// A CFFrame needs to destroyed when the model is cleared somehow. It
		// refers to a particular CF object which may not be valid after a
		// change to the model. So on any backup change. We have to decide
		// whether our clause is still remaining in it. This is done in two
		// stages. First check is done to see whether the model is still
		// initialized and in the same modes as our clause We determine the
		// mode by checking whether a valid PA attribute exists in the current
		// model. Else check whether we are still a valid cluster and we are
		// still in the same mode
		//
		model = (Model) pce.getSource();
		// The frame is disposed without the close() confirmation when its CEC is missing, the
		// model has neither PA nor QM data, or the mode differs from the one captured at
		// construction.
		if (cec == null || (!model.isPAValid() && !model.isQMValid()) || cc.getModel().getMode() != modelState) {
			model.deleteScreenUpdateListener(this);
			this.dispose();
			return;
		}
		// dealBreakerModelChangeOccurred calls close() itself when it returns true; the listener
		// is removed and the frame disposed here as well.
		if (dealBreakerModelChangeOccurred(model)) {
			model.deleteScreenUpdateListener(this);
			this.dispose();
			return;
		}
		intv =  cf.getInterval();
		// Data must be refreshed before the summary and fields, because both read from it.
		data.updateData(cf);
		view.updateStructureSummary();
		fillInDataFields();
	}

	private void fillInDataFields() {
		if (data.updateCecDefValid()) {
			view.linkBox.repaint();
		}
		updatePeerFields();
		HEAD head = HEAD.createHEAD(model);
		// The study interval text is the date and the time of interval intv from the model's HEAD,
		// joined by a space.
		String siText = head.getDatesForGraph(1)[intv]
				+ " " + head.getTimesForGraph()[intv];
		view.studyInterval.setText(siText);
		view.machineType.setText(cec.getIntervalCPUMOD(cc, intv, false));
		view.lparLUtil.setText(CPercent.toString(data.lparLUtil, 1));
		view.entitled.setText(CDouble.toString(data.entitledEngines, 1)); // display 1 decimal
		// At or below 0.5 entitled engines the value and its label turn red, e.g. 0.5 is red and
		// 0.6 is black.
		if (data.entitledEngines <= 0.5) {
			view.entitled.setForeground(Color.RED);
			view.entitledLabel.setForeground(Color.RED);
			view.entitled.setToolTipText(MessageFormat.format(labels.getString("ToolTip_lowEffCP"), 0.5));
		} else {
			view.entitled.setForeground(Color.black);
			view.entitledLabel.setForeground(Color.black);
			view.entitled.setToolTipText(labels.getString("ToolTip_EFFCPS"));
		}
		// Provided entitlement  doesn't match CFNCPS (EDF) assume the attributes were changed and
		//   the relative weight is not possible to accurately compute with current input.
		boolean hasSharing = 0.0<=data.relativeWeight;
		hasSharing |= (modelState == PA) & cf.getDouble("CFNCPS") != data.entitledEngines;
		view.relativeShare.setText(hasSharing ?
				CPercent.toString(Math.abs(data.relativeWeight), 1) //display 1 decimal
				: labels.getString("Dedicated"));
		view.entitledLabel.setVisible(hasSharing);
		view.entitled.setVisible(hasSharing);
		view.cfBusyLabel.setVisible(hasSharing);
		view.cfBusy.setVisible(hasSharing);
		view.cfBusy.setText(CPercent.toString(data.cfBusy, 1));
		// Shows the engine count with no decimals in parentheses, followed by the processor type.
		view.cfncps.setText("(" + CDouble.toString(data.ncps, 0) + ") " + data.puType);
		// Storage values are shown with no decimals and a "mb" suffix.
		view.storage.setText(CDouble.toString(cf.getDouble("CFSTOR"), 0) + "  mb");
		view.dumpStor.setText(CDouble.toString(cf.getDouble("CFDMPSTOR"), 0) + "  mb");
		view.availStor.setText(CDouble.toString(cf.getDouble("CFSTORAV"), 0) + "  mb");
		view.linkBox.validate();
		validate();
	}


	/*
	 * Set up the menus
	 */
	public JMenuBar setupMenus() {
		// Add menus
		menuBar = new JMenuBar();
		// Off the Mac, analysis is a button pushed to the right edge by horizontal glue and
		// enabled only when GraphSelW.anyGraphs finds the CF1 graph; on the Mac it is a menu item
		// under its own menu with the platform shortcut plus G.
		menuBar.add(viewMenu = createViewMenu());
		if (!Arch.isMac()) {
			analysis = new JButton(getAnalysisAction());
			analysis.setFocusable(false);
			analysis.setEnabled(GraphSelW.anyGraphs("com.ibm.cpstools.zCP3000.CFPanel.CF1", cc));
			menuBar.add(Box.createHorizontalGlue());
			menuBar.add(analysis);
			viewMenu.setMnemonic(labels.getString("ViewMenuM").charAt(0));
			analysis.setMnemonic(labels.getString("CFAnalysisM").charAt(0));
		}
		else {
			analysis = new JMenuItem(getAnalysisAction());
			((JMenuItem) analysis).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));		
			JMenu actionM = new JMenu(labels.getString("AnalysisMenu"));
			actionM.add(analysis);
			menuBar.add(actionM);
		}
		return menuBar;
	}

	private JMenu createViewMenu() {
		// The plex item stores the graph parameters (the sysplex id and a one-element list of it)
		// before opening PlexFrame; the work item opens properties for the first work group of the
		// CF's work class.
		JMenu menu = new JMenu(labels.getString("ViewMenu"));
		viewPlexMenuItem = new JMenuItem(labels.getString("plexMenuItem"));
		if (!isMac) {
			viewPlexMenuItem.setMnemonic(labels.getString("plexMenuItemM").charAt(0));
		}
		viewPlexMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<String> hptsids = Arrays.asList(hptsid);
				Object[] graphParm = new Object[] { hptsid, hptsids };
				cc.setGraphParm(graphParm);
				@SuppressWarnings("unused")
				PlexFrame plex = new PlexFrame(cc, hptsid, gc);
			}
		});
		menu.add(viewPlexMenuItem);
		// ---second show the properties for the Work Frame
		viewWorkProperties = new JMenuItem("View Work Properties");
		viewWorkProperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<WORKG> list = cf.getSubSegmentListWork(cf.getWorkClass());
				@SuppressWarnings("unused")
				DataProperties dp = new DataProperties(cc, list.get(0), gc);
			}
		});
		menu.add(viewWorkProperties);
		return menu;
	}

	/**
	 * Builds the link popup: an edit-link item plus a submenu with one item per channel path of
	 * the system in column 1. Titles read like "SYS1 0A/1 Chpid 40 --> CF01 0B/2 Chpid 41";
	 * adapter ids keep only their last two characters. An index failure while reading the row or
	 * trimming ids is caught, and no popup is shown.
	 */
	protected void createLinkPopup(MouseEvent evt) {
		int row = view.linkBox.getSelectedRow();
		try {
			String sysid = view.linkBox.getValueAt(row, 1).toString();
			List<CFL> cflList = cf.getCFL(sysid);
			JMenu properties = new JMenu("View Chpid " + labels.getString("Properties"));
			if (!cflList.isEmpty()) {
				for (CFL cfl : cflList) {
					StringBuffer title = new StringBuffer(sysid);
					if (cfl.hasField("HAID")) {
						String haid = cfl.getText("HAID");
						// Keeps the last two characters, e.g. "0012" becomes "12".
						haid = haid.substring(haid.length() - 2);
						title.append(" ");
						title.append(haid);
						title.append("/");
						title.append(cfl.getText("HAPN"));
					}
					title.append(" Chpid ");
					title.append(cfl.getText("HCPI"));
					if (cfl.hasField("CFAID")) {
						String cfaid = cfl.getText("CFAID");
						title.append(" --> ");
						title.append(cfname);
						title.append(" ");
						title.append(cfaid.substring(cfaid.length() - 2));
						title.append("/");
						title.append(cfl.getText("CFAPN"));
						title.append(" Chpid ");
						title.append(cfl.getText("CFCPI"));
					}
					JMenuItem t;
					properties.add(t = new JMenuItem(title.toString()));
					t.addActionListener(eventHandler);
				}
				properties.addActionListener(eventHandler);
				properties.setEnabled(true);
			} else {
				// With no channel paths for the system, the submenu is shown disabled.
				properties.setEnabled(false);
			}
			// A new popup is built on each trigger, replacing the previous one.
			popup = new JPopupMenu();
			
			JMenuItem t = new JMenuItem(labels.getString("CFLTitle"));
			t.addActionListener(eventHandler);

			popup.add(t);
			popup.add(properties);
			Point aPoint = evt.getPoint();
			popup.show(view.linkBox, aPoint.x, aPoint.y);
		} catch (IndexOutOfBoundsException ioobe) {
		}
	}

	/**
	 * Builds the structure popup: a detail item, a properties submenu and a move submenu. Nothing
	 * is shown when no row is selected.
	 */
	protected void createStructurePopup(MouseEvent evt) {
		int row = view.structureTable.getSelectedRow();
		if (row<0) {
			return;
		}
		String strName = (String) view.structureTable.getValueAt(row, 0);
		structureDetail = view.getStructureDetail(strName);
		// Outside PA mode, invalid links make the structure detail unavailable.
		if (!cf.inPAMode() && data.hasInvalidLinks) {
			structureDetail.setEnabled(false);
			structureDetail.setToolTipText(labels.getString("ToolTip_InvalidLink"));
		}
		JMenu properties = new JMenu("Structure properties");
		JMenuItem t;
		properties.add(t = new JMenuItem("Flags"));
		t.addActionListener(eventHandler);
		// One item per connected system; actionPerformed parses the system id back out of its
		// label.
		for (int i = 0; i < sysids.length; i++) {
			StringBuffer itemTxt = new StringBuffer(labels.getString("ActivityFrom"));
			itemTxt.append(" ");
			itemTxt.append(sysids[i]);
			properties.add(t = new JMenuItem(itemTxt.toString()));
			t.addActionListener(eventHandler);
		}
		properties.addActionListener(eventHandler);
		properties.setEnabled(row >= 0);
		JMenu moveStructureMenu = new JMenu(MessageFormat.format(labels.getString("MoveStructure"),strName));
		// Moves are offered only in the CP and QM modes while the dispatch mode is unchanged, with
		// one item per other CF of the same sysplex.
		if (modelState > PA && data.isDispatchModeUnchanged()) {
			for (CF targetCF : edf.getCFsForSysplex(hptsid)) {
				String targetCfName = targetCF.getText("CFNAME");
				if (!cfname.equals(targetCfName)) {
					StringBuffer moveLabel = new StringBuffer(labels.getString("MoveTo"));
					moveLabel.append(" ");
					moveLabel.append(targetCfName);
					moveStructureMenu.add(t = new JMenuItem(moveLabel.toString()));
					t.addActionListener(eventHandler);
					moveStructureMenu.addActionListener(eventHandler);
				}
			}
			moveStructureMenu.setEnabled(true);
		}
		else {
			moveStructureMenu.setEnabled(false);
			String toolTip = labels.getString(modelState==PA?"ToolTip_QMonly":"ToolTip_StructureMove");
			moveStructureMenu.setToolTipText(toolTip);
		}
		// if more than one structure is selected disable some of these items
		if (view.structureTable.getSelectedRowCount()>1) {
			String selectOnlyOne = "Disabled when more than one structure is selected.";
			structureDetail.setEnabled(false);
			structureDetail.setToolTipText(selectOnlyOne);
			properties.setEnabled(false);
			properties.setToolTipText(selectOnlyOne);
		}
		popup = new JPopupMenu();
		popup.add(structureDetail);
		popup.add(properties);
		if (moveStructureMenu != null) {
			popup.add(moveStructureMenu);
		}
		Point aPoint = evt.getPoint();
		popup.show(view.structureTable, aPoint.x, aPoint.y);
	}

	/**
	 * Close the frame, unless the user keeps the pending structure moves.
	 */
	private void close() {
		// data is null when initialize closes early, giving zero pending moves. Only the Cancel
		// button keeps the frame open; OK or dismissing the dialog discards the moves and closes.
		int nMoves = data != null && data.moveTheseStructures != null ? data.moveTheseStructures.keySet().size() : 0;
		if (nMoves>0) {
			int rc = JOptionPane.showConfirmDialog(null, "Cancel the pending move for " + nMoves + " structures?", "Disgard Changes", JOptionPane.OK_CANCEL_OPTION);
			if (rc == JOptionPane.CANCEL_OPTION) {
				return;
			}
		}
		// Deregistering before dispose keeps later model updates from reaching a disposed frame.
		cc.getModel().deleteScreenUpdateListener(this);
		dispose();
	}

	/**
	 * Verify the peer field is a valid cf and display it's machine type
	 */
	private void updatePeerFields() {
		// The peer is first looked up by name and accepted only if it has the same HPTSID;
		// otherwise the sysplex's CFs are scanned by name. Peer fields are hidden when the CF has
		// no PEER field, names itself as peer, or no match is found.
		boolean peerFound = false;
		String peerName = cf.getText("PEER");
		if (cf.hasField("PEER")&&!this.cfname.equals(peerName)) {
			CF peer = CF.findCF(cc, peerName);
			peerFound = peer!=null&&hptsid.equals(peer.getText("HPTSID"));
			if (!peerFound) { // as last resort search the CFs of the sysplex
				for (CF aCf : edf.getCFsForSysplex(hptsid)) {
					if (aCf.getText("CFNAME").equals(cf.getText("PEER"))) {
						peerFound = true;
						peer = aCf;
						break;
					}
				}
			}
			if (peerFound&&peerName.equals(peer.getText("CFNAME"))) {
				// The peer's machine string comes from the power model of the peer's own CEC.
				String peerMachine = PowerModelCEC.processorString(cc.getMCC(peer.getParent().inB4AMode()).getMc((CEC) peer.getParent()).getMp().getPm());
				view.updatePeerFields(peer, peerMachine);
			}
		}
		view.setPeerVisible(peerFound);
	}

	/**
	 * <code>true</code> when there is any change detected to the model that would
	 * invalidate this panel; the panel is then closed.
	 * 
	 * @param newm the changed model
	 * @return whether the panel was closed
	 */
	private boolean dealBreakerModelChangeOccurred(Model newm) {
		// Every check is ANDed into changeOkay, so all of them run unless one throws. Any
		// exception, including a null CF, is treated as a failed check and closes the panel.
		boolean changeOkay = true;  
		// any failure while checking the model closes the panel
		try {
			// Also replaces the frame's EDF, so later lookups use the changed model.
			edf = EDF.createEDF(newm);
			changeOkay &= this.edf.e != null;
			changeOkay &= this.modelState >= PA;
			changeOkay &= this.cf != null;
			changeOkay &= this.cf.inModel();
			changeOkay &= CFUtilities.isCFStillValid(newm, cc, this.cf);
			changeOkay &= this.hptsid.equals(this.cf.getText("HPTSID"));
			ArrayList<String> members = CFUtilities.getMissingSysplexMembers(this.cf, edf);
			List<String> linkModelList = this.data.cfLinkModel.getSysids();
			// A missing sysplex member that still appears in the link table invalidates the panel.
			for (String deletedSys : members) {
				changeOkay &= !linkModelList.contains(deletedSys);
			}
			if (changeOkay) {
				return false;
			}
		} catch (Exception e) {
			// ignore
		}
		close();
		return true;
	}

	/**
	 * Add the structure to the list of pending moves to the target CF.
	 * @return true if the structure was added, false if the target CF is unknown or already has the structure
	 */
	private boolean moveStructure(String strName, String targetCFName) {
		// The target is looked up by name; an unknown CF returns false without changing anything.
		CF nextCF = CF.findCF(cc, targetCFName);
		if (nextCF==null) {
			return false;
		}
		// A target that already holds a structure with this name is rejected with a message, and
		// nothing is queued.
		if (cannotMoveToDuplex(strName, nextCF)) {
			Object v[] = {strName, targetCFName};
			MOptionPane.showMessageDialog(this, MessageFormat.format(labels.getString("Msg1DuplexStructure"), v), gc);
			return false;
		}
		// Queuing under the structure name means choosing another target for the same structure
		// replaces the earlier one.
		data.moveTheseStructures.put(strName, nextCF);
		view.applyB.setEnabled(true);
		view.dynDisp.setEnabled(false);
		view.dynDisp.setToolTipText(labels.getString("ToolTip_DynDispDisabled"));
		view.msgline.setText(labels.getString("Msg2Apply"));
		// show the target CF in the move column and the number of moves in the summary
		int selectedRow = view.structureTable.convertRowIndexToModel(view.structureTable.getSelectedRow());
		int moveCol = data.structureTableModel.getColumnCount()-1;
		data.structureTableModel.setValueAt(targetCFName, selectedRow, moveCol);
		view.tableSum.setValueAt(data.moveTheseStructures.size(), 0, moveCol);
		return true;
	}

	private void apply() {
		// The frame stops listening first so the updates below do not trigger propertyChange
		// refreshes on it. Everything between startMulti and endMulti forms one undo entry.
		model.deleteScreenUpdateListener(this);
		UpdateDescriptor ud = new UpdateDescriptor();
		String undoMsg = "";
		model.undo.startMulti();
		// Only a change to dispatch mode 4 takes the thin-interrupt path; otherwise the queued
		// moves are applied.
		if (data.newDcfd != data.oldDcfd && data.newDcfd == 4) {
			applyThinInterrupt(ud);
		}
		else {
			HashSet<String> targetCfNames = new HashSet<String>();
			int count = 0;
			for (String strname : data.moveTheseStructures.keySet()) {
				CF targetCF = data.moveTheseStructures.get(strname);
				targetCfNames.add(targetCF.getText("CFNAME"));
				// count includes only moves that MoveStructure reports as done, e.g. three
				// successful moves to CF02 and CF03 give "Move 3 structures to 2 target CFs"; with
				// no moves the undo text stays empty.
				count += MoveStructure.moveStructure(cc, cf.getCFS(strname), targetCF, ud)?1:0;
			}
			if (targetCfNames.size()>0) {
				undoMsg = "Move " + count + " structures to " + targetCfNames.size() + " target CFs";
			}
		}
		cec.replaceSegment(cc, cec, undoMsg, ud);
		model.undo.endMulti(undoMsg);
		model.doUpdateMIPS(ud);
		// Clearing the moves keeps close() from asking for confirmation.
		data.moveTheseStructures.clear();
		close();
	}

	/**
	 * Switches this CF to thin-interrupt dispatch: a copy of the CF gets the new DYNDISP vector
	 * and, if needed, new LPAR weights. Each structure's per-system service times are recalculated
	 * from polling with a dedicated weight to thin interrupt with the normalized weight, and the
	 * copy then replaces the original CF.
	 */
	private void applyThinInterrupt(UpdateDescriptor ud) {
		String undoMsg = "change " + cfname + " to Thin Interrupt dispatch mode.";
		List<CF> cfList = cec.getSubSegmentList(CF.class);
		SysplexConfig plexCache = cc.getPlexCache();
		CF oldCF = cec.getCFLPAR(cfname);
		CF newCF = CF.makeCopyG(cec.getCFLPAR(cfname), true);
		HashMap<String, CFConnection> cxMap = plexCache.getCfConnection(hptsid, oldCF.getText("CFNAME"));
		// ICF partitions keep their weight in LPWI, others in LPWT.
		String lpwiAttr = data.isICF?"LPWI":"LPWT";
		// A negative weight in any interval leads to new weights computed from all CFs of the CEC.
		if (cf.getVector(lpwiAttr).min()<0) {
			CPV newLPWI = data.getNewLparWeight(cfList);
			newCF.setVector(lpwiAttr, newLPWI);
		}
		CPV newLparWgt = data.getMyNormalizedWeight();
		newCF.setVector("DYNDISP", CPV.newCPV(cf, 4));
		CPV dedicatedWeight = CPV.newCPV(cf, 1.0);
		CPV polling = CPV.newCPV(cf, 2);
		CPV thinInterrupt = CPV.newCPV(cf, 4);
		for (CFS cfs : newCF.getCFS()) {
			String strname = cfs.getText("STRNAME");
			String strtype = cfs.getText("STRTYPE");
			// A structure counts as duplexed when its name occurs in more than one CF of the
			// sysplex; isUMD additionally requires a cache structure whose name contains "_GBP".
			boolean isDuplex = xConfig.getCFnames(hptsid, strname).size()>1;
			boolean isUMD = strname!=null && "CACH".equals(strtype) && strname.contains("_GBP") && isDuplex;
			String strGroup = SysplexCalculations.getStrGroup(cfs.getText("STRTYPE"), cfs.getText("STRNAME"));
			for (CFE cfe : cfs.getCFE()) {
				String sysid = cfe.getText("SYS");
				double sysitrr = plexCache.getItrr(hptsid, sysid);
				CFConnection cx = cxMap.get(sysid);
				ServiceTimeInfo oldC = new ServiceTimeInfo(strGroup, cx, polling         , dedicatedWeight, isDuplex, isUMD);
				ServiceTimeInfo newC = new ServiceTimeInfo(strGroup, cx, thinInterrupt   , newLparWgt, isDuplex, isUMD);
				// Each CFE of the copy is replaced with the recalculated one before the copy
				// itself replaces the old CF, so all changes land in the same update descriptor.
				CFE newCfe = SysplexCalculations.updateCFEServiceTime(cfe, oldC, newC, sysitrr, strGroup);
				cfe.replaceSegment(cc, newCfe, undoMsg, ud);
			}
		}
		oldCF.replaceSegment(cc, newCF, undoMsg, ud);
	}

	/**
	 * Returns true for any configuration data marks as uneditable, whatever configRC is. Codes 1
	 * and 3 log and show the incompatibility, 2 only shows a message, 4 only logs, 5 lists each
	 * missing system in an HTML bullet list, and other codes report nothing.
	 */
	private boolean isBadCfConfig() {
		if (!data.isBadConfigCantEdit()) {
			return false;
		}
		String errorMsg = null;
		final String title = "Incompatible Machine Type";
		switch (data.configRC) {
		case 1:
			errorMsg = MessageFormat.format(labels.getString("Msg1IncompatibleMachines"), data.configErrors);
			cc.getMl().add(Message.ERROR, errorMsg);
			MOptionPane.showMessageDialog(this, errorMsg, title, JOptionPane.ERROR_MESSAGE, gc);		
			break;
		case 2:
			MOptionPane.showMessageDialog(this, labels.getString("Msg1z9_IFB_z9"), title, JOptionPane.ERROR_MESSAGE, gc);
			break;
		case 3:
			errorMsg = MessageFormat.format(labels.getString("Msg1IncompatibleMachines"), data.configErrors);
			cc.getMl().add(Message.ERROR, errorMsg);
			MOptionPane.showMessageDialog(this, errorMsg, title, JOptionPane.ERROR_MESSAGE, gc);
			break;
		case 4:
			cc.getMl().add(Message.ERROR, cf.getText("CFNAME") + " " + labels.getString("nullCF"));
			break;
		case 5:
			StringBuffer msgs = new StringBuffer("<html><ul>");
			String title2 = MessageFormat.format(labels.getString("MsgsErrorTitle"), "CF " + cfname);
			String errText = labels.getString("MissingData");
			for (Object deletedSys : data.configErrors) {
				msgs.append("<li>");
				msgs.append(errText);
				msgs.append(" ");
				msgs.append(deletedSys.toString());
				msgs.append("</li>");
			}
			msgs.append("</ul>");
			MOptionPane.showMessageDialog(this, msgs.toString(), title2, JOptionPane.WARNING_MESSAGE, gc);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * @param strName name of the structure
	 * @param targetCF CF the structure would be moved to
	 * @return true if the target CF already has a structure with that name
	 */
	static public boolean cannotMoveToDuplex(String strName, CF targetCF) {
		for (CFS cfs : targetCF.getCFS()) {
			if (cfs.getText("STRNAME").equals(strName)) {
				return true;
			}
		}
		return false;
	}

	/* 
	 * Method requirement of CP3000Frame
	 */
	public Action getAnalysisAction() {
		// The action is created once. Its argument array holds the CF, interval, EDF, data, link
		// validity per table row in display order, whether moves are pending, and the selected
		// structure names (left null when none are selected).
		if (action == null) {
			action = new AbstractAction(labels.getString("CFAnalysis")) {
				public void actionPerformed(ActionEvent evt) {
					Object args[] = new Object[7];
					
					args[0] = cf;
					args[1] = cf.getInterval();
					args[2] = edf;
					args[3] = data;
					int rows = view.linkBox.getRowCount();
					Vector<Object> linkValidity = new Vector<Object>(rows);
					for (int i = 0; i < rows; i++) {
						linkValidity.add(data.cfLinkModel.getValueAt(view.linkBox.convertRowIndexToModel(i), LinkTableModel.VALIDLNK));
					}
					args[4] = linkValidity;
					// pass whether moves are pending and the names of the selected structures
					args[5] = data.moveTheseStructures.size()>0;
					int[] selectedCFS = view.structureTable.getSelectedRows();
					if (selectedCFS.length>0) {
						ArrayList<String> selected = new ArrayList<>(selectedCFS.length);
						for (int row : selectedCFS) {
							selected.add(view.structureTable.getValueAt(row,  0).toString());
						}
						args[6] = selected;
					}
					cc.setGraphIndexPrefix(graphIndexPrefix);
					List<String> graphs = new ArrayList<>();
					graphs.add("com.ibm.cpstools.zCP3000.CFPanel.CF1");
					// The CF1EFF graph is added only when the EfficiencyAB property is set and the
					// model has valid PA data.
					String property = CP2KProperty.getCP2KProperty().getProperty("EfficiencyAB");
					if (property!=null&&cc.getModel().isPAValid()) {
						graphs.add("com.ibm.cpstools.zCP3000.CFPanel.CF1EFF");
					}
					String[] graphPath = graphs.toArray(new String[0]);
					// The graph parameters and this frame are stored on cc before GraphSelW is
					// created.
					cc.setGraphParm(args);
					cc.setCP3kFrame(CFFrame.this);
					GraphSelW gsw = new GraphSelW(graphPath, cc, gc);
					cc.setGraphSelWindow(gsw);
				}
			};
		}
		return action;
	}

	/* 
	 * Method requirement of CP3000Frame
	 */
	public int getFavNodeNum() {
		return cc.getModel().isQMValid() ? 4 : 8;
	}

	/**
	 * Returns the sysplex cache's red-triangle conditions for this CF and colours the machine type
	 * red when the CF's CPU model is incompatible; it reads the view, so it runs only after the
	 * view is built.
	 */
	private ArrayList<String> warnAboutUnignorableProblems() {
		ArrayList<String> errors = xConfig.getRedTriangleConditions(cf);
		if (data.isMachineIncompatible(SysplexConfig.getCpuModel(cf))!=null) {
			view.machineType.setForeground(Color.RED);
		}
		return errors;
	}
}
