/*
 * Shows a window listing the job steps that ran one named program. It picks the loaded Raw30Rec
 * records whose program name matches, wraps each as a CBRec clipped to the data interval bounds,
 * and shows them in a sortable table under a summary of the program name and step count. The
 * constructor runs initialize, which fills the record list before the panels are built and reads
 * the table's row count only after the table exists. The menu bar offers CSV export of the table,
 * Find and Find Next through a shared FindRoutine, and an Analysis action that opens a graph
 * selection window. The OK button, the Escape key and closing the window each remove the frame
 * from bnaData's open-window list.
 */
package com.ibm.cpstools.zBNA.gui.loap;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.Menu.FindRoutine;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.batch.CBDetailsTableModel;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.NButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class LifeOfAProgram extends CP3000Frame implements KeyListener
{
	String					program;
	BNAWindow				parent;
	/**
	 * Raw30Rec records whose trimmed program name equals program; filled by initData and read by
	 * getData when the table is built.
	 */
	List<Raw30Rec>			referencedList30;
	/**
	 * Table of job steps, created in buildPanelB; buildPanelA, the CSV export and Find all read
	 * it, so it must exist before they run.
	 */
	JTable					t;
	protected JPanel		topPane;
	protected JPanel		bottomPane;
	private JPanel			panelA;
	private JPanel			panelB;
	protected JButton		okButton;
	FindRoutine				findRoutine	= new FindRoutine();
	private JScrollPane		jsp;
	private AbstractAction	analysisAction;
	private NButton			analysisButton;
	/**
	 * Same object as this, kept so the anonymous listeners can pass the frame as a dialog or graph
	 * owner.
	 */
	LifeOfAProgram			theDlg;
	protected BNAData		bnaData;

	public	int				getFavNodeNum()
	{
		return 0;
	}

	/**
	 * Stays at -1 when the window is closed with Escape or the window close control.
	 */
	public int returnValue = -1; // Set to OK_OPTION when closed with the OK button.

	/**
	 * Functional Description: The Constructor of the class.
	 */
	public LifeOfAProgram(String program, BNAWindow parent)
	{
		// parent.bnaData must be non-null, since it is read here and throughout initialize.
		super();
		this.program = program;
		this.parent = parent;
		bnaData = parent.bnaData;
		setTitle("IBM zBNA: Life of a Program");
		theDlg = this;
		setIconImage(parent.bnaData.cc.getzCP3000Icon());
		initialize();
		setVisible(true);
		toFront();
	}

	protected void initialize()
	{
		// initData must come first: setupPanels calls buildPanelB, whose getData iterates
		// referencedList30, and buildPanelA must follow setupPanels because it reads the row count
		// of the table that buildPanelB creates.
		initData();
		setPreferredSize(new Dimension(1000, 550));
		setLayout(new GridBagLayout());
		setupPanels();
		addBottomWidgets();
		buildPanelA();

		// limit the height to 90% of the parent's screen and centre the frame on it.
		this.pack();
		Rectangle maxScr = parent.getGraphicsConfiguration().getBounds();
		// Caps the height at 90% of the screen the parent is on; for a 1080-pixel screen h90 is
		// 972, so a taller frame is cut to 972.
		int h90 = (maxScr.height * 90) / 100;
		maxScr.height = h90;
		if (getSize().height > maxScr.height)
		{
			setSize(new Dimension(getSize().width, maxScr.height));
		}
		
		// Vertical centring uses the reduced height, so with h90 of 972 and a 550-pixel frame the
		// top edge sits 211 pixels below the screen's top.
		this.setLocation(
			maxScr.x + (maxScr.width  - getSize().width) / 2,
			maxScr.y + (maxScr.height - getSize().height) / 2);
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				bnaData.removeOpenWindow(LifeOfAProgram.this);
			}
		});

		addCancelByEscapeKey();
		bnaData.addOpenWindow(this);
	}
	
	/**
	 * Binds Escape on the root pane for any focused descendant; the action deregisters and
	 * disposes the frame without setting returnValue.
	 */
	protected void addCancelByEscapeKey()
	{
		String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
		int noModifiers = 0;
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);   
		InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(escapeKey, CANCEL_ACTION_KEY);
		AbstractAction cancelAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				bnaData.removeOpenWindow(LifeOfAProgram.this);
				dispose(); 
			}
		};
		getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);
	}
	
	protected void setupPanels()
	{
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		topPane = new JPanel();
		// topPane has weighty 1 and bottomPane weighty 0, so all extra vertical space goes to the
		// top pane.
		topPane.setPreferredSize(new Dimension(1000, 480));
		topPane.setLayout(new GridBagLayout());
		this.add(topPane, gbc);

		gbc.weighty = 0;
		bottomPane = new JPanel();
		bottomPane.setPreferredSize(new Dimension(1000, 70));
		bottomPane.setLayout(new GridBagLayout());
		this.add(bottomPane, gbc);

		JMenu mFile = new JMenu("File");
		mFile.setMnemonic('F');
		JMenuItem miCSV = new JMenuItem("Create CSV file");
		miCSV.setMnemonic('C');
		mFile.add(miCSV);
		miCSV.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				JFileChooser chooser = new JFileChooser();
				// The chooser starts in the last output directory, which is updated after a
				// successful write.
				chooser.setSelectedFile(new File(parent.bnaData.getOutputDirectory() + File.separator + "*"));
				chooser.setDialogTitle("Specify File");
				FilesFilter filter = new FilesFilter();
				filter.addExtension("CSV");
				filter.setDescription("CSV File");
				chooser.setFileFilter(filter);
				int result = chooser.showSaveDialog(theDlg);
				// if we got a return, take action based on it.
				if (result == JFileChooser.APPROVE_OPTION)
				{
					String file = chooser.getSelectedFile().getAbsolutePath();
					int li = file.lastIndexOf(File.separator);
					if (li != -1)
					{
						String lastSect = file.substring(li);
						// Only the part after the last separator is checked, so "/out/report"
						// becomes "/out/report.CSV" while "/out/report.txt" is kept as given.
						if (lastSect.indexOf(".") == -1)
						{
							// we can make a pretty good guess that they forgot the extension.
							file += ".CSV";
						}
					}
					File selectedFile = new File(file);
					boolean ap = false;
					if (selectedFile.exists())
					{
						String[] options = { "Overwrite", "Append", "Cancel" };
						int opt = JOptionPane.showOptionDialog(LifeOfAProgram.this, "File Exists. Overwrite or Append.", "IBM zBNA",
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
						// Option indices follow the options array: 0 Overwrite, 1 Append, 2
						// Cancel; closing the dialog returns CLOSED_OPTION and also cancels, while
						// Overwrite leaves append false.
						if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
						{
							return;
						}
						if (opt == 1)
						{
							ap = true;
						}
					}
					final boolean append = ap;
					OutputStream out = null;
					try
					{
						out = new FileOutputStream(selectedFile, append);
					} catch (FileNotFoundException e)
					{
						JOptionPane.showMessageDialog(parent, "File selection error\n" + e);
						return;
					}
					PrintWriter pw = new PrintWriter(out);
					pw.println("\"zBNA Program Report for Program: " + program + "\"");
					pw.println("\"" + getTimeFilterString() + "\"");
					String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
					// Uses element 0 when getGitSource returns a single entry, otherwise element
					// 1, and keeps its first eight characters.
					pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1) ? 0 : 1].substring(0, 8) + ")");
					pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");

					// Reads the model directly, so rows are written in model order and column
					// order, not the order the user sorted or dragged in the table.
					CBDetailsTableModel tm = (CBDetailsTableModel) t.getModel();
					int cc = tm.getColumnCount(); 
					for (int i = 0; i < cc; i++)
					{
						// Column names may hold markup, which stripHtml removes before quoting.
						pw.print("\"" + stripHtml(tm.getColumnName(i)) + "\",");
					}
					pw.println();
					int rc = tm.getRowCount();
					for (int i = 0; i < rc; i++)
					{
						for (int j = 0; j < cc; j++)
						{
							// Each cell is wrapped in quotes, followed by a comma except after the
							// last column, where the row ends with a newline.
							pw.print("\"" + tm.getValueAt(i, j) + "\"");
							if (j + 1 < cc)
							{
								pw.print(",");
							}
							else
							{
								pw.println();
							}
						}
					}
					pw.println("\"\"");
					pw.println("\"\"");
					pw.close();
					parent.bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
				}
			}
		});
		
		JMenuBar menu = new JMenuBar();
		setJMenuBar(menu);
		menu.add(mFile);
		JMenu mEdit = new JMenu("Edit");
		mEdit.setMnemonic('E');
		menu.add(mEdit);
		JMenuItem miFind = new JMenuItem("Find");
		miFind.setMnemonic('I');
		miFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
		miFind.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				findRoutine.miFindActionPerformed(t, bnaData, LifeOfAProgram.this, true);
			}
		});
		JMenuItem miFindAgain = new JMenuItem("Find Next");
		miFindAgain.setMnemonic('X');
		miFindAgain.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
		miFindAgain.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				findRoutine.miFindAgainActionPerformed();
			}
		});
		mEdit.add(miFind);
		mEdit.add(miFindAgain);
		// Sets the graph prefix, graph parameter and frame on the shared bnaData.cc before
		// constructing GraphSelW, then registers the new window with the same object.
		analysisAction = new AbstractAction("Analysis", null)
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				String cecID = bnaData.cec.getText("CECID");
				String lparName = bnaData.ourLpar;
				bnaData.cc.setGraphIndexPrefix("zBNA (CPC=" + cecID + ")(LPAR=" + lparName + ") ");
				bnaData.cc.setGraphParm(theDlg);
				parent.bnaData.cc.setCP3kFrame(LifeOfAProgram.this);
				GraphSelW gsw = new GraphSelW("com.ibm.cpstools.zBNA.gui.loap.LOAP", bnaData.cc, theDlg
					.getGraphicsConfiguration());
				bnaData.cc.setGraphSelWindow(gsw);
			}
		};
		// Off macOS the action is a button pushed to the right end of the menu bar by horizontal
		// glue; on macOS it is a menu item bound to the platform shortcut key plus G.
		if (!Arch.isMac())
		{
			analysisButton = new NButton(analysisAction);
			analysisButton.setMnemonic('A');
			analysisButton.setToolTipText("Analysis");
			menu.add(Box.createHorizontalGlue());
			menu.add(analysisButton);
		}
		else
		{
			JMenu analysis = new JMenu("Analysis");
			menu.add(analysis);
			JMenuItem analysisM = new JMenuItem(analysisAction);
			analysisM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMaskEx()));
			analysis.add(analysisM);
		}

		parent.bnaData.cc.getHm().enableHelpOnFrame(this.getRootPane(), "Life_of_A_Program_Panel");

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.weightx = 1;
		gbc2.weighty = 0;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.BOTH;

		gbc.insets = new Insets(10, 10, 0, 10);
		panelA = new JPanel();
		panelA.setPreferredSize(new Dimension(1000, 150));
		panelA.setLayout(new GridBagLayout());
		panelA.setBackground(IBMColor.Gray20);
		topPane.add(panelA, gbc2);

		// panelA keeps weighty 0 and panelB gets 10, so the table panel takes the extra height of
		// topPane.
		gbc2.weighty = 10;
		panelB = new JPanel();
		panelB.setPreferredSize(new Dimension(1000, 400));
		panelB.setLayout(new GridBagLayout());
		panelB.setBackground(IBMColor.Gray20);
		buildPanelB();
		topPane.add(panelB, gbc2);
	}
	
	/**
	 * Removes every tag from a header string, turning "<br>" into a space; for example
	 * "Elapsed<br>Time" gives "Elapsed Time" and "<b>CPU</b>" gives "CPU". A "<br>" ending the
	 * string goes through the else branch and is dropped without a space.
	 */
	public static String stripHtml(String h)
	{
		String rtn = h;
		int posStart = rtn.indexOf("<");
		while (posStart != -1)
		{
			if (posStart + 4 < rtn.length() && "<br>".equals(rtn.substring(posStart, posStart + 4)))
			{
				rtn = rtn.substring(0, posStart) + " " + rtn.substring(posStart + 4);
			}
			else
			{
				int posEnd = rtn.indexOf(">", posStart);
				rtn = rtn.substring(0, posStart) + rtn.substring(posEnd + 1);
			}
			// Searches again from the start because each removal shifts the remaining text.
			posStart = rtn.indexOf("<");
		}
		return rtn;
	}

	private void buildPanelA()
	{
		// Replaces the background and layout set in setupPanels with a one-row, two-column grid
		// for the two labels.
		panelA.setBackground(IBMColor.LIGHT_GRAY);
		panelA.setLayout(new GridLayout(1, 2));
		panelA.setBorder(BorderFactory.createTitledBorder(new LineBorder(IBMColor.BLACK), "Program Details:"));
		panelA.add(new JLabel("Program: " + getProgram()));
		panelA.add(new JLabel("Number of Job Steps: " + CInteger.toString(t.getRowCount(), 0)));
	}

	public String getProgram()
	{
		return program;
	}

	public List<Raw30Rec> getReferencedList30()
	{
		return referencedList30;
	}

	private void buildPanelB()
	{
		// The table model gets freshly built CBRec rows, and the row sorter lets the user reorder
		// them by column.
		CBDetailsTableModel model = new CBDetailsTableModel(getData(), bnaData, parent, true);
		t = new JTable(model);
		model.setUpDetailJTable(t, true);
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(t.getModel());
		t.setRowSorter(sorter);
		jsp = new JScrollPane(t);
		// The listener only records which column the pointer is over, so the column index is kept
		// across mouse moves.
		t.getTableHeader().addMouseMotionListener(new LoadsPgmTableColumnHeaderToolTips());

		GridBagConstraints gbc;
		// Configure the layout
		gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		panelB.add(jsp, gbc);
	}

	private List<CBRec> getData()
	{
		List<CBRec> data = new ArrayList<CBRec>();
		for (Raw30Rec r30 : referencedList30)
		{
			CBRec nrec = new CBRec(r30);
			data.add(nrec);
		}
	
		// limit each record to the data intervals
		LocalDateTime[] lowHigh = bnaData.getIntervalStartEnd();
		LocalDateTime low  = lowHigh[0];
		LocalDateTime high = lowHigh[1];
		for (CBRec cbRec : data)
		{
			ClassicBatchModel.limitType30ToDataIntervals(cbRec, low, high);
		}
		return data;
	}
	
	private void initData()
	{
		referencedList30 = new ArrayList<Raw30Rec>();
		for (Raw30Rec r30 : LoadController.getSingleton().get304Recs())
		{
			// Only the record's name is trimmed; program is compared as given and
			// case-sensitively, so a padded or differently cased name matches nothing.
			if (r30.getPgmName().trim().equals(program))
			{
				referencedList30.add(r30);
			}
		}
	}
	
	/**
	 * Hook run by the OK button after field verification; returning false keeps the window open.
	 * Here it always returns true.
	 */
	protected boolean okButtonProcess()
	{
		return true;
	}

	private class LoadsPgmTableColumnHeaderToolTips extends MouseMotionAdapter
	{
		int	lastcol	= -1;

		@Override
		public void mouseMoved(MouseEvent e)
		{
			JTableHeader h = (JTableHeader) e.getSource();
			JTable t = h.getTable();
			TableColumnModel tcm = t.getColumnModel();
			// getColumnIndexAtX returns -1 when the x position is past the last column.
			int colidx = tcm.getColumnIndexAtX(e.getX());
			if (colidx < 0)
			{
				return; // not over column
			}
			if (colidx == lastcol)
			{
				return; // unchanged
			}
			lastcol = colidx;
		}
	}

	private String getTimeFilterString()
	{
		StringBuilder sb = new StringBuilder(30);
		sb.append("Time Filters are ");
		// Produces "Time Filters are set from <start> to <end>" using BNAData.dateTimeFmt, or
		// "Time Filters are not applied."; it is written as the second line of the CSV.
		if (bnaData.isTimeLimit())
		{
			sb.append("set from ");
			sb.append(bnaData.getStartDate().format(BNAData.dateTimeFmt));
			sb.append(" to ");
			sb.append(bnaData.getEndDate().format(BNAData.dateTimeFmt));
		}
		else
		{
			sb.append("not applied.");
		}
		return sb.toString();
	}

	protected void addBottomWidgets()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.insets = new Insets(5, 0, 5, 5);
		okButton = new JButton("OK");
		bottomPane.add(okButton, gbc);
		okButton.setPreferredSize(new Dimension(80, (int) okButton.getPreferredSize().getHeight()));
		// Making OK the default button lets Enter trigger it from anywhere in the frame.
		this.getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Both checks must pass before returnValue is set and the frame is deregistered
				// and disposed; a failed check leaves the window open and returnValue unchanged.
				if (stillVerified() && okButtonProcess())
				{
					returnValue = JOptionPane.OK_OPTION;
					bnaData.removeOpenWindow(LifeOfAProgram.this);
					dispose();
				}
			}
		});
	}

	/**
	 * Returns false at the first field whose verifier rejects its content; fields without a
	 * verifier are skipped, and an empty list gives true.
	 */
	public boolean stillVerified()
	{
		for (JTextField tf : textFieldList)
		{
			if (tf.getInputVerifier() != null && !tf.getInputVerifier().verify(tf))
			{
				return false;
			}
		}
		return true;
	}

	protected List<JTextField>	textFieldList	= new ArrayList<JTextField>();

	// KeyListener implementation
	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		// Runs the verifier only on the field that raised the event, ignoring its result, and
		// stops at the first match.
		for (JTextField tf : textFieldList)
		{
			if (e.getComponent() == tf)
			{
				if (tf.getInputVerifier() != null)
				{
					tf.getInputVerifier().verify(tf);
				}
				break;
			}
		}
	}

	/**
	 * Non-null after construction, because setupPanels always creates the action.
	 */
	public Action getAnalysisAction()
	{
		return analysisAction;
	}
}
