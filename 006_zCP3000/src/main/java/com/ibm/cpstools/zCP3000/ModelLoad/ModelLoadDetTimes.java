/*
 * Reconciles the sample intervals (SAMP elements keyed by date, time and duration) of several
 * parsed XML documents so they share one interval set. determineTimes first collects, for each
 * document, which intervals it has into the times map, shifting times when GMT offsets differ. It
 * then either proceeds directly or shows a modal dialog that lists the intervals missing from some
 * file, next to a list of GMT offsets. In the dialog the user may select system columns, and
 * figureGreen marks the rows that selection would keep. After OK, times are adjusted and filtered,
 * and each document's SAMP elements and data vectors are trimmed or padded to match; instance
 * fields carry state between these steps and the later getters.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FreezeJTable;
import com.ibm.cpstools.utils.GraphHandy;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.data.AdjDateTimeGMT;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPXML;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SaveAsCSV;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds per-run state set by determineTimes (times, sysids, counts, dialog widgets), so getTimes,
 * getSysids and the interval getters are meaningful only after it has run.
 */
public class ModelLoadDetTimes {
	static final String copyright() {
		return "\n\n" + //
				"Licensed Materials - Property of Contoso\n" + //
				"Package: com.ibm.cpstools.utils\n" + //
				"(C) Copyright Contoso Ltd. 2008, 2025. All Rights Reserved.\n" + //
				"US Government Users Restricted Rights - Use, duplication or\n" + //
				"disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n" + //
				"The source code for this program is not published or otherwise divested\n" + //
				"of its trade secrets, irrespective of what has been deposited with the\n" + //
				"U.S. Copyright Office.";
	}

	/**
	 * Set true just before the modal dialog opens; only the OK action clears it, so closing the
	 * window or pressing Cancel leaves the load cancelled.
	 */
	private boolean loadCancel = false;

	/**
	 * The offset returned to the caller; taken from the first file when all offsets match,
	 * otherwise chosen after the dialog.
	 */
	private String finalGMT = "";

	/**
	 * Interval counts from buildMapForJList: valid ones are available in every file, invalid ones
	 * are missing in at least one.
	 */
	private int validInts = 0;
	private int invalidInts = 0;
	private ResourceBundle labels = null;
	/**
	 * Rows of the dialog table that the current column selection keeps (green) or drops,
	 * recomputed by figureGreen.
	 */
	private int greenCount;
	private int notGreenCount;
	/**
	 * Sysid header names the user selected in the dialog, or null when none are selected.
	 */
	private String[] sysidIsTest;
	/**
	 * Maps each interval, in Ent order, to one status string per file, in file order.
	 */
	private TreeMap<Ent, ArrayList<String>> times;
	private ArrayList<CECSYSID> sysids;
	private boolean gmtSame;
	/**
	 * CECID of each document, indexed like the documents, used to group table columns by CPC.
	 */
	private String[] CPCNames;
	/**
	 * True when a selected column's CPC has a table row where none of its columns is available;
	 * this disables OK.
	 */
	private boolean greenInvalid;
	private JButton okB;
	/**
	 * Rows of the dialog table: an optional GMT header row first, then one row per interval
	 * missing somewhere.
	 */
	private Vector<Vector<String>> gmtTableData;
	private Vector<String> tableHeaders;
	private JFTable jtable;

	void setSysidIsTest(String[] sysidIsTest) {
		this.sysidIsTest = sysidIsTest;
	}

	/**
	 * Loaded on first use; buildTimeSysJList reads the labels field directly, so this must have
	 * run before it, as buildTimesArray ensures.
	 */
	private ResourceBundle getLabels() {
		if (labels == null) {
			labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		}
		return labels;
	}

	/**
	 * Returns null when building the times map reported parse errors, the common offset directly
	 * when everything matched, and otherwise the offset in force after the dialog; a cancelled
	 * dialog records an error through eh and returns early. dDocs, files and the gmt list share
	 * one index per file.
	 */
	public String determineTimes(final CConst cc, Document[] dDocs, final String[] files, final JFrame jc, final List<Message> msgs, final CP2KParseErrorHandler eh) {
		this.finalGMT = "";
		CPCNames = getCPCNames(dDocs);
		final ArrayList<String> gmt = new ArrayList<>(25);
		sysids = new ArrayList<>(50);
		// Fills gmt with one offset per document and sysids with the systems found, returning
		// whether all offsets agree.
		gmtSame = ModelAdjustTimes.determineGMTs(cc.getModel(), dDocs, gmt, sysids);
		if (gmtSame) {
			this.finalGMT = gmt.get(0);
		}
		times = buildTimesArray(cc, jc, dDocs, files, gmtSame, gmt, eh);
		if (eh.errors() > 0) {
			return null;
		}
		cc.getMl().add(Message.INFO, getLabels().getString("lipConfWind"));

		this.gmtTableData = new Vector<>(1000);
		// GMT JList built, Map for JList built.
		final JList<String> jl;
		// The GMT list, and its header row in the table data, exist only when offsets differ; row
		// 0 of gmtTableData is then that header.
		if (!gmtSame) {
			jl = buildGMTJList(gmt, this.gmtTableData);
		} else {
			jl = null;
		}

		buildMapForJList(times, this.gmtTableData);

		// Column layout: three frozen columns for date, time and duration, then one column per
		// system in sysids order.
		this.tableHeaders = new Vector<>(25);
		this.tableHeaders.add(getLabels().getString("lipdate"));
		this.tableHeaders.add(getLabels().getString("liptime"));
		this.tableHeaders.add(getLabels().getString("lipdur"));

		for (final CECSYSID si : sysids) {
			tableHeaders.add(si.getSysid());
		}

		// Any missing interval or differing offset needs the user's confirmation; otherwise the
		// load continues without a dialog.
		if (invalidInts != 0 || !gmtSame) {
			final SmartText stx = buildSmartText(cc, gmtSame);

			loadCancel = true;

			final JDialog jd = new JDialog(jc, true);
			buildDialog(cc, jl, this.tableHeaders, stx, jd, gmtSame);
			// invokeAndWait runs the modal dialog on the event thread and blocks this thread until
			// it is disposed; exceptions from it are swallowed, leaving loadCancel as the dialog
			// set it.
			Runnable worker = new Runnable() {
				public void run() {
					jd.setVisible(true);
				}
			};
			try {
				SwingUtilities.invokeAndWait(worker);
			} catch (InterruptedException e1) {
			} catch (InvocationTargetException e1) {
			}

			if (loadCancel) {
				eh.myError(getLabels().getString("lipLoadCancel"));
				return this.finalGMT;
			}
		} else {
			// Every interval is in every file, so all of them count toward the schema's default
			// count.
			cc.getModel().getSchema().setDefaultCount(Integer.toString(validInts));
			System.out.println("MLDT139: " + validInts + " for " + cc.getModel().getSchema().getFileName());
			final ProgressMonitor pm = new ProgressMonitor(jc, getLabels().getString("lipRevTimes"), "", 0, dDocs.length - 1);
			times = ModelAdjustTimes.adjustSAMPTimes(cc, dDocs, files, gmt, gmtSame, this.finalGMT, pm, eh);
			pm.close();
			return gmt.get(0);
		}

		// Green rows of the selection are kept on top of the valid intervals: with 90 valid and 10
		// invalid of which 4 are not green, 90 + 10 - 4 = 96 intervals are counted.
		int noIntervals = validInts;
		if (sysidIsTest != null) {
			noIntervals += invalidInts - notGreenCount;
		}
		cc.getModel().getSchema().setDefaultCount(Integer.toString(noIntervals));

		// Picks the final offset from the offsets and, when present, the list's selection.
		this.finalGMT = ModelAdjustTimes.determineFinalGMT(gmt, gmtSame, jl);

		ProgressMonitor pm = new ProgressMonitor(jc, getLabels().getString("lipRevTimes"), "", 0, dDocs.length - 1);
		if (times != null) {
			times = ModelAdjustTimes.adjustSAMPTimes(cc, dDocs, files, gmt, gmtSame, this.finalGMT, pm, eh);
		}
		pm.close();

		// Marks each system in sysids whose name the user selected; all stay false when nothing
		// was selected.
		boolean[] sysidMask = new boolean[this.sysids.size()];
		if (sysidIsTest != null) {
			int maskI = 0;
			for (CECSYSID sys : this.sysids) {
				for (String ts : sysidIsTest) {
					if (ts.equals(sys.getSysid())) {
						sysidMask[maskI] = true;
					}
				}
				maskI++;
			}
		}

		ModelAdjustTimes.removeTimesNotInAllFiles(times, sysidMask, eh);
		ModelAdjustTimes.checkForOverLappingTimes(times, msgs, eh);

		pm = new ProgressMonitor(jc, getLabels().getString("lipDelInt"), "", 0, dDocs.length - 1);
		// Each document first loses the samples whose interval is not in times and then gains the
		// ones it lacks, so its samples follow the keys of times.
		for (int k = 0; k < dDocs.length; k++) {
			cc.getMl().add(Message.INFO, getLabels().getString("lipDelInt") + " " + files[k]);
			pm.setProgress(k);
			pm.setNote(files[k]);
			removeSamplesFromDOM(dDocs[k], times, cc.getModel().eDFSchema, eh);
			addSamplesToDOM(cc.getModel(), dDocs[k], times, eh);
		}
		pm.close();

		return this.finalGMT;
	}

	/**
	 * Takes the CECID attribute of the first CEC element of each document.
	 */
	private String[] getCPCNames(Document[] docs) {
		String[] rtn = new String[docs.length];
		for (int i = 0; i < docs.length; i++) {
			rtn[i] = ((Element) docs[i].getElementsByTagName("CEC").item(0)).getAttribute("CECID");
		}
		return rtn;
	}

	/**
	 * Lays out the dialog: summary HTML pane and optional GMT list on top, the interval table in
	 * the middle, OK and Cancel at the bottom, plus a File menu for CSV export. Nothing is shown
	 * here; determineTimes makes it visible.
	 */
	private void buildDialog(final CConst cc, final JList<String> jl, final Vector<String> tableHeader, final SmartText stx, final JDialog jd, final boolean gmtSame) {
		final JEditorPane ep = new JEditorPane();
		ep.setEditable(false);
		final EditorKit hek = ep.getEditorKitForContentType("text/html");
		final HTMLDocument epDoc = (HTMLDocument) hek.createDefaultDocument();

		final JMenuBar mb = new JMenuBar();
		final JMenu m = new JMenu(getLabels().getString("lipFile"));
		m.setMnemonic(getLabels().getString("lipFileM").charAt(0));
		mb.add(m);

		// When a GMT list exists, the table first shows times converted to its selected offset.
		Vector<Vector<String>> tableData = this.gmtTableData;
		if (jl != null) {
			tableData = convertToSpecifiedGMT(this.gmtTableData, jl.getSelectedValue());
		}

		this.jtable = new JFTable(tableData, tableHeader) {
			// Only system columns (index above 2) can be selected; clicks on date, time or
			// duration change nothing.
			public void changeSelection(int row, int column, boolean toggle, boolean extend) {
				if (column > 2) {
					super.changeSelection(row, column, toggle, extend);
				}
			}

			public String getToolTipText(MouseEvent e) {
				java.awt.Point p = e.getPoint();
				int row = rowAtPoint(p);
				int col = columnAtPoint(p);
				// Row 0 gets no tooltip; other tooltips combine the cell, its system header, date
				// T time and the duration, read from the frozen table attached below.
				if (row == 0) {
					return null;
				}
				String tip = "<html>" + getValueAt(row, col).toString() + "<br>";
				tip += this.tableHeader.getColumnModel().getColumn(col).getHeaderValue().toString() + "<br>";
				tip += frozenColumnTable.getValueAt(row, 0).toString() + "T";
				tip += frozenColumnTable.getValueAt(row, 1).toString() + "<br>";
				tip += "Dur: " + frozenColumnTable.getValueAt(row, 2).toString();
				return tip;
			}
		};
		GreenRenderer greenRenderer = new GreenRenderer();
		jtable.setDefaultRenderer(java.lang.Object.class, greenRenderer);
		jtable.setRowSelectionAllowed(false);
		jtable.setColumnSelectionAllowed(true);
		// Columns stay fixed when newGmtForTable swaps in a new model.
		jtable.setAutoCreateColumnsFromModel(false);

		Action okAction = new AbstractAction(getLabels().getString("lipOkButton")) {
			public void actionPerformed(ActionEvent e) {
				setGoodToLoad();
				jd.dispose();
			}
		};
		this.okB = new JButton(okAction);

		// processSelection defers its work with invokeLater so it sees the selection after this
		// event; the OK state set here uses the previous greenInvalid and is set again when the
		// deferred run finishes.
		jtable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				processSelection(cc, gmtTableData, tableHeader, gmtSame, ep, epDoc, jtable, greenRenderer);
				okB.setEnabled(!greenInvalid);
			}
		});
		jtable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				processSelection(cc, gmtTableData, tableHeader, gmtSame, ep, epDoc, jtable, greenRenderer);
				okB.setEnabled(!greenInvalid);
			}
		});

		ep.setEditorKit(hek);
		try {
			ep.read(stx.getReader(), epDoc);
		} catch (IOException ioe) {
			throw new CP2KLogicException("ModelLoad.determineTimes JEditorPane.read io exception" + System.getProperty("line.separator") + ioe);
		}
		ep.setFocusable(false);
		final JScrollPane spE = new JScrollPane(ep);
		JPanel jp = new JPanel();
		jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));
		jp.add(spE);
		if (jl != null) {
			JPanel gp = new JPanel();
			gp.setLayout(new BorderLayout());
			gp.add(new JLabel(getLabels().getString("GMTHead")), BorderLayout.NORTH);
			gp.add(new JScrollPane(jl), BorderLayout.CENTER);
			gp.setMinimumSize(gp.getPreferredSize());
			jp.add(gp);
		}
		jd.getContentPane().add(jp);
		JTableColumnAutoSizer.autoSizeColumns(jtable, 8);
		jtable.setAutoResizeMode(JFTable.AUTO_RESIZE_OFF);
		JScrollPane sp = new JScrollPane(jtable);
		// Freezes the first three columns (date, time, duration) into a row header table, which
		// the tooltips and CSV export read.
		final FreezeJTable freeze = new FreezeJTable(3, sp);
		jtable.setFrozenColumnTable(freeze.getRowHeaderTable());

		final Action csvAction = new AbstractAction(getLabels().getString("lipCSV")) {
			public void actionPerformed(ActionEvent e) {
				// csv build here
				SaveAsCSV.saveAsCSV(cc, jd, freeze);
			}
		};

		final JMenuItem mi = new JMenuItem(csvAction);
		mi.setMnemonic(getLabels().getString("lipCSVM").charAt(0));
		m.add(mi);
		jd.setJMenuBar(mb);
		jd.getContentPane().setLayout(new BoxLayout(jd.getContentPane(), BoxLayout.Y_AXIS));
		jd.getContentPane().add(sp);
		jd.getRootPane().setDefaultButton(okB);
		okB.setMnemonic(getLabels().getString("lipOkButtonM").charAt(0));
		Action canAction = new AbstractAction(getLabels().getString("lipCanButton")) {
			public void actionPerformed(ActionEvent e) {
				cc.getMl().add(Message.INFO, getLabels().getString("lipCanButtonP"));
				jd.dispose();
			}
		};
		JButton canB = new JButton(canAction);
		// Bound in the button's focused input map, so Escape cancels while the Cancel button has
		// focus.
		canB.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		canB.getActionMap().put("escape", canAction);
		JPanel pn = new JPanel();
		pn.setLayout(new FlowLayout());
		pn.add(okB);
		pn.add(canB);
		jd.getContentPane().add(pn);
		jd.setTitle(getLabels().getString("lipTitle"));
		Dimension maxScr = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension de = ep.getPreferredSize();
		// The summary pane gets 1.4 times its preferred height and half its width; the dialog then
		// takes half the screen width and 60% of its height, e.g. 960 x 648 at (480, 108) on a
		// 1920 x 1080 screen.
		de.height *= 1.4;
		de.width /= 2;
		spE.setPreferredSize(de);
		spE.setMinimumSize(de);

		jd.pack();
		jd.setSize(maxScr.width / 2, (maxScr.height * 60) / 100);
		jd.setLocation(maxScr.width / 4, maxScr.height / 10);

		// With no interval present in every file there is nothing to load, so OK starts disabled.
		if (validInts == 0) {
			okB.setEnabled(false);
		}
		jd.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (okB.isEnabled()) {
					okB.requestFocus();
				} else {
					canB.requestFocus();
				}
			}
		});
	}

	/**
	 * Keeps row 0 (the GMT header row) as is and rewrites the date and time of every later row for
	 * the selected offset; duration and status cells are copied unchanged.
	 */
	private Vector<Vector<String>> convertToSpecifiedGMT(Vector<Vector<String>> gmtTableData2, String selectedValue) {
		Vector<Vector<String>> rtn = new Vector<>();
		rtn.add(gmtTableData2.get(0));
		for (int i = 1; i < gmtTableData2.size(); i++) {
			Vector<String> newV = new Vector<>();
			String date = gmtTableData2.get(i).get(0);
			String time = gmtTableData2.get(i).get(1);
			AdjDateTimeGMT adjDT = new AdjDateTimeGMT(date, time, selectedValue, false);
			newV.add(adjDT.adjDate);
			newV.add(adjDT.adjTime);
			for (int j = 2; j < gmtTableData.get(i).size(); j++) {
				newV.add(gmtTableData2.get(i).get(j));
			}
			rtn.add(newV);
		}
		return rtn;
	}

	private void processSelection(final CConst cc, final Vector<Vector<String>> tableData, final Vector<String> tableHeader, final boolean gmtSame, final JEditorPane ep, final HTMLDocument epDoc, final JTable jt, final GreenRenderer greenRenderer) {
		// Runs later on the event thread so the table's selection already reflects the key or
		// mouse event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int[] colSel = jt.getSelectedColumns();
				// Frozen-column positions become -1; system columns are mapped from view to model
				// index so reordered columns still match the data rows.
				for (int i = 0; i < colSel.length; i++) {
					if (colSel[i] > 2) {
						colSel[i] = jt.convertColumnIndexToModel(colSel[i]);
					} else {
						colSel[i] = -1;
					}
				}
				greenRenderer.setGreen(figureGreen(colSel, tableData));
				jt.repaint();
				int count = 0;
				for (int i = 0; i < colSel.length; i++) {
					if (colSel[i] > 2) {
						count++;
					}
				}
				String[] sysids = new String[count];
				int ind = 0;
				for (int i = 0; i < colSel.length; i++) {
					if (colSel[i] > 2) {
						sysids[ind++] = tableHeader.elementAt(colSel[i]);
					}
				}
				// An empty selection clears sysidIsTest, which determineTimes reads after the
				// dialog to count kept intervals and build the system mask.
				setSysidIsTest((sysids.length == 0 ? null : sysids));
				// With no selected columns the plain summary is used; otherwise the summary with
				// kept and eliminated counts.
				final SmartText stx = (colSel.length == 0 ? buildSmartText(cc, gmtSame) : buildSmartTextGreen(cc, gmtSame, sysids));
				try {
					ep.read(stx.getReader(), epDoc);
				} catch (IOException ioe) {
					throw new CP2KLogicException("ModelLoad.determineTimes JEditorPane.read io exception" + System.getProperty("line.separator") + ioe);
				}
				ep.repaint();
				okB.setEnabled(!greenInvalid);
			}
		});

	}

	/**
	 * Returns one flag per table row telling whether the row is kept under the selection, or null
	 * when nothing is selected; it also resets greenCount, notGreenCount and greenInvalid.
	 */
	private boolean[] figureGreen(int[] colSel, Vector<Vector<String>> tableData) {
		notGreenCount = 0;
		greenCount = 0;
		if (colSel == null || colSel.length == 0) {
			greenInvalid = false;
			return null;
		}
		final String avail = getLabels().getString("lipAvail");
		boolean[] rtn = new boolean[tableData.size()];
		int rowI = 0;
		boolean first = true;
		// First pass records, per date and time, the longest duration among the rows; row 0 is
		// skipped as the GMT header when offsets differ.
		Map<String, Integer> datesAndTimes = new HashMap<>();
		for (Vector<String> row : tableData) {
			if (!gmtSame && first) {
				first = false;
				continue;
			}
			Integer dur = durToMins(row.get(2));
			String dateTime = row.get(0) + row.get(1);
			if (!datesAndTimes.containsKey(dateTime)) {
				datesAndTimes.put(dateTime, dur);
			} else if (datesAndTimes.get(dateTime) < dur) {
				datesAndTimes.put(dateTime, dur);
			}
		}
		first = true;
		// A row is green only if its duration is that longest one and each system cell that is not
		// available lies in a selected column. E.g. for rows at the same date and time with
		// 00:15:00 and 00:30:00 durations, only the 00:30:00 row can be green.
		for (Vector<String> row : tableData) {
			if (!gmtSame && first) {
				first = false;
				rtn[rowI++] = false;
				continue;
			}
			Integer dur = durToMins(row.get(2));
			String dateTime = row.get(0) + row.get(1);
			boolean rowGreen = false;
			if (dur.equals(datesAndTimes.get(dateTime))) {
				rowGreen = true;
				for (int i = 3; i < row.size(); i++) {
					if (!avail.equals(row.elementAt(i))) {
						boolean rowSelectedOut = false;
						for (int j = 0; j < colSel.length; j++) {
							if (colSel[j] == i) {
								rowSelectedOut = true;
								break;
							}
						}
						if (!rowSelectedOut) {
							rowGreen = false;
							break;
						}
					}
				}
			}
			if (rowGreen) {
				greenCount++;
			} else {
				notGreenCount++;
			}
			rtn[rowI++] = rowGreen;
		}

		// For each selected system, gathers every column of the same CPC (column 3 + j is document
		// j) and flags the selection invalid if some table row has none of those columns
		// available.
		greenInvalid = false;
		for (int i = 0; i < colSel.length; i++) {
			if (colSel[i] < 3) {
				continue;
			}
			String cpc = this.CPCNames[colSel[i] - 3];
			List<Integer> thisCPC = new ArrayList<>(4);
			for (int j = 0; j < CPCNames.length; j++) {
				if (cpc.equals(CPCNames[j])) {
					thisCPC.add(j + 3);
				}
			}
			// Here the header row is detected by its first cell holding the UTC label rather than
			// by gmtSame.
			boolean firstRow = tableData.get(0).get(0).equals(getLabels().getString("lipUTC"));
			cpcRows: for (Vector<String> row : tableData) {
				if (firstRow) {
					firstRow = false;
					continue;
				}
				boolean fnd = false;
				for (int c : thisCPC) {
					if (avail.equals(row.get(c))) {
						fnd = true;
					}
				}
				if (!fnd) {
					greenInvalid = true;
					break cpcRows;
				}
			}
		}

		return rtn;
	}

	/**
	 * Reads the first two characters as hours and characters 3 and 4 as minutes: 01:30:00 gives
	 * 90.
	 */
	private Integer durToMins(String string) {
		String hrs = string.substring(0, 2);
		String mins = string.substring(3, 5);
		return (Integer.parseInt(hrs) * 60) + Integer.parseInt(mins);
	}

	// ********************************************************************
	// Build the summary text shown in the confirmation dialog
	// ********************************************************************

	private SmartText buildSmartText(final CConst cc, final boolean gmtSame) {

		// Assembles the summary: section S1 with the matched count, then S4 when nothing matched,
		// or else S2 with the unmatched count if any and S3 when offsets differ, and always S5. A
		// SmartTextException is rethrown as CP2KLogicException.
		SmartText stx = null;
		try {
			stx = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.ModelLoad.CP2KI001.SMU");

			stx.getSection("S1");
			stx.setIn("&MATCH", validInts);
			stx.write();

			if (validInts == 0) {
				stx.getSection("S4");
				stx.write();
			} else {
				if (invalidInts != 0) {
					stx.getSection("S2");
					stx.setIn("&NMATCH", invalidInts);
					stx.write();
				}
				if (!gmtSame) {
					stx.getSection("S3");
					stx.write();
				}
			}
			stx.getSection("S5").write();
			return stx;
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("ModelLoadDetTimes.determineTimes SmartText error" + System.getProperty("line.separator") + ste);
		}
	}

	private SmartText buildSmartTextGreen(final CConst cc, final boolean gmtSame, final String[] sysids) {

		// Uses a second template: when the selection is invalid only S10 is written. Otherwise
		// counts follow the selection, e.g. 90 valid, 10 invalid, 6 green and 4 not green give
		// TOTELIM 4 and TOTKEPT 96, the count determineTimes sets; no S5 section is written.
		SmartText stx = null;
		try {
			stx = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.ModelLoad.CP2KI002.SMU");
			if (greenInvalid) {
				stx.getSection("S10").write();
				return stx;
			}

			stx.getSection("S1");
			stx.setIn("&MATCH", validInts);
			stx.setIn("&UNMATCH.", invalidInts);
			stx.setIn("&SYSIDS.", GraphHandy.array2CommaAndText(sysids));
			stx.write();

			if (validInts == 0) {
				stx.getSection("S4");
				stx.write();
			} else {
				if (invalidInts != 0) {
					stx.getSection("S2");
					stx.setIn("&NMATCH", invalidInts);
					stx.setIn("&ELIM.", notGreenCount);
					stx.setIn("&KEPT.", greenCount);
					stx.setIn("&TOTELIM.", invalidInts - greenCount);
					stx.setIn("&TOTKEPT.", validInts + invalidInts - notGreenCount);
					stx.write();
				}
				if (!gmtSame) {
					stx.getSection("S3");
					stx.write();
				}
			}
			return stx;
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("ModelLoadDetTimes.determineTimes SmartText error" + System.getProperty("line.separator") + ste);
		}
	}

	// ********************************************************************
	// Build a JList of the distinct GMT offsets, with the most frequent
	// one selected. Also add the GMT header row to the table data.
	// ********************************************************************

	private JList<String> buildGMTJList(ArrayList<String> gmt, Vector<Vector<String>> rowV) {
		// The header row starts with three labels over the date, time and duration columns,
		// followed by each file's offset. The list holds 0:00 first and then each distinct offset
		// in first-seen order; cnts counts occurrences per list position and is sized for every
		// offset being distinct.
		String workString;
		Vector<String> workVector = new Vector<>(4);
		workVector.add(getLabels().getString("lipUTC"));
		workVector.add(getLabels().getString("lipgmtoffset"));
		workVector.add(getLabels().getString("lipgmtoffset1"));
		Vector<String> listData = new Vector<>(25);
		listData.add("0:00");
		final JList<String> jl;
		int[] cnts = new int[gmt.size() + 1];
		for (final Iterator i = gmt.iterator(); i.hasNext();) {
			workString = (String) i.next();
			workVector.add(workString);
			int i1 = 0;
			int ldl = listData.size();
			while (i1 < ldl) {
				if (listData.elementAt(i1).equals(workString)) {
					break;
				}
				i1++;
			}
			cnts[i1]++;
			if (i1 == ldl) {
				listData.add(workString);
			}
		}
		rowV.add(workVector);
		jl = new JList<>(listData);
		jl.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					String gmt = jl.getSelectedValue();
					if (gmt != null) {
						newGmtForTable(gmt);
					}
				}
			}
		});
		// The most frequent entry is selected, ties going to the earlier position: offsets -5:00,
		// +1:00, -5:00 give counts 0, 2, 1 and select -5:00.
		int max = 0;
		for (int i1 = 0; i1 < cnts.length; i1++) {
			if (cnts[i1] > cnts[max]) {
				max = i1;
			}
		}
		jl.setSelectedIndex(max);
		return jl;
	}

	/**
	 * Does nothing while jtable is null; otherwise the whole model is replaced with rows converted
	 * to the chosen offset.
	 */
	private void newGmtForTable(String gmt) {
		if (jtable != null) {
			Vector<Vector<String>> tableData = convertToSpecifiedGMT(gmtTableData, gmt);
			final DefaultTableModel model = new DefaultTableModel(tableData, this.tableHeaders);
			jtable.setModel(model);
		}
	}

	// ********************************************************************
	// Build the times Map from the samples of all files
	// ********************************************************************

	private TreeMap<Ent, ArrayList<String>> buildTimesArray(final CConst cc, final JFrame jc, final Document[] dDocs, final String[] files, final boolean gmtSame, final List<String> gmt,
			final CP2KParseErrorHandler eh) {

		// After each document, any interval lacking an entry for it is padded with the NA label,
		// so each list has one entry per document seen so far; a key seen only in the first of
		// three files ends as Avail, NA, NA.
		TreeMap<Ent, ArrayList<String>> rtn = new TreeMap<>();

		String workGMT;
		final ProgressMonitor pm = new ProgressMonitor(jc, getLabels().getString("lipExamSamp"), "", 0, dDocs.length - 1);
		for (int i = 0; i < dDocs.length; i++) {
			cc.getMl().add(Message.INFO, getLabels().getString("lipExamSamp") + " " + files[i]);
			pm.setProgress(i);
			pm.setNote(files[i]);
			workGMT = gmt.get(i);

			final NodeList nl = dDocs[i].getElementsByTagName("SAMP");
			buildTimeSysJList(cc, rtn, gmtSame, i, workGMT, nl, files[i], dDocs[i], eh);

			for (final Ent workEnt : rtn.keySet()) {
				final ArrayList<String> workArray = rtn.get(workEnt);
				if (workArray.size() < i + 1) {
					workArray.add(getLabels().getString("lipNA"));
				}
			}
		}
		pm.close();
		return rtn;
	}

	private void buildTimeSysJList(final CConst cc, final TreeMap<Ent, ArrayList<String>> times, final boolean gmtSame, final int i, final String workGMT, final NodeList nl, final String file,
			final Document dDoc, final CP2KParseErrorHandler eh) {
		String date;
		String time;
		String dur;
		Ent workEnt;
		Ent lastEnt;
		AdjDateTimeGMT adjTime;
		ArrayList<String> workArray;
		Map<Ent, Integer> reorder = new TreeMap<>();
		Set<String> check4Dups = new HashSet<>();
		Set<String> check4DupsWithDur = new HashSet<>();
		final Model model = cc.getModel();
		lastEnt = null;
		boolean inOrder = true;
		for (int j = 0, nll = nl.getLength(); j < nll; j++) { // For each sample, collect its date, time and duration
			date = CPXML.getText(nl.item(j), "DATE", model.eDFSchema);
			time = CPXML.getText(nl.item(j), "TIME", model.eDFSchema);
			dur = CPXML.getText(nl.item(j), "DUR", model.eDFSchema);
			// Values that Ent stores differently from the sample text are written back into the
			// sample, so later reads see the same form.
			workEnt = new Ent(date, time, dur);
			if (!date.equals(workEnt.date)) {
				CPXML.setText(nl.item(j), "DATE", workEnt.date);
			}
			if (!time.equals(workEnt.time)) {
				CPXML.setText(nl.item(j), "TIME", workEnt.time);
			}
			if (!dur.equals(workEnt.dur)) {
				CPXML.setText(nl.item(j), "DUR", workEnt.dur);
			}
			if (!gmtSame) { // Must adjust time by GMT
				adjTime = new AdjDateTimeGMT(date, time, workGMT, true);
				date = adjTime.adjDate;
				time = adjTime.adjTime;
				workEnt = new Ent(date, time, dur);
			}
			// A date and time seen before is an error: with a different duration, one
			// lipDupDurTime error per earlier duration; with the same duration, lipDupTime.
			if (check4Dups.contains(workEnt.date + workEnt.time)) {
				if (!check4DupsWithDur.contains(workEnt.date + workEnt.time + workEnt.dur)) {
					for (String k : check4DupsWithDur) {
						if (k.startsWith(workEnt.date + workEnt.time)) {
							String priorDur = k.substring((workEnt.date + workEnt.time).length(), k.length());
							eh.myError(MessageFormat.format(labels.getString("lipDupDurTime"), file, workEnt.date, workEnt.time, priorDur, workEnt.dur));
						}
					}
				} else {
					eh.myError(MessageFormat.format(labels.getString("lipDupTime"), file, workEnt.date, workEnt.time));
				}
			}
			check4Dups.add(workEnt.date + workEnt.time);
			check4DupsWithDur.add(workEnt.date + workEnt.time + workEnt.dur);
			// reorder is keyed by Ent, so put returns the earlier position for an equal key, which
			// is also reported as a duplicate.
			if (reorder.put(workEnt, j) != null) {
				eh.myError(MessageFormat.format(labels.getString("lipDupTime"), file, workEnt.date, workEnt.time));
			}
			if (lastEnt != null && workEnt.compareTo(lastEnt) < 0) {
				inOrder = false;
			}
			lastEnt = workEnt;
			workArray = times.get(workEnt);
			if (workArray == null) {
				workArray = new ArrayList<>(30);
				// A new interval gets the NA label for each earlier document so its list stays
				// aligned by document index.
				for (int k = 0; k < i; k++) {
					workArray.add(getLabels().getString("lipNA"));
				}
				times.put(workEnt, workArray);
			}
			// A zero duration counts as not available.
			workArray.add(getLabels().getString(("00:00:00".equals(dur) ? "lipNA" : "lipAvail")));
		}
		// Samples out of time order are sorted, but only when no errors were reported. indices
		// maps each original position to its sorted position: times 10:00, 09:00, 11:00 at
		// positions 0, 1, 2 give indices 1, 0, 2.
		if (!inOrder && eh.errors() == 0) {
			int[] indices = new int[reorder.size()];
			int index = 0;
			for (int offset : reorder.values()) {
				indices[offset] = index++;
			}
			StringBuffer sb = new StringBuffer(4000);
			Iterator<Node> it = model.eDFSchema.getVectorIterator(dDoc.getDocumentElement());
			String[] stringArray = new String[reorder.size()];
			while (it.hasNext()) {
				ModelAdjustTimes.reorderVector(indices, it.next(), stringArray, sb);
			}
			Node parent = nl.item(0).getParentNode();
			Node[] nodes = new Node[nl.getLength()];
			// The NodeList from getElementsByTagName is live, so removing from the end keeps the
			// lower indices valid; each node lands in its sorted slot.
			for (int j = nl.getLength() - 1; j >= 0; j--) {
				nodes[indices[j]] = parent.removeChild(nl.item(j));
			}
			// Inserting each node before the parent's first remaining child, in sorted order,
			// places them in order ahead of any other children; a null first child makes
			// insertBefore append.
			Node firstChild = parent.getFirstChild();
			for (int j = 0; j < nodes.length; j++) {
				parent.insertBefore(nodes[j], firstChild);
			}
		}
	}

	// ********************************************************************
	// Called from JButton 'OK'
	// Set the value of loadCancel
	// ********************************************************************

	private void setGoodToLoad() {
		loadCancel = false;
	}

	// ********************************************************************
	// Remove the samples whose times are not in the times Map from the
	// DOM and from its vectors
	// ********************************************************************

	public static void removeSamplesFromDOM(final Document dDoc, final TreeMap<Ent, ArrayList<String>> times, final Schema schema, final CP2KParseErrorHandler eh) {

		// Walks samples from last to first because the NodeList is live; samples flags each
		// removed position, and the data vectors are trimmed only if something was removed, using
		// the VER value from HEAD.
		final NodeList nl = dDoc.getElementsByTagName("SAMP");
		Node head = dDoc.getElementsByTagName("HEAD").item(0);
		String ver = CPXML.getText(head, "VER", schema);

		Ent workEnt;
		boolean anySamples = false;
		boolean samples[] = new boolean[nl.getLength()];

		for (int j = nl.getLength() - 1; j >= 0; j--) {
			workEnt = makeEnt(nl.item(j), schema);
			if (!times.containsKey(workEnt)) {
				samples[j] = true;
				anySamples = true;
				nl.item(j).getParentNode().removeChild(nl.item(j));
			}
		}
		if (anySamples) {
			StringBuffer sb = new StringBuffer(4000);
			Iterator<Node> it = schema.getVectorIterator(dDoc.getDocumentElement());
			while (it.hasNext()) {
				ModelAdjustTimes.removeSamplesFromVector(ver, samples, sb, it.next(), eh);
			}
		}
	}

	private static void addSamplesToDOM(final Model model, final Document dDoc, final TreeMap<Ent, ArrayList<String>> times, final CP2KParseErrorHandler eh) {
		final NodeList nl = dDoc.getElementsByTagName("SAMP");
		// Walks the keys of times in order alongside the existing samples, taken to be in the same
		// order: a key equal to the current sample advances to the next sample, any other key
		// becomes a new SAMP element with its position flagged. Past the last sample makeEnt
		// returns null, so all remaining keys are added.
		boolean samples[] = new boolean[times.keySet().size()];
		int i = 0;
		int k = 0;
		Ent workEnt = null, e;
		boolean addSamples = false;
		List<Element> sampsToAdd = new ArrayList<>(50);
		for (Ent key : times.keySet()) {
			e = key;
			if (workEnt == null) {
				workEnt = makeEnt(nl.item(i++), model.eDFSchema);
			}
			if (e.equals(workEnt)) {
				workEnt = makeEnt(nl.item(i++), model.eDFSchema);
			} else {
				samples[k] = true;
				addSamples = true;
				final Node rtn = dDoc.createElement("SAMP");
				((Element) rtn).setAttribute("DATE", e.date);
				((Element) rtn).setAttribute("TIME", e.time);
				((Element) rtn).setAttribute("DUR", e.dur);
				sampsToAdd.add((Element) rtn);
			}
			k++;
		}
		if (addSamples) {
			StringBuffer sb = new StringBuffer(4000);
			Iterator<Node> it = model.eDFSchema.getVectorIterator(dDoc.getDocumentElement());
			while (it.hasNext()) {
				ModelAdjustTimes.addSamplesToVector(samples, sb, it.next(), eh);
			}

			// insert the new nodes into the DOM in time order
			Element parent = (Element) dDoc.getElementsByTagName("SYS").item(0);
			// Each new element goes before the first existing sample that sorts after it, else at
			// the end of the first SYS element; the live NodeList already includes elements
			// inserted earlier.
			for (Element ee : sampsToAdd) {
				boolean putin = false;
				for (i = 0; i < nl.getLength(); i++) {
					Element samp = (Element) nl.item(i);
					Ent en = new Ent(samp.getAttribute("DATE"), samp.getAttribute("TIME"), samp.getAttribute("DUR"));
					Ent enNew = new Ent(ee.getAttribute("DATE"), ee.getAttribute("TIME"), ee.getAttribute("DUR"));
					if (enNew.compareTo(en) < 0) {
						parent.insertBefore(ee, samp);
						putin = true;
						break;
					}
				}
				if (!putin) {
					parent.appendChild(ee);
				}
			}

			// also synchronize MISSINGINTV attribute with samples
			sb = new StringBuffer();
			// MISSINGINTV gets one flag per key, 1 for an added one, each followed by a space:
			// three keys with the middle one added give "0 1 0 ".
			for (final boolean badIntv : samples) {
				sb.append(badIntv ? "1" : "0").append(" ");
			}
			parent.setAttribute("MISSINGINTV", sb.toString());
		}
	}

	/**
	 * Returns null for a null node, which addSamplesToDOM relies on after the last sample.
	 */
	private static Ent makeEnt(final Node node, final Schema schema) {
		if (node == null) {
			return null;
		}

		final String date = CPXML.getText(node, "DATE", schema);
		final String time = CPXML.getText(node, "TIME", schema);
		final String dur = CPXML.getText(node, "DUR", schema);
		return new Ent(date, time, dur);
	}

	// ********************************************************************
	// Count the valid and invalid intervals and add a table row for
	// each interval that is not available in every file
	// ********************************************************************

	private void buildMapForJList(final TreeMap<Ent, ArrayList<String>> times, Vector<Vector<String>> rowV) {
		// if matched, they're equal and all is well
		// if not matched, we have to template where 'N/A' might be needed
		ArrayList<String> workArray;
		Vector<String> workVector;

		// Initialize variables used by entire routine
		// Assume all intervals will be valid until shown otherwise
		validInts = 0;
		invalidInts = 0;
		// Every key is first counted as valid; a key with any NA entry is also counted invalid and
		// gets one table row of date, time, duration and its per-file statuses. The final
		// subtraction leaves keys present in every file: 100 keys with 10 incomplete give 90 valid
		// and 10 invalid.
		for (final Ent workEnt : times.keySet()) {
			// examine intervals in times and build rows
			workArray = times.get(workEnt);
			validInts++;
			for (String workString : workArray) {
				if (workString.equals(getLabels().getString("lipNA"))) {
					invalidInts++;
					workVector = new Vector<>(25);
					workVector.add(workEnt.date);
					workVector.add(workEnt.time);
					workVector.add(workEnt.dur);
					for (String time : workArray) {
						workVector.add(time);
					}
					rowV.add(workVector);
					break;
				}
			}
		}
		validInts = validInts - invalidInts;
	}

	// Set the schema's default count to the given number of intervals
	public static void setDefaultCount(Model m, int i) {
		m.getSchema().setDefaultCount(Integer.toString(i));
	}

	public TreeMap<Ent, ArrayList<String>> getTimes() {
		return times;
	}

	public ArrayList<CECSYSID> getSysids() {
		return sysids;
	}

	/**
	 * Finds the position of the CECSYSID matching both cec and sysid and reads that position in
	 * each interval's list, in key order; only the string 1 counts as valid. Returns null when
	 * every interval is valid; lists holding 1, 1, 0 there give true, true, false. Throws when
	 * nothing matches.
	 */
	public boolean[] getValidIntervals(String cec, String sysid) {
		boolean[] rtn = new boolean[times.size()];
		boolean anyInvalid = false;
		int index = 0;
		for (CECSYSID s : sysids) {
			if (sysid.equals(s.getSysid()) && cec.equals(s.getCecid())) {
				break;
			}
			index++;
		}
		if (index == sysids.size()) {
			throw new CP2KLogicException("ModelLoadDetTimes.getValidIntervals called with sysid " + sysid + " which cannot be found");
		}
		int i = 0;
		for (Ent e : times.keySet()) {
			boolean val = "1".equals(times.get(e).get(index));
			if (!val) {
				anyInvalid = true;
			}
			rtn[i++] = val;
		}
		return anyInvalid ? rtn : null;
	}

	public boolean[] getValidIntervals(CECSYSID cs) {
		return getValidIntervals(cs.getCecid(), cs.getSysid());
	}

	/**
	 * Duration of each interval in minutes, in key order; 00:15:00 gives 15.0.
	 */
	public double[] getIntervalLengths() {
		double[] rtn = new double[times.size()];
		String hh, mm;
		int i = 0;
		for (Ent e : times.keySet()) {
			hh = e.dur.substring(0, 2);
			mm = e.dur.substring(3, 5);
			rtn[i++] = (Integer.parseInt(hh) * 60) + Integer.parseInt(mm);
		}
		return rtn;
	}
}
