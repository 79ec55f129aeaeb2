package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This is a sequential file input class (to read an SMF formatted file, or a log
 * stream) - for use on Windows systems.
 */

public class SMFReaderSequentialWindows extends SMFReader {
	
	BufferedInputStream rf;	//	The input buffered reader 

	/**
	 * Returns a string with the copyright information
	 * @return a string for the copyright of this class
	 */
	static String copyright() {
		return "\n\n(C) Copyright Sample Vendor 2008, 2025." +
			"\n\n";
	}

	protected SMFReaderSequentialWindows(String fileName) throws FileNotFoundException {
		super();

		this.fileName = fileName ;				//	Set the name of the file to read
		rf = new BufferedInputStream(new FileInputStream(fileName)) ;		//	open the input stream
	}

	/**
	 * Adds whatever count the stream returns to currentLocation, so the position tracks bytes
	 * handed out by this reader.
	 */
	protected int myRead(byte[] buffer, int offset, int length) throws IOException {
		int count = rf.read(buffer, offset, length) ;
		currentLocation += count ;

		return count ;
	}

	/**
	 * Close this input file
	 */
	public void close() {
		try {
			rf.close() ;
		} catch (IOException ioe) {
			throw new CP2KLogicException("SMFReader. close " +ioe) ;
		}
	}

	/**
	 *	Method to determine if the file about to be read is a correct SMF file
	 * @return true if file appears to be SMF records.
	 * @throws IOException
	 */
	public boolean testFile() throws IOException {

		// Looks at no more than 20 records; an empty file, or one that ends within those 20, is
		// accepted as SMF.
		int recordNumber = 0 ;
		byte[] testSize = new byte[4];
		byte[] junk = new byte[32767] ;

		while (recordNumber < 20) {
			int count = rf.read(testSize) ;
			if (count == -1 /* END OF FILE */) {
				close() ;
				return true ;
			}

			if (count != 4) {
				close() ;
				throw new CP2KLogicException("Unable to read RDW") ;
			}
			// Record length is the first two RDW bytes as an unsigned big-endian value; bytes 0x01
			// 0x2C give 300.
			int recordSize = (((testSize[0] << 8) & 0xFF00) | (testSize[1]  & 0xFF));

			if (testSize[3] != 0) {		//	Last byte should be zero
				close() ;
				return false ;
			}

			// looks like this is not SMF records
			if (testSize[2] != 0 && testSize[2] != 1 && testSize[2] != 2 && testSize[2] != 3) {
				close() ;
				return false;
			}

			if (recordSize < 4) { 		//	Length must at least cover the 4 RDW bytes
				close() ;
				return false ;
			}

			// get rid of the actual record
			recordNumber++ ;
			// The length counts the 4 RDW bytes already read, so recordSize - 4 bytes of body are
			// skipped.
			rf.read(junk, 0, recordSize - 4) ;
		}	//	end while

		close() ;
		return true ;
	}

	void saveMyLocation() throws IOException {
		// No location tracking for this reader
	}

}
