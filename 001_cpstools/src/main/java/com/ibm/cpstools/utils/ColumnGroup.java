package com.ibm.cpstools.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/*
 *  The ColumnGroup class is a utility class used to create a multi-row
 *  header for a table. Each instance of this class will define the value
 *  for the spanning header for a particular group of columns.
 *
 *  ColumnGroup's can be nested to create multiple rows in the header.
 */
class ColumnGroup {
    @SuppressWarnings("unused")
	static final String copyright() {
		return "\n\n(C) Copyright Acme Widgets Inc. 2008, 2025.\n\n" ;
	}
    private int margin = 0;
    private TableCellRenderer renderer;
    /**
     * The instanceof ColumnGroup checks below treat any element that is not a TableColumn as a
     * nested group.
     */
    private Vector<TableColumn> vColumnHeaders;
    private String columnTitle;
    private Color background;

    /**
     *  Create an instance of a ColumnGroup with a title/background
     *
     *  @param columnTitle the title of the group
     *  @param background the background color of the group
     */
    protected ColumnGroup(String columnTitle, Color background) {
    	this.background = background;
        this.columnTitle = columnTitle;
        initialize();
    }//ColumnGroup

    /**
     *  Add a table column to the ColumnGroup.
     *
     *  @param columnHeader the table column to be added; null is ignored
     */
    protected void add( TableColumn columnHeader )
    {
    	// Only TableColumn instances can be added here.
    	if (columnHeader != null)
    		vColumnHeaders.addElement( columnHeader );
    }//add

    /**
     *  The recursive method that will search all the nested ColumnGroup's
     *  of this instance of a ColumnGroup to get a Vector containing all
     *  the ColumnGroup's and their TableColumn's of the "path".
     *
     *  @param column the column to search the ColumnGroup for
     *  @param g a Vector containing all the ColumnGroup's of the "path"
     *  @return a Vector containing all the ColumnGroup's and their TableColumn's
     */
    protected Vector<ColumnGroup> getColumnGroups(TableColumn column, Vector<ColumnGroup> g)
    {
    	// Builds the path from this group down to the group that holds column directly. Each
    	// nested call gets a copy, so a failed branch leaves g untouched. Returns null when column
    	// is not under this group.
    	g.addElement(this);
    	if (vColumnHeaders.contains(column)) return g;
    	Enumeration<TableColumn> columnGroups = vColumnHeaders.elements();
    	while (columnGroups.hasMoreElements())
    	{
            Object obj = columnGroups.nextElement();

            if (obj instanceof ColumnGroup)
            {
            	Vector<ColumnGroup> groups = ((ColumnGroup)obj).getColumnGroups(column, new Vector<ColumnGroup>(g));
            	if (groups != null)
            		return groups;
            }
    	}
    	return null;
    }//getColumnGroups

    /**
     *  Get the renderer used to render the header of the ColumnGroup
     */
    protected TableCellRenderer getHeaderRenderer() {
 		return renderer;
    }//getHeaderRenderer

    /**
     *  Get the value of the header.
     */
    protected Object getColumnTitle() {
 		return columnTitle;
    }//getColumnTitle

    /**
     *  Calculate the size based on the width of all the columns in the group
     *
     *  @param table the table for which to calculate the size
     *  @return the size based on the width of the columns in the group
     */
    protected Dimension getSize(JTable table)
    {
    	// Row and column are -1 because a group header is not a table cell. Only the preferred
    	// height is used.
    	Component comp = renderer.getTableCellRendererComponent(
		table, getColumnTitle(), false, false, -1, -1);
    	int height = comp.getPreferredSize().height;
    	int width = 0;
    	Enumeration<TableColumn> tableColumns = vColumnHeaders.elements();

    	while (tableColumns.hasMoreElements()) {
			Object obj = (Object)tableColumns.nextElement();
			if (obj instanceof TableColumn) {
				TableColumn tc = (TableColumn)obj;
				width += tc.getWidth();
				// The margin is added once per direct column; nested groups add their own.
				width += margin;
			}
			else {
				// Any element that is not a TableColumn is cast to ColumnGroup.
				width += ((ColumnGroup)obj).getSize(table).width;
			}
    	}//while

    	return new Dimension(width, height);
    }//getSize

    /**
     * The margin is passed down recursively so nested groups measure the same way.
     */
    protected void setColumnMargin(int margin) {
        this.margin = margin;
        Enumeration<TableColumn> columnHeaders = vColumnHeaders.elements();
        while (columnHeaders.hasMoreElements()) {
 			Object obj = (Object)columnHeaders.nextElement();
 			if (obj instanceof ColumnGroup)
 				((ColumnGroup)obj).setColumnMargin(margin);
        }//while
    }//setColumnMargin

    private void initialize()
    {
        renderer = new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
            {
                JTableHeader header = table.getTableHeader();

                // Without a table header, the colours and font keep whatever the renderer last
                // had, while alignment, text and border are still set.
                if (header != null) {
                    setForeground( header.getForeground() );
                    setBackground( ColumnGroup.this.background );
                    setFont( header.getFont() );
                }
                setHorizontalAlignment( SwingConstants.CENTER );
                // A null title renders as empty text.
                setText( (value == null) ? "" : value.toString() );
                setBorder( UIManager.getBorder("TableHeader.cellBorder") );
                // The same component is returned on every call, so callers read its size before
                // rendering again.
                return this;
            }//getTableCellRendererComponent
        };
        vColumnHeaders = new Vector<TableColumn>();
    }//initialize
}//ColumnGroup
