/*
 * Shows a graph window that pairs a chart on the left of a split pane with formatted text on the
 * right, and rebuilds both whenever the model or graph options fire a property change. display()
 * must run first: it sets the graph options data, the File menu (save options, save, copy, CSV)
 * and the listener registrations, then calls propertyChange itself to build the first chart. Each
 * later change calls propertyChange again, which swaps in a new chart and text pane while keeping
 * the divider position. The window unregisters from both event sources when it closes or when a
 * rebuild yields no chart. A static position is shared so that successive windows cascade across
 * the same screen.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.GraphOptions;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphText;
import com.ibm.cpstools.cpsgraphs.GraphTextW;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.cpsgraphs.ImageSelection;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.MainPanel.Healthcheck.ModifyResults;
import com.ibm.cpstools.zCP3000.MainPanel.Healthcheck.SupportingReports;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Profile.ProfileController;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.MessageFormat;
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

public abstract class GraphTextWObs extends GraphTextW implements PropertyChangeListener {

  /**
   * Source of update descriptors, and where this window registers for graph events in display and
   * unregisters on close.
   */
  protected final Model model;
  protected Object obj;
  /**
   * Stays null on the first build because display sets myUpdate; each later propertyChange
   * refreshes it from the model.
   */
  protected UpdateDescriptor ud;

  /**
   * While true, propertyChange skips fetching the update descriptor; display sets it only around
   * the first build.
   */
  boolean myUpdate;

  protected java.util.ResourceBundle numbers = null;

/**
 * Device ID of the screen where the cascade position lastLoc was last reset, so that opening on
 * another screen starts the cascade over.
 */
private static String lastLocS;

  protected static boolean before = false;

  public GraphTextWObs(Model aModel, Object aObj, String aGraphName) {
    // The title is set from the raw gtwTitle string here, and display later formats it with the
    // application name.
    super(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"), aGraphName);
		model = aModel;
		obj = aObj;
		ud = null;
		// Makes the CSV menu item visible by default; a subclass has to change this before display
		// for it to take effect.
		showCSVMI = true;
  }

  protected String getChartID() {
    return this.getClass().getSimpleName();
  }

  public void display(final CConst cc) {
    // Common to all Graphs
    this.setIconImage(cc.getzCP3000Icon());
    this.setTitle( MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"), cc.getApp()));
    formatTitle();

    ResourceBundle windowLabels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    // Later code depends on god: createCSV takes its HTML file name from it and the save options
    // window reads it, so display must run before either.
    god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(),cc.getApp());
		god.setSpecialPreface(specialPreface);
    interactive = true;
    final JMenuBar mb = new JMenuBar();
    setJMenuBar(mb);
    JMenu fileMenu = new JMenu( windowLabels.getString("gtwfile") );
    fileMenu.setMnemonic(windowLabels.getString("gtwfileM").charAt(0));
    mb.add(fileMenu);
    // Display Healthcheck Action Menus only for Healthchecks graphs
    if("INV1021".equals(this.name) || "INV1020".equals(this.name) || "PLEX1021".equals(this.name)) {
      mb.add(this.getHealthcheckActions(cc,this.name,windowLabels));
    }

    Action saveOAction = new AbstractAction(windowLabels.getString("gtwSaveOptions")) {
      public void actionPerformed(java.awt.event.ActionEvent e) {
      	// A true result from the document change check cancels the action before any dialog opens.
      	if (cc.checkForModifyDocumentChange()){
    			return;
    		}

        mySaveOptionsWindow(cc, GraphTextWObs.this, false,false,cc.getGraphIndexPrefix());
      }
    };
    JMenuItem saveOm = fileMenu.add(saveOAction);
    // On platforms other than Mac, items get a mnemonic and a Ctrl accelerator; on Mac they get
    // only the platform menu shortcut mask.
    if ( !Arch.isMac() ) {
      saveOm.setMnemonic(windowLabels.getString("gtwSaveOptionsM").charAt(0));
      saveOm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
    }
    else {
      saveOm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() ) );
    }

    Action saveAction = new AbstractAction(windowLabels.getString("gtwSave")) {
      public void actionPerformed(java.awt.event.ActionEvent e) {
      	if (cc.checkForModifyDocumentChange()){
    			return;
    		}

        // Options are fetched again at click time, so a validity change made since display is
        // picked up.
        GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(),cc.getApp());
        if (!god.isValid()) {
          mySaveOptionsWindow(cc, GraphTextWObs.this, true,false,cc.getGraphIndexPrefix());
        }
        // Validity is checked again after the options window, so the graph is saved only if that
        // window left the options valid.
        if (god.isValid()) GraphUtil.saveGraph(GraphTextWObs.this, god,cc.getGraphIndexPrefix());
      }
    };
    JMenuItem savem = fileMenu.add(saveAction);
    if ( !Arch.isMac() ) {
      savem.setMnemonic(windowLabels.getString("gtwSaveM").charAt(0));
      savem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
    }
    else {
      savem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() ) );
    }
    Action copyAction = new AbstractAction(windowLabels.getString("gtwCopy")) {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        handleClipboard();
      }
    };
    JMenuItem copym = fileMenu.add(copyAction);
    if ( !Arch.isMac() ) {
      copym.setMnemonic(windowLabels.getString("gtwCopyM").charAt(0));
      copym.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
    }
    else {
      copym.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() ) );
  	}
    Action csvAction = new AbstractAction(windowLabels.getString("gtwCSV")) {
      public void actionPerformed(java.awt.event.ActionEvent e) {
      	// zBNA uses the inherited no-argument createCSV; every other application uses the overload
      	// below, which needs cc for the entity prefix.
      	if (cc.getApp().equals("zBNA")) createCSV();
      	else createCSV(cc);
      }
    };
    JMenuItem csvm = fileMenu.add(csvAction);
    csvm.setVisible(showCSVMI);
    if ( !Arch.isMac() ) {
      csvm.setMnemonic(windowLabels.getString("gtwCSVM").charAt(0));
      csvm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
    }
    else {
      csvm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() ) );
    }


    // These two registrations are undone together both on window close and when chart() returns
    // null; the pairs must stay matched.
    GraphOptions.getGraphOptions().addGraphOptionsListener(this);

    model.addGraphListener(this);

    //Add content to the window.
    splitPane= new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false );

    splitPane.setOneTouchExpandable(true);
    splitPane.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        // Copy is disabled while the divider is at 3 pixels or less, which is the state a blank
        // chart produces with its divider at 0.
        if ( evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY) )
          copym.setEnabled( ((Integer)evt.getNewValue()).intValue() > 3 );
      }
    });

    // The chart sits in row 0 with zero weight, and a white filler in row 1 with weight 100 takes
    // all spare space, so the chart keeps its preferred size at the top left.
    graphPanel.setLayout(new GridBagLayout());
    gridConst = new GridBagConstraints();
    gridConst.weightx = 0;
    gridConst.weighty  = 0;
    gridConst.gridx = 0;
    gridConst.gridy = 0;
    gridConst.fill = GridBagConstraints.BOTH;
    GridBagConstraints c = (GridBagConstraints)gridConst.clone();
    c.weightx = 100;
    c.weighty = 100;
    c.fill = GridBagConstraints.BOTH;
    c.gridy = 1;
    JPanel gp = new JPanel();
    gp.setBackground(Color.white);
    graphPanel.add(gp, c);

        	Rectangle maxScr;
        	// With no graphics configuration, the default screen size is used with its origin at
        	// 0,0.
        	if ( cc.getGraphicsConfiguration() == null){
        		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        		maxScr =new Rectangle( d.width, d.height);
        	}
        	else {
        		maxScr = cc.getGraphicsConfiguration().getBounds();
        	}
        // On a 1920x1080 screen the window is 1440x810 and graphPaneSize is 768x756.
        Dimension scrSize =
          new Dimension(maxScr.width  * 75/100, maxScr.height * 75/100);

        graphPaneSize =
          new Dimension(maxScr.width  * 40/100, maxScr.height * 70/100);


      // Suppressing the descriptor fetch leaves ud null for the first build; the event argument
      // can be null because propertyChange never reads it.
      myUpdate =true; // avoids getUpdateDescriptor.
      propertyChange( null );
      if ( left == null) throw new CP2KLogicException("GraphTextWObs.display() chart is null on initial presentation.");
      myUpdate=false;
      // A chart that sets the isBlank client property gets zero size and a zero divider, so the
      // text pane fills the window.
      Boolean blankO = (Boolean)left.getClientProperty("isBlank");
      boolean blank = (blankO==null)? Boolean.FALSE.booleanValue(): blankO.booleanValue();
      Dimension sz =
          (blank)? new Dimension(0,0):new Dimension(maxScr.width  * 40/100, maxScr.height * 75/100);
        left.setSize( sz );
        left.setPreferredSize(sz);
      // Resizing the graph panel feeds its new size into the chart's preferred size.
      graphPanel.addComponentListener(new ComponentAdapter() {
      	public void componentResized(ComponentEvent e) {
      		Dimension d = ((JComponent)e.getSource()).getSize();
      		setLeftPreferredSize(d);
      		left.revalidate();
      	}
      });

      getContentPane().add(splitPane);
      addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
        	  // Unregistering before dispose keeps a closed window from getting more rebuild
        	  // events.
        	  GraphOptions.getGraphOptions().deleteGraphOptionsListener(GraphTextWObs.this);
        	  model.deleteGraphListener(GraphTextWObs.this);
          	dispose();
          }
        });

      splitPane.setDividerLocation(
          (blank)? 0: maxScr.width  * 40/100 );
        // Gives the chart side 90% of any extra width when the window is resized.
        splitPane.setResizeWeight(0.9);

      //Set the size and location of the window
      setSize(scrSize);
      String devID = (cc.getGraphicsConfiguration() == null)? null: cc.getGraphicsConfiguration().getDevice().getIDstring();
      // The cascade resets to one fifteenth of the screen for the first window or when the device
      // changes; Objects.equals handles a null device ID.
      if (lastLoc==null || (!java.util.Objects.equals(devID, lastLocS)))
      {
    	  lastLoc = new Dimension(maxScr.width / 15, maxScr.height / 15);
    	  lastLocS = devID;
      }
      else{
    	  // Each new window moves by inr from the last one; if that would push it past the screen
    	  // edge or above or left of the origin, the axis restarts at one fifteenth of the screen,
    	  // for example 128 on a 1920-wide screen.
    	  boolean overWidth = (lastLoc.width + inr.width + scrSize.width > maxScr.width);
    	  boolean overHeight = (lastLoc.height + inr.height + scrSize.height > maxScr.height);
    	  boolean underWidth = (lastLoc.width + inr.width < 0);
    	  boolean underHeight = (lastLoc.height + inr.height < 0);
    	  if(overWidth || underWidth) lastLoc.width = maxScr.width / 15 - inr.width;
    	  if(overHeight || underHeight) lastLoc.height = maxScr.height / 15- inr.height;
    	  lastLoc.width += inr.width;
    	  lastLoc.height += inr.height;
      }
      // The offset is added to the screen bounds origin, so the window opens on the screen the
      // configuration describes.
      setLocation(maxScr.x + lastLoc.width, maxScr.y + lastLoc.height);
      setLeftPreferredSize(sz);
      graphPanel.setTransferHandler( new ImageSelection() );
      this.left.revalidate();
      this.setVisible(true);
    }

  /**
   * Builds the healthcheck Action menu with two items, Hide Rule and Generate Supporting Reports,
   * each of which constructs its dialog class with cc and the graph name.
   */
  private JMenu getHealthcheckActions (CConst cc,String healthcheckName,ResourceBundle windowLabels ) {
      JMenu menu = new JMenu(windowLabels.getString("gtwAction"));
      menu.setMnemonic(windowLabels.getString("gtwActionM").charAt(0));

      // Display Action "Hide Rule" and AddAction Listeners to Be Fired
      String actionText = windowLabels.getString("gtwActionHideRule");//"Hide Rule..."
      Action hideRuleAction = new AbstractAction(actionText) {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            // Perform the Action to Hide Rules
              new ModifyResults(cc,healthcheckName);
          }
      };
      JMenuItem editItem = new JMenuItem(hideRuleAction);
      editItem.setText(actionText);

      // Display Action "Generate Supporting Reports" and AddAction Listeners to Be Fired
      actionText = windowLabels.getString("gtwActionGenerateSupporting");//"Generate Supporting Reports..."
      Action supportingRptsAction = new AbstractAction(actionText) {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            // Perform the Action to Generate Supporting Reports
              new SupportingReports(cc,healthcheckName);
          }
      };

      menu.add(editItem);
      menu.add(supportingRptsAction);
      return menu;
    }
		/**
		 * With no chart attributes, this prints a message to stderr and writes nothing. Otherwise
		 * it constructs a GraphText from the attributes, the HTML file name in god, the graph name
		 * and the entity derived from the graph index prefix.
		 */
		public void createCSV(CConst cc){
			if ( this.getChartAttributes() == null){
				System.err.println("There is no chart to output to CSV.");
				return;
			}
			new GraphText(getChartAttributes(),god.getHtmlFileName(),name,GraphUtil.getEntity(cc.getGraphIndexPrefix()));
		}


  /**
   * Rebuilds the chart and text pane from the current model state; display calls it once, and the
   * model and graph options call it on every change after that.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if ( ! myUpdate)
      ud = model.getUpdateDescriptor();
    Dimension d = null;
    // The divider location is read before either side is replaced and set back afterwards, so a
    // rebuild keeps the user's split.
    int dl = splitPane.getDividerLocation();
    // The old chart is removed so that graphPanel holds one chart, and its size is carried over to
    // the replacement.
    if ( left != null) {d = left.getSize();
      graphPanel.remove(left); }
    left = chart();
    // A null chart closes the window and drops both listener registrations; on the first build
    // display then throws, because left is null.
    if ( left == null) {GraphOptions.getGraphOptions().deleteGraphOptionsListener(this); model.deleteGraphListener(this); dispose(); return;}
    if (d != null) setLeftPreferredSize(d);
    graphPanel.add(left, gridConst);
    splitPane.setLeftComponent(graphPanel);

    editorPane = new JEditorPane();
    editorPane.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
      public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
        // Activated links open in the desktop browser; where Desktop is unsupported the click does
        // nothing, and failures print a stack trace.
        if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) {
          if (java.awt.Desktop.isDesktopSupported()) {
            try {
              java.awt.Desktop.getDesktop().browse(e.getURL().toURI());
            } catch (IOException | java.net.URISyntaxException e1) {
              e1.printStackTrace();
            }
          }
        }
      }
    });
    editorPane.setEditable( false);
    formatSmartText();

    // The right-hand component is set from right after formatSmartText runs against the new editor
    // pane.
    splitPane.setRightComponent(right);
    splitPane.setDividerLocation(dl);
    left.doLayout();
    left.invalidate();
    right.invalidate();
  }

  public static void mySaveOptionsWindow(CConst cc, JFrame window,
      boolean saveIt, boolean batchGraph,String graphIndexPrefix) {
      // The author prompt runs only when Author1 is unset. zCP3000 then gets an error message and
      // the profile controller instead of the prompt, and the options window is not opened on that
      // path.
      if ( CP2KProperty.getPropertyObject(cc.getApp()).getProperty("Author1") == null ) {
        // Prompt the user only if not zCP3000
        if(!"zCP3000".equals(cc.getApp())){
        final int MAX_AUTHORS = 4;
        JPanel pane = new JPanel();
        pane.setBorder( BorderFactory.createLineBorder(Color.black));
        JTextArea xField = new JTextArea(MAX_AUTHORS,20);
        pane.add(xField);
        ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");

        boolean entered = false;
        // The dialog repeats until at least one non-empty line is stored; text made only of line
        // breaks leaves entered false.
        while ( !entered ) {
          JOptionPane.showMessageDialog( null,
              pane, labels.getString("authDoc"), JOptionPane.PLAIN_MESSAGE );
          if ( xField.getText().length() > 0 ){
        	  // Trailing blank lines are trimmed, and at most four lines are kept. For A, a blank
        	  // line, then B, Author1 is A, Author2 is empty, Author3 is B and Author4 is cleared.
        	  String[] author = xField.getText().split("\n");
        	  int lastline = author.length - 1;
        	  while (lastline >= 0 && author[lastline].length() == 0) --lastline;
        	  for(int i = 0; i <= lastline && i < MAX_AUTHORS; i++) {
                        CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Author"+(i+1), author[i]);
                        if (author[i].length() > 0) entered = true;
        	  }
              // Reset any lines that are left over
              if (entered){
            	  // Clearing the unused slots keeps author lines from an earlier entry from
            	  // surviving a shorter one.
            	  for(int i = lastline + 1; i < MAX_AUTHORS; i++) {
                      CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Author"+(i+1), null);
            	  }
        	  }
          }
        }
        doSaveOptionsWindow(window,saveIt,batchGraph,graphIndexPrefix,cc.getApp());
      }
      else {
    	ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
    	 JOptionPane.showMessageDialog(
    	            	        		window, labels.getString("Contact"), labels.getString("gtwTitle"), JOptionPane.ERROR_MESSAGE);
    	 new ProfileController(cc,window);
    	}

      } else {
        doSaveOptionsWindow(window,saveIt,batchGraph,graphIndexPrefix,cc.getApp());
      }
  }

	/**
	 * The Numbers bundle loads on first use. n from 0 to below the bundle's key count is looked up by
	 * its digits; any other n comes back as plain digits.
	 */
	public String showNumber(int n) {
		if ( numbers == null) numbers = RBMap.getRB("Numbers");
		int lastNo = numbers.keySet().size();
		if ( n < 0 || n >= lastNo) return String.valueOf(n);
		return numbers.getString(String.valueOf(n));
	}
}
