/*
 * Loads favorites sets into the shared CP2KProperty store, either from a classpath resource or
 * from a file the user picks, and collects the report names behind the zBNA favorite locations.
 * Both import paths end in loadFavorites, which writes keys named mode prefix + "Fav" + number and
 * mode prefix + "FavSetName". In replace mode it clears the existing favorites first; in append
 * mode it numbers incoming entries after the rows of the owning dialog's table. A user file that
 * loads is also recorded in the recent-files list kept by FavsFilesObject.
 */
package com.ibm.cpstools.zCP3000.Favorites;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.GraphSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class FavSetsUtils {
	
	static final String copyright() {
        return "\n\nLicensed Materials - Property of IBM\n"
           +"Package: com.ibm.cpstools.utils\n"
           +"(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"
           +"US Government Users Restricted Rights - Use, duplication or\n"
           +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
           +"The source code for this program is not published or otherwise divested\n"
           +"of its trade secrets, irrespective of what has been deposited with the\n"
           +"U.S. Copyright Office.";
	}

	public static final String[] ibmNamedFavorites = {"CPU MF Efficiency", "Capacity Studies", "System Storage", "SAP Compression Overview", "Tailored Fit", "WSC KPI", "Parallel Sysplex"};
	public static final String[] ibmNestedNamedFavs = {"System Checkup","Capacity Plan"};
	public static final String[] ibmNestedPlexFavs = {"Sysplex Capacity Planning", "Sysplex Checkup"};	
	public static final String[] bnaNamedFavorites = {"Batch Review", "Compression Study", "zHyperLink Study", "IBM Z Sort Study"};	
	public static final String[] ibmCpNamedFavorites = {"Capacity Planning for Growth"};
	public static final String[] ibmQmNamedFavorites = {"Sysplex Capacity Planning QM"};
	/**
	 * Resource bundle name given to RBMap.getRB by both zBNA lookups; that bundle's
	 * "FavoriteLocations" array supplies the locations.
	 */
	public static final String zBNAFavLoc = "com.ibm.cpstools.zBNA.gui.GUI";

		
	CConst cc;
	/**
	 * The append path of loadFavorites reads this dialog's table to find existing rows, and the
	 * file chooser uses it as parent.
	 */
	ManageFavoritesSetDialog frame;


	
	String locCPath; 
	String favsLocations ;
	String favsNames;


	/**
	 * A frame that is not a ManageFavoritesSetDialog throws ClassCastException here. With prefix
	 * "QM" favsLocations becomes "QMFavoriteLocations"; with the empty prefix it is
	 * "FavoriteLocations".
	 */
	public FavSetsUtils(CConst cc, JFrame msd, String loc ) {
		this.cc=cc;
		this.frame = (ManageFavoritesSetDialog) msd;
		locCPath=loc;
		String prefix = cc.getModePrefix();
		favsLocations = prefix+"FavoriteLocations";
		favsNames = prefix+"FavoriteNames";
	}	

	/**
	 * Reads fsFilename + ".3fs" relative to this class. Returns 0 on success, 28 for
	 * FileNotFoundException and 20 for any other failure; loadFavorites runs either way with
	 * whatever localProps holds.
	 */
	public int importIBMFavs(String fsFilename, boolean append){
		int rc=0;
		Properties localProps=null;
		try (InputStream ibmFav = this.getClass().getResourceAsStream(fsFilename + ".3fs")) {
			localProps = new Properties();
			localProps.load (ibmFav);
		} catch (FileNotFoundException e) {
			rc=28;
		} catch (Exception e) {
			rc=20;
		}
		loadFavorites(localProps, append);
		return rc;
	}
	
	public void importUserFavs(String modePrefix, boolean append){
		//Open a file chooser to select the favorites set file
		String extension = "3" + modePrefix + "fs";
		final FilesFilter filter = new FilesFilter();
		filter.addExtension(extension);
		filter.setDescription("Favorites Set Files");
		final String defaultFileName = "*."+extension;

		String dir = cc.getProperties().getProperty("LoadDirectoryForFavorites");
		// Without a remembered directory, an existing MyFavorites under the working directory is
		// used, else MyFavorites under the user's home, created on demand; if creation fails the
		// user is told and nothing opens.
		if(dir==null){
			String  oldFavDir = System.getProperty("user.dir") + File.separator + "MyFavorites"; 
			//legacy...
			if(new File(oldFavDir).exists()){
				dir=oldFavDir;
			} else {
				dir = System.getProperty("user.home")+File.separator + "MyFavorites";
			}
			if(!new File(dir).exists()){
				if(! new File(dir).mkdirs()){
					System.err.println("Couldn't create the Favorites directory: "+new File(dir).getAbsolutePath());
					JOptionPane.showMessageDialog(null, "Couldn't create the Favorites directory", cc.getApp(), JOptionPane.OK_OPTION);
					return;
				}
			}
		}
		final JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(cc.getApp().equals("zBNA") ? "zBNA Favorites Set File Load" : "zCP3000 Favorites Set File Load");
		chooser.setFileFilter(filter);
		chooser.setSelectedFile(new File(dir, defaultFileName));
		// Each folder change resets the selection to the "*.ext" pattern in the new folder, so the
		// name box keeps showing the filter pattern.
		chooser.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent pce) {
				if ("directoryChanged".equals(pce.getPropertyName())) {
					chooser.setSelectedFile(new File(pce.getNewValue()+File.separator + defaultFileName));
				}
			}
		});
		int result = chooser.showOpenDialog(frame);
		if(result != JFileChooser.APPROVE_OPTION){return;}
		// Stored before loading, so the next chooser opens here and FavsFilesObject saves this
		// directory alongside the file.
		cc.getProperties().setProperty("LoadDirectoryForFavorites", chooser.getCurrentDirectory().getAbsolutePath());

		String selectedFile = chooser.getSelectedFile().getAbsolutePath();
		loadImportedUserFav(modePrefix, append, selectedFile);
	}

	/**
	 * Loads selectedFile, stops with a warning when the key test below reports a mode mismatch,
	 * otherwise hands it to loadFavorites and records it as the latest favorites file. I/O
	 * failures show dialogs instead of propagating.
	 */
	public void loadImportedUserFav(String modePrefix, boolean append, String selectedFile){
		Properties props = new Properties();
		try {
			try (FileInputStream in = new FileInputStream(selectedFile)) { props.load(in); }
			//Check the mode of the selected files
			for(Object key : props.keySet()){
				String k=(String)key;
				if(k.contains("FavSetName")){
					if((k.startsWith("QM")&&(!cc.getModel().isQMValid())
						|| (k.startsWith("CP")&&(!cc.getModel().isCPValid()))
						|| (k.startsWith("B4A")&&(!cc.getModel().isB4AValid()))
						|| (k.startsWith("Fav")&&(cc.getModel().isPAValid()==false)&&(cc.getModel().isValid()==true)))){
						// The current mode shows the empty prefix as "PA"; the file's mode is read
						// from the key prefix, anything other than QM, CP or B4A counting as PA.
						String mode=cc.getModePrefix();
						if(mode.equals("")){mode = "PA";}
						String favMode="";
						if(k.startsWith("QM")){
							favMode="QM";
						} else if (k.startsWith("CP")){
							favMode="CP";
						} else if (k.startsWith("B4A")){
							favMode="B4A";
						} else {
							favMode="PA";
						}
						String message = "Unable to load favorites.\nThe selected favorites file contains "+favMode+ " mode favorites but zCP3000 is currently in "+mode+" mode.\nPlease change modes to load this favorites file.";
						JOptionPane.showMessageDialog(null, message, "Mode Mismatch", JOptionPane.WARNING_MESSAGE);
						return;
					} 
				}
			}
			loadFavorites(props, append );
			// Reached only after loadFavorites finishes, so a rejected or unreadable file never
			// enters the recent-files list.
			FavsFilesObject  ffo = new FavsFilesObject(cc.getProperties());
			ffo.setFiles(selectedFile);

		} catch(FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, "File Not Found.","File Not Found",JOptionPane.OK_OPTION);		
		} catch(IOException e) {
			JOptionPane.showMessageDialog(null, "Error doing I/O.","I/O Error",JOptionPane.OK_OPTION);
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, "Unknown Error with file selected.","Unknown Error",JOptionPane.OK_OPTION);
		}		
	}
	
	private void loadFavorites(Properties props, boolean append ){
		if(props == null){ return; }
		String modePrefix=null;
		modePrefix=cc.getModePrefix();
		CP2KProperty p = CP2KProperty.getCP2KProperty();
		if(!append){
			// Replace mode: FavSetName and every prefix + Fav key are copied as they are, keeping
			// the file's numbering.
			GraphSettings.clearFavorites(cc);
			//			without knowledge of the table rows
			for(Object key : props.keySet()){
				if(((String)key).equals(modePrefix+"FavSetName")){
					p.setProperty((String)key, props.getProperty((String)key));
				} else if(((String)key).startsWith(modePrefix+"Fav")){
					p.setProperty((String)key, props.getProperty((String)key));
				}
			}
		} else {
			// Append mode: existing rows occupy Fav1..FavN, so new entries start at N+1; each
			// row's text up to its first colon is the report name used for duplicate checks.
			int offset = frame.getTable().getRowCount()+1;
			List<String> existing = new ArrayList<String>();
			for(int i=0; i<frame.getTable().getRowCount(); i++){
				String value = ((ReportTreeNode)frame.getTable().getValueAt(i, 0)).toString();
				int index = value.indexOf(":");
				value = value.substring(0, index);
				existing.add(value);
			}
			Map<Integer, String> newOnes = new HashMap<Integer, String>();
			int total=1;
			for(Object key : props.keySet()){
				String newValue = props.getProperty((String)key);
				if(((String)key).equals(modePrefix+"FavSetName")){
					String s="";
					// An existing set name is kept and joined, so "A" plus incoming "B" becomes "A
					// with B".
					if(p.getProperty(modePrefix+"FavSetName")!=null){
						s=p.getProperty(modePrefix+"FavSetName")+" with ";
					}					
					p.setProperty((String)key, s+newValue);
				} else if(((String)key).startsWith(modePrefix+"Fav")){
					int index = ((String)key).indexOf("Fav");
					if(index < 0){continue;}
					// Counts every incoming Fav key, duplicates included, bounding the numbers the
					// loop below walks.
					total++;
					//check for existence based upon reportname
					if(existing.contains(newValue)){ continue; }
					int n =-1;
					try{
						// "QMFav7" gives 7; a non-integer suffix is logged and the key skipped.
						n = Integer.parseInt(((String) key).substring(index + 3));
					}catch(Exception e){
						System.err.println("Integer parsing error: "+key+" : "+(index + 3));
						continue;
					}
					newOnes.put(n, props.getProperty((String) key));
				}
			}
			// number the new favorites after the existing rows, closing the gaps left by skipped ones
			int skipped = 0;
			// Example: 3 existing rows (offset 4), incoming Fav1=A, Fav2=B already present,
			// Fav3=C. total is 4 and newOnes holds 1 and 3; i=0 skips, i=1 writes Fav4=A, i=2
			// skips, i=3 writes Fav5=C.
			for(int i=0; i<total; i++){
				if(!newOnes.containsKey(i)){
					skipped++;
					continue;
				}
				p.setProperty(modePrefix+"Fav" + Integer.toString(offset + i - skipped), newOnes.get(i));
			}
		}
	}

	public static Set<String> getzBNAGraphLocations(){
		return new HashSet<String>(Arrays.asList(RBMap.getCResArray(RBMap.getRB(zBNAFavLoc), "FavoriteLocations")));
	}
	
	/**
	 * Builds a GraphSelW for each zBNA location and gathers report names from the first column of
	 * its details, cut at the first colon. cc's graph parameter, selection window and index prefix
	 * are reset before each build and stay changed afterwards.
	 */
	public static Set<String> getzBNAGraphNameSet(CConst cc){
		String[] bnaLocs = RBMap.getCResArray(RBMap.getRB(zBNAFavLoc), "FavoriteLocations");
		Set<String> bnaGraphNames = new HashSet<String>();
		for(int i = 0; i < bnaLocs.length; i++){
			Object parm = new Object[1];
			cc.setGraphParm(parm);
			cc.setGraphSelWindow(null);
			cc.setGraphIndexPrefix("");
			GraphSelW gs = new GraphSelW(bnaLocs[i], cc, true);
			Object[][] data = gs.getReportDetails();
			for(int row = 0; row < data.length; row++){
				String name = (String)data[row][0];
				int index = name.indexOf(":");
				name = name.substring(0, index);
				bnaGraphNames.add(name);
			}

		}
		
		return bnaGraphNames;
	}

}
