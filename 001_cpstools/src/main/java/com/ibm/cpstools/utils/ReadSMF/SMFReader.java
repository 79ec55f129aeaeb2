/*
 * Reads variable-length records, each opening with a 4-byte descriptor whose first two bytes give
 * the big-endian record length including the descriptor and whose third byte marks spanned
 * segments. readARecord fills a reused recordBuffer with the whole record, descriptor included,
 * and joins spanned segments into one record. Subclasses supply the byte source through myRead,
 * saveMyLocation, testFile and close, and the factory picks the subclass from the os.arch system
 * property.
 */
package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Copyright.Copyright;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** This is the base class for reading an SMF file. There is a reader for z/OS
 * and one for other platforms. SMFReader does the common actions then calls
 * the appropriate subclass to do the actual input/output.
 *
 */

public abstract class SMFReader
{
	static String copyright() {return Copyright.IBM_COPYRIGHT_SHORT;}
	
	/**
	 * Holds the first two descriptor bytes of each record as they are read.
	 */
	protected byte[] size = new byte[2];
	/**
	 * This buffer is reused and only ever grown, so its contents change on the next readARecord;
	 * buffsize tracks its length.
	 */
	protected byte[] recordBuffer;
	protected int recordSize;
	protected int buffsize = 0;
	protected int recordNumber = 0;
	protected String fileName;
	protected boolean eof;
	protected long currentLocation = 0;
	protected boolean s390;

	protected SMFReader()
	{
		this.eof = false;
		// Detect OS
		
	    String s390S = System.getProperty("os.arch");
	    // True when os.arch starts with s390, the same test the factory uses.
	    this.s390 =	s390S.startsWith("s390");
	}
	
	public static SMFReader makeSMFReaderSequential(final String fileName) throws FileNotFoundException
	{
		String s390 = System.getProperty("os.arch");
		if (s390.startsWith("s390"))
		{
			return new SMFReaderSequentialZOS(fileName);
		}
		return new SMFReaderSequentialWindows(fileName);
	}
	

	
	public boolean isEof()
	{
		return this.eof;
	}

	public byte[] getRecordBuffer()
	{
		return this.recordBuffer;
	}

	public int getRecordSize()
	{
		return this.recordSize;
	}

	public int getRecordNumber()
	{
		return this.recordNumber;
	}
	
	/** returns the file length
	 * 
	 * @return the length of the file as determined by java.io.File method length()
	 */
	public long getFileLength()
	{
		// java.io.File.length returns 0 for a file that does not exist.
		File f = new File(fileName);
		return(f.length());
	}

	abstract int myRead(byte[] buff, int off, int len) throws IOException;
	
	abstract void saveMyLocation() throws IOException;
	
	public abstract boolean testFile() throws IOException;
	
	public abstract void close();

	/**
	 * Counts the record and saves the position first, then reads the 2-byte length; end of file at
	 * that point sets eof and returns, but a short read of either part throws. Example: length
	 * bytes 01 00 give 256, so 254 more bytes are read after the two copied length bytes.
	 */
	public void readARecord() throws IOException
	{
		this.recordNumber++;
		saveMyLocation();
		
		int count = myRead(this.size, 0, this.size.length);
		if (count == -1)
		{
			this.eof = true;
			return;

		}

		if (count != 2)
		{
			throw new CP2KLogicException("Unable to read RDW");
		}

		this.recordSize = ((this.size[0] << 8) & 0xff00) | (this.size[1] & 0xff);
		if (this.buffsize < this.recordSize)
		{
			this.buffsize = this.recordSize;
			this.recordBuffer = new byte[this.buffsize];
		}

		this.recordBuffer[0] = this.size[0];
		this.recordBuffer[1] = this.size[1];

		count = myRead(this.recordBuffer, 2, this.recordSize - 2);
		if (count == -1)
		{
			throw new CP2KLogicException("File is inconsistent");
		}

		else if (count + 2 != this.recordSize)
		{
			throw new CP2KLogicException("read wrong number of bytes. Expected " + this.recordSize + " but read " + count);
		}
		else if (this.recordBuffer[2] != 0)
		{
			// spanned record: append the following segments until the last one
			int curSize = this.recordSize;
			// Each later segment's descriptor is read on its own and only its data (length − 4) is
			// appended; the loop ends after a segment whose third byte is 2, and bytes 0–1 track
			// the running total. Example: a first segment of 100 bytes followed by segments of 60
			// and 40 gives 100 + 56 + 36 = 192.
			final byte[] nxtrdw = new byte[4];
			nxtrdw[2] = this.recordBuffer[2];
			while (nxtrdw[2] != 2)
			{
				count = myRead(nxtrdw, 0, nxtrdw.length);
				if (count != 4)
				{
					throw new CP2KLogicException("inconsistent segments in file " + this.fileName);
				}

				final int nextSegSz = ((nxtrdw[0] << 8) & 0xff00) | (nxtrdw[1] & 0xff);
				if (curSize + nextSegSz - 4 > this.buffsize)
				{
					final byte[] newBuff = new byte[curSize + nextSegSz - 4];
					System.arraycopy(this.recordBuffer, 0, newBuff, 0, curSize);
					this.recordBuffer = newBuff;
					this.buffsize = newBuff.length;

				}

				count = myRead(this.recordBuffer, curSize, nextSegSz - 4);
				if (count != nextSegSz - 4)
				{
					throw new CP2KLogicException("inconsisten segments in file " + this.fileName);
				}

				curSize += nextSegSz - 4;
				this.recordBuffer[0] = (byte) (curSize / 256);
				this.recordBuffer[1] = (byte) (curSize % 256);

			}
			// Clearing the segment byte makes the joined record look like an unspanned one to
			// callers.
			this.recordBuffer[2] = 0;
			this.recordSize = curSize;
		}
		return;
	}

	public long getCurrentLocation()
	{
		return this.currentLocation;
	}
	
	public String getFileName()
	{
		return(this.fileName);
	}
}
