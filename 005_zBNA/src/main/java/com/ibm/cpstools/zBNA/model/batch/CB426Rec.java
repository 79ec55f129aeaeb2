/*
 * Groups parsed Raw426Rec records into one aggregate when they agree on data set name, job name,
 * reader date, format, compression, encryption, block size, data set type and hyperlink flags. The
 * constructor seeds the group with one record, and the caller then offers more records through
 * matches, which appends only those equal to the first record. Fixed attributes are read from the
 * first record, counters are summed over the group, and the I/O time getters return a mean
 * weighted by each record's I/O count.
 */
package com.ibm.cpstools.zBNA.model.batch;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;

import java.util.ArrayList;
import java.util.List;

public class CB426Rec {
	/**
	 * Never empty, because the constructor adds the first record and nothing removes one, so each
	 * recs.get(0) call finds the record that defines the group's key attributes.
	 */
	final private List<Raw426Rec> recs;
	
	public CB426Rec(Raw426Rec r) {
		recs = new ArrayList<Raw426Rec>();
		addRec(r);
	}
	
	private void addRec(Raw426Rec r) {
		recs.add(r);
	}
	
	/**
	 * Every attribute is compared against the first record only, not the latest one added; on a
	 * full match the record is appended and true is returned, otherwise the group is left as it
	 * was and false is returned.
	 */
	public boolean matches(Raw426Rec rec) {
		if (recs.get(0).getExtendedFormatChar() == rec.getExtendedFormatChar() && recs.get(0).getEncrypted() == rec.getEncrypted() &&
				recs.get(0).getCompressedChar() == rec.getCompressedChar()
		&& recs.get(0).getDSType() == rec.getDSType() && recs.get(0).getBlockSize() == rec.getBlockSize() &&
		recs.get(0).getDSN().equals(rec.getDSN()) && recs.get(0).getJobName().equals(rec.getJobName()) &&
		recs.get(0).getRdrDate().equals(rec.getRdrDate()) && recs.get(0).hasHyperLinkData() == rec.hasHyperLinkData() &&
		recs.get(0).isHyperLinkActive() == rec.isHyperLinkActive() && recs.get(0).isHyperLinkEligible() == rec.isHyperLinkEligible()) {
			addRec(rec);
			return true;
		} else {
			return false;
		}
	}

	public String getDSN() {
		return recs.get(0).getDSN();
	}
	
	public long getIOTotal() {
		long result = 0;
		for (Raw426Rec rec : recs) {
			result += rec.getIOTotal();
		}
		return result;
	}
	
	/**
	 * This is a running mean weighted by I/O count. With 2.0 at 100 I/Os and then 4.0 at 300 I/Os,
	 * the result is (4.0*300 + 2.0*100)/400 = 3.5. A record with zero I/Os while count is still
	 * zero is skipped.
	 */
	public double getIOResponse() {
		double result = 0.0;
		double count = 0.0;
		for (Raw426Rec rec : recs) {
			// A record is skipped only while nothing has been counted yet, which avoids dividing
			// by zero; once count is positive, a zero-I/O record passes and leaves result
			// unchanged, since (x*0 + result*count)/count equals result.
			if (rec.getIOTotal() + count == 0) {
				continue;
			}
			result = (rec.getIOResponse() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	/**
	 * Uses the same I/O-weighted running mean as getIOResponse, here for pending time; if all
	 * records have zero I/Os the result stays 0.0.
	 */
	public double getIOPending() {
		double result = 0.0;
		double count = 0.0;
		for (Raw426Rec rec : recs) {
			if (rec.getIOTotal() + count == 0) {
				continue;
			}
			result = (rec.getIOPending() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIOConnect() {
		double result = 0.0;
		double count = 0.0;
		for (Raw426Rec rec : recs) {
			if (rec.getIOTotal() + count == 0) {
				continue;
			}
			result = (rec.getIOConnect() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIODisconnect() {
		double result = 0.0;
		double count = 0.0;
		for (Raw426Rec rec : recs) {
			if (rec.getIOTotal() + count == 0) {
				continue;
			}
			result = (rec.getIODisconnect() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public long getBlockSize() {
		return recs.get(0).getBlockSize();
	}
	
	public Raw426Rec.DSType getDSType() {
		return recs.get(0).getDSType();
	}
	
	public String getDSTypeString() {
		return recs.get(0).getDSType().toString();
	}
	
	public String getExtendedFormat() {
		return recs.get(0).getExtendedFormat();
	}
	
	public char getCompressedChar() {
		return recs.get(0).getCompressedChar();
	}
	
	public String getCompressionTypeAsString() {
		return recs.get(0).getCompressionTypeAsString();
	}
	
	public String getEncrypted() {
		return recs.get(0).getEncrypted();
	}
	
	public long getZHPFReads() {
		long result = 0;
		for (Raw426Rec rec : recs) {
			result += rec.getZHPFReads();
		}
		return result;
	}
	public long getZHPFWrites() {
		long result = 0;
		for (Raw426Rec rec : recs) {
			result += rec.getZHPFWrites();
		}
		return result;
	}
	
	public long getReadOperations() {
		long result = 0;
		for (Raw426Rec rec : recs) {
			result += rec.getReadOperations();
		}
		return result;
	}
	
	/**
	 * matches only groups records with equal hyperlink flags, so the first record already decides
	 * this answer; the same holds for isHyperLinkActive.
	 */
	public boolean hasHyperLinkData() {
		for (Raw426Rec rec : recs) {
			 if (rec.hasHyperLinkData()) {
				 return true;
			 }
		}
		return false;
	}
	
	public boolean isHyperLinkActive() {
		for (Raw426Rec rec : recs) {
			 if (rec.isHyperLinkActive()) {
				 return true;
			 }
		}
		return false;
	}
	
	/**
	 * Returns the string of the first eligible record, or the ZERO block size entry's string when
	 * no record in the group is eligible.
	 */
	public String getHyperLinkEligibilityString() {
		for (Raw426Rec rec : recs) {
			 if (rec.isHyperLinkEligible()) {
				 return rec.getHyperLinkEligibilityString();
			 }
		}
		return Raw426Rec.MaxZHLBlockSize.ZERO.getEligibilityString();
	}
}
