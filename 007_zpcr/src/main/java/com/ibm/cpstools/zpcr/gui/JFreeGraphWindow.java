/*
 * Shows one chart in its own frame, with a toolbar and a menu for copying the chart to the
 * clipboard, saving it as a JPEG or PNG file, and opening help. Each constructor stores the arrays
 * for one kind of chart and then calls initialize. That method builds the content pane, the menu
 * bar and the chart, then sizes, centres and shows the frame. initializeChart chooses a chart kind
 * from the graph type, has JFreeChartData build the dataset and chart, and places a ChartPanel in
 * pChart. pChart is the single component that copying and saving both read, so it must hold the
 * chart before either action runs.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ImageSelection;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.Utils;
import com.ibm.cpstools.zpcr.JFreeChartData;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.JCEncodeComponent;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileSystemView;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.CategoryTextAnnotation;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.HorizontalAlignment;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;

/**
 * A frame for the study that displays a single chart. The graph type chosen at construction
 * decides which of the data fields initializeChart reads; fields that the chosen constructor does
 * not set stay null.
 */
public class JFreeGraphWindow extends zPCRFrame {
	static String copyright() { return "\n\n(C) Copyright Example Corp. 2002, 2026.\n\n"; }
			

	private JMenuBar graphWindowJMenuBar;
	private JMenu fileMenu;
	private JMenuItem miCopyToClipboard;
	private JMenuItem miSaveGraphAsJPEG;
	private JMenuItem miSaveGraphAsPNG;
	private JMenuItem miAboutZPCR;
	private JMenu helpMenu;
	private JMenuItem miContextHelp;
	private JToolBar toolBarPane;
	private JPanel jframeContentPane;
	private JScrollPane graphScrollPane;
	private JPanel pChart = new JPanel();
	private JButton copyToClipboardButton;
	private JButton saveAsJPEG;
	private JButton saveAsPNG;
	private JButton helpButton;
	private JButton returnButton;
	private JFileChooser fc;
	private File fileSuffix;
	/**
	 * Static, so every graph window shares it: a resize of any window changes the size used by the
	 * next call to centerWindow.
	 */
	private static Dimension windowSize = new Dimension(1020,800);
	/**
	 * Loaded through the system class loader, and turned into the frame icon in initialize.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private java.awt.Image icon;
	protected static final String date = Utils.getCurrentDate();
	private ChartPanel chartPanel;
	private javax.swing.JPopupMenu rightClick1;
	/**
	 * Boxed so that a null value can mean "no chart": initializeChart then leaves pChart empty and
	 * the window opens with only its toolbar and menu.
	 */
	private Integer graphType;
	private float[][] data;
	private String[] xLables;
	private String[] legendLabels;
	private String[] titles;
	private String[] footers;
	private float yAxisVal;
	private double[][] xPlotData;
	private double[][] yPlotData;
	private double topPlotMax;
	private String xtitle; 
	private String[] FreeTextLowerLeft;
	private float[][][] data1;
	private String[][] alllegendLabels;
	private float[][] alldata;
	private String[] lineLegendLabels1;
	private String[] xTitle;
	/**
	 * These six lists start empty. initializeChart draws a horizontal stacked bar only when a
	 * type-6 window has at least one non-empty list, so they stay empty unless the list-taking
	 * constructor replaces them.
	 */
	private List<Integer> vmI = new ArrayList<Integer>();
	private List<Integer> vmL = new ArrayList<Integer>();
	private List<String> vmS = new ArrayList<String>();
	private List<Integer> vlI = new ArrayList<Integer>();
	private List<Integer> vlL = new ArrayList<Integer>();
	private List<String> vlS = new ArrayList<String>();
	private String gName;
	private float[][] zaapData1;
	private float[][] zaapData2;
	private float[][] zaapData3;
	private String[] xLabels;
	
	
	/**
	 * Sets no graph type, so the window opens without a chart.
	 */
	public JFreeGraphWindow(Study study) {
		super(study);
		initialize();
	}
	
	/**
	 * Used for the type-6 chart that initializeChart picks by comparing gName, ignoring case, with
	 * "ZAAP Capacity". The three zaap arrays go to JFreeChartData together with xLabels.
	 */
	public JFreeGraphWindow(Study study, int gType, String gName, float[][] zaapData1, float[][] zaapData2, float[][] zaapData3, String[] xLabels,  String[] titles, String[] footers) 
	{
		super(study);
		this.graphType = gType;
		this.gName = gName;
		this.zaapData1 = zaapData1;
		this.zaapData2 = zaapData2;
		this.zaapData3 = zaapData3;
		this.xLabels = xLabels;
		this.titles = titles;
		this.footers = footers;
		initialize();
	}
	
	/**
	 * Stacked or plain bar data. yAxisVal is passed only to the type-6 stacked bar chart builder.
	 */
	public JFreeGraphWindow(Study study, Integer gType, float [][] data, String [] xLables, String[] legendLabels, String[] titles, String[] footers, float yAxisVal) 
	{
		super(study);
		this.graphType = gType;
		this.data = data;
		this.xLables = xLables;
		this.legendLabels = legendLabels;
		this.titles = titles;
		this.footers = footers;
		this.yAxisVal = yAxisVal;
		initialize();		
	}
	
	public JFreeGraphWindow(Study study, int gType, String[] xLabels, float [][] data, String[] titles, String[] footers) 
	{
		this(study, gType, data, xLabels, titles, footers, (String[])null);
		initialize();
	}
	
	/**
	 * Sets neither footers nor legend labels, so a type-1 chart built from here takes the
	 * legendLabels == null path and gets total labels above each column.
	 */
	public JFreeGraphWindow(Study study, int gType, String[] xLabels, float [][] data, String[] titles) 
	{
		super(study);
		this.graphType = gType;
		this.data = data;
		this.titles = titles;
		this.xLables = xLabels;
		initialize();
	}	
	public JFreeGraphWindow(Study study, int gType, float [][] data,  String[] legendLabels, String[] titles, String[] footers, 
			boolean pieMode) 
	{
		this(study, gType, data, null, titles, footers, legendLabels);
		initialize();
	}
	
	public JFreeGraphWindow(Study study, int gType, float [][] data, String [] xLabels, String[] titles, String[] footers, String [] legendLabels) 
	{
		super(study);
		this.graphType = gType;
		this.data = data;
		this.xLables = xLabels;
		this.titles = titles;
		this.footers = footers;
		this.legendLabels = legendLabels;
		initialize();		
	}
	
	public JFreeGraphWindow(Study study, int gType, float [][][] data, String [] xLabels, String[] titles, String[] footers,  String [][] alllegendLabels) 
	{
		super(study);
		this.graphType = gType;
		this.data1 = data;
		this.xLables = xLabels;
		this.titles = titles;
		this.footers = footers; 
		this.alllegendLabels = alllegendLabels;
		initialize();		
	}
	
	/**
	 * XY plot data for type 5. The x and y arrays, the axis title and the free text in the lower
	 * left all go to createXYDataset and createPlotChart.
	 */
	public JFreeGraphWindow(Study study, int gType, double[][] xPlotData, double[][] yPlotData, double topPlotMax, String xtitle, String[] FreeTextLowerLeft, String[] titles, String[] footers, String[] legendLabels) 
	{
		super(study);
		this.graphType = gType;
		this.xPlotData = xPlotData;
		this.yPlotData = yPlotData;
		this.topPlotMax = topPlotMax;
		this.xtitle = xtitle;
		this.FreeTextLowerLeft = FreeTextLowerLeft;
		this.titles = titles;
		this.footers = footers;
		this.legendLabels = legendLabels;
		initialize();		
	}
		
	/**
	 * Line-chart data for type 2. initializeChart reads alldata, lineLegendLabels1 and xTitle, not
	 * data or xLables.
	 */
	public JFreeGraphWindow(Study study, int gType, float [][] alldata, String [] xLables, String[] titles, String[] footers, String[] lineLegendLabels1, String[] xTitle) 
	{
		super(study);
		this.graphType = gType;
		this.alldata = alldata;
		this.xLables = xLables;
		this.titles = titles;
		this.footers = footers;
		this.lineLegendLabels1 = lineLegendLabels1;
		this.xTitle = xTitle;
		initialize();		
	}
	
	/**
	 * Horizontal stacked bar data. The six lists replace the empty defaults, and a non-empty list
	 * sends a type-6 window down the horizontal branch.
	 */
	public JFreeGraphWindow(Study study, int gType, String [] xLabels, float [][] data, String[] titles,  String [] legendLabels, List<Integer> vmI, List<Integer> vmL,
			List<String> vmS, List<Integer> vlI, List<Integer> vlL, List<String> vlS ) 
	{
		super(study);
		this.graphType = gType;
		this.data = data;
		this.xLables = xLabels;
		this.titles = titles;
		this.legendLabels = legendLabels;
		this.vmI = vmI;
		this.vmL = vmL;
		this.vmS = vmS;
		this.vlI = vlI;
		this.vlL = vlL;
		this.vlS = vlS;
		initialize();		
	}
    
	/**
	 * Only stores the labels, values and legend. Unlike the other constructors it does not call
	 * initialize, so no frame contents are built and nothing is shown.
	 */
	public JFreeGraphWindow(Study study, String[] xLabels, double[][] yValues, String[] legendLabels) {
		super(study);
        this.xLables = xLabels;
        this.yPlotData = yValues;
        this.legendLabels = legendLabels;
    }


	/**
	 * Lazily built getters like this one create their component once and reuse it on later calls.
	 * A Throwable is handed to handleException, and the getter then returns whatever was assigned
	 * before the failure, which may be null.
	 */
	private JPanel getJFrameContentPane() {
		if (jframeContentPane == null) {
			try {
				jframeContentPane = new JPanel();
				jframeContentPane.setLayout(new BorderLayout());
				jframeContentPane.setBackground(com.ibm.cpstools.IBMpalette.IBMColor.WHITE);
				// The field is assigned above, so these nested getter calls return the panel under
				// construction and do not recurse.
				getJFrameContentPane().add(getToolBarPane(), BorderLayout.NORTH);
				getJFrameContentPane().add(getGraphScrollPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jframeContentPane;
	}

	/**
	 * The buttons are added in this order, which is their left-to-right order on the toolbar:
	 * return, copy, JPEG, PNG, help.
	 */
	private JToolBar getToolBarPane() {
		if (toolBarPane == null) {
			try {
				toolBarPane = new JToolBar();
				toolBarPane.setBackground(com.ibm.cpstools.IBMpalette.IBMColor.WHITE);
				toolBarPane.setFloatable(false);
				toolBarPane.add(getReturnButton());
				toolBarPane.add(getCopyToClipboardButton());
				toolBarPane.add(getSaveAsJPEG());
				toolBarPane.add(getSaveAsPNG());
				toolBarPane.add(getHelpButton());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPane;
	}

	/**
	 * The scroll pane's viewport is pChart, the panel that initializeChart fills and that the copy
	 * and save actions read.
	 */
	private JScrollPane getGraphScrollPane() {
		if (graphScrollPane == null) {			
			try {
				graphScrollPane = new JScrollPane();
				graphScrollPane.setBackground(com.ibm.cpstools.IBMpalette.IBMColor.WHITE);
				// The minimum is 800x500, the maximum 1024x500 and the preferred size 900x600. The
				// frame's final size still comes from windowSize in centerWindow.
				graphScrollPane.setMinimumSize(new java.awt.Dimension(800,500));
				graphScrollPane.setMaximumSize(new java.awt.Dimension(1024,500));
				graphScrollPane.setPreferredSize(new java.awt.Dimension(900,600));
				// getGraphScrollPane returns the field assigned above, so these calls configure
				// the same instance.
				getGraphScrollPane().setViewportView(pChart);
				getGraphScrollPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return graphScrollPane;
	}

	/**
	 * The File menu comes first and the Help menu second.
	 */
	private JMenuBar getGraphWindowJMenuBar() {
		if (graphWindowJMenuBar == null) {
			try {
				graphWindowJMenuBar = new JMenuBar();
				graphWindowJMenuBar.add(getFileMenu());
				graphWindowJMenuBar.add(getHelpMenu());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return graphWindowJMenuBar;
	}

	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			try {
				helpMenu = new JMenu();
				helpMenu.setText("Help");
				helpMenu.add(getContextHelp());
				helpMenu.add(new JSeparator());
				helpMenu.add(getAboutZPCR());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpMenu;
	}

	/**
	 * The File menu offers Copy, a separator, then the two save items. Each item gets its own
	 * MenuItemListener, which dispatches on the item's action command.
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			try {
				fileMenu = new JMenu();
				fileMenu.setText("File");
				fileMenu.add(getClipboard());
				fileMenu.add(new JSeparator());
				fileMenu.add(getSaveGraphJPEG());
				fileMenu.add(getSaveGraphPNG());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return fileMenu;
	}

	private JMenuItem getSaveGraphJPEG() {
		if (miSaveGraphAsJPEG == null) {
			try {
				miSaveGraphAsJPEG = new JMenuItem();
				miSaveGraphAsJPEG.setText("Save Graph as JPEG");
				miSaveGraphAsJPEG.setActionCommand("miSaveGraphAsJPEG");
				miSaveGraphAsJPEG.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miSaveGraphAsJPEG;
	}

	private JMenuItem getSaveGraphPNG() {
		if (miSaveGraphAsPNG == null) {
			try {
				miSaveGraphAsPNG = new JMenuItem();
				miSaveGraphAsPNG.setText("Save Graph as PNG");
				miSaveGraphAsPNG.setActionCommand("miSaveGraphAsPNG");
				miSaveGraphAsPNG.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miSaveGraphAsPNG;
	}

	private JMenuItem getClipboard() {
		if (miCopyToClipboard == null) {
			try {
				miCopyToClipboard = new JMenuItem();
				miCopyToClipboard.setText("Copy");
				miCopyToClipboard.setActionCommand("miClipboard");
				// Ctrl+C triggers the Copy item, which goes to postToClipboard through
				// MenuItemListener.
				miCopyToClipboard.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
				miCopyToClipboard.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miCopyToClipboard;
	}

	/**
	 * No listener is attached here. The item does something only after enableHelpComponents
	 * registers it with the help broker.
	 */
	protected JMenuItem getContextHelp() {
		if (miContextHelp == null) {
			try {
				miContextHelp = new JMenuItem();
				miContextHelp.setText("Context Help");
				// F1 with no modifier key.
				miContextHelp.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, 0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miContextHelp;
	}

	/**
	 * The action command "CopyToClipboard" is what ButtonListener matches to reach
	 * postToClipboard.
	 */
	private JButton getCopyToClipboardButton() {
		if (copyToClipboardButton == null) {
			try {
				copyToClipboardButton = new JButton();
				copyToClipboardButton.setIcon(new ImageIcon(getClass().getResource("/Copy.png")));
				copyToClipboardButton.setText("");
				copyToClipboardButton.setBackground(com.ibm.cpstools.IBMpalette.IBMColor.WHITE);
				copyToClipboardButton.setMargin(new java.awt.Insets(0,0,0,0));
				copyToClipboardButton.setHorizontalTextPosition(SwingConstants.CENTER);
				copyToClipboardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				copyToClipboardButton.setToolTipText("Copy graph to the clipboard");
				copyToClipboardButton.addActionListener(new ButtonListener());
				copyToClipboardButton.setActionCommand("CopyToClipboard");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return copyToClipboardButton;
	}

	/**
	 * No action command is set and the text is cleared, so ButtonListener matches none of its
	 * branches for this button. Its help behaviour comes from enableHelpComponents.
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton("Copy to Clipboard");
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(com.ibm.cpstools.IBMpalette.IBMColor.WHITE);
				helpButton.setMargin(new java.awt.Insets(0,0,0,0));
				helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
				helpButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}

	/**
	 * Its "Return" command makes ButtonListener dispose of the frame.
	 */
	private JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText(""); //$NON-NLS-1$
				returnButton.setBackground(com.ibm.cpstools.IBMpalette.IBMColor.WHITE);
				returnButton.setMargin(new java.awt.Insets(0,0,0,0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				returnButton.setActionCommand("Return");
				returnButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return returnButton;
	}

	private JButton getSaveAsJPEG() {
		if (saveAsJPEG == null) {
			try {
				saveAsJPEG = new JButton();
				saveAsJPEG.setIcon(new ImageIcon(getClass().getResource("/CreateJPEG.png")));
				saveAsJPEG.setText("");
				saveAsJPEG.setBackground(com.ibm.cpstools.IBMpalette.IBMColor.WHITE);
				saveAsJPEG.setMargin(new java.awt.Insets(0,0,0,0));
				saveAsJPEG.setVerticalTextPosition(SwingConstants.BOTTOM);
				saveAsJPEG.setToolTipText("Create JPEG");
				saveAsJPEG.setActionCommand("SaveAsJPEG");
				saveAsJPEG.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return saveAsJPEG;
	}

	private JButton getSaveAsPNG() {
		if (saveAsPNG == null) {
			try {
				saveAsPNG = new JButton();
				saveAsPNG.setIcon(new ImageIcon(getClass().getResource("/CreatePNG.png")));
				saveAsPNG.setText("");
				saveAsPNG.setBackground(com.ibm.cpstools.IBMpalette.IBMColor.WHITE);
				saveAsPNG.setMargin(new java.awt.Insets(0,0,0,0));
				saveAsPNG.setVerticalTextPosition(SwingConstants.BOTTOM);
				saveAsPNG.setToolTipText("Create PNG");
				saveAsPNG.setActionCommand("SaveAsPNG");
				saveAsPNG.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return saveAsPNG;
	}

	private JMenuItem getAboutZPCR() {
		if (miAboutZPCR == null) {
			try {
				miAboutZPCR = new JMenuItem();
				miAboutZPCR.setText("About zPCR");
				miAboutZPCR.setActionCommand("miAboutZPCR");
				miAboutZPCR.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miAboutZPCR;
	}

	/**
	 * The single sink for the Throwables caught by the getters and by initialize. It only
	 * constructs a zPCRTrace with the exception, and the caller carries on.
	 */
	protected void handleException(java.lang.Throwable exception) {
		new zPCRTrace(exception);
	}

	/**
	 * Sends the standard Swing copy action to pChart. The copy then goes through the
	 * ImageSelection transfer handler that initializeChart installs, so initializeChart must have
	 * run first.
	 */
	private void postToClipboard() {
		Action copyAction = TransferHandler.getCopyAction();
		// The action's NAME is used as the command string, and the timestamp comes from the latest
		// event on the queue.
		copyAction.actionPerformed(new ActionEvent(pChart,
				ActionEvent.ACTION_PERFORMED, (String) copyAction.getValue(Action.NAME),
				EventQueue.getMostRecentEventTime(), 0));
	}

	/**
	 * Shows a save dialog for one image type and writes pChart to the file the user chooses.
	 * filterType is the extension without its dot, either "jpg" or "png" from the two listeners.
	 * Cancelling the dialog writes nothing and leaves the remembered directory unchanged.
	 */
	private void saveGraph(String title, String filterType) {
		// The dialog opens in the directory that StudyFiles keeps as its CSV path, and a
		// successful choice updates that path.
		StudyFiles sf = StudyFiles.getSingleton(null);
		//creates a file, but not really (just the path and file name)
		File workingDir = new File(sf.csvPath());
		// Pre-fills the file name box with a wildcard such as "*.png", so an unedited name shows
		// the expected extension.
		fileSuffix = new File(workingDir,"*."+filterType);
		FilesFilter ff = new FilesFilter(filterType);
		FilesFilter ff2 = new FilesFilter();
		ff2.setDescription("All Files");
		ff2.setExtensionListInDescription(false);
		fc = new JFileChooser(FileSystemView.getFileSystemView());
		// The accept-all filter is turned off so that the type filter can be the default. The
		// separate "All Files" filter is still offered.
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(ff);
		fc.addChoosableFileFilter(ff2);
		fc.setFileFilter(ff);	
		fc.setDialogTitle(title);
		fc.setCurrentDirectory(workingDir);			
		fc.setSelectedFile(fileSuffix);	
		// showSaveDialog blocks until the user approves or cancels.
		int rc = fc.showSaveDialog(this);
		if (rc == JFileChooser.APPROVE_OPTION) {					
			//A file has been chosen...make sure that if they typed a file name it has the proper extension
			File file = new File(monkeyWithSuffix(fc.getSelectedFile().toString(), filterType));
			String fileName = file.getPath();
			// The directory is remembered before the write, so it is kept even if encoding fails.
			sf.setCSVPath(fc.getCurrentDirectory().getAbsolutePath());		       
			//make sure extension matches selected filter
			String updatedFileName = Utils.validateFileName(ff, fileName);
			try {
				// "png" selects the first JCEncodeComponent encoding. Any other filterType,
				// including "jpg", selects the second. The component written is pChart, not the
				// ChartPanel inside it.
				JCEncodeComponent.encode("png".equals(filterType) ? JCEncodeComponent.ENCODINGS[0] : JCEncodeComponent.ENCODINGS[1], pChart, new File(updatedFileName));
			} catch (EncoderException | java.io.IOException ee) {
				ee.printStackTrace();
				// An encoder or I/O failure prints a stack trace and tells the user in a dialog
				// titled with the save title. Nothing is retried.
				JOptionPane.showMessageDialog(this, "The graph could not be saved.", title, JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Looks only at the text from the last File.separator onward, so a dot in a directory name
	 * does not count. With "/" as the separator, "/tmp/graph" and "png" give "/tmp/graph.png",
	 * while "/tmp/graph.jpg" is returned as it is, whatever the suffix.
	 */
	public static String monkeyWithSuffix(String zPCRFileString, String suffix){
		int i;
		// i holds the index of the last separator, and substring starts there, so the separator
		// itself is included in the part that is checked.
		if (zPCRFileString.substring((i = zPCRFileString.lastIndexOf(File.separator))).indexOf(".") == -1){
			zPCRFileString += "." + suffix;
		}	
		return zPCRFileString; 
	}
	

	/**
	 * All three help entry points (the root pane's help key, the toolbar help button and the
	 * Context Help item) open the same "Charts_and_Graphs" topic. Nothing is registered when the
	 * study has help turned off.
	 */
	@Override
	protected void enableHelpComponents() {
		if(study.isHelpEnabled()) {
			broker.enableHelpKey(this.getRootPane(), "Charts_and_Graphs", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "Charts_and_Graphs", helpSet);			
			broker.enableHelpOnButton(getContextHelp(), "Charts_and_Graphs", helpSet);
		}
	}
	
	
	/**
	 * Graph types 1, 2, 3, 5, 6 and 7 are handled. Any other value adds no chart, and the window
	 * still opens empty. A null gType likewise adds no chart.
	 */
	private void initializeChart(Integer gType) {
		
		// A 1x1 grid makes the one chart panel fill pChart.
		pChart.setLayout(new GridLayout(1,1));
		// Installed before the null check, so copying works on any window, including one with no
		// chart.
		pChart.setTransferHandler(new ImageSelection());
		// Clears any earlier chart so that calling this again replaces the chart instead of adding
		// a second one.
		pChart.removeAll();
		if (gType == null) {
			return;
		}
		// For the comparisons below, gType is unboxed. The checks run in order: type 6 is tested
		// three ways before the other types are looked at.
		JFreeChartData jfd = new JFreeChartData();
		
		// The name test comes first, so a "ZAAP Capacity" type-6 window uses the zaap arrays even
		// when the vm or vl lists are non-empty.
		if(gType == 6 && "ZAAP Capacity".equalsIgnoreCase(gName)) {
			JFreeChart chart = jfd.createZaapCapacityBarChart(zaapData1, 
					zaapData2, zaapData3, xLabels, titles, footers);
			// keeps the initial axis ranges so that auto-bounds restores them
			final ChartPanel chartPanel = new ChartPanel(chart){
				// Captured once in the instance initializer below, which runs after ChartPanel's
				// constructor and reads the local chart rather than getChart(). They hold axis 0
				// and secondary axis 1 as the builder set them.
				private Range leftRange;
				private Range rightRange;
				
				{
					CategoryPlot plot = (CategoryPlot) chart.getPlot();
					leftRange = plot.getRangeAxis().getRange();
					rightRange = plot.getRangeAxis(1).getRange();
				}
				
				// Lets the auto-range reset run first and then puts both range axes back to their
				// captured ranges, so a reset after zooming returns to the builder's ranges rather
				// than to recomputed ones.
				@Override
				public void restoreAutoBounds() {
					super.restoreAutoBounds();
					CategoryPlot plot = (CategoryPlot) getChart().getPlot();
					plot.getRangeAxis().setRange(leftRange);
					plot.getRangeAxis(1).setRange(rightRange);
				}
			};
			// Each branch adds one ChartPanel with a 700x320 preferred size, a component popup
			// menu from JFreeChartData, and revalidate and repaint so the new child is laid out
			// and drawn.
			chartPanel.setPreferredSize(new Dimension(700, 320));
			chartPanel.setComponentPopupMenu(jfd.createRightClickMenu(chartPanel));
			chartPanel.setPopupMenu(rightClick1);
			pChart.add(chartPanel);
			pChart.revalidate();
			pChart.repaint();
		} else if (gType == 6 && (vmI.size() > 0 || vmL.size() > 0 || vmS.size() > 0 ||
				vlI.size() > 0 || vlL.size() > 0 || vlS.size() > 0)){
			// This branch draws only with exactly six legend labels. With any other count a type-6
			// window that has non-empty lists gets no chart and does not fall back to the plain
			// stacked bar below.
			if(legendLabels != null && legendLabels.length == 6){
				CategoryDataset dataset = jfd.createHorizontalStackedBarDataset(data, xLables, legendLabels);
				JFreeChart chart = jfd.createHorizontalStackedBarChart(dataset, titles, xLables, vmI, vmL, vmS, vlI, vlL, vlS);
				chartPanel = new ChartPanel(chart);
				chartPanel.setComponentPopupMenu(jfd.createRightClickMenu(chartPanel));
				chartPanel.setPopupMenu(rightClick1);
				chartPanel.setPreferredSize(new Dimension(700, 320));
				pChart.add(chartPanel);
				pChart.revalidate();
				pChart.repaint();
			}
		}
		else if(gType == 6){
			// The plain stacked bar for type 6, reached when the name does not match and all six
			// lists are empty, which is the case for every constructor other than the list-taking
			// one.
			CategoryDataset dataset = jfd.createStackedBarDataset(data, xLables, legendLabels);
			JFreeChart chart = jfd.createStackedBarChart(dataset, titles, footers, yAxisVal);
			chartPanel = new ChartPanel(chart);
			chartPanel.setComponentPopupMenu(jfd.createRightClickMenu(chartPanel));
			chartPanel.setPopupMenu(rightClick1);
			chartPanel.setPreferredSize(new Dimension(700, 320));
			pChart.add(chartPanel);
			pChart.revalidate();
			pChart.repaint();
		}
		else if(gType == 1){
			// Type 1 is a plain bar chart. Series 0 is coloured first so that a single-series
			// chart gets that colour even without the five-label styling below.
			CategoryDataset dataset = jfd.createBarDataset(data, xLables, legendLabels);
			JFreeChart chart = jfd.createBarChart(dataset, titles, footers, "");
			CategoryPlot plot = chart.getCategoryPlot(); 
			plot.getRenderer().setSeriesPaint(0, IBMColor.Blue70);
			
			// Without legend labels, each category column gets a text label with the sum of its
			// non-null values across all rows.
			if (legendLabels == null){
					for (int col = 0; col < dataset.getColumnCount(); col++) {
				        double total = 0.0d;
				        for (int row = 0; row < dataset.getRowCount(); row++) {
				            Number val = dataset.getValue(row, col);
				            if (val != null) {
				                total += val.doubleValue();
				            }
				        }
				        String category = (String) dataset.getColumnKey(col);
				        // The label sits 0.3% of the total above the bar top. For values 120.4 and
				        // 79.8 the total is 200.2, so the label reads "200" and is placed at about
				        // 200.8. A total of 0 puts it at 0.
				        double yOffset = total * 0.003; // 0.3% offset
				        String labelText = String.valueOf(Math.round(total));
				
				        // Anchored at the bottom centre, so the text rises upward from that y
				        // value and does not cover the bar.
				        CategoryTextAnnotation totalLabel = new CategoryTextAnnotation(labelText, category, total + yOffset);
						
				        totalLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				        totalLabel.setPaint(IBMColor.BLACK);
				        totalLabel.setTextAnchor(TextAnchor.BOTTOM_CENTER);				
				        plot.addAnnotation(totalLabel);
					}
				}
			
			// Exactly five legend labels give five fixed series colours, thin black outlines, no
			// shadow and no gap between bars within a category. Any other non-null count keeps the
			// builder's styling apart from series 0.
			if (legendLabels !=null && legendLabels.length == 5){
					
					 // The cast assumes createBarChart used a BarRenderer. Any exception here
					 // propagates to initialize, whose catch skips the rest of the window setup.
					 BarRenderer renderer = (BarRenderer) plot.getRenderer();
					 renderer.setSeriesPaint(0, IBMColor.Blue70);
					 renderer.setSeriesPaint(1, IBMColor.Cyan40);
					 renderer.setSeriesPaint(2, IBMColor.Green50);
					 renderer.setSeriesPaint(3, IBMColor.Yellow30);
					 renderer.setSeriesPaint(4, IBMColor.Red60);
					 renderer.setDrawBarOutline(true);
					 renderer.setDefaultOutlinePaint(IBMColor.BLACK);
					 renderer.setDefaultOutlineStroke(new BasicStroke(0.5f));
					 renderer.setShadowVisible(false);
					 renderer.setItemMargin(0);
				
					// Build legend
					LegendTitle legend = new LegendTitle(plot.getRenderer());
					// A legend built from the renderer and added as a subtitle, centred along the
					// bottom edge with a black frame.
					legend.setItemFont(new Font("IBM Plex Sans", Font.BOLD, 12));
					legend.setBackgroundPaint(IBMColor.WHITE);
					legend.setFrame(new BlockBorder(IBMColor.BLACK));  // or WHITE for no border
					legend.setMargin(new RectangleInsets(2,0,2,0));
					legend.setPadding(new RectangleInsets(2,8,2,8));
					legend.setPosition(RectangleEdge.BOTTOM);
					legend.setHorizontalAlignment(HorizontalAlignment.CENTER);
					chart.addSubtitle(legend);	
					
				}
			
			// Assigned to the chartPanel field, unlike the zaap branch, which uses a local panel
			// of its own.
			chartPanel = new ChartPanel(chart);
			chartPanel.setComponentPopupMenu(jfd.createRightClickMenu(chartPanel));
			chartPanel.setPopupMenu(rightClick1);
			chartPanel.setPreferredSize(new Dimension(700, 320));
			pChart.add(chartPanel);
			pChart.revalidate();
			pChart.repaint();
	
		} 
		else if(gType == 3){
			//Pie Charts
			PieDataset<String> pieData = jfd.createPieDataset(data, legendLabels);
			// Type 3 is a pie chart. Its slices come from data, named by legendLabels, and xLables
			// is not used.
			JFreeChart chart = jfd.createPieChart(pieData, titles, footers);
			chartPanel = new ChartPanel(chart);
			chartPanel.setComponentPopupMenu(jfd.createRightClickMenu(chartPanel));
			chartPanel.setPopupMenu(rightClick1);
			chartPanel.setPreferredSize(new Dimension(700, 320));
			pChart.add(chartPanel);
			pChart.revalidate();
			pChart.repaint();
			
		}
		else if(gType == 7){
			//Combo Charts
			CategoryDataset dataset = jfd.createComboBarDataset(data, xLables, legendLabels);
			// Type 7 is a combo chart. Only the first two series get fixed colours, and any others
			// keep the builder's paint.
			JFreeChart chart = jfd.createComboBarChart(dataset, titles, footers);
			//bar renderer
			CategoryPlot plot = chart.getCategoryPlot(); 
			plot.getRenderer().setSeriesPaint(0, IBMColor.Blue70);
			plot.getRenderer().setSeriesPaint(1, IBMColor.Red60);
			chartPanel = new ChartPanel(chart);
			chartPanel.setComponentPopupMenu(jfd.createRightClickMenu(chartPanel));
			chartPanel.setPopupMenu(rightClick1);
			chartPanel.setPreferredSize(new Dimension(700, 320));
			pChart.add(chartPanel);
			pChart.revalidate();
			pChart.repaint();
		}
		else if(gType == 5){
			//XY CHART
			XYDataset dataset = jfd.createXYDataset(xPlotData, yPlotData, legendLabels);
			// Type 5 plots XY data. xtitle and FreeTextLowerLeft go to the chart builder.
			JFreeChart chart = jfd.createPlotChart(dataset, titles, xtitle, footers, FreeTextLowerLeft);
			chartPanel = new ChartPanel(chart);
			chartPanel.setComponentPopupMenu(jfd.createRightClickMenu(chartPanel));
			chartPanel.setPopupMenu(rightClick1);
			chartPanel.setPreferredSize(new Dimension(700, 320));
			pChart.add(chartPanel);		
			pChart.revalidate();
			pChart.repaint();
		}
		else if(gType == 2){ //LINE GRAPHS
			// Type 2 draws a line chart from alldata. lineLegendLabels1 names its series and
			// xTitle labels its x axis.
			XYDataset dataset = jfd.createLineDataset(alldata, lineLegendLabels1);
			JFreeChart chart = jfd.createLineChart(dataset, titles, footers, xTitle);
			chartPanel = new ChartPanel(chart);
			chartPanel.setComponentPopupMenu(jfd.createRightClickMenu(chartPanel));
			chartPanel.setPopupMenu(rightClick1);
			chartPanel.setPreferredSize(new Dimension(700, 320));
			pChart.add(chartPanel);
			pChart.revalidate();
			pChart.repaint();
		}
	}   
	
	
	
	/**
	 * Called after pack. setSize overrides the packed size with the shared windowSize, and the
	 * window is centred using those bounds.
	 */
	private void centerWindow() {
		setSize(windowSize);
		// gc comes from the superclass, and the centring uses the bounds as they are after
		// setSize.
		setLocation(this.centerPointOfFrameOnScreen(gc,this.getBounds()));
		trackLocation();
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
			}
		});
		addWindowListener( new WindowAdapter() {
			public void windowClosed( WindowEvent e ) {
			}
		});		
		// Saves each new size into the static windowSize, so later windows open at the size of the
		// last one resized.
		addComponentListener( new ComponentAdapter() {
			public void componentResized( ComponentEvent e ) {
				windowSize = getSize();
			}
		});
		// Escape anywhere in the focused window disposes the frame, just like the Return button.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");		
		getRootPane().getActionMap().put("cancel-dialog",
				new AbstractAction() {
					public void actionPerformed(ActionEvent event) {
						dispose();
					}
				});
	}
	
	/**
	 * The order matters: the content pane and menu bar exist before initializeChart fills pChart,
	 * pack lays out the finished tree, and centerWindow sizes and places the frame before it is
	 * shown. Any Throwable along the way goes to handleException, and the steps after it,
	 * including setVisible, are skipped.
	 */
	private void initialize() {
		try {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.setContentPane(getJFrameContentPane());
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			setJMenuBar(getGraphWindowJMenuBar());
			this.setTitle("Graph");
			// Reads graphType and whichever data fields the constructor set. The assignments in
			// each constructor come before this call.
			initializeChart(graphType);		
			this.pack();
			centerWindow();
			setVisible(true);
			toFront();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Dispatches toolbar clicks by action command. Commands it does not recognise, such as the
	 * help button's, are ignored.
	 */
	class ButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("Return")) {
				dispose();
			}
			else if (e.getActionCommand().equals("CopyToClipboard")) {
				postToClipboard();
			}
			else if (e.getActionCommand().equals("SaveAsJPEG")) {
				saveGraph("Save zPCR Graph as a JPEG", "jpg");
			}
			else if (e.getActionCommand().equals("SaveAsPNG")) {
				saveGraph("Save zPCR Graph as a PNG", "png");
			}
		}
	}

	/**
	 * Dispatches File and Help menu items by action command. Context Help has no listener here.
	 */
	class MenuItemListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("miClipboard")) {
				postToClipboard();
			}
			else if (e.getActionCommand().equals("miSaveGraphAsJPEG")) {
				saveGraph("Save zPCR Graph as a JPEG", "jpg");
			}
			else if (e.getActionCommand().equals("miSaveGraphAsPNG")) {
				saveGraph("Save zPCR Graph as a PNG", "png");
			}	
			else if (e.getActionCommand().equals("miAboutZPCR")) {
				// The graph frame stays disabled while the logo window is open, and windowClosed
				// re-enables it and brings it to the front. That event fires only when the logo
				// window is disposed.
				setEnabled(false);
				LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
				lw.addWindowListener( new WindowAdapter() {
					public void windowClosed( WindowEvent e ) {
						setEnabled(true);
						toFront();
					}
				});
			}
		}
	}		
}
