/*
 * Adapts SAX parse callbacks to one study loader object. The constructor stores the loader in the
 * field that matches its runtime type. Each element start, element end and text callback goes to
 * whichever field is non-null, with the CP calculator loader tested first. At most one field is
 * ever set, so every event reaches the same loader for the whole parse. Only qualified names and
 * character data are passed on; attributes, namespaces, processing instructions and whitespace
 * marked ignorable are dropped.
 */
package com.ibm.cpstools.zpcr.xml;

import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadStudy;
import com.ibm.cpstools.zpcr.zaap.CPcalculatorLoadStudy;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

class XMLContentHandler implements ContentHandler
{
	static final String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	} 
	private CPcalculatorLoadStudy  cpLoadStudy;
	private LoadBasicModeStudy          loadBasicModeStudy;  
	private LoadAdvancedModeStudy       loadAdvancedModeStudy; 
	private LoadBasicModeStudyToMigrate loadBasicModeMigrateStudy;
	private LoadAdvancedModeStudyToMigrate  loadAdvancedModeMigrateStudy;
	/**
	 * Kept only so callers can ask for the parse position through getDocumentLocator; nothing in
	 * this handler reads it.
	 */
	private Locator locator;

	public XMLContentHandler(LoadStudy ls)
	{
		// The first matching type test wins; a loader of none of the four types leaves every field
		// null, and then all later events are ignored.
		if(ls instanceof LoadBasicModeStudy)
		{
			loadBasicModeStudy = (LoadBasicModeStudy)ls;
		} 
		else if(ls instanceof LoadAdvancedModeStudy)
		{
			loadAdvancedModeStudy = (LoadAdvancedModeStudy)ls;
		}
		else if (ls instanceof LoadBasicModeStudyToMigrate)
		{
			loadBasicModeMigrateStudy = (LoadBasicModeStudyToMigrate)ls;
		}
		else if (ls instanceof LoadAdvancedModeStudyToMigrate)
		{
			loadAdvancedModeMigrateStudy = (LoadAdvancedModeStudyToMigrate)ls;	
		}
	} 
	/**
	 * This is added for reading cp calcualtor xml
	 */
	public XMLContentHandler(CPcalculatorLoadStudy cs)
	{
		// Only the CP calculator field is set, so it takes priority in every dispatch below; a
		// null argument leaves the handler doing nothing.
		this.cpLoadStudy = cs;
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
	/**
	 * Attributes and namespace details are not forwarded, so loaders must rely on tag names and
	 * element text alone.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts )
	{
		if (cpLoadStudy != null)
		{
			cpLoadStudy.startElement(qName);
		} 
		else if(loadBasicModeStudy != null)
		{
			loadBasicModeStudy.startElement(qName);        
		}
		else if(loadAdvancedModeStudy != null)
		{
			loadAdvancedModeStudy.startElement(qName);
		}
		else if (loadBasicModeMigrateStudy != null)
		{
			loadBasicModeMigrateStudy.startElement(qName);
		}
		else if (loadAdvancedModeMigrateStudy != null)
		{
			loadAdvancedModeMigrateStudy.startElement(qName);
		}
	}
	public void endElement(String namespaceURI, String localName, String qName)
	{
		if(cpLoadStudy != null)
		{
			cpLoadStudy.endElement(qName);
		}
		else if(loadBasicModeStudy != null)
		{
			loadBasicModeStudy.endElement(qName);        
		}
		else if(loadAdvancedModeStudy != null)
		{
			loadAdvancedModeStudy.endElement(qName);
		}
		else if (loadBasicModeMigrateStudy != null)
		{
			loadBasicModeMigrateStudy.endElement(qName);
		}
		else if (loadAdvancedModeMigrateStudy != null)
		{
			loadAdvancedModeMigrateStudy.endElement(qName);
		}
	}
	public void characters(char[] ch, int start, int len)
	{
		// A SAX parser may split one element's text over several calls, so setValue can receive it
		// in pieces; the array is only valid during this call.
		if(cpLoadStudy != null)
		{
			cpLoadStudy.setValue(ch, start, len);
		}
		else if(loadBasicModeStudy !=null)
		{
			loadBasicModeStudy.setValue(ch,start,len);
		}
		else if(loadAdvancedModeStudy != null)
		{
			loadAdvancedModeStudy.setValue(ch,start,len);
		}
		else if (loadBasicModeMigrateStudy != null)
		{
			loadBasicModeMigrateStudy.setValue(ch,start,len);
		}
		else if (loadAdvancedModeMigrateStudy != null)
		{
			loadAdvancedModeMigrateStudy.setValue(ch,start,len);
		}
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
