/*
 * Gathers one or more Raw426Rec records that share a data set name into a single row for the data
 * set encryption view. The first record supplies the descriptive fields, such as DSN, type, job
 * name, block size and encryption status. Counters such as bytes, calls and I/O count are summed
 * over every record on each call. Records enter through the constructor or combine, which also
 * adds to the running time total. toString emits one CSV row whose columns line up with
 * csvHeaders.
 */
package com.ibm.cpstools.zBNA.model.dsencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.encryption.EncryptionCalcs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DSEncryptionRec {
	
	/**
	 * Never empty after construction, and every getter that reads recs.get(0) relies on that, so
	 * the first record decides the per-data-set attributes.
	 */
	private List<Raw426Rec> recs;
	/**
	 * Built as I/O count times response divided by 1000; combine adds the other side's value
	 * instead of recomputing it from recs.
	 */
	private double time;
	private boolean key = false;
	
	/**
	 * Both filter fields come from the first record at construction; combine leaves them unchanged
	 * even when the merged records name other jobs or classes.
	 */
	public String filterJobName;
	public String filterServiceClass;
	public Map<String,String> reasons = new TreeMap<>();
	
	
	public DSEncryptionRec(Raw426Rec rec){
		recs = new ArrayList<Raw426Rec>();
		recs.add(rec);
		// Example: 200 I/Os at a response of 3000 gives 200 * 3 = 600.
		time = (double)rec.getIOTotal()*(rec.getIOResponse()/1000);
		filterJobName = rec.getJobName();
		filterServiceClass = rec.getServiceClass();
	}

	public DSEncryptionRec(DSEncryptionRec rec) {
		// The copy gets its own list holding the same record objects, so combine on the copy does
		// not grow the source's list; key is not copied and stays false.
		recs = new ArrayList<Raw426Rec>();
		for(Raw426Rec r:rec.getRecs()){
			recs.add(r);
		}
		time = rec.getTime();
		filterJobName = rec.filterJobName;
		filterServiceClass = rec.filterServiceClass;
	}

	public void combine(DSEncryptionRec er) {
		// Only the first record of each side is compared; on a mismatch the message goes to stderr
		// and this object is left as it was.
		if(!recs.get(0).getDSN().equals(er.recs.get(0).getDSN())){
			System.err.println("Tried to combine two EncryptionRecords that didn't have the same dsn... how odd");
			return;
		}
		
		for(Raw426Rec rec:er.recs){
			recs.add(rec);
		}
		
		time += er.time;
	}

	public List<Raw426Rec> getRecs() {
		return recs;
	}
	
	public String getDSN(){
		return recs.get(0).getDSN();
	}
	
	public String getJobName(){
		return recs.get(0).getJobName();
	}
	
	public String getReaderDateTime(){
		return recs.get(0).getReaderDateTime();
	}
	
	public double getTime(){
		return time;
	}
	
	public long getIOCount(){
		long result = 0;
		for(Raw426Rec rec:recs){
			result+=rec.getIOTotal();
		}
		return result;
	}
	
	public double getIOResponse(){
		double result = 0;
		double count = 0;
		for(Raw426Rec rec:recs){
			if(rec.getIOTotal()==0){
				continue;
			}
			// A running mean weighted by I/O count that skips records with no I/O. Example: 10
			// I/Os at 2.0 then 30 at 4.0 gives 2.0, then (120 + 20) / 40 = 3.5. With no I/O at all
			// the result stays 0.
			result = (rec.getIOResponse()*rec.getIOTotal() + result*count)/(rec.getIOTotal()+count);
			count+=(double)rec.getIOTotal();
		}
		return result;
	}
	
	public long getBlockSize(){
		return recs.get(0).getBlockSize();
	}
	
	public String getCompressed(){
		return recs.get(0).getCompressed();
	}
	
	public String getCompressedString(){
		return recs.get(0).getCompressionTypeAsString();
	}
	
	public Raw426Rec.DSType getDSType(){
		return recs.get(0).getDSType();
	}
	
	public double getCompressionRatio(){
		if(getBytesRead()+getBytesWritten()==0){
			return 1;
		}
		return 1;
	}
	
	public String getCompressionRatioAsString(){
		double ratio = getCompressionRatio();
		// A ratio of zero or less gives an empty cell, and one that rounds to 1.0 at one decimal
		// prints n/a. Anything else prints in the form 2.5:1.
		if(ratio<=0){
			return "";
		}
		if(CDouble.toString(ratio, 1).equals("1.0")){
			return "n/a";
		}
		return (CDouble.toString(ratio, 1))+":1";
	}
	
	public String getDSTypeAsString(){
		return getDSType().toString();
	}
	
	public String getExtended(){
		return recs.get(0).getExtendedFormat();
	}
	
	public String getEncrypted(){
		return recs.get(0).getEncrypted();
	}
	
	public int getEncryptionType(){
		return recs.get(0).getEncryptionType();
	}
	
	public String getEncryptionTypeAsString(){
		return recs.get(0).getEncryptionTypeAsString();
	}
	
	public long getBytesRead(){
		long result = 0;
		for(Raw426Rec rec:recs){
			result+=rec.getBytesRead();
		}
		return result;
	}
	
	public long getBytesWritten(){
		long result = 0;
		for(Raw426Rec rec:recs){
			result+=rec.getBytesWritten();
		}
		return result;
	}
	
	public long getBytesDecrypted(){
		long result = 0;
		for(Raw426Rec rec:recs){
			result+=rec.getBytesDecrypted();
		}
		return result;
	}
	
	public long getBytesEncrypted(){
		long result = 0;
		for(Raw426Rec rec:recs){
			result+=rec.getBytesEncrypted();
		}
		return result;
	}
	
	public long getTotalBytes(){
		long result = 0;
		for(Raw426Rec rec:recs){
			result+=rec.getTotalBytes();
		}
		return result;
	}
	
	public long getDecryptCalls(){
		long result = 0;
		for(Raw426Rec rec:recs){
			result+=rec.getDecryptCalls();
		}
		return result;
	}
	
	public long getEncryptCalls(){
		long result = 0;
		for(Raw426Rec rec:recs){
			result+=rec.getEncryptCalls();
		}
		return result;
	}
	
	public double getEstEncrCost(){
		// Data sets already reported as encrypted add no cost. Otherwise the decrypt side (true)
		// and the encrypt side (false) are estimated separately from their call and byte totals
		// and then summed.
		if(getEncrypted().equals("Yes")){
			return 0;
		}
		long decryptBytes = getBytesDecrypted();
		long encryptBytes = getBytesEncrypted();
		double decryptCost = 0;
		double encryptCost = 0;
		
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();
		
		decryptCost = ec.calcEstCost(getDecryptCalls(), decryptBytes, true, getDSType());
		
		encryptCost = ec.calcEstCost(getEncryptCalls(), encryptBytes, false, getDSType());
		
		return decryptCost + encryptCost;
	}
	
	public double getDecryptionPercent(){
		// Returns a fraction rather than a percentage: 300 bytes decrypted and 100 encrypted give
		// 0.75. With no bytes either way it returns 0.
		double total = (double)getBytesDecrypted() + (double)getBytesEncrypted();
		if(total <=0){
			return 0;
		}
		return (double)getBytesDecrypted()/total;
	}
	
	public double getEncryptionPercent(){
		// This is the complement of getDecryptionPercent, but when no bytes moved both return 0
		// and do not sum to 1.
		double total = (double)getBytesEncrypted() + (double)getBytesDecrypted();
		if(total <=0){
			return 0;
		}
		return (double)getBytesEncrypted()/total;
	}
	
	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}
	
	public static String csvHeaders(){
		return "dsn,dstype,dstypeStr,blockSize,bytesD,bytesE,bytesR,bytesW,compressed,compStr,compRatio,callsD,callsE,encrypted,encrType,extended,ioCount,ioResponse,jobName,rdrDateTime,time,estCost";
	}
	
	@Override
	public String toString(){
		
		// The columns follow csvHeaders one for one, 22 in all, so reorder both together.
		String s = getDSN();
		s+=","+getDSType();
		s+=","+getDSTypeAsString();
		s+=","+getBlockSize();
		s+=","+getBytesDecrypted();
		s+=","+getBytesEncrypted();
		s+=","+getBytesRead();
		s+=","+getBytesWritten();
		s+=","+getCompressed();
		s+=","+getCompressedString();
		s+=","+getCompressionRatioAsString();
		s+=","+getDecryptCalls();
		s+=","+getEncryptCalls();
		s+=","+getEncrypted();
		s+=","+getEncryptionTypeAsString();
		s+=","+getExtended();
		s+=","+getIOCount();
		s+=","+getIOResponse();
		s+=","+getJobName();
		s+=","+getReaderDateTime();
		s+=","+getTime();
		s+=","+getEstEncrCost();
		return s;
	}
}
