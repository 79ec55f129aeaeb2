package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.BoolCell2Renderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.NumericCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class LPARCapacityReportWindow extends LPARWindow {
  private JTable partitionTable;
  private JTable capacityPool;
  private boolean lparHostSupportsSMT;
  private boolean lparConfigUsingSRB;
  private boolean reserveCapacity;
  private LPARCapacityViewTableModel lpDataModel;
  private SummaryByPoolTableModel lpCapacitySummaryPool;
  private LPARSortedTableModel stm;
  private UtilizedCapacityTableModel utilizedCapacityDataModel;
  private UtilizedCapacitySummaryPoolTableModel ucSummaryPoolDataModel;
  private TextCellRenderer tcr = new TextCellRenderer(false);
  private ComboEditor comboEditor;
  private ActionListener li;
  /**
   * This field is static, and every view builder assigns it. It therefore holds the attributes of
   * the table built most recently by any window.
   */
  private static TableColumnHeaderAttributes tca;

  /**
   * <h3>setDetailedViewWithSMT</h3>
   * The detailed view built with the table model's SRB option off.
   */
  private void setDetailedViewWithSMT()
  {
    // There is one alignment entry for each of columns 0 to 15. The length must follow the model's
    // column count if columns are added.
    char[] horizontal =
    { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',
        'C', 'C' };
    char[] vertical =
    { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',
        'B', 'B' };
    // The final argument is false, so the model builds the layout without the SRB column. The
    // fixed column indices below depend on that layout.
    lpDataModel = new LPARCapacityViewTableModel(lpConfig, tcr, li, this, true, false);
    // The JTable is built on the sorted wrapper, so view rows follow its order. The base model
    // keeps a back reference to the wrapper.
    stm = new LPARSortedTableModel(lpDataModel, lpConfig);
    lpDataModel.setSortedTableModel(stm);
    tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
    partitionTable = new JTable(stm);
    lpDataModel.setJTable(partitionTable);
    partitionTable.setName("traditionalPartitionTable");
    // With no spacing, neighbouring cell backgrounds meet without gaps.
    partitionTable.setIntercellSpacing(new Dimension(0, 0));

    // Create a column header
    TableColumnModel tcm = partitionTable.getColumnModel();
    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    partitionTable.setTableHeader(th);
    HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",
                                               PCRDefaults.darkerBlueBackground);
    cPartition.add(tcm.getColumn(1));
    cPartition.add(tcm.getColumn(2));
    cPartition.add(tcm.getColumn(3));
    cPartition.add(tcm.getColumn(4));
    cPartition.add(tcm.getColumn(5));
    HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>",
                                                      PCRDefaults.lightBlueBackground);
    cPartitionCapping.add(tcm.getColumn(10));
    cPartitionCapping.add(tcm.getColumn(11));

    HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>",
                                                  PCRDefaults.lightBlueBackground);
    cPartitionSMT.add(tcm.getColumn(12));
    cPartitionSMT.add(tcm.getColumn(13));

    HeaderDetail cPartitionCap;
    // Only the group label changes with reserveCapacity. The grouped columns are the same either
    // way.
    if (reserveCapacity)
      cPartitionCap = new HeaderDetail("<html><b>Configured Capacity</b></html>",
                                       PCRDefaults.lightBlueBackground);
    else
      cPartitionCap = new HeaderDetail("<html><b>Capacity</b></html>",
                                       PCRDefaults.lightBlueBackground);
    cPartitionCap.add(tcm.getColumn(14));
    cPartitionCap.add(tcm.getColumn(15));
    HeaderDetail cPartitionDef = new HeaderDetail("<html><b>Partition Configuration</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cPartitionDef.add(tcm.getColumn(6));
    cPartitionDef.add(tcm.getColumn(7));
    cPartitionDef.add(tcm.getColumn(8));
    cPartitionDef.add(tcm.getColumn(9));
    // Capping, SMT and Capacity are nested inside Partition Configuration, after its own columns 6
    // to 9.
    cPartitionDef.add(cPartitionCapping);
    cPartitionDef.add(cPartitionSMT);
    cPartitionDef.add(cPartitionCap);

    // This is the header installed just above. The cast holds only while setTableHeader(th) runs
    // before this line.
    TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
    header.addColumnHeader(cPartition);
    header.addColumnHeader(cPartitionDef);
    int count = partitionTable.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      if (i == 3)
        tc.setCellEditor(new TextCellEditor());
      else if (i == 4)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 5)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 6)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 7)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      // This is a separate chain from the editor chain above, so columns 3 to 7 get both an editor
      // and a renderer.
      if (i == 0)
      {
        tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground,
                                                 true));
      }
      else if ((i == 1) || (i == 2))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,
                                                Color.black,
                                                true));
      else if ((i >= 3) && (i <= 7))
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
      else if (i == 8)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
        tc.setCellEditor(new NumericCellEditor()); 
      }
      else if (i == 9)
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,
                                                Color.black,true));
      else if (i == 10)
        tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));
      else if (i == 11)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
        tc.setCellEditor(new NumericCellEditor()); 
      }
      // SMT and capacity columns
      else if (i == 12)
        tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));
      else if (i == 13)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
      }
      else if ((i > 13) && (i < 16))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,
                                                Color.red,
                                                true));
    }
    // comboEditor holds only the editor of the last combo column (column 7), because each combo
    // branch above replaces the field. The model is handed that one instance.
    lpDataModel.setComboEditor(comboEditor, partitionTable);
    partitionTable.setRowSelectionAllowed(true);
    // Several separate row ranges can be selected at once.
    partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  /**
   * <h3>setDetailedViewWithSRB</h3>
   * The detailed view built with the table model's SRB option on.
   */
  private void setDetailedViewWithSRB()
  {
    // This view has 17 entries, one more than the SMT view, for columns 0 to 16. The SRB model
    // adds column 3, which moves every later column right by one.
    char[] horizontal =
    { 'C', 'C', 'C', 'C', 'C', 'C','C', 'C', 'C', 'C', 'C', 'C', 'C',
                                      'C', 'C', 'C', 'C' };
    char[] vertical =
    { 'B', 'B', 'B', 'B', 'B', 'B', 'B','B', 'B', 'B', 'B', 'B', 'B',
                                      'B', 'B', 'B', 'B' };
    // The last argument turns SRB on. Compared with the SMT view, this moves every editor,
    // renderer and header group after column 2 up by one index.
    lpDataModel = new LPARCapacityViewTableModel(lpConfig, tcr, li, this, true, true);
    stm = new LPARSortedTableModel(lpDataModel, lpConfig);
    lpDataModel.setSortedTableModel(stm);
    tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
    partitionTable = new JTable(stm);
    lpDataModel.setJTable(partitionTable);
    partitionTable.setName("traditionalPartitionTable");
    partitionTable.setIntercellSpacing(new Dimension(0, 0));

    // Create a column header
    TableColumnModel tcm = partitionTable.getColumnModel();
    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    partitionTable.setTableHeader(th);
    HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>",PCRDefaults.darkerBlueBackground);
    cPartition.add(tcm.getColumn(1));
    cPartition.add(tcm.getColumn(2));
    cPartition.add(tcm.getColumn(3));
    cPartition.add(tcm.getColumn(4));
    cPartition.add(tcm.getColumn(5));
    cPartition.add(tcm.getColumn(6));
    HeaderDetail cPartitionCapping = new HeaderDetail("<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground);
    cPartitionCapping.add(tcm.getColumn(11));
    cPartitionCapping.add(tcm.getColumn(12));

    HeaderDetail cPartitionSMT = new HeaderDetail("<html><b>SMT</b></html>", PCRDefaults.lightBlueBackground);
    cPartitionSMT.add(tcm.getColumn(13));
    cPartitionSMT.add(tcm.getColumn(14));

    HeaderDetail cPartitionCap;
    if (reserveCapacity)
      cPartitionCap = new HeaderDetail("<html><b>Configured Capacity</b></html>",PCRDefaults.lightBlueBackground);
    else
      cPartitionCap = new HeaderDetail("<html><b>Capacity</b></html>",PCRDefaults.lightBlueBackground);
    cPartitionCap.add(tcm.getColumn(15));
    cPartitionCap.add(tcm.getColumn(16));
    
    HeaderDetail cPartitionDef = new HeaderDetail("<html><b>Partition Configuration</b></html>",PCRDefaults.darkerBlueBackground);
    cPartitionDef.add(tcm.getColumn(7));
    cPartitionDef.add(tcm.getColumn(8));
    cPartitionDef.add(tcm.getColumn(9));
    cPartitionDef.add(tcm.getColumn(10));
    cPartitionDef.add(cPartitionCapping);
    cPartitionDef.add(cPartitionSMT);
    cPartitionDef.add(cPartitionCap);

    TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
    header.addColumnHeader(cPartition);
    header.addColumnHeader(cPartitionDef);
    int count = partitionTable.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      if (i == 4)
        tc.setCellEditor(new TextCellEditor());
      else if (i == 5)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 6)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 7)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      else if (i == 8)
      {
        comboEditor = new ComboEditor(partitionTable);
        tc.setCellEditor(comboEditor);
      }
      if (i == 0)
      {
        tc.setCellRenderer(new BoolCell2Renderer(PCRDefaults.pinkBackground,true));
      }
      else if ((i == 1) || (i == 2))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.black,true));
      else if (i == 3)
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.black, true));
      else if ((i >= 4) && (i <= 8))
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
      else if (i == 9)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
        tc.setCellEditor(new NumericCellEditor()); 
      }
      else if (i == 10)
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.black,true));
      else if (i == 11)
        tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));
      else if (i == 12)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
        tc.setCellEditor(new NumericCellEditor()); 
      }
      // SMT and capacity columns
      else if (i == 13)
        tc.setCellRenderer(new BoolCell2Renderer(Color.white, false));
      else if (i == 14)
      {
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
      }
      else if ((i > 14) && (i < 17))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,
                                                Color.red,
                                                true));
    }
    // As in the SMT view, only the last combo editor created (column 8 here) reaches the model.
    // The editors on columns 5 to 7 are still attached to their columns.
    lpDataModel.setComboEditor(comboEditor, partitionTable);
    partitionTable.setRowSelectionAllowed(true);
    partitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  private void setCapacitySummaryPoolView()
  {
    // Both alignment arrays are sized from this model's column count, so they always match the
    // table.
    lpCapacitySummaryPool = new SummaryByPoolTableModel(lpConfig,lparHostSupportsSMT,true, false);

    // Make the horizontal alignment character array
    char[] horiz = new char[lpCapacitySummaryPool.getColumnCount()];
    
    // Make the vertical alignment character array
    char[] vert = new char[lpCapacitySummaryPool.getColumnCount()];
    for (int i = 0; i < lpCapacitySummaryPool.getColumnCount(); i++)
    {
      // Column 0 is left-aligned and the rest are centred. All columns are bottom-aligned.
      horiz[i] = i == 0 ? 'L':'C';
      vert[i] = 'B';
    }
    this.capacityPool = new JTable(lpCapacitySummaryPool);
    lpCapacitySummaryPool.setJTable(capacityPool);
    capacityPool.setIntercellSpacing(new Dimension(0, 0));
    TableColumnModel tcm = capacityPool.getColumnModel();
    tca = new TableColumnHeaderAttributes(detailBackgrounds, horiz, vert);
    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    capacityPool.setTableHeader(th);
    HeaderDetail shr = new HeaderDetail("SHR",
                                        PCRDefaults.lightBlueBackground);
    shr.add(tcm.getColumn(4));
    shr.add(tcm.getColumn(5));
    TableColumnHeader header = (TableColumnHeader) capacityPool.getTableHeader();
    header.addColumnHeader(shr);
    // The Capacity group is added only when the model reports reserve columns.
    if (lpCapacitySummaryPool.showReserve())
    {
      // Capacity columns shift right by one when the SMT column is present
      HeaderDetail cap = new HeaderDetail("Capacity",
                                          PCRDefaults.lightBlueBackground);
      // Column indices shift by one when the host supports SMT. Without SMT the capacity group
      // covers columns 7, 8 and 9; with SMT it covers 8, 9 and 10.
      cap.add(tcm.getColumn(7+(lparHostSupportsSMT?1:0)));
      cap.add(tcm.getColumn(8+(lparHostSupportsSMT?1:0)));
      cap.add(tcm.getColumn(9+(lparHostSupportsSMT?1:0)));
      header.addColumnHeader(cap);
    }
    int count = capacityPool.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      if (i == 0)
      {
        // Minimum and preferred widths are set to the same value, so columns start at that width
        // and cannot be dragged narrower.
        tc.setMinWidth(70);
        tc.setPreferredWidth(70);
      }
      else if (i == 1)
      {
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);
      }
      else if (i == 2)
      {
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);
      }
      else if (i == 3)
      {
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);
      }
      else if (i == 4)
      {
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);
      }
      else if (i == 5)
      {
        tc.setMinWidth(55);
        tc.setPreferredWidth(55);
      }
      else if (i == 6)
      {
        tc.setMinWidth(55);
        tc.setPreferredWidth(55);
      }
      else if (lparHostSupportsSMT && i == 7)
      {
        tc.setMinWidth(60);
        tc.setPreferredWidth(60);
      }
      else if (lparHostSupportsSMT ? i >= 8 : i >= 7)
      {
        tc.setMinWidth(70);
        tc.setPreferredWidth(70);
      }
      // The model decides per column whether values are drawn in red. Every column keeps the light
      // blue background.
      if (lpCapacitySummaryPool.colIsRed(i))
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red,true));
      else
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black,true));
    }
  }

  private void setUtilizedCapacityView()
  {
    // There are 19 entries. Header groups below cover only columns 0 to 11.
    char[] horizontal =
    { 'C', 'C', 'C', 'C', 'C', 'C', 'C','C', 'C', 'C', 'C', 'C', 'C',
      'C', 'C', 'C', 'C', 'C', 'C' };
    char[] vertical =
    { 'B', 'B', 'B', 'B', 'B', 'B', 'B','B', 'B', 'B', 'B', 'B', 'B',
      'B', 'B', 'B', 'B', 'B', 'B' };
    // The SRB flag is passed to the model. The column indices below are the same in both cases.
    utilizedCapacityDataModel = new UtilizedCapacityTableModel(lpConfig, this, lparConfigUsingSRB);
    tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
    partitionTable = new JTable(utilizedCapacityDataModel);
    utilizedCapacityDataModel.setJTable(partitionTable);
    partitionTable.setIntercellSpacing(new Dimension(0, 0));

    // Create a column header
    TableColumnModel tcm = partitionTable.getColumnModel();
    TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    partitionTable.setTableHeader(th);
    HeaderDetail cPartitions = new HeaderDetail("<html><b>Partition</b></html>",
                                                  PCRDefaults.lightBlueBackground);
    cPartitions.add(tcm.getColumn(0));
    cPartitions.add(tcm.getColumn(1));
    cPartitions.add(tcm.getColumn(2));
    cPartitions.add(tcm.getColumn(3));
    cPartitions.add(tcm.getColumn(4));
    cPartitions.add(tcm.getColumn(5));
    cPartitions.add(tcm.getColumn(6));
    
    HeaderDetail cConfiguration = new HeaderDetail("<html><b>LPAR Configuration</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    // The Partition group is nested under LPAR Configuration, so columns 0 to 6 carry two header
    // rows.
    cConfiguration.add(cPartitions);

    HeaderDetail cWeightBased = new HeaderDetail("<html><b>Weight Based</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cWeightBased.add(tcm.getColumn(7));
    cWeightBased.add(tcm.getColumn(8));
    cWeightBased.add(tcm.getColumn(9));

    HeaderDetail cUtilizationBased = new HeaderDetail("<html><b>Utilization Based</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cUtilizationBased.add(tcm.getColumn(10));
    cUtilizationBased.add(tcm.getColumn(11));

    TableColumnHeader header = (TableColumnHeader) partitionTable.getTableHeader();
    header.addColumnHeader(cConfiguration);
    header.addColumnHeader(cWeightBased);
    header.addColumnHeader(cUtilizationBased);

    int count = partitionTable.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      // Column 9 is edited as text, but it is also in the red-drawn set below.
      if (i == 9)
        tc.setCellEditor(new TextCellEditor());
      else if (i == 10)
        tc.setCellEditor(new NumericCellEditor());
      else if (i == 12)
        tc.setCellEditor(new NumericCellEditor());
      // Columns 8, 9 and 11 are drawn red on light blue. Every other column is black on white.
      if (i == 8 || i == 9 || i == 11)
      {
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.red,true));
      }
      else
        tc.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
    }
  }

  /**
   * <h3>setUtilizedCapacityRatioPoolView</h3>
   * Builds a new utilized capacity summary-by-pool table and returns it.
   */
  private JTable setUtilizedCapacityRatioPoolView(JTable pool)
  {
    char[] horizontal =
    { 'L', 'C', 'C', 'C', 'C', 'C', 'C', 'C' };
    char[] vertical =
    { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B' };
    ucSummaryPoolDataModel = new UtilizedCapacitySummaryPoolTableModel(lpConfig);
    pool = new JTable(ucSummaryPoolDataModel);
    ucSummaryPoolDataModel.setJTable(pool);
    pool.setIntercellSpacing(new Dimension(0, 0));
    TableColumnModel tcm = pool.getColumnModel();
    tca = new TableColumnHeaderAttributes(detailBackgrounds, horizontal, vertical);
    // This is the only header here built with the two-argument constructor.
    TableColumnHeader th = new TableColumnHeader(tcm, tca);
    pool.setTableHeader(th);
    // The "Number of" group spans columns 1 to 3. Column 0 is the left-aligned label column.
    HeaderDetail cPartitions = new HeaderDetail("<html><b>Number of</b></html>",
                                                  PCRDefaults.darkerBlueBackground);
    cPartitions.add(tcm.getColumn(1));
    cPartitions.add(tcm.getColumn(2));
    cPartitions.add(tcm.getColumn(3));
    TableColumnHeader header = (TableColumnHeader) pool.getTableHeader();
    header.addColumnHeader(cPartitions);
    
    int count = pool.getColumnCount();
    for (int i = 0; i < count; i++)
    {
      TableColumn tc = tcm.getColumn(i);
      if (i == 0)
      {
        // Minimum and preferred widths are equal, so each column opens at its minimum width.
        tc.setMinWidth(75);
        tc.setPreferredWidth(75);
      }
      else if (i == 1)
      {
        tc.setMinWidth(45);
        tc.setPreferredWidth(45);
      }
      else if (i == 2)
      {
        tc.setMinWidth(60);
        tc.setPreferredWidth(60);
      }
      else if (i == 3)
      {
        tc.setMinWidth(45);
        tc.setPreferredWidth(45);
      }
      else if (i == 4)
      {
        tc.setMinWidth(65);
        tc.setPreferredWidth(65);
      }
      else if (i == 5)
      {
        tc.setMinWidth(55);
        tc.setPreferredWidth(55);
      }
      else if (i == 6)
      {
        tc.setMinWidth(65);
        tc.setPreferredWidth(65);
      }
      else if (i == 7)
      {
        tc.setMinWidth(50);
        tc.setPreferredWidth(50);
      }
      // Columns 4 and 6 are drawn in red. All other columns use black text on the same background.
      if (i == 4 || i == 6)
      {
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
      }
      else
        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true));
    }
    return pool;
  }
}
