package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.jzos.RecordReader;
import com.ibm.jzos.ZFileException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This is a sequential file input class (to read an SMF formatted file, or a log
 * stream) running under z/OS - where the records are read without RDWs
 */

public class SMFReaderSequentialZOS extends SMFReader {
	
	RecordReader rr;	//	The input sequential buffered reader 

	/**
	 * Returns a string with the copyright information
	 * @return a string for the copyright of this class
	 */
	static String copyright() {
		return "\n\n(C) Copyright Sample Vendor 2008, 2025." +
			"\n\n";
	}

	public SMFReaderSequentialZOS(String fileName) throws FileNotFoundException {
		super();
		this.fileName = fileName ;		//	Name of file to open
		
		try {
			// A ZFileException is rethrown as FileNotFoundException so callers handle a failed
			// open the same way as on Windows.
			rr = RecordReader.newReader(fileName, 1);
		} catch (ZFileException zfe) {
			throw new FileNotFoundException(zfe.toString()) ;
		}
	}

	protected int myRead(byte[] buffer, int offset, int length) throws IOException {
		int count = rr.read(buffer, offset, length) ;
		currentLocation += count ;

		return count ;
	}

	/**
	 * Close this input file
	 */
	public void close() {
		try {
			rr.close() ;
		} catch (IOException ioe) {
			throw new CP2KLogicException("SMFReader. close " +ioe) ;
		}
	}

	/** Method to read the next record from the file.
	 * 
	 */
	public void readARecord() throws IOException {
		
		// The count advances before the read, so it also moves on for the read that finds end of
		// file.
		recordNumber++ ;
		saveMyLocation(); 
		
		// One buffer is kept for every record; each read overwrites the previous record's bytes.
		if (recordBuffer == null)
			recordBuffer = new byte[32767];		//	Allocate the maximum record possible.
		
		// Records arrive without an RDW, so the body is placed at offset 4, which limits it to
		// 32763 bytes.
		recordSize = rr.read(recordBuffer, 4, 32767-4) ; 		//	Read in the record - skip 4 leading bytes (to provide for RDW). 
		if (recordSize == -1) {		//	Check for no more records
			eof = true;
			return;
		}
		
		// The built RDW length includes its own 4 bytes; a 296-byte body gives 300, stored as 0x01
		// 0x2C.
		recordSize += 4;
		// Need to put an RDW in position zero so recordBuffer conform with rest of product.
		// bytes 0,1 = length of record, bytes 2,3 = 0,0
		recordBuffer[3] = 0;
		recordBuffer[2] = 0;
		recordBuffer[1] = (byte)(0xFF & recordSize);
		recordBuffer[0] = (byte)(0xFF & recordSize >> 8);
	}
	
	/**
	 *	Method to determine if the file about to be read is a correct SMF file
	 * @return true if file appears to be SMF records.
	 * @throws IOException
	 */
	public boolean testFile() throws IOException {

		byte[] testSize = new byte[4];
		byte[] testRecord = new byte[32767];
		int count, recordSize ;

		// Up to 20 records are read whole; an RDW built from each record's length is tested against the RDW rules.
		for (int i = 0; i < 20; i++) {
			count = rr.read(testRecord, 4, 32767-4) ;
			if (count == -1 /* END OF FILE */) {
				close() ;
				return true ;
			}

			if (count == 0) {
				close() ;
				throw new CP2KLogicException("Unable to read RDW") ;
			}
			testSize[1] = (byte)(0xFF & (count + 4));
			testSize[0] = (byte)(0xFF & (count + 4) >> 8);
			recordSize = (((testSize[0] << 8) & 0xFF00) | (testSize[1]  & 0xFF));

			if (testSize[3] != 0) {		//	Last byte should be zero
				close() ;
				return false ;
			}

			// looks like this is not SMF records
			if (testSize[2] != 0 && testSize[2] != 1 && testSize[2] != 2 && testSize[2] != 3) {
				close() ;
				return false;
			}

			if (recordSize == 0) { 		//	First two bytes should not be zero
				close() ;
				return false ;
			}
		}	//	end for 

		close() ;
		return true ;
	}	//	end testFile
	
	void saveMyLocation() throws IOException {
		// No location tracking for this reader
	}

}
