/*
 * Forwards element starts, with their attributes, and element ends to one EDF loader. Text and all
 * other events are dropped, so the loader takes its values from tag names and attributes.
 */
package com.ibm.cpstools.zpcr.xml;

import com.ibm.cpstools.zpcr.loadsave.LoadEDF;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

class XMLEDFContentHandler implements ContentHandler
{
	static final String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	} 
	private LoadEDF loadEDF;
	private Locator locator;

	public XMLEDFContentHandler(LoadEDF ls)
	{
		loadEDF = ls;
	}
	public void setDocumentLocator(Locator locator)
	{
		this.locator = locator;        // save for later.
	}
	public Locator getDocumentLocator()
	{
		return locator;
	}

	public void startDocument()
	{
	}
	public void endDocument()
	{
	}
	public void startPrefixMapping(String prefix, String uri)
	{
	}
	public void endPrefixMapping(String prefix)
	{
	}
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts )
	{
		// A null loader turns the handler into a no-op rather than failing on each event.
		if (loadEDF	!= null)
		{
			loadEDF.startElement(qName,atts);
		} 
	}
	public void endElement(String namespaceURI, String localName, String qName)
	{
		if (loadEDF	!= null)
		{
			loadEDF.endElement(qName);
		}
	}
	/**
	 * Left empty: text between tags never reaches the loader.
	 */
	public void characters(char[] ch, int start, int len)
	{
	}
	
	public void ignorableWhitespace(char[] ch, int start, int len)
	{
	}
	public void processingInstruction(String target,  String data) 
	{
	}   
	public void skippedEntity(String name)
	{
	}                                          
}
