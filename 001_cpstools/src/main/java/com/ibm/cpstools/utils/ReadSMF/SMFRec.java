package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * <p> Class to provide access to a single SMF record - contains all SMF segments etc.
 * For readers that reuse their buffer, the header data is copied from the reader's
 * buffer to an internal area maintained in this class.</p>
 * 
 * <p> Users of this class can pull segments from this record by name.</p>
 *
 */
public class SMFRec {

	private SMFReader reader; 		// Reader from whence came this record
	private long offsetInFile;		// where in the file the record is located
	private int recordNumber;		// record number as reported by the reader
	private int recordLength;		// record length as reported by the reader
	private byte[] buffer; 			// Record data
	private int bufferSize;			// Size of the record data copied into buffer
	private Map<String, SMFSegment> segments;			// Map of segments, keyed by name of segment
	private List<String> segmentOrder;		// List of segments in order that they appeared in the original buffer
	
	/**
	 * Returns a string with the copyright information
	 * @return a string for the copyright of this class
	 */
	static String copyright() {
		return "\n\n(C) Copyright Sample Vendor 2008, 2025." +
			"\n\n";
	}

	/**
	 * SMFRec constructor. Given a reader with a buffer that contains the data for a 
	 * beginning of record header, process that into an internal header area. This 
	 * allows SMFReaders to be reused as an SMFInputStream is processing. 
	 *
	 * You can also pass the whole record.
	 * 
	 * @param reader - used to get the record we are to process.
	 * @param wholeRecord - true means copy embedded record into my buffer.
	 */
	public SMFRec(SMFReader reader, boolean wholeRecord) {
		
		this.reader = reader;
		
		// Sequential readers always take the whole record and ignore wholeRecord; offsetInFile
		// then stays 0.
		if (wholeRecord || reader instanceof SMFReaderSequentialZOS 
				|| reader instanceof SMFReaderSequentialWindows) {	//	Sequential readers always use the whole record
			processWholeRecord(reader);
		} else {
			// Get the header from the SMF record
			bufferSize = SMFSegmentMapping.getMapping("Header").getSegmentLength("Header");
			buffer = new byte[bufferSize];
			
			// Test on reader.getRecordSize() needed to keep from moving more data than record contains
			System.arraycopy(reader.getRecordBuffer(), 0, buffer, 0, 
					(reader.getRecordSize() < bufferSize)? reader.getRecordSize() : bufferSize );
			// Save off the offset in the original file
			offsetInFile = reader.getCurrentLocation();
		}
		
		// Now set up the segments map for this record. We have processed the header into buffer.
		// We also have loaded any whole record into buffer. 

		segments = SMFSegmentMapping.getAllSegments(buffer, wholeRecord);
		segmentOrder = SMFSegmentMapping.getSegmentsInOrder(buffer, wholeRecord);
	    
	    recordNumber = reader.getRecordNumber();
	    recordLength = reader.getRecordSize();
	}

	// Handles case where the record is the entire record from the SMFReader
	private void processWholeRecord(SMFReader reader) {
		// z/OS reader: use the reader's buffer directly
		if (reader instanceof SMFReaderSequentialZOS) {
			// The z/OS buffer is shared, not copied, so the reader's next readARecord overwrites
			// this record's data.
			buffer = reader.recordBuffer; 
		} else {
			bufferSize = reader.getRecordSize();
			buffer = new byte[bufferSize];
			// Test on reader.getRecordSize() needed to keep from moving more data than record contains
			System.arraycopy(reader.getRecordBuffer(), 0, buffer, 0, 
					(reader.getRecordSize() < bufferSize)? reader.getRecordSize() : bufferSize );		
		}
	}
	
	/**
	 * Method to expand this record to be the entire record,
	 * re-reading it first if the reader has random access.
	 */
	public void expandToWholeRecord() {
		//...................................................................
		// Attempt to re-read the record as a whole record
		//...................................................................
		if (reader instanceof SMFReaderRandom){
			try {				
				// set file position for random access
				((SMFReaderRandom)reader).setCurrentLocation(offsetInFile);
				reader.readARecord();
			} catch (IOException ioe) {
				throw new CP2KLogicException("IOError attempting to reread record\n" + ioe);
			}		
			processWholeRecord(reader);
		}

		// Now set up the segments map for this record. We have processed the header into buffer.
		// We also have loaded any whole record into buffer. 
		
		segments = SMFSegmentMapping.getAllSegments(buffer, true /* Call may want whole record */ );
		segmentOrder = SMFSegmentMapping.getSegmentsInOrder(buffer, true /* Call may want whole record */ );

	}

	/**
	 * Method to return a specific segment from this record.
	 * @param name - name of segment desired
	 * @return SMFSegment for that segment - null if no such segment.
	 */
	public SMFSegment getSegment(String name) {
		// Null when the record has no segment of that name.
		return segments.get(name);
	}
	
	public int getRecordNumber() {
		return recordNumber;
	}

	/**
	 * Method to return the List&lt;String&gt; of segment names in appearance order in the
	 * original buffer
	 * @return List&lt;String&gt;
	 */
	public List<String> getSegmentOrder() {
		return segmentOrder;
	}
	
	/**
	 * Method to return access to the record
	 * @return the record data
	 */
	public byte[] getRecordBuffer() {
		return buffer ;
	}
	
	public int getRecordLength() {
		// Saved from the reader when this record was built.
		return recordLength;
	}
}
