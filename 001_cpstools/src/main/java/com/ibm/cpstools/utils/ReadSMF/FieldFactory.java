/*
 * Builds a Field from a type descriptor string and an offset, taking the type code from the prefix
 * and the length from the text that follows.
 */
package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Copyright.Copyright;

class FieldFactory
{
    static String copyright()
    {
        return Copyright.IBM_COPYRIGHT_SHORT;
    }
	
	public static Field makeField(final String name, final String type, final int offset)
	{
		
		final int fieldType;
		final int fieldLength;

		// This case is tested before plain x because x' also starts with x; the two characters
		// after x' are a hex mask, so x'80' becomes an FBit field with mask 128.
		if ((type != null) && type.startsWith("x'"))
		{
			/* bit mask */
			fieldType = Field.FBit;
			fieldLength = Integer.parseInt(type.substring(2, 4), 16);
		}
		else if ((type != null) && type.startsWith("x"))
		{
			/* integer */
			fieldType = Field.FInt;
			// A bare x means one byte; otherwise the digits after the first two characters give
			// the length, so xl4 means 4 bytes.
			fieldLength = "x".equals(type) ? 1 : Integer.parseInt(type.substring(2));
		}
		else if ((type != null) && type.startsWith("cl"))
		{
			/* string */
			fieldType = Field.FString;
			fieldLength = Integer.parseInt(type.substring(2));
		}
		else if ((type != null) && type.startsWith("pl"))
		{
			/* packed decimal */
			fieldType = Field.FPacked;
			fieldLength = Integer.parseInt(type.substring(2));
		}
		else if ((type != null) && type.startsWith("d"))
		{
			/* double */
			fieldType = Field.FDouble;
			fieldLength = "d".equals(type) ? 8 : Integer.parseInt(type.substring(2));
		}
		else
		{
			throw new CP2KLogicException("Invalid type passed for field " + name + ". Type is: <" + type + ">");
		}

		return new com.ibm.cpstools.utils.ReadSMF.Field(fieldType, name, fieldLength, offset);
	}
}
