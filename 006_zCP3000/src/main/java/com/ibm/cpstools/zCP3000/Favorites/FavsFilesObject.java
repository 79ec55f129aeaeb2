/*
 * Keeps a most-recently-used list of favorites files and the directory each came from, stored as
 * CP2KProperty keys LastFavFile0.. and FavDir0.. up to numberToKeep entries. setFiles updates both
 * lists together, getMenuItems and getFiles read them, and setDirectory restores a saved directory
 * as LoadDirectoryForFavorites.
 */
package com.ibm.cpstools.zCP3000.Favorites;

import com.ibm.cpstools.utils.CP2KProperty;

import java.util.ArrayList;
import java.util.List;

public class FavsFilesObject {
	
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

	private int numberToKeep;
	private CP2KProperty property;
	
	public FavsFilesObject(CP2KProperty property) {
		this.property=property;
		resetNumberToKeep();
	}

	public void setFiles(String text){
		processFile(text);
	}
	
	/**
	 * A listed file swaps with slot 0 instead of shifting: [A,B,C,D] plus C gives [C,B,A,D]; A
	 * changes nothing. A new file enters slot 0 and pushes the rest down, dropping the last: E
	 * gives [E,A,B,C].
	 */
	private void processFile(String file){

		String ld = property.getProperty("LoadDirectoryForFavorites");

		String[] values = initialize("LastFavFile");
		String[] ldValues = initialize("FavDir");

		for(int i=0; i<numberToKeep; i++){
			if(file.equals(values[i])){
				if(i==0){ return; }
				String sv = values[0];
				values[0]=file;
				values[i]=sv;
				sv = ldValues[0];
				ldValues[0]=ld;
				ldValues[i]=sv;
				callHarden(values,"LastFavFile");
				callHarden(ldValues,"FavDir");
				return;
			}
		}
		for(int i=numberToKeep-1; i>=0; i--){
			if(i==0){
				values[i]=file;
				ldValues[i]=ld;
			} else {
				values[i]=values[i-1];
				ldValues[i]=ldValues[i-1];
			}
		}
		callHarden(values,"LastFavFile");
		callHarden(ldValues,"FavDir");
	}
	
	private String[] initialize(String field){
		String[] values = new String[numberToKeep];
		for(int i=0; i<numberToKeep; i++){
			values[i]=property.getProperty(field+i);
		}
		return values;
	}
	
	private void callHarden(String[] values, String name){
		int i;
		for(i=0; i<numberToKeep; i++){
			property.setProperty(name+i, values[i]);
		}
		// Clears keys beyond numberToKeep left from a larger earlier limit, stopping at the first
		// missing one.
		while(property.getProperty(name+i)!=null){
			property.setProperty(name+i, null);
			i++;
		}
	}

	public String[] getMenuItems(){
		String[] values = initialize("LastFavFile");
		List<String> rtn = new ArrayList<String>();
		for(int i=0; i<numberToKeep; i++){
			if(values[i]!=null){ rtn.add(values[i]); }
		}
		return rtn.toArray(new String[]{});
	}
	
	/**
	 * noI must be below numberToKeep; an unused slot returns null.
	 */
	public String getFiles(int noI){
		String[] values = initialize("LastFavFile");
		return values[noI];
	}
	
	public void resetNumberToKeep(){
		String val = property.getProperty("LoadFileNumberToKeep");
		// Defaults to 4 when unset; a non-numeric value throws NumberFormatException.
		numberToKeep=Integer.parseInt(val==null ? "4" : val);
	}
	
	public void setDirectory(int i){
		String[] dirs= initialize("FavDir");
		if(dirs[i]==null){ return; }
		property.setProperty("LoadDirectoryForFavorites", dirs[i]);
	}
}
