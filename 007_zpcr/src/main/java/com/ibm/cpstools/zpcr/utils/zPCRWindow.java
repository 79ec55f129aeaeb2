package com.ibm.cpstools.zpcr.utils;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JWindow;

public abstract class zPCRWindow extends JWindow
{ 
	public GraphicsConfiguration gc;
   
	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}
	 
	/**
	 * Field initializers run before the constructor body assigns gc, so this starts as null
	 * until the constructor sets it; fitToScreenDimensions refreshes it from gc.
	 */
	protected Dimension screenSize = updateScreenSize();
   
	public zPCRWindow(GraphicsConfiguration gc)
	{
		this.gc = gc;
		screenSize = updateScreenSize();
	}
	private Dimension updateScreenSize()
	{
		return gc == null ? null : gc.getBounds().getSize();
	}
	
	/**
	 * Returns the window size clamped to the screen of gc without resizing the window, e.g.
	 * 1600x1200 on a 1920x1080 screen gives 1600x1080.
	 */
	public Dimension fitToScreenDimensions()
	{
		// Re-read on each call so a moved or reconfigured screen is picked up.
		screenSize = updateScreenSize();
		Dimension frameSize = getSize();                    
								
		if (frameSize.height > screenSize.height)   
		{                                           
			frameSize.height = screenSize.height;   
		}                                           
		if (frameSize.width > screenSize.width) 
		{                                       
			frameSize.width = screenSize.width; 
		}     
		return frameSize;
	}
	/**
	 * Same as centering a zero-size frame, so the point is the screen's own center.
	 */
	public Point centerPointOfScreen(GraphicsConfiguration gc)
	{      
		return centerPointOfFrameOnScreen(gc,null);
	}
	public Point centerPointOfFrameOnScreen(GraphicsConfiguration gc,Rectangle frame)
	{	
		if (frame == null)
		{
			frame = new Rectangle(0, 0, 0, 0);
		}
		return centerPointOfFrameOnScreen(gc,frame.width,frame.height);
	}
	public Point  centerPointOfFrameOnScreen(GraphicsConfiguration gc,int width,int height)
	{
		// Bounds include the screen's origin, so on a second monitor at x=1920 the result lands on
		// that monitor.
		Rectangle maxScr = gc.getBounds();
      Point center = new Point(maxScr.x + maxScr.width
               / 2, maxScr.y + maxScr.height / 2);
      // Top-left corner that centers the frame, e.g. 1920x1080 bounds at (1920,0) with an 800x600
      // frame give (2480,240).
      return new Point(center.x - width / 2, center.y
              - height / 2);       
		
	}
	/**
	 * This is to start the frame on the left side of screen
	 */
   public Point startFrameOnLeftSideOfScreen(GraphicsConfiguration gc, Dimension frame,int percentBetweenLeftEdgeAndCenterOfScreen)
   {
      Rectangle maxScr = gc.getBounds();
		// Clamped to 0..100: 0 puts the frame at the left edge and 100 centers it horizontally.
		if (percentBetweenLeftEdgeAndCenterOfScreen < 0)
		{
			percentBetweenLeftEdgeAndCenterOfScreen = 0;
		}
		else if (percentBetweenLeftEdgeAndCenterOfScreen > 100)
		{
			percentBetweenLeftEdgeAndCenterOfScreen = 100;
		}

		// Uses screenSize, not maxScr, for the free space, e.g. 1920 wide, 800 wide frame, 50%
		// gives maxScr.x + 280.
		int x =maxScr.x + (((screenSize.width-frame.width)*percentBetweenLeftEdgeAndCenterOfScreen)/200);
		int y =maxScr.y + (screenSize.height - frame.height) / 2; 
		return  new Point(x,y);
   }
}
