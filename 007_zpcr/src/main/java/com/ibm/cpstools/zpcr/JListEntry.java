package com.ibm.cpstools.zpcr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

	/**
	 * List entry pairing a file from each side. At least one side must be non-null, since toString
	 * reads the other side's path when one is null.
	 */
	class JListEntry {
		private File left;
		private File right;
		private boolean checked = false;
		private boolean isEqual = false;
		JListEntry(File left, File right) {
			this.left = left;
			this.right = right;
		}
		
		public String toString() {
	    	//We do a limited compare of the two spreadsheet files here, only once per entry.
	    	//First spreadsheet line is the zPCR version this was generated under, which should be the same.  Second line is skipped.
	    	//Then come the title, case and driver banners, the processor configuration and CPS type lines and the LSPR data banner.
	    	//We want to verify that these match, and then compare the remaining lines field by field.
	    	
			if (left == null) {
				// Only the part after the last separator is shown. With no separator, lastIndexOf
				// gives -1 and the whole path is kept.
				String fNameR = right.toString().substring(right.toString().lastIndexOf(File.separator) + 1);
				return "(R) " + fNameR;
			} else if (right == null) {
				String fNameL = left.toString().substring(left.toString().lastIndexOf(File.separator) + 1);
				return "(L) " + fNameL;
			} else {
				String fNameL = left.toString().substring(left.toString().lastIndexOf(File.separator) + 1);
				// The name and the .PRN test (any case) come from the left file only.
				if (fNameL.toUpperCase().endsWith(".PRN")) {
					// Comparing reads both files, so the result is cached. It is never recomputed,
					// even if the files change afterwards.
					if (!checked) {
						isEqual = compareMyFiles(left, right);
						checked = true;
					}
					// No space after the marker, unlike the other forms. The renderer tests for
					// the exact prefix "(=)".
					return "(" + (isEqual ? "=" : "!=") + ")" + fNameL; 
				} else {
					return "(?) " + fNameL;
				}
			}
		} //toString()
		
		/**
		 * Any open or read failure ends the whole process with status 4.
		 */
		private boolean compareMyFiles(File left, File right) {
			try {
				BufferedReader bL = new BufferedReader(new FileReader(left));
				BufferedReader bR = new BufferedReader(new FileReader(right));
				boolean rtn = compOpen(bL, bR);
				bL.close(); bR.close();
				return rtn;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				System.exit(4);
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(4);
				return false;
			}
		}//compareMyFiles

		private boolean compOpen(BufferedReader bL, BufferedReader bR) {
			try {
				String LLine = bL.readLine();
				String RLine = bR.readLine();
				if (LLine == null || RLine == null)
					return false;
				
				//versions don't match
				if (!LLine.trim().contentEquals(RLine.trim()))
					return false;
				
				// The second line is read and ignored, then the title line is read.
				LLine = bL.readLine(); RLine = bR.readLine();
				LLine = bL.readLine(); RLine = bR.readLine();
				if (LLine == null || RLine == null)
					return false;
				//title banner does not match
				if (!(LLine.trim().toUpperCase().startsWith("ZPCR SPREADSHEET") && RLine.trim().toUpperCase().startsWith("ZPCR SPREADSHEET")))
					return false;
				
				LLine = bL.readLine(); RLine = bR.readLine();
				if (LLine == null || RLine == null)
					return false;
				//case banner does not match
				if (!(LLine.trim().toUpperCase().startsWith("CASE SPREADSHEET") && RLine.trim().toUpperCase().startsWith("CASE SPREADSHEET")))
					return false;
				
				LLine = bL.readLine(); RLine = bR.readLine();
				if (LLine == null || RLine == null)
					return false;
				//driver banner does not match
				if (!(LLine.trim().toUpperCase().startsWith("DRIVER SPREADSHEET") && RLine.trim().toUpperCase().startsWith("DRIVER SPREADSHEET")))
					return false;
				
				LLine = bL.readLine(); RLine = bR.readLine();
				if (LLine == null || RLine == null)
					return false;
				//Processor configurations don't match
				if (!(LLine.trim().toUpperCase().equals(RLine.trim().toUpperCase())))
					return false;
				
				LLine = bL.readLine(); RLine = bR.readLine();
				if (LLine == null || RLine == null)
					return false;
				//CPS types don't match
				if (!(LLine.trim().toUpperCase().equals(RLine.trim().toUpperCase())))
					return false;
				
				LLine = bL.readLine(); RLine = bR.readLine();
				if (LLine == null || RLine == null)
					return false;
				//LSPR Data Banner doesn't match
				if (!(LLine.trim().toUpperCase().startsWith("LSPR DATA") && RLine.trim().toUpperCase().startsWith("LSPR DATA")))
					return false;
				
				
			    //Now, the lengths of the forms might be different so we'll read a line from each form at a time. We also know that the forms
				//have the same general number of fields so we can split into equal arrays.  When reading a line gives null, we know we
				//can leave here, regardless of if the other one is also null.
				LLine = bL.readLine(); RLine = bR.readLine();
				// Lines are paired by position. Extra lines in the longer file are accepted only
				// if every one of them is blank.
				while (LLine != null && RLine != null) {
					//look at each line of text and split on whitespace...
					String[] lP = LLine.split("\\s+"); String[] rP = RLine.split("\\s+");
					// Leading whitespace yields an empty first token, so "  GP 12" splits into 3
					// fields and "GP 12" into 2, which counts as a mismatch.
					if (lP.length!= rP.length)
						return false;
					//and then compare each split item for a subset of cases--GP vs TRAD should not be compared but other cases should be...
					for (int i = 0; i < lP.length; i++) {
						// Fields are compared exactly and case-sensitively. The only tolerated
						// difference is GP on one side against TRAD on the other in the same
						// field.
						if (!lP[i].equals(rP[i])) {
							if (!(
									(lP[i].equals("GP") && rP[i].equals("TRAD"))
									||(lP[i].equals("TRAD") && rP[i].equals("GP"))
								))
							return false;
						}
					}
					LLine = bL.readLine(); RLine = bR.readLine();
				} //we hit a null line in at least one of the BufferedReaders.
				if (LLine == null) {
					//left is done, so the remaining right lines must be blank, or it is a mismatch.
					while (RLine != null) {
						if (RLine.trim().length() != 0)
							return false;
						RLine = bR.readLine();
						
					}
					//right hand is also done.  Files match
					return true;
				} else if (RLine == null) {
					//right is done, so the remaining left lines must be blank, or it is a mismatch.
					while (LLine != null) {
						if (LLine.trim().length() != 0)
							return false;
						LLine = bL.readLine();						
					}					
				}
				//left is done and right is done. files match.
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(4);
				return false;
			}
			
		}	
	}//JListEntry
