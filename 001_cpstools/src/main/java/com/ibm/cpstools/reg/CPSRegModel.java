/*
 * Decides at startup whether the tool may run and whether its user is registered, using a
 * semicolon-separated start file and Java user preferences. The singleton constructor reads the
 * start file, resolves the build's version string, and checks user type, registration key and up
 * to three expiry rules, setting invalidConfig or bypassRegistration. checkRegistration then loads
 * saved fields, shows registration dialogs until endRegistration is set, and starts a background
 * thread that asks a release service for the latest version, posting its message to the Swing
 * event thread. Registration and release queries go out as JSON over HTTPS POST. The package
 * preference node holds the type and personal fields, and a per-tool child node holds the
 * registered Version and the skip count.
 */
package com.ibm.cpstools.reg;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.VersionInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Maintains all of the data regarding the user registration.
 * 
 */
public class CPSRegModel {

	/**
	 * Production and test endpoints for the registration post and the release query. DEBUG picks
	 * which pair register and getCurrentRelease use, and serviceURL can still swap their scheme,
	 * host and port.
	 */
	static final String prodURL = "https://signup.example/add";
	static final String debugURL = "https://signup-test.example/add";
	static final String prodURLv = "https://signup.example/release";
	static final String debugURLv = "https://signup-test.example/release";
	static final boolean DEBUG = false;
	/**
	 * System property that, when set (e.g. -Dcpstools.reg.url=https://localhost:8443), replaces the
	 * scheme, host and port of the registration and release URLs; their paths stay.
	 */
	static final String REG_URL_PROPERTY = "cpstools.reg.url";
	
	public static final int MAX_SKIPS =  3 ;
	
	/**
	 * Returns a fixed notice with two blank lines before and after it, so callers can append it
	 * directly to other text.
	 */
	static String copyright() {
		return "\n\n(C) Copyright Sample Company 2008, 2025.\n\n" ; 
	}

	
	/**
	 * Set by the constructor on any unreadable, malformed or expired start data; checkRegistration
	 * then returns false before touching preferences.
	 */
	private boolean invalidConfig = false ;
	/**
	 * Set when no version info is found or a lab ExpDate is still valid. Dialogs are skipped, but
	 * checkRegistration still fills regFields.
	 */
	private boolean bypassRegistration = false ;
	/**
	 * Ends the dialog loop in checkRegistration once it is set through setEndRegistration.
	 */
	private boolean endRegistration = false ;
	/**
	 * When true, checkRegistration returns true even though the tool is not recorded as
	 * registered.
	 */
	private boolean userSkipped = false ;
	/**
	 * Upper-case keys such as FIRST_NAME, TYPE and VERSION, built by fillInRegFields. It is null
	 * until checkRegistration runs, which is why the name getters test for null.
	 */
	private Map<String,String> regFields ;
	/**
	 * Raw start-file entries. The constructor rewrites RegistrationKey to carry an
	 * operating-system suffix.
	 */
	private Map<String,String> propFields ;
	/**
	 * Replaced after unRegister, because a Preferences object whose node has been removed can no
	 * longer be read or written.
	 */
	private Preferences userPref = Preferences.userNodeForPackage(this.getClass());  // user node
	/**
	 * Skip count mirrored from the per-tool node's "skips" key; setUserSkipped increments it and
	 * writes it back.
	 */
	private int skips ;
	/**
	 * The three 0/1 flags that follow "Prompt" in UserType; positions 0, 1 and 2 show or hide the
	 * first, second and third choice in TypePrompt.
	 */
	private String validPromptTypes ;
	private String versionInfo ;
	/**
	 * Result of getCurrentRelease: {release, url, tool name} on success, a single message on error
	 * or a non-OK result, or two entries for a lab build.
	 */
	private String[] release ;
	/**
	 * Shared between the background release check and the update menu item, so both show the same
	 * message.
	 */
	private JLabel updateMessage = new JLabel() ;
	private JMenuItem updateMenuItem ;
	private CPSRegEMailRegisterController regCtrl ;
	
	private static CPSRegModel cpsregmodel ;

	/**
	 * Builds the model on first call, which runs every start-file check and may show dialogs;
	 * later calls return the same instance.
	 */
	public static CPSRegModel getCPSRegModel () {
		if (cpsregmodel == null)
			cpsregmodel = new CPSRegModel () ;
		return cpsregmodel ;
	}
	
	/**
	 *  private because singleton
	 */
	private CPSRegModel() {
		// Without a readable start file the model is marked invalid and no other field is set.
		propFields = readPropertiesFile(".CPSToolStart.properties", true);
		if (propFields == null) {
			invalidConfig = true;
			return;
		}

		String toolName = propFields.get("ToolName");
		if (toolName == null || toolName.length() == 0) {
			JOptionPane.showMessageDialog(null, "Invalid Configuration");
			invalidConfig = true;
			return;
		}

		// Four tool names map to different package suffixes for the version lookup; any other name
		// is used unchanged.
		String tName = toolName;
		if (tName.equals("zPCR"))
			tName = "zpcr";
		if (tName.equals("zMCAT"))
			tName = "stability.main";
		if (tName.equals("zSoftCap"))
			tName = "zsoftcap";
		if (tName.equals("zPSG"))
			tName = "zpcr.zpsg";

		versionInfo = VersionInfo.getVersionInfoLong("com.ibm.cpstools." + tName);
		// No version string means there is no build date to check, so registration is bypassed and
		// the user-type, key and expiry checks are never reached.
		if (versionInfo == null || "".equals(versionInfo)) {
			bypassRegistration = true;
			return;
		}

		String userType = propFields.get("UserType");
		if (userType == null) {
			JOptionPane.showMessageDialog(null, "Invalid Configuration");
			invalidConfig = true;
			return;
		}

		String type = translateType(userType);
		// A prompt type must carry exactly three flags: "Prompt101" gives validPromptTypes "101"
		// and passes, while "Prompt10" is rejected.
		if (type == null || "".equals(type) || ( "P".equals(type) && validPromptTypes.length() != 3 )) {
			JOptionPane.showMessageDialog(null, "Invalid Configuration");
			invalidConfig = true;
			return;
		}

		String toolVersion = propFields.get("RegistrationKey");
		// The key must be longer than two characters. For example, a key "abc" becomes "abc_Win"
		// on Windows, and is unchanged on an unrecognised platform.
		if (toolVersion == null || toolVersion.length() <= 2) {
			JOptionPane.showMessageDialog(null, "Invalid Configuration");
			invalidConfig = true;
			return;
		}

		if (Arch.isMac()) {
			toolVersion+="_Mac";
		} else if (Arch.isWin()) {
			toolVersion+="_Win";
		} else if (Arch.isLinux()) {
			toolVersion+="_Linux";
		}

		// Stored back so getToolVersion and isToolRegistered see the suffixed key;
		// stripArchIfPresent removes the suffix again for comparisons.
		propFields.put("RegistrationKey", toolVersion);

			String expDate = propFields.get("ExpDate");
			// ExpDate marks a time-limited lab build in MM/dd/yyyy form. The parsed date is
			// midnight at the start of that day, so the build is already refused during the expiry
			// day itself. While it is still valid, registration is bypassed.
			if (expDate != null) {
				if (expDate.charAt(2) != '/'
						|| expDate.charAt(5) != '/'
						|| expDate.length() != 10) {
					JOptionPane.showMessageDialog(null, "Invalid Configuration");
					invalidConfig = true;
					return;
				}
				
				Date now = new Date () ;
				Date eDate;
				try {
					eDate = new SimpleDateFormat ("MM/dd/yyyy").parse(expDate);
				} catch (ParseException e1) {
					JOptionPane.showMessageDialog(null, "Invalid Configuration");
					invalidConfig = true;
					return;
				}
				if (now.after(eDate) ) {
					JOptionPane.showMessageDialog(null, "This Lab version of " + toolName
								+ " has expired.  Please download a production version");
					invalidConfig = true ;
					return ;
				}
				
				bypassRegistration = true ;


			}

			String expire = propFields.get("Expire");
			// Expire is a hard end date in the same format with the same start-of-day cutoff, but
			// unlike ExpDate it does not bypass registration.
			if (expire != null) {
						if (expire.charAt(2) != '/'
								|| expire.charAt(5) != '/'
								|| expire.length() != 10) {
							JOptionPane.showMessageDialog(null, "Invalid Configuration");
							invalidConfig = true;
							return;
						}
						
						Date now = new Date () ;
						Date eDate;
						try {
							eDate = new SimpleDateFormat ("MM/dd/yyyy").parse(expire);
						} catch (ParseException e1) {
							JOptionPane.showMessageDialog(null, "Invalid Configuration");
							invalidConfig = true;
							return;
						}
						if (now.after(eDate) ) {
							JOptionPane.showMessageDialog(null, "The version of " + toolName
										+ " you are using has expired!\n"
										+ "Please download and install the latest version.",
										"Expired Version", JOptionPane.ERROR_MESSAGE);
							invalidConfig = true ;
							return ;
						}
					}

			String life = propFields.get("Life");
			// Life is a lifetime in months added to the yymmdd date taken from the version string.
			// For example, a day-31 start plus one month is clamped by LocalDate to the last day
			// of the shorter month.
			if (life != null) {
				int lifeI = 0;
				try {
					lifeI = Integer.parseInt(life);
				} catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog(null, "invalid Configuration");
					invalidConfig = true;
					return;
				}
	
				String toParse = parseVersionInfo(versionInfo);
				if (toParse == null) {
					JOptionPane.showMessageDialog(null, "invalid Configuration");
					invalidConfig = true;
					return;
				}
				LocalDate expires ;
				try {
				 expires = LocalDate.of(2000+Integer.parseInt(toParse.substring(0, 2)),
							 Integer.parseInt(toParse.substring(2, 4)),
							 Integer.parseInt(toParse.substring(4, 6)));
				expires = expires.plusMonths(lifeI) ;
				} catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog(null, "invalid Configuration");
					invalidConfig = true;
					return;
				}
				LocalDate today = LocalDate.now() ;				
				// isAfter lets the tool still run on the computed day itself and refuses it from
				// the next day on, which is one day later than the Date checks above.
				if (today.isAfter(expires)) {
					JOptionPane.showMessageDialog(null, "The version of " + toolName
								+ " you are using has expired!\n"
								+ "Please download and install the latest version.",
								"Expired Version", JOptionPane.ERROR_MESSAGE);
					invalidConfig = true;	
					return;
				}
			}
		}
	

	/**
	 * Maps the configured user type to its one-letter code; for "Prompt" types the
	 * remaining characters are kept as the allowed choices.
	 */
	private String translateType(String userType) {
		if (userType.equals("IBM"))
			return "I";

		if (userType.equals("IBMBP"))
			return "B";

		if (userType.equals("Customer"))
			return "C";

		// Side effect: the characters after the six-letter prefix become validPromptTypes. Any
		// unrecognised type returns null, which the constructor treats as invalid.
		if (userType.startsWith("Prompt")) {
			validPromptTypes = userType.substring(6) ;
			return "P" ;
		}
		return null;
	}
	
	/**
	 * Returns the six-digit date part of the last token of the version info, or null.
	 */
	private String parseVersionInfo (String versionInfo) {
		// Only the last whitespace-separated token is kept.
		StringTokenizer st = new StringTokenizer (versionInfo) ;
		String toParse = "" ;
		while (st.hasMoreTokens()) 
			toParse = st.nextToken () ;
		// From the first digit, six characters are kept: "v123456b" gives "123456".
		for (int i = 0 ; i < toParse.length() ; i++) {
			if (Character.isDigit(toParse.charAt(i))) {
				toParse = toParse.substring(i, i+6) ;
				break ;
			}
		}
		// A token with no digits stays whole, so it is returned unchanged when it is six
		// characters or fewer and gives null only when it is longer.
		if (toParse.length() > 6 )
			return null ;
		return toParse ;
	}
	
	/**
	 * Shows the modal TypePrompt and returns "C", "B" or "I" for the chosen option, or null when
	 * the user cancels or closes the window, because rv is then never set.
	 */
	private String promptUserForType(String oldType) {
		ReturnValue rv = new ReturnValue() ;
		final TypePrompt tp = new TypePrompt() ;
		if (validPromptTypes.charAt(0) == '0') 
			tp.getCustomer().setVisible(false);
		if (validPromptTypes.charAt(1) == '0') 
			tp.getIbmBP().setVisible(false);
		if (validPromptTypes.charAt(2) == '0') 
			tp.getIbmEmp().setVisible(false);
		// The previous type is preselected only if its flag still allows it; otherwise Continue
		// stays disabled until one of the three choices is clicked.
		if ( oldType.equals("C") && validPromptTypes.charAt(0) == '1') {
			tp.getCustomer().setSelected(true);
		} else if ( oldType.equals("B") && validPromptTypes.charAt(1) == '1') {
			tp.getIbmBP().setSelected(true);
		} else if ( oldType.equals("I") && validPromptTypes.charAt(2) == '1') {
			tp.getIbmEmp().setSelected(true);
		} else {
			tp.getContButton().setEnabled(false);
		}
		tp.getCustomer().addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				tp.getContButton().setEnabled(true) ;
				
			}
			
		});
		tp.getIbmBP().addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				tp.getContButton().setEnabled(true) ;
				
			}
			
		});
		tp.getIbmEmp().addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				tp.getContButton().setEnabled(true) ;
				
			}
			
		});
		tp.getContButton().addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (tp.getCustomer().isSelected() ) 
					rv.setValue("C");
				else if (tp.getIbmBP().isSelected() )
					rv.setValue("B");
				else if (tp.getIbmEmp().isSelected() )
					rv.setValue("I");
				tp.dispose();						
			}			
	});
		tp.getCancelButton().addActionListener(new ActionListener () {
					@Override
					public void actionPerformed(ActionEvent e) {
						tp.dispose();						
				}			
		});
		// Setting the dialog modal makes setVisible block until dispose, so rv is read only after
		// the user has acted.
		tp.setModal(true);
		tp.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE) ;
		tp.setVisible(true);
		
		return rv.getValue() ;	
	}
	
	/**
	 * Read the CPSToolStart.properties file to create a HashMap of String,String and return it to the
	 * caller.
	 * 
	 * 
	 * @param fileName
	 *            name of file with the CPS start properties in it
	 * @param showErrorMsg
	 *            shows error dialog if true and data is invalid.
	 * @return Map of the data in the properties file or null of the data is
	 *         invalid.
	 */
	static Map<String,String> readPropertiesFile(String fileName, boolean showErrorMsg) {

		// Looks in the working directory first and falls back to a classpath resource of the same
		// name. The classpath copy is decoded with the platform default charset, not UTF-8.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),
				StandardCharsets.UTF_8) )) {

	
			return readProperties (showErrorMsg, br) ;
		} catch (FileNotFoundException e) {
			InputStream is = CPSRegModel.class.getClassLoader().getResourceAsStream(fileName);
			if (is == null) {
				System.out.println(fileName + " was not found.");
				return null;
			}
			try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
				
				return readProperties (showErrorMsg, br) ;				
			} catch (FileNotFoundException ex) {
				if (showErrorMsg) {
					JOptionPane.showMessageDialog(null, "Input file not found: " + fileName);
				}
				return null;
			} catch (IOException ex) {
				System.out.println(ex.toString());
				ex.printStackTrace();
				return null;
			}
		} catch (IOException ex) {
			System.out.println(ex.toString());
			ex.printStackTrace();
			return null;
		}
	}

	
	/**
	 * Any "//" ends a line's content, even inside a value. Lines are joined with spaces, split on
	 * ';', and each entry is split at its first '='. Keys are trimmed only at the start, so
	 * "ToolName =x" stores the key "ToolName " with its space. One entry without '=' rejects the
	 * whole file and returns null.
	 */
	static Map<String, String> readProperties (boolean showErrorMsg, BufferedReader br) throws IOException
	{
		StringBuffer input = new StringBuffer(1000);
		String line;
		while ((line = br.readLine()) != null) {
			int in = line.indexOf("//");
			if (in != -1)
				line = line.substring(0, in).trim();
			input.append(line).append(" "); // the space keeps the words from getting together
		}

		String[] parms = input.toString().split(";"); // this is our delimiter
		// now make the HashMap
		Map<String,String> hm = new HashMap<> ();
		for (int i = 0; i < parms.length; i++) {
			String w = parms[i].trim();
			if (w.length() > 0) {
				int in = w.indexOf("=");

				if (in == -1) {
					if (showErrorMsg)
						JOptionPane.showMessageDialog(null, "Invalid Configuration");

					return null;
				}

				hm.put(w.substring(0, in), w.substring(in + 1).trim());
			}
		}
		return hm;
	}
	
	/**
	 * Returns false for an invalid configuration and true when bypassed. Otherwise it runs the
	 * dialogs if needed and returns true when the user skipped or the tool is now registered. It
	 * does not wait for the release thread it starts.
	 */
	public boolean checkRegistration () {
		if (invalidConfig)
			return false ;
		// Filled even when bypassing, so the name and type getters work in every non-invalid case.
		regFields = fillInRegFields() ;
		if (bypassRegistration )
			return true ;
		
		CPSRegDialog f ;
		if (!isToolRegistered()) 
	     {
	    	 // For a prompt type, the user is asked each time the tool is unregistered; cancelling
	    	 // ends the check with false.
	    	 if ('P' == propFields.get("UserType").charAt(0)) {
	    		 String newType = promptUserForType(regFields.get("TYPE")) ;
	    		 if (newType == null)
	    			 return false ; 
	    		 // A changed type clears all saved registration but keeps this tool's skip count.
	    		 // The count is read first, the whole node is removed, personal fields are
	    		 // dropped, and a fresh node gets the count back.
	    		 if (!"".equals(regFields.get("TYPE")) && ! regFields.get("TYPE").equals(newType)) {
		    		 // user changed type
		    			skips = Integer.parseInt (userPref.node (propFields.get("ToolName")).get ("skips", "0")) ;
		    			unRegister() ;
		    			wipeOutOldData(regFields) ;
			    		 userPref = Preferences.userNodeForPackage(this.getClass()) ; // user node
			    		 userPref.node (propFields.get("ToolName")).put("skips",  Integer.toString(skips));
		    		}	    			    		 
	    		 regFields.put("TYPE", newType) ;
	    	 }	    	 
		 	// Alternates between the registration dialog and the e-mail dialog until something
		 	// calls setEndRegistration(true).
		 	f = new CPSRegDialog(this) ;
			f.setVisible(true) ;
			while (!isEndRegistration()) {
				CPSRegEMailDialog e = new CPSRegEMailDialog (null, this) ;
				e.setVisible(true) ;
				if (!isEndRegistration()) {
					f = new CPSRegDialog(this) ;
					f.setVisible(true) ;
				}
			}
	     }
		// Runs the release query off the event thread whatever the registration outcome, then
		// hands the message to Swing.
		Thread th = new Thread () {
			@Override
			public void run() {
				release = getCurrentRelease() ;
				String toParse = parseVersionInfo (versionInfo) ;
				int serverInt, myVersionInt ;
				try {
					// A lab build's "Expires ..." entry or a single non-OK result fails parseInt
					// and is caught, so no message is shown.
					if (release[0].startsWith("Error")) {
						System.err.println("Error encountered in checkRegistration - likely is not registered");
						return ;
					} else {
						serverInt = Integer.parseInt(release[0]) ;
						myVersionInt = Integer.parseInt(toParse) ;
				}
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					return ;
				}
				// Versions compare as yymmdd integers: a server value 123457 against a local
				// 123456 gives the new-version text, and equal or lower values give the up-to-date
				// text.
				final String msg = serverInt <= myVersionInt ? "Sample " +release[2] +" is up to date."  : "A new version of Sample " + release[2] + " is available.";
				SwingUtilities.invokeLater(new Runnable () {

					@Override
					public void run() {
						updateMessage.setText(msg);
						// The message's first letter tells the two texts apart; only a new release
						// opens the dialog at once.
						if (updateMessage.getText().charAt(0) == 'A') {
						// auto nag for a new release in an array like [release, url, tool]
							displayDialog(null, updateMessage, release);
						}
							if(release.length >= 3 && updateMenuItem!=null) {
								updateMenuItem.setEnabled(true);
							}
					}					
				});
			}			
		};
		th.start() ;
		// The menu item is enabled only once a full three-entry release array has arrived.
		return userSkipped?true:isToolRegistered();
	}
	
	/**
	 * Keeps TOOLNAME, VERSION and TYPE so the map can still be sent once the user re-enters
	 * personal data.
	 */
	private void wipeOutOldData(Map<String, String> map) {
	 	map.remove("FIRST_NAME") ;
		map.remove("LAST_NAME") ;
		map.remove("GEOGRAPHY") ;
		map.remove("SERIAL") ;
		map.remove("COMPANY") ;
		map.remove("EMAIL") ;
		map.remove ("SOURCE") ;
	}

	/**
	 * Retrieve data from the user preferences for fields that appear on the page.  Also put in values
	 * for fields that come from the CPSToolStart.properties file. 
	 * 
	 * @return the registration fields
	 */
	private Map<String,String> fillInRegFields () {
		Map<String,String> regFields = new HashMap<> () ;
				
		Set<String> names = new HashSet<String> () ;
		String oldType, curType ;
		curType = translateType (propFields.get("UserType")) ;
		oldType=""	;
		try {
			oldType = userPref.get ("Type", "") ;
			// A fixed type that differs from the saved one wipes the package node. The skip count
			// is read into the field first, and the stale userPref is replaced.
			if (!"P".equals(curType) && !(curType).equals(oldType) ) {
				// user changed type
				skips = Integer.parseInt (userPref.node (propFields.get("ToolName")).get ("skips", "0")) ;
				unRegister () ;
				userPref = Preferences.userNodeForPackage(this.getClass()) ; // user node
			}  

			// Only keys present in preferences are copied, from mixed-case preference names to
			// upper-case map keys, so absent ones stay missing rather than empty.
			names.addAll (Arrays.asList (userPref.keys ()) );
			if (names.contains("First_Name")) 
				regFields.put ("FIRST_NAME", userPref.get ("First_Name", "")) ;
			if (names.contains("Last_Name")) 
				regFields.put ("LAST_NAME", userPref.get ("Last_Name", "")) ;
			if (names.contains("Geography")) 
				regFields.put ("GEOGRAPHY", userPref.get ("Geography", "")) ;
			if (names.contains("Serial")) 
				regFields.put ("SERIAL",userPref.get ("Serial", "")) ;
			if (names.contains("Company")) 
				regFields.put ("COMPANY", userPref.get ("Company", "") ) ;
			if (names.contains("Email")) 
				regFields.put ("EMAIL", userPref.get ("Email", "")) ;
		} catch (BackingStoreException e) {
			System.out.println(" BackingStoreException: " + e.toString());
			e.printStackTrace();		
		}	
		regFields.put("TOOLNAME",getToolName()) ;
		regFields.put("VERSION", getToolVersion());
		// A prompt type takes the saved type, possibly "", so promptUserForType can preselect it.
		regFields.put("TYPE", ("P".equals(curType))?oldType:curType) ;
		regFields.put("SOURCE", "C") ;
		return regFields ;
	}

	public String getFirstName () {
		// Returns "" only before regFields exists; a missing key afterwards gives null.
		return regFields == null ? "" : regFields.get ("FIRST_NAME") ;
	}
	
	public String getLastName () {
		return regFields == null ? "" : regFields.get ("LAST_NAME") ;
	}
	
	public String getCompany () {
		return regFields == null ? "" : regFields.get ("COMPANY") ;
	}

	/**
	 * Is this version of the tool registered (the versions match between tool and
	 * node)
	 * 
	 * @return true if yes, false if no
	 */
	boolean isToolRegistered() {
		String existingType ;
		try {
			// The skip count is loaded whenever the per-tool node exists, even if the tool turns
			// out to be unregistered.
			if (userPref.nodeExists(propFields.get("ToolName"))) {
				skips = Integer.parseInt (userPref.node (propFields.get("ToolName")).get ("skips", "0")) ;
			}
			if (userPref.get("Type", null) == null) { // not registered yet
				return false ;
			}
			existingType = userPref.get("Type", "") ;
			String type = translateType(propFields.get("UserType"));
			// A fixed type that no longer matches the saved one counts as unregistered and removes
			// all saved data.
			if (!"P".equals(type) && !type.equals(existingType) ) {
				unRegister () ;
				return false ;
			} 
			type = existingType;
			regFields.put("TYPE", type);
			if (!userPref.nodeExists(propFields.get("ToolName"))) {
				return false;
			}

			String preferencesVersion = userPref.node(propFields.get("ToolName")).get("Version", "");
			if ("".equals(preferencesVersion)) {
				return false;
			}

			// Compare only the structure without architecture.
			preferencesVersion = stripArchIfPresent(preferencesVersion);
			String baseToolVersion = stripArchIfPresent(propFields.get("RegistrationKey"));
			// Comparison is lexical, not numeric: a saved key "2" against a current "10" compares
			// greater, so the tool counts as registered.
			if (preferencesVersion.compareTo(baseToolVersion) >= 0) {
				return true;
			}
		} catch (BackingStoreException e) {
			System.out.println(" BackingStoreException: " + e.toString());
			e.printStackTrace();
		}
		
		return false;
	}

	private String stripArchIfPresent(String preferencesVersion) {
		// Cuts at the first underscore, so "a_b_Mac" becomes "a".
		if (preferencesVersion.indexOf("_") == -1) {
			return preferencesVersion;
		} else {
			return preferencesVersion.substring(0, preferencesVersion.indexOf("_"));
		}
	}

	/**
	 * Posts regFields as JSON to the registration endpoint and returns the response's "result"
	 * value. Any I/O or parse failure, including an HTTP error status surfacing from
	 * getInputStream, is returned as that exception's text instead of being thrown.
	 */
	public static String register (Map<String, String> regFields) {
		JSONObject objJson = new JSONObject (regFields) ;
		StringBuilder response;
		try {
			// Unlike getCurrentRelease, no connect timeout is set here.
			String u = serviceURL(DEBUG ? debugURL :prodURL);
			URL url = new URL(u);
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; utf-8");
			con.setRequestProperty("Accept", "application/json");
			con.setDoOutput(true);
			
			try(OutputStream os = con.getOutputStream()) {
			    byte[] input = objJson.toString().getBytes("utf-8");
			    os.write(input, 0, input.length);	
			   
			} catch (IOException e) {
			e.printStackTrace();
			return e.toString() ;
			}
			
			try(BufferedReader br = new BufferedReader(
					  new InputStreamReader(con.getInputStream(), "utf-8"))) {
					    response = new StringBuilder();
					    String responseLine = null;
					    while ((responseLine = br.readLine()) != null) {
					        response.append(responseLine.trim());
					    }
				}  catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return e.toString() ;
				}			
			} catch (IOException e) {
				e.printStackTrace();
				return e.toString() ;
			}		
			JSONParser jsonParser = new JSONParser();
			try {
				JSONObject array = (JSONObject) jsonParser.parse (response.toString());
				String result = (String)array.get("result");
				return (result);
			} catch (org.json.simple.parser.ParseException e) {
				e.printStackTrace();
				return e.toString() ;
			}		
	}

	
	/**
	 * Do all of the work to register this tool.
	 * 
	 * 
	 */
	void doRegistration() {		
		// Preferences.put rejects null values with NullPointerException, so TYPE and every
		// personal field must be set before this call.
		userPref.put("Type", getType()) ;		
		userPref.put("First_Name", regFields.get("FIRST_NAME")) ;
		userPref.put("Last_Name", regFields.get("LAST_NAME")) ;			
		userPref.put("Company", regFields.get("COMPANY")) ;	
		userPref.put("Email", regFields.get("EMAIL")) ;
		userPref.put("Serial", regFields.get("SERIAL")) ;
		userPref.put("Geography", regFields.get("GEOGRAPHY")) ;
		// The per-tool node records the suffixed key as the registered version, and clearing skips
		// restarts the skip count for later versions.
		Preferences tooln = userPref.node(getToolName()) ;
		tooln.put ("Version", getToolVersion()) ;
		tooln.remove("skips") ;
	}

	/**
	 * Get the name of the tool that is currently starting
	 * 
	 * @return the name of the tool that is starting
	 */
	String getToolName() {
		return propFields.get("ToolName");
	}

	/**
	 * Gets the version for this tool that is to be registered.
	 * 
	 * 
	 * @return the version for this tool
	 */
	String getToolVersion() {
		return  propFields.get("RegistrationKey");
	}

	/**
	 * Get the registration type
	 * 
	 * @return the registration type
	 */
	public String getType() {
		return regFields.get("TYPE");
	}

	Map<String,String> getRegFields() {
		return regFields;
	}


	void setRegFields(Map<String,String> regFields) {
		this.regFields = regFields;
	}

	/**
	 * is registration complete for the current tool identified in the properties
	 * file.
	 * 
	 * @return true if registration has ended
	 */
	boolean isEndRegistration() {
		return endRegistration ;
	}
	
	/**
	 * set to true to end the registration process.
	 * 
	 * 
	 * @param endRegistration
	 */
	void setEndRegistration(boolean endRegistration) {
		this.endRegistration = endRegistration ;
	}


	/**
	 * @return the userSkipped
	 */
	boolean isUserSkipped() {
		return userSkipped;
	}

	/**
	 * @param userSkipped the userSkipped to set
	 */
	void setUserSkipped(boolean userSkipped) {
		// Pre-increments the count and persists it: a count of 2 is stored as "3". It also writes
		// to the per-tool node even when the value passed is false.
		this.userSkipped = userSkipped;
		Preferences toolN = userPref.node (propFields.get("ToolName")) ;
		toolN.put ("skips", Integer.toString (++skips)) ;
	}

	/**
	 * @return the skips
	 */
	int getSkips() {
		return skips;
	}
	
	/**
	 * Reset the registration preferences node so as to start from scratch.
	 * 
	 */
	public static void unRegister() {
		try {
			// Removes the whole package node, so saved type, personal fields and every tool's
			// version and skip count are lost. Any Preferences object for that node must be
			// fetched again afterwards.
			Preferences.userRoot().node ("com/ibm/cpstools/reg").removeNode() ;
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return u, or u with its base replaced by the value of {@link #REG_URL_PROPERTY} when set
	 */
	static String serviceURL(String u) {
		String base = System.getProperty(REG_URL_PROPERTY);
		if (base == null || base.trim().isEmpty())
			return u;
		return base.trim().replaceAll("/+$", "") + u.substring(u.indexOf('/', "https://".length()));
	}

	public static String[] getCurrentRelease() {
		// Static, so it reads preferences and the start file itself, trying the hidden file name
		// and then the plain one.
		Preferences userPref = Preferences.userNodeForPackage(CPSRegModel.class);
		// The saved one-letter type is mapped back to its configuration name; no saved type sends
		// an empty userType.
		String type = userPref.get("Type", "");
		String UserType = "";
		if ("C".equals(type))
			UserType = "Customer";
		else if ("B".equals(type))
			UserType = "IBMBP";
		else if ("I".equals(type))
			UserType = "IBM";

		Map<String,String> hm = readPropertiesFile(".CPSToolStart.properties", false);
		if (hm == null) {
			hm = readPropertiesFile("CPSToolStart.properties", false);
		}
		if (hm == null)
			return new String[] { "Error: File not found" };
		// Lab builds never query the service and return the expiry text with the tool name.
		if (hm.get("ExpDate") != null)
			return new String[] { "Expires " + hm.get("ExpDate"), hm.get("ToolName") };
		Map<String, String> qj = new HashMap<>();
		qj.put("toolName", hm.get("ToolName"));
		qj.put("userType", UserType);
		qj.put("arch", Arch.isMac() ? "Mac" : Arch.isWin() ? "Win" : Arch.isLinux() ? "Linux" : "unknown");

		JSONObject objJson = new JSONObject(qj);
		StringBuilder response;
		try {
			String u = serviceURL(DEBUG ? debugURLv : prodURLv);

			URL url = new URL(u);
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; utf-8");
			con.setRequestProperty("Accept", "application/json");
			con.setDoOutput(true);
			// Only connecting is limited, to nine seconds; reading the response has no timeout
			// set.
			con.setConnectTimeout(9000);

			try (OutputStream os = con.getOutputStream()) {
				byte[] input = objJson.toString().getBytes("utf-8");
				os.write(input, 0, input.length);

			} catch (SocketTimeoutException stoe) {
				stoe.printStackTrace();
				return new String[] { "Error: " + stoe.toString() };
			} catch (IOException e) {
				e.printStackTrace();
				return new String[] { "Error: " + e.toString() };
			}

			try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"))) {
				response = new StringBuilder();
				String responseLine = null;
				while ((responseLine = br.readLine()) != null) {
					response.append(responseLine.trim());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return new String[] { "Error: " + e.toString() };
			}
		} catch (IOException e) {
			e.printStackTrace();
			return new String[] { "Error: Invalid Input" };
		}
		JSONParser jsonParser = new JSONParser();
		try {
			JSONObject array = (JSONObject) jsonParser.parse(response.toString());
			String result = (String) array.get("result");
			// A missing "result" throws inside this block and is returned as an error entry by the
			// broad catch below.
			if (result.equals("OK")) {
				return new String[] { (String) array.get("release"), (String) array.get("url"), hm.get("ToolName") };
			} else {
				return new String[] { result };
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new String[] { "Error: " + e.toString() };
		}
	}
	
	
	/**
	 * latest must have at least three entries, since the button label uses latest[2] and the link
	 * uses latest[1].
	 */
	private static void displayDialog(Component parent, JLabel result, String [] latest) {
		JPanel check4Update = new JPanel();
		check4Update.setLayout(new BorderLayout(0, 30));

		JButton getLinks = new JButton("Get " + latest[2]);
		getLinks.addActionListener(new ActionListener() { // if user presses getLinks button open the latest url
							@Override
							public void actionPerformed(ActionEvent evt) {
								// Windows opens the link only when Desktop browsing is supported
								// and otherwise does nothing.
								Runtime rt = Runtime.getRuntime();
								// Windows opens the link through Desktop; Linux runs "xdg-open"
								// and every other platform runs "open" with the URL.
								if (Arch.isWin()) {
									try {
										if (Desktop.isDesktopSupported()
												&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
											Desktop.getDesktop().browse(new URI(latest[1].toString()));
										}
									} catch (IOException | URISyntaxException ex) {
										ex.printStackTrace();
									}
								} else { // assume mac
									String[] cmd = new String[2];
									cmd[0] = Arch.isLinux() ? "xdg-open" : "open";
									cmd[1] = latest[1].toString();
									try {
										rt.exec(cmd);
									} catch (IOException ex) {
										ex.printStackTrace();
									}

								}
							}
						});
		// A message starting with 'A' sits above the download button; any other message is shown
		// alone in the centre.
		check4Update.add(result, ((result.getText().charAt(0) == 'A') ? BorderLayout.NORTH : BorderLayout.CENTER));
		if (result.getText().charAt(0) == 'A') // only with 'A'
			check4Update.add(getLinks, BorderLayout.CENTER);

		// The empty options array gives the dialog no buttons, so it is closed from its window
		// frame.
		JOptionPane.showOptionDialog(parent, check4Update, "Updates", JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, new Object[] {}, null);
	}

	/**
	 * @param updateMenuItem the updateMenuItem to set
	 */
	public void setUpdateMenuItem(JMenuItem updateMenuItem) {
		// If no release has arrived yet, the item starts disabled and the background check enables
		// it later. Each call adds one more listener, all showing the shared message.
		this.updateMenuItem = updateMenuItem;
		this.updateMenuItem.setEnabled((release == null || release.length < 3) ? false : true ) ;
		updateMenuItem.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayDialog(null, updateMessage, release);
				
			}			
		}) ;
	}

	/**
	 * @return the regCtrl
	 */
	public CPSRegEMailRegisterController getRegCtrl() {
		return regCtrl;
	}

	/**
	 * @param regCtrl the regCtrl to set
	 */
	public void setRegCtrl(CPSRegEMailRegisterController regCtrl) {
		// Stored for callers to retrieve; no other method in this class reads it.
		this.regCtrl = regCtrl;
	}
}
