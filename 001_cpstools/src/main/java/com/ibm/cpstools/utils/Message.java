package com.ibm.cpstools.utils;

import java.util.Objects;

/**
 * Class to hold a message for message table
 * 
 */
public class Message {
   static String copyright () {return "\n\n(C) Copyright Sample Company 2008, 2025.\n\n";}
	/**
	 * Importance levels; the constructors reject anything outside 0 to 3.
	 */
	public static final int INFO = 0;
	public static final int WARNING = 1;
	public static final int ERROR = 2;
	public static final int SEVERE = 3;
	
	public int importance;
	public String message;
	public String msgPrefix;
	
	/**
	 * @param aImportance Info, Warning, Error or Severe
	 * @param aMessage The text
	 */
	public Message(int aImportance, String aMessage) {
		importance = aImportance;
		message = aMessage;
		msgPrefix = null;
		// Checked after assignment, but the throw means no object is produced.
		if(aImportance < 0 || aImportance > 3)
			throw new RuntimeException("Message.Message invalid importance: " + aImportance);
	}

	/**
	 * @param aImportance  Info, Warning, Error or Severe
	 * @param aMessage  The text of the msg
	 * @param aMsgPrefix A prefix for the message, useful for grouping it visually
	 */
	public Message(int aImportance, String aMessage, String aMsgPrefix) {
		importance = aImportance;
		message = aMessage;
		msgPrefix = aMsgPrefix;
		if(aImportance < 0 || aImportance > 3)
			throw new RuntimeException("Message.Message invalid importance: " + aImportance);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if(other instanceof Message) {
			Message o = (Message)other;
			// message must be non-null for equals and hashCode. msgPrefix may be null on either
			// side.
			if(o.importance == importance && 
					message.equals(o.message) && Objects.equals(msgPrefix, o.msgPrefix))
				return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Built from the same three fields as equals, so equal messages give equal hashes.
		return message.hashCode() + Objects.hashCode(msgPrefix) + importance;
	}
	
	

}
