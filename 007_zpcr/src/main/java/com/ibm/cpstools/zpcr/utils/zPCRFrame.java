package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.zpcr.Study;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Base frame of the program's windows: the JFrame counterpart of zPCRWindow. It opens on the
 * screen the study last recorded and takes the help sets the study holds.
 */
public abstract class zPCRFrame extends JFrame
{
	/**
	 * Shared by all frames; trackLocation records where a frame was last moved to.
	 */
	protected static Point windowLocation;

	protected Study study;

	public GraphicsConfiguration gc;

	protected Dimension screenSize;

	protected HelpSet helpSet;
	protected HelpBroker broker;
	protected HelpSet wkldHelpSet;
	protected HelpBroker wkldBroker;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * The frame is created on the screen the study recorded; without one it uses the default
	 * screen. Help is taken from the study when the study has it.
	 */
	public zPCRFrame(Study study)
	{
		super(study.getGc());
		this.study = study;
		gc = study.getGc() != null ? study.getGc() : getGraphicsConfiguration();
		screenSize = updateScreenSize();
		if (study.isHelpEnabled())
		{
			helpFromStudy();
		}
	}

	private Dimension updateScreenSize()
	{
		return gc == null ? null : gc.getBounds().getSize();
	}

	private void helpFromStudy()
	{
		helpSet = study.getHelpSet();
		broker = study.getHelpBroker();
		wkldHelpSet = study.getWkldHelpSet();
		wkldBroker = study.getWkldHelpBroker();
	}

	/**
	 * Hooks the help key and help buttons of the window to its help topics.
	 */
	protected abstract void enableHelpComponents();

	/**
	 * Takes the study's help sets and hooks this window's components to them.
	 */
	protected void initializeJavaHelp()
	{
		helpFromStudy();
		enableHelpComponents();
	}

	/**
	 * Help is hooked once the window's components can be built, that is when the frame becomes
	 * displayable (pack or setVisible), after the subclass constructor has set its fields.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		if (study.isHelpEnabled() && broker != null)
		{
			enableHelpComponents();
		}
	}

	/**
	 * The version label shown on the right of the tool bars.
	 */
	protected JLabel getVersion()
	{
		StringBuffer str = new StringBuffer();
		str.append("zPCR V");
		str.append(Study.getZPCRVersion());
		JLabel jl = new JLabel(str.toString());
		jl.setForeground(Color.gray);

		return jl;
	}

	/**
	 * Records the location of the frame and its screen each time it is moved, so that the next
	 * window opens on the same screen.
	 */
	protected void trackLocation()
	{
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentMoved(ComponentEvent e)
			{
				Component c = e.getComponent();
				// getLocationOnScreen throws while the component is not showing.
				if (c.isShowing())
				{
					windowLocation = c.getLocationOnScreen();
					study.setGc(getGraphicsConfiguration());
				}
			}
		});
	}

	/**
	 * Returns the frame size clamped to the screen of gc without resizing the frame.
	 */
	public Dimension fitToScreenDimensions()
	{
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

	public Point centerPointOfScreen(GraphicsConfiguration gc)
	{
		return centerPointOfFrameOnScreen(gc, null);
	}

	public Point centerPointOfFrameOnScreen(GraphicsConfiguration gc, Rectangle frame)
	{
		if (frame == null)
		{
			frame = new Rectangle(0, 0, 0, 0);
		}
		return centerPointOfFrameOnScreen(gc, frame.width, frame.height);
	}

	public Point centerPointOfFrameOnScreen(GraphicsConfiguration gc, int width, int height)
	{
		// Bounds include the screen's origin, so a second monitor is honoured.
		Rectangle maxScr = gc.getBounds();
		Point center = new Point(maxScr.x + maxScr.width / 2, maxScr.y + maxScr.height / 2);
		return new Point(center.x - width / 2, center.y - height / 2);
	}

	/**
	 * Starts the frame between the left edge (0) and the center (100) of the screen.
	 */
	public Point startFrameOnLeftSideOfScreen(GraphicsConfiguration gc, Dimension frame, int percentBetweenLeftEdgeAndCenterOfScreen)
	{
		Rectangle maxScr = gc.getBounds();
		if (percentBetweenLeftEdgeAndCenterOfScreen < 0)
		{
			percentBetweenLeftEdgeAndCenterOfScreen = 0;
		}
		else if (percentBetweenLeftEdgeAndCenterOfScreen > 100)
		{
			percentBetweenLeftEdgeAndCenterOfScreen = 100;
		}
		// The free space comes from screenSize, the screen of gc unless a subclass set another.
		Dimension screen = screenSize != null ? screenSize : maxScr.getSize();
		int x = maxScr.x + (((screen.width - frame.width) * percentBetweenLeftEdgeAndCenterOfScreen) / 200);
		int y = maxScr.y + (screen.height - frame.height) / 2;
		return new Point(x, y);
	}
}
