/*
 * Presents one LPARConfig as a fixed table of eleven rows: a dedicated and a shared row for each
 * of the GP, zAAP, zIIP, IFL and ICF pools, then a totals row. getRowCount also recomputes the
 * three total fields, and the totals row reads them back when it is drawn. Each getValueAt call
 * builds only the requested row and, as a side effect, sets alignment, shading and bold on the
 * cell renderer of the attached JTable. Because of that, setJTable must run before any cell is
 * fetched. The table also needs a renderer of type TextCellRenderer for every cell.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

//!
//!     The TableModel that aggregates data by LPAR confg
//!

class DetailedLPARConfigurationTableModel extends AbstractTableModel {

	static String copyright() { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; }

    private LPARConfig lpConfig;
    private JTable jt;
    /**
     * Running totals written by getTotals, which getRowCount calls, and shown in row 10 under the
     * Real CPs, Logical Partitions and Logical CPs columns.
     */
    private int totalRCPs;
    private int totalLPs;
    private int totalLCPs;

	/**
	 * HTML lets Swing draw two-line, centred headings. The index of each heading matches the
	 * data[0][col] slot that formatIndividualPools fills for that column.
	 */
	private final String[] columnNames = { "<html>CP Pool</html>",
			                               "<html><CENTER>Partition<br>Mode</CENTER></html>",
			                               "<html><CENTER>Real<br>CPs</CENTER></html>",
										   "<html><center>Logical<br>Partitions</center></html>",
                                           "<html><center>Logical<br>CPs</center></html>",
                                           "<html><CENTER>LCP:RCP<br>Ratio</br></CENTER></html>" };

	public DetailedLPARConfigurationTableModel () { }

	public DetailedLPARConfigurationTableModel ( LPARConfig lpConfig ) {

		this.lpConfig = lpConfig;

	}

	public int getColumnCount () {

		return columnNames.length;

	}

	public Class<?> getColumnClass ( int col ) {

		return super.getColumnClass(col);

	}


	public String getColumnName ( int col ) {

		return columnNames[col];

	}

	/**
	 * Returns 0 when no partitions are defined, so the table shows no rows. Otherwise it returns
	 * 11: five pools times two rows, plus the totals row. It refreshes the totals first, so they
	 * match the config at the time of the latest row-count query.
	 */
	public int getRowCount () {

		int rows = 0;

		if (lpConfig.getPartitionsDefined() > 0) {
	        getTotals();
	        rows = 11;
		}

		return rows;

	}

    public boolean isCellEditable ( int row, int col ) { return false; }

    /**
     * Scratch row of six slots. The whole row is built on every call, but only the slot for the
     * requested column is returned. Alignment is set on the renderer first, then the row is
     * formatted.
     */
    public Object getValueAt ( int row, int col ) {

        final Object[][] data = new Object[1][6]; // Number of columns

        rightAlignText(row, col); // Right Align Text Where Appropriate or left alight
        formatIndividualPools(data, row, col);

        return data[0][col];

    }

	/**
	 * The em-space entity indents each pool name inside its HTML label.
	 */
	private void formatIndividualPools ( Object[][] data, int row, int col ) {

	    // The &#8195; entity is an em space that indents the pool names.
	    final String[] rowTitles = {"<html>&#8195;GP</html>", "<html>&#8195;zAAP</html>", "<html>&#8195;zIIP</html>", "<html>&#8195;IFL</html>", "<html>&#8195;ICF</html>"};

	    switch (row) {

		    case 0:
		        shadeCell(row, col);
		        data[0][0] = rowTitles[0]; // pool name
		        data[0][1] = "<html>&#8195Dedicated</html>"; // row title
		        // Trailing spaces keep right-aligned numbers off the cell border.
		        data[0][2] = lpConfig.getDedicatedTraditionalCPs()+"  ";
		        data[0][3] = lpConfig.getDedicatedTraditionalPartitions()+"  ";
		        // On dedicated rows the Logical CPs column repeats the dedicated CP count from
		        // column 2, and the ratio column is "n/a".
		        data[0][4] = lpConfig.getDedicatedTraditionalCPs()+"  ";
		        data[0][5] = ("n/a  ");
		        break;

		    case 1:
		        shadeCell(row, col);
                data[0][0] = " ";
		        data[0][1] = "<html>&#8195Shared</html>"; // row title
		        // On shared rows column 2 shows the shared CPs available, while column 4 shows the
		        // shared logical CPs. The ratio is formatted by CFloat.toString with an argument
		        // of 3.
		        data[0][2] = lpConfig.getSharedTraditionalAvailableCPs()+"  ";
                data[0][3] = lpConfig.getSharedTraditionalPartitions()+"  ";
                data[0][4] = lpConfig.getSharedTraditionalCPs()+"  ";
		        data[0][5] = CFloat.toString(lpConfig.getTraditionalLCPRatio(),3)+"  ";
		        break;

		    case 2:
		        shadeCell(row, col);
		        data[0][0] = rowTitles[1]; // pool name
		        data[0][1] = "<html>&#8195Dedicated</html>"; // row title
		        data[0][2] = lpConfig.getDedicatedZAAPCPs()+"  ";
                data[0][3] = lpConfig.getDedicatedZAAPPartitions()+"  ";
                data[0][4] = lpConfig.getDedicatedZAAPCPs()+"  ";
		        data[0][5] = ("n/a  ");
		        break;

		    case 3:
		        shadeCell(row, col);
		        data[0][0] = " "; // pool name
		        data[0][1] = "<html>&#8195Shared</html>"; // row title
                data[0][2] = lpConfig.getSharedZAAPAvailableCPs()+"  ";
                data[0][3] = lpConfig.getSharedZAAPPartitions()+"  ";
                data[0][4] = lpConfig.getSharedZAAPCPs()+"  ";
		        data[0][5] = CFloat.toString(lpConfig.getZAAPLCPRatio(),3)+"  ";
		        break;

		    case 4:
		        shadeCell(row, col);
		        data[0][0] = rowTitles[2]; // pool name
		        data[0][1] = "<html>&#8195Dedicated</html>"; // row title
		        data[0][2] = lpConfig.getDedicatedZIIPCPs()+"  ";
                data[0][3] = lpConfig.getDedicatedZIIPPartitions()+"  ";
                data[0][4] = lpConfig.getDedicatedZIIPCPs()+"  ";
		        data[0][5] = ("n/a  ");
		        break;

		    case 5:
		        shadeCell(row, col);
		        data[0][0] = " "; // pool name
		        data[0][1] = "<html>&#8195Shared</html>"; // row title
                data[0][2] = lpConfig.getSharedZIIPAvailableCPs()+"  ";
                data[0][3] = lpConfig.getSharedZIIPPartitions()+"  ";
                data[0][4] = lpConfig.getSharedZIIPCPs()+"  ";
		        data[0][5] = CFloat.toString(lpConfig.getZIIPLCPRatio(),3)+"  ";
		        break;

		    case 6:
		        shadeCell(row, col);
		        data[0][0] = rowTitles[3]; // pool name
		        data[0][1] = "<html>&#8195Dedicated</html>"; // row title
		        data[0][2] = lpConfig.getDedicatedIFLCPs()+"  ";
                data[0][3] = lpConfig.getDedicatedIFLPartitions()+"  ";
                data[0][4] = lpConfig.getDedicatedIFLCPs()+"  ";
		        data[0][5] = ("n/a  ");
		        break;

		    case 7:
		        shadeCell(row, col);
		        data[0][0] = " "; // pool name
		        data[0][1] = "<html>&#8195Shared</html>"; // row title
                data[0][2] = lpConfig.getSharedIFLAvailableCPs()+"  ";
                data[0][3] = lpConfig.getSharedIFLPartitions()+"  ";
                data[0][4] = lpConfig.getSharedIFLCPs()+"  ";
		        data[0][5] = CFloat.toString(lpConfig.getIFLLCPRatio(),3)+"  ";
		        break;

		    case 8:
		        shadeCell(row, col);
		        data[0][0] = rowTitles[4]; // pool name
		        data[0][1] = "<html>&#8195Dedicated</html>"; // row title
		        data[0][2] = lpConfig.getDedicatedICFCPs()+"  ";
                data[0][3] = lpConfig.getDedicatedICFPartitions()+"  ";
                data[0][4] = lpConfig.getDedicatedICFCPs()+"  ";
		        data[0][5] = ("n/a  ");
		        break;

		    case 9:
		        shadeCell(row, col);
		        data[0][0] = " "; // pool name
		        data[0][1] = "<html>&#8195Shared</html>"; // row title
                data[0][2] = lpConfig.getSharedICFAvailableCPs()+"  ";
                data[0][3] = lpConfig.getSharedICFPartitions()+"  ";
                data[0][4] = lpConfig.getSharedICFCPs()+"  ";
		        data[0][5] = CFloat.toString(lpConfig.getICFLCPRatio(),3)+"  ";
		        break;

		    // Columns 1 and 5 stay null, so the totals row shows only the label and the three
		    // sums. It is drawn with title shading and bold instead of pool shading.
		    case 10:
                shadeTitleCell(row, col);
                data[0][0] = "  Totals"; // pool name
                data[0][2] = formatCellValue(totalRCPs);
		        data[0][3] = formatCellValue(totalLPs);
		        data[0][4] = formatCellValue(totalLCPs);
		        break;

            // Only reached for a row index of 11 or more, which getRowCount never reports.
            default:
                shadeCell(row , col );

	    }

	}

	/**
	 * The real-CP total adds the dedicated CPs and the shared available CPs of every pool, which
	 * is the sum of column 2. The logical-CP total swaps in the shared logical CPs, which is the
	 * sum of column 4. Example: GP has 2 dedicated, 6 shared available and 12 shared logical CPs,
	 * and every other pool is zero. Then totalRCPs is 8 and totalLCPs is 14.
	 */
	protected void getTotals() {

	    this.totalRCPs =  lpConfig.getDedicatedTraditionalCPs() +
	                      lpConfig.getSharedTraditionalAvailableCPs() +
		                  lpConfig.getDedicatedZAAPCPs() +
	                      lpConfig.getSharedZAAPAvailableCPs() +
		                  lpConfig.getDedicatedZIIPCPs() +
		                  lpConfig.getSharedZIIPAvailableCPs() +
		                  lpConfig.getDedicatedIFLCPs() +
		                  lpConfig.getSharedIFLAvailableCPs() +
		                  lpConfig.getDedicatedICFCPs() +
		                  lpConfig.getSharedICFAvailableCPs();

	    this.totalLPs = lpConfig.getDedicatedTraditionalPartitions() +
				          lpConfig.getSharedTraditionalPartitions() +
	                      lpConfig.getDedicatedZAAPPartitions() +
	                      lpConfig.getSharedZAAPPartitions() +
	                      lpConfig.getDedicatedZIIPPartitions() +
	                      lpConfig.getSharedZIIPPartitions() +
	                      lpConfig.getDedicatedIFLPartitions() +
	                      lpConfig.getSharedIFLPartitions() +
	                      lpConfig.getDedicatedICFPartitions() +
	                      lpConfig.getSharedICFPartitions();

	    this.totalLCPs =  lpConfig.getDedicatedTraditionalCPs() +
	                      lpConfig.getSharedTraditionalCPs() +
	                      lpConfig.getDedicatedZAAPCPs() +
	                      lpConfig.getSharedZAAPCPs() +
	                      lpConfig.getDedicatedZIIPCPs() +
	                      lpConfig.getSharedZIIPCPs() +
	                      lpConfig.getDedicatedIFLCPs() +
	                      lpConfig.getSharedIFLCPs() +
	                      lpConfig.getDedicatedICFCPs() +
	                      lpConfig.getSharedICFCPs();

	}

	/**
	 * Uses the default locale's grouping with no fraction digits, so 1234 becomes "1,234 " in a
	 * comma-grouping locale. It adds one trailing space where the pool rows add two.
	 */
	private String formatCellValue( int value ) {

		NumberFormat nf = NumberFormat.getNumberInstance();

		nf.setMinimumFractionDigits( 0 );
		nf.setMaximumFractionDigits( 0 );

		final String number = nf.format(value);

		return number+" ";

	}

	/**
	 * Rows 0 and 1 get the traditional colour, and each later pair of rows gets its pool's colour.
	 * Bold is cleared on every row handled here. A row outside 0 to 9 is still shaded but keeps
	 * whatever shade colour the renderer last held.
	 */
	private void shadeCell( int row , int col ) {

        final TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
        if (row < 2) {
            tcr.setShadeColor( PCRDefaults.traditionalPartitionBackground );
            tcr.shadeCell(true);
            tcr.setRowBold( jt , row , false );
        } else {
            switch (row) {
                case 2:
                case 3:
                    tcr.setShadeColor( PCRDefaults.zaapPartitionBackground );
                    break;
                case 4:
                case 5:
                    tcr.setShadeColor( PCRDefaults.ziipPartitionBackground );
                    break;
                case 6:
                case 7:
                    tcr.setShadeColor( PCRDefaults.iflPartitionBackground );
                    break;
                case 8:
                case 9:
                    tcr.setShadeColor( PCRDefaults.icfPartitionBackground );
                    break;
            }
            tcr.shadeCell( true );
            tcr.setRowBold( jt , row , false );
        }
    }

	/**
	 * Acts only for rows 4 and 10. In this model only row 10 calls it, so the totals row gets the
	 * title shading and is set bold.
	 */
	private void shadeTitleCell( int row , int col ) {

		if((row == 4 )||(row == 10)) {
            final TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
            tcr.shadeTitleCell();
            tcr.setRowBold( jt , row , true );
		}

	}

    /**
     * Columns 0 and 1 hold labels and are left aligned. Columns 2 to 5 hold numbers and are right
     * aligned.
     */
    private void rightAlignText( int row , int col ) {

        final TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
        tcr.rightAlignText( col > 1 );

    }

	/**
	 * Must be called before the table is painted, because every renderer lookup in getValueAt goes
	 * through this reference.
	 */
	protected void setJTable( JTable jt) {

		this.jt = jt;

	}

	/**
	 * A data-changed event makes the JTable ask for the row count again, which also recomputes the
	 * totals.
	 */
	public void refreshViews() {

		this.fireTableDataChanged();

	}

	/**
	 * Passes the event on unchanged to this model's own listeners.
	 */
	public void tableChanged( TableModelEvent e ) {

		this.fireTableChanged(e);

	}

}
