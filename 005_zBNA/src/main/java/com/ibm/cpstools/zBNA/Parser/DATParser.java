/*
 * Reads one DAT file, plain or GZIP-compressed, and turns its lines into lists of raw SMF records
 * of four kinds: 14/15, 30 subtypes 4 and 5, 42-6, and 16. On its first call, each public getter
 * loads the matching dictionary, hands it to the record class and starts a background thread. That
 * thread's parse method rereads the whole file, keeps the lines that begin with that dictionary's
 * character and builds records from them. The getter then polls the thread every half second and
 * returns the list the thread filled, so later calls return the same list without rereading.
 * Before a worker ends, any cancelled read or parse problem is shown to the user in a modal dialog
 * on the Swing event thread.
 */
package com.ibm.cpstools.zBNA.Parser;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.utils.SMFVDictionary;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.gui.GUIUtils;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Primary driver Reader for SMF data
 */
public class DATParser
{
	static final String copyright = Copyright.IBM_COPYRIGHT;

	/**
	 * The DAT file. Every parse method reopens it from the start with its own stream, so the four
	 * kinds can be read on separate threads at the same time.
	 */
	File name;
	/**
	 * Supplies the main frame for dialogs and the record counts in bnaData that decide whether a
	 * kind is parsed at all. It also holds the menu's error list and cancel flag, which the
	 * getters use when starting a parse fails.
	 */
	private zOSBatchNetAnalyzer parent;

	/**
	 * Each parse method assigns a fresh list here before reading, and its getter returns the list
	 * only after the thread has ended.
	 */
	private ArrayList<Raw1415Rec>	raw1415Recs;
	private ArrayList<Raw30Rec>		raw304Recs;
	private ArrayList<Raw30Rec>		raw305Recs;
	private ArrayList<Raw426Rec>	raw426Recs;
	private ArrayList<Raw16Rec>		raw16Recs;
	/**
	 * The getters build these before starting a thread. The parse methods read the dictionary
	 * character and the last column from them, so a parse method must not run before its getter
	 * has set the field.
	 */
	private SMFDictionary dict1415 = null;
	private SMFDictionary dict30 = null;
	private SMFDictionary dict426 = null;
	private SMFVDictionary dict16 = null;

	/**
	 * Null until the first getter call for that kind. A non-null thread means parsing has been
	 * started, and the getters wait on it.
	 */
	Thread parse1415Thread;
	Thread parse30Thread;
	Thread parse426Thread;
	Thread parse16Thread;
	/**
	 * Problems met inside the parse methods are added here; the list is created lazily with room
	 * for ten. Problems met while starting a parse go to the parent's menu list instead.
	 */
	public List<Message> errorMessage;
	/**
	 * Set by a parse method when its read is interrupted, so the worker shows a cancel notice
	 * instead of an error. It is shared by all four threads and never reset here, so once it is
	 * set, any worker finishing afterwards also reports a cancel.
	 */
	public boolean fileLoadCancelled;
	/**
	 * Decided once in the constructor. Every parse method uses it to choose between a GZIP reader
	 * and a plain reader.
	 */
	private final boolean isGZipFile;
	/**
	 * When true, records are also kept in the debug lists and printed as CSV after parsing if
	 * their data set name matches dsnToFind (14/15 and 42-6) or their job name matches jobToFind
	 * (30).
	 */
	public static boolean debug = false;
	private List<Raw1415Rec > debug1415s = new ArrayList<Raw1415Rec>();
	private List<Raw30Rec > debug304s = new ArrayList<Raw30Rec>();
	private List<Raw30Rec > debug305s = new ArrayList<Raw30Rec>();
	private List<Raw426Rec> debug426s = new ArrayList<Raw426Rec>();
	public static String dsnToFind = "";
	public static String jobToFind = "";

	/**
	 * Probing for GZIP opens the file here, so a missing file fails at construction with a
	 * BNALogicException rather than later in a parse thread.
	 */
	public DATParser(File file, zOSBatchNetAnalyzer analyzer)
	{
		this.parent = analyzer;
		this.name = file;
		isGZipFile = isGZipCompressed(name);
	}

	/**
	 * Builds the task run by the 14/15 thread. It parses, then, if the read was cancelled or
	 * parse1415s returned a non-empty message, shows that on the event thread before printing
	 * completion.
	 */
	private final Runnable worker1415() throws InterruptedException
	{
		return new Runnable()
	    {
			String em = null;

			public void run()
			{
				em = parse1415s();
				if( fileLoadCancelled || (em != null && em.length() > 0) )
				{
					// A cancel wins over any returned message, and the error flag passed on is the
					// opposite of the cancel flag.
					final String message = fileLoadCancelled ? "14-15 Load Cancelled" : em;
					try{
						// invokeAndWait blocks this worker until the modal dialog is closed. The
						// thread therefore stays alive, and the getter keeps waiting until the
						// user has answered.
						SwingUtilities.invokeAndWait(() -> displayParseMessage( message, !fileLoadCancelled ) );
					} catch (InvocationTargetException | InterruptedException e) {
						System.err.println( "Failed to display parser cancel or error message." );
						e.printStackTrace();
					}
					em = null;
				}
				System.out.println( "1415Complete." );
			}
	    };
    }

	/**
	 * Same flow as worker1415, for the single parse30s pass that fills both subtype lists.
	 */
	private final Runnable worker30() throws InterruptedException
	{
		return new Runnable()
		{
			String em = null;
			public void run()
			{
				em = parse30s();
				if( fileLoadCancelled || (em != null && em.length() > 0) )
				{
					final String message = fileLoadCancelled ? "30 Load Cancelled" : em;
					try{
						SwingUtilities.invokeAndWait(() -> displayParseMessage( message, !fileLoadCancelled ) );
					} catch (InvocationTargetException | InterruptedException e) {
						System.err.println( "Failed to display parser cancel or error message." );
						e.printStackTrace();
					}
					em = null;
				}
				System.out.println( "30Complete.");
			}
		};
	}

	/**
	 * Same flow as worker1415, for the 42-6 pass.
	 */
	private final Runnable worker426() throws InterruptedException
	{
		return new Runnable()
		{
			String em = null;
			public void run()
			{
				em = parse426s();
				if( fileLoadCancelled || (em != null && em.length() > 0) )
				{
					final String message = fileLoadCancelled ? "42-6 Load Cancelled" : em;
					try{
						SwingUtilities.invokeAndWait(() -> displayParseMessage( message, !fileLoadCancelled ) );
					} catch (InvocationTargetException | InterruptedException e) {
						System.err.println( "Failed to display parser cancel or error message." );
						e.printStackTrace();
					}
					em = null;
				}
				System.out.println( "426Complete.");
			}
		};
	}
	
	/**
	 * Same flow as worker1415, for the 16 pass.
	 */
	private final Runnable worker16() throws InterruptedException
	{
		return new Runnable()
		{
			String em = null;
			public void run()
			{
				em = parse16s();
				if( fileLoadCancelled || (em != null && em.length() > 0) )
				{
					final String message = fileLoadCancelled ? "16 Load Cancelled" : em;
					try{
						SwingUtilities.invokeAndWait(() -> displayParseMessage( message, !fileLoadCancelled ) );
					} catch (InvocationTargetException | InterruptedException e) {
						System.err.println( "Failed to display parser cancel or error message." );
						e.printStackTrace();
					}
					em = null;
				}
				System.out.println( "16Complete.");
			}
		};
	}
	
	/**
	 * Shows a modal dialog with the message in the first row and an OK button below it. setVisible
	 * blocks the calling event-thread task until OK disposes the dialog.
	 */
	private void displayParseMessage( String message, boolean isError )
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0; gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy = 0; gbc.gridx = 0;
		gbc.weighty = 0.5; gbc.weightx = 0.5;
		gbc.insets = new Insets(10,10,0,10);

		// The title depends on the mode: error mode when the worker saw a message, cancel mode
		// when the read was interrupted.
		final JDialog jd = new JDialog( parent.mainFrame, isError ? "IBM zBNA DAT Error" : "IBM zBNA DAT Load Cancel", true, parent.mainFrame.getGraphicsConfiguration() );
		jd.getContentPane().setLayout(new GridBagLayout());
		JButton okB = new JButton("OK");
		// In error mode OK starts disabled and is enabled only while the acknowledgement box is
		// ticked, so the user must confirm the data is incomplete. A cancel notice can be
		// dismissed at once.
		okB.setEnabled(!isError);
		okB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { jd.dispose(); } });
		JLabel msg = new JLabel( message );
		jd.add(msg,gbc);
		gbc.gridy++;
		if( isError )
		{
			final JCheckBox cb = new JCheckBox("I acknowledge the DAT file has incomplete data.");
			cb.setOpaque(false);
			cb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { okB.setEnabled(cb.isSelected()); } });
			jd.add(cb,gbc);
			// Moves OK into the column to the right of the checkbox on the same row. Without an
			// error, OK sits alone in the second row.
			gbc.gridx++;
		}
		jd.add(okB, gbc);
		jd.pack();
		GUIUtils.placeWindowCenter(jd,parent.mainFrame.getGraphicsConfiguration());
		jd.setVisible(true);
	}
	
    /**
     * Returns null on success or cancel; otherwise it returns plain exception text or an HTML
     * notice, which the worker shows as an error. It works in two passes: first every matching
     * line is collected, then each is turned into a record.
     */
    private String parse1415s()
	{
		List<String> smfList = new ArrayList<String>();
		raw1415Recs  = new ArrayList<Raw1415Rec>();
	    InputStreamReader isr = null;

	    // GZIP files are decoded as UTF-8, while plain files use the platform default charset.
	    if( isGZipFile )
	    {
			FileInputStream fis = null;
			try { 
			    fis = new FileInputStream( name );
			    GZIPInputStream gzis = new GZIPInputStream( fis );
				isr = new InputStreamReader( gzis, "UTF-8" );
			}catch (IOException ioe) {
				// The file stream is closed by hand here because the reader that would own it was
				// never built.
				if( fis != null ) { try { fis.close(); } catch (IOException ce) { ce.printStackTrace(); } }
				// An interrupted read counts as a user cancel, not an error. Null is returned so
				// the worker goes by the cancel flag.
				if( ioe instanceof InterruptedIOException ) { fileLoadCancelled = true; return null;}
				if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
				errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return ( "Exception: " + ioe );
			}
	    }
	    else
	    {
	   		try{ isr = new InputStreamReader( new FileInputStream( name ) ); }
	   		catch(FileNotFoundException e) {
	   			if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
				errorMessage.add( new Message( Message.SEVERE, "Exception: " + e ) );
				return( "Exception: " + e );
	   		}
	    }

	    //	Isolate 1415 SMF records into List
		try( BufferedReader indata = new BufferedReader( isr ); )
		{
			String buf = null;
			// Reading stops at end of file or at the first line whose first character is 0x1A. The
			// isEmpty test comes first, so an empty line is skipped instead of failing charAt(0).
			while( (buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != 0x1A) )
			{
				// A line is kept only when it has at least two characters, starts with the
				// dictionary's character and does not have '*' as its second character.
				if( buf.length() > 1 && buf.charAt(0) == dict1415.getDictionaryCharacter() && buf.charAt(1) != '*' )
				{
					smfList.add( buf );
				}
			}
		}
		catch(IOException ioe) {
			if( ioe instanceof InterruptedIOException ) { fileLoadCancelled = true; return null;	}
			if( errorMessage == null ) { errorMessage = new ArrayList<Message>(10); }
			errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
			return ( "Exception: " + ioe );
		}

		//	Generate 1415 SMF records
		System.out.println( "Collected " + smfList.size() + " 14/15 Lines");
		
		// A line shorter than the dictionary's last column stops the whole pass; the records kept
		// so far stay and a notice is returned. For example, with three records kept and a short
		// fourth line, the notice gives the SMF dates of records one and three, and get1415s later
		// returns those three.
		for( String buf : smfList )
		{
			if( buf.length() < dict1415.getMaxColumn() )
			{
				// If no record has been kept yet there is no date range to report, so a shorter
				// notice is returned.
				if( raw1415Recs.size() <= 0 ) { return
					"<html>\n" +
					"	Detected truncated 14/15 record in input DAT file.<br>\n" +
					"	No additional 14/15 records were found.<br>\n" +
					"	Contact support@batch-tools.example for further assistance.\n" +
					"</html>\n"; }
				// The range comes from the first and last kept records in file order, formatted
				// with the shared BNAData date-time format.
				String first = BNAData.dateTimeFmt.format(raw1415Recs.get(0).getSmfDate());
				String last  = BNAData.dateTimeFmt.format(raw1415Recs.get(raw1415Recs.size()-1).getSmfDate());
				return ("<html>\n" +
						"	Detected truncated 14/15 record in input DAT file.<br>\n" +
						"	14/15 records from %s to %s will be processed, but no further.<br>\n" +
						"	If additional assistance is required, contact support@batch-tools.example.\n" +
						"</html>\n").formatted(first, last);
			}

			Raw1415Rec rec = new Raw1415Rec( buf );
			// The debug capture happens before the EXCP filter, so a record can be printed for
			// debugging and still be dropped from the result.
			if( debug && dsnToFind.equals( rec.getDSN() ) ){ debug1415s.add(rec); }
			// Records with zero or negative EXCP counts are left out of the result list.
			if( rec.getEXCPs() <= 0 ) { continue; }
			raw1415Recs.add( rec );
		}
		
		System.out.println( "Total Raw1415Recs: " + raw1415Recs.size() + "\n" );

		if(debug1415s.size() > 0)
		{
			System.out.println( "\n1415\n" + Raw1415Rec.toCSVHeader() );
			for( Raw1415Rec r14 : debug1415s ) { System.out.println( r14.toCSV() ); }
		}
		
		return null;
	}

	/**
	 * Starts the 14/15 parse on the first call and blocks the caller until that thread ends, then
	 * returns the shared list. Later calls go straight to the wait, which ends at once when the
	 * thread is done.
	 */
	public ArrayList<Raw1415Rec> get1415s() throws InterruptedException
	{
		if( parse1415Thread == null ) // 1st pass ?
		{
			try{
				// When bnaData reports no 14/15 records, the file is not read and no thread is
				// created. Each call then repeats this check and returns a new empty list.
				if( parent.bnaData.s14 <= 0 )
				{ System.out.println( "No 1415 data detected. Returning empty List to caller");
				return new ArrayList<>(1); }
				// The dictionary must be set and handed to Raw1415Rec before the thread starts,
				// because the parse pass uses it from its first line.
				dict1415 = new SMFDictionary( "SMF14", name, parent.mainFrame );
				Raw1415Rec.prepWithDictionary( dict1415 );
				parse1415Thread = new Thread( worker1415() );
				parse1415Thread.start();
			}catch(FileNotFoundException fne) {
				if( parent.menu.errorMessage == null ){ parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, fne.toString() ) );
				return new ArrayList<Raw1415Rec>(1);
			}catch (IOException ioe) {
				if( ioe instanceof InterruptedIOException ) { parent.menu.fileLoadCancelled = true; return new ArrayList<Raw1415Rec>(1); }
				if( parent.menu.errorMessage == null ) { parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return new ArrayList<Raw1415Rec>(1);
			}
		}

		// Polls every 500 ms and prints a colon per wait as progress. Interrupting the calling
		// thread ends the wait with InterruptedException.
		while( parse1415Thread.isAlive() ){ System.out.print( ":" );Thread.sleep(500); }

		return raw1415Recs;
	}
	
	
	/**
	 * Same two-pass read as parse1415s, but it keeps subtype 4 and 5 lines in separate lists and
	 * has no truncation check.
	 */
	private String parse30s()
	{
		// Hands bnaData to CBRec as a static before any record is built.
		CBRec.bnaData = parent.bnaData;
		List<String> smfList = new ArrayList<String>();
		raw304Recs  = new ArrayList<Raw30Rec>();
		raw305Recs  = new ArrayList<Raw30Rec>();
	    InputStreamReader isr = null;
	    if( isGZipFile )
	    {
			FileInputStream fis = null;
			try { 
			    fis = new FileInputStream( name );
			    GZIPInputStream gzis = new GZIPInputStream( fis );
				isr = new InputStreamReader( gzis, "UTF-8" );
			}catch (IOException ioe) {
				if( fis != null ) { try { fis.close(); } catch (IOException ce) { ce.printStackTrace(); } }
				if( ioe instanceof InterruptedIOException ) { fileLoadCancelled = true; return null;}
				if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
				errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return ( "Exception: " + ioe );
			}
	    }
	    else
	    {
	   		try{ isr = new InputStreamReader( new FileInputStream( name ) ); }
	   		catch(FileNotFoundException e) {
	   			if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
				errorMessage.add( new Message( Message.SEVERE, "Exception: " + e ) );
				return( "Exception: " + e );
	   		}
	    }

	    //	Isolate 30 SMF records into List
		try( BufferedReader indata = new BufferedReader( isr ); )
		{
			String buf = null;
			while( (buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != 0x1A) )
			{
				if( buf.length() > 1 && buf.charAt(0) == dict30.getDictionaryCharacter() && buf.charAt(1) != '*' )
				{
					smfList.add( buf );
				}
			}
		}
		catch(IOException ioe) {
			if( ioe instanceof InterruptedIOException ) { fileLoadCancelled = true; return null;}
			if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
			errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
			return( "Exception: " + ioe );
		}

		
		//	Generate 30-04 and -05 SMF records
		System.out.println( "Collected " + smfList.size() + " 30 Lines");
		for( String buf : smfList )
		{
			// Lines with a blank SMF30CLS field are skipped before a record is built.
			if( dict30.getString( buf, "SMF30CLS" ).trim().equals( "" ) ) { continue; }
			Raw30Rec rec = new Raw30Rec( buf );
			// The record's type character sorts it into the subtype 4 or subtype 5 list. Any other
			// type is only reported on standard error and dropped.
			if( rec.getType() == '4' )
			{
				if( debug && jobToFind.equals( rec.getJobName() ) ) { debug304s.add(rec); }
				raw304Recs.add( rec );
			}
			else if( rec.getType() == '5' )
			{
				if( debug && jobToFind.equals( rec.getJobName() ) ) { debug305s.add(rec); }
				raw305Recs.add( rec );
			}
			else { System.err.println( "OOOPS " + rec.getType() + " " + buf ); }
		}
		
		System.out.println( "Total Raw304Recs: " + raw304Recs.size() + "\n" );
		if(debug304s.size() > 0)
		{
			System.out.println( "\n30-4\n" + Raw30Rec.toCSVHeader() );
			for( Raw30Rec r30 : debug304s ) { System.out.println( r30.toCSV() ); }
		}
		System.out.println( "Total Raw305Recs: " + raw305Recs.size() + "\n" );
		if(debug305s.size() > 0)
		{
			System.out.println( "\n30-5\n" + Raw30Rec.toCSVHeader() );
			for( Raw30Rec r30 : debug305s ) { System.out.println( r30.toCSV() ); }
		}
		
		return null;
	}

	/**
	 * get304s and get305s share one thread and one parse pass. Whichever is called first builds
	 * dict30 and starts the thread; the other only waits. Both lists are filled by the same pass,
	 * so each getter waits for the whole pass.
	 */
	public ArrayList<Raw30Rec> get304s() throws InterruptedException
	{
		if( parse30Thread == null ) // 1st pass
		{
			try{
				if( parent.bnaData.s30 <= 0 )
				{
					System.out.println( "No 30 data detected. Returning empty List to caller");
					return new ArrayList<>(1);
				}
				
				dict30 = new SMFDictionary( "SMF30", name, parent.mainFrame );
				Raw30Rec.prepWithDictionary( dict30 );
				parse30Thread = new Thread( worker30() );
				parse30Thread.start();
			}catch(FileNotFoundException fne) {
				if( parent.menu.errorMessage == null ){ parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, fne.toString() ) );
				return new ArrayList<Raw30Rec>(1);
			}catch (IOException ioe) {
				if( ioe instanceof InterruptedIOException ) { parent.menu.fileLoadCancelled = true; return new ArrayList<Raw30Rec>(1); }
				if( parent.menu.errorMessage == null ) { parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return new ArrayList<Raw30Rec>(1);
			}
		}

		// Prints ';' for each half-second wait; get305s prints ',' while waiting on the same
		// thread.
		while( parse30Thread.isAlive() ){ System.out.print( ";" );Thread.sleep(500); }

		return raw304Recs;
	}

	/**
	 * Mirrors get304s on the same thread and returns the subtype 5 list instead.
	 */
	public ArrayList<Raw30Rec> get305s() throws InterruptedException
	{
		if( parse30Thread == null ) // 1st pass ?
		{
			try{
				if( parent.bnaData.s30 <= 0 )
				{
					System.out.println( "No 30 data detected. Returning empty List to caller");
					return new ArrayList<>(1);
				}
				dict30 = new SMFDictionary( "SMF30", name, parent.mainFrame );
				Raw30Rec.prepWithDictionary( dict30 );
				parse30Thread = new Thread( worker30() );
				parse30Thread.start();
			}catch(FileNotFoundException fne) {
				if( parent.menu.errorMessage == null ){ parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, fne.toString() ) );
				return new ArrayList<Raw30Rec>(1);
			}catch (IOException ioe) {
				if( ioe instanceof InterruptedIOException ) { parent.menu.fileLoadCancelled = true; return new ArrayList<Raw30Rec>(1); }
				if( parent.menu.errorMessage == null ) { parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return new ArrayList<Raw30Rec>(1);
			}
		}

		while( parse30Thread.isAlive() ){ System.out.print( "," );Thread.sleep(500); }

		return raw305Recs;
	}

	/**
	 * Same two-pass read as parse1415s for 42-6 lines, with the same truncation rule. Every
	 * complete line becomes a record, with no count filter.
	 */
	private String parse426s()
	{
		List<String> smfList = new ArrayList<String>();
		raw426Recs  = new ArrayList<Raw426Rec>();
		
	    InputStreamReader isr = null;
	    if( isGZipFile )
	    {
			FileInputStream fis = null;
			try { 
			    fis = new FileInputStream( name );
			    GZIPInputStream gzis = new GZIPInputStream( fis );
				isr = new InputStreamReader( gzis, "UTF-8" );
			}catch (IOException ioe) {
				if( fis != null ) { try { fis.close(); } catch (IOException ce) { ce.printStackTrace(); } }
				if( ioe instanceof InterruptedIOException ) { fileLoadCancelled = true; return null;}
				if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
				errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return ( "Exception: " + ioe );
			}
	    }
	    else
	    {
	   		try{ isr = new InputStreamReader( new FileInputStream( name ) ); }
	   		catch(FileNotFoundException e) {
	   			if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
				errorMessage.add( new Message( Message.SEVERE, "Exception: " + e ) );
				return( "Exception: " + e );
	   		}
	    }

	    //	Isolate 42-6 SMF records into List
		try( BufferedReader indata = new BufferedReader( isr ); )
		{
			String buf = null;
			while( (buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != 0x1A) )
			{
				if( buf.length() > 1 && buf.charAt(0) == dict426.getDictionaryCharacter() && buf.charAt(1) != '*' )
				{
					smfList.add( buf );
				}
			}
		}
		catch(IOException ioe) {
			if( ioe instanceof InterruptedIOException ) { fileLoadCancelled = true; return null;	}
			if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
			errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
			return ( "Exception: " + ioe );
		}

		//	Generate 42-6 SMF records
		System.out.println( "Collected " + smfList.size() + " 42-6 Lines");
		for( String buf : smfList )
		{
			// As in parse1415s, a line shorter than the dictionary's last column ends the pass and
			// returns a notice with the date range of the records already kept.
			if( buf.length() < dict426.getMaxColumn() )
			{
				if( raw426Recs.size() <= 0 ) { return
					"<html>\n" +
					"	Detected truncated 42-6 record in input DAT file.<br>\n" +
					"	No additional 42-6 records were found.<br>\n" +
					"	Contact support@batch-tools.example for further assistance.\n" +
					"</html>\n"; }
				String first = BNAData.dateTimeFmt.format(raw426Recs.get(0).getSmfDate());
				String last  = BNAData.dateTimeFmt.format(raw426Recs.get(raw426Recs.size()-1).getSmfDate());
				return ("<html>\n" +
						"	Detected truncated 42-6 record in input DAT file.<br>\n" +
						"	42-6 records from %s to %s will be processed, but no further.<br>\n" +
						"	If additional assistance is required, contact support@batch-tools.example.\n" +
						"</html>\n").formatted(first, last);
			}

			Raw426Rec rec = new Raw426Rec( buf );
			if( debug && dsnToFind.equals(rec.getDSN()) ) { debug426s.add(rec); }
			raw426Recs.add( rec );
		}
	
		System.out.println( "Total Raw426Recs: " + raw426Recs.size() + "\n" );
		if(debug426s.size() > 0)
		{
			System.out.println( "\n426\n" + Raw426Rec.toCSVHeader() );
			for( Raw426Rec r42 : debug426s ) { System.out.println( r42.toCSV() ); }
		}
		
		return null;
	}

	/**
	 * Starts and waits for the 42-6 pass the same way as get1415s, but the start depends on the
	 * s42 count.
	 */
	public ArrayList<Raw426Rec> get426s() throws InterruptedException
	{
		if( parse426Thread == null ) // 1st pass ?
		{
			try{
				if( parent.bnaData.s42 <= 0 )
				{
					System.out.println( "No 42-6 data detected. Returning empty List to caller");
					return new ArrayList<>(1);
				}
				
				dict426 = new SMFDictionary( "SMF426", name, parent.mainFrame );
				Raw426Rec.prepWithDictionary( dict426 );
				parse426Thread = new Thread( worker426() );
				parse426Thread.start();
			}catch(FileNotFoundException fne) {
				if( parent.menu.errorMessage == null ){ parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, fne.toString() ) );
				return new ArrayList<Raw426Rec>(1);
			}catch (IOException ioe) {
				if( ioe instanceof InterruptedIOException ) { parent.menu.fileLoadCancelled = true; return new ArrayList<Raw426Rec>(1); }
				if( parent.menu.errorMessage == null ) { parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return new ArrayList<Raw426Rec>(1);
			}
		}

		while( parse426Thread.isAlive() ){ System.out.print( "." );Thread.sleep(500); }

		return raw426Recs;
	}

	/**
	 * Collects 16 lines by the character fixed for the SMF16 type rather than a dictionary field.
	 * It builds one record per kept line, with no truncation check or filtering.
	 */
	private String parse16s()
	{
		List<String> smfList = new ArrayList<String>();
		raw16Recs  = new ArrayList<Raw16Rec>();
		
	    InputStreamReader isr = null;
	    if( isGZipFile )
	    {
			FileInputStream fis = null;
			try { 
			    fis = new FileInputStream( name );
			    GZIPInputStream gzis = new GZIPInputStream( fis );
				isr = new InputStreamReader( gzis, "UTF-8" );
			}catch (IOException ioe) {
				if( fis != null ) { try { fis.close(); } catch (IOException ce) { ce.printStackTrace(); } }
				if( ioe instanceof InterruptedIOException ) { fileLoadCancelled = true; return null;}
				if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
				errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return ( "Exception: " + ioe );
			}
	    }
	    else
	    {
	   		try{ isr = new InputStreamReader( new FileInputStream( name ) ); }
	   		catch(FileNotFoundException e) {
	   			if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
				errorMessage.add( new Message( Message.SEVERE, "Exception: " + e ) );
				return( "Exception: " + e );
	   		}
	    }

	    //	Isolate 16 SMF records into List
		try( BufferedReader indata = new BufferedReader( isr ); )
		{
			String buf = null;
			while( (buf = indata.readLine()) != null && (buf.isEmpty() || buf.charAt(0) != 0x1A) )
			{
				if( buf.length() > 1 && buf.charAt(0) == SMFVDictionary.SMFVType.SMF16.getDictionaryCharacter() && buf.charAt(1) != '*' )
				{
					smfList.add( buf );
				}
			}
		}
		catch(IOException ioe) {
			if( ioe instanceof InterruptedIOException ) { fileLoadCancelled = true; return null;	}
			if( errorMessage == null ){ errorMessage = new ArrayList<Message>(10); }
			errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
			return ( "Exception: " + ioe );
		}

		//	Generate 16 SMF records
		System.out.println( "Collected " + smfList.size() + " 16 Lines");
		for( String buf : smfList )
		{	
			Raw16Rec rec = new Raw16Rec( buf );
			raw16Recs.add( rec );
		}
		System.out.println( "Total Raw16Rec: " + raw16Recs.size() + "\n" );
		return null;
	}

	/**
	 * Same start-and-wait flow as get1415s. The dictionary here is an SMFVDictionary built from
	 * the file alone, without the main frame.
	 */
	public ArrayList<Raw16Rec> get16s() throws InterruptedException
	{
		if( parse16Thread == null ) // 1st pass ?
		{
			try{
				if( parent.bnaData.s16 <= 0 )
				{
					System.out.println( "No 16 data detected. Returning empty List to caller");
					return new ArrayList<>(1);
				}
				
				dict16 = new SMFVDictionary( SMFVDictionary.SMFVType.SMF16, name );
				Raw16Rec.prepWithVDictionary( dict16 );
				parse16Thread = new Thread( worker16() );
				parse16Thread.start();
			}catch(FileNotFoundException fne) {
				if( parent.menu.errorMessage == null ){ parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, fne.toString() ) );
				return new ArrayList<Raw16Rec>(1);
			}catch (IOException ioe) {
				if( ioe instanceof InterruptedIOException ) { parent.menu.fileLoadCancelled = true; return new ArrayList<Raw16Rec>(1); }
				if( parent.menu.errorMessage == null ) { parent.menu.errorMessage = new ArrayList<Message>(10); }
				parent.menu.errorMessage.add( new Message( Message.SEVERE, "Exception: " + ioe ) );
				return new ArrayList<Raw16Rec>(1);
			}
		}

		while( parse16Thread.isAlive() ){ System.out.print( "." );Thread.sleep(500); }

		return raw16Recs;
	}

    /**
     * Returns true when a GZIPInputStream can be built on the file, because its constructor reads
     * and checks the GZIP header. A ZipException means the header did not match and gives false.
     * Other I/O failures, including a missing file, are rethrown as BNALogicException; an empty
     * file ends the header read with an EOFException, which is one of them.
     */
    public static boolean isGZipCompressed( File inputFile )
    {
    	try ( FileInputStream fis = new FileInputStream( inputFile );
    	      GZIPInputStream gzis = new GZIPInputStream( fis ); )
    	{
    		// gzis is never null here; reaching this line means the header was read successfully.
    		return gzis != null;
    	}
		catch (ZipException e) { /* not GZIP data */ }
		catch (FileNotFoundException e) { throw new BNALogicException( e ); }
		catch (IOException e) { throw new BNALogicException( e ); }
    	return false;
    }

    /**
     * Resets the dictionary held by each of the four record classes, undoing the prep calls the
     * getters make before parsing.
     */
    public static void clearDictionaries()
    {
		Raw1415Rec.clearDictionary();
		Raw30Rec.clearDictionary();
		Raw426Rec.clearDictionary();
		Raw16Rec.clearDictionary();
	}
}
