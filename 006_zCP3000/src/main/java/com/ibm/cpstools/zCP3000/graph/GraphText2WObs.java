/*
 * Shows a chart beside text panes in a frame and rebuilds them each time the model or the graph
 * options notify it. display() builds the File menu (save options, save, copy, CSV) and registers
 * this object as a listener with both sources. It then calls propertyChange itself with myUpdate
 * set, so the first chart is built before the window is sized and placed. propertyChange swaps in
 * a new chart and a fresh right-hand split pane, and it closes the window if no chart can be
 * built. New windows are offset from the last stored location by inr, per screen, using the static
 * lastLocS. mySaveOptionsWindow asks for author lines when none are stored, then hands off to
 * doSaveOptionsWindow.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.GraphOptions;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphText;
import com.ibm.cpstools.cpsgraphs.GraphText2W;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.cpsgraphs.ImageSelection;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Profile.ProfileController;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * GraphText2WObs is a subclass of GraphText2W that is specially designed to watch the 
 * model and update itself accordingly.
 */

public abstract class GraphText2WObs extends GraphText2W implements PropertyChangeListener {
	/**
	 * The Model being monitored.
	 */
	protected final Model model;
	/**
	 * The Object being monitored.
	 */
	protected Object obj;
	/**
	 * Object that specifies which part of the model changed.
	 */
	protected UpdateDescriptor ud; // null if all model was changed
	/**
	 * True only during display's own first propertyChange call, so ud is not read from the model
	 * and keeps the null set in the constructor.
	 */
	boolean myUpdate;
	/**
	 * Static and shared by every instance: the screen id that lastLoc was recorded on. A different
	 * screen restarts the placement sequence.
	 */
	private static String lastLocS;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of ExampleCo\nPackage: com.ibm.cpstools.utils\n(C) Copyright ExampleCo 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCo.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	/**
	 * Constructor. 
	 * @param aModel the Model to monitor
	 * @param aObj the Object to monitor
	 * @param aGraphName name of the graph
	*/
	public GraphText2WObs(Model aModel, Object aObj, String aGraphName) {
		// The gtwTitle text is passed unformatted here; display() later formats it with the app
		// name.
		super(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"), 
				aGraphName);
		model = aModel;
		obj=aObj;
		ud = null;
	}

/**
 * Call order matters: splitPane, graphPanel's layout and gridConst must all exist before the first
 * propertyChange call, because propertyChange reads the divider location and adds the chart with
 * gridConst.
 */
public void display(final CConst cc)
{
	setIconImage(cc.getzCP3000Icon());
	setTitle(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"),cc.getApp()));
	formatTitle();
	ResourceBundle windowLabels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
	// Options are looked up by current graph type and app; the subclass's specialPreface is
	// applied to them.
	god=GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(),cc.getApp());
	god.setSpecialPreface(specialPreface);
	interactive=true;

	JMenuBar mb = new JMenuBar();
	setJMenuBar(mb);
	final JMenu fileMenu = new JMenu(windowLabels.getString("gtwfile")); // File
	fileMenu.setMnemonic(windowLabels.getString("gtwfileM").charAt(0));
	mb.add(fileMenu);
	
	Action saveOAction = new AbstractAction(windowLabels.getString("gtwSaveOptions")) {
		public void actionPerformed(ActionEvent e) {
			// If checkForModifyDocumentChange returns true, the action stops and no options window
			// is shown.
			if (cc.checkForModifyDocumentChange()) 
			{
				return;
			}
			mySaveOptionsWindow(cc, GraphText2WObs.this,false,false,cc.getGraphIndexPrefix()); // do the saveOptions window
		}
    };
    JMenuItem saveOm = fileMenu.add(saveOAction);
    // Off Mac the item gets a mnemonic and a Ctrl accelerator; on Mac it gets only an accelerator
    // using the platform menu shortcut mask.
    if (!Arch.isMac()) 
    {
        saveOm.setMnemonic(windowLabels.getString("gtwSaveOptionsM").charAt(0));
        saveOm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
    } 
    else 
    {
        saveOm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }
    
    Action saveAction = new AbstractAction(windowLabels.getString("gtwSave")) {
		public void actionPerformed(ActionEvent e) {
			if (cc.checkForModifyDocumentChange()) 
			{
				return;
			}
			// Options are fetched again and checked twice. If they are invalid, the options window
			// opens with saveIt true, and the graph is saved only if the options are valid
			// afterwards.
			GraphOptionsData god=GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(),cc.getApp());
			if (!god.isValid())
			{
				mySaveOptionsWindow(cc, GraphText2WObs.this,true,false,cc.getGraphIndexPrefix()); // do the saveOptions window. if remain invalid will get out.
			}
			if (god.isValid())
			{
				GraphUtil.saveGraph(GraphText2WObs.this,god,cc.getGraphIndexPrefix());
			}
		}
    };
    JMenuItem savem = fileMenu.add(saveAction);
    if (!Arch.isMac()) 
    {
        savem.setMnemonic(windowLabels.getString("gtwSaveM").charAt(0));
        savem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
    } 
    else 
    {
        savem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }
    
    Action copyAction = new AbstractAction(windowLabels.getString("gtwCopy")) {
		public void actionPerformed(ActionEvent e) {
			handleClipboard();
		}
    };
    final JMenuItem copym = fileMenu.add(copyAction);
    if (!Arch.isMac()) 
    {
        copym.setMnemonic(windowLabels.getString("gtwCopyM").charAt(0));
        copym.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
    } 
    else 
    {
        copym.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }
    
    Action csvAction = new AbstractAction(windowLabels.getString("gtwCSV")) {
		public void actionPerformed(ActionEvent e) {
			// One app name uses the inherited no-argument createCSV; every other app uses the
			// createCSV(cc) overload defined below.
			if (cc.getApp().equals("zBNA")) 
			{
				createCSV();
			}
			else
			{
				createCSV(cc);
			}
				
		}
    };
    final JMenuItem csvm = fileMenu.add(csvAction);
    // showCSVMI decides whether the CSV item is shown.
    csvm.setVisible(showCSVMI);
    if (!Arch.isMac()) 
    {
    	csvm.setMnemonic(windowLabels.getString("gtwCSVM").charAt(0));
    	csvm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
    } 
    else 
    {
    	csvm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }

    
    // Both registrations are undone when the window closes or when propertyChange finds no chart.
    GraphOptions.getGraphOptions().addGraphOptionsListener(this);
	model.addGraphListener(this);
	splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,false); // left-right, no continuous redraw while resizing.
	splitPane.setOneTouchExpandable(true);
	splitPane.addPropertyChangeListener(new PropertyChangeListener() // copy is disabled while the chart side is collapsed
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			if (evt.getPropertyName().equals("dividerLocation"))
			{
				// Copy is on only when the divider is past pixel 3; a blank chart puts the divider
				// at 0, so copy starts disabled.
				copym.setEnabled((Integer)evt.getNewValue() > 3);
			}
		}
	});
	
	graphPanel.setLayout(new GridBagLayout());
	gridConst=new GridBagConstraints();
	// gridConst holds the chart at cell (0,0) with zero weight. The clone c below gives a white
	// filler panel in row 1 all the extra weight, so the chart keeps its preferred size.
	gridConst.weightx = 0;
	gridConst.weighty = 0;
	gridConst.gridx = 0;
	gridConst.gridy = 0;
	gridConst.fill = GridBagConstraints.BOTH;
	final GridBagConstraints c = (GridBagConstraints) gridConst.clone();
	c.weightx = 100;
	c.weighty = 100;
	c.fill = GridBagConstraints.BOTH;
	c.gridy = 1;
	JPanel gp = new JPanel();
	gp.setBackground(Color.white);
	graphPanel.add(gp, c);
	Rectangle maxScr;
	// Without a GraphicsConfiguration, the full default screen size is used with its origin at
	// 0,0.
	if (cc.getGraphicsConfiguration()==null)
	{
		Dimension d= Toolkit.getDefaultToolkit().getScreenSize();
		maxScr=new Rectangle(d.width,d.height);
	}
	else
	{
		maxScr = cc.getGraphicsConfiguration().getBounds(); //screen dimension of preferred screen
	}
	
	// The window takes 75% of each screen dimension, e.g. 1440x810 on 1920x1080. graphPaneSize
	// uses width for both values: 480x710.
	Dimension scrSize = new Dimension((maxScr.width * 75) / 100, (maxScr.height * 75) / 100);
	graphPaneSize = new Dimension(maxScr.width*25/100,maxScr.width*37/100);
	myUpdate=true;
	// The model is the event source, matching the cast in propertyChange; myUpdate is true so ud
	// is left untouched.
	propertyChange(new PropertyChangeEvent(model, null, null, "NotUsed")); // simplify create of left
	// left is null only when chart() returned null; propertyChange has then already disposed the
	// window.
	if (left==null) // differs from 2W
	{
		throw new CP2KLogicException("GraphTextWObs.display() chart is null on initial presentation.");
	}
	myUpdate=false;
	// A missing isBlank property counts as not blank; a blank chart gets zero size and divider
	// location 0.
	Boolean blankO = (Boolean) left.getClientProperty("isBlank");
	boolean blank = blankO == null ? false : blankO.booleanValue();
	final Dimension sz = blank ? new Dimension(0, 0) : new Dimension(maxScr.width*25/100,maxScr.width*37/100);
	left.setSize(sz);
	left.setPreferredSize(sz);
	graphPanel.addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
			// follow the graph panel size when the split is dragged
			Dimension d = ((JComponent) e.getSource()).getSize();
			setLeftPreferredSize(d);
			left.revalidate();
		}
	});

	getContentPane().add(splitPane);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(final WindowEvent e) {
			GraphOptions.getGraphOptions().deleteGraphOptionsListener(GraphText2WObs.this);
	    	model.deleteGraphListener(GraphText2WObs.this); // remove this as a model listener
			dispose();
		}
	});
	// The divider starts at 40% of the screen width, e.g. 768 on 1920. Resize weight .9 gives the
	// left side 90% of any extra width.
	splitPane.setDividerLocation(blank ? 0 :  (maxScr.width * 40) / 100);// will differ by blank and ver
	splitPane.setResizeWeight(.9);
	setSize(scrSize);
		// With no GraphicsConfiguration the id is null; Objects.equals treats two nulls as the
		// same screen.
		String screenId = cc.getGraphicsConfiguration() == null ? null : cc.getGraphicsConfiguration().getDevice().getIDstring();
		if (lastLoc != null && Objects.equals(screenId, lastLocS)) {
		// Each axis is reset if the next position (last + inr) would push the window past the
		// screen or below 0. The reset value minus inr, plus inr below, lands at 1/15 of the
		// screen. Example, width 1920, inr 30, window 1440: 458+30+1440 > 1920, so 128-30 = 98,
		// then +30 = 128.
		boolean overWidth = lastLoc.width + inr.width + scrSize.width > maxScr.width;
		boolean overHeight = lastLoc.height + inr.height + scrSize.height > maxScr.height;
		boolean underWidth = lastLoc.width + inr.width < 0;
		boolean underHeight = lastLoc.height + inr.height < 0;
		if (overWidth || underWidth) {
			lastLoc.width = ((maxScr.width) / 15) - inr.width;
		}
		if (overHeight || underHeight) {
			lastLoc.height = (maxScr.height / 15) - inr.height;
		}
		lastLoc.width += inr.width;
		lastLoc.height += inr.height;
	} else {
		// First window or different screen: start at 1/15 of each screen dimension and remember
		// the screen id.
		lastLoc = new Dimension(maxScr.width / 15, maxScr.height / 15);
		lastLocS= screenId;
	}
	// Adding maxScr.x and y places the window on the chosen monitor in multi-screen coordinates.
	setLocation(maxScr.x + lastLoc.width, maxScr.y + lastLoc.height);
	setLeftPreferredSize(sz);
	graphPanel.setTransferHandler(new ImageSelection());
	left.revalidate();
	setVisible(true);
}// end display()


/**
 * The propertyChange method is called to inform this object that the model it listens to has changed.
 * @param pce PropertyChangeEvent whose source is the Model
 */
public void propertyChange(final PropertyChangeEvent pce) {
	// For model-driven calls, ud is replaced by the descriptor the source model reports.
	if (!myUpdate)
	{
			ud = ((Model) pce.getSource()).getUpdateDescriptor();
	}
	Dimension d = null;
	// The divider location is saved here and restored at the end, because replacing the split
	// pane's components can move it.
	final int dl=splitPane.getDividerLocation();
	// The old chart's size is kept so the new chart can be given the same preferred size.
	if (left!=null)
	{
		d=left.getSize();
		graphPanel.remove(left);
	}
	left = chart();
	// If no chart can be built, the window removes its model and graph options listeners and closes.
	if (left==null)
	{
		GraphOptions.getGraphOptions().deleteGraphOptionsListener(GraphText2WObs.this);
		model.deleteGraphListener(GraphText2WObs.this);
		dispose();
		return;
	}
	if (d!=null)
	{
		setLeftPreferredSize(d);
	}
	graphPanel.add(left, gridConst);
	splitPane.setLeftComponent(graphPanel);
	// Each call creates new split panes and editor panes. editorPane must exist before
	// formatSmartText, and editorPane2 before formatOnScreenInstructions.
	splitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,false); // top-bottom, no continuous redraw while resizing.
	splitPane2.setOneTouchExpandable(true);
	splitPane2.setResizeWeight(.95);
	splitPane.setRightComponent(splitPane2);
	editorPane = new JEditorPane();
	editorPane.addHyperlinkListener(new HyperlinkListener() { // open activated links in the desktop browser
		public void hyperlinkUpdate(HyperlinkEvent e) {
			
			// Only activated links open in the browser. Nothing happens if the desktop is
			// unsupported, and browse failures are only printed.
			if (e.getEventType()==HyperlinkEvent.EventType.ACTIVATED)
			{	
		        if (Desktop.isDesktopSupported()) {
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
	formatSmartText();
	splitPane2.setTopComponent(right);
	editorPane2 = new JEditorPane();
	editorPane2.setEditable(false);
	editorPane2.setBackground(IBMColor.LIGHT_BLUE);
	formatOnScreenInstructions();
	splitPane2.setBottomComponent(bottomRight);
	splitPane.setDividerLocation(dl);
	left.doLayout();
	left.invalidate();
	right.invalidate();
	}//end propertychange()

/**
 * mySaveOptionsWindow does authorship then does doSaveOptionsWindow.
 * @param cc CConst
 * @param window JFrame
 * @param saveIt boolean for top right only
 * @param batchGraph boolean 
 * @param graphIndexPrefix String
 */
public static void mySaveOptionsWindow(final CConst cc, final JFrame window, boolean saveIt, boolean batchGraph, final String graphIndexPrefix) {
	// Authorship is asked for only when Author1 is unset; otherwise the options window opens
	// directly.
	if (CP2KProperty.getPropertyObject(cc.getApp()).getProperty("Author1")==null)
	{
		// For the app named in this literal, an error message is shown and a ProfileController is
		// opened instead, and doSaveOptionsWindow is not reached.
		if (!"zCP3000".equals(cc.getApp()))
		{
			final int MAX_AUTHORS=4;
			JPanel pane =new JPanel();
			pane.setBorder(BorderFactory.createLineBorder(Color.black));
			JTextArea xField = new JTextArea(4,20);
			pane.add(xField);
			final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
			boolean entered = false;
			// The dialog repeats until at least one of the first four lines is non-empty; empty
			// input shows it again.
			while (!entered)
			{
				JOptionPane.showMessageDialog(null, pane, labels.getString("authDoc"), JOptionPane.PLAIN_MESSAGE);
				if (xField.getText().length() > 0) {
					// Example: "Ann\n\nBob" sets Author1=Ann, Author2="", Author3=Bob, then sets
					// Author4 to null. Lines after the fourth are ignored.
					final String[] author = xField.getText().split("\n");
					int lastline=author.length-1;
					while (lastline >= 0 && author[lastline].length()==0){lastline--;} // skip trailing empty lines
					for (int i = 0;i<=lastline && i < MAX_AUTHORS; i++) {
						CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Author" + (i + 1), author[i]);
						if (author[i].length() > 0) {
							entered = true;
						}
					}
					if (entered)
					{
						for (int i = lastline+1;i<MAX_AUTHORS; i++) {
							CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Author" + (i + 1), null);
						}
					}
				}
			}
			doSaveOptionsWindow(window,saveIt,batchGraph,graphIndexPrefix,cc.getApp());
		}
		else
		{
			 final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
			 JOptionPane.showMessageDialog(window, labels.getString("Contact"), labels.getString("gtwTitle"), JOptionPane.ERROR_MESSAGE);
			 new ProfileController(cc, window);
		}
	}
	else 
	{
		doSaveOptionsWindow(window,saveIt,batchGraph,graphIndexPrefix,cc.getApp());
	}
}

/**
 * Builds a GraphText from the chart attributes, god's HTML file name, name and the entity for the
 * graph index prefix; the new object is not stored.
 */
public void createCSV(CConst cc) { 
		new GraphText(this.getChartAttributes(),god.getHtmlFileName(), name,GraphUtil.getEntity(cc.getGraphIndexPrefix()));
}

 
}
