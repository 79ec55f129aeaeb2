/*
 * A RuntimeException that reports an error both to a timestamped file in the working directory and
 * to System.out. Only the Throwable constructor writes the report, and it does so immediately. The
 * String constructor just stores the message, and nothing is reported unless printException is
 * called.
 */
package com.ibm.cpstools.zpcr;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * An exception class specific to zPCR.
 *
 */
public class zPCRTrace extends RuntimeException {

	/**
	 * The wrapped throwable. It is null after the String constructor, and the report then
	 * describes this exception itself.
	 */
	private Throwable exc;

	static final String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}
	
	/**
	 * Create an exception with a message
	 */
	public zPCRTrace(String s) {
		super(s);
	}
	
	/**
	 * Create an exception from a Throwable
	 */
	public zPCRTrace(Throwable exc) {
		// exc is not passed to super as the cause, so getCause stays null and the report reads exc
		// directly.
		this.exc = exc;
		printException();
	}

	/**
	 * Print an exception.  It goes both to System.out and a file.
	 * The file is named yymmddhhmmss.error.
	 */
	public void printException() {
		Calendar now = Calendar.getInstance();
		// Subtracting 2000 gives a two-digit year, so the file name has six two-digit parts:
		// twelve digits followed by ".error".
		int y = now.get(Calendar.YEAR) - 2000;   // Make the year short
		int m = 1 + now.get(Calendar.MONTH);
		int d = now.get(Calendar.DATE);
		int h = now.get(Calendar.HOUR_OF_DAY);
		int mn = now.get(Calendar.MINUTE);
		int s = now.get(Calendar.SECOND);
		// The "00" pattern pads single digits, so 7 becomes "07".
		DecimalFormat df = new DecimalFormat("00");

		// Construct the name of the error file
		StringBuffer fileName = new StringBuffer();
		fileName.append(df.format(y));
		fileName.append(df.format(m));
		fileName.append(df.format(d));
		fileName.append(df.format(h));
		fileName.append(df.format(mn));
		fileName.append(df.format(s));
		fileName.append(".error");

		// Write the error file
		try {
			// Two reports in the same second share one name, and the later one replaces the file.
			PrintWriter pw = new PrintWriter(new FileOutputStream(fileName.toString()));
			pw.println("zPCR Error File");
			pw.println("");
			pw.println("Path: " + System.getProperty("java.class.path"));
			pw.println("Java version: " + System.getProperty("java.version"));
			pw.println("Java VM version: " + System.getProperty("java.vm.version"));
			pw.println("Java VM vendor: " + System.getProperty("java.vm.vendor"));
			pw.println("Operating system " + System.getProperty("os.name"));
			// The timestamp is printed month/day/year.
			pw.println("Error at " + df.format(m) + '/' + df.format(d) + '/' +
								df.format(y) + "  " + df.format(h) + ':' +
								df.format(mn) + ':' + df.format(s));
			pw.println("");

			Throwable e = exc == null ? this : exc;
			pw.println(e.getMessage());
			pw.println("");
			e.printStackTrace(pw);
			pw.close();
		}
		catch (FileNotFoundException ioe) {
			System.out.println("IOException: " + ioe);
		}

		// Write to System.out as well
		System.out.println("Error at " + df.format(m) + '/' + df.format(d) + '/' +
							df.format(y) + "  " + df.format(h) + ':' +
							df.format(mn) + ':' + df.format(s));
		// getDefinedPackage returns null when this loader did not define the package, and then the
		// title/version line is skipped.
		Package pkg = this.getClass().getClassLoader().getDefinedPackage("com.ibm.cpstools.zpcr");
		StringBuffer sb = new StringBuffer();
		if (pkg != null) {
			sb.append(pkg.getImplementationTitle());
			sb.append("  --  ");
			sb.append(pkg.getImplementationVersion());
			System.out.println(sb.toString());
		}

		System.out.println("");
		// Uses the same fallback as the file: the wrapped throwable if there is one, otherwise
		// this exception.
		Throwable e = exc == null ? this : exc;
		System.out.println(e.getMessage());
		System.out.println("");
		e.printStackTrace();
	}
	
}
