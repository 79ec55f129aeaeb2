package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This class creates the contents for the Workload Categories tables. Workload
 * names are attached to each cell. Cells with no workload names are padded.
 * 
 */
class WorkloadCategoriesTableModel extends AbstractTableModel
{
    static final String copyright()
    {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }

   // workload short names keyed by "row:col"
   private Map<String,String> workloads=new HashMap<String,String>(10);
    
    private JTable jt;

    private TextCellRenderer tcr;

    /**
     * One row reused for every cell. getValueAt stores into it and returns at once, so it must
     * have at least getColumnCount() entries.
     */
    private Object[][] data;
    private String[] scpNames;
    private int maxColumns, maxRows;

    private final int SCP_NAME=0;
    /**
     * No entry is assigned in this class, so every header is null and the column count is always
     * 6.
     */
    private String[] columnNames=new String[6];

    
    /**
	 * Default constructor.  Build the table first time through.
	 * 
	 */
    public WorkloadCategoriesTableModel(JTable jt)
    {
        this.jt=jt;
   
        buildWorkloadCategories();
    }

    /**
	 * return the number of columns in the table
	 * 
	 * @return int
	 */
    public int getColumnCount()
    {
        return (columnNames.length);
    }

    /**
	 * Return the class of the object in a particular column
	 * 
	 * @param col int
	 * @return Class
	 */
    public Class<?> getColumnClass(int col)
    {
        Class<?> dataType=super.getColumnClass(col);

        return (dataType);
    }

    /**
	 * 
	 * @return int
	 */
    public int getRowCount()
    {
        // The highest display row. Column 0 also reads scpNames[row], so the row must be below
        // scpNames.length.
        return (maxRows);
    }

    /**
	 * 
	 * @param col int
	 * @return String
	 */
    public String getColumnName(int col)
    {
        return (columnNames[col]);
    }

    /**
	 * No cell of this table is editable.
	 * 
	 * @param row int
	 * @param col int
	 * @return boolean
	 */
    public boolean isCellEditable(int row, int col)
    {
        // Note that the data/cell address can't be changed
        return (false);
    }

    /**
	 * 
	 * 
	 * @param row int
	 * @param col int
	 * @return Object
	 */
    public Object getValueAt(int row, int col)
    {

        // The SCP name for column 0. For other columns it is the workload short name, or null for
        // an empty cell.
        String name=getColumnNames(row, col);

        
        // The renderer is fetched per cell and reconfigured on every call, so its state must be
        // set before the value is returned.
        alignText(row, col); 
    	
        shadeCells(row, col, name);
    	
        formatCell(row, col, name); 
    	
        // SCP names are indented by two spaces
        data[0][col]=col==SCP_NAME?"  "+name:name;

        setColumnToolTip(name, row, col);
        
        return (data[0][col]);
    }

    private void setColumnToolTip(String workloadName, int row, int col)
    {
    	StringBuffer str=new StringBuffer();
    	
    	
    	// must cast to a TextCellRender
        TextCellRenderer tcr=(TextCellRenderer)jt.getCellRenderer(row, col);
    	
        // Only named workload cells get a tooltip. The SCP column and empty cells clear it.
        if (col>SCP_NAME && workloadName!=null)
    	{
        	str.append(LPWKLD.longName(workloadName));
            tcr.setToolTip(str.toString(),true);
    	}
    	else
    	{
    		tcr.setToolTip("",false);
    	}
    	
    }
    
    
    /**
	 * Build an array containing the workloads. The +1 accounts for the SCP
	 * names in the first column. Also set the most number of columns needed to
	 * display any SCP in the selected study. The GUI will expand and pad
	 * columns to match the most number of workloads for all SCPs.
	 */
    private void buildWorkloadCategories()
    {
    	 
        String[] scpNames=LPWKLD.workloadDisplaySCPs();
        this.scpNames=new String[scpNames.length];
        
        for (int i=0; i<scpNames.length; i++)
        {
           this.scpNames[i]=scpNames[i];
            
           
           // pick the SCP detail that matches the SCP name
            SCPDetail scpDetail=scpNames[i].startsWith("z/OS")?LPSCP.zosSCPDetail():(scpNames[i].startsWith("z/VM")?LPSCP.zvmSCPDetail():
            	(scpNames[i].startsWith("KVM")?LPSCP.kvmSCPDetail():(scpNames[i].startsWith("Linux")?LPSCP.linuxSCPDetail():LPSCP.vseSCPDetail())));

            String[] shortNames=scpDetail.getWorkloadCategories();
            

    for (int k=0; k<shortNames.length; k++)
    // the display position is a "row:col" string for the workload
    {
    	// CFCC is skipped, so it never gets a display position or a cell.
    	if(shortNames[k].equals("CFCC"))
    	{
    		continue;
    	}
    	else
    	{
    		String offsets = LPWKLD.workloadDisplayPosition(scpNames[i], shortNames[k]);
    		
    		// The position must be "int:int", or the split or parseInt throws.
    		String[] rowCol=offsets.split(":");
        
        String str=rowCol[0];
        int row=Integer.parseInt(str);
        str=rowCol[1];
        // The +1 turns the highest position column into a column count that also covers column 0.
        // For example, "3:4" gives row 3 and col 5.
        int col=Integer.parseInt(str)+1;

        maxRows=maxRows<row?row:maxRows;
        maxColumns=maxColumns<col?col:maxColumns;
        
        // Keys are shared across all SCPs, so a workload at a position already used overwrites the
        // earlier one.
        workloads.put(offsets,shortNames[k]);
    }
    		
    	}
        }

        data=new Object[1][maxColumns];
    }

    /**
	 * Get the SCP name for column 0 or the workload name at the
	 * given cell.
	 * 
	 * @param row
	 *            int
	 * @param col
	 *            int
	 * @return String
	 */
    private String getColumnNames(int row, int col)
    {
        String columnName;

        StringBuffer str=new StringBuffer();
        
       
        
           switch (col)
           {
               case SCP_NAME: // add the SCP at row/col 0,0
                   
            	   columnName=scpNames[row];
            	   
                   break;
                   
                default:
                	
                    // Position rows start at 1 while table rows start at 0. Columns are not
                    // shifted because position columns start after the SCP column.
                    str.append(Integer.toString(row+1));
                    str.append(":");
                    str.append(Integer.toString(col));
            
                    columnName=workloads.get(str.toString());
               
                   }
        return (columnName);
    }

    private void formatCell(int row, int col, String name)
    {
        TextCellRenderer tcr=(TextCellRenderer)jt.getCellRenderer(row, col);
        
        if(name!=null)
        { 
        // A named cell makes the whole row bold. Nothing here turns bold off.
        tcr.setRowBold(jt,row,true);
        }
        
     }
    
    private void alignText(int row, int col)
    {
        TextCellRenderer tcr=(TextCellRenderer)jt.getCellRenderer(row, col);
           
        tcr.centerText(col > SCP_NAME);
        
     }
    
    private void shadeCells(int row, int col, String name)
    {
        switch(col)
        {
        case SCP_NAME:
            
            // For the SCP column only the field is updated. Shading and colour stay as the last
            // cell left them.
            tcr=(TextCellRenderer)jt.getCellRenderer(row, col);
            
            break;
            
        default:
            
            tcr=(TextCellRenderer)jt.getCellRenderer(row, col);
        
        if(name==null)
        {
            // Empty cells are shaded light gray.
            tcr.setShadeColor(PCRDefaults.lightGray);
            tcr.shadeCell(true);
        }
        else
        {
            // Row 0 workloads are drawn in blue and all other rows in black.
            if(row==0)
            {
                tcr.setForegroundColor(Color.blue);
                tcr.shadeCell(false);
            }
            else
            {
                tcr.setForegroundColor(Color.black);
                tcr.shadeCell(false);
                
            }
        }
     	}
    }
    
    /**
	 * Refresh the table such that the renderer refreshes the formatting of
	 * the values in the table.
	 */
    protected void refreshViews()
    {
    	// Repaints call getValueAt again, which reapplies the renderer formatting.
    	this.fireTableDataChanged();
    }
    
    
    /**
	 * Forward a table model event to the listeners of this model.
	 * 
	 * @param e TableModelEvent
	 */
    public void tableChanged(TableModelEvent e)
    {
        fireTableChanged(e);
    }

}
