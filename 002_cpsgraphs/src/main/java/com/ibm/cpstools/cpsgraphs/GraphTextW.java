/*
 * Provides a base frame for report windows that show a chart from a subclass's chart() beside an
 * HTML text report from text(), in a split pane. display() builds the menu and sizes the chart to
 * a 2:3 width-to-height box. It also turns embedded base64 table images into temp files so the
 * editor pane can show them, and cascades each new window from a static position shared by all
 * instances. Saving goes through GraphOptionsData, SaveOptionsWindow and GraphUtil.saveGraph.
 * GraphUtil reads and writes fields such as god, left and name directly, so the two classes share
 * that state.
 */
package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.HelpManager;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

public abstract class GraphTextW extends JFrame {
	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	/**
	 * Read by createMenu to show or hide the CSV menu item, so it only takes effect if set before
	 * display() runs.
	 */
	public boolean showCSVMI=false;

	/**
	 * Maps each distinct base64 payload to the temp file holding its decoded bytes, so a repeated
	 * image is written once; it is rebuilt on every textForEditorPane call.
	 */
	private Map<String, File> iconMap;
	
	/**
	 * Constructor
	 *
	 * @param String the window title string
	 * @param String the graph name
	 */
	public GraphTextW(String title, String aGraphName) {
		// The given title is kept; formatTitle() can later prefix it with the graph name and
		// append the simple class name.
		super(title);
		graphName=aGraphName;
		graphPanel=new JPanel();
		initialize();
	}
	
	
	/**
	 * Constructor
	 *
	 * @param String the graph name
	 */
	public GraphTextW(String aGraphName) {
		graphName=aGraphName;
		graphPanel=new JPanel();
		// Unlike the titled constructor, this one sets up no help and builds the title at once
		// from graphName, the still-empty frame title and the simple class name.
		initialize2();
	}
	public static String getToolName() {
		// A null tool name becomes "", the same value the save action uses when it loads options.
		return (toolName==null)?"":toolName;
	}
	/**
	 * initialize() This method is used to initialize any instance
	 * specific variables or perform any other required action
	 */
	void initialize() {
		name=this.getClass().getName();
		// Keeps only the simple class name, e.g. "a.b.CpuReportW" becomes "CpuReportW"; GraphUtil
		// passes this name on to CSV output.
		name=name.substring(name.lastIndexOf('.')+1);
		// The close button does nothing until display() switches the window to DISPOSE_ON_CLOSE.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		HelpManager hm=new HelpManager("zCP3000");
		hm.enableHelpOnFrame(this.getRootPane(), "Graph_and_Text");
	}
	
	protected void formatTitle() { 
		name=this.getClass().getName();
		name=name.substring(name.lastIndexOf('.')+1);
		setTitle(graphName+" : "+getTitle()+": "+name);
	}
	
	/**
	 * initialize2() this method initializes any instance specific items for
	 * objects created in this class.
	 */
	void initialize2() {
          name=this.getClass().getName();
          name=name.substring(name.lastIndexOf('.')+1);
          setTitle(graphName+" : "+getTitle()+": "+name);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Chart component from chart(); it stays null until display(), setupLeft() or
	 * GraphUtil.saveGraph creates it.
	 */
	protected JComponent left=null;
	
	/**
	 * Top-left corner of the most recently opened window, shared by all windows so that each new
	 * one cascades from the previous. inr is the per-window step, and its signs flip when the next
	 * step would leave the screen.
	 */
	protected static Dimension lastLoc=null;
	protected static Dimension inr=new Dimension(10,25); 	

	/**
	 * Size the chart is rendered at when saved, returned by getGraphFileSize.
	 */
	protected Dimension graphFileSize=new Dimension(800,600);
	protected Dimension graphPaneSize=null;
	
	protected JScrollPane right;
	protected JEditorPane editorPane;
	protected JSplitPane splitPane;
	protected GridBagConstraints gridConst;
	protected final JPanel graphPanel;
	
	protected ResourceBundle labels;
	protected String graphName;
	protected static String toolName;
	/**
	 * A nonzero value makes GraphUtil.saveGraph skip a batch save.
	 */
	protected int error=0;
	protected boolean interactive=false;
	/**
	 * When set, display() hands it to god.
	 */
	protected String specialPreface=null;

	protected String name;

	/**
	 * Save options; GraphUtil.saveGraph assigns it, and the Save action loads it lazily when null.
	 */
	protected GraphOptionsData god;
	/**
	 * Kept so the divider listener in display() can disable Copy while the chart side is
	 * collapsed.
	 */
	protected JMenuItem copym;
	
	protected void handleClipboard() {
		// Runs Swing's standard copy action with graphPanel as source, so graphPanel's transfer
		// handler, the ImageSelection installed by display(), exports the chart to the clipboard.
		Action copyAction=TransferHandler.getCopyAction();
		copyAction.actionPerformed(new ActionEvent(graphPanel,ActionEvent.ACTION_PERFORMED,(String)copyAction.getValue(Action.NAME),
		EventQueue.getMostRecentEventTime(),NORMAL));
	}
	
	protected void setLeftPreferredSize(Dimension d) {
		// Fits a 2:3 width-to-height box inside d less 10 pixels of height, changing d in place.
		// For 600x1000 the height becomes 990 and projHeight 900, giving 600x900. For 600x700 the
		// height of 690 stays and the width becomes 460.
		d.height-=10;
		int projHeight=(d.width/2)*3;
		if (d.height>projHeight) {
			d.height=projHeight;
		}
		else {
			d.width=(d.height*2)/3;
		}
		left.setPreferredSize(d);
	}
	
	/**
	 * Falls back to the 800x600 file size until display() sets graphPaneSize.
	 */
	public Dimension getGraphWindowSize() { return (graphPaneSize==null)?graphFileSize:graphPaneSize; }
	
	/**
	 * The argument is ignored here; GraphUtil.saveGraph passes the on-screen chart size (null in
	 * batch) and renders at the returned size.
	 */
	public Dimension getGraphFileSize(Dimension now) { return graphFileSize; }
	
	protected void setEnterprise(ChartAttributes ca, String ent)
	{
		setEnterprise(ca, ent, "IA");
	}
	
	protected void setEnterprise(ChartAttributes ca, String ent, String godType)
	{
		if (god == null) return;
		if (god.isShowEnterpriseName()) {
			// Names of up to 20 characters go in the lower-left corner; longer ones become a
			// one-line footer.
			if (ent.length()<21) {
				ca.displayFreeTextLowerLeft=true;
				ca.freeTextLowerLeft=ent;
			} else {
				ca.footer=new String[1]; ca.footer[0]=ent;
			}
		}
		if (god.isDisplayDate()) {
			ca.displayDate=true;
		}
	}
	
	/**
	 * setEnterprise for report windows that name their chart: the enterprise name and date as
	 * the options say, and the chart ID (e.g. "CF1001") in the lower-left corner, before the
	 * enterprise name when that is shown there, so a saved or copied chart names itself.
	 */
	protected void setChartDetails(ChartAttributes ca, String ent, String chartId)
	{
		setEnterprise(ca, ent);
		if (god == null || chartId == null) return;
		ca.includeGraphID=true;
		// With the enterprise name shown lower left this gives "CF1001  <enterprise>". When the
		// name went to the footer or is hidden, only the chart ID is shown.
		ca.freeTextLowerLeft=(ca.displayFreeTextLowerLeft)?chartId+"  "+ca.freeTextLowerLeft:chartId;
		ca.displayFreeTextLowerLeft=true;
	}
	
	/**
	 * chart() method is an abstract method that the extending code
	 * must define to return the chart component
	 *
	 *@return JComponent The chart generated by the extending class
	 */
	public abstract JComponent chart();
	
	/**
	 * text() method is an abstract method that the extending code
	 * must define to return the text for the window
	 *
	 *@return SmartText The text generated by the extending class.
	 */
	public abstract SmartText text();
	
	/**
	 * Create a copy of the text and replace the embedded base64 images
	 * with an image file created for the decoded value.
	 */
	public String textForEditorPane(){
		StringBuilder sb = new StringBuilder();
		iconMap = new HashMap<>();
		
		java.util.Base64.Decoder decoder = java.util.Base64.getDecoder();
		int tblImgStart,startInd,endInd;
		
		try {
			int ch;
			// If text() returns null, the result is an empty string.
			SmartText smartText=text();
			if ( smartText != null) {
			CharArrayReader reader=smartText.getReader();
			while ((ch=reader.read()) != -1) sb.append((char)ch);
			reader.close();
			}
		} catch (IOException ioe) {
			throw new CP2KLogicException("GraphTextW.update "+graphName+System.getProperty("line.separator")+ioe);
		}
		
		//Substitute decoded images for placement in the JEditorPane
		tblImgStart = sb.indexOf("<td><img src=\"data:image");
		while (tblImgStart != -1) {
			// startInd is the quote that opens the src value and endInd the quote that closes it.
			// The payload is the text after the first comma, so for
			// src="data:image/png;base64,AAAA" it is "AAAA".
			startInd=sb. indexOf("\"", tblImgStart);
			endInd=sb.indexOf("\"", startInd+1);
			String encodedImg=sb.substring(startInd, endInd).split(",")[1];
			
			if (!iconMap.containsKey(encodedImg)) {
				try {
					// Every image gets a .jpg suffix whatever its type, and the file is deleted
					// when the JVM exits.
					File tempF = File.createTempFile("icon", ".jpg");
					tempF.deleteOnExit();
					iconMap.put(encodedImg, tempF);
				} catch (IOException ioe) {
					System.err.println("Cannot write decoded base64 icon to iconMap for preview in GraphTextW!");
					// If no temp file can be made, this tag keeps its data URL and the scan moves
					// on.
					tblImgStart = sb.indexOf("<td><img src=\"data:image", tblImgStart+1);
					continue;
				}
				
				byte[] data=decoder.decode(encodedImg);
				//Write image file to TMP space
				try(FileOutputStream fos = new FileOutputStream(iconMap.get(encodedImg))) {
					fos.write(data);
					fos.flush();
				} catch (IOException ioe) {
					System.err.println("Cannot write decoded base64 icon to iconMap for preview in GraphTextW!");
				}
			}
			
			// Replaces the text from the opening quote up to the closing quote, giving
			// src="file:/tmp/icon123.jpg". The next search, which starts inside this tag, then
			// finds the following image because the data:image text here is gone.
			sb = sb.replace(startInd, endInd, "\"file:"+ iconMap.get(encodedImg).getAbsolutePath());
			tblImgStart = sb.indexOf("<td><img src=\"data:image", tblImgStart+1);
		}
		return sb.toString();
	}
	
	/**
	 * getChartAttributes() method is an abstract method that the extending code
	 * must define to return internal data of a ChartAttributes instance.
	 * Returning null will tell the necessary code not to do data processing.
	 *
	 *
	 *@return ChartAttributes The attributes generated by the extending class
	 */
	public abstract ChartAttributes getChartAttributes();
	
	/**
	 * getError() returns a flag indicating whether there was an
	 * error in creation of the object.
	 *
	 *@return int The error status flag
	 */
	public int getError() {
		return error;
	}
	
	/**
	 * doSaveOptionsWindow() creates the SaveOptionsWindow and adds the
	 * window listener needed to process the performing of the save procedure.
	 *
	 *@param JFrame The calling JFrame
	 *@param boolean should the graph be saved.
	 */
	public static void doSaveOptionsWindow(JFrame window, boolean saveIt, boolean batchGraph) {
		doSaveOptionsWindow(window, saveIt, batchGraph, null, null);
	}
	public static void doSaveOptionsWindow(JFrame window, boolean saveIt, boolean batchGraph,
		String graphIndex, String tName) {
		// Options are loaded for type "IA" and the given or current tool name, and the caller
		// window is hidden while the options window is in use.
		final GraphOptions go=GraphOptions.getGraphOptions();
		GraphOptionsData god=GraphOptionsDataGetter.getGraphOptionsData("IA", (tName==null)?getToolName():tName);
		final GraphOptionsData god2=god; // for inner class
		final boolean batchGraph2=batchGraph;
		final String graphIndex2=graphIndex;
		final boolean saveIt2=saveIt;
		SaveOptionsWindow aSaveOptionsWindow=null;
		if (window == null)
			aSaveOptionsWindow=new SaveOptionsWindow(god);
		else
			aSaveOptionsWindow=new SaveOptionsWindow(god, window.getGraphicsConfiguration());
		if (window!=null) {
			window.setVisible(false);
		}
		god.lookForChanges();
		
		// Saving happens later, when the options window closes, not before this method returns.
		// With saveIt true, the window is cast to GraphTextW, so callers must pass one.
		aSaveOptionsWindow.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// In batch runs the caller window stays hidden.
				if (!batchGraph2 && window != null) window.setVisible(true);
				if (saveIt2) {
					go.checkForUpdates(god2);
					if (god2.isValid()) {
						GraphUtil.saveGraph((GraphTextW)window, god2, graphIndex2);
					}
				}
			}
		});
	}
	

	/**
	 * formatSmartText() writes the string returned from the text() call
	 * to the right component of the splitPane.
	 */
	protected void formatSmartText() {
		// Each call wraps the editor pane in a new scroll pane, which display() then installs as
		// the right side of the split pane.
		right=new JScrollPane();
		right.setViewportView(editorPane);
		EditorKit hek = editorPane.getEditorKitForContentType("text/html"); 
		HTMLDocument doc=(HTMLDocument)hek.createDefaultDocument();
		// Setting the HTML kit before reading makes the report text parse as HTML rather than
		// plain text.
		editorPane.setEditorKit(hek);
		try {
			String text=textForEditorPane();
			if (text != null)
				editorPane.read(new StringReader(text), doc);
		} catch (IOException ioe) {
			throw new CP2KLogicException("GraphTextW.update "+graphName+System.getProperty("line.separator")+ioe);
		}
	}
	
	public String getSpecialPreface() {
		return specialPreface;
	}
	public void setSpecialPreface(String sP) { specialPreface=sP; }
	
	protected void createMenu() {
		ResourceBundle windowLabels=RBMap.getRB("com.ibm.cpstools.cpsgraphs.GraphWindow");
		
		JMenuBar mb=new JMenuBar();
		
		this.setJMenuBar(mb);
		
		JMenu fileMenu=new JMenu(windowLabels.getString("gtwfile"));
		fileMenu.setMnemonic(windowLabels.getString("gtwfileM").charAt(0));
		mb.add(fileMenu);
		
		// saveIt is false, so this item only edits the options and nothing is saved when the
		// window closes.
		Action saveOAction=new AbstractAction(windowLabels.getString("gtwSaveOptions")) {
			public void actionPerformed(ActionEvent e) {
				doSaveOptionsWindow(GraphTextW.this, false, false);
			}
		};
		JMenuItem saveOm=fileMenu.add(saveOAction);
		saveOm.setMnemonic(windowLabels.getString("gtwSaveOptionsM").charAt(0));
		saveOm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
		
		final GraphTextW gtw=this;
		Action saveAction=new AbstractAction(windowLabels.getString("gtwSave")) {
			public void actionPerformed(ActionEvent e) {
				if (god == null) {
					god = GraphOptionsDataGetter.getGraphOptionsData("IA", (toolName==null)?"":toolName);
				}
				// With invalid options the options window opens with saveIt true, and its close
				// handler saves once the options are valid. With valid options the graph is saved
				// here directly.
				if (!god.isValid()) {
					doSaveOptionsWindow(gtw, true, false);
				}
				if (god.isValid()) {
						GraphUtil.saveGraph(gtw, god, null);
				}
			}
		};
		JMenuItem savem=fileMenu.add(saveAction);
		savem.setMnemonic(windowLabels.getString("gtwSaveM").charAt(0));
		savem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));

		Action copyAction=new AbstractAction(windowLabels.getString("gtwCopy")) {
			public void actionPerformed(ActionEvent e) {
				handleClipboard();
			}
		};
		copym=fileMenu.add(copyAction);
		copym.setMnemonic(windowLabels.getString("gtwCopyM").charAt(0));
		copym.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
		
		JMenu actionMenu=new JMenu(windowLabels.getString("gtwAction"));
		actionMenu.setMnemonic(windowLabels.getString("gtwActionM").charAt(0));
		mb.add(actionMenu);
		
		Action csvAction=new AbstractAction(windowLabels.getString("gtwCSV")) {
			public void actionPerformed(ActionEvent e) {
				createCSV();
			}
		};
		JMenuItem csvm=fileMenu.add(csvAction);
		// Hidden unless showCSVMI was set before display(); createCSV() does nothing unless a
		// subclass overrides it.
		csvm.setVisible(showCSVMI);
		csvm.setMnemonic(windowLabels.getString("gtwCSVM").charAt(0));
		csvm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));

		saveOm.setMnemonic(windowLabels.getString("gtwSaveOptionsM").charAt(0));

	}
	
	public void display() {
		// The interactive path lets the window be disposed on close.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			
		if (specialPreface != null) god.setSpecialPreface(specialPreface);
			
		interactive=true;
		
		createMenu();
		
		splitPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,false);
		splitPane.setOneTouchExpandable(true);
		
		splitPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)) 
					copym.setEnabled(((Integer)evt.getNewValue()).intValue()>3);
			}
		});
		
		
		graphPanel.setLayout(new GridBagLayout());
		
		// The chart takes cell (0,0) with zero weight, so it keeps its preferred size. The white
		// panel in cell (0,1) has weight 100 and takes all the extra space.
		gridConst=new GridBagConstraints();
		gridConst.weightx=0.0;
		gridConst.weighty=0.0;
		gridConst.gridx=0;
		gridConst.gridy=0;
		gridConst.fill=GridBagConstraints.BOTH;
		
		GridBagConstraints c2=(GridBagConstraints)gridConst.clone();
		c2.weightx=100.0;
		c2.weighty=100.0;
		c2.fill=GridBagConstraints.BOTH;
		c2.gridy=1;
		JPanel gp=new JPanel();
		gp.setBackground(Color.white);
		graphPanel.add(gp,c2);
		
		Dimension maxScr=Toolkit.getDefaultToolkit().getScreenSize();
		// The window is 75% of the screen in each direction. The chart pane is 25% of the screen
		// width wide and 37% of the width tall, e.g. 480x710 on a 1920-wide screen.
		Dimension scrSize=new Dimension(maxScr.width*75/100,maxScr.height*75/100);
		graphPaneSize=new Dimension(maxScr.width*25/100,(maxScr.width*37)/100);
		
		Dimension d=null;
		int dl=splitPane.getDividerLocation();
		// If a chart already exists from setupLeft or a save, its size is kept and it is removed
		// before chart() builds a fresh one.
		if (left != null) {
			d=left.getSize();
			graphPanel.remove(left);
		}
		// A null chart closes the window without showing it.
		if ((left=chart()) == null) {
			this.dispose();
			return;
		} else if (d != null) {
			setLeftPreferredSize(d);
		}
		
		graphPanel.add(left, gridConst);
		
			
		splitPane.setLeftComponent(graphPanel);
		
		editorPane = new JEditorPane();
		editorPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && Desktop.isDesktopSupported()) {
					try {
						Desktop.getDesktop().browse(e.getURL().toURI());
					} catch(IOException | URISyntaxException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		
		editorPane.setEditable(false);
		
		formatSmartText();
		
		splitPane.setRightComponent(right);

		splitPane.setDividerLocation(dl);

		left.doLayout();
		left.invalidate();
		
		right.invalidate();
		
		// Set the size of the left.
		if (left == null) {
			throw new CP2KLogicException("GraphTextWObs.display() chart is null on initial presentation.");
		}
		// GraphUtil.blankChart marks blank charts with "isBlank". A blank chart gets zero size and
		// the divider goes to 0, leaving only the text.
		Boolean blankO=(Boolean)left.getClientProperty("isBlank");
		boolean blank=(blankO==null)?Boolean.FALSE.booleanValue():blankO.booleanValue();
		Dimension sz=(blank)?new Dimension(0,0):(d != null ? d : new Dimension(maxScr.width*25/100,(maxScr.width*37)/100));
		left.setSize(sz);
		left.setPreferredSize(sz);
		
		graphPanel.addComponentListener( new ComponentAdapter() {
			// Whenever graphPanel is resized, the chart is refit to the 2:3 box inside the new
			// size.
			public void componentResized( ComponentEvent e ) {
				Dimension d=((JComponent)e.getSource()).getSize();
				setLeftPreferredSize(d);
				left.revalidate();
			}
		});
		
		getContentPane().add(splitPane);

		// Puts the divider at 40% of the screen width, e.g. 768 on a 1920-wide screen.
		splitPane.setDividerLocation((blank)?0:maxScr.width*40/100);
		
		this.setSize(scrSize);
		
		// Example on a 1920x1080 screen with a 1440x810 window: the first window opens at (160,90)
		// and the next at (170,115). Once y+25+810 would pass 1080, the step becomes (-10,-25) and
		// windows climb back.
		if (lastLoc==null) {
			lastLoc=new Dimension(maxScr.width/12,maxScr.height/12);
		} else {
			boolean overWidth=lastLoc.width+inr.width+scrSize.width>maxScr.width;
			boolean overHeight=lastLoc.height+inr.height+scrSize.height>maxScr.height;
			boolean underWidth=lastLoc.width+inr.width<0;
			boolean underHeight=lastLoc.height+inr.height<0;
			
			if (overWidth || overHeight || underWidth || underHeight) {
				inr.width*=-1;
				inr.height*=-1;
			}
			
			lastLoc.width+=inr.width;
			lastLoc.height+=inr.height;
		}
		
		this.setLocation(lastLoc.width,lastLoc.height);

		setLeftPreferredSize(sz);
		graphPanel.setTransferHandler(new ImageSelection());

		left.revalidate();
		
		setVisible(true);
	}
	
	/**
	 * Builds the chart ahead of display(); GraphUtil.saveGraph also creates it when left is null.
	 */
	public void setupLeft() {
		left=chart();
	}
	/**
	 * Empty hook behind the CSV menu item; subclasses override it to produce CSV output.
	 */
	public void createCSV() { }

}
