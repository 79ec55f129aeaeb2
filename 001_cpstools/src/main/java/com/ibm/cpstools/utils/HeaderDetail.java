package com.ibm.cpstools.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/*
 *  The HeaderDetail class (formerly ColumnGroup) is a utility class used to
 *  create a multi-row header for a table. Each instance of this class will
 *  define the value for the spanning header for a particular group of columns.
 *
 *  HeaderDetail's can be nested to create multiple rows in the header.
 */
public class HeaderDetail {
    @SuppressWarnings("unused")
	static final String copyright() {
		return "\n\n(C) Copyright Acme Widgets Inc. 2008, 2025.\n\n" ;
	}
    private int margin = 0;
    private TableCellRenderer renderer;
    /**
     * The instanceof HeaderDetail checks below treat any element that is not a TableColumn as a
     * nested group.
     */
    private Vector<Object> vColumnHeaders;
    private String columnTitle;
    private Color background;
    private ImageIcon icon;

    /**
     *  Create an instance of a HeaderDetail with a title/background
     *
     *  @param columnTitle the title of the group
     *  @param background the background color of the group
     */
    public HeaderDetail(String columnTitle, Color background) {
    	this.background = background;
        this.columnTitle = columnTitle;
        initialize();
    }//HeaderDetail

    /**
     *  Create an instance of a HeaderDetail with a title/background and an icon
     *  shown left of the title
     *
     *  @param columnTitle the title of the group
     *  @param background the background color of the group
     *  @param icon the icon of the group, or null for none
     */
    public HeaderDetail(String columnTitle, Color background, ImageIcon icon) {
    	this(columnTitle, background);
    	this.icon = icon;
    }//HeaderDetail

    /**
     *  Add a table column to the HeaderDetail.
     *
     *  @param columnHeader the table column to be added; null is ignored
     */
    public void add( TableColumn columnHeader )
    {
    	// Only TableColumn instances can be added here.
    	if (columnHeader != null)
    		vColumnHeaders.addElement( columnHeader );
    }//add

    /**
     *  Add a nested HeaderDetail, shown one header row below this one.
     *
     *  @param subHeader the group to be added; null is ignored
     */
    public void add( HeaderDetail subHeader )
    {
    	if (subHeader != null)
    		vColumnHeaders.addElement( subHeader );
    }//add

    /**
     *  @return the number of table columns under this group, counting those of
     *  nested groups
     */
    public int countOfSubHeaders() {
    	int count = 0;
    	for (Object obj : vColumnHeaders) {
    		count += (obj instanceof HeaderDetail) ? ((HeaderDetail)obj).countOfSubHeaders() : 1;
    	}
    	return count;
    }//countOfSubHeaders

    /**
     *  @param column the column to search for
     *  @return the innermost HeaderDetail (this one or a nested one) holding the
     *  column itself, or null if the column is not under this group
     */
    protected HeaderDetail getColumnGroups(TableColumn column) {
    	Vector<HeaderDetail> path = getColumnGroups(column, new Vector<HeaderDetail>());
    	return (path == null) ? null : path.lastElement();
    }//getColumnGroups

    /**
     *  The recursive method that will search all the nested HeaderDetail's
     *  of this instance of a HeaderDetail to get a Vector containing all
     *  the HeaderDetail's and their TableColumn's of the "path".
     *
     *  @param column the column to search the HeaderDetail for
     *  @param g a Vector containing all the HeaderDetail's of the "path"
     *  @return a Vector containing all the HeaderDetail's and their TableColumn's
     */
    protected Vector<HeaderDetail> getColumnGroups(TableColumn column, Vector<HeaderDetail> g)
    {
    	// Builds the path from this group down to the group that holds column directly. Each
    	// nested call gets a copy, so a failed branch leaves g untouched. Returns null when column
    	// is not under this group.
    	g.addElement(this);
    	if (vColumnHeaders.contains(column)) return g;
    	Enumeration<Object> columnGroups = vColumnHeaders.elements();
    	while (columnGroups.hasMoreElements())
    	{
            Object obj = columnGroups.nextElement();

            if (obj instanceof HeaderDetail)
            {
            	Vector<HeaderDetail> groups = ((HeaderDetail)obj).getColumnGroups(column, new Vector<HeaderDetail>(g));
            	if (groups != null)
            		return groups;
            }
    	}
    	return null;
    }//getColumnGroups

    /**
     *  Get the renderer used to render the header of the HeaderDetail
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
     *  Set the value of the header; the table header shows it when next painted.
     */
    public void setColumnTitle(String columnTitle) {
 		this.columnTitle = columnTitle;
    }//setColumnTitle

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
    	Enumeration<Object> tableColumns = vColumnHeaders.elements();

    	while (tableColumns.hasMoreElements()) {
			Object obj = tableColumns.nextElement();
			if (obj instanceof TableColumn) {
				TableColumn tc = (TableColumn)obj;
				width += tc.getWidth();
				// The margin is added once per direct column; nested groups add their own.
				width += margin;
			}
			else {
				// Any element that is not a TableColumn is cast to HeaderDetail.
				width += ((HeaderDetail)obj).getSize(table).width;
			}
    	}//while

    	return new Dimension(width, height);
    }//getSize

    /**
     * The margin is passed down recursively so nested groups measure the same way.
     */
    protected void setColumnMargin(int margin) {
        this.margin = margin;
        Enumeration<Object> columnHeaders = vColumnHeaders.elements();
        while (columnHeaders.hasMoreElements()) {
 			Object obj = columnHeaders.nextElement();
 			if (obj instanceof HeaderDetail)
 				((HeaderDetail)obj).setColumnMargin(margin);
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
                    setBackground( HeaderDetail.this.background );
                    setFont( header.getFont() );
                }
                setHorizontalAlignment( SwingConstants.CENTER );
                setIcon( HeaderDetail.this.icon );
                // A null title renders as empty text.
                setText( (value == null) ? "" : value.toString() );
                setBorder( UIManager.getBorder("TableHeader.cellBorder") );
                // The same component is returned on every call, so callers read its size before
                // rendering again.
                return this;
            }//getTableCellRendererComponent
        };
        vColumnHeaders = new Vector<Object>();
    }//initialize
}//HeaderDetail
