/*
 * Builds and shows an interactive report window: a chart on the left, and on the right a vertical
 * split with formatted text above and an HTML instructions pane below. display builds the File
 * menu, asks the subclass for the chart through chart(), and lays out both split panes before
 * sizing, placing and showing the frame. Subclasses supply the lower pane text and the CSV export
 * data through the overridable methods at the end of the class. The copym menu item, the left and
 * right components and the lastLoc/inr window offsets are shared between display, createMenu and
 * the listeners they install.
 */
package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

import org.jfree.chart.ChartPanel;

/**
 * Abstract window that adds a second pane under the text pane of GraphTextW; a subclass must
 * implement guiOnlyText and may override the CSV and chart-type hooks.
 */
public abstract class GraphText2W extends GraphTextW {
	/**
	 * Scroll pane around editorPane2. formatOnScreenInstructions replaces it on each call, so it
	 * must run before the pane is placed in splitPane2.
	 */
	protected JScrollPane bottomRight;
	/**
	 * Right half of splitPane; its top holds right and its bottom holds bottomRight. A resize
	 * weight of 1 gives all extra height to the top.
	 */
	protected JSplitPane splitPane2;
	/**
	 * Read-only HTML pane with a light blue background, filled from textForEditorPane2.
	 */
	protected JEditorPane editorPane2;

	static String copyright() {return "\n\n(C) Copyright Example Holdings 2008, 2023.\n\n";}

	public GraphText2W(String title, String aGraphName) {
		super(title, aGraphName);
		initialize();
	}
	public GraphText2W (String aGraphName) {
		super(aGraphName);
		initialize2();
	}

	/**
	 * Same as display(null), so the Save action passes a null index prefix to saving.
	 */
	public void display() {
		display(null);
	}
	/**
	 * createMenu must run before the divider listener fires, because the listener reads copym,
	 * which createMenu assigns.
	 */
	public void display(String indexPrefix) {
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		if (specialPreface != null) god.setSpecialPreface(specialPreface);
		interactive = true;
	    createMenu(indexPrefix);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
	    splitPane.setOneTouchExpandable(true);
	    splitPane.addPropertyChangeListener(new PropertyChangeListener() {
	      public void propertyChange(PropertyChangeEvent evt) {
	        if (evt.getPropertyName().equals("dividerLocation")) {
	          // Copy is enabled only while the divider is more than 3 pixels from the left edge,
	          // so a collapsed chart pane, such as a blank chart with its divider at 0, disables
	          // it.
	          copym.setEnabled(((Integer) evt.getNewValue()).intValue() > 3);
	        }
	      }
	    });
		// The chart sits in cell (0,0) with zero weight. The white filler panel in row 1 has
		// weight 100 and absorbs all spare space, so the chart keeps its preferred size at the
		// top.
		graphPanel.setLayout(new GridBagLayout());
		gridConst = new GridBagConstraints();
		gridConst.weightx = 0;
		gridConst.weighty = 0;
		gridConst.gridx = 0;
		gridConst.gridy = 0;
		gridConst.fill = GridBagConstraints.BOTH;
		GridBagConstraints c = (GridBagConstraints) gridConst.clone();
		c.weightx = 100;
		c.weighty = 100;
		c.fill = GridBagConstraints.BOTH ;
		c.gridy=1;
		JPanel gp = new JPanel();
		gp.setBackground(Color.white);
		graphPanel.add(gp,c);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension maxScr = tk.getScreenSize();
		// The frame is 75% of the screen each way, e.g. 1440x810 on a 1920x1080 screen.
		// graphPaneSize takes both sides from the width: 480 by 710.
		Dimension scrSize = new Dimension(maxScr.width*75/100, maxScr.height*75/100);
		graphPaneSize = new Dimension(maxScr.width*25/100,maxScr.width*37/100);
		Dimension d = null;
		int dl = splitPane.getDividerLocation();
		// When a chart is already present, its size is kept in d and it is removed, so the
		// replacement chart can take the same size.
		if (left != null) {
			d = left.getSize();
			graphPanel.remove(left);
		}
        left = chart();
        // A null chart closes the window and nothing is shown.
        if (left==null) {
        	dispose();
        	return;
        }
		if (d != null) setLeftPreferredSize(d);
		graphPanel.add(left, gridConst);
		splitPane.setLeftComponent(graphPanel);
		splitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,false);
	    splitPane2.setOneTouchExpandable(true);
	    splitPane2.setResizeWeight(1.);
	    splitPane.setRightComponent(splitPane2);
		editorPane = new JEditorPane();
		// Activated links open in the desktop browser when Desktop is supported and are ignored
		// otherwise. Failures are printed, not thrown.
		editorPane.addHyperlinkListener(new HyperlinkListener()
		{
		    public void hyperlinkUpdate(HyperlinkEvent e)
		    {
		        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		        {
		            if (Desktop.isDesktopSupported())
		            {
		                try {
							Desktop.getDesktop().browse(e.getURL().toURI());
						} catch (IOException | URISyntaxException e1) {
							e1.printStackTrace();
						}
		            }
		        }
		    }
		});				
		editorPane.setEditable(false);
		// editorPane has to exist and be read-only before formatSmartText runs; right then fills
		// the top of splitPane2.
		formatSmartText();
		splitPane2.setTopComponent(right);
		editorPane2 = new JEditorPane();
		editorPane2.setEditable(false);
		editorPane2.setBackground(new Color(177,209,252));
		// Creates bottomRight, which is why it runs before setBottomComponent.
		formatOnScreenInstructions();
		splitPane2.setBottomComponent(bottomRight);
		splitPane.setDividerLocation(dl);
		left.doLayout();
	    left.invalidate();
		right.invalidate();
		if (left == null) throw new CP2KLogicException("GraphTextWObs.display() chart is null on initial presentation.");
	    // A chart can mark itself blank with the "isBlank" client property; a missing property
	    // counts as not blank.
	    Boolean blankO = (Boolean) left.getClientProperty("isBlank");
		boolean blank = (blankO == null) ? Boolean.FALSE : blankO.booleanValue();
		// A blank chart gets 0x0. Otherwise the previous chart's size is reused, or 25% by 37% of
		// the screen width is used for a first chart.
		Dimension sz = blank ?
	        new Dimension(0, 0) :
	        (d != null ? d : new Dimension(maxScr.width*25/100,maxScr.width*37/100));
		left.setSize(sz);
		left.setPreferredSize(sz);
		// Each resize of graphPanel becomes the chart's preferred size, and the chart is
		// revalidated so it follows the panel.
		graphPanel.addComponentListener(new ComponentAdapter() {
		      public void componentResized(ComponentEvent e) {
		        JComponent comp = (JComponent) e.getSource();
		        Dimension d = comp.getSize();
		        setLeftPreferredSize(d);
		        left.revalidate();
		      }
		    });
		getContentPane().add(splitPane);
		// A blank chart collapses the left side; otherwise the divider goes to 40% of the screen
		// width, e.g. 768 on a 1920-wide screen.
		splitPane.setDividerLocation(blank ? 0 : maxScr.width*40/100);
		setSize(scrSize);
		// The first window opens at one twelfth of the screen. Later windows step by inr from
		// lastLoc, and if the step would push the frame past the right or bottom edge, or before
		// the left or top edge, both step directions flip first. E.g. width 1920, frame 1440,
		// lastLoc 460, step 30: 460+30+1440=1930>1920, so the step becomes -30 and the frame goes
		// to 430.
		if (lastLoc==null) lastLoc = new Dimension(maxScr.width/12,maxScr.height/12); else {
			boolean wow = (lastLoc.width + inr.width + scrSize.width) > maxScr.width;
			boolean how = (lastLoc.height + inr.height + scrSize.height) > maxScr.height;
			boolean ww = (lastLoc.width + inr.width) < 0;
			boolean wh = (lastLoc.height + inr.height) < 0;
			if (wow || how || ww || wh) {
				inr.width *= -1;
				inr.height *= -1;
			}
			lastLoc.width = lastLoc.width + inr.width;
			lastLoc.height = lastLoc.height + inr.height;
		}
		setLocation(lastLoc.width,lastLoc.height);
		setLeftPreferredSize(sz);
		graphPanel.setTransferHandler(new ImageSelection());
		left.revalidate();
		setVisible(true);
	}
	protected void createMenu() {
		createMenu(null);
	}
	/**
	 * Labels come from the GraphWindow bundle, and each mnemonic is the first character of its
	 * bundle string, so those strings must not be empty. Shortcuts are Ctrl+O, Ctrl+S, Ctrl+C and
	 * Ctrl+V.
	 */
	protected void createMenu(String indexPrefix) {
		ResourceBundle windowLabels = RBMap.getRB("com.ibm.cpstools.cpsgraphs.GraphWindow");
	    JMenuBar mb = new JMenuBar();
	    setJMenuBar(mb);
	    JMenu fileMenu = new JMenu(windowLabels.getString("gtwfile"));
	    fileMenu.setMnemonic(windowLabels.getString("gtwfileM").charAt(0));
	    mb.add(fileMenu);
	    Action saveOAction = new AbstractAction(windowLabels.getString("gtwSaveOptions")) {
	      public void actionPerformed(ActionEvent e) {
	        GraphText2W.doSaveOptionsWindow(GraphText2W.this,false,false);
	      }
	    };
	    JMenuItem saveOm = fileMenu.add(saveOAction);
	    saveOm.setMnemonic(windowLabels.getString("gtwSaveOptionsM").charAt(0));
	    saveOm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
	    Action saveAction = new AbstractAction(windowLabels.getString("gtwSave")) {
	      public void actionPerformed(ActionEvent e) {
	        // If the options are not valid, the options window opens first. Validity is tested
	        // again afterwards, so nothing is saved while the options stay invalid.
	        if (!god.isValid())
	          GraphText2W.doSaveOptionsWindow(GraphText2W.this,true, false,indexPrefix,null);
	        if (god.isValid())
	          GraphUtil.saveGraph(GraphText2W.this,god,indexPrefix);
	      }
	    };
	    JMenuItem savem = fileMenu.add(saveAction);
	    savem.setMnemonic(windowLabels.getString("gtwSaveM").charAt(0));
	    savem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
	    Action copyAction = new AbstractAction(windowLabels.getString("gtwCopy")) {
	      public void actionPerformed(ActionEvent e) {
	        handleClipboard();
	      }
	    };
	    // Kept in a field so the divider listener in display can enable and disable Copy.
	    copym = fileMenu.add(copyAction);
	    copym.setMnemonic(windowLabels.getString("gtwCopyM").charAt(0));
	    copym.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
	    Action csvAction = new AbstractAction(windowLabels.getString("gtwCSV")) {
	      public void actionPerformed(ActionEvent e) {
	        createCSV();
	      }
	    };
	    JMenuItem csvm = fileMenu.add(csvAction);
	    // The CSV item is always added but stays hidden unless showCSVMI is set.
	    csvm.setVisible(showCSVMI);
	    csvm.setMnemonic(windowLabels.getString("gtwCSVM").charAt(0));
	    csvm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
	    saveOm.setMnemonic(windowLabels.getString("gtwSaveOptionsM").charAt(0));
	    
	}

	protected void formatOnScreenInstructions() {
		bottomRight= new JScrollPane();
		bottomRight.setViewportView(editorPane2);
		// The document comes from the same HTML kit installed on the pane, so read parses the text
		// as HTML. Null text leaves the pane empty, and an IOException is rethrown as
		// CP2KLogicException naming the graph.
		EditorKit hek = editorPane2.getEditorKitForContentType("text/html");
		HTMLDocument doc = (HTMLDocument) hek.createDefaultDocument();
		editorPane2.setEditorKit(hek);
		try {
			SmartText text = textForEditorPane2();
			if (text != null)
				editorPane2.read(text.getReader(), doc);
		} catch (IOException ioe) {
			throw new CP2KLogicException("GraphText2W.update "+graphName+System.getProperty("line.separator")+ioe);
		}
	}
	
	public abstract SmartText guiOnlyText();
	/**
	 * The lower pane shows guiOnlyText unless a subclass overrides this method.
	 */
	public SmartText textForEditorPane2() {return guiOnlyText();}

	/**
	 * The variant of the chart a report window draws, for windows that draw more than one kind
	 * (for example all items or only the key items). 0 unless overridden.
	 */
	protected int getChartType() { return 0; }

	/**
	 * Reset Graph: restores the chart the user zoomed or panned. A JFreeChart panel gets its
	 * automatic axis bounds back; other charts are left as they are.
	 */
	public void resetGraph() {
		if (left instanceof ChartPanel) ((ChartPanel) left).restoreAutoBounds();
	}

	/**
	 * The title line of the graph CSV export. The graph name unless overridden.
	 */
	public String getCSVChartTitle() { return graphName; }

	/**
	 * The column headings of the graph CSV export, one for each column of getGraphData(). None
	 * unless overridden.
	 */
	public String[] getGraphHeaders() { return new String[0]; }

	/**
	 * The rows of the graph CSV export. None unless overridden.
	 */
	public Object[][] getGraphData() { return new Object[0][]; }

	/**
	 * The systems (SMF IDs) the graph covers. None unless overridden.
	 */
	public String[] getSYSIDs() { return new String[0]; }
}
