/*
 * Shows a frame from which graph CSV files are loaded and combined into one multi-system graph.
 * The File menu item and the bottom panel's button both call miGraphAggregatorPerformed, which
 * hands the work to a new GraphAggregator built from this frame and the shared BNAData. The Help
 * menu opens online help, the user's guide PDF and a disclaimer box. initialize adds the frame to
 * BNAData's list of open windows, and the close handler and clearAndClose both take it out again
 * before disposing.
 */
package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Window for loading graph CSVs and aggregating them into a multi-system graph.
 */
public class DlgGraphAggregator extends JFrame {
	
	zOSBatchNetAnalyzer zBNA;
	DlgGraphAggregator theDlg;
	BNAData bnaData;
	
	
	private int desiredWidth = 0;
	private int desiredHeight = 0;
	
	String aggStart;
	String aggEnd;
	int rowInRecords; 

	//Widgets:
	private JPanel bottomPanel;
	private JButton loadButton;
	
	private JMenuItem miHelp;
	private JMenuItem miPgmInfo;
	private JMenuItem miAggGraphs;
	
	GraphAggregator ga;
	
	
	/**
	 * setIconImage, initialize and toFront all run here, so the frame is fully built, sized and
	 * registered before the caller gets it back.
	 */
	public DlgGraphAggregator(zOSBatchNetAnalyzer zBNA) {
		super("IBM zBNA: Multiple Systems Graphs");
		this.zBNA = zBNA;
		this.bnaData = zBNA.bnaData;
		this.theDlg = this;
		
		setIconImage(zBNA.bnaData.cc.getzCP3000Icon());

		initialize();
		
		toFront();
	}

	protected void initialize() {
		desiredWidth = 800;
		desiredHeight = 400;
		setPreferredSize(new Dimension(desiredWidth, desiredHeight));
		
		setupPanels();
		pack();

		// The usable height is the height of the main frame's screen cut to 90%. For example, a
		// 1080-pixel screen gives 972, so the 400-pixel frame keeps its size. The frame is centred
		// horizontally and placed at the top edge of that screen.
		Rectangle maxScr = zBNA.mainFrame.getGraphicsConfiguration().getBounds();
		maxScr.height = maxScr.height * 90 / 100;
		if (this.getSize().height > maxScr.height)
			this.setSize(new Dimension(this.getSize().width, maxScr.height));		
		setLocation(maxScr.x + (maxScr.width-this.getSize().width)/2, maxScr.y);

		// Closing through the window decoration must also remove the frame from BNAData's
		// open-window list, or BNAData would keep holding a disposed frame.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(theDlg); //Take this window out of our list of open window
				DlgGraphAggregator.this.dispose();
			}
		});	
		
		bnaData.addOpenWindow(theDlg);
	}

	
	/**
	 * Does the same cleanup as the window-closing handler, for callers that close the frame from
	 * code.
	 */
	public void clearAndClose(){
		zBNA.bnaData.removeOpenWindow(theDlg);
		theDlg.dispose();
	}
	
	protected void setupPanels() {
		createMenuBar();
		add(createBottomPanel(),BorderLayout.SOUTH);
	}

	private void createMenuBar() {
		zBNA.bnaData.cc.getHm().enableHelpOnFrame(this.getRootPane(), "Multiple_System_Graph");
		
		JMenu mFile = new JMenu("File");
		mFile.setMnemonic('F');
		
		miAggGraphs = new JMenuItem("Load Graph CSVs");
		miAggGraphs.setMnemonic('L');
		mFile.add(miAggGraphs);
		
		miAggGraphs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				miGraphAggregatorPerformed();
			}
		});
		
		JMenu mHelp = new JMenu("Help");
		mHelp.setMnemonic('H');
		miHelp = new JMenuItem("Online Help");
		miHelp.setMnemonic('H');
		bnaData.cc.getHm().enableHelpOnFrame(getRootPane(),"Multiple_System_Graph");
		bnaData.cc.getHm().enableHelpOnButton(miHelp,"Multiple_System_Graph");
		mHelp.add(miHelp);
		JMenuItem miIBMHelp = new JMenuItem("Users Guide");
		miIBMHelp.setMnemonic('U');   
		miIBMHelp.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent evt) {
				
				// Desktop.open runs on its own thread so the Swing event thread is not held while
				// the PDF viewer starts. The path doc/zBNAug.pdf is resolved against the working
				// directory. If Desktop is not supported, nothing happens.
				Thread thread = new Thread() {
					@Override
                    public void run() {
						if (Desktop.isDesktopSupported()) {
							File ug = new File("doc" + File.separator + "zBNAug.pdf");
							try {
								Desktop.getDesktop().open(ug);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				};
				thread.start();
			}
		});
		mHelp.add(miIBMHelp);
		mHelp.add(new JSeparator());
		miPgmInfo  = new JMenuItem("Program Info");
		miPgmInfo.setMnemonic('P');
		miPgmInfo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miPgmInfoActionPerformed();
			}
		});
		mHelp.add(miPgmInfo);
		
		JMenuBar jmb = new JMenuBar();
		jmb.add(mFile);
		jmb.add(mHelp);
		
		this.setJMenuBar(jmb);
	}

	private JPanel createBottomPanel() {
		if (bottomPanel == null) {
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new GridBagLayout());
		}
		// One constraints object serves both components. They share row 0 with the default
		// relative column, so they sit left to right, each 30 pixels in from its left neighbour.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 30, 0, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		
		loadButton = new JButton("Load Graph CSVs");
		loadButton.setMnemonic('G');
		theDlg.getRootPane().setDefaultButton(loadButton); // ENTER triggers this button
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miGraphAggregatorPerformed();
			}
		});
		bottomPanel.add(loadButton,gbc);
		
		bottomPanel.add(new JLabel(
				"<html>This function allows you to load multiple CSVs saved from the graphs within<br>"
				+ "zBNA and aggregate them together to get a \"multi-system\" graph.<br><br>"
				+ "The CSVs loaded must be of the same graph type, have different SYSIDs,<br>"
				+ "and be on the same CEC.<br><br></html>"
				), gbc);
		
		return bottomPanel;
	}
	
	
	/**
	 * Gives, for example, "Time Filters are not applied." when no time limit is set in BNAData.
	 */
	protected String getTimeFilterString(){
		StringBuilder sb = new StringBuilder(30);
		sb.append("Time Filters are ");
		if (bnaData.isTimeLimit()) {
			sb.append("set from ");
			sb.append(bnaData.getStartDate().format(BNAData.dateTimeFmt));
			sb.append(" to ");
			sb.append(bnaData.getEndDate().format(BNAData.dateTimeFmt));
		} else {
			sb.append("not applied.");
		}		
		return sb.toString();
	}
	
	
	protected boolean okButtonProcess() {
		return true;
	}
	
	
	
	/**
	 * Each call starts a fresh GraphAggregator and replaces the previous one in ga. The loop keeps
	 * calling aggregate until it returns zero or a positive code. A positive code returns without
	 * a chart. Only zero goes on to getAggChart.
	 */
	public void miGraphAggregatorPerformed() {
		this.ga = new GraphAggregator(this.theDlg, this.bnaData);	
		
		int rc = -5;
		while (rc < 0){
			rc = ga.aggregate(); // a negative return code repeats the aggregation
		}
		if (rc != 0){
			if (rc < 0)
				System.err.println("Error in the Graph Aggregation: rc = "+rc);
			
			return;
		}
		ga.getAggChart();
	}

	private void miPgmInfoActionPerformed() {
		String message = "IBM does not guarantee the results from this tool.\nThis information is provided \"as is\", " +
				"without warranty, expressed or implied.\nThe user is responsible for the results obtained from your use " +
				"of this tool."; 
		JOptionPane.showMessageDialog(this, message, "Program Information", JOptionPane.INFORMATION_MESSAGE);
	}


}
