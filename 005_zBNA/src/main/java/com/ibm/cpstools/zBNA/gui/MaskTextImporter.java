/*
 * Imports masks from a user-chosen UTF-8 text file into a JList, one mask per line, trimmed and
 * uppercased. A mask is added only if it passes every predicate in rules; the rest are counted and
 * reported in a warning dialog. The chooser starts in the "lastDir" property of the parent's model
 * but never writes it back.
 */
package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.utils.FilesFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;

public class MaskTextImporter {
	/**
	 * Only static entry points; no instances.
	 */
	private MaskTextImporter() { }

	public static void importFromFile(BNAWindow parent, JList<String> jList) {
		// With an empty rule list, every non-blank line is accepted.
		importFromFile(parent, jList, Collections.emptyList());
	}
	public static void importFromFile(BNAWindow parent, JList<String> jList, List<Predicate<String>> rules) {
			JFileChooser chooser = new JFileChooser();
			FilesFilter filter = new FilesFilter();
			filter.addExtension("txt");
			filter.setDescription("Text files");
			chooser.setFileFilter(filter);
			
			if(parent.getModel().bnaData.getProperties().getProperty("lastDir") != null){
				chooser.setSelectedFile(new File(parent.getModel().bnaData.getProperties().getProperty("lastDir") + File.separator + "*"));
			} 
			
			int chooserReturn = chooser.showOpenDialog(parent);
	
			if(chooserReturn == JFileChooser.APPROVE_OPTION) { // text file has been chosen
				File file = chooser.getSelectedFile();
				try(BufferedReader indata = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))){
					String buf = null;
					List<String> validMasks = new ArrayList<>();
					List<String> invalidMasks = new ArrayList<>();
					// stop at end of file or at an EOF (0x1A) marker line
					while(((buf = indata.readLine()) != null) && (buf.isEmpty() || (buf.charAt(0) != 26)) ){
						// Blank lines are skipped, but a line of only spaces is trimmed to "" and
						// still tested and added.
						if( buf.isEmpty() ) continue;
						// trim the mask and validate
						final String mask = buf.trim();
						boolean valid = true;
						// The rules see the trimmed mask before uppercasing, and testing stops at
						// the first rule that fails.
						for(Predicate<String> p: rules) {
							if(!p.test(mask)) {
								valid = false;
								break;
							}
						}
						if(valid)
							validMasks.add(mask.toUpperCase());
						else
							invalidMasks.add(mask.toUpperCase());
					}
					@SuppressWarnings("unchecked")
					final DefaultListModel<String> dfl = (DefaultListModel<String>) jList.getModel();
					validMasks.forEach(s -> dfl.addElement(s) );
					System.out.println("Invalid masks found:\n" + invalidMasks.toString());
					// Invalid masks are always printed to standard output; the dialog appears only
					// when there is at least one.
					if(invalidMasks.size() > 0) 
						JOptionPane.showMessageDialog(parent, "Found " + invalidMasks.size() + " invalid masks in file. These will not be included.", "Invalid Masks Found", JOptionPane.WARNING_MESSAGE);
					
				} catch (FileNotFoundException fne) {
					JOptionPane.showMessageDialog(parent,
							"Can't find file: "+chooser.getSelectedFile(), "Can't find file to import", JOptionPane.ERROR_MESSAGE);
					return;
				} catch (IOException ioe){
					JOptionPane.showMessageDialog(parent,
							"I/O error occurred. Please try again or contact the developer for assistance."+chooser.getSelectedFile(), "I/O error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
	}	
}
