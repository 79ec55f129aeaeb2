/*
 * Merges one or more Raw426Rec records for a dataset into one row, and derives totals,
 * I/O-weighted averages and zHL ratios from them. An instance starts from one record or a copy of
 * another, then grows through combine, which also adds up the stored time and sync counters, or
 * through combineIgnores, which only appends records. The time and sync request, hit and attempt
 * counters are held in fields. Every other value is recomputed on each call from the record list:
 * descriptive values come from the first record, and the rest are sums or weighted means over all
 * records. getHLBenefit and getDisHLBenefit pass these values to the HyperLinkCalcs singleton, and
 * toString and toString2 write CSV rows whose columns follow csvHeaders and csvHeaders2.
 */
package com.ibm.cpstools.zBNA.model.hyperlink;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;

import java.util.ArrayList;

/**
 * This class holds the data of a single dataset.
 * <br/>It can have one or more raw 42 records that correspond to this dataset.
 */
public class HyperLinkRec {

	/**
	 * Both constructors leave at least one record in this list, and the first-record getters rely
	 * on that through get(0). getRecs hands out this same list, so emptying it from outside would
	 * break those getters.
	 */
	private ArrayList<Raw426Rec>	recs;
	
	/**
	 * Sum, over records merged by the constructor or by combine, of I/O count times response
	 * divided by 1000; records added by combineIgnores contribute nothing here.
	 */
	private double		time;

	private String 		filterJobName;		// set this externally based on the context of its use in the model
	private String 		filterServiceClass;
	
	// these are put together from the component records
	private long		syncReadRequests;
	private long		syncReadHits;
	private long		syncWriteRequests;
	private long		syncReadAttempts;
	private long		syncWriteAttempts;

	/**
	 * Starts false in both constructors and is changed only through setKey; nothing else in this
	 * class reads it.
	 */
	private boolean		key;

	public HyperLinkRec(Raw426Rec rec) {
		recs = new ArrayList<>();
		recs.add(rec);
		// For example, 200 I/Os with a response of 5.0 give 200 * 0.005 = 1.0.
		time=rec.getIOTotal()*(rec.getIOResponse()/1000.0);
		filterJobName=rec.getJobName();
		filterServiceClass=rec.getServiceClass();
		
		syncReadRequests = rec.getSyncReadRequests();
		syncReadHits = rec.getSyncReadHits();
		syncWriteRequests = rec.getSyncWriteRequests();
		syncReadAttempts = rec.getSyncReadAttempts();
		syncWriteAttempts = rec.getSyncWriteAttempts();
		
		key=false;
	}
	
	/**
	 * The new list holds the same Raw426Rec objects as the source, so the records themselves are
	 * shared. The filters and counters are copied, but key goes back to false instead of being
	 * copied.
	 */
	public HyperLinkRec(HyperLinkRec rec) {
		recs = new ArrayList<>();
		for(Raw426Rec r:rec.getRecs()) {
			recs.add(r);
		}
		time=rec.getTime();
		filterJobName=rec.filterJobName;
		filterServiceClass=rec.filterServiceClass;
		
		// now the hyperlink only stats
		syncReadRequests = rec.getSyncReadRequests();
		syncReadHits = rec.getSyncReadHits();
		syncWriteRequests = rec.getSyncWriteRequests();
		syncReadAttempts = rec.getSyncReadAttempts();
		syncWriteAttempts = rec.getSyncWriteAttempts();
		key=false;
	}
	
	// This method is used to combine records with dsn overlaps that we are ignoring
	// It only adds the component records; the accumulated values are left unchanged
	public void combineIgnores(HyperLinkRec er) {
		// Because only the list grows, any getter that loops over recs (I/O count, bytes,
		// successes, weighted averages) includes these records, while time and the stored sync
		// counters do not.
		for( Raw426Rec rec:er.recs ) {
			recs.add(rec);
		}
	}

	// This method is used to combine records of the same dsn, from 2 or more raw 42 records
	public void combine(HyperLinkRec er) {
		// Only the first records are compared. On a mismatch nothing is merged, and the caller
		// gets no sign of it apart from the stderr line.
		if( !recs.get(0).getDSN().equals(er.recs.get(0).getDSN()) ) {
			System.err.println("Tried to combine two HyperLinkRecords that didn't have the same dsn... how odd");
			return;
		}
		for( Raw426Rec rec:er.recs ) {
			recs.add(rec);
		}
		// The stored values are added here because they are not recomputed from recs, unlike the
		// looping getters.
		time+=er.time;
		syncReadRequests+=er.syncReadRequests;
		syncReadHits += er.syncReadHits;
		syncWriteRequests+=er.syncWriteRequests;
		syncReadAttempts+=er.syncReadAttempts;
		syncWriteAttempts+=er.syncWriteAttempts;
	}
	
	public ArrayList<Raw426Rec> getRecs() {
		return recs;
	}


	public String getFilterJobName() {
		return filterJobName;
	}


	public String getFilterServiceClass() {
		return filterServiceClass;
	}


	public String getDSN() {
		return recs.get(0).getDSN();
	}
	
	public String getJobName() {
		return recs.get(0).getJobName();
	}

	public String getStorageClass() {
		return recs.get(0).getStorageClass();
	}
	
	public String getReaderDateTime() {
		return recs.get(0).getReaderDateTime();
	}
	
	public double getTime() {
		return time;
	}
	
	/**
	 * Sums every record, including those appended by combineIgnores, so it can differ from the
	 * basis used for time.
	 */
	public long getIOCount() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIOReadPercent() {
		double result = 0.0;
		double count = 0.0;
		
		for( Raw426Rec rec:recs ) {
			if( rec.getIOTotal()==0 ) {
				continue;
			}
			// Gives the fraction of reads among all I/O, not a weighted mean of per-record values,
			// because getReadOperations is a count. For example, 30 reads of 100 I/Os gives 0.3,
			// then 10 reads of another 100 gives (10 + 30) / 200 = 0.2.
			result = (rec.getReadOperations()+(result*count)) / ((double)rec.getIOTotal()+count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIOResponse() {
		double result = 0.0;
		double count = 0.0;
		
		for( Raw426Rec rec:recs ) {
			if( rec.getIOTotal()==0 ) {
				continue;
			}
			// Running mean weighted by each record's I/O count; records with zero I/O are skipped,
			// and an empty or all-zero list yields 0.0. Example: 2.0 over 100 I/Os, then 4.0 over
			// 300, gives (1200 + 200) / 400 = 3.5. The pending, connect and disconnect averages
			// below work the same way.
			result = (rec.getIOResponse()*(double)rec.getIOTotal()+(result*count)) / ((double)rec.getIOTotal()+count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIOPending() {
		double result = 0.0;
		double count = 0.0;
		
		for( Raw426Rec rec:recs ) {
			if( rec.getIOTotal()==0 ) {
				continue;
			}
			result = (rec.getIOPending()*(double)rec.getIOTotal()+(result*count)) / ((double)rec.getIOTotal()+count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIOConnect() {
		double result = 0.0;
		double count = 0.0;
		
		for( Raw426Rec rec:recs ) {
			if( rec.getIOTotal()==0 ) {
				continue;
			}
			result = (rec.getIOConnect()*(double)rec.getIOTotal()+(result*count)) / ((double)rec.getIOTotal()+count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIODisconnect() {
		double result = 0.0;
		double count = 0.0;
		
		for( Raw426Rec rec:recs ) {
			if( rec.getIOTotal()==0 ) {
				continue;
			}
			result = (rec.getIODisconnect()*(double)rec.getIOTotal()+(result*count)) / ((double)rec.getIOTotal()+count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIOReadsDisconnect() {
		double result = 0.0;
		double count = 0.0;
		
		for( Raw426Rec rec:recs ) {
			if( rec.getIOTotal()==0 ) {
				continue;
			}
			result = (rec.getIOReadsDisconnect()*(double)rec.getIOTotal()+(result*count)) / ((double)rec.getIOTotal()+count);
			count += rec.getIOTotal();
		}
		return result;
	}
	
	public double getIOResponseRandomReadCacheHit() {
		double result = 0.0;
		double count = 0.0;
		
		for( Raw426Rec rec:recs ) {
			// Weights come from each record's own sync read hits, not the stored syncReadHits
			// field, so records added by combineIgnores count too.
			if( rec.getSyncReadHits()==0 ) {
				continue;
			}
			result = (rec.getIOResponseRandomReadCacheHit()*(double)rec.getSyncReadHits()+(result*count)) 
					/ ((double)rec.getSyncReadHits()+count);
			count += rec.getSyncReadHits();
		}
		return result;
	}
	
	public double getIOServiceRandomReadCacheHit() {
		double result = 0.0;
		double count = 0.0;
		
		for( Raw426Rec rec:recs ) {
			if( rec.getSyncReadHits()==0 ) {
				continue;
			}
			result = (rec.getIOServiceRandomReadCacheHit()*(double)rec.getSyncReadHits()+(result*count)) 
					/ ((double)rec.getSyncReadHits()+count);
			count += rec.getSyncReadHits();
		}
		return result;
	}
	
	// This is the percent of I/O from the DS requested as hlp, i.e. all hlp requests / all I/O
	public double getZHLEligiblePercent() {
		if( getIOCount()==0 ) {
			return 0;
		}
		// For example, 30 read requests plus 10 write requests over 200 I/Os gives 0.2.
		return (double)( getSyncReadRequests()+getSyncWriteRequests()) / (double)getIOCount();
	}
	
	// This is the percent of I/O from the DS requested as hlp that wasn't cache miss, i.e. the success rate of DF/DV requests to zHL
	public double getZHLHitPercent() {
		if( getSyncReadRequests()+getSyncWriteRequests()==0 ) {
			return 0;
		}
		// Every write request counts as a hit. For example, 80 read requests with 60 hits plus 20
		// write requests gives (60 + 20) / 100 = 0.8.
		return (double)( getSyncReadHits()+getSyncWriteRequests()) / (double)( getSyncReadRequests()+getSyncWriteRequests());
	}

	// This is the percent of all I/O attempted to be accelerated by zHL.
	public double getZHLEligibleActivePercent() {
		if( getIOCount()==0 ) {
			return 0;
		}
		// Same as the eligible percent, but with read and write attempts added to the numerator.
		return (double)( getSyncReadRequests()+getSyncWriteRequests()+getSyncReadAttempts()+getSyncWriteAttempts()) / (double)getIOCount();
	}
	
	// This is the success rate of all requests and attempts to zHL, including the active successes
	public double getZHLHitActivePercent() {
		if( getSyncReadRequests()+getSyncWriteRequests()+getSyncReadAttempts()+getSyncWriteAttempts()==0 ) {
			return 0;
		}
		// The numerator's successes are summed from the records on each call, while the
		// denominator uses the stored counters, so the two can rest on different record sets after
		// combineIgnores.
		return (double)( getSyncReadHits()+getSyncWriteRequests()+getSyncReadSuccesses()+getSyncWriteSuccesses() ) 
					/ (double)( getSyncReadRequests()+getSyncWriteRequests()+getSyncReadAttempts()+getSyncWriteAttempts());
	}
	
	// If there were both requests and zHL attempts, we'll return Mixed.
	// If there were only zHL attempts, we'll return yes.
	// Otherwise, we'll return no.
	public String getZHLActive() {
		// Requests with no attempts also return "No", the same as having neither.
		if( getSyncReadRequests()+getSyncWriteRequests()>0 ){
			if( getSyncReadAttempts()+getSyncWriteAttempts()>0 ){
				return "Mixed";
			}else{
				return "No";
			}
		}else{
			
			if( getSyncReadAttempts()+getSyncWriteAttempts()>0 ){
				return "Yes";
			}else{
				return "No";
			}
		}
	}
	
	public double getHLBenefit() {
		HyperLinkCalcs calcs = HyperLinkCalcs.getSingleton();
		double result=0.0;
		
		// A benefit is estimated only when there are requests, or when there are attempts and the
		// active model is on. The -1 sentinel is also what getDisHLBenefit checks for.
		if( getSyncReadRequests()+getSyncWriteRequests() == 0 &&
			( getSyncReadAttempts()+getSyncWriteAttempts()==0 || !calcs.isModelActive() )) {
			// If there are no reads for zHL to do, then the estimated benefit is effectively meaningless.  Return -1.
			return -1;
		}
		
		// Only with the active model on does the "Yes" or "Mixed" state pick an active formula.
		// Otherwise, and whenever the model is off, calcEstBenefit uses read hits, write requests
		// and cache-hit response.
		if( calcs.isModelActive() ) {
			if( getZHLActive().equals("Yes") ) {
				result = calcs.calcEstActiveBenefit(getIOCount(), getIOResponse(), getSyncReadSuccesses(), getSyncWriteSuccesses(), 
									getSyncReadResponse(), getSyncWriteResponse(), getIOReadPercent(), getBlockSize(), getBytesWritten());
			}else if( getZHLActive().equals("Mixed") ) {
				result = calcs.calcEstMixedActiveBenefit(getIOCount(), getIOResponse(), getSyncReadHits(), getSyncWriteRequests(), 
					getSyncReadSuccesses(), getSyncWriteSuccesses(), getIOResponseRandomReadCacheHit(),
					getSyncReadResponse(), getSyncWriteResponse(), getIOReadPercent(), getBlockSize(), getBytesWritten());
			}else {
				result = calcs.calcEstBenefit(getIOCount(), getIOResponse(), getSyncReadHits(), getSyncWriteRequests(), 
									getIOResponseRandomReadCacheHit(), getIOReadPercent(), getBlockSize(), getBytesWritten() );
			}
		}else{
			result = calcs.calcEstBenefit(getIOCount(), getIOResponse(), getSyncReadHits(), getSyncWriteRequests(), 
												getIOResponseRandomReadCacheHit(), getIOReadPercent(), getBlockSize(), getBytesWritten() );
		}

		return result;
	}

	
	public double getDisIOResponse() {
		HyperLinkCalcs calcs = HyperLinkCalcs.getSingleton();
		// Mean I/O response plus the single dispatch time from HyperLinkCalcs.
		return getIOResponse() + calcs.getDispatchTime();
	}

	public double getDisHLBenefit() {
		// IF there is no benefit estimate, return -1
		// IF zHL already is completing I/O already, so dispatch time doesn't matter anyway - return -1 here too
		// Otherwise, add the dispatch time for the part of the I/O that isn't a zHL success
		if( getHLBenefit()==-1) {
			return -1.0;
		}else if( getZHLActive().equals("Yes") ) {
			return -1.0;
		}else{
			HyperLinkCalcs calcs = HyperLinkCalcs.getSingleton();
			// Only the share of I/O that zHL does not satisfy picks up dispatch time. For example,
			// an eligible share of 0.5 and a hit rate of 0.8 add 0.6 times the dispatch time.
			double dispatchContribution = calcs.getDispatchTime() * (1.0 - (getZHLEligiblePercent() * getZHLHitPercent()));
			return getHLBenefit()+dispatchContribution;
		}
	}
	

	// getters to return off first record - all are expected to be the same across all recs applicable to a dsn
	public long getBlockSize() {
		return recs.get(0).getBlockSize();
	}

	public String getCompressed() {
		return recs.get(0).getCompressed();
	}
	
	public String getCompressedString() {
		return recs.get(0).getCompressionTypeAsString();
	}
	public Raw426Rec.DSType getDSType () {
		return recs.get(0).getDSType();
	}
	
	/**
	 * Both branches return 1.0, so getCompressionRatioAsString currently always produces "n/a".
	 */
	public double getCompressionRatio() {
		if( getBytesRead()+getBytesWritten() == 0 ){
			return 1;
		}
		return 1.0;
	}
	
	public String getCompressionRatioAsString() {
		double ratio = getCompressionRatio();
		
		// A non-positive ratio gives an empty cell, a ratio that rounds to 1.0 at one decimal
		// gives "n/a", and anything else is written as, for example, "2.5:1".
		if( ratio <= 0 ) {
			return "";
		}else if( CDouble.toString(ratio,1).equals("1.0" ) ) {
			return "n/a";
		}else{
			return CDouble.toString(ratio,1)+":1";
		}
	}
	
	public String getDSTypeAsString () {
		return getDSType().toString();
	}
	
	public String getExtended() {
		return recs.get(0).getExtendedFormat();
	}
	
	public String getEncrypted() {
		return recs.get(0).getEncrypted();
	}
	
	public int getEncryptionType() {
		return recs.get(0).getEncryptionType();
	}
	
	public String getEncryptionTypeAsString() {
		return recs.get(0).getEncryptionTypeAsString();
	}

	// Add up all values from all recs when fields are meaningfully cumulative

	public long getBytesRead() {
		// Byte and call totals are long sums over every record, including those added by
		// combineIgnores.
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getBytesRead();
		}
		return result;
	}

	public long getBytesWritten() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getBytesWritten();
		}
		return result;
	}
	
	public long getBytesDecrypted() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getBytesDecrypted();
		}
		return result;
	}

	public long getBytesEncrypted() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getBytesEncrypted();
		}
		return result;
	}

	public long getTotalBytes() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getTotalBytes();
		}
		return result;
	}

	public long getDecryptCalls() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getDecryptCalls();
		}
		return result;
	}

	public long getEncryptCalls() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getEncryptCalls();
		}
		return result;
	}
	
	public long getReadOperations() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getReadOperations();
		}
		return result;
	}
	
	public long getZHPFReads() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getZHPFReads();
		}
		return result;
	}

	public long getZHPFWrites() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getZHPFWrites();
		}
		return result;
	}
	
	// these are set at construction time - they are cumulative from the component records, 
	// and are stored locally rather than being computed only at get time
	public long getSyncReadRequests() {
		// These values change only through combine and the constructors, so they exclude records
		// appended by combineIgnores.
		return syncReadRequests;
	}

	public long getSyncReadHits() {
		return syncReadHits;
	}

	public long getSyncWriteRequests() {
		return syncWriteRequests;
	}

	public long getSyncReadAttempts() {
		return syncReadAttempts;
	}

	/**
	 * Unlike attempts, successes are summed from the records on each call rather than stored.
	 */
	public long getSyncReadSuccesses() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getSyncReadSuccesses();
		}
		return result;
	}

	public long getSyncWriteAttempts() {
		return syncWriteAttempts;
	}

	public long getSyncWriteSuccesses() {
		long result = 0;
		
		for( Raw426Rec rec:recs ) {
			result += rec.getSyncWriteSuccesses();
		}
		return result;
	}
	
	public double getSyncReadResponse() {
		double result = 0.0;
		double count = 0.0;

		for( Raw426Rec rec:recs ) {
			// Running mean weighted by each record's sync read successes; records with none are
			// skipped, so the result is 0.0 when no record has a success. The write response below
			// is weighted by write successes in the same way.
			if( rec.getSyncReadSuccesses()==0 ) {
				continue;
			}
			result = (rec.getSyncReadResponse()*(double)rec.getSyncReadSuccesses()+(result*count)) 
					/ ((double)rec.getSyncReadSuccesses()+count);
			count += rec.getSyncReadSuccesses();
		}
		return result;
	}

	public double getSyncWriteResponse() {
		double result = 0.0;
		double count = 0.0;

		for( Raw426Rec rec:recs ) {
			if( rec.getSyncWriteSuccesses()==0 ) {
				continue;
			}
			result = (rec.getSyncWriteResponse()*(double)rec.getSyncWriteSuccesses()+(result*count)) 
					/ ((double)rec.getSyncWriteSuccesses()+count);
			count += rec.getSyncWriteSuccesses();
		}
		return result;
	}
	
	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}
	
	public void setFilterJobName(String filterJobName) {
		this.filterJobName = filterJobName;
	}

	public void setFilterServiceClass(String filterServiceClass) {
		this.filterServiceClass = filterServiceClass;
	}
	
	/**
	 * The column order must match toString value for value (21 columns); adding a value to one
	 * means adding it to the other in the same place.
	 */
	static public String csvHeaders() {
		return "dsn,dstype,dstypeStr,blockSize,bytesD,bytesE,bytesR,bytesW,compressed,compStr,compRatio,"
				+ "callsD,callsE,encrypted,encrType,extended,ioCount,ioResponse,jobName,rdrDateTime,time";
	}

	/**
	 * These 22 columns match toString2, and the final zHLResponse column holds getHLBenefit, which
	 * can be -1.
	 */
	static public String csvHeaders2() {
		return "dsn,dstype,dstypeStr,blockSize,ioCount,ioResponse,sRdResponse,sWrResponse,sRandRdRespCacheHit,"
				+ "sRdRequests,sRdHits,sWrRequests,sRdAttempts,sRdSuccesses,sWrAttempts,sWrSuccesses,"
				+ "zHLActive,zHLEligible%,zHLEligibleActive%,zHLHit%,zHLHitActive%,zHLResponse";
	}
	
	@Override
	public String toString() {
		String s;
		
		// Values are joined with commas as they come, in csvHeaders order. Doubles use Java's
		// default formatting, and first-record strings are written unquoted.
		s = getDSN();
		s += ","+getDSType();
		s += ","+getDSTypeAsString();
		s += ","+getBlockSize();
		s += ","+getBytesDecrypted();
		s += ","+getBytesEncrypted();
		s += ","+getBytesRead();
		s += ","+getBytesWritten();
		s += ","+getCompressed();
		s += ","+getCompressedString();
		s += ","+getCompressionRatioAsString();
		s += ","+getDecryptCalls();
		s += ","+getEncryptCalls();
		s += ","+getEncrypted();
		s += ","+getEncryptionTypeAsString();
		s += ","+getExtended();
		s += ","+getIOCount();
	
		s += ","+getIOResponse();
		s += ","+getJobName();
		s += ","+getReaderDateTime();
		s += ","+getTime();
		
		return s;
	}

	
	public String toString2() {
		String s;
		
		s = getDSN();
		s += ","+getDSType();
		s += ","+getDSTypeAsString();
		s += ","+getBlockSize();	
		s += ","+getIOCount();
		s += ","+getIOResponse();
		
		s += ","+getSyncReadResponse();
		s += ","+getSyncWriteResponse();
		s += ","+getIOResponseRandomReadCacheHit();
		
		s += ","+getSyncReadRequests();
		s += ","+getSyncReadHits();
		s += ","+getSyncWriteRequests();
		s += ","+getSyncReadAttempts();
		s += ","+getSyncReadSuccesses();
		s += ","+getSyncWriteAttempts();
		s += ","+getSyncWriteSuccesses();
		
		s += ","+getZHLActive();
		s += ","+getZHLEligiblePercent();
		s += ","+getZHLEligibleActivePercent();
		s += ","+getZHLHitPercent();
		s += ","+getZHLHitActivePercent();
		
		// Can be -1 when no benefit estimate applies.
		s += ","+getHLBenefit();
		
		return s;
	}
	
}
