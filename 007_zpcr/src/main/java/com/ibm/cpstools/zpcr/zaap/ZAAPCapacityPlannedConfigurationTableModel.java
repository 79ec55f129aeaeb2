/*
 * Swing table model for the planned configuration, with six fixed rows (zAAP, not fulfilled, not
 * fulfilled at SDP, GP, spill, total) and five columns. Every cell is computed on demand from the
 * ZAAPCalculator and its configuration. The model registers with the calculator and fires a full
 * data-change event whenever the calculator announces "ZAAPCalculator:recalculate". Each
 * getValueAt call also sets alignment and shading on the cell's TextCellRenderer through the
 * JTable passed to setJTable, so that table must be set before any cell is fetched. Row texts and
 * comments mostly follow the rules of ZAAPCapacityOutput's methods.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class ZAAPCapacityPlannedConfigurationTableModel extends AbstractTableModel implements
PropertyChangeListener {

	private ZAAPCalculatorConfiguration configuration;
	private ZAAPCalculator zaapCalculator;

	private  TextCellRenderer tcr;
	private JTable jt;

	static final String copyright()
	{
		return "\n\n" + "(C) Copyright Sample Vendor Ltd. 2002, 2025." +
		"\n\n";
	}

	/**
	 * The fourth header uses HTML to break the title over two lines.
	 */
	private String[] columnNames = { "Configured CPs", "Available", "Needed",
		"<html>Percent<br>Needed</htm>", "Comments"}; 
		protected ZAAPCapacityPlannedConfigurationTableModel(
				ZAAPCalculatorConfiguration configuration, ZAAPCalculator calculator) {
			super();
			this.configuration = configuration;
			this.zaapCalculator = calculator;

			// Registers with the calculator so that its recalculation events reach propertyChange.
			zaapCalculator.addPropertyChangeListener(this);

		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Gets the most specific superclass for all the cell values in the column.
		 * This is used by the JTable to set up a default renderer and editor for the column.
		 */
		public Class<?> getColumnClass(int col) {
			return super.getColumnClass(col);
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getRowCount() {
			// Fixed at six to match switch cases 0 to 5 in getValueAt; any other row falls to the
			// default case and returns null.
			return 6;
		}

		/**
		 * No cell can be edited
		 * 
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		/**
		 * Get Data From Configuration Object
		 * 
		 */
		public Object getValueAt(int row, int col) {
			// Each call builds the whole row into a one-row array and returns only the requested
			// column, so every cell fetch recomputes all five values of its row. Decimal places
			// are read fresh each time.
			Object[][] data = new Object[1][columnNames.length];

			int decimalPlaces = configuration.decimalPlacesRequired();

			//   Formatting
			rightAlignText(row, col);
			// Renderer formatting runs as a side effect of fetching the value, before the switch.
			// Unlike rightAlignText, shadeCell has no exception guard, so a null table fails here.
			shadeCell(row,col);

			switch (row)
			{
			case 0:     // zAAP  or zIIP
				// A count of zero or less prints " No " before the label from getzIIPText.
				data[0][0]  = (configuration.zAAPLCPs() > 0 ? " " + CInteger.toString(configuration.zAAPLCPs(), 2)+ " " :  " No ") + configuration.getzIIPText();
				data[0][1]  = CFloat.toString(zaapCalculator.zaapCapacityAvailable(), decimalPlaces) + "  ";
				data[0][2]  = CFloat.toString(zaapCalculator.zaapCurrentJavaCapacityRequired(), decimalPlaces) + "  ";
				data[0][3]  = (configuration.zAAPLCPs() > 0 ? CPercent.toString(zaapCalculator.zaapProjectedUtilization(), 0) + "  " : "n/a  ") ;

				// Makes the same three-way choice as ZAAPCapacityOutput.getPlannedComment1,
				// including the 0.005 added to the excess over 100%.
				data[0][4] = (configuration.zAAPLCPs() == 0) ?
						configuration.messages[0][0]:  (zaapCalculator.zaapCurrentJavaCapacityRequired() > zaapCalculator.zaapCapacityAvailable())?
								" " + configuration.messages[0][1] +   CPercent.toString(zaapCalculator.zaapProjectedUtilization() + .005f -1, 0):
									" " + configuration.messages[0][2] + CPercent.toString(zaapCalculator.zaapProjectedUtilization(), 0);
				break;



			case 1:  //   "Not Fulfilled"
				data[0][0]  = "      Not possible to fulfill";
				data[0][1]  = " ";
				data[0][2]  = CFloat.toString(zaapCalculator.zaapUnfulfilled(), decimalPlaces) + "  ";
				data[0][3]  = " " ;
				// Follows the getPlannedComment2 rules: crossover with nothing unfulfilled leaves
				// the comment empty.
				data[0][4] = (configuration.zAAPLCPs() == 0) ?" "+ configuration.messages[1][0]:  
					(configuration.crossOver() && zaapCalculator.zaapUnfulfilled() > 0)? " " + configuration.messages[1][1]:
						
						!configuration.crossOver()?" " + configuration.messages[1][2]:"";
				break;



			case 2:   // Not fulfilled at SDP
				StringBuffer str = new StringBuffer();
				str.append("      Not fulfilled at ");
				str.append(CPercent.toString(configuration.getZAAPLCPSDP(), 0) );
				str.append(" SDP");

				data[0][0] = str.toString();

				data[0][1] = " ";

				data[0][2] = CFloat.toString(zaapCalculator.zaapUnfulfilledAtSDP(), decimalPlaces) + "  ";


				data[0][3] = "  ";

				// Follows the getPlannedComment3 rules. A zero SDP empties the comment, though the
				// label in column 0 still shows the SDP percentage.
				if ((zaapCalculator.zaapUtilizationAtSDP() <= configuration.getZAAPLCPSDP()) && (configuration.getZAAPLCPSDP() > 0))
				{
					data[0][4]  = configuration.crossOver()? " " + configuration.messages[2][0] + CPercent.toString(configuration.getZAAPLCPSDP(), 0) + " SDP": "";
				}					


				else if ((zaapCalculator.zaapUtilizationAtSDP() > configuration.getZAAPLCPSDP()) && (configuration.getZAAPLCPSDP() > 0))
				{

					data[0][4]  = " " + CPercent.toString(configuration.getZAAPLCPSDP(), 0) + configuration.messages[2][1];
				}
				else{
					data[0][4] = ""; 
				}



				break;
			case 3:  // General Purpose   
				data[0][0] = " " + CInteger.toString(configuration.plannedGPCPs(), 2) + " General Purpose CPs";
				data[0][1] = CFloat.toString(zaapCalculator.gpCapacityAvailable(), decimalPlaces) + "  ";
				data[0][2] = CFloat.toString(zaapCalculator.gpCurrentCapacityRequired(), decimalPlaces) + "  ";
				data[0][3] = CPercent.toString(zaapCalculator.gpProjectedUtilization(), 0) + "  ";
				// When GP demand exceeds GP capacity, the comment shows projected utilization
				// minus one, without the 0.005 added in rows 0 and 5; otherwise it shows plain
				// utilization.
				data[0][4] =   zaapCalculator.gpCurrentCapacityRequired() > zaapCalculator.gpCapacityAvailable() ? 
						" " + configuration.messages[3][0] + CPercent.toString(zaapCalculator.gpProjectedUtilization()-1,0): " " + configuration.messages[3][1] + CPercent.toString(zaapCalculator.gpProjectedUtilization(), 0);
				break;                                                                                   

			case 4:  // Spill
				data[0][0] = "      Spill from " + configuration.getzIIPText();
				data[0][1] = " ";
				// Spill is shown only with crossover and projected zAAP utilization above the zAAP
				// SDP, as in plannedZAAPUnfulfilledAtSDP.
				data[0][2] = (configuration.crossOver() && 
						zaapCalculator.zaapProjectedUtilization()> configuration.getZAAPLCPSDP())?  
								CFloat.toString(zaapCalculator.zaapUnfulfilledAtSDP(), decimalPlaces) + "  ": 
									"n/a  ";
				data[0][3] = "";
				data[0][4] = (configuration.crossOver()) && (zaapCalculator.zaapUnfulfilledAtSDP() > 0) ? " " +
						configuration.messages[4][0]: "";

				break;

			case 5:     // Total
				data[0][0] = "      Total";
				data[0][1] = "";
				data[0][2] = CFloat.toString(zaapCalculator.totalRequired(), decimalPlaces) + "  ";

				data[0][3] = CPercent.toString(zaapCalculator.totalUtilization(), 0)+ "  ";
				// Uses the tiers of getPlannedComment6, except that a space is inserted before
				// messages[5][1].
				if (zaapCalculator.totalUtilization() > 1.0f)
				{
					// Warn above 100% utilization.
					data[0][4] = " " + configuration.messages[5][0] + CPercent.toString(zaapCalculator.
							totalUtilization() + .005f - 1.0f, 0);
				}

				else if (zaapCalculator.totalUtilization() > configuration.getGPCPSDP()) // warns at GP SDP.
				{  


					data[0][4] = " " + CPercent.toString(zaapCalculator.totalUtilization(), 0)  
							+ " " + configuration.messages[5][1] + CPercent.toString(configuration.getGPCPSDP(), 0) + " SDP for GP"; 
				}
				else
				{
					data[0][4] = " " + configuration.messages[5][2] + CPercent.toString(zaapCalculator.totalUtilization(), 0);
				}

				break;  

			default:
			break;
			}
			return data[0][col];




		}

		/**
		 * Clears shading, then colours by column. Columns 0 and 4 are pink for rows 0 to 2 and
		 * light green for the rest. Columns 1 to 3 are yellow, with red text in columns 1 and 2
		 * and black text in column 3. Columns 0 and 4 keep whatever foreground the renderer
		 * already had.
		 */
		public   void shadeCell(int row, int col)
		{
			//Set the background color for column/row: 

			tcr = (TextCellRenderer)  jt.getCellRenderer(row, col);   
			tcr.shadeCell(false);


			switch (col){

			case 0: if( row >= 0 && row <=2 )
				{tcr.shadeCell(true); 
			tcr.setShadeColor(PCRDefaults.pinkBackground);}
			else
			{tcr.shadeCell(true); 
			tcr.setShadeColor(PCRDefaults.lightGreenBackground);

			}

			break;

			case 1: tcr.shadeCell(true); tcr.setShadeColor(PCRDefaults.yellowBackground); tcr.setForegroundColor(Color.red); break;   
			case 2: tcr.shadeCell(true); tcr.setShadeColor(PCRDefaults.yellowBackground); tcr.setForegroundColor(Color.red); break;
			case 3: tcr.shadeCell(true); tcr.setShadeColor(PCRDefaults.yellowBackground)
			; tcr.setForegroundColor(col >= 1 && col <=2? Color.red: Color.black );
			break;
			case 4:
			if( row >= 0 && row <3 ) 
			{tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.pinkBackground);}
			else
				if(row < 8)  //  for grid
				{
					tcr.shadeCell(true);
					tcr.setShadeColor(PCRDefaults.lightGreenBackground);
				}
			
			break;

			default:  break;

			}

			// Bold is reset for the whole column on every fetch; only columns 1 and 2 end up bold.
			tcr.setColumnBold(jt, col, (col==1 || col== 2)? true:false);

		}


		public void propertyChange(PropertyChangeEvent evt) {
			// Property names other than the recalculation event are ignored.
			if (evt.getPropertyName().equals(
			"ZAAPCalculator:recalculate")) {
				refreshViews();
			}
		}

		//  Sets the JTable whose renderers shadeCell uses.
		protected void setJTable(JTable jt)
		{
			this.jt = jt;    
		}



		/**
		 * Right aligns text in the current column
		 */
		private void rightAlignText(int row, int col)
		{  
			try
			{
				TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

				// Alignment is only ever switched on, never off. Any exception, such as one from
				// an unset table or a renderer of another type, is dropped so the value is still
				// returned.
				if(  col == 1 || col == 2 || col == 3 )
				{
					tcr.rightAlignText(true);   }
			}
			catch(Exception e){;}
		}

		public void refreshViews() {
			// Marks every cell as changed, so the JTable fetches all cells again and reapplies the
			// formatting.
			fireTableDataChanged();
		}

		/**
		 * Passes the given event straight on to the model's own listeners.
		 */
		public void tableChanged(TableModelEvent e) { fireTableChanged(e); }

	}
