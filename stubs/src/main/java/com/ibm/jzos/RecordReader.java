/*
 * Stand-in for com.ibm.jzos.RecordReader of the JZOS library, which ships only with the Java
 * runtime of z/OS. Only what this project uses is here.
 *
 * Off z/OS there are no data sets, so this stand-in reads a plain file instead: a sequence of
 * variable-length records, each preceded by a 4-byte record descriptor word (bytes 0-1 the
 * record length including the RDW, big-endian; bytes 2-3 zero), as an SMF file downloaded in
 * binary with its RDWs. read() returns one record at a time without its RDW, as JZOS does.
 */
package com.ibm.jzos;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RecordReader {
	private final String name;
	private final DataInputStream in;

	private RecordReader(String name, DataInputStream in) {
		this.name = name;
		this.in = in;
	}

	/**
	 * @param name a path of a plain file (a data set name "//'HLQ.NAME'" is only found on z/OS)
	 * @param flags open flags, not used here
	 * @throws ZFileException when there is no such file
	 */
	public static RecordReader newReader(String name, int flags) throws ZFileException {
		File file = new File(name);
		if (!file.isFile()) {
			throw new ZFileException(name + ": not found (data sets can only be read on z/OS)");
		}
		try {
			return new RecordReader(name, new DataInputStream(new BufferedInputStream(new FileInputStream(file))));
		} catch (IOException ioe) {
			throw new ZFileException(name + ": " + ioe.getMessage());
		}
	}

	public int read(byte[] buf) throws ZFileException {
		return read(buf, 0, buf.length);
	}

	/**
	 * Reads the next record into buf; a record longer than len is truncated to len bytes.
	 *
	 * @return the number of bytes placed in buf, or -1 at the end of the file
	 */
	public int read(byte[] buf, int off, int len) throws ZFileException {
		try {
			int rdwLength;
			try {
				rdwLength = in.readUnsignedShort();
			} catch (EOFException eof) {
				return -1;
			}
			in.readUnsignedShort();
			int recordLength = rdwLength - 4;
			if (recordLength < 0) {
				throw new ZFileException(name + ": bad record descriptor word");
			}
			int count = Math.min(recordLength, len);
			in.readFully(buf, off, count);
			in.readFully(new byte[recordLength - count]);
			return count;
		} catch (ZFileException zfe) {
			throw zfe;
		} catch (IOException ioe) {
			throw new ZFileException(name + ": " + ioe.getMessage());
		}
	}

	public void close() throws ZFileException {
		try {
			in.close();
		} catch (IOException ioe) {
			throw new ZFileException(name + ": " + ioe.getMessage());
		}
	}
}
