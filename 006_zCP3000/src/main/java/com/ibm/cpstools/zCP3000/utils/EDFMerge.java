/*
 * Command-line entry that checks the arguments, prepares the log, output and input files, and runs
 * the merge inherited from EDFMergeJava. Arguments are read from the end: the caller (dos or apl)
 * comes last, then chksrc or nochksrc, the log file and the output file, and every earlier
 * argument is an input file. In dos mode messages go to the console, existing files need a "y"
 * before they are overwritten, and failure or success ends with System.exit. In apl mode the
 * prompts are skipped and the outcome goes back through the native setRC as 0 or 8.
 */
package com.ibm.cpstools.zCP3000.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JFrame;

/**
 * Command line front end for merging EDF files.
 * 
 */
 
public class EDFMerge extends EDFMergeJava
{
	public EDFMerge (){}
	
	public EDFMerge (File [] aIn, File aOut, File aLog, boolean aSourceCheck, JFrame aComp)
	{
		super (aIn,aOut,aLog,aSourceCheck,aComp);
	}
	
	/**
	 * The class cannot be initialised unless the JSupport native library loads; setRC needs it.
	 */
	static
	{
		System.loadLibrary("JSupport");
	}

	private native void setRC(int rc);

	public static void main(String[] args)
	{
		boolean calledfromapl = false;
		boolean checksource = true;
		EDFMerge edfmerge = new EDFMerge();
		
		System.out.println("                        EDFMerge Version 2.2");
		System.out.println("                        ---------------------");

		if ((args.length == 0) || (args[0].equals("?")))
			{help(); return;}
		
		/* check if minimum number of input parameters exist */
		if (args.length < 6)
		{
			// Four argument positions are fixed, so six arguments means at least two inputs:
			// "a.edf b.edf out.edf run.log chksrc dos" gives inputs a.edf and b.edf.
			System.out.println("ERROR: Missing parameters");
			help();
			return;
		}
		
		/* save the last parameter in a temp variable and check if called from dos or apl */
		String callenv = new String(args[args.length - 1]);
		// Only all-lowercase or all-uppercase spellings are accepted, here and for chksrc.
		if ((callenv.equals("dos")) || (callenv.equals("DOS")))
		{
			calledfromapl = false;
		}
		else if ((callenv.equals("apl")) || (callenv.equals("APL")))
		{
			calledfromapl = true;
		}
		else
		{
			System.out.println("ERROR: Invalid parameter entered: " + callenv);
			help();
			return;
		}
		
		/* check if source check is required and set the corresponding flag */		
		callenv = new String(args[args.length - 2]);
		if ((callenv.equals("chksrc")) || (callenv.equals("CHKSRC")))
		{
			checksource = true;
		}
		else if ((callenv.equals("nochksrc")) || (callenv.equals("NOCHKSRC")))
		{
			checksource = false;
		}
		else
		{
			// The caller is known by this point, so an apl caller gets return code 8 with no
			// console output. The caller check above prints help in every case, since the caller
			// is still unknown there.
			if (!calledfromapl)
			{
				System.out.println("ERROR: Invalid parameter entered: " + callenv);
				help();
			}
			else
				edfmerge.setRC(8);
			return;
		}
		edfmerge.setSourceCheck(checksource);
		
		/* define the logfile and test if it exists (only on non apl call) */
		File log = new File(args[args.length - 3]);
		// The prompt reads from the console, so only a dos caller is asked; an apl caller
		// overwrites the file without asking.
		if ((log.exists()) && (!calledfromapl))
		{
			System.out.println("WARNING: Log file " + log.toString() + " already exists and will be overwritten");
			System.out.println("Enter y to continue or any other key to exit:");
			BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
			String s = null;
			try
			{
				s=console.readLine();
				if (!"y".equals(s)) return;
			}
			catch (IOException e)
			{
				s="ERROR";
				return;
			}
		}
		edfmerge.setLogFile(log);
		
		try
		{
			// The log is opened, and truncated, before the output file is checked. Declining the
			// output overwrite therefore still leaves a fresh log holding only the banner.
			edfmerge.logdata = new PrintWriter(new FileWriter(log));
			edfmerge.logdata.println("                        EDFMerge Version 2.2");
			edfmerge.logdata.println("                        ---------------------");
		}
		catch (IOException ioe)
		{
			if (!calledfromapl)
				System.out.println("IOException: " + ioe);
			else
				edfmerge.setRC(8);
			return;
		}
		
		/* define output file and test if it exists (only on non apl call) */
		File out = new File(args[args.length - 4]);
		if ((out.exists()) && (!calledfromapl))
		{
			System.out.println("WARNING: Output file " + out.toString() + " already exists and will be overwritten");
			System.out.println("Enter y to continue or any other key to exit:");
			BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
			String s = null;
			try
			{
				s=console.readLine();
				// The log is already open here, so each early exit from this point closes it
				// first.
				if (!"y".equals(s)) { edfmerge.logdata.close(); return; }
			}
			catch (IOException e)
			{
				s="ERROR";
				edfmerge.logdata.close();
				return;
			}
		}
		edfmerge.setOutFile(out);

		/* define input file(s) and test if it/they exist(s) */
		File [] in = new File[args.length - 4];
		for (int i=0;i<args.length - 4;i++)
		{
			in[i] = new File(args[i]);
			if (!in[i].exists())
			{
				edfmerge.logdata.println("ERROR: Input file " + in[i].toString() + " not found");
				edfmerge.logdata.close();
				if (!calledfromapl)
					System.out.println("ERROR: Input file " + in[i].toString() + " not found");
				else
					edfmerge.setRC(8);
				return;
			}
		}		
		edfmerge.setInFile(in);
		
		long start = 0;
		long end = 0;
		start = new Date().getTime();
		try
		{
			// Each failure is written to the log, which is then closed; a dos caller also sees it
			// on the console and the JVM exits with 8.
			edfmerge.merge();
		}
		catch (RuntimeException rte)
		{
			edfmerge.logdata.println("RuntimeException: "+rte);
			edfmerge.logdata.close();
			if (!calledfromapl)
			{
				System.out.println(rte);
				System.exit(8);
			}
			else
				edfmerge.setRC(8);
			return;
		}
		catch (IOException ioe)
		{
			edfmerge.logdata.println("IOException: "+ioe);
			edfmerge.logdata.close();
			if (!calledfromapl)
			{
				System.out.println(ioe);
				System.exit(8);
			}
			else
				edfmerge.setRC(8);
			return;
		}
		catch (ParseException pe)
		{
			edfmerge.logdata.println("ParseException: "+pe);
			edfmerge.logdata.close();
			if (!calledfromapl)
			{
				System.out.println(pe);
				System.exit(8);
			}
			else
				edfmerge.setRC(8);
			return;
		}

		if (!calledfromapl)
			System.out.println("Additional messages have been written to file: " + log.toString());
		
		end = new Date().getTime();
		if (!calledfromapl)
		{
			System.out.println("Successful completion took " + (end - start) + " milliseconds");
			// Exit code 0 for dos callers; apl callers get return code 0 through setRC, and the
			// method then returns.
			System.exit(0);
		}
		else
			edfmerge.setRC(0);
	}
}
