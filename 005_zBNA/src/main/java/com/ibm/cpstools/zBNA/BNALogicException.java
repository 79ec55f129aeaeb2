/*
 * Defines the application's unchecked exception, which can write a report file named after the
 * current time. The report holds the message, the stack trace, version lines and Java runtime
 * details, and the same summary is echoed to standard output. `printException` returns the
 * report's absolute path. `BNAThreadGroup` wraps any uncaught throwable in this type, calls
 * `printException`, and shows that path to the user.
 */
package com.ibm.cpstools.zBNA;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.VersionInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Unchecked, so callers can throw it without declaring it.
 */
@SuppressWarnings("serial")
public class BNALogicException  extends RuntimeException {

	static String copyright() { return "\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"; }

	protected final String APP_NAME = "IBM zBNA";
	protected final String SHORT_NAME = "zBNA";
	private Throwable exc = null;

	public BNALogicException(String s) { super(s); }

	/**
	 *  Constructor for an exception passing in a throwable
	 *
	 * @param  exc the cause of this exception
	 */
	public BNALogicException(Throwable exc) {
		super(exc);
	}

	/**
	 * Write information about the exception and stack trace to a file
	 * @return path to the file that was written
	 */
	public String printException() {
		StringBuffer fileName = new StringBuffer();

		// On Windows no directory is prepended, so the report lands in the current working
		// directory; elsewhere it goes under the user's home Documents folder.
		if (! Arch.isWin()) {
			fileName.append(System.getProperty("user.home")+File.separator+"Documents"+File.separator);
		} 
		
		Calendar now = Calendar.getInstance();
		// Year minus 2000 keeps two digits, and month is zero-based in Calendar, hence the +1.
		int y = now.get(Calendar.YEAR)-2000;
		int m = now.get(Calendar.MONTH)+1;
		int d = now.get(Calendar.DAY_OF_MONTH);
		int h = now.get(Calendar.HOUR_OF_DAY);
		int mn = now.get(Calendar.MINUTE);
		int s = now.get(Calendar.SECOND);
		// Pads every field to two digits, so a time of 9:05:03 contributes "090503" to the name.
		DecimalFormat df = new DecimalFormat("00");

		fileName.append(df.format(y));
		fileName.append(df.format(m));
		fileName.append(df.format(d));
		fileName.append(df.format(h));
		fileName.append(df.format(mn));
		fileName.append(df.format(s));
		// A second report in the same second reuses the name, and the FileOutputStream truncates
		// the earlier file.
		fileName.append(".error");
		File file = null;    // File object for the yyMMddHHmmss.error file

		try {
			file = new File(fileName.toString());
			PrintWriter pw = new PrintWriter(new FileOutputStream(fileName.toString()));
			pw.println("IBM zBNA Error File");
			pw.println("");
			pw.println("Error at "+df.format(m)+"/"+df.format(d)+"/"+df.format(y)+"  "+
					df.format(h)+":"+df.format(mn)+":"+df.format(s));
            String[] ver = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            pw.println(ver[0]);
            // The first version line is always printed; the second only when the lookup returns
            // more than one entry.
            if (ver.length>1) pw.println(ver[1]);
			pw.println("");
            Throwable e = exc==null ? this : exc;
            // use the original exception wrapped in a CP2KLogicException cause, if any
            if (exc==null && this.getCause()!=null) {
        	  // Reports the throwable carried inside a CP2KLogicException cause, so the trace
        	  // shows the underlying error rather than the wrapper.
        	  if (this.getCause() instanceof CP2KLogicException) {
        		  e = ((CP2KLogicException) this.getCause()).getEXC();
        	  }
              // If the wrapper carries nothing, the wrapper cause itself is reported.
              if (e==null) e = (CP2KLogicException) this.getCause();
            }
            pw.println(e.getMessage());
			pw.println("");
			e.printStackTrace(pw);
			pw.println("");
			pw.println("Path: "+System.getProperty("java.class.path"));
			pw.println("Java version: "+System.getProperty("java.version"));
			pw.println("java VM Vendor: "+System.getProperty("java.vm.vendor"));
			pw.println("Operating System: "+System.getProperty("os.name"));

			pw.close();
		} catch (FileNotFoundException ioe) {
			// On failure the report is only logged; the console echo below still runs and the path
			// is still returned.
			System.out.println("IOException: "+ioe);
		}
		System.out.println("Error at "+df.format(m)+"/"+df.format(d)+"/"+df.format(y)+"  "+
				df.format(h)+":"+df.format(mn)+":"+df.format(s));
		System.out.println("");
         Throwable e = exc==null ? this : exc;
         System.out.println(e.getMessage());
		System.out.println("");
		e.printStackTrace();
        
		// A relative Windows name resolves against the working directory here.
		return file.getAbsolutePath();
	}


}
