/*
 * Reports each SAX problem met while parsing a study file on standard output and in a warning
 * dialog, then rethrows it, so any warning, error or fatal error ends the parse.
 */
package com.ibm.cpstools.zpcr.xml;

import javax.swing.JOptionPane;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class XMLErrorHandler implements ErrorHandler
{
	static final String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	} 
	public void warning(SAXParseException e) throws SAXException
	{
		show("Warning", e);
		// Rethrowing means a mere warning also aborts loading the study.
		throw (e);
	}
	public void error(SAXParseException e) throws SAXException
	{
		show("Error", e);
		throw (e);
	}
	public void fatalError(SAXParseException e) throws SAXException
	{
		show("Fatal Error", e);
		throw (e);
	}
	private void show(String type, SAXParseException e)
	{
		System.out.println(type + ":" + e.getMessage());
		System.out.println("Line " + e.getLineNumber()+ " column " +
				e.getColumnNumber());
		System.out.println("System ID: " + e.getSystemId());
		String message = "Unable to successufully parse the Example zPCR study file because it contains invalid characters. \n" +
			type + e.getMessage() + "\nLine " + e.getLineNumber() + " column " +	
			e.getColumnNumber() + "\nSystem ID:" + e.getSystemId();
		// The modal dialog blocks the parsing thread until it is dismissed.
		JOptionPane.showMessageDialog(null,message,"Load study ",JOptionPane.WARNING_MESSAGE);	
	}
}
