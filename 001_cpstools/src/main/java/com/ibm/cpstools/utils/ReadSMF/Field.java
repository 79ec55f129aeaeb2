/*
 * Describes one fixed-position field of a binary record and decodes it from a byte array:
 * big-endian signed integers and longs, packed decimal, cp037 text, hex dumps, base-16 floating
 * point as IEEE double, and 8-byte clock values. Instance getters add a caller-supplied field
 * offset plus segmentNumber × segmentLength to the field's own offset, then delegate to static
 * *FromBuffer decoders that take absolute positions. Each value getter first checks that the field
 * ends within segmentLength and otherwise returns 0, false or "Not Present". Static helpers also
 * turn a julian date and time into a Date and test flag bits.
 */
package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Copyright.Copyright;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** This is a Field representation. It is used
 * to describe a field in the smf record.
 *    
 */

public class Field
{
	static String copyright() {return Copyright.IBM_COPYRIGHT_SHORT;}
	
	// Field Types.
	public static final int FInt = 1;
	public static final int FString = 2;
	public static final int FPacked = 3;
	public static final int FDouble = 4;
	public static final int FLong = 5;
	public static final int FHex = 8;
	/**
	 * An FBit field holds a mask value rather than record bytes; the constructor moves its length
	 * argument into bitValue.
	 */
	public static final int FBit = 9;
	
	private final String name;
	/**
	 * Returned by the string getters when the field ends past the segment's length.
	 */
	private static final String notSet = "Not Present";
	
	private int length;
	private int offset;
	private int preferredType;
	/**
	 * Set only for FBit fields; the int, long, double and clock getters return it as the field's
	 * numeric value.
	 */
	private int bitValue;
	
	/**
	 * For FBit the length argument is the mask, so length becomes 0 and the field's end equals its
	 * offset. Example: FBit with length 0x80 and offset 12 gives bitValue 128, length 0, and
	 * presence only needs a segment of at least 12 bytes.
	 */
	Field(final int type, final String name, final int length, final int offset)
	{
		this.preferredType = type;
		this.name = name;
		this.length = length;
		this.offset = offset;
		if (type == FBit)
		{
			this.bitValue = length;
			this.length = 0;
		}
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public int getLength()
	{
		return this.length;
	}
	
	public int getPreferredType()
	{
		return this.preferredType;
	}
	
	/**
	 * True only when offset + length lies within both the buffer and segmentLength; the field is
	 * tested at its own offset, with no field offset or segment number added.
	 */
	public boolean isPresent(final byte buffer[], final int segmentLength)
	{
		if ((this.offset + this.length > buffer.length))
		{
			return false;
		}
		return (segmentLength >= this.offset + this.length);
	}
	
	/**
	 * FBit fields carry no bytes of their own, so only they report no data.
	 */
	public boolean containsData()
	{
		return (this.preferredType != FBit);
	}
	
	/**
	 * Lists the types this field's length can be decoded as: hex and string always, packed up to 8
	 * bytes, int up to 4, long and double only at exactly 8. Example: length 4 gives FHex,
	 * FString, FPacked, FInt; length 8 gives FHex, FString, FPacked, FLong, FDouble.
	 */
	public int[] validTypes()
	{
		final List<Integer> rtn = new ArrayList<Integer>(4);
		rtn.add(FHex);
		rtn.add(FString);
		if (this.length <= 8)
		{
			rtn.add(FPacked);
		}
		if (this.length <= 4)
		{
			rtn.add(FInt);
		}
		if (this.length == 8)
		{
			rtn.add(FLong);
			rtn.add(FDouble);
		}
		final int[] r = new int[rtn.size()];
		for (int i = 0; i < r.length; i++)
		{
			r[i] = rtn.get(i).intValue();
		}
		return r;
	}
	
	/**
	 * The address is offset + fieldOffset + segmentNumber × segmentLength. Example: offset 4,
	 * fieldOffset 20, segmentLength 16 and segmentNumber 2 read from byte 56. The length check
	 * comes before the FBit case, so a bit field past the segment also prints "Not Present".
	 */
	public String toString(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < this.offset + this.length)
		{
			return notSet;
		}
		
		int val = 0;
		if (this.preferredType == FBit)
		{
			return "This is a bitValue=" + Integer.toString(this.bitValue);
		}
		
		if (this.preferredType == FString)
		{
			return getStringValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength,
					this.length);
		}
		else
		// signed integer only
		if (this.preferredType == FInt)
		{
			val = getIntValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, length);		
		}
		else
		// packed value
		if (this.preferredType == FPacked)
		{
			val = getPackedValueFromBuffer(buffer, offset + fieldOffset + segmentNumber * segmentLength, length);
		}
		
		return Integer.toString(val);
	}
	
	public String toString(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return toString(buffer, fieldOffset, segmentLength, 0);
	}
	
	/**
	 * Writes only into an FString field, in cp037; any other type, or a field ending past
	 * segmentLength, leaves the buffer untouched and returns false. Exactly length bytes are
	 * copied, so a longer value is cut to the field width.
	 */
	public boolean putString(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber,
			final String value)
	{
		if (segmentLength < this.offset + this.length)
		{
			return false;
		}
		else
		if (this.preferredType == FString)
		{			
			setStringValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, this.length, value);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns the signed big-endian value for fields of 1 to 4 bytes, or the FBit mask, or 0 when
	 * the field lies past segmentLength; longer fields make the decoder throw.
	 */
	int getIntValue(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < this.offset + this.length)
		{
			return 0;
		}

		if (this.preferredType == FBit)
		{
			return this.bitValue;
		}
		
		return getIntValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, this.length);
	}

	int getIntValue(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return getIntValue(buffer, fieldOffset, segmentLength, 0);
	}
	
	/**
	 * Assembles up to four bytes big-endian into an int and sign-extends from the top bit read.
	 * Example: length 2 with bytes FF FE gives 0xFFFE; bit 15 is set, so the OR makes it -2.
	 * Length 0 yields 0.
	 */
	public static int getIntValueFromBuffer(final byte buffer[], final int offset, final int length)
	{
		int value = 0;

		if (length > 4)
		{
			throw new CP2KLogicException("Field.getIntValue greater than 4");
		}
		
		int myOffset = offset;
		
		// Shifting by 24 pushes the byte's sign-extended bits out of the int, so no mask is needed
		// here.
		if (length == 4)
		{
			value = buffer[myOffset++] << 24;
		}

		if (length >= 3)
		{
			// A byte promotes to int with sign extension, so each shifted byte is masked to its
			// own eight bits before the OR.
			value |= 0x00FF0000 & (buffer[myOffset++] << 16);
		}

		if (length >= 2)
		{
			value |= 0x0000FF00 & (buffer[myOffset++] << 8);
		}

		if (length >= 1)
		{
			value |= 0x000000FF & (buffer[myOffset++]);
		}

		// Shorter values are sign-extended by hand from the highest bit that was read.
		if ((length == 1) && (0x80 == (value & 0x80)))
		{
			value |= 0xFFFFFF00;
		}
		
		if ((length == 2) && (0x8000 == (value & 0x8000)))
		{
			value |= 0xFFFF0000;
		}
		
		if ((length == 3) && (0x800000 == (value & 0x800000)))
		{
			value |= 0xFF000000;
		}
		return value;
	}
	
	/**
	 * Returns the signed big-endian value of up to 8 bytes, or the FBit mask, or 0 when the field
	 * lies past segmentLength.
	 */
	long getLongValue(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < this.offset + this.length)
		{
			return 0;
		}
		if (this.preferredType == FBit)
		{
			return this.bitValue;
		}

		return getLongValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, this.length);
	}
	
	long getLongValue(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return getLongValue(buffer, fieldOffset, segmentLength, 0);
	}
	
	/**
	 * Long counterpart of getIntValueFromBuffer: each byte is masked into its slot, then lengths 1
	 * to 7 are sign-extended from their top bit, while at length 8 bit 63 already is the sign.
	 * Example: length 3 with bytes 80 00 01 gives 0x800001; bit 23 is set, so the result is
	 * 0xFFFFFFFFFF800001.
	 */
	public static long getLongValueFromBuffer(final byte buffer[], final int offset, final int length)
	{
		long value = 0;

		if (length > 8)
		{
			throw new CP2KLogicException("Field.getLongValue greater than 8");
		}
		int myOffset = offset;
		if (length == 8)
		{
			value = 0xFF00000000000000l & ((long) (buffer[myOffset++]) << 56);
		}

		if (length >= 7)
		{
			value |= 0x00FF000000000000l & ((long) (buffer[myOffset++]) << 48);
		}
		
		if (length >= 6)
		{
			value |= 0x0000FF0000000000l & ((long) (buffer[myOffset++]) << 40);
		}
		
		if (length >= 5)
		{
			value |= 0x000000FF00000000l & ((long) (buffer[myOffset++]) << 32);
		}
		
		if (length >= 4)
		{
			value |= 0x00000000FF000000l & ((long) (buffer[myOffset++]) << 24);
		}

		if (length >= 3)
		{
			value |= 0x0000000000FF0000l & ((long) (buffer[myOffset++]) << 16);
		}

		if (length >= 2)
		{
			value |= 0x000000000000FF00l & ((long) (buffer[myOffset++]) << 8);
		}

		if (length >= 1)
		{
			value |= 0x00000000000000FFl & ((long) (buffer[myOffset++]));
		}

		if ((length == 1) && (0x00000080L == (value & 0x0000000000000080L)))
		{
			value |= 0xFFFFFFFFFFFFFF00L;
		}
		
		if ((length == 2) && (0x00008000L == (value & 0x0000000000008000L)))
		{
			value |= 0xFFFFFFFFFFFF0000L;
		}
		
		if ((length == 3) && (0x00800000L == (value & 0x0000000000800000L)))
		{
			value |= 0xFFFFFFFFFF000000L;
		}
		
		if ((length == 4) && (0x80000000L == (value & 0x0000000080000000L)))
		{
			value |= 0xFFFFFFFF00000000L;
		}
		
		if ((length == 5) && (0x8000000000l == (value & 0x0000008000000000L)))
		{
			value |= 0xFFFFFF0000000000L;
		}
		
		if ((length == 6) && (0x800000000000l == (value & 0x0000800000000000L)))
		{
			value |= 0xFFFF000000000000L;
		}
		
		if ((length == 7) && (0x80000000000000L == (value & 0x0080000000000000L)))
		{
			value |= 0xFF00000000000000L;
		}
		return value;
	}
	
	/**
	 * Checks the packed layout at the segment-adjusted address, and also returns false when the
	 * field lies past segmentLength.
	 */
	boolean isValidPackedValue(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < offset + length)
		{
			return false;
		}
		
		return isValidPackedValueFromBuffer(buffer, offset + fieldOffset + segmentNumber * segmentLength, length);
		
	}
	
	boolean isValidPackedValue(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return isValidPackedValue(buffer, fieldOffset, segmentLength, 0);
	}
	
	/**
	 * Every byte but the last must hold two decimal digits (nibbles 0 to 9); the last must hold a
	 * digit in its high nibble and a sign nibble from A to F. Example: 12 3C passes, 12 34 fails
	 * on the sign, 1A 3C fails on a digit. With length 0 or 1 the loop is skipped and one byte is
	 * checked.
	 */
	public static boolean isValidPackedValueFromBuffer(final byte buffer[], final int offset, final int length)
	{
		int work1, work2;
		
		int myOffset = offset;		
		int j = length;
		while (j-- > 1)
		{
			work1 = 0xFF & buffer[myOffset++];
			work2 = work1 >> 4;
			if (work2 > 9)
			{
				return false;
			}
	
			work1 = work1 & 0x0F;
			if (work1 > 9)
			{
				return false;
			}
		}
		
		// last byte holds one digit and the sign nibble
		work1 = 0xFF & buffer[myOffset++];
		work2 = work1 >> 4;
		if (work2 > 9)
		{
			return false;
		}
		
		work1 = work1 & 0x0F;
		if ((work1 < 10))
		{
			return false;
		}
		return true;
	}

	int getPackedValue(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < this.offset + this.length)
		{
			return 0;
		}
		return getPackedValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, this.length);
	
	}
	
	int getPackedValue(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return getPackedValue(buffer, fieldOffset, segmentLength, 0);
	}
	
	/**
	 * Appends two digits per byte, then the last byte's high digit, and negates for sign nibble D
	 * or B; other sign nibbles count as positive and nothing is validated here. Example: bytes 12
	 * 3D give 12, then 123, then -123. Values beyond the int range wrap.
	 */
	public static int getPackedValueFromBuffer(final byte buffer[], final int offset, final int length)		
	{
		int myOffset = offset;
		int value = 0;

		int j = length;
		while (j-- > 1)
		{		
			int work1 = 0xFF & buffer[myOffset++];
			int work2 = work1 >> 4;
			value = (value * 10) + work2;
			work1 = work1 & 0x0F;
			value = (value * 10) + work1;
		}
		
		int work1 = buffer[myOffset++] & 0xFF;
		int work2 = work1 >> 4;
		value = (value * 10) + work2;
		work1 = work1 & 0x0F;
		// sign nibble 0xD or 0xB means negative
		if ((work1 == 13) || (work1 == 11))
		{
			value = value * -1;
		}
		
		return value;
	}

	/**
	 * Copies length bytes starting at offset and decodes them as cp037 (EBCDIC); a missing charset
	 * is rethrown as CP2KLogicException.
	 */
	public static String getStringValueFromBuffer(final byte buffer[], final int offset, final int length)
	{
		String value = "";
		try
		{
			final byte[] work = new byte[length];
			for (int i = 0; i < length; i++)
			{
				work[i] = buffer[i + offset];
			}
			value = new String(work, "cp037");
		} catch (final java.io.UnsupportedEncodingException uee)
		{
			throw new CP2KLogicException("Character.setValue " + uee);
		}
		
		return value;
	}
	
	/**
	 * Encodes value in cp037 and copies exactly length bytes into buffer at offset; any extra
	 * encoded bytes are dropped, and value must encode to at least length bytes.
	 */
	public static void setStringValueFromBuffer(final byte buffer[], final int offset, final int length, final String value)
	{		
		final byte[] work;
		try
		{
			work = value.getBytes("cp037");
		} catch (final java.io.UnsupportedEncodingException uee)
		{
			throw new CP2KLogicException("Character.setValue " + uee);
		}

		for (int i = 0; i < length; i++)
		{
			buffer[i + offset] = work[i];
		}
		return;
	}
	
	String getStringValue(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < this.offset + this.length)
		{
			return notSet;
		}
		return getStringValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, this.length);
	}

	String getStringValue(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return getStringValue(buffer, fieldOffset, segmentLength, 0);
	}
	
	String getStringValueHex(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < this.offset + this.length)
		{
			return notSet;
		}
		
		return getStringValueHexFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, this.length);
	}
	
	String getStringValueHex(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return(getStringValueHex(buffer, fieldOffset, segmentLength, 0));
	}
	
	/**
	 * Builds uppercase hex, two digits per byte, in chunks of up to four bytes read through
	 * getIntValueFromBuffer. Sign extension from that call does no harm because only the last
	 * thislen × 2 digits are kept. Example: bytes 80 00 01 decode to 0xFF800001, and the last six
	 * digits give 800001.
	 */
	public static String getStringValueHexFromBuffer(final byte buffer[], final int offset, final int length)
	{
		final StringBuffer rtn = new StringBuffer(30);
		int togo = length;
		int myOffset = offset;
		while (togo > 0)
		{
			final int thislen = Math.min(4, togo);
			final int val = getIntValueFromBuffer(buffer, myOffset, thislen);
			String res = Integer.toHexString(val);
			// The padding supplies leading zeros for small values: 0x1F over two bytes becomes
			// 001F.
			res = "00000000" + res;
			res = res.substring(res.length() - (thislen * 2)).toUpperCase();
			rtn.append(res);
			togo = togo - thislen;
			myOffset += thislen;
		}
		
		return rtn.toString();		
	}
	
	/**
	 * Converts an 8-byte base-16 floating point field to a double, or returns the FBit mask, or 0
	 * when the field lies past segmentLength.
	 */
	double getDoubleValue(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < this.offset + this.length)
	{
		return 0;
	}

		if (this.preferredType == FBit)
		{
			return this.bitValue;
		}
		
		return getDoubleValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, this.length);
	}

	double getDoubleValue(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return getDoubleValue(buffer, fieldOffset, segmentLength, 0);
	}
	
	/**
	 * The input is a sign bit, a 7-bit excess-64 base-16 exponent and a 56-bit fraction; the
	 * exponent becomes a power of two for the fraction read as an integer, and the fraction is
	 * shifted until its leading one is the IEEE implicit bit 52. Example: 41 10 00 00 00 00 00 00
	 * gives exp 65 and mant 2^52; (65−64−14)×4 = −52, no shift is needed, the mask leaves 0, and
	 * −52+1075 = 1023 encodes 1.0. A zero fraction returns 0 whatever the sign.
	 */
	public static double getDoubleValueFromBuffer(final byte buffer[], int offset, final int length)
	{
		
		if (length != 8)
		{
			throw new CP2KLogicException("Double.getValue greater than 8");
		}
		
		final int sign = (buffer[offset] >> 7) == 0 ? 1 : -1;

		long exp = buffer[offset++] & 0x7f;  
		long mant = 0;
		mant = 0x00FF000000000000L & ((long) (buffer[offset++]) << 48);
		mant |= 0x0000FF0000000000L & ((long) (buffer[offset++]) << 40);
		mant |= 0x000000FF00000000L & ((long) (buffer[offset++]) << 32);
		mant |= 0x00000000FF000000L & ((long) (buffer[offset++]) << 24);
		mant |= 0x0000000000FF0000L & ((long) (buffer[offset++]) << 16);
		mant |= 0x000000000000FF00L & ((long) (buffer[offset++]) << 8);
		mant |= 0x00000000000000FFL & ((long) (buffer[offset++]));
		
		exp -= 64; // remove the excess-64 bias
		exp -= 14; // the mantissa holds 14 hex digits
		exp *= 4; // hex exponent to binary exponent
		// Normalise the mantissa so its leading one sits at bit 52
		if (mant != 0)
		{
			// When the high hex digit is zero, shift left until bit 51 is set, then once more so
			// the leading one reaches bit 52 and is masked off as implicit.
			if ((mant & 0x00F0000000000000L) == 0)
			{
				while ((mant & 0x0008000000000000L) == 0)
				{
					mant = mant << 1;
					exp -= 1;
				}
				mant = 0x000FFFFFFFFFFFFFL & (mant << 1);
				exp -= 1;
			}
			else
			{
				// Otherwise the leading one is at bit 53 to 55; shift right until it sits at bit
				// 52, raising the exponent once per shift and dropping low bits.
				while ((mant & 0x00E0000000000000L) != 0)
				{
					mant = mant >> 1;
					exp += 1;
				}
				
				mant = 0x000FFFFFFFFFFFFFL & mant;
			}
			exp += 1075; // IEEE bias 1023 plus 52 fraction bits
			exp <<= 52; // shift to IEEE format
			if (sign == -1) // if negative
			{
				exp |= 0x8000000000000000L; // turn sign bit on
			}
			
			return Double.longBitsToDouble(exp | mant);
		}
		return 0;
	}
	
	/**
	 * Reads an 8-byte clock field through getTODValueFromBuffer, or returns the FBit mask, or 0
	 * when the field lies past segmentLength.
	 */
	public long getTODValue(final byte buffer[], final int fieldOffset, final int segmentLength, final int segmentNumber)
	{
		if (segmentLength < this.offset + this.length)
		{
			return 0;
		}
		if (this.preferredType == FBit)
		{
			return this.bitValue;
		}
		
		return getTODValueFromBuffer(buffer, this.offset + fieldOffset + segmentNumber * segmentLength, this.length);
	}
	
		
	long getTODValue(final byte buffer[], final int fieldOffset, final int segmentLength)
	{
		return getTODValue(buffer, fieldOffset, segmentLength, 0);
	}
	
	/**
	 * Reads the 8 bytes as a signed long and drops the low 12 bits. The shift is applied to the
	 * magnitude, so negative values round toward zero: −4097 becomes −1, where a plain arithmetic
	 * shift would give −2.
	 */
	public static long getTODValueFromBuffer(final byte buffer[], final int offset, final int length)
	{
		if (length != 8)
		{
			throw new CP2KLogicException("Field.getTODValue greater than 8");
		}

		long val = getLongValueFromBuffer(buffer, offset, length);
		boolean swich = false;
		if (val < 0)
		{
			val = -val;
			swich = true;
		}
		
		val >>= 12;
		if (swich)
		{
			val = -val;
		}
		
		return val;
	}

	int getOffset()
	{
		return this.offset;
	}
	
	/**
	 * Gives only the name, unlike the overloads that read a buffer.
	 */
	@Override
public String toString()
	{
		return this.name;
	}

	/** Get TimeStamp from julian and time
	 * 
	 * @param julian the julian date
	 * @param time the time in hundredths of a second
	 * @return the combined date and time
	 */

	public static Date getDateTime(final int julian, final int time)
	{
		final Date date = getDate(julian);
		// time is in hundredths of a second, so ×10 gives milliseconds: 360000 adds one hour.
		return new Date(date.getTime() + (time * 10));
	}

	/**
	 * Values of 100000 or more are read as 2000 plus yyddd, smaller ones as 1900 plus yyddd.
	 * Example: 125032 gives 2025, day 32, which is 1 February; 99365 gives 31 December 1999. The
	 * time is set to midnight in the default time zone.
	 */
	public static Date getDate(final int julian)
	{
		int year;
		int myJulian = julian;
		if (myJulian >= 100000)
		{
			year = 2000;
			myJulian = myJulian - 100000;
		}
		else
		{
			year = 1900;
		}

		year = year + (myJulian / 1000);
		/*
		 * GregorianCalendar can add years to the calendar without prior
		 * intervention. Leap years are calculated as intended.
		 */
		final GregorianCalendar gc = new GregorianCalendar();
		gc.set(Calendar.YEAR, year);
		gc.set(Calendar.DAY_OF_YEAR, myJulian % 1000);
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);
		return new Date(gc.getTimeInMillis());
	}

	/**
	 * True only when every bit of flag is set in flagByte. Example: flagByte 0xC0 with flag 0x80
	 * is true, with 0x81 it is false; flag 0 is always true.
	 */
	public static boolean flagsOn(final int flagByte, final int flag)
	{

		if (flag == (flagByte & flag))
		{
			return true;
		}
		return false;
	}
}
