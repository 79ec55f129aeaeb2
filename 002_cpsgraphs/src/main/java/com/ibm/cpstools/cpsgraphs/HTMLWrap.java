/*
 * Builds small HTML strings for Swing text and turns them back into plain text. Each *HTML method
 * wraps the fragment from its matching builder in <html>...</html>, and ridOfHTML does the reverse
 * by turning <p> into spaces and deleting every other tag.
 */
package com.ibm.cpstools.cpsgraphs;

public class HTMLWrap 
{
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor Inc.\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Vendor Inc. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    public static String centerColorSizeHTML(String sizeNumber, String color, String text)
	{
		// For example, ("4", "red", "Hi") gives <html><center><font color=red
		// size=4><p>Hi</p></html>; the arguments are appended as given, unquoted and unescaped.
		return justHTML( centerColorSize( sizeNumber, color, text) );
	}

    public static String centerColorSize(String sizeNumber, String color, String text)
	{
		StringBuffer sb = new StringBuffer(100);
		sb.append("<center><font color="); 
		sb.append(color);
		sb.append(" size=");
		sb.append(sizeNumber);
		sb.append("><p>");
		sb.append(text);
		sb.append("</p>");
		
		return sb.toString();
	}

	public static String centerSizeHTML(String sizeNumber, String text)
	{
		return justHTML( centerSize( sizeNumber, text) );
	}

    public static String centerSize(String sizeNumber, String text)
	{
		StringBuffer sb = new StringBuffer(100);
		// Same as centerColorSize with the color fixed to black.
		sb.append("<center><font color=black size="); 
		sb.append(sizeNumber);
		sb.append("><p>");
		sb.append(text);
		sb.append("</p>");
		
		return sb.toString();
	}

	public static String sizeHTML(String sizeNumber, String text)
	{
		return justHTML( size( sizeNumber, text) );
	}
	
    /**
     * Same as centerSize without the <center> tag.
     */
    public static String size(String sizeNumber, String text)
	{
		StringBuffer sb = new StringBuffer(100);
		sb.append("<font color=black size="); 
		sb.append(sizeNumber);
		sb.append("><p>");
		sb.append(text);
		sb.append("</p>");
		
		return sb.toString();
	}

	public static String justHTML( String message )
	{
		// A null message yields "<html>null</html>" through string concatenation.
		return "<html>" + message + "</html>";
	}

	public static String centerHTML( String message )
	{
		return "<html><center>" + message + "</html>";
	}

	/**
	 * Example: "<p>CPU</p><p>Busy</p>" becomes " CPU</p> Busy</p>" after the first loop and " CPU
	 * Busy" after the second, and is returned trimmed as "CPU Busy".
	 */
	public static String ridOfHTML(String message)
	{
		if (message == null)
			return null;
		
		String out = null;
		
		while (true)
		{
			// This loop must run before the tag loop, which would drop <p> without leaving a space
			// and so join the words.
			int kk = message.indexOf("<p>");
			if (kk == -1) 
				break;
			out = message.substring(0, kk) + " " + message.substring(kk + 3);	
			message = out;
		}
		
		while (true)
		{		
			int jj = message.indexOf('<');
			if (jj == -1) 
				break;
			// Searching from jj ignores any '>' that comes before the '<'.
			int kk = message.indexOf('>',jj);
			// An unclosed '<' ends processing: the text is returned as it stands, untrimmed, with
			// that tag left in.
			if (kk == -1) 
				return message;
			out = message.substring(0, jj) + message.substring(kk + 1);	
			message = out;
		}
		
		return message.trim();
	}

}
