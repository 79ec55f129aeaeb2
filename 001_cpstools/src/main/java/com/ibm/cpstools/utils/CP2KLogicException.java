/*
 * A runtime exception that can wrap another throwable and, when printException is called, writes a
 * timestamped error report and echoes a summary to standard output. The report file is named from
 * the current time in two-digit year, month, day, hour, minute and second fields plus ".error". It
 * is placed under the user's Documents folder unless Arch.isWin() returns true, in which case the
 * name is relative to the working directory. The report holds the application label, git source
 * lines, the message and stack trace of the wrapped throwable (or of this exception), and JVM and
 * OS properties.
 */
package com.ibm.cpstools.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Calendar;

public class CP2KLogicException extends RuntimeException {

	@SuppressWarnings("unused")
	static String copyright() {
		return "\n\n(C) Copyright Acme Widgets Inc. 2008, 2025.\n\n";
	}//copyright
	
	/**
	 * Serves both as the report heading and as the suffix of the package name used to look up git
	 * source and implementation details.
	 */
	protected String application = "zCP3000";

	private Throwable exc = null;
	
	public CP2KLogicException(String s) {
		super(s);
	}//CP2KLogicException(String)

	/**
	 * No message is passed to super, so reporting falls back to exc rather than this.
	 */
	public CP2KLogicException(Throwable exc) {
		this.exc = exc;
	}//CP2KLogicException(Throwable)

	public Throwable getEXC() {
		return exc;
	}//getEXC
	
	public String printException() {
		StringBuffer fileName = new StringBuffer();
		if (!Arch.isWin())
			fileName.append(System.getProperty("user.home") + File.separator + "Documents" + File.separator);
		Calendar now = Calendar.getInstance();
		// Subtracting 2000 keeps the "00" pattern to two digits; Calendar.MONTH is zero-based,
		// hence the +1 below.
		int y = now.get(Calendar.YEAR) - 2000;
		int m = 1+ now.get(Calendar.MONTH);
		int d = now.get(Calendar.DATE);
		int h = now.get(Calendar.HOUR_OF_DAY);
		int mn = now.get(Calendar.MINUTE);
		int s = now.get(Calendar.SECOND);
		DecimalFormat df = new DecimalFormat("00");
		fileName.append(df.format(y));
		fileName.append(df.format(m));
		fileName.append(df.format(d));
		fileName.append(df.format(h));
		fileName.append(df.format(mn));
		fileName.append(df.format(s));
		fileName.append(".error");
		File file = null;
		try {
			file = new File(fileName.toString());
			// If the file cannot be opened, a message is printed and the console echo still runs.
			PrintWriter pw = new PrintWriter(new FileOutputStream(fileName.toString()));
			pw.println(application + " Error File");
			pw.println("");
			pw.println("Error at " +
				df.format(m) + "/" + df.format(d) + "/" + df.format(y) 
				+ "  " + df.format(h) + ":" + df.format(mn) + ":" + df.format(s));
			String[] gs = VersionInfo.getGitSource("com.ibm.cpstools." + application);
			pw.println(gs[0]);
			// At most the first two lines from getGitSource are written.
			if (gs.length > 1)
				pw.println(gs[1]);
			pw.println("");
			Throwable e = (exc == null) ? this : exc;
			pw.println(e.getMessage());
			pw.println("");
			e.printStackTrace(pw);
			pw.println("");
			pw.println("Path: " + System.getProperty("java.class.path"));
			pw.println("Java version: " + System.getProperty("java.version"));
			pw.println("java VM Vendor: " + System.getProperty("java.vm.vendor"));
			pw.println("Operating System: " + System.getProperty("os.name"));
			pw.close();
		} catch (FileNotFoundException ioe) {
			System.out.println("IOException: " + ioe);
		}
		System.out.println("Error at " +
				df.format(m) + "/" + df.format(d) + "/" + df.format(y) 
				+ "  " + df.format(h) + ":" + df.format(mn) + ":" + df.format(s));
		// Null when this class loader has not defined that package, and then the title and version
		// line is skipped.
		Package pkg = getClass().getClassLoader().getDefinedPackage("com.ibm.cpstools." + application);
		StringBuffer sb = new StringBuffer();
		if (pkg != null) {
			sb.append(pkg.getImplementationTitle());
			sb.append("  --  ");
			sb.append(pkg.getImplementationVersion());
			System.out.println(sb.toString());
		}
		System.out.println("");
		Throwable e = (exc == null) ? this : exc;
		System.out.println(e.getMessage());
		System.out.println("");
		e.printStackTrace();
		// file is assigned before the stream opens, so a path is returned even when writing
		// failed.
		return file.getAbsolutePath();
	}//printException
	
}//CP2KLogicException
