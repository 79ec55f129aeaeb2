/*
 * Reads records from a file opened read-only through RandomAccessFile, so a caller can note
 * getCurrentLocation before a record and later seek back with setCurrentLocation. testFile scans
 * the leading descriptors to judge whether the file has the expected layout.
 */
package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Copyright.Copyright;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SMFReaderRandom extends SMFReader
{
	static String copyright()
	{
		return Copyright.IBM_COPYRIGHT_SHORT;
	}

	RandomAccessFile rf;

	public SMFReaderRandom(final String fileName) throws FileNotFoundException
	{
		this.fileName = fileName;
		this.rf = new RandomAccessFile(fileName, "r");
	}

	/**
	 * Returns RandomAccessFile.read directly: -1 at end of file, and possibly fewer bytes than
	 * asked, which readARecord treats as an error.
	 */
	@Override
	int myRead(byte[] size, int offset, int length) throws IOException
	{
			return this.rf.read(size, offset, length);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.cpstools.utils.ReadSMF.SMFReader#getRecordNumber()
	 */
	@Override
	public int getRecordNumber()
	{
		return this.recordNumber;
	}

	/**
	 * Only moves the file pointer; eof, recordNumber and the buffer keep their values.
	 */
	public void setCurrentLocation(final long pointer) throws IOException
	{
		this.rf.seek(pointer);
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.utils.ReadSMF.SMFReader#isEof()
	 */
	@Override
	public boolean isEof()
	{
		return this.eof;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.utils.ReadSMF.SMFReader#getRecordBuffer()
	 */
	@Override
	public byte[] getRecordBuffer()
	{
		return this.recordBuffer;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.utils.ReadSMF.SMFReader#getRecordSize()
	 */
	@Override
	public int getRecordSize()
	{
		return this.recordSize;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.utils.ReadSMF.SMFReader#close()
	 */
	@Override
	public void close()
	{
		try
		{
			this.rf.close();
		} catch (final IOException ioe)
		{
			throw new CP2KLogicException("SMFReader. close " + ioe);
		}
	}
	
	/**
	 * Checks up to 20 descriptors from the current pointer: byte 3 must be 0, byte 2 from 0 to 3
	 * and the length nonzero, and then it seeks past each record. End of file counts as valid,
	 * while a partial descriptor throws. It works on a local position, leaving the field
	 * untouched, and does not restore the file pointer.
	 */
	@Override
	public boolean testFile() throws IOException
	{
		final byte[] testSize = new byte[4];
		long currentLocation = this.rf.getFilePointer();
		for (int recordNumber = 0; recordNumber < 20; recordNumber++)
		{
			int count = this.rf.read(testSize);
			if (count == -1)
			{
				return true;
			}
			
			if (count != 4)
			{
				throw new CP2KLogicException("Unable to read RDW");
			}
			int recordSize = ((testSize[0] << 8) & 0xff00) | (testSize[1] & 0xff);
			if (testSize[3] != 0)
			{
				return false;
			}
			
			if ((testSize[2] != 0) && (testSize[2] != 1) && (testSize[2] != 2)&& (testSize[2] != 3))
			{
				return false;
			}
			
			if (recordSize == 0)
		{
				return false;
			}
			
			currentLocation = currentLocation + recordSize;
			this.rf.seek(currentLocation);
		}
		return true;
	}
	
	/**
	 * readARecord calls this before each read, so getCurrentLocation gives the start of the last
	 * record read.
	 */
	@Override
	void saveMyLocation() throws IOException
	{
		currentLocation = this.rf.getFilePointer();		
	}
}
