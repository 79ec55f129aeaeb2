/*
 * Builds a Swing panel for one CF object. It shows a header of that object's fields and its peer's
 * fields, a link table, an options row, a sortable structure table with a bold totals row under
 * it, Cancel and Apply buttons, and a red message line. The tables read their rows from models
 * held in the shared CFFrameData. Colours, title, the move-structures button and the move column
 * depend on whether modelState is CFFrame.QM. Construction runs in a fixed order: renderers, then
 * the link, structure and summary tables, then the layout that creates the labels and buttons, and
 * only then their tool tips and enabled states. Later calls open detail and property windows, keep
 * the totals row in step with the structure table, and show or hide the peer fields and the move
 * column.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.Structure.StructureDetail;
import com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexDistance;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.DataProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CFFrameView extends JPanel {
	CF cf;
	CConst cc;
	CFFrameData data;

	JButton applyB;
	JButton cancelB;
	JButton linkQuickFixB;
	JButton setDistanceB;
	JButton moveStructureB;
	JComboBox<String> dynDisp;
	JLabel machineType;
	JLabel lparLUtil;
	JLabel cfLevel;
	JLabel engineType;
	JLabel relativeShare;
	JLabel cfncps;
	JLabel entitled;
	JLabel cfBusy;
	JLabel storage;
	JLabel dumpStor;
	JLabel availStor;
	JLabel entitledLabel;
	JLabel cfBusyLabel;
	JLabel cfutLabel;
	JLabel dedShr;
	JLabel peerMachineType;
	JLabel peerCFLevel;
	JLabel peerLabel1;
	JLabel peerLabel2;
	JLabel peerLabel3;
	JLabel missingSys;
	JLabel dynDispLabel;
	JLabel studyInterval;
	
	JTable linkBox;
	JTable structureTable;
	JTable tableSum;
	DefaultTableModel summaryModel;
	JTextField peerName;
	JTextField msgline;

	private ResourceBundle labels;
    public String[] dispatchType;
    DefaultTableCellRenderer badLink;
	DefaultTableCellRenderer center;

	private Color background;
	protected String windowTitle;
	public String[] dynDispValues;
	
	/**
	 * Compared with CFFrame.QM and CFFrame.PA to pick colours, title, the interval list, the
	 * dispatch choices and whether the move column is shown.
	 */
	private int modelState;
	
	protected ActionListener dynDispListener;
	
	/**
	 * Last column of the structure table, saved when the table is built so it can be removed from
	 * the view and added back later by showMoveStructureColumn.
	 */
	private TableColumn moveStructureColumn;
	/**
	 * Last column of the totals row, saved for the same reason before it is removed from the view
	 * outside the queuing model.
	 */
	private TableColumn moveStructureSumColumn;

	static final String   copyright() {
	    return  "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	/**
	 * One shared formatter for every link cell; BadLinkRenderer.setValue resets its fraction
	 * digits on each call, so no setting carries over from one cell to the next.
	 */
	protected static NumberFormat nf=NumberFormat.getInstance();

	/**
	 * Cached once from modelState in the constructor; every later check of the queuing model reads
	 * this flag.
	 */
	private boolean isQM;
	private DoubleCellRenderer doubleCR;

	public CFFrameView(CConst cc, CF cf, ResourceBundle labels, CFFrameData data, int modelState) {
		this.cc=cc;
		this.cf=cf;
		this.labels=labels;
		this.data=data;
		this.modelState=modelState;
		// model state 3 is the queuing model
		isQM=modelState==CFFrame.QM;
		
		// The starting dispatch value from the frame data decides which entries the dispatch combo
		// box offers.
		initialize(data.newDcfd);
	}
	
    private void initialize(int dcfd) {
    	// Renderers are made before the tables because the table builders attach them to columns.
    	center = new DefaultTableCellRenderer();
    	center.setHorizontalAlignment(SwingConstants.CENTER); 	
    	doubleCR = new DoubleCellRenderer();
    	linkBox = createLinkTable(cf);
    	structureTable = createStructureTable();
    	// Built after the structure table because it copies that table's font size and column
    	// widths.
    	tableSum = createStructureSummaryLine(structureTable.getFont().getFontName()); // all structures, total of REQ
    	initViewComponents(dcfd);
    	// peerName, applyB and the labels below are only created inside initViewComponents, so
    	// this setup must follow it.
    	peerName.setEditable(false);
    	peerName.setToolTipText(labels.getString("OpenCF"));
    	applyB.setMnemonic(labels.getString("ApplyBM").charAt(0));
    	
    	// The following is updated based on changes in the 
    	// definitions for the links
    	applyB.setEnabled(false);
    	// Apply starts disabled; the dispatch combo box listener enables it only when its
    	// selection differs from the saved value.
    	cancelB.setEnabled(true);
    	
    	// Set the tool-tips for a few objects
    	lparLUtil.setToolTipText(labels.getString("ToolTip_LPARLUTIL"));
    	cfBusy.setToolTipText(labels.getString("ToolTip_R744PBSY"));
    	cfncps.setToolTipText(labels.getString("ToolTip_LPPRC"));
    	entitled.setToolTipText(labels.getString("ToolTip_EFFCPS"));
    }
    
	private void initViewComponents(int dcfd) {
		// The queuing model and the other model state get different colours from cc, applied to
		// the panel and every sub-panel.
		background = isQM ? 
				cc.getQMColor()
				 : cc.getPAColor();

	 	windowTitle = labels.getString(isQM ? "CFQMTitle" : "CFPATitle");
		this.setBackground(background);
		// createStructureTable ran before background was assigned, so the table's background is
		// set again here.
		structureTable.setBackground(background);

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill=GridBagConstraints.NONE;
		c.weighty=0;
		c.insets = new Insets(0, 0, 0, 0);
		c.anchor = GridBagConstraints.WEST;
		c.gridx=0; c.gridy=0;
		add(initTopPanel(dcfd), c);		
		// The height of one text line in the header font, used as the vertical gap between the
		// stacked sections.
		int smallStrut=machineType.getFontMetrics(machineType.getFont()).getHeight();
		
		c.gridy++;
		add(Box.createVerticalStrut(smallStrut), c);
		c.gridy++;
		add(initMissingSysMsg(), c);
		// Next add the linkBox panel.
		c.fill=GridBagConstraints.BOTH;
		c.gridy++;
		add(initLinkBoxPanel(), c);
		// Add the study interval and options panel.
		c.fill=GridBagConstraints.NONE;
		c.gridy++;
		add(Box.createVerticalStrut(smallStrut), c);
		c.gridy++;
		add(initOptionsPanel(), c);
		c.gridy++;
		add(Box.createVerticalStrut(smallStrut), c);
		/*
		 * The structure table goes in the next row, and
		 * that is the only thing that should expand.
		 */
		c.weighty=1;
		c.fill=GridBagConstraints.BOTH;
		// The structure panel takes two grid rows and is the only part with vertical weight, so
		// extra window height goes to it.
		c.gridheight=2;
		c.gridy++;
		add(initStructurePanel(), c);
		/*
		 * Now add the tableSum line below the structure table.
		 */
		c.weighty=0;
		// Skips both rows the structure panel took, so the totals row sits right under it.
		c.gridy+=c.gridheight;
		c.gridheight=1;
		add(initSummaryRow(), c);
		/*
		 * Now add the apply and the Cancel button.
		 */
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel.setBackground(background);
		// The buttons are created here, which is why initialize can only set their mnemonic and
		// enabled state after this method returns.
		buttonPanel.add(cancelB=new JButton(labels.getString("CancelB")));
		buttonPanel.add(applyB=new JButton(labels.getString("ApplyB")));
		c.gridy++;
		add(buttonPanel, c);
		/*
		 * Add a message line at the bottom of the screen (just below the apply/
		 * cancel buttons).
		 */
		c.gridy++;
		// Message line spans the bottom row; red text on light grey.
		add(msgline=new JTextField(), c);
		msgline.setBackground(Color.LIGHT_GRAY);
		msgline.setForeground(Color.RED);
	}
	/**
	 * Builds the header: a left grid of CF field names and values and a right grid of peer and
	 * storage fields, placed side by side by a FlowLayout with a 50-pixel gap.
	 */
	private JPanel initTopPanel(int dcfd) {
		/*
		 * The left panel holds the CF fields, the right panel the
		 * peer and storage fields. Three JLabels in the peer column.
		 */
		JPanel panel=new JPanel(); 
		panel.setBackground(background);
		panel.setLayout(new FlowLayout());
		JPanel leftP=new JPanel();
		leftP.setAlignmentX(LEFT_ALIGNMENT);
		leftP.setBackground(background);
		leftP.setLayout(new GridBagLayout());
		GridBagConstraints c=new GridBagConstraints();
		c.fill=GridBagConstraints.NONE;   	// Don't let them expand
		c.weighty=0;
		c.insets=new Insets(0,5,0,5);
		c.gridx=0;
		c.anchor=GridBagConstraints.EAST;     // Right justify these headers
		c.gridy=0; leftP.add(new JLabel(labels.getString("CFName")), c);
		c.gridy=1; leftP.add(new JLabel(labels.getString("CFPLEXName")+"    "), c);
		c.gridy=2; leftP.add(new JLabel(labels.getString("CFType")), c);
		c.gridy=3; leftP.add(new JLabel(labels.getString("CFLevel")+"    "), c);
		c.gridy=4; leftP.add(new JLabel(labels.getString("LparUtil")), c);
		c.gridy=5; leftP.add(new JLabel(labels.getString("Engines")), c);
		c.gridy=6; leftP.add(dynDispLabel=new JLabel(labels.getString("DispatchType")), c);
		c.gridy=7; leftP.add(new JLabel(labels.getString("RelativeShare")), c);
		c.gridy=8; leftP.add(entitledLabel=new JLabel(labels.getString("EntitledEngines")), c);
		c.gridy=9; leftP.add(cfBusyLabel=new JLabel(labels.getString("CFCCBusy")), c);

		
		// Second column holds the values, left-aligned, in the same rows as their headings.
		c.gridx=1; c.anchor=GridBagConstraints.WEST;
		c.gridy=0; leftP.add(new JLabel(cf.getText("CFNAME")), c);
        c.gridy=1; leftP.add(new JLabel(cf.getText("HPTSID")), c);
		c.gridy=2; leftP.add(machineType=new JLabel(), c);
		c.fill=GridBagConstraints.HORIZONTAL ;	// Can expand only horizontally
		// Shows FLVL as a number, or an empty label when the CF object has no such field;
		// isValidCFLevel later recolours this label.
		c.gridy=3; leftP.add(cfLevel=new JLabel(cf.hasField("FLVL")?String.valueOf(cf.getInt("FLVL")):"",SwingConstants.LEADING), c);
		
		c.gridy=4; leftP.add(lparLUtil=new JLabel(), c);
		c.gridy=5; leftP.add(cfncps=new JLabel(), c);
		// The dispatch type is a combo box, not a label, so it can be changed in the queuing
		// model.
		c.gridy=6; leftP.add(dynDisp = createDynDispCB(dcfd), c);
		c.gridy=7; leftP.add(relativeShare           = new JLabel(), c);
		c.gridy=8; leftP.add(entitled=new JLabel(), c);
		c.gridy=9; leftP.add(cfBusy=new JLabel(), c);

		JPanel rightP=new JPanel();
		rightP.setLayout(new GridBagLayout());
		rightP.setBackground(background);
		c.gridx=0;
		c.anchor=GridBagConstraints.EAST;
		// The three peer headings are kept in fields so setPeerVisible can hide them together with
		// the peer values.
		c.gridy=1; rightP.add(peerLabel1=new JLabel(labels.getString("CFPeer"), SwingConstants.RIGHT), c);
		c.gridy=2; rightP.add(peerLabel2=new JLabel(labels.getString("CFType"), SwingConstants.RIGHT), c);
		c.gridy=3; rightP.add(peerLabel3=new JLabel(labels.getString("CFLevel"), SwingConstants.RIGHT), c);
		c.gridy=4;
		rightP.add(Box.createVerticalGlue());
		c.gridy=5;
		rightP.add(new JLabel(labels.getString("CFStor")), c);
		c.gridy=6;
		rightP.add(new JLabel(labels.getString("CFDmpStor")), c);
		c.gridy=7;
		rightP.add(new JLabel(labels.getString("CFStorAv")), c);

		c.gridx=1;
		c.fill=GridBagConstraints.HORIZONTAL;   // Can expand only horizontally
		c.anchor=GridBagConstraints.WEST;
		// Peer name sits in a text field (made read-only in initialize) and has an open-CF tool
		// tip.
		c.gridy=1; rightP.add(peerName=new JTextField(), c);
		c.gridy=2; rightP.add(peerMachineType=new JLabel(), c);
		c.gridy=3; rightP.add(peerCFLevel=new JLabel(), c);
		c.gridy=4;
		rightP.add(Box.createVerticalGlue());
		c.gridy=5;
		rightP.add(storage=new JLabel(), c);
		c.gridy=6;
		rightP.add(dumpStor=new JLabel(), c);
		c.gridy=7;
		rightP.add(availStor=new JLabel(), c);
		
		panel.add(leftP);
		panel.add(Box.createHorizontalGlue());
		panel.add(Box.createHorizontalStrut(50));
		panel.add(rightP);
		return panel;
	}

	/**
	 * Holds the red missing-system label; the panel's preferred size is fixed from the label as it
	 * is when created.
	 */
	private JPanel initMissingSysMsg() {
		JPanel panel=new JPanel();
		missingSys=new JLabel();
		missingSys.setHorizontalTextPosition(SwingConstants.LEFT);
		missingSys.setForeground(Color.RED);
		panel.add(missingSys);
		
		panel.setBackground(background);
		panel.setPreferredSize(missingSys.getPreferredSize());
		return panel;
	}

	/**
	 * Wraps the link table in a scroll pane sized from the viewport that createLinkTable set,
	 * which is all rows plus two.
	 */
	private JScrollPane initLinkBoxPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));	
		JScrollPane jsp = new JScrollPane(linkBox,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  
		jsp.setPreferredSize(linkBox.getPreferredScrollableViewportSize());
		jsp.setMinimumSize(linkBox.getPreferredScrollableViewportSize());		
		panel.add(jsp);
		panel.setMinimumSize(jsp.getPreferredSize());
		
		return jsp;
	}
	private JPanel initOptionsPanel() {
		JPanel panel=new JPanel(new FlowLayout());
		panel.setBackground(background);
		panel.add(new JLabel(labels.getString("StudyInterval")));		
		panel.add(studyInterval = new JLabel(""));
		panel.add(Box.createHorizontalStrut(20));
		setDistanceB = new JButton(labels.getString("SetKM"));
		// Opens the distance dialog with the shared cc; nothing in this panel is refreshed
		// afterwards.
		setDistanceB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new SysplexDistance(cc); 
			}
		});
		panel.add(setDistanceB);
		
		linkQuickFixB = new JButton(labels.getString("LinkQuickFixB"));
		panel.add(linkQuickFixB);
		
		moveStructureB = new JButton(labels.getString("MoveStructures"));
		panel.add(moveStructureB);
		// Moving structures is only offered in the queuing model.
		moveStructureB.setVisible(modelState==CFFrame.QM);
		
		return panel;
	}
	private JPanel initStructurePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));
		JScrollPane jp2;
		jp2=new JScrollPane(structureTable);     // permit scroll if needed
        add(Box.createVerticalGlue());
        // Both this scroll pane and the totals row's scroll pane always show a vertical scroll
        // bar, so their viewports have the same width and columns copied by width stay aligned.
        jp2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panel.add(jp2);
		
		panel.setPreferredSize(structureTable.getPreferredSize());
		return panel;
	}

	private JPanel initSummaryRow() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));
		JScrollPane jp3=new JScrollPane(tableSum);              		// permit scroll if needed
        jp3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panel.add(jp3);
		
		// The preferred size comes from the maximum size set in createStructureSummaryLine, which
		// is one row high plus 10%.
		panel.setPreferredSize(tableSum.getMaximumSize());
		return panel;
	}


	/**
	 * One instance serves every visible link column. It marks a whole row red with a tool tip when
	 * the link is flagged invalid, or every row when the CEC definition is incomplete.
	 */
	final class BadLinkRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable aTable,
				Object value, boolean isSelected, boolean hasFocus, int row, int col) {

			Component comp = super.getTableCellRendererComponent(aTable, value,
					isSelected, hasFocus, row, col);
			try {
				String toolTip = "";
				// An incomplete CEC definition overrides the per-link flag and adds the problem
				// text to the tool tip.
				if(!data.cecDefIsValid)
					toolTip = labels.getString("ToolTip_IncompleteCecDef")
							+ data.cecDefProblemText;
				else {
					// Model column 0 holds the link validity flag
					toolTip = (Boolean) aTable.getModel().getValueAt(
						aTable.convertRowIndexToModel(row),
						0) ? "" : labels
						.getString("ToolTip_InvalidLink"); 
				}
				
				// A null foreground restores the table's default colour for valid links, because
				// the renderer is reused for every cell.
				badLink.setToolTipText(toolTip);
				comp.setForeground(toolTip.length() == 0 ? null : Color.red);
			
			} catch(NullPointerException | ClassCastException npe) {}
			return comp;
		}

		@Override
		protected void setValue(Object value) {
			setHorizontalAlignment(SwingConstants.CENTER);
			if (value != null) {
				if (value instanceof Number) {
					nf.setMaximumFractionDigits(value instanceof Integer ? 0 : 2);
					nf.setMinimumFractionDigits(value instanceof Integer ? 0 : 1);
					setText(nf.format(((Number) value).doubleValue()));
					setHorizontalAlignment(SwingConstants.RIGHT);
				} else {
					if (value instanceof String)
						if(value.toString().endsWith("%"))
							setHorizontalAlignment(SwingConstants.RIGHT);
					super.setValue(value);
				}
			}
		}
	}
	
	/**
	 * Right-aligns numbers with thousands grouping and one decimal, so 1234.56 shows as 1,234.6;
	 * anything that is not a number passes through unchanged.
	 */
	public class DoubleCellRenderer extends DefaultTableCellRenderer {
		DecimalFormat df;

		public DoubleCellRenderer() { 
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		public void setValue(Object value) {
			if(value != null && value instanceof Number) {
				Number numberValue = (Number)value;
				String pattern1 ="###,###.0";
				DecimalFormat df = new DecimalFormat(pattern1);
				super.setValue(df.format(numberValue));
			} else {
				super.setValue(value);
			}
		}
	}	
	

	/**
	 * Builds the read-only link table over data.cfLinkModel, hiding the model's validity column
	 * and sizing the table from its column widths and row count.
	 */
	private JTable createLinkTable(final CF cf) {		
		badLink = new BadLinkRenderer();		
		JTable linkBox = new JTable(data.cfLinkModel) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		// Hide the validity column from view
		linkBox.removeColumn(linkBox.getColumnModel().getColumn(0));
		
		linkBox.getTableHeader().setBackground(Color.orange);
		linkBox.setBackground(null);
		linkBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkBox.setRowSelectionAllowed(true);
		
		linkBox.setAutoCreateRowSorter(true);
		
		// The edit-link hint is only shown when the model says the queuing model is not valid.
		if(!cc.getModel().isQMValid())
			linkBox.setToolTipText(labels.getString("EditLink"));
		
		/*
		 *  Set the renderer and preferred width of the columns
		 */
		TableColumnModel tcm = linkBox.getColumnModel();
		int tableWidth = 0;
		for (int i = 0; i < linkBox.getColumnCount(); i++) {
			TableColumn tcol = tcm.getColumn(i);
			tcol.setCellRenderer(badLink);
			int width = tcol.getPreferredWidth();
			// The first visible column is doubled and the sixth widened by 20%, for example 75 to
			// 150 and 75 to 90; the total width sums these values.
			if (i == 0) {
				tcol.setPreferredWidth(width * 2);
				tableWidth += width * 2;
			} else if (i == 5) { 					// leave room for a % suffix
				double dblWidth = tcol.getPreferredWidth() * 1.2;
				tcol.setPreferredWidth((int)dblWidth);
				tableWidth += dblWidth;
			} else
				tableWidth += width;
			
		}
		linkBox.getTableHeader().setResizingAllowed(true);
		/*
		 * Set the preferred size of the linkBox from the preferred width of each column
		 * and the height of all rows.
		 */
		int tableHeight = linkBox.getRowHeight()*linkBox.getRowCount();
		Dimension d = new Dimension(tableWidth, tableHeight);
		linkBox.setPreferredSize(d);
		linkBox.setMinimumSize(d);
		/*
		 *  The viewport shows all rows plus two more
		 */
		d.height = linkBox.getRowHeight() * (linkBox.getRowCount() + 2);
		linkBox.setPreferredScrollableViewportSize(d);
		linkBox.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		return linkBox;
	}
	/**
	 * Builds the read-only, sortable, multi-select structure table over data.structureTableModel.
	 */
	private JTable createStructureTable() {
		structureTable = new JTable(data.structureTableModel) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		/*
		 *  Add a rowSorter
		 */
		structureTable.setAutoCreateRowSorter(true);
		structureTable.getRowSorter().addRowSorterListener(new RowSorterListener() {
			@Override
			public void sorterChanged(RowSorterEvent e) {
			}});

		structureTable.setName("StructureTable");
		structureTable.setBackground(background);
		structureTable.setRowSelectionAllowed(true);
		structureTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		structureTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		structureTable.getTableHeader().setBackground(Color.orange);
		structureTable.setToolTipText(labels.getString("TablePopupHelp"));
		/*
		 *  Set the preferred width of the columns
		 */
		TableColumnModel tcm = structureTable.getColumnModel();
		// The name column is doubled; column 1 is centred and column 3 uses the one-decimal
		// renderer.
		TableColumn tcol = tcm.getColumn(0);
		int width = tcol.getPreferredWidth();
		tcol.setPreferredWidth(width * 2);
		tcm.getColumn(1).setCellRenderer(center);
		tcm.getColumn(3).setCellRenderer(doubleCR);
		// Saved before any column is removed, so it is always the model's last column.
		moveStructureColumn = tcm.getColumn(tcm.getColumnCount()-1);
	     if (isQM)
	       tcm.getColumn(structureTable.getColumnCount()-1).setCellRenderer(center);
		/*
		 * Adjust the size of the scrollpane
		 */
		Dimension d = structureTable.getPreferredSize();
		// Height is one row per entry in cf.getCFS() plus one, plus 10%: 16 * (9 + 1) = 160
		// becomes 176.
		d.height = structureTable.getRowHeight() * (cf.getCFS().size()+1);	
		d.height *= 1.1; // allow 10% extra
		structureTable.setPreferredSize(d);
		
		return structureTable;
	}
	/**
	 * Builds a one-row, read-only table of totals that lines up under the structure table: a
	 * structure count, a Totals label, the total requests, two duplex totals and a placeholder for
	 * the move column.
	 */
	private JTable createStructureSummaryLine(String fontName) {
		/*
		 *  Expand this table into the total row
		 *  First create a summary line data vector
		 */
		Vector<Object> newTableColumns = new Vector<Object>();
		Vector<Vector<Object>> dataVector = new Vector<Vector<Object>>();
		dataVector.add(newTableColumns);
		newTableColumns.add(data.structureTableModel.getRowCount() + " " + labels.getString("Structures"));
		newTableColumns.add(labels.getString("Totals"));
		newTableColumns.add(""); // Type
		newTableColumns.add(data.cfTotalReq);
		newTableColumns.add(data.totalSMDuplex);
		newTableColumns.add(data.totalUserDuplex);
		newTableColumns.add("0");

		// The same vector serves as the single data row and as the column identifiers; the header
		// is then shrunk to 1x1 so those names are not seen.
		tableSum = new JTable(dataVector, newTableColumns) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		tableSum.getTableHeader().setPreferredSize(new Dimension(1,1));
		// Use a bold font for this
		tableSum.setFont(new Font(fontName, Font.BOLD, structureTable.getFont().getSize()));
		// Set the renderers on each column
		TableColumnModel tcm = tableSum.getColumnModel();
		TableColumnModel mainTblTcm=structureTable.getColumnModel();
		// The loop runs over the structure table's columns, so the totals row needs at least as
		// many columns as that table shows.
		for(int i=0; i < structureTable.getColumnCount(); i++) {
			TableColumn tcol = tcm.getColumn(i);
			tcol.setPreferredWidth(mainTblTcm.getColumn(i).getPreferredWidth());
			tcol.setCellRenderer(i == 3 ? doubleCR : center);
		}
		/*
		 *  last column is the check box for MOVE
		 */
		moveStructureSumColumn=tcm.getColumn(tcm.getColumnCount() -1);
		// Outside the queuing model the move cell is removed from view but kept in
		// moveStructureSumColumn so it can be added back.
		if (!isQM)
		  tcm.removeColumn(moveStructureSumColumn);
		
		tableSum.setEnabled(false);
		Dimension d = tableSum.getPreferredSize();
		// One row plus 10%; initSummaryRow uses this as the panel's preferred size.
		d.height=(int)(tableSum.getRowHeight()*tableSum.getRowCount()*1.1);
		tableSum.setMaximumSize(d);
		
		return tableSum;
	}
	/**
	 * Populates the interval array with a date and time for each
	 * interval to display. In model state 1 every interval is
	 * included, otherwise only the active interval.
	 */	
	public String[] getIntervals(HEAD head) {
		String[] dates = head.getDatesForGraph(1);
		String[] times = head.getTimesForGraph();
		String[] intervals = new String[CFFrame.PA == modelState ? dates.length : 1];
		int currentIntv = cf.getInterval();
			
		if (CFFrame.PA == modelState) {
			for (int n = 0; n < dates.length; ++n) {
				intervals[n] = dates[n] + " " + times[n];
			}
			
			return intervals;
		}
		/*
		 *  Put out the data as one row to the table, take the information
		 *  for the current interval.
		 */
		intervals[0] = dates[currentIntv] + " " + times[currentIntv];
		return intervals;
	}
	
	/**
	 * Rejects text that is not an integer, 0 and values above 99, so "25" passes and "100" or
	 * "abc" fail; the CF level label turns red on failure and black on success.
	 */
	public boolean isValidCFLevel(String newValue) {
		boolean isValid = true;
		try {
			Integer cflevel = Integer.parseInt(newValue);
			if (cflevel == 0 | cflevel > 99) {
				isValid = false;
			}
		} catch (NumberFormatException e) {
			isValid = false;
		}

		// Set the value.
		cfLevel.setForeground(isValid ? Color.BLACK : Color.RED);
		return isValid;
	}

	/**
	 * Popup the structure detail.
	 */
	public JMenuItem getStructureDetail(int row) {
		JMenuItem structureDetail = new JMenuItem(labels.getString("Detail"));
		structureDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Uses the selection at click time, not the row passed in. getValueAt on the
				// JTable takes view indexes, so the name is right after sorting.
				int i = structureTable.getSelectedRow();
				if (i >= 0) {
					String strName = (String) structureTable.getValueAt(i, 0);
					showStructureDetail(strName);
				}
			}
		});
		/*
		 *  Disable it if no rows are selected.
		 */
		structureDetail.setEnabled(row >= 0);
		return structureDetail;
	}

	/**
	 * Popup the structure detail for a structure name
	 * 
	 * @param strName
	 * @return
	 */
	public JMenuItem getStructureDetail(String strName) {
		// Unlike the row version, this item is always enabled and is bound to the given name.
		JMenuItem structureDetail = new JMenuItem("Structure detail");
		structureDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showStructureDetail(strName);
			}
		});
		return structureDetail;
	}


	/**
	 * Show the details of the structure
	 */
	void showStructureDetail(String strName) {
		new StructureDetail(cf, strName, cc, getGraphicsConfiguration());
		// Clears the selection once the detail window is created, so the next popup starts from no
		// selected row.
		structureTable.clearSelection();
	}

	/**
	 * Show the details of the CFL
	 */
	void showChpidProperties(String sysid, String chpid) {
		// Find and display the matching CFL field/value pairs
		for (CFL cfl : cf.getCFL(sysid)) {
			if (chpid.equals(cfl.getText("HCPI"))) {
				new DataProperties(cc, cfl, getTopLevelAncestor().getGraphicsConfiguration());
			}
		}
	}
	/**
	 * Show the CFE of a structure for a system
	 */
	void showCFEProperties(String strName, String sysid) {
		try {
			// When the structure or its entry for sysid is absent, the resulting
			// NullPointerException becomes a message built from the NoActivityFrom pattern with
			// sysid as {0} and strName as {1}.
			new DataProperties(cc, cf.getCFS(strName).getCFE(sysid), getTopLevelAncestor()
					.getGraphicsConfiguration());
		} catch (NullPointerException e) {
			Object[] args = { sysid, strName };
			JOptionPane.showMessageDialog(null, (MessageFormat.format(
				labels.getString("NoActivityFrom"), args)));
		}
	}
	/**
	 * Show properties of the CFS
	 */
	void showCFSProperties(String strName) {
		new DataProperties(cc, cf.getCFS(strName), getTopLevelAncestor()
				.getGraphicsConfiguration());

	}
	void showMoveStructureColumn(boolean makeVisible) {
		// The column counts as hidden when the view has fewer columns than the model; both tables
		// are changed together so the totals stay aligned.
		boolean isCurrentlyHidden = structureTable.getColumnCount() < data.structureTableModel
				.getColumnCount();
		boolean hideIt = !makeVisible;
		if (makeVisible && isCurrentlyHidden) {
			structureTable.addColumn(moveStructureColumn);
			tableSum.addColumn(moveStructureSumColumn);
		} else
			if (hideIt & !isCurrentlyHidden) {
				structureTable.removeColumn(moveStructureColumn);
				tableSum.removeColumn(moveStructureSumColumn);
			}
	}
	void updatePeerFields(CF peer, String peerMachine) {
		// The peer's name is read from this CF object's PEER field, while its level comes from the
		// peer object itself.
		peerName.setText(cf.getText("PEER"));
		peerMachineType.setText(peerMachine);
		peerCFLevel.setText(peer.getText("FLVL"));
	}
	
	/*
	 * Combo box for Dynamic Dispatch
	 */
	protected JComboBox<String> createDynDispCB(int dcfd) {
		dynDispValues=RBMap.getCResArray(labels,"DcfdType");
		JComboBox<String> cb = new JComboBox<String>();
		if(dcfd==0) {
			cb.addItem(dynDispValues[0]); // disabled
			cb.addItem(dynDispValues[1]); // Enabled
		} else {
			if(modelState == CFFrame.QM && dcfd == 2 && 
					SysplexConfig.isThinInterruptSupported(cf)) {
				/*
				 *  If dcfdType 2 (partial) the present value
				 *  is included at the top of the list and
				 *  the fourth value is included in the list.
				 */
				cb.addItem(dynDispValues[dcfd-1]); // to show value (level  of dyndisp support)
				cb.addItem(dynDispValues[3]); 	   // to show option (ITA)
				
			} else {
				/*
				 * Otherwise just add the single item
				 */
				cb.addItem(dynDispValues[dcfd - 1]);
			}
		}
		// The first entry is selected before the listener is added, so this selection does not set
		// the dispatch value or touch Apply.
		cb.setSelectedIndex(0);
		
		cb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				/*
				 *  If the index is valid...
				 */
				if(cb.getSelectedIndex() >= 0) {
					// The selected text's position in the full array is mapped to a dispatch
					// value: index 0 gives 0, index 1 gives 2, index 3 gives 4.
					int xdcfd = Arrays.asList(dynDispValues).indexOf(cb.getSelectedItem().toString());
					data.setDynDisp(xdcfd+ ( (xdcfd == 0) ? 0 : 1));
					// Apply is enabled only when the index differs from data.oldDcfd and no
					// structures are queued for moving.
					if(xdcfd != data.oldDcfd)
						applyB.setEnabled(data.moveTheseStructures.size() == 0);
					else
						applyB.setEnabled(false);
				} else {
					cb.setEnabled(false);
					
				}
			}
		} // event handler
		);
		return cb;
	}
	/**
	 * @return Returns the moveStructureColumn.
	 */

	public TableColumn getMoveStructureColumn() {
		return moveStructureColumn;
	}

	/**
	 * Hides or shows the three peer headings and their values together.
	 */
	void setPeerVisible(boolean peerFound) {
		peerName.setVisible(peerFound);
		peerMachineType.setVisible(peerFound);
		peerCFLevel.setVisible(peerFound);
		peerLabel1.setVisible(peerFound);
		peerLabel2.setVisible(peerFound);
		peerLabel3.setVisible(peerFound);
	}

	/**
	 * Copies the structure table's current column widths and renderers to the totals row and
	 * writes the latest total requests into its fourth column.
	 */
	void updateStructureSummary() {
		TableColumnModel tcm = tableSum.getColumnModel();
		TableColumnModel mainTblTcm = structureTable.getColumnModel();
		/*
		 *  Copy the column widths from the main table to the sum table
		 */
		for (int i = 0; i < mainTblTcm.getColumnCount(); i++) {
			TableColumn tcol = tcm.getColumn(i);
			tcol.setPreferredWidth(mainTblTcm.getColumn(i)
					.getPreferredWidth());
			tcol.setCellRenderer(i == 3 ? doubleCR : center);
		}
		tableSum.setValueAt(data.cfTotalReq, 0, 3);
		// Captures the move cell if it was never saved, then removes it from view outside the
		// queuing model when more than five columns are shown.
		if (moveStructureSumColumn == null && tcm.getColumnCount() > 5){
			moveStructureSumColumn = tcm.getColumn(5);
		}
        if (!isQM)
        	if(tcm.getColumnCount() > 5)
        	  tcm.removeColumn(moveStructureSumColumn);
	}

	
}
