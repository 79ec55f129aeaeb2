/*
 * Builds the wizard panel that lists each source coupling facility as a table row and lets the
 * user pick a matching target from a combo box in that row, with Reset, Cancel and Apply buttons
 * below. The constructor loads help text through SmartText, builds the per-row combo boxes from
 * the target LPAR matches, then lays out the instructions (north), the table (center) and the
 * buttons (south). The table asks for editors and renderers by row index, so entry i of the editor
 * list and of cbs serves model row i. getMenuBar builds a Help menu whose items show SmartText
 * sections in message dialogs.
 */
package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * CFSR_Wizard_View -- part of the Model / View / Controller implementation for the CFSR wizard.
 * This is the view class, which presents the data to the user for interaction.
 */
public class CFSR_Wizard_View extends JPanel {

  JTable jtable;

  // Wizard buttons
  JButton applyB;
  JButton cancelB;
  JButton resetB;
  ResourceBundle labels;
  private JMenuBar menuBar;
  /**
   * Source of the help sections; stays unset when the SmartText constructor throws
   * SmartTextException.
   */
  private SmartText st;
  private CFSR_Wizard.TargetLPinfo targetLPs;
  private CFSR_Wizard.SourceCFTM sourceTM;
  /**
   * Preferred height of the most recently built combo box, used as the table row height so combo
   * cells are not clipped.
   */
  private int rowHeight;
  /**
   * One combo box per source row that has matches, in row order; the combo-column renderer copies
   * its items from here.
   */
  private ArrayList<JComboBox<String>> cbs;
  private DefaultTableCellRenderer centered;
  /**
   * Column 0 values of the source rows for which targetLPs returned no match.
   */
  private ArrayList<String> noMatch;

  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  /**
   * CFSR_Wizard_View -- builds the wizard panel: the instructions, the table of source
   *   coupling facilities and the buttons.
   *
   * @param sourceTM
   *          SourceCFTM -- table model that provides the headings and data for the source CF table.
   * @param targetLPs
   *          TargetLPinfo -- target LPAR information used to find the matching choices for each
   *            source coupling facility.
   * @param background
   *          Color for the background of this panel and of the button panel.
   * @param labels
   *          ResourceBundle for GUI text. This object is the Locale-specific source of the strings
   *            used for titles, help messages, and other labels.
   * @param locale
   *          Locale -- Locale for any additional resources that need to be localized.
   */
  public CFSR_Wizard_View(CFSR_Wizard.SourceCFTM sourceTM, CFSR_Wizard.TargetLPinfo targetLPs,
      Color background, ResourceBundle labels, Locale locale) {
    this.labels = labels;
    this.targetLPs = targetLPs;
    this.sourceTM = sourceTM;
    
    try {
      // Any SmartTextException is swallowed, so the panel is still built when the help text cannot
      // be loaded.
      this.st = new SmartText(locale, "com.ibm.cpstools.zCP3000.SysplexSizer.CFSR_Wizard.SMT");
    } catch (SmartTextException e) {
      // Suppressed
    }
    // Fills cbs, noMatch and rowHeight; the returned editor list is not kept here.
    createCBEditors();
    initialize(background);
    add(new JLabel(labels.getString("HowToMsg")),BorderLayout.NORTH);
    add(createLostCFTable(IBMColor.LIGHT_GREEN, sourceTM),BorderLayout.CENTER);
    add(getButtonPanel(background),BorderLayout.SOUTH);

  }

  /**
   * Builds one combo box editor for each source row that has matching target LPARs;
   * rows without a match are recorded in noMatch.
   */
  private List<DefaultCellEditor> createCBEditors() {
    int rows = sourceTM.getRowCount();
    List<DefaultCellEditor> editors = new ArrayList<DefaultCellEditor>(rows);
    cbs = new ArrayList<JComboBox<String>>(rows);
    noMatch = new ArrayList<String>();
    
    // For each row, reads the serial, processor count and memory columns and asks targetLPs for
    // targets that fit them.
    for (int row = 0; row < sourceTM.getRowCount(); row++) {
      String sr = sourceTM.getValueAt(row, CFSR_Wizard.cfSnColumn).toString();
      Integer nway = (Integer) sourceTM.getValueAt(row, CFSR_Wizard.nwayColumn);
      Double memory = (Double) sourceTM.getValueAt(row, CFSR_Wizard.memoryColumn);
      ArrayList<String> matchingSRlist = targetLPs.getMatchingSRs(sr, nway, memory);
      if (!matchingSRlist.isEmpty()) {
        ArrayList<String> list = new ArrayList<String>(4);
        // The default message goes first so each combo opens on that prompt; with two matches the
        // combo holds three items.
        list.add(labels.getString("DefaultLPMsg"));
        list.addAll(matchingSRlist);
        String[] array = list.toArray(new String[0]);
        JComboBox<String> cb = new JComboBox<String>(array);
        cbs.add(cb);
        // Overwritten on each matched row, so the final value comes from the last combo built.
        rowHeight = cb.getPreferredSize().height;
        editors.add(new DefaultCellEditor(cb));
      } else {
        noMatch.add(sourceTM.getValueAt(row, 0).toString());
      }
    }
    return editors;
  }

  private JPanel getButtonPanel(Color background) {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(SwingConstants.RIGHT));
    buttonPanel.setBackground(background);

    // Each assignment inside add also stores the button in its package-visible field; FlowLayout
    // RIGHT places them as Reset, Cancel, Apply at the right edge.
    buttonPanel.add(resetB = new JButton(labels.getString("ResetB")));
    buttonPanel.add(cancelB = new JButton(labels.getString("CancelB")));
    buttonPanel.add(applyB = new JButton(labels.getString("ApplyB")));
    applyB.setToolTipText(labels.getString("ApplyBToolTip"));
    // Apply starts disabled; nothing in this class enables it.
    applyB.setEnabled(false);

    return buttonPanel;
  }

  private void initialize(Color background) {
    this.setOpaque(true);
    this.setBackground(background);
    this.setLayout(new BorderLayout());
  }

  private JPanel createLostCFTable(Color background, CFSR_Wizard.SourceCFTM tm) {

    centered = new DefaultTableCellRenderer();
    centered.setHorizontalAlignment(SwingConstants.CENTER);
    // Calls createCBEditors again, which starts cbs and noMatch over, so those fields reflect this
    // pass.
    List<DefaultCellEditor> editors = createCBEditors();
    // When no source row matched, no table is built and null is returned.
    if (editors.isEmpty()) return null;
    jtable = new JTable(tm) {
      // Every column of a row gets that row's combo editor.
      public DefaultCellEditor getCellEditor(int row, int column) {
        return editors.get(row);
      }
      public TableCellRenderer getCellRenderer(int row, int column) {
        // Chooses the renderer per column: the combo column gets a fresh copy of that row's combo,
        // both memory columns get the GB formatter, and every other column is centered.
        if (column == CFSR_Wizard.comboBoxColumn) {
          return new ComboBoxCellRenderer(cbs.get(row));
        } else if (column == CFSR_Wizard.memoryColumn || column == CFSR_Wizard.targetLpMemoryColumn) {
          return new MemoryGbCellRenderer();
        }
        return centered;
    }
    };
    jtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jtable.setRowHeight(rowHeight);
    Dimension tblSize = jtable.getPreferredSize();
    // Enlarges the viewport by half in each direction; a 400 by 120 table gets a 600 by 180
    // viewport.
    tblSize.height = (int) (tblSize.height * 1.5);
    tblSize.width = (int) (tblSize.width * 1.5);
    jtable.setPreferredScrollableViewportSize(tblSize);
    
    TableColumnModel tcm = jtable.getColumnModel();
    TableColumn targetCFcolumn = tcm.getColumn(CFSR_Wizard.comboBoxColumn);
    targetCFcolumn.setPreferredWidth(200);


    // Put the table in a JScrollPane
    JScrollPane scrollpane = new JScrollPane(jtable,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Put the JScrollPane in a JPanel.
    JPanel left = new JPanel();
    left.setBackground(background);
    left.add(scrollpane);

    return left;
  }

  /**
   * Draws combo-column cells with a separate combo that copies the row's items, so setting its
   * selection while painting leaves the editor combo untouched.
   */
  class ComboBoxCellRenderer implements TableCellRenderer {
    JComboBox<String> combo;
    
    public ComboBoxCellRenderer(JComboBox<String> comboBox) {
      combo = new JComboBox<String>();
      for(int i = 0;i<comboBox.getItemCount();i++) {
        combo.addItem(comboBox.getItemAt(i));
      }
    }
    public Component getTableCellRendererComponent(JTable jtable, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      // Shows the cell's current value as the selected item.
      combo.setSelectedItem(value);
      return combo;
    }
  }
  
  class MemoryGbCellRenderer extends DefaultTableCellRenderer {
    
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      // Number values are formatted by CDouble with one fractional digit and right aligned.
      if(value!=null && value instanceof Number) {
        this.setText(CDouble.toString(((Double)value).doubleValue(), 1));
        setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return this;
    }
  }
  
  /**
   * getMenuBar -- Return the menu bar for this wizard.
   *
   */
  public JMenuBar getMenuBar() {

    menuBar = new JMenuBar();
    // The glue comes before the Help menu, pushing it to the right end of the bar.
    menuBar.add(Box.createHorizontalGlue());
    JMenu helpMenu = new JMenu(labels.getString("HelpMenu"));
    JMenuItem cfsrHelp = new JMenuItem(labels.getString("CFSRHelp"));
    JMenuItem howToHelp = new JMenuItem(labels.getString("HowToHelp"));
    
    String t1 = null;
    String t2 = null;
    try {
      // Both sections are read once, when the menu is built; if either lookup throws, any text not
      // yet read falls back to an empty string.
      t1 = st.getSection("S_cfsrHelp").toString();
      t2 = st.getSection("S_howToHelp").toString();
    } catch (SmartTextException e1) {
    }
    final String cfsrHelpText = (t1 == null) ? "" : t1;
    final String howToHelpText = (t2 == null) ? "" : t2;
    helpMenu.add(cfsrHelp);
    helpMenu.add(howToHelp);
    
    cfsrHelp.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        // The dialog title reuses the menu item's localized text.
        JOptionPane.showMessageDialog(null, cfsrHelpText, cfsrHelp.getText(), JOptionPane.INFORMATION_MESSAGE);
      } });
    howToHelp.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(null, howToHelpText, howToHelp.getText(), JOptionPane.INFORMATION_MESSAGE);
      } });
    
    menuBar.add(helpMenu);
    
    Dimension d = menuBar.getPreferredSize();
    d.width = d.height;

    return menuBar;
  }
  
}
