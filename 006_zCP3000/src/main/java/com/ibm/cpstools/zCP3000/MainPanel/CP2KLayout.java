package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.utils.Layoutable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.Set;

import javax.swing.JComponent;

/**
 * This Class specifies the Layout used by the Main Panel of the Tabs
 * It is a Flow Layout that has different sizes for each of the two types of impacts
 * (Headers and Regular)
 * 
 */
public class CP2KLayout implements LayoutManager 
{
  static final String copyright()
  {
    return"\n\nLicensed Materials - Property of Sample Vendor"+
    "\nPackage: com.ibm.cpstools.utils"+
    "\n(C) Copyright Sample Vendor 2008, 2025. All Rights Reserved."+
    "\nUS Government Users Restricted Rights - Use, duplication or"+
    "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor."+
    "\n\nThe source code for this program is not published or otherwise divested"+
    "\nof its trade secrets, irrespective of what has been deposited with the"+
    "\nU.S. Copyright Office.";
  }
  
  private final int   lvls = 2;      				// Number Of different Headers
  private       int[][] tWidth;    				// Total Row Width assuming Left Justifying
  private       int[][] hMargin; 				// Horizontal Margin
  private       int[][] mHeight; 				// Max Height of Items and Headers
  private       int[][] cnt;     				// Number of Items in a Row
  private       int[][] ihMargin;				// Beginning Indent for the given row

  private int    maxWidth;		 				// Max Width to use on Each Panel
  private int    minHeight;						// Minimum Height on Panels
  
  private Set<String> hiddenClasses = null;		// A Set of hidden Component classes that we never show
  private Dimension lastSize;	 				// Last Container Size we were Using
  
  private int width;								// Width of the Panel
  private int height;								// Height of the Panel
  
  // CP2K Constructor
  public CP2KLayout() 
  {
	// Each level holds at most 100 rows; incrementRow throws when a 100th extra row is needed.
	tWidth      = new int[lvls][100];
	hMargin     = new int[lvls][100];
	mHeight     = new int[lvls][100];
	cnt         = new int[lvls][100];
	ihMargin    = new int[lvls][100];
	// Rows may fill 85% of the screen width, e.g. a 1920-pixel screen gives 1632; that is the wrap
	// limit for both measuring and placing.
	this.maxWidth = (Toolkit.getDefaultToolkit().getScreenSize().width * 85 / 100);
	lastSize = null;
  }
  
  // CP2K Constructor
  public CP2KLayout(Set<String> aHiddenClasses)
  {
	this();
	hiddenClasses = aHiddenClasses;
  }
  
  @Override
  public void addLayoutComponent(String name, Component comp)
  {
    // Clearing the cached size forces the next layout or size query to remeasure.
    lastSize = null;
  }

  // Lay out the Container (Panel) that this LayoutManager is assigned to
  @Override
  public void layoutContainer(Container parent)
  {
    // Recalculate the values, as the panel size or its children may have changed
    setSizes(parent);
    int[] curRow =  new int[lvls];
    int[][] hPos =  new int[lvls][100];
    int[][] vPos =  new int[lvls][100];

    int n=0;
    int i;
    for(i=0;i<lvls;i++)
    {
      curRow[i] = 0;
      for(int j=0;j<100;j++)
      {
          // Level 0 rows are stacked first and level 1 rows continue below them. Each row starts
          // minHeight below the previous row, and empty rows add no height.
          vPos[i][j] = n+minHeight;
          if (mHeight[i][j] != 0)
        	  n = n + (mHeight[i][j]+minHeight); //and position all the rows
          hPos[i][j] = ihMargin[i][j];
      }
    }
    Dimension d;
    n = parent.getComponentCount();
    for(i=0;i<n;i++)
    {
      Component c = parent.getComponent(i);
      if (c.isVisible() && c instanceof JComponent) // child is an impact or smaller panel
      {
          d = c.getPreferredSize();     // get its size for placing it
          // getType() indexes the per-level arrays, so it must return 0 or 1.
          if (c instanceof Layoutable)
          {
        	  layItOut(hPos, vPos, curRow, c, d);                 
          }
      }
    }
  }
 
  // Get the next layout Spot for this component and place it there
  private void layItOut(int[][] hPos, int[][] vPos, int[] curRow, 
			Component c, Dimension d) 
  {
	//Impact Type (Header, Component, etc...)
    int type = ((Layoutable)c).getType();   
    
    if (showing((Layoutable)c))
    {     
        // Wrapping here compares against the centered start plus margins, not against the measured
        // total width.
        if (d.width+hPos[type][curRow[type]]>maxWidth) //impact wont fit so go to next row
        	curRow[type]++;
        Insets insets = c.getParent().getInsets();
        c.setBounds(hPos[type][curRow[type]]+insets.left,vPos[type][curRow[type]]+insets.top,d.width,d.height);
        // Advance past this item and the row's spacing so the next item on the row starts there.
        hPos[type][curRow[type]] = hPos[type][curRow[type]]+d.width + hMargin[type][curRow[type]]; // leave a space between impacts
    }
  }

  // Return true if this component should be showing...
  // Certain components can be hidden for certain scenarios
  // This is how we do it
  private boolean showing(Layoutable layoutable) 
  {	 
	// Hidden components are matched by their fully qualified class name and take no space.
	if((hiddenClasses != null) && (hiddenClasses.contains(layoutable.getClass().getName())))
		return false;

	return true;
  }

  // This method is required by LayoutManager abstraction
  // This is the minimum size required by this layout.
  @Override
  public Dimension minimumLayoutSize(Container parent) 
  {
    // Minimum and preferred sizes are computed identically.
    Dimension dim = new Dimension(0,0);
    
    if (!parent.getSize().equals(lastSize))
          setSizes(parent); // resized as the parent may have been resized

    Insets insets = parent.getInsets();
    dim.width = width+insets.left+insets.right;
    dim.height = height+insets.top+insets.bottom;

    return dim;
  }

  // This method is required by LayoutManager abstraction
  // This is the preferred size required by this layout.
  // At this time, it is always the minimum size
  @Override
  public Dimension preferredLayoutSize(Container parent) 
  {
    Dimension dim = new Dimension(0,0);
    if (!parent.getSize().equals(lastSize))
        setSizes(parent);
    Insets insets = parent.getInsets();
    dim.width = width+insets.left+insets.right;
    dim.height = height+insets.top+insets.bottom;
    
    return dim;
  }

  @Override
  public void removeLayoutComponent(Component comp) 
  {
	  lastSize = null;
  }

  private void setSizes(Container parent)
  { 
    int   i,j;
    int[] curRow =  new int[lvls]; //this is current row for each header level
    int[] mWidth = new int[lvls];  //max width

    for(i=0;i<lvls;i++)
    {
      // hMargin and ihMargin are not cleared; they are rewritten only for rows in use.
      Arrays.fill(cnt[i],0);
      Arrays.fill(mHeight[i],0);
      Arrays.fill(tWidth[i],0);
    }
    Component c;
    // 10000 marks that no visible type 0 item has set the spacing yet.
    minHeight = 10000;
    int n = parent.getComponentCount();
    for(i=0;i<n;i++)
    {
      c = parent.getComponent(i);
      if ( c.isVisible() && c instanceof JComponent
    		   && c instanceof Layoutable)
    	  getLayoutableSizes(curRow, mWidth, c);
    }
    if (minHeight == 10000)
       minHeight = 0;  //there is nothing so minimum is 0
    // Vertical spacing is capped at 72, e.g. a 200-wide type 0 item gives 120, which is cut to 72.
    if (minHeight > 72)
    	minHeight = 72; 
    this.height = 0;
    for(i=0;i<lvls;i++)
      for(j=0;j<=curRow[i];j++)
      {
          if (mHeight[i][j] != 0) 
        	  this.height=this.height + (minHeight+ mHeight[i][j]) ;
      }
    this.height=this.height + minHeight; // bottom margin
    // The height is only 0 when there are no rows and no spacing.
    if (this.height==0)
        this.height = 400; // blank panel when there are no impacts enabled

    // hMargin = the spacing between objects on the row
    for(i=0;i<lvls;i++)
      for(j=0;j<=curRow[i];j++)
      {
          // Spacing example: 1632 limit, 1000 used by 4 items gives 632/5 = 126. It is then capped
          // at half the level's widest item, e.g. 100. An empty row divides by 1.
          hMargin[i][j] = (maxWidth-tWidth[i][j])/(cnt[i][j]+1);
          if (mWidth[i]/2<hMargin[i][j])
              hMargin[i][j] = mWidth[i]/2;
      }
    // The width needed by the panel is the width plus the margins
    this.width = 500; // the minimum width required by the tab
    for(i=0;i<lvls;i++)
      for(j=0;j<=curRow[i];j++)
      {
          // Width needed by the row is the items plus one gap on each side and between them, e.g.
          // 5*100+1000 = 1500.
          int curSpot = (1+cnt[i][j])*hMargin[i][j]+tWidth[i][j];
          if (curSpot>this.width)
              this.width = curSpot;
      }

    //ihMargin = begin the row so it appears "centered"
    for(i=0;i<lvls;i++)
      for(j=0;j<=curRow[i];j++)
          ihMargin[i][j] = (this.width-(tWidth[i][j]+(cnt[i][j]-1)*(hMargin[i][j])))/2;
    // Cached size lets later calls skip the recomputation until the container is resized or a
    // component is added or removed.
    lastSize = parent.getSize();
  }

  // Add one component to the row widths, heights and counts
  private void getLayoutableSizes(int[] curRow, int[] mWidth, Component component) 
  {
	Dimension d;
	
    // Impact Type (Header, Component, etc...)
    int type = ((Layoutable)component).getType(); 
    
    d = component.getPreferredSize();   
    if (showing((Layoutable)component))
    {
        // If the row would get wider than the maximum allowable width, go to the next row
	    if (tWidth[type][curRow[type]]+d.width>maxWidth) 
    	    incrementRow(curRow, type);
    
    	if (d.height > mHeight[type][curRow[type]])
        	mHeight[type][curRow[type]] = d.height; //max height for a row of these

    	// The vertical spacing is 60% of the widest type 0 item
    	if (type==0 ) 
    	{
            // For example, a type 0 item 100 wide asks for 60 pixels of vertical spacing.
            int myHeight = 6*d.width/10;
            if (minHeight == 10000 || myHeight>minHeight)
                minHeight = myHeight;
    	}
    	if (d.width>mWidth[type])
        	mWidth[type] = d.width;
    
    	tWidth[type][curRow[type]] = tWidth[type][curRow[type]] + d.width; //Total Width of all impacts on the row
    	cnt[type][curRow[type]]++;                 //Number of impacts on the row
    }
  }

  private void incrementRow(int[] curRow, int type) 
  {
      curRow[type]++;
      if (curRow[type]==100)
          throw new RuntimeException("CP2KLayout.setSizes Too many Items on Panel. ItemType = "+type);
  }

}
