/*
 * Shows one chart in its own frame, with a toolbar and menus to copy the chart to the clipboard,
 * save it as a JPEG or PNG image, get context help, or close the window. The constructor stores
 * the chart and calls initialize, which builds the content pane, toolbar and menu bar through
 * getters that each create their component only once. It then places the chart in a panel inside a
 * scroll pane and sizes, positions and shows the frame. Buttons and menu items pass action command
 * strings to two inner listeners: postToClipboard exports the chart panel through its transfer
 * handler, and saveGraph asks for a file and encodes the panel into it. The window size is held in
 * a static field, so a later window of this class opens at the size the user last gave any of
 * them.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.cpsgraphs.ImageSelection;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.Utils;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.swing.encode.EncoderException;
import com.klg.jclass.util.swing.encode.JCEncodeComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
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
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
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
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileSystemView;

/**
 * Window class for graph.
 */

public class GraphWindow extends zPCRFrame {

  static String copyright() { return "\n\n(C) Copyright Acme Software 2002, 2025.\n\n"; }

  // Object references
  private JPanel pChart = new JPanel();
  /**
   * Chart supplied by the caller; initializeChart makes it the only child of pChart, and pChart is
   * the component that is copied and encoded.
   */
  private JCChart chart;
  /**
   * Placeholder file named "*." plus the extension, rebuilt on each save so the dialog opens with
   * that pattern in its name box.
   */
  private File fileSuffix;
  /**
   * Static, so every window of this class shares it: the resize listener in centerWindow writes
   * the current size here and the next window opens at that size, starting from 1005 by 700.
   */
  private static Dimension windowSize = new Dimension(1005, 700);
  /**
   * Resolved through the system class loader when the window is built; initialize turns it into
   * the frame icon.
   */
  private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
  private Image icon;

  protected static final String date = Utils.getCurrentDate();

  // Toolbar
  private JToolBar toolBarPane;
  private JButton  copyToClipboardButton;
  private JButton  saveAsJPEG;
  private JButton  saveAsPNG;
  private JButton  helpButton;
  private JButton  returnButton;

  // Menu Bar
  private JMenuBar graphWindowJMenuBar;
  private JMenu    fileMenu;
  private JMenuItem miCopyToClipboard;
  private JMenuItem miSaveGraphAsJPEG;
  private JMenuItem miSaveGraphAsPNG;
  private JMenuItem miAboutZPCR;
  private JMenu    helpMenu;
  private JMenuItem miContextHelp;

  // JFileChooser
  private JFileChooser fc;

  // Components
  private JPanel   jframeContentPane;
  private JScrollPane  graphScrollPane;

  /**
  * Constructor GraphWindow.
  */
  public GraphWindow(Study study, JCChart chart) {
    super(study);
    // The chart must be stored before initialize runs, because initializeChart adds it to pChart
    // during construction.
    this.chart = chart;
    initialize();
  }

  /**
  *  Return the JFrameContentPane property value.
  */
  private JPanel getJFrameContentPane() {
    // Built on the first call and reused afterwards; the getJFrameContentPane calls below return
    // the panel just assigned, so no second panel is made.
    if (jframeContentPane == null) {
      try {
        jframeContentPane = new JPanel();
        jframeContentPane.setLayout(new BorderLayout());
        jframeContentPane.setBackground(Color.white);
        getJFrameContentPane().add(getToolBarPane(), BorderLayout.NORTH);
        getJFrameContentPane().add(getGraphScrollPane(), BorderLayout.CENTER);
      } catch (java.lang.Throwable ivjExc) {
        // On any failure the throwable goes to handleException, and the method still returns the
        // field, which is null if the panel itself was never created.
        handleException(ivjExc);
      }
    }
    return jframeContentPane;
  }

  /**
   * Method getToolBarPane.
   */
  private JToolBar getToolBarPane() {
    if (toolBarPane == null) {
      try {
        toolBarPane = new JToolBar();
        toolBarPane.setBackground(Color.white);
        toolBarPane.setFloatable(false);
        // The order of the add calls sets the left-to-right toolbar order: Return, Copy, JPEG,
        // PNG, Help.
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
   * Method getGraphScrollPane.
   */
  private JScrollPane getGraphScrollPane() {
    if (graphScrollPane == null) {
      try {
        graphScrollPane = new JScrollPane();
        graphScrollPane.setBackground(Color.white);
        // The minimum is 800 by 500 and the preferred size 900 by 600; pack in initialize uses the
        // preferred size, but centerWindow then replaces the frame size with windowSize.
        graphScrollPane.setMinimumSize(new Dimension(800, 500));
        graphScrollPane.setMaximumSize(new Dimension(1024, 500));
        graphScrollPane.setPreferredSize(new Dimension(900, 600));
        // The viewport shows pChart, which is still empty here and receives the chart later in
        // initializeChart.
        getGraphScrollPane().setViewportView(pChart);
        getGraphScrollPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return graphScrollPane;
  }

  /**
   * Method getGraphWindowJMenuBar.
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

  /**
   *  Return the helpMenu property value.
   */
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
   *  Return the fileMenu property value.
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

  /**
   *  Return the saveGraphJPEG property value.
   */
  private JMenuItem getSaveGraphJPEG() {
    if (miSaveGraphAsJPEG == null) {
      try {
        miSaveGraphAsJPEG = new JMenuItem();
        miSaveGraphAsJPEG.setText("Save Graph as JPEG");
        miSaveGraphAsJPEG.setActionCommand("miSaveGraphAsJPEG");
        // Each item gets its own MenuItemListener; the listener holds no state and dispatches on
        // the action command set just above.
        miSaveGraphAsJPEG.addActionListener(new MenuItemListener());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return miSaveGraphAsJPEG;
  }

  /**
   *  Return the saveGraphPNG property value.
   */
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

  /**
   *  Return the clipboard property value.
   */
  private JMenuItem getClipboard() {
    if (miCopyToClipboard == null) {
      try {
        miCopyToClipboard = new JMenuItem();
        miCopyToClipboard.setText("Copy");
        miCopyToClipboard.setActionCommand("miClipboard");
        // Ctrl+C runs the same copy as the toolbar copy button.
        miCopyToClipboard.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
        miCopyToClipboard.addActionListener(new MenuItemListener());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return miCopyToClipboard;
  }

  /**
   * Return the contextHelp property value.
   */
  protected JMenuItem getContextHelp() {
    if (miContextHelp == null) {
      try {
        miContextHelp = new JMenuItem();
        miContextHelp.setText("Context Help");
        // No listener is attached here, so F1 and clicks act only through the help broker wiring
        // in enableHelpComponents.
        miContextHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return miContextHelp;
  }

  /**
   * Method getCopyToClipboardButton.
   */
  private JButton getCopyToClipboardButton() {
    if (copyToClipboardButton == null) {
      try {
        copyToClipboardButton = new JButton();
        // The icon is loaded from the classpath root; a missing image makes getResource return
        // null, the ImageIcon constructor then throws, and the catch passes that to
        // handleException.
        copyToClipboardButton.setIcon(new ImageIcon(getClass().getResource("/Copy.png")));
        copyToClipboardButton.setText("");
        copyToClipboardButton.setBackground(Color.white);
        copyToClipboardButton.setMargin(new Insets(0, 0, 0, 0));
        copyToClipboardButton.setHorizontalTextPosition(AbstractButton.CENTER);
        copyToClipboardButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        copyToClipboardButton.setToolTipText("Copy graph to the clipboard");
        copyToClipboardButton.addActionListener(new ButtonListener());
        // ButtonListener compares incoming commands against this string.
        copyToClipboardButton.setActionCommand("CopyToClipboard");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return copyToClipboardButton;
  }

  /**
   * Method getHelpButton.
   */
  private JButton getHelpButton() {
    if (helpButton == null) {
      try {
        helpButton = new JButton("Copy to Clipboard");
        helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
        helpButton.setText("");
        helpButton.setBackground(Color.white);
        helpButton.setMargin(new Insets(0, 0, 0, 0));
        helpButton.setHorizontalTextPosition(AbstractButton.CENTER);
        helpButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        helpButton.setToolTipText("Context sensitive help");
        // No action command is set, so Swing reports the button text, here empty, as the command;
        // ButtonListener matches none of its branches and help comes only from
        // enableHelpComponents.
        helpButton.addActionListener(new ButtonListener());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return helpButton;
  }

  /**
   * Method getReturnButton.
   */
  private JButton getReturnButton() {
    if (returnButton == null) {
      try {
        returnButton = new JButton();
        returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
        returnButton.setText("");
        returnButton.setBackground(Color.white);
        returnButton.setMargin(new Insets(0, 0, 0, 0));
        returnButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        returnButton.setToolTipText("Return");
        // ButtonListener disposes the window on this command; the Escape binding in centerWindow
        // does the same.
        returnButton.setActionCommand("Return");
        returnButton.addActionListener(new ButtonListener());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return returnButton;
  }

  /**
  *  Return the saveAsJPEG property value.
  *
  * @return javax.swing.JButton
  */
  private JButton getSaveAsJPEG() {
    if (saveAsJPEG == null) {
      try {
        saveAsJPEG = new JButton();
        saveAsJPEG.setIcon(new ImageIcon(getClass().getResource("/CreateJPEG.png")));
                                   saveAsJPEG.setText("");
        saveAsJPEG.setBackground(Color.white);
        saveAsJPEG.setMargin(new Insets(0, 0, 0, 0));
        saveAsJPEG.setVerticalTextPosition(AbstractButton.BOTTOM);
        saveAsJPEG.setToolTipText("Create JPEG");
        saveAsJPEG.setActionCommand("SaveAsJPEG");
        saveAsJPEG.addActionListener(new ButtonListener());
     } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
     }
    }
    return saveAsJPEG;
  }

  /**
  *  Return the saveAsPNG property value.
  *
  * @return javax.swing.JButton
  */
  private JButton getSaveAsPNG() {
    if (saveAsPNG == null) {
      try {
        saveAsPNG = new JButton();
        saveAsPNG.setIcon(new ImageIcon(getClass().getResource("/CreatePNG.png")));
        saveAsPNG.setText("");
        saveAsPNG.setBackground(Color.white);
        saveAsPNG.setMargin(new Insets(0, 0, 0, 0));
        saveAsPNG.setVerticalTextPosition(AbstractButton.BOTTOM);
        saveAsPNG.setToolTipText("Create PNG");
        saveAsPNG.setActionCommand("SaveAsPNG");
        saveAsPNG.addActionListener(new ButtonListener());
     } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
     }
    }
    return saveAsPNG;
  }

  /**
   *  Return the aboutZPCR property value.
   */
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
   * Handle Exceptions
   */
  protected void handleException(Throwable exception) {
    // Every getter and initialize send caught throwables here, and the only step taken is
    // constructing a zPCRTrace with the throwable.
    new zPCRTrace(exception);
  }

  /**
   * Post the graph to the clipboard.
   */
  private void postToClipboard() {
    // The standard copy action takes its source from the event and uses that component's
    // TransferHandler, so the event must name pChart to reach the ImageSelection handler installed
    // in initializeChart.
    Action copyAction = TransferHandler.getCopyAction();
    copyAction.actionPerformed(new ActionEvent(pChart, ActionEvent.ACTION_PERFORMED, (String) copyAction.getValue(Action.NAME), EventQueue.getMostRecentEventTime(), 0));
  }

  /**
   *  Save graph via JPEG or PNG.
   */
  private void saveGraph(String title, String filterType) {
    // The shared StudyFiles supplies the starting directory from its csvPath.
    StudyFiles sf = StudyFiles.getSingleton(null);
    File workingDir = new File(sf.csvPath());
    // For "jpg" this is "*.jpg" inside the working directory, preselected as the file name.
    fileSuffix = new File(workingDir, "*." + filterType);
    FilesFilter ff = new FilesFilter(filterType);
    FilesFilter ff2 = new FilesFilter();
    ff2.setDescription("All Files");
    ff2.setExtensionListInDescription(false);
    fc = new JFileChooser(FileSystemView.getFileSystemView());
    // The default accept-all filter is replaced by ff2, described as "All Files"; ff is chosen
    // first, so only files of the requested type show at the start.
    fc.setAcceptAllFileFilterUsed(false);
    fc.addChoosableFileFilter(ff);
    fc.addChoosableFileFilter(ff2);
    fc.setFileFilter(ff);
    fc.setDialogTitle(title);
    fc.setCurrentDirectory(workingDir);
    fc.setSelectedFile(fileSuffix);
    // Cancelling or closing the dialog skips the whole block, so no file is written and the stored
    // directory stays the same.
    int rc = fc.showSaveDialog(this);
    if (rc == JFileChooser.APPROVE_OPTION) {
      // A name "chart" typed in /data becomes /data/chart.jpg; a name that already has any
      // extension, even chart.png during a JPEG save, is kept as typed.
      File file = new File(monkeyWithSuffix(fc.getSelectedFile().toString(), filterType));
      String fileName = file.getPath();
      // The chosen directory is stored back into StudyFiles, which is where the next saveGraph
      // call reads its starting directory.
      sf.setCSVPath(fc.getCurrentDirectory().getAbsolutePath());
      // The path actually written is whatever Utils.validateFileName returns, and the error
      // message shows that same path.
      String temp = Utils.validateFileName(ff, fileName);
      try {
      // "jpg" selects ENCODINGS[1] and any other type, here png, selects ENCODINGS[0]; the whole
      // pChart panel is encoded.
      JCEncodeComponent.encode("jpg".equals(filterType) ? JCEncodeComponent.ENCODINGS[1] : JCEncodeComponent.ENCODINGS[0], pChart, new File(temp));
      } catch (EncoderException | IOException ee) {
        // Encoding failures are printed, and the user is told the graph was not saved.
        ee.printStackTrace();
        JOptionPane.showMessageDialog(this, "The graph could not be saved to " + temp, title, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

 /**
   * Append the suffix to the file name if its last path element has no extension.
   * @param zPCRFileString
   * @param suffix
   */
  public static String monkeyWithSuffix(String zPCRFileString, String suffix) {
    // Only the text from the last separator on is checked, so a dot in a directory name does not
    // count: /a.b/chart with png becomes /a.b/chart.png.
    int ind = zPCRFileString.lastIndexOf(File.separator);
    if (zPCRFileString.substring(ind).indexOf(".") == -1) return zPCRFileString + "." + suffix;
    else return zPCRFileString;
  }

  /**
   * Enable context help on the window, the help button and the help menu item.
   */
  protected void enableHelpComponents() {
    // When the study has help disabled nothing is wired, so F1, the help button and Context Help
    // do nothing.
    if (study.isHelpEnabled()) {
      // The root pane, the button and the menu item all share one topic id.
      broker.enableHelpKey(getRootPane(), "Charts_and_Graphs", helpSet);
      broker.enableHelpOnButton(getHelpButton(), "Charts_and_Graphs", helpSet);
      broker.enableHelpOnButton(getContextHelp(), "Charts_and_Graphs", helpSet);
    }
  }

  /**
   * Method initializeChart.
   */
  private void initializeChart() {
    // A 1 by 1 grid makes the chart fill the whole panel.
    pChart.setLayout(new GridLayout(1, 1));
    // postToClipboard's copy action uses this handler.
    pChart.setTransferHandler(new ImageSelection());
    pChart.add(chart);
  }

  /**
   * Center the window in the center of the frame and add anchor to interact with screen location
   */
  private void centerWindow() {
    // Replaces the size set by pack with the last remembered size.
    setSize(windowSize);
    // The position is computed from the window's own bounds, so setSize has to come first.
    setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
    trackLocation();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {}
 
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {}
    });
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        // Every resize of any window of this class overwrites the shared size, so the most recent
        // resize sets the size of the next window.
        windowSize = getSize();
      }
    });

    // Register the escape key to cancel the dialog
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
    // Escape anywhere in the focused window disposes it, the same as the Return button.
    getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        dispose();
      }
    });
  }

  /**
   * initialize the GraphWindow
   */
  private void initialize() {
    try {
      // Closing disposes only this frame, as Return and Escape also do.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setContentPane(getJFrameContentPane());
      icon = Toolkit.getDefaultToolkit().getImage(iconURL);
      setIconImage(icon);
      setJMenuBar(getGraphWindowJMenuBar());
      setTitle("Graph");
      // The chart is placed and pack runs before centerWindow, which needs the final bounds to
      // centre the frame and overrides the packed size.
      initializeChart();
      pack();
      centerWindow();
      setVisible(true);
      toFront();
    } catch (java.lang.Throwable ivjExc) {
      // A failure here leaves the frame partly built and possibly not shown.
      handleException(ivjExc);
    }
  }

  /**
   * Button Action Listener
   */
  class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Commands are the strings set in the button getters; an unmatched command, such as the help
      // button's empty one, is ignored.
      if (e.getActionCommand().equals("Return")) dispose();
      else if (e.getActionCommand().equals("CopyToClipboard")) postToClipboard();
      else if (e.getActionCommand().equals("SaveAsJPEG")) saveGraph("Save zPCR Graph as a JPEG", "jpg");
      else if (e.getActionCommand().equals("SaveAsPNG")) saveGraph("Save zPCR Graph as a PNG", "png");
    }
  }

  /**
   * MenuItem Action Listener
   */
  class MenuItemListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Menu commands use their own strings but lead to the same clipboard and save calls as the
      // buttons.
      if (e.getActionCommand().equals("miClipboard")) postToClipboard();
      else if (e.getActionCommand().equals("miSaveGraphAsJPEG")) saveGraph("Save zPCR Graph as a JPEG", "jpg");
      else if (e.getActionCommand().equals("miSaveGraphAsPNG")) saveGraph("Save zPCR Graph as a PNG", "png");
      else if (e.getActionCommand().equals("miAboutZPCR")) {
        // Instantiate zPCR logo window
        setEnabled(false);
        // This window is disabled before the logo window opens, so it ignores input until the logo
        // window is closed.
        LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
        lw.addWindowListener(new WindowAdapter() {
          // When the logo window is closed, this window is enabled again and brought to the front.
          public void windowClosed(WindowEvent e) {
            setEnabled(true);
            toFront();
          }
        });
      }
    }
  }
}
