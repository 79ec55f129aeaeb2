/*
 * Builds the window that shows an original table above a single-selection alternates table, a
 * caller-supplied LPAR table in the middle, and a message line with action buttons at the bottom.
 * The constructor only creates and lays out the widgets: menu items and buttons get no text or
 * listeners in this class, and the tables receive their models through setUpAltsTable and
 * setUpOrigTable. setUpAltsTable must run before setUpOrigTable, because it computes the column-0
 * width that setUpOrigTable reuses. packAndShow comes last; it sizes the tables, packs and
 * enlarges the frame, fits it to the screen and shows it.
 */
package com.ibm.cpstools.zCP3000.CECAlternate;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECDefine.ProcEditor2;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class CECAlternateView extends JFrame {
    ResourceBundle labels;
    final CConst cc;

    /**
     * Created blank in the constructor; this class never sets their text or listeners.
     */
    JMenuItem zPCR, sortA, sortD;

    JTable origTable;
    JTable altsTable;
    JTable lparTable;
    JTable bottomTable;
    JScrollPane osp, tsp, lsp;
    JPanel flowPanelB;

    JButton cancelB;
    JButton applyB;
    /**
     * Stays null unless the constructor's app and model condition holds, so any code using optB
     * must check for null.
     */
    JButton optB;
    JButton newB;
    JButton deleteB;

    Vector<String> upperHeaders;
    Vector<String> lowerHeaders;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of IBM\n" + "Package: com.ibm.cpstools.utils\n"
                + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
                + "The source code for this program is not published or otherwise divested\n"
                + "of its trade secrets, irrespective of what has been deposited with the\n" + "U.S. Copyright Office.";
    }

    JLabel message1 = new JLabel();
    JLabel lparLabel = new JLabel();
    JPanel adminPanel;
    /**
     * Column-0 width in pixels, set by setUpAltsTable and read by setUpOrigTable; it is 0 until
     * setUpAltsTable has run.
     */
    int width;
    /**
     * One renderer instance is shared by the String columns of several tables, so the trailing
     * alignment that packAndShow sets on it reaches every column it was already given to.
     */
    DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();

    GraphicsConfiguration gc;
    ProcEditor2 procEditor;
    public JMenuItem zIIPSMT;
    public JMenuItem iflSMT;

    public CECAlternateView(CConst cc, String frameTitle, JTable lparTable, GraphicsConfiguration gc) {
        super(gc);
        this.gc = gc;
        this.cc = cc;
        this.labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate");

        setIconImage(cc.getzCP3000Icon());
        setTitle(frameTitle);

        JMenuBar jm = new JMenuBar();
        setJMenuBar(jm);

        JMenu fileMenu = new JMenu(labels.getString("File"));
        fileMenu.setMnemonic(labels.getString("FileM").charAt(0));
        jm.add(fileMenu);
        zPCR = new JMenuItem();
        fileMenu.add(zPCR);
        zPCR.setIcon(null);

        JMenu actionMenu = new JMenu(labels.getString("Action"));
        actionMenu.setMnemonic(labels.getString("ActionM").charAt(0));
        jm.add(actionMenu);
        sortA = new JMenuItem();
        actionMenu.add(sortA);
        sortA.setIcon(null);
        sortD = new JMenuItem();
        actionMenu.add(sortD);
        sortD.setIcon(null);
        actionMenu.add(iflSMT = new JMenuItem());
        iflSMT.setIcon(null);
        actionMenu.add(zIIPSMT = new JMenuItem());
        zIIPSMT.setIcon(null);

        origTable = new JTable();
        altsTable = new JTable();
        altsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The caller's table is placed in this frame as it is, not copied.
        this.lparTable = lparTable;

        // One constraints object is reused for every add, so each weighty change below stays in
        // effect for all later adds until it is changed again.
        GridBagConstraints c = new GridBagConstraints();

        // With gridx fixed at 0 and gridy left relative, each added component goes on a new row
        // below the previous one, giving a single column.
        c.gridx = 0;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.1;

        JPanel basePanel = new JPanel(new GridBagLayout());
        basePanel.add(new JLabel(labels.getString("origPr")), c);
        basePanel.add(osp = new JScrollPane(origTable), c);

        JPanel altsPanel = new JPanel(new GridBagLayout());
        // Label rows get no vertical weight, so extra height goes to the scroll panes, which have
        // weight 0.1.
        c.weighty = 0.0;
        altsPanel.add(new JLabel(labels.getString("altPr")), c);
        c.weighty = 0.1;
        altsPanel.add(tsp = new JScrollPane(altsTable), c);
        basePanel.add(altsPanel, c);

        JPanel configPanel = new JPanel(new GridBagLayout());
        c.weighty = 0.0;
        configPanel.add(lparLabel, c);
        c.weighty = 0.1;
        configPanel.add(lsp = new JScrollPane(lparTable), c);

        adminPanel = new JPanel(new GridBagLayout());
        adminPanel.add(message1, c);

        flowPanelB = new JPanel();
        flowPanelB.setLayout(new FlowLayout(FlowLayout.TRAILING));
        flowPanelB.add(deleteB = new JButton());
        flowPanelB.add(newB = new JButton());
        // The extra button is added only for the zCP3000 app when the model reports PA or QM as
        // valid.
        if (cc.getApp().equals("zCP3000") && (cc.getModel().isPAValid() || cc.getModel().isQMValid()))
            flowPanelB.add(optB = new JButton());
        flowPanelB.add(cancelB = new JButton());
        flowPanelB.add(applyB = new JButton());
        adminPanel.add(flowPanelB, c);

        // Under BorderLayout the centre part, the LPAR table, takes all leftover space, while the
        // north and south parts keep their preferred heights.
        JPanel gridPanel = new JPanel(new BorderLayout());
        gridPanel.add(basePanel, BorderLayout.NORTH);
        gridPanel.add(configPanel, BorderLayout.CENTER);
        gridPanel.add(adminPanel, BorderLayout.SOUTH);

        getContentPane().add(gridPanel);
        // Registers context help for this frame's root pane under the given topic id.
        cc.getHm().enableHelpOnFrame(getRootPane(), "Alternate_CPU_Panel");
    }

    void packAndShow(TopTableModel ttm) {
        // Set before any pack so that every column sharing dtcr is right-aligned when the tables
        // are first laid out.
        dtcr.setHorizontalAlignment(SwingConstants.TRAILING);
        setOrigTableAlignments(origTable, ttm);
        setTableSize(origTable);
        setAltsTableSize(altsTable);
        setTableSize(lparTable);
        pack();
        final Dimension s = getPreferredSize();
        // Widens the packed frame by half; for example, a preferred size of 800x700 becomes
        // 1200x700.
        setSize(s.width * 3 / 2, s.height);
        Rectangle maxScr = gc.getBounds();
        // Limits height to 90% of the screen that gc describes; on a 1920x1080 screen the cap is
        // 972.
        maxScr.height = maxScr.height * 90 / 100;
        if (getSize().height > maxScr.height) {
            setSize(new Dimension(getSize().width, maxScr.height));
        }
        // Centres within the reduced area, so the frame sits a little above true centre: 1200x700
        // on 1920x1080 is placed at (360, 136).
        setLocation(maxScr.x + (maxScr.width - getSize().width) / 2,
                maxScr.y + (maxScr.height - getSize().height) / 2);
        setVisible(true);
    }

    private void setOrigTableAlignments(JTable jt, TopTableModel ttm) {
        int columns = ttm.getColumnCount();
        // Columns 0 and 1 keep their default renderers; from index 2 on, only columns whose model
        // class is String are right-aligned.
        for (int i = 2; i < columns; i++) {
            if (ttm.getColumnClass(i) == String.class)
                jt.getColumnModel().getColumn(i).setCellRenderer(dtcr);
        }
    }

    private void setTableSize(JTable table) {
        Dimension tblps = table.getPreferredSize();
        Dimension tblpsvs = table.getPreferredScrollableViewportSize();

        // Takes the smaller of the full preferred size and the current viewport size in each
        // direction; with JTable's default viewport of 450x400, a 300x48 table gives 300x48.
        int height = tblps.height > tblpsvs.height ? tblpsvs.height : tblps.height;
        int width = tblps.width > tblpsvs.width ? tblpsvs.width : tblps.width;

        // The compound assignment truncates back to int, so 300 becomes 390.
        width *= 1.3;

        // The header height is added so that every data row stays visible; a 20-pixel header makes
        // 48 into 68.
        height = height + table.getTableHeader().getPreferredSize().height;

        table.setPreferredScrollableViewportSize(new Dimension(width, height));
    }

    private void setAltsTableSize(JTable table) {
        Dimension tblhps = table.getTableHeader().getPreferredSize();
        Dimension tblpsvs = table.getPreferredScrollableViewportSize();

        // Keeps the current viewport width but sets the height to four header heights, for example
        // 80 pixels for a 20-pixel header.
        table.setPreferredScrollableViewportSize(new Dimension(tblpsvs.width, tblhps.height * 4));
    }

    public void setUpAltsTable(JTable jt, TopTableModel ttm) {
        altsTable.setModel(ttm);
        procEditor = new ProcEditor2(cc);
        altsTable.getColumnModel().getColumn(0).setCellEditor(procEditor);

        // Column 0 is made wide enough for the longest string that the processor editor reports,
        // plus 10% by integer division, so 200 becomes 220 and 9 stays 9.
        width = altsTable.getFontMetrics(altsTable.getFont()).stringWidth(procEditor.getMaxFamily());
        width += width / 10;
        altsTable.getColumnModel().getColumn(0).setPreferredWidth(width);
        altsTable.getColumnModel().getColumn(0).setMinWidth(width);

        int columns = ttm.getColumnCount();
        // The trailing renderer goes on the table passed in as jt, chosen by ttm's column classes
        // from index 2 onward.
        for (int i = 2; i < columns; i++) {
            if (ttm.getColumnClass(i) == String.class)
                jt.getColumnModel().getColumn(i).setCellRenderer(dtcr);
        }

    }

    public void setUpOrigTable(TableModel model) {
        origTable.setModel(model);
        // Copies the alternates table's column-0 width so both tables line up; this is 0 if
        // setUpAltsTable has not run yet.
        origTable.getColumnModel().getColumn(0).setPreferredWidth(width);
        origTable.getColumnModel().getColumn(0).setMinWidth(width);
    }
}
