package com.ibm.cpstools.zBNA.model.edcdsencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.encryption.EncryptionCalcs;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;

import java.util.List;

/**
 * Per-DSN row built over one EDC record. Text and type values come from the first 42 record; byte
 * and call counts are summed over all of them.
 */
public class EDCDSRec {
	EDCRec edcRec;

	private boolean key = false;

	public EDCDSRec(EDCRec edcRec) {
		this.edcRec = edcRec;

	}

	public String getDSN() {
		return edcRec.getDSN();
	}

	public int getEDCType() {
		return edcRec.getEDCType();
	}

	public long getCompressedMBTransferred() {
		return edcRec.getCompressedMBTransferred();
	}

	/** Return zEDC estimated cost **/
	public double getEstEDCCost( ) {
		return edcRec.getDeltaCPUTime();
	}


	public double getCompRatio() {
		return edcRec.getCompRatio();
	}

	public String getCompRatioAsString() {
		double ratio = getCompRatio();
		if ( ratio <= 0 )
			return "";

		// A ratio whose one-decimal text is "1.0" shows as "n/a"; ratios of zero or less show as
		// blank.
		if ( CDouble.toString(ratio, 1).equals("1.0") ) {
			return "n/a";
		} else {
			return CDouble.toString(ratio, 1) + ":1";
		}
	}

	public double getEDCEstCompRatio( ) {
		EDCOptions opt = EDCOptions.getSingleton();
		return opt.getCompressionRatio(edcRec.getEDCType(), getCompRatio());
	}

	public String getEDCEstCompRatioAsString() {
		double ratio = getEDCEstCompRatio();
		if ( ratio <= 0 )
			return "";

		if ( CDouble.toString(ratio, 1).equals("1.0") ) {
			return "n/a";
		} else {
			return CDouble.toString(ratio, 1) + ":1";
		}
	}

	/**
	 * For the first recorded DS System Type in the list of 42 recs for this DSN.
	 *
	 * @return
	 */
	public Raw426Rec.DSType getEncryptionDSType( ) {
		return edcRec.get42s().get(0).getDSType();
	}

	/**
	 * For the first recorded DS System Type in the list of 42 recs for this DSN.
	 *
	 * @return
	 */
	public String getEncryptionDSTypeAsString( ) {
		return getEncryptionDSType().toString();
	}

	/**
	 * For the first recorded DS Compression Type in the list of 42 recs for this DSN.
	 */
	public String getDSCompressionTypeString( ) {
		return edcRec.get42s().get(0).getCompressionTypeAsString();
	}

	public String getEncrypted() {
		return edcRec.get42s().get(0).getEncrypted();
	}

	public String getExtended() {
		return edcRec.get42s().get(0).getExtendedFormat();
	}


	/** Return estimated encryption cost **/
	public double getEstEncrCost( ) {
		// Already-encrypted records are removed before rows are built; if one reaches here, the
		// cost is 0.
		if ( this.getEncrypted().equals("Yes") ) {
			// How the heck did this record get in here??
			System.err.println("How did an already encrypted record get into the zEDC + DS Compression analysis??");
			return 0;
		}

		// Start by getting the current decrypted/encrypted byte
		// totals from the 42 records
		long decryptBytes = getBytesDecrypted();
		long encryptBytes = getBytesEncrypted();
		double decryptCost = 0;
		double encryptCost = 0;
		EncryptionCalcs ec = EncryptionCalcs.getSingleton();
		decryptCost = ec.calcEstCost(getDecryptCalls(), decryptBytes, true, this.getEncryptionDSType());
		encryptCost = ec.calcEstCost(getEncryptCalls(), encryptBytes, false, this.getEncryptionDSType());

		return decryptCost + encryptCost;

	}

	/** Total number of compressed bytes estimated by the
	 *  EDC Estimated Compression Ratio
	 *
	 * @return
	 */
	public long getTotalCompressedBytes() {
		// Bytes read plus written, divided by the estimated zEDC ratio. For example, 400 MB at a
		// ratio of 4.0 gives 100 MB.
		return (long)(getUdl() / getEDCEstCompRatio());
	}
	/** Total number of compressed MB estimated by the
	 *  EDC Estimated Compression Ratio
	 *
	 * @return
	 */
	public long getTotalCompressedMB() {
		// Integer division truncates, so 1.5 MiB reports 1.
		return getTotalCompressedBytes() / (1024 * 1024);
	}


	/** Return the estimated Encryption cost of this DS if it
	 *  were compressed by zEDC first and then encrypted.
	 *
	 *  The CPU calculations are the same as the regular ones
	 *  except that they are based on the Total Compressed
	 *  bytes rather than Total bytes.
	 *  The calls are scaled down by the ratio of total bytes
	 *  to total compressed bytes.
	 *
	 */
	public double getEstEncrWithComprCost() {
		if ( this.getEncrypted().equals("Yes") ) {
			return 0;
		} else {
			double decryptCost = 0;
			double encryptCost = 0;
			EncryptionCalcs ec = EncryptionCalcs.getSingleton();
			// The integer division requires total bytes to be at least the compressed bytes;
			// otherwise the cost is 0. Calls are scaled down by the byte ratio and compressed
			// bytes are split by the decrypt/encrypt share. For example, 400 total and 100
			// compressed bytes give a ratio of 4, so 1000 decrypt calls become 250. With a 30%
			// decrypt share, 30 compressed bytes count as decrypted.
			if ( getTotalCompressedBytes() > 0 && getTotalBytes() / getTotalCompressedBytes() > 0 ) {
				// We can compute the decrypt/encrypt costs for this set of records since we have real
				// numbers to work with
				decryptCost = ec.calcEstCost(
						(long)(getDecryptCalls() / ((double)getTotalBytes() / getTotalCompressedBytes() ))
						, (long)(getTotalCompressedBytes() * getDecryptionPercent()), true,
						this.getEncryptionDSType());
				encryptCost = ec.calcEstCost(
						(long)(getEncryptCalls() / ((double)getTotalBytes() / getTotalCompressedBytes() ))
						, (long)(getTotalCompressedBytes() * getEncryptionPercent()), false,
						this.getEncryptionDSType());
				return decryptCost + encryptCost;
			} else {
				return 0;
			}
		}
	}

	/** Returns the total uncompressed bytes "read" extracted from each
	 *  RAW 42 record.
	 *
	 * @return
	 */
	private long getBytesRead() {
		long result = 0;
		for ( Raw426Rec rec : edcRec.get42s() ) {
			result += rec.getUncompressedBytesRead();
		}
		return result;
	}

	/** Returns the total uncompressed bytes "write" extracted from each
	 *  RAW 42 record.
	 *
	 * @return
	 */
	private long getBytesWritten() {
		long result = 0;
		for ( Raw426Rec rec : edcRec.get42s() ) {
			result += rec.getUncompressedBytesWritten();
		}
		return result;
	}

	/** Returns the total bytes decrypted from each RAW 42 record
	 *
	 * @return
	 */
	private long getBytesDecrypted() {
		long result = 0;
		for ( Raw426Rec rec : edcRec.get42s() ) {
			result += rec.getBytesDecrypted();
		}
		return result;
	}

	/** Returns the total bytes encrypted from each RAW 42 record
	 *
	 * @return
	 */
	private long getBytesEncrypted() {
		long result = 0;
		for ( Raw426Rec rec : edcRec.get42s() ) {
			result += rec.getBytesEncrypted();
		}
		return result;
	}

	/** Returns the total bytes from all the RAW 42 records.
	 *
	 * @return
	 */
	private long getTotalBytes() {
		long result = 0;
		for ( Raw426Rec rec : edcRec.get42s() ) {
			result += rec.getTotalBytes();
		}
		return result;
	}

	/** Returns the total calls to decrypt all data sets involved
	 *
	 * @return
	 */
	private long getDecryptCalls() {
		long result = 0;
		for ( Raw426Rec rec : edcRec.get42s() ) {
			result += rec.getDecryptCalls();
		}
		return result;
	}

	/** Returns the total calls to encrypt all data sets involved
	 *
	 * @return
	 */
	private long getEncryptCalls() {
		long result = 0;
		for ( Raw426Rec rec : edcRec.get42s() ) {
			result += rec.getEncryptCalls();
		}
		return result;
	}


	/** Returns the decryption percentage:
	 *  bytes decrypted / bytes decrypted + bytes encrypted.
	 *
	 * @return
	 */
	private double getDecryptionPercent( ) {
		// The decrypt and encrypt percents add up to 1 unless both byte totals are 0, in which
		// case both are 0.
		double total = getBytesDecrypted() + getBytesEncrypted();
		if ( total <= 0 )
			return 0;
		else
			return getBytesDecrypted() / total;
	}

	/** Returns the encryption percentage:
	 *  bytes encrypted / bytes decrypted + bytes encrypted.
	 *
	 * @return
	 */
	private double getEncryptionPercent( ) {
		double total = getBytesEncrypted() + getBytesDecrypted();
		if ( total <= 0 )
			return 0;
		else
			return getBytesEncrypted() / total;
	}

	/** Computes the total data transferred for this
	 *  data set as the sum of the uncompressed bytes read
	 *  and written from the RAW 42 records.
	 *
	 * @return
	 */
	private long getUdl( ) {
		return getBytesRead() + getBytesWritten();
	}

	/**
	 * @return the key
	 */
	public boolean isKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(boolean key) {
		this.key = key;
	}

	public List<Raw426Rec> get426Recs( ) {
		return edcRec.get42s();
	}
}
