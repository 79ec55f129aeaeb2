/*
 * Builds a panel where the user picks either a saved study file or a pair of input files (an EDF
 * file and a DAT/TRS/gz file), and shows each chosen path in a read-only text field. Each browse
 * button passes its id to loadFile. That method opens a chooser in the parent's "lastDir" property
 * and writes the new directory back after the user approves a file. Picking a study file parses it
 * as XML into savedFileDocument and fills the EDF and DAT fields from its EDFFile and DATFile
 * elements. Picking an EDF file tries to find a data file with the same base name next to it.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LoadFilesPanel extends JPanel {
	
	/**
	 * Prompt shown in zBNAFile until a study is picked; reset puts it back.
	 */
	public static String zBNAInitial = "Choose the .zBNA Study file...";

private JFileChooser chooser;
private JButton goDat, goEdf, goBNA;
/**
 * The text of these fields is what the panel yields: either chosen paths or the prompt strings.
 */
public JTextField datFile, edfFile, zBNAFile;
private JPanel buttons, datPanel, edfPanel, zBNA;

/**
 * Parsed XML of the last study file; null until a parse succeeds, and set back to null before each
 * new parse so a failed load leaves it null.
 */
public Document savedFileDocument;
private zOSBatchNetAnalyzer parent;
/**
 * Path of the last file approved in the DAT chooser; only that branch writes it.
 */
private String datTxt;

/**
 * Ids the three buttons pass to loadFile to pick its branch.
 */
private static final int ZBNA_ID = 0;
private static final int EDF_ID = 1;
private static final int DAT_ID = 2;


	public LoadFilesPanel(zOSBatchNetAnalyzer parent) {
		this.parent = parent;
		this.setBackground(IBMColor.LIGHT_GRAY);
		this.setLayout(new BorderLayout());
		// init creates every child component, so the text fields are non-null once the constructor
		// returns; reset and the setters rely on that.
		init();
	}
	
	/**
	 * Restores the three prompts but leaves savedFileDocument as it was.
	 */
	public void reset(){
		this.edfFile.setText("Choose the .edf file...");
		this.datFile.setText("Choose the .dat/.trs/.gz file...");
		this.zBNAFile.setText(zBNAInitial);
	}
	
	private void init(){
		savedFileDocument = null;
		
		goBNA = new JButton("Browse For zBNA File   ");
		goBNA.setMnemonic('z');
		goBNA.setPreferredSize(new Dimension(185, 25));
		goBNA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				loadFile(ZBNA_ID);
			}
			
		});
		
		goDat = new JButton("Browse For DAT File   ");
		goDat.setMnemonic('D');
		goDat.setPreferredSize(new Dimension(185, 25));
		goDat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				loadFile(LoadFilesPanel.DAT_ID);
			}
			
		});
		
		goEdf = new JButton("Browse For EDF File   ");
		goEdf.setMnemonic('E');
		goEdf.setPreferredSize(new Dimension(185, 25));
		goEdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				loadFile(LoadFilesPanel.EDF_ID);
			}
			
		});
		
		// Same text as zBNAInitial, which reset later restores.
		zBNAFile = new JTextField("Choose the .zBNA Study file...");
		zBNAFile.setPreferredSize(new Dimension(600, 20));
		
		edfFile = new JTextField("Choose the .edf file...");
		edfFile.setPreferredSize(new Dimension(600, 20));
		
		datFile = new JTextField("Choose the .dat/.trs/.gz file...");
		datFile.setPreferredSize(new Dimension(600, 20));
		
		// Read-only, so paths only arrive through the choosers or the public setters.
		datFile.setEditable(false);
		zBNAFile.setEditable(false);
		edfFile.setEditable(false);

		zBNA = new JPanel(new FlowLayout(FlowLayout.LEFT));
		zBNA.setBackground(IBMColor.LIGHT_GRAY);
		zBNA.add(new JLabel("       "));
		// FlowLayout ignores the WEST constraint; components show in the order they were added.
		zBNA.add(goBNA, BorderLayout.WEST);
		zBNA.add(zBNAFile);
		
		datPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		datPanel.setBackground(IBMColor.LIGHT_GRAY);
		datPanel.add(new JLabel("       "));
		datPanel.add(goDat, BorderLayout.WEST);
		datPanel.add(datFile);
		
		edfPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		edfPanel.setBackground(IBMColor.LIGHT_GRAY);
		edfPanel.add(new JLabel("       "));
		edfPanel.add(goEdf);
		edfPanel.add(edfFile);

		// Six rows with the column count derived; five components are added, so the last grid row
		// stays empty.
		buttons = new JPanel(new GridLayout(6, 0, 10, 10));
		buttons.add(new JLabel("                        Please input either the study file or the two data input files. Then select \"Load\" to bring the files into the program."));
		buttons.add(zBNA);
		buttons.add(new JLabel("                        Please input the .edf and .dat files below."));
		buttons.add(edfPanel);
		buttons.add(datPanel);
		
		add(buttons, BorderLayout.CENTER);
	}

	private void loadFile(int fileID) {
		
		chooser = new JFileChooser();
        chooser.setControlButtonsAreShown(true);
		chooser.setBackground(IBMColor.LIGHT_GRAY);
		
		if(fileID == ZBNA_ID){  // load a zBNA save study
			chooser.setDialogTitle("Load zBNA File");
			FilesFilter filter = new FilesFilter();
			filter.addExtension("zBNA");
			filter.setDescription("zBNA files");
			chooser.setFileFilter(filter);

			// Selecting a "*" entry inside the stored directory makes the chooser open in that
			// directory; on non-Windows systems with no stored directory it opens in the user's
			// Documents folder.
			if(parent.bnaData.getProperties().getProperty("lastDir") != null){
				chooser.setSelectedFile(new File(parent.bnaData.getProperties().getProperty("lastDir") + File.separator + "*"));
			} else {
				if(!Arch.isWin())
					chooser.setSelectedFile(new File(System.getProperty("user.home") + File.separator + "Documents" + File.separator + "*"));
			}
			
			int chooserReturn = chooser.showOpenDialog(this);

			if(chooserReturn == JFileChooser.APPROVE_OPTION) {
				setOthersFromzBNAFile(chooser.getSelectedFile().getPath());
				// Stores the parent directory, e.g. "/data/run/a.zBNA" gives "/data/run".
				parent.bnaData.getProperties().setProperty("lastDir", removeFile(chooser.getSelectedFile().getPath()));
			}
		}
		
		if(fileID == EDF_ID){   // EDF file chosen, look for DAT file
			chooser.setDialogTitle("Load EDF File");
			FilesFilter filter = new FilesFilter(new String[]{"edf", "edfi", "txt"}, "EDF files");
			chooser.setFileFilter(filter);

			if(parent.bnaData.getProperties().getProperty("lastDir") != null){
				chooser.setSelectedFile(new File(parent.bnaData.getProperties().getProperty("lastDir") + File.separator + "*"));
			} else {
				if(!Arch.isWin())
					chooser.setSelectedFile(new File(System.getProperty("user.home") + File.separator + "Documents" + File.separator + "*"));
			}
			
			int chooserReturn = chooser.showOpenDialog(this);

			if(chooserReturn == JFileChooser.APPROVE_OPTION) { // edf file has been chosen
				edfFile.setText(chooser.getSelectedFile().getPath());
				parent.bnaData.getProperties().setProperty("lastDir", removeFile(chooser.getSelectedFile().getPath()));
				
				String file = chooser.getSelectedFile().getPath();
				// The base name drops the extension only when the last dot comes after the last
				// separator: "/data/x.edf" has lastSep 5 and lastPer 7, so the base is "/data/x",
				// while "/data.v1/x" keeps the whole path.
				int index, lastSep = file.lastIndexOf(File.separator), lastPer = file.lastIndexOf(".");
				if(lastSep < lastPer)
					index = lastPer;
				else
					index = file.length();
				// Candidates are tried in the order base.DAT.gz, base.DAT, base.TRS, each with an
				// uppercase extension exactly as written; the first one that exists fills datFile,
				// and if none exists datFile is left unchanged.
				File gz = new File(file.substring(0, index) + ".DAT" + ".gz");
				if(gz.exists()){
					datFile.setText(gz.toString());
					return;  // don't try again
				}
				File trs = new File(file.substring(0, index) + ".DAT");
				if(trs.exists()) {
					datFile.setText(trs.toString());
					return;
				}
				File dat= new File(file.substring(0, index) + ".TRS");  // will work for .edf, .EDF, .oixxq, etc
				if(dat.exists()) {
					datFile.setText(dat.toString());
					return;
				}
			}
			
		}
		
		if(fileID == DAT_ID){  // dat file chosen
			chooser.setDialogTitle("Load DAT/TRS File");
			FilesFilter filter = new FilesFilter(new String[]{"dat","trs", "gz", "txt"}, "DAT files");
			chooser.setFileFilter(filter);

			if(parent.bnaData.getProperties().getProperty("lastDir") != null){
				chooser.setSelectedFile(new File(parent.bnaData.getProperties().getProperty("lastDir") + File.separator + "*"));
			} else {
				if(!Arch.isWin())
					chooser.setSelectedFile(new File(System.getProperty("user.home") + File.separator + "Documents" + File.separator + "*"));
			}
			
			int chooserReturn = chooser.showOpenDialog(this);

			if(chooserReturn == JFileChooser.APPROVE_OPTION) { // dat file has been chosen
				datTxt = chooser.getSelectedFile().getPath();
				datFile.setText(datTxt);
				parent.bnaData.getProperties().setProperty("lastDir", removeFile(chooser.getSelectedFile().getPath()));
			}
		}
	}


	/**
	 * Called after a study file is chosen; the study's own directory is taken from the text before
	 * the last separator.
	 */
	private void setOthersFromzBNAFile(String zBNAFileString){
		File zBNADir = new File(zBNAFileString.substring(0, zBNAFileString.lastIndexOf(File.separator)));
			
		zBNAFileString = monkeyWithSuffix(zBNAFileString, "zBNA");
		zBNAFile.setText(zBNAFileString);

		File fXmlFile = new File(zBNAFileString);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = null;
		try {
			// do not resolve external entities from the study file
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			dBuilder = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			throw new CP2KLogicException(e1);
		}
		savedFileDocument = null;
		try {
			savedFileDocument = dBuilder.parse(fXmlFile);
		} catch (SAXException e) {
			// A parse or I/O failure shows a dialog, resets the fields and returns with
			// savedFileDocument still null.
			JOptionPane.showMessageDialog(this.parent.mainPane, "File "+zBNAFileString+" does not appear to be a valid zBNA Save File.", 
					"IBM zBNA", JOptionPane.ERROR_MESSAGE);
			reset();
			return;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this.parent.mainPane, "Attempting to load File "+zBNAFileString+" caused an I/O Exception. File not loaded.", 
					"zBNA", JOptionPane.ERROR_MESSAGE);
			reset();
			return;
		}
		// Normalizing merges adjacent text nodes, so the first text child below holds the whole
		// stored path.
		savedFileDocument.getDocumentElement().normalize();
		
		NodeList nl = null;
		NodeList children = null;

		nl = savedFileDocument.getElementsByTagName("EDFFile");
		// Anything other than exactly one EDFFile element, including none, throws instead of
		// loading part of the study.
		if(nl.getLength()!=1) throw new CP2KLogicException("Invalid zBNA input file: EDFFile "+nl.getLength());
		children = nl.item(0).getChildNodes();
		for(int i = 0; i < children.getLength(); i++){
			if(children.item(i).getNodeType() == Node.TEXT_NODE) {
				String edfAbsPath = children.item(i).getNodeValue();
				// The separator comes from the stored path, not from the local system. For example
				// "C:\runs\a.edf" gives '\' and the name "a.edf".
				char sourceSeparator = this.getSourceSeparator(edfAbsPath);
				{ // scope variable edfName
					String edfName = edfAbsPath.substring(edfAbsPath.lastIndexOf(sourceSeparator) + 1);
					// A file with that name in the study's directory wins over the stored absolute
					// path, so a study folder moved with its inputs still finds them.
					String relativeEdf = searchRelative(zBNADir, edfName);
					if (relativeEdf.equals(""))
						edfFile.setText(edfAbsPath);
					else
						edfFile.setText(relativeEdf);
				}
				// Only the first text child is used.
				break;
			}
		}

		nl = savedFileDocument.getElementsByTagName("DATFile");
		// Same lookup as for EDFFile, applied to the DAT path.
		if(nl.getLength()!=1) throw new CP2KLogicException("Invalid zBNA input file: DATFile "+nl.getLength());
		children = nl.item(0).getChildNodes();
		for(int i = 0; i < children.getLength(); i++){
			if(children.item(i).getNodeType() == Node.TEXT_NODE) {
				String datAbsPath = children.item(i).getNodeValue();
				char sourceSeparator = this.getSourceSeparator(datAbsPath);
				{ // scope variable datName
					String datName = datAbsPath.substring(datAbsPath.lastIndexOf(sourceSeparator) + 1);
					String relativeDat = searchRelative(zBNADir, datName);
					if (relativeDat.equals(""))
						datFile.setText(datAbsPath);
					else
						datFile.setText(relativeDat);
				}
				break;
			}
		}		
	}
	
	/**
	 * Backslash is checked before slash. When neither is present it returns 0; lastIndexOf(0) is
	 * then -1, so the caller treats the whole string as the name.
	 */
	private char getSourceSeparator(String fileString){
		if(fileString.indexOf('\\')!=-1) return '\\';
		if(fileString.indexOf('/')!=-1) return '/';
		System.err.println("LoadFilesPanel: Can't determine zBNA file's source separator!");
		return 0;
	}
	
	/**
	 * Only the text after the last local separator is checked for a dot. For example "/d/study"
	 * becomes "/d/study.zBNA" and "/d/study.xml" is returned unchanged.
	 */
	public static String monkeyWithSuffix(String zBNAFileString, String suffix){  // make sure its a zBNA file
		int ind = zBNAFileString.lastIndexOf(File.separator);
		if(zBNAFileString.substring(ind).indexOf(".") == -1)
			return zBNAFileString + "." + suffix;
		else
			return zBNAFileString;
	}
	
	/**
	 * Drops the last separator and everything after it.
	 */
	public static String removeFile(String path){
		int index = path.lastIndexOf(File.separator);
		return path.substring(0, index);
	}
	
	/**
	 * Loads a study the same way the chooser does, but does not update "lastDir".
	 */
	public void setzBNAFile(String file){
		zBNAFile.setText(file);
		setOthersFromzBNAFile(file);
	}
	
	/**
	 * Sets the texts only; nothing is parsed and savedFileDocument is not touched.
	 */
	public void setFiles(String aEdfFile, String aDatfile){
		edfFile.setText(aEdfFile);
		datFile.setText(aDatfile);
	}

	/**
	 * Scans only the direct entries of the directory and returns the path of the first
	 * case-insensitive name match, or "" when none matches, which callers test for.
	 */
	public String searchRelative(File zBNADir, String fileName) {
		for(File file: zBNADir.listFiles()){
			if(fileName.equalsIgnoreCase(file.getName())) {
				return file.getPath();
			}
		}
		return "";
	}
}
