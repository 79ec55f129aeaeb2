/*
 * Frame showing technology options for one data set name. DSRecs, built in the constructor before
 * initialize, snapshots the 42.6 and 14/15 records whose DSN matches from the LoadController
 * singleton, and that same instance is handed to DSTOTablePanel to compute the table. initialize
 * lays out a details panel above the table and adds a File menu with CSV export, an Analysis
 * action and an OK button. It then sizes and centers the frame and adds it to bnaData's
 * open-window list. Closing by title bar, Escape or OK each removes it from that list again.
 */
package com.ibm.cpstools.zBNA.gui.dstechoptions;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.NButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

/*
 * The JFrame for Data Set Technology Options info.
 */
public class DSTechOptions extends CP3000Frame {

    final BNAWindow parent;
    private final BNAData bnaData;

	private final String dsn;

	private final DSRecs smfRecs;
    private JPanel topPane;
    private JPanel bottomPane;

    private JPanel panelA;
    private DSTOTablePanel panelB;

    private AbstractAction analysisAction;
    private NButton analysisButton;
	
	static final String REC_426 = "426";
	static final String REC_1415 = "1415";

    public DSTechOptions(BNAWindow parent, String dsn) {
        this.parent = parent;

        this.bnaData = parent.bnaData;
		this.dsn = dsn;

		// Must exist before initialize runs, since buildPanelB passes it to the table panel.
		this.smfRecs = new DSRecs(dsn);
		
        setTitle("IBM zBNA: Data Set Technology Options");
        setIconImage(this.bnaData.cc.getzCP3000Icon());
        initialize();
        setVisible(true);
        this.toFront();
    }

    private void initialize() {
		// debug counts
        System.out.println("42.6 Rec Count: " + smfRecs.get426Recs().size());
		System.out.println("14/15 Rec Count: " + smfRecs.get1415Recs().size());

        setLayout(new GridBagLayout());

        setupPanels();
        
        addBottomButtons();

        // pack comes first so that getSize reports the preferred size before the height is capped.
        pack();

        Rectangle maxScr = parent.getGraphicsConfiguration().getBounds();
        // Caps the height at 90% of the bounds of the parent's screen, so a 1080-pixel screen
        // allows 972. The frame is then centered within that reduced area, which places it
        // slightly above the true screen center.
        maxScr.height = maxScr.height * 90 / 100;
        if (getSize().height > maxScr.height) {
            setSize(new Dimension(getSize().width, maxScr.height));
        }
        setLocation(maxScr.x + (maxScr.width - getSize().width) / 2, maxScr.y + (maxScr.height - getSize().height) / 2);

        // Keeps bnaData's open-window list in step when the frame is closed from its title bar.
        // The Escape and OK paths do the same removal themselves before dispose.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                bnaData.removeOpenWindow(DSTechOptions.this);
            }
        });

      // make the escape key close the window
      addCancelByEscapeKey();

      bnaData.addOpenWindow(this);
    }

    /**
     * Setup so hitting Escape key closes the window
     */
    private void addCancelByEscapeKey() {
      String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
      int noModifiers = 0;
      KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
      // The WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map makes Escape fire wherever focus sits inside
      // the frame. The string key only links this input-map entry to the action-map entry below.
      InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      inputMap.put(escapeKey, CANCEL_ACTION_KEY);

      AbstractAction cancelAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          bnaData.removeOpenWindow(DSTechOptions.this);
          dispose();
        }
      };
      getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);
    }

    private void setupPanels() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        topPane = new JPanel();
        topPane.setLayout(new GridBagLayout());
        this.add(topPane, gbc);

        // The top pane has weighty 1 and the bottom pane 0, so extra height goes to the table
        // area. With gridx set and gridy left relative, bottomPane stacks below topPane.
        gbc.weighty = 0.0;
        bottomPane = new JPanel();
        bottomPane.setLayout(new GridBagLayout());
        this.add(bottomPane, gbc);

        JMenu mFile = new JMenu("File"); 
        mFile.setMnemonic('F');

        //      
        //  > File > Create CSV file 
        //      
        JMenuItem miCSV = new JMenuItem("Create CSV file");
        miCSV.setMnemonic('C');
        mFile.add(miCSV);
        miCSV.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                JFileChooser chooser = new JFileChooser();

                // Naming the file "*" in the last output directory makes the dialog open in that
                // directory.
                chooser.setSelectedFile(new File(bnaData.getOutputDirectory() + File.separator + "*"));

                chooser.setDialogTitle("Specify File");
                FilesFilter filter = new FilesFilter();
                filter.addExtension("CSV");
                filter.setDescription("CSV File");
                chooser.setFileFilter(filter);

                int result = chooser.showSaveDialog(DSTechOptions.this);

                if (result == JFileChooser.APPROVE_OPTION) {

                    String file = chooser.getSelectedFile().getAbsolutePath();
                    // Appends ".CSV" only when the last path segment has no dot, so "/out/report"
                    // becomes "/out/report.CSV" while "/out/report.txt" stays as it is.
                    int li = file.lastIndexOf(File.separator);
                    if (li != -1) {
                        String lastSect = file.substring(li);
                        if (lastSect.indexOf(".") == -1) {
                            file += ".CSV";
                        }
                    }

                    File selectedFile = new File(file);

                    boolean ap = false;

                    if (selectedFile.exists()) {

                        final String[] options = {"Overwrite", "Append", "Cancel"};
                        final int opt = JOptionPane.showOptionDialog(DSTechOptions.this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

                        // Option 2 is Cancel, and closing the dialog also aborts. Option 1 sets
                        // append, while option 0 leaves ap false and so overwrites.
                        if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
                            return;
                        } // cancel

                        if (opt == 1) {
                            ap = true;
                        } // append
                    }

                    boolean append = ap;
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(selectedFile, append);
                    } catch (FileNotFoundException e) {
                        // On failure nothing is written and the remembered output directory stays
                        // unchanged.
                        JOptionPane.showMessageDialog(parent, "File selection error\n" + e);
                        return;
                    }

                    PrintWriter pw = new PrintWriter(out);

                    // Every value is wrapped in double quotes. Four preamble lines come first: the
                    // title with the data set name, the time filter, the version and the serial
                    // number.
                    pw.println("\"zBNA Data Set Technology Options: " + dsn + "\"");

                    final String timeFilter = bnaData.getTimeFilterString();
                    pw.println("\"" + timeFilter + "\"");
               
					String[] verold = com.ibm.cpstools.utils.VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
					// The version is the fixed "2.8.0" plus the first 8 characters of a git source
					// entry: element 0 when only one is returned, otherwise element 1.
					pw.println("\"zBNA Version: "+"2.8.0" + " ("+ verold[verold.length==1 ? 0 : 1].substring(0,8) +")" + "\"");
      
                    pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");

					//column headers
					String[] headers = panelB.getTableHeadersCSV();
					for(int i=0; i<headers.length; i++) {
						pw.print("\""+headers[i]+"\"");
						if(i+1 < headers.length)
							pw.print(",");
					}
					pw.println();
					
					//table rows
					List<Object[]> data = panelB.getTableData();
					for(int i=0; i<data.size(); i++) {
						for(int j=0; j<data.get(i).length; j++) {
							pw.print("\""+data.get(i)[j]+"\"");
							if(j+1 < data.get(i).length)
								pw.print(",");
							else 
								pw.println();
						}
					}
					
                    // Two quoted empty lines separate this block from anything later appended to
                    // the same file.
                    pw.println("\"\"");      //blank line
                    pw.println("\"\"");      //blank line
                    
                    // Closing the PrintWriter flushes the text and closes the underlying file
                    // stream.
                    pw.close();

                    // The chooser's directory is remembered for the next save, and only after a
                    // successful write.
                    bnaData.setOutputDirectory( chooser.getCurrentDirectory().getAbsolutePath() );
                    
                }

            }
        });
        
        JMenuBar menu = new JMenuBar(); 
        this.setJMenuBar(menu); 
        menu.add(mFile);

        JMenu mEdit = new JMenu("Edit");
        mEdit.setMnemonic('E');
        menu.add(mEdit);

        // ========================   
        // The Analysis button
        // ========================
        analysisAction = new AbstractAction("Analysis", null) {
            @Override
            public void actionPerformed(ActionEvent evt) {

                String cecID = bnaData.cec.getText("CECID");
                String lparName = bnaData.ourLpar;
                bnaData.cc.setGraphIndexPrefix("zBNA (CPC=" + cecID + ")" + "(LPAR=" + lparName + ")" + " ");

                bnaData.cc.setGraphParm(DSTechOptions.this);
                parent.bnaData.cc.setCP3kFrame(DSTechOptions.this);
                GraphSelW gsw = new GraphSelW("com.ibm.cpstools.zBNA.gui.dsbyhour.DSTO", bnaData.cc, getGraphicsConfiguration());
                bnaData.cc.setGraphSelWindow(gsw);

            }
        };

        // Outside macOS the action is a button pushed to the right of the menu bar by glue. On
        // macOS it is an Analysis menu item with the platform shortcut key plus G.
        if (!Arch.isMac() ) {

            analysisButton = new NButton(analysisAction);
            analysisButton.setMnemonic('A');
            analysisButton.setToolTipText("Analysis");
            menu.add(Box.createHorizontalGlue());
            menu.add(analysisButton);
        } else {

            JMenu analysis = new JMenu("Analysis");
            menu.add(analysis);
            JMenuItem analysisM = new JMenuItem(analysisAction);

            analysisM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
            analysis.add(analysisM);
        }

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridy = 0;
        gbc2.gridx = 0;
        gbc2.weightx = 1.0;
        gbc2.weighty = 0.0;
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.fill = GridBagConstraints.BOTH;

        this.buildPanelA();
        topPane.add(panelA, gbc2);

        gbc2.gridy++;
        // panelB's row gets weighty 10 against panelA's 0, so the table panel takes the vertical
        // growth.
        gbc2.weighty = 10.0;
        this.buildPanelB();
        topPane.add(panelB, gbc2);

    }

    /*
	 * Details Pane
     */
    private void buildPanelA() {
        panelA = new JPanel();
		panelA.setBackground(IBMColor.Gray20);
        panelA.setLayout(new GridLayout(1,1));
        panelA.setBorder(BorderFactory.createTitledBorder(new LineBorder(IBMColor.BLACK), "Data Set Details:"));
        panelA.add(new JLabel("Data Set: "+dsn));
    }

    private void buildPanelB() {
		// The table panel reads the same smfRecs snapshot as the CSV export, and its table data is
		// computed here at construction.
		panelB = new DSTOTablePanel(smfRecs); 
    }


    private void addBottomButtons() {

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.insets = new Insets(5, 0, 5, 5);

        JButton okButton = new JButton("OK");
        bottomPane.add(okButton, gbc);
        // The width is fixed at 80 pixels and the natural height is kept. As the default button,
        // OK also responds to Enter.
        okButton.setPreferredSize(new Dimension(80, okButton.getPreferredSize().height));
        this.getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                bnaData.removeOpenWindow(DSTechOptions.this);
                dispose();
            }
        });

    }
    
    /**
     * Exposes the same action used by the Analysis button or menu item.
     */
    public Action getAnalysisAction() {
        return analysisAction;
    }
    
    public int getFavNodeNum() {
        // Always returns 0.
        return 0;
    }

	/**
	 * Non-static inner class, because the presence checks read the enclosing frame's bnaData.
	 */
	class DSRecs {
		final private String dsn;
		final private List<Raw426Rec> rec426s; 
		final private List<Raw1415Rec> rec1415s;

		public DSRecs(String dsn) {
			this.dsn = dsn;
			// Matching records are copied into new ArrayLists at construction, so records loaded
			// later are not seen.
			rec426s = LoadController.getSingleton().get426Recs().stream()
				.filter((r)->r.getDSN().equals(dsn))
				.collect(Collectors.toCollection(ArrayList::new));
			rec1415s = LoadController.getSingleton().get1415Recs().stream()
				.filter((r)->r.getDSN().equals(dsn))
				.collect(Collectors.toCollection(ArrayList::new));
		}
		
		public String getDsn() { return this.dsn; }
	
		/**
		 * Both presence checks read global load counts on bnaData, so they report whether any such
		 * records were loaded, not whether this data set has any.
		 */
		public boolean is426DataPresent() {
			if(bnaData.s42 > 0) {
				return true;
			}
			return false;
		}
	
		public boolean is1415DataPresent() {
			if(bnaData.s14 > 0) {
				return true;
			}
			return false;
		}
	
		/**
		 * Each call wraps the snapshot in a new unmodifiable view, so callers cannot change the
		 * lists.
		 */
		public List<Raw426Rec> get426Recs() { 
			return Collections.unmodifiableList(rec426s);
		}
	
		public List<Raw1415Rec> get1415Recs() {
			return Collections.unmodifiableList(rec1415s);
		}
	
		
	}

}
