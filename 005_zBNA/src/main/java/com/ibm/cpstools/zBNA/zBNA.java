/*
 * Launches the program. It splits an optional "file,date" argument into static fields and forces a
 * US English locale when the preference asks for it. It then starts a thread in a BNAThreadGroup,
 * so uncaught exceptions there are reported. That thread queues the registration check and the
 * application launch on the Swing event thread.
 */
package com.ibm.cpstools.zBNA;

import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.utils.CP2KProperty;

import java.util.Locale;

import javax.swing.SwingUtilities;

public class zBNA {
	static BNAThreadGroup tg;
	static String file = null;
	static String date = null;
	/**
	 * @param args optional "file,date" start-up parameter, possibly quoted
	 */
	public static void main(final String[] args) {
		
		
		
		if (args.length > 0) {
			String arg0 = args[0];
			// A leading quote strips both the first and the last character: "\"a.dat,x\"" becomes
			// a.dat,x.
			if (arg0.length() > 1 && arg0.charAt(0)=='"') arg0 = arg0.substring(1,arg0.length()-1);
			// With no comma, only the file is set and the date stays null.
			String[] parms = arg0.split(",");
			if (parms.length > 0) {
				file = parms[0];
			}
			if (parms.length > 1) {
				date = parms[1];
			}
		}
		
	  // force the US English locale when requested in the preferences
	  String prop = CP2KProperty.getPropertyObject("zBNA").getProperty("Use_English");
	  if (prop != null && prop.equals("1")) {
		Locale.setDefault(new Locale.Builder().setLanguage("en").setRegion("US").build());
	  }
		
		tg = new BNAThreadGroup("zBNA"); // zBNA uncaught error catching
		
		Runnable runApp = new Runnable() {
		    public void run() {
		        zBNA.start(args);
		    }
		};

		// Running in the group routes uncaught exceptions from this thread to its handler.
		new Thread(tg,runApp).start();
		return;
	}
	
	private static void start(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() {
				CPSRegModel regMdl = CPSRegModel.getCPSRegModel();
				// The application opens only if the registration check passes.
				if (regMdl.checkRegistration()) {
					zOSBatchNetAnalyzer.main(args,regMdl);
				}
			} 
		});			
	}

}
