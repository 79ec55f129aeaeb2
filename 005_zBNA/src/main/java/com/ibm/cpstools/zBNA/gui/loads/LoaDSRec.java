/*
 * Bundles an optional SMF 30 record with the SMF 42 subtype 6 records gathered for one data set
 * and derives per-data-set figures from them. Records are appended through add(); the list is
 * created on the first call, so every reader of r42s needs at least one add first. Attributes
 * expected not to change come from the first record and the SMF date from the last. Counters are
 * summed over all records and times are averaged weighted by each record's IO total. csvHeaders
 * and csvHeaders2 name the fields that toString and toString2 emit, in the same order.
 */
package com.ibm.cpstools.zBNA.gui.loads;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;

import java.time.LocalDateTime;
import java.util.ArrayList;

public class LoaDSRec {
	private Raw30Rec r30;  // SMF30 Record associated with this data set entry
	private ArrayList<Raw426Rec> r42s;  // List of SMF42 Subtype 6 Records found in the Input data
	
	public LoaDSRec() {
		// The no-argument form leaves r30 null, so getR30 returns null.
		r30 = null;
	}
	
	public LoaDSRec(Raw30Rec r30) {
		this.r30 = r30;
	}
	
	/**
	 * Records keep insertion order, which getDSN, getJobName and getSmfDate rely on for first and
	 * last.
	 */
	public void add(Raw426Rec r426) {
		if (r42s == null) {
			r42s = new ArrayList<Raw426Rec>();
		}
		r42s.add(r426);
	}
	
	public Raw30Rec getR30() {
		return r30;
	}
	
	/**
	 * Returns the list itself, not a copy, or null before the first add.
	 */
	public ArrayList<Raw426Rec> getR42s() {
		return r42s;
	}
	
	public String getDSN() {  
		// Grab first in list because all of them have to be the  same
		return r42s.get(0).getDSN();  
	}
	
	public LocalDateTime getSmfDate() {
		// The smfDate in the bundle is for the very last entry for
		// a given dataset
		return r42s.get(r42s.size()-1).getSmfDate();
	}

	public String getJobName() {
		// Take job from first in list
		return r42s.get(0).getJobName();
	}

	public String getStorageClass() {
		return r42s.get(0).getStorageClass();
	}
	
	public String getReaderDateTime() {
		return r42s.get(0).getReaderDateTime();
	}
	
	/**
	 * Plain sum of every record's IO total.
	 */
	public long getIOCount() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getIOTotal();
		}
		return result;
	}
	
	/**
	 * Running weighted mean of reads per IO, giving the cumulative fraction of reads, not scaled
	 * by 100: 30 reads of 100 IOs gives 0.3, then 20 reads of 50 IOs gives (0.3*100+20)/150 =
	 * 0.333, the same as 50/150.
	 */
	public double getIOReadPercent() {
		double result = 0, weight = 0;
		for (Raw426Rec r : r42s) {
			result = 
					(result * weight + 
					 r.getReadOperations()) / 
					(weight + r.getIOTotal());
			weight += (double) r.getIOTotal();
		}
		return result;
	}
	
	/**
	 * IO-weighted mean of per-record response. For example, 2.0 ms over 100 IOs and 5.0 ms over 50
	 * IOs gives (200+250)/150 = 3.0 ms. Records with zero IOs are skipped, so they cannot make the
	 * mean NaN.
	 */
	public double getIOResponse() {
		double result = 0, weight = 0;
		for (Raw426Rec r : r42s) {
			if (r.getIOTotal() == 0) {
				continue;
			}
			result = 
					(result * weight + 
					 r.getIOResponse() * r.getIOTotal()) / 
					(weight + r.getIOTotal());
			weight += (double) r.getIOTotal();
		}
		return result;
	}
	
	/**
	 * Same IO-weighted mean as getIOResponse, applied to pending time.
	 */
	public double getIOPending() {
		double result = 0, weight = 0;
		for (Raw426Rec r : r42s) {
			if (r.getIOTotal() == 0) {
				continue;
			}
			result = 
					(result * weight + 
					 r.getIOPending() * r.getIOTotal()) / 
					(weight + r.getIOTotal());
			weight += (double) r.getIOTotal();
		}
		return result;
	}
	
	/**
	 * Same IO-weighted mean, applied to connect time.
	 */
	public double getIOConnect() {
		double result = 0, weight = 0;
		for (Raw426Rec r : r42s) {
			if (r.getIOTotal() == 0) {
				continue;
			}
			result = 
					(result * weight + 
					 r.getIOConnect() * r.getIOTotal()) / 
					(weight + r.getIOTotal());
			weight += (double) r.getIOTotal();
		}
		return result;
	}
	
	/**
	 * Same IO-weighted mean, applied to disconnect time.
	 */
	public double getIODisconnect() {
		double result = 0, weight = 0;
		for (Raw426Rec r : r42s) {
			if (r.getIOTotal() == 0) {
				continue;
			}
			result = 
					(result * weight + 
					 r.getIODisconnect() * r.getIOTotal()) / 
					(weight + r.getIOTotal());
			weight += (double) r.getIOTotal();
		}
		return result;
	}

	/**
	 * Weighted the same way, but without the zero-IO skip used by the other time averages.
	 */
	public double getIOReadsDisconnect() {
		double result = 0, weight = 0;
		for (Raw426Rec r : r42s) {
			result = 
					(result * weight + 
					 r.getIOReadsDisconnect() * r.getIOTotal()) / 
					(weight + r.getIOTotal());
			weight += (double) r.getIOTotal();
		}
		return result;
	}

	// Following values should be static from one 42.6 to the next
	
	public long getBlockSize() {
		// Taken from the first record only, like the other fixed attributes below.
		return r42s.get(0).getBlockSize();
	}

	public String getCompressed() {
		return r42s.get(0).getCompressed();
	}
	
	public char getCompressedChar() {
		return r42s.get(0).getCompressedChar();
	}
	
	public String getCompressionTypeAsString() {
		return r42s.get(0).getCompressionTypeAsString();
	}

	public Raw426Rec.DSType getDSType() {
		return r42s.get(0).getDSType();
	}

	public double getCompressionRatio() {
		// The ratio is not calculated; both paths report 1
		if (getBytesRead() + getBytesWritten() == 0) {
			return 1;
		} else {
			return 1;
		}
	}
	
	public String getCompressionRatioAsString() {
		double ratio = getCompressionRatio();
		// Zero or negative gives an empty string; a ratio that formats as 1.0, such as the 1
		// returned above, is reported as n/a.
		if (ratio <= 0) {
			return "";
		} else if (CDouble.toString(ratio, 1).equals("1.0")) {
			return "n/a";
		} else {
			return CDouble.toString(ratio, 1) + ":1";
		}
	}

	public String getDSTypeAsString() {
		return getDSType().toString();
	}
	
	public String getExtendedFormat() {
		return r42s.get(0).getExtendedFormat();
	}
	
	public String getEncrypted() {
		return r42s.get(0).getEncrypted();
	}
	
	public int getEncryptionType() {
		return r42s.get(0).getEncryptionType();
	}

	public String getEncryptionTypeAsString() {
		return r42s.get(0).getEncryptionTypeAsString();
	}
	
	// This should be dynamic from one 426 to the next

	public long getBytesRead() {
		// Summed over all records, unlike the fixed attributes taken from the first one.
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getBytesRead();
		}
		return result;
	}

	public long getBytesWritten() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getBytesWritten();
		}
		return result;
	}
	
	public long getBytesDecrypted() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getBytesDecrypted();
		}
		return result;
	}
	
	public long getBytesEncrypted() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getBytesEncrypted();
		}
		return result;
	}

	public long getTotalBytes() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getTotalBytes();
		}
		return result;
	}
		
	public long getDecryptCalls() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getDecryptCalls();
		}
		return result;
	}
	
	public long getEncryptCalls() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getEncryptCalls();
		}
		return result;
	}
	
	public long getReadOperations() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getReadOperations();
		}
		return result;
	}
	
	public long getZHPFReads() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getZHPFReads();
		}
		return result;
	}
	
	public long getZHPFWrites() {
		long result = 0;
		for (Raw426Rec r : r42s) {
			result += r.getZHPFWrites();
		}
		return result;
	}
	
	public boolean hasHyperLinkData() {
		// True as soon as any record has zHyperLink data, false if none has.
		boolean result = false;
		for (Raw426Rec r : r42s) {
			if (r.hasHyperLinkData()) {
				return true;
			}
		}
		return result;
	}
	
	public String getHyperLinkEligibilityString() {
		// Returns the eligibility text of the first eligible record; if none is eligible, the text
		// of the ZERO block size entry.
		for (Raw426Rec r : r42s) {
			if (r.isHyperLinkEligible()) {
				return r.getHyperLinkEligibilityString();
			}
		}
		return Raw426Rec.MaxZHLBlockSize.ZERO.getEligibilityString();
	}
	
	public boolean getHyperLinkActive() {
		boolean result = false;
		for (Raw426Rec r : r42s) {
			if (r.isHyperLinkActive()) {
				return true;
			}
		}
		return result;
	}
	
	public static String csvHeaders() {
		
		// Names line up one-to-one with the values appended by toString, so a change to one needs
		// the same change in the other.
		String result = "dsn";
		result += ",dstype";
		result += ",dstypeStr";
		result += ",blockSize";
		result += ",bytesD";
		result += ",bytesE";
		result += ",bytesR";
		result += ",bytesW";
		result += ",compressed";
		result += ",compStr";
		result += ",compRatio";
		result += ",callsD";
		result += ",callsE";
		result += ",encrypted";
		result += ",encrType";
		result += ",extended";
		result += ",ioCount";
		result += ",ioResponse";
		result += ",jobName";
		result += ",rdrDateTime";

		return result;
	}
	
	public static String csvHeaders2() {
		
		// Matches the six values appended by toString2.
		String result = "dsn";
		result += ",dstype";
		result += ",dstypeStr";
		result += ",blockSize";
		result += ",ioCount";
		result += ",ioResponse";
		
		return result;
	}


	public String toString() {
		
		// The dstype and dstypeStr fields carry the same text, since string concatenation and
		// getDSTypeAsString both call toString on getDSType; values are joined with commas and not
		// quoted.
		String result = getDSN();
		
		result += "," + getDSType();
		result += "," + getDSTypeAsString();
		result += "," + getBlockSize();
		
		result += "," + getBytesDecrypted();
		result += "," + getBytesEncrypted();
		result += "," + getBytesRead();
		result += "," + getBytesWritten();
		
		result += "," + getCompressed();
		result += "," + getCompressionTypeAsString();
		result += "," + getCompressionRatioAsString();
		
		result += "," + getDecryptCalls();
		result += "," + getEncryptCalls();
		
		result += "," + getEncrypted();
		result += "," + getEncryptionTypeAsString();
		
		result += "," + getExtendedFormat();
		
		result += "," + getIOCount();
		result += "," + getIOResponse();
		
		result += "," + getJobName();
		
		result += "," + getReaderDateTime();

		return result;

	}
	
	public String toString2() {
		
		String result = getDSN();
		
		result += "," + getDSType();
		result += "," + getDSTypeAsString();
		result += "," + getBlockSize();
		
		
		result += "," + getIOCount();
		result += "," + getIOResponse();
	
		return result;

	}
}
