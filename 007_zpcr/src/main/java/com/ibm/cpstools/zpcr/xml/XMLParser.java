package com.ibm.cpstools.zpcr.xml;

import com.ibm.cpstools.zpcr.loadsave.LoadStudy;
import com.ibm.cpstools.zpcr.zaap.CPcalculatorLoadStudy;

import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads a study or CP calculator file with SAX and routes its events to the matching loader.
 */
public class XMLParser
{
	private XMLReader reader;
	private String fileName;
	static final String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

   /**
	* Constructs a parser without a file or XML content handler
	*/
	public XMLParser()
	{ 
	}


	/**
	 * Constructs a parser with the specified XML content handler.
	 */
	public XMLParser(LoadStudy ls, String fileName)
	{
		this.fileName = fileName;
		createParser();
		reader.setContentHandler(new XMLContentHandler(ls));
	}
	/**
	* Constructs a parser for a CP calculator file
	*/
	public XMLParser( CPcalculatorLoadStudy  cs, String fileName) 
	{
		this.fileName = fileName;
		createParser();
		reader.setContentHandler(new XMLContentHandler(cs));
	 
	}
	/**
	 * Creates an instance of a SAX parser and prepares to read the document
	 */
	private void createParser()
	{
		// The features must be set before newSAXParser, since the factory applies them only when
		// it creates a parser.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// do not resolve external entities or load external DTDs
		try
		{
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		try
		{
			SAXParser parser = spf.newSAXParser();
			reader = parser.getXMLReader();
		} 
		catch (Exception e)
		{
			System.out.println(e);
		}
		// Replaces the default handler so warnings and errors abort the parse.
		reader.setErrorHandler(new XMLErrorHandler());         
	}
	/**
	 * Parses study file
	 */                                      
	public void parseStudyFile()throws SAXException, IOException
	{
		// open an input stream from the selected file               
		try   
		{            
			FileInputStream inputStream = new FileInputStream(fileName);        
			InputSource is = new InputSource(inputStream); 
			reader.parse(is);                                        
		} 
		catch(SAXException e)
		{                                             
			throw e;                                       
		} 
		catch(IOException e)
		{                                             
			throw e;                                       
		}               
	}    
}
