/*
 * Holds one coupling-facility structure's series and reduces them to table and CSV values,
 * counting only samples flagged valid in the EncryptionCalcs singleton. Index i of each series
 * lines up with index i of the singleton's valid-sample flags and duration series.
 */
package com.ibm.cpstools.zBNA.model.cfencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zBNA.encryption.EncryptionCalcs;
import com.ibm.cpstools.zCP3000.data.CPV;

import java.util.Arrays;

public class CFEncryptionRec {

	private String cfName;
	private String structureName;
	private String structureType;
	private boolean encrState;
	private CPV dataXfer;
	private CPV reqRate;
	private CPV synchPercent;
	private CPV estCost;
	
	
	private boolean key = false;
	
	public CFEncryptionRec(String cfName, String structureName, String structureType, boolean encrState, CPV dataXfer, 
			CPV reqRate, CPV synchPercent) {
		
		this.cfName = cfName;
		this.structureName = structureName;
		// A "CACH" type is stored as "CACHE"; structureType must not be null here.
		this.structureType = structureType.equals("CACH") ? "CACHE" : structureType;
		this.encrState = encrState;		
		this.dataXfer = dataXfer;
		this.reqRate = reqRate;
		this.synchPercent = synchPercent;
	}
	
	public String getCFName() {
		return cfName;
	}
	
	public String getStructureName() {
		return structureName;
	}
	
	public String getStructureType() {
		return structureType;
	}
	
	public String getEncrypted() {
		return encrState ? "Yes" : "No";
	}
	
	public double[] getValidDataXfer() {
		// Valid samples are copied in order into an array sized by the singleton's valid count;
		// flags T,F,T with values 5,7,9 give [5,9].
		double[] result = new double[EncryptionCalcs.getSingleton().getNumValidSamples()];
		boolean[] validSamples = EncryptionCalcs.getSingleton().getValidSamples();
		
		int j=0;
		for(int i=0; i< dataXfer.length(); ++i) {
			if(validSamples[i]) {
				result[j++] = dataXfer.i(i);
			}
		}
		return result;
	}
	
	public double getTotalValidDataXfer() {
		double result = 0;
		for(double d : getValidDataXfer()) result += d;
		
		return result;
	}
	
	public double getTotalValidMBXferForTable() {
		double result = 0;
		for(double d : getValidDataXfer()) result += d;
		
		// Divides the byte total by 1,048,576 to report megabytes.
		return result/(1024*1024);
	}
	
	public double getTotalValidReqRate() {
		double result = 0;
		boolean[] validSamples = EncryptionCalcs.getSingleton().getValidSamples();
		CPV dur = EncryptionCalcs.getSingleton().getDuration();
		double totalSeconds = 0;
		// Rate times interval length gives that interval's request count. The sum over total
		// seconds is a time-weighted rate: rates 10 and 20 over 60 s and 120 s give 3000/180 ≈
		// 16.67. With no valid samples the result is 0/0, which is NaN.
		for(int i=0; i< reqRate.length(); ++i) {
			if(validSamples[i]) {
				result += (reqRate.i(i) * dur.i(i));
				totalSeconds += dur.i(i);
			}
		}
		
		return result/totalSeconds;
	}
	
	
	public double getTotalValidSynchPercent() {
		double allRequests = 0;
		double synchs = 0;
		boolean[] validSamples = EncryptionCalcs.getSingleton().getValidSamples();
		CPV dur = EncryptionCalcs.getSingleton().getDuration();
		// Each interval's synchronous percentage is weighted by its request count, so busy
		// intervals count more: 600 requests at 90 and 2400 at 50 give 58.
		for(int i=0; i< synchPercent.length(); ++i) {
			if(validSamples[i]) {
				double requests = reqRate.i(i) * dur.i(i);
				double synchPerc = synchPercent.i(i); 
				synchs += (requests * synchPerc);  
				allRequests += requests;
			}
		}
		
		return synchs/allRequests;
	}
	
	
	
	public double getEstCostForTable() {
		// Encrypted structures report zero estimated cost.
		if (getEncrypted().equals("Yes")) {
			return 0;
		}
		double result = 0;
		for(double d : getValidEstCost()) result += d;
		
		return result;
	}
	
	public double[] getValidEstCost() {
		double[] result = new double[EncryptionCalcs.getSingleton().getNumValidSamples()];
		boolean[] validSamples = EncryptionCalcs.getSingleton().getValidSamples();
		
		int j=0;
		for(int i=0; i< estCost.length(); ++i) {
			if(validSamples[i]) {
				result[j++] = estCost.i(i);
			}
		}
		return result;
	}
	
	public void setEstCost(CPV estCost) {
		this.estCost = estCost;
	}
	
	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}
	
	// Utility Functions
	public static String csvHeaders() {
		return "userSel,cfName,structureName,structureType,encrypted,totalMBXfer,TotalReqRate,estCostForTable,estCost,requestRate,synch%";
	}
	
	@Override
	public String toString() {
		// Fields follow the order of csvHeaders. The cost array is quoted so its inner commas stay
		// in one CSV field.
		String s = Boolean.toString(isKey());
		s += "," + getCFName();
		s += "," + getStructureName();
		s += "," + getStructureType();
		s += "," + getEncrypted();
		s += "," + getTotalValidMBXferForTable();
		s += "," + CDouble.toString(getTotalValidReqRate(),2);
		s += "," + getEstCostForTable();
		s += ",\"" + Arrays.toString(getValidEstCost()) + "\"";
		s += "," + CDouble.toString(getTotalValidReqRate(),2);
		s += "," + CPercent.toString(getTotalValidSynchPercent(), 2); 
		
		return s;
	}
}
