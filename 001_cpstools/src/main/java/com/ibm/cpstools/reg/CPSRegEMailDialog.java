/*
 * Shows a modal dialog for registering by e-mail. On construction it packs the registration
 * fields, plus the host and user names, into a checksummed binary request. It encodes each byte as
 * two letters from a 16-character table, shows the text and tries to open a prefilled mail
 * message. The user pastes the reply into the response area, and every typed key reruns getStatus.
 * That method decodes the reply the same way, checks its checksum and compares its computer, user,
 * tool and version fields with the values buildRequest saved in the model's field map. Only a
 * valid result enables the button that runs the model's registration and closes the dialog.
 */
package com.ibm.cpstools.reg;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
class CPSRegEMailDialog extends JDialog  {

	static String copyright() { return "\n\n(C) Copyright Acme 2008, 2025.\n\n"; }

	protected CPSRegModel model;
	/**
	 * Shared with the model: it writes the request fields here and reads the response fields in
	 * getStatus through its getFieldIndex cursor.
	 */
	protected CPSRegEMailRegisterController regCtrl;
		
	protected JPanel requestPanel;
	protected JPanel responsePanel;
	protected JPanel infoPanel;
	protected JPanel buttonPanel;
	
	protected JTextArea requestField;
	protected JTextArea responseField;
	protected JLabel status;

	protected JButton registerButton;
	protected JButton cancelButton;
		
	/**
	 * Each code indexes StatusMessages, so the two must stay in the same order.
	 */
	final protected static int MSG_NONE = 0;
	final protected static int MSG_INSUF = 1;
	final protected static int MSG_INVALID = 2;
	final protected static int MSG_CHKSUM = 3;
	final protected static int MSG_VALID = 4;
	final protected static int MSG_BTOOL = 5;
	final protected static int MSG_BVERSION = 6;
	final protected static int MSG_BUSER = 7;
	final protected static int MSG_BCOMP = 8;
	protected static final String[] StatusMessages = new String[]{
			"Status: None",
			"Status: Insufficient Data",
			"Status: No Data or Invalid Data",
			"Status: chksum invalid",
			"Status: Valid Data Found",
			"Error: Wrong Tool",
			"Error: Wrong Tool Version",
			"Error: User ID Mismatch",
			"Error: Computer Name Mismatch"};
	 
	/**
	 * The status code last shown, compared on each keystroke so the label is only rewritten when
	 * the code changes.
	 */
	protected int currentStatus = MSG_NONE; 

	CPSRegEMailDialog(JDialog parent, CPSRegModel model) {
		super(parent,"Acme CPS Tools Registration (e-mail)",Dialog.ModalityType.DOCUMENT_MODAL);
		this.model = model;
		
        // A blank 1x1 image, set as the window icon.
        java.awt.Image icon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
        setIconImage(icon);
        
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		regCtrl = new CPSRegEMailRegisterController();
		// With a null model nothing is built, and the dialog stays empty.
		if (model !=null) {
			model.setRegCtrl(regCtrl);
			initialize();
		}
	}

	/**
	 * setupPanels must run first, because buildRequest writes into requestField, which only exists
	 * once getRequestPanel has run; pack gives the size that centerScreen needs.
	 */
	private void initialize() {
		
		setupPanels();
		buildRequest();

		pack();
		centerScreen();
	}

	/**
	 * Request layout: a length short, little-endian then big-endian; function and subfunction
	 * bytes; a 4-byte checksum slot at offset 6; the length-prefixed fields from offset 10; and a
	 * trailing 2-byte checksum at offset length.
	 */
	private void buildRequest() {
		String table = "XWERTYUIOPASDFGH";
		String prefix = "ZC";
		byte RegReqFunction = 0x10;
		byte RegReqSubFunction = 0x00;
		String strPrefix = "***** REGISTRATION REQUEST BEGINS *****\n";
		String strPost = "***** REGISTRATION REQUEST ENDS *****\n";

		String [] fields = new String[11];
		Map<String, String> regFields = model.getRegFields();
		fields[0] = regFields.get("FIRST_NAME");
		fields[1] = regFields.get("LAST_NAME");
		fields[2] = regFields.get("EMAIL");
		fields[3] = regFields.get("COMPANY");
		fields[4] = regFields.get("SERIAL");
		fields[5] = regFields.get("GEOGRAPHY");
		// TYPE must be one of I, B or C for fields[6] to be set.
		if (regFields.get("TYPE").equals("I"))
			fields[6] = "Acme Employee";
		else if (regFields.get("TYPE").equals("B"))
			fields[6] = "Business Partner";
		else if (regFields.get("TYPE").equals("C"))
			fields[6] = "Customer";
		fields[7] = "unavailable";
		try {
			// The host name is sent and also kept as COMPUTER_NAME, so a reply can be checked
			// against this machine.
			fields[7] = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e1) {
			fields[7] = "";
		}
		regFields.put("COMPUTER_NAME", fields[7]);
		fields[8] = regFields.get("TOOLNAME");
		fields[9] = regFields.get("VERSION");
		fields[10] = System.getProperty("user.name");
		regFields.put("USER", fields[10]);
		
		// Starts at the 10 header bytes and adds 2 per field length prefix, 7 for the zero
		// terminators that extracted writes on seven fields, and 2 for the short written between
		// fields 6 and 7. With every field one byte long this gives 10 + 33 + 7 + 2 = 52.
		int length = 10;
		for (int i=0; i< fields.length; i++) {
			length += 2 + fields[i].getBytes().length;
		}
		length += 7;
		length += 2;
				
		// The extra 2 bytes past length hold the trailing checksum, so 52 allocates 54.
		ByteBuffer bb = ByteBuffer.allocate(length + 2);
		bb.rewind();
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// The stored length, e.g. 50, excludes the leading short and the trailer.
		bb.putShort((short) (length - 2));
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putShort((short) (length - 2));

		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put(RegReqFunction);
		bb.put(RegReqSubFunction);
		bb.putInt(0);  // to be filled in when chksum computed

		regCtrl.extracted(fields[0], bb);
		regCtrl.extracted(fields[1], bb);
		regCtrl.extracted(fields[2], bb);
		regCtrl.extractedNoNull(fields[3], bb);
		regCtrl.extracted(fields[4], bb);
		regCtrl.extracted(fields[5], bb);
		regCtrl.extracted(fields[6], bb);
		// A fixed short of value 1, written between the type and the host name.
		bb.putShort((short)1);
		regCtrl.extractedNoNull(fields[7], bb);
		regCtrl.extractedNoNull(fields[8], bb);
		regCtrl.extractedNoNull(fields[9], bb);
		regCtrl.extracted(fields[10], bb);

		// chksum over the fields, with the chksum slot still zero
		int chksum = 0;
		// Sums only the field bytes, offsets 10 to length-1.
		for (int i=10; i<length; i++) {
			chksum += Byte.toUnsignedInt(bb.get(i));
		}
		// fold the carry back into the low 16 bits
		if (chksum > 0x7FFF)
			chksum = (chksum & 0xffff) + (chksum >> 16);
		chksum = chksum ^ 0xffffffff;
		chksum = chksum & 0xffff;
		// Written little-endian into the 4-byte slot zeroed earlier.
		bb.putInt(6, chksum);
		
		// now xor the data
		for (int i=10; i<length; i++) {
			int n = Byte.toUnsignedInt(bb.get(i));
			// The first field byte is left as is. Every later byte has its low bit flipped, except
			// zero bytes and 0x01 bytes, which would become zero and so are not written back.
			int b = n ^ (((i-10) * 3 > 0) ? 1 : 0);
			if (n > 0 && b > 0)
				bb.put(i, (byte)b);
		}
		// chksum over everything after the leading length, stored at the end
		int aschksum = 0;
		// This sum covers the second length copy, the function bytes, the inner checksum and the
		// masked fields, so it must be taken after masking.
		for (int i=2; i<length; i++) {
			aschksum += Byte.toUnsignedInt(bb.get(i));
		}
		// fold the carry back into the low 16 bits
		if (aschksum > 0x7FFF)
			aschksum = (aschksum & 0xffff) + (aschksum >> 16);
		aschksum = aschksum ^ 0xffffffff;
		aschksum = aschksum & 0xffff;
		bb.putShort(length, (short)aschksum);
		
		StringBuffer sb = new StringBuffer(100 + length);
		sb.append(strPrefix);
		sb.append(prefix);
		// index starts at 1, so the first line holds "ZC" plus 39 letters and each later line
		// holds 40.
		int index = 1;
		bb.rewind();
		while (bb.hasRemaining()) {
			int value = Byte.toUnsignedInt(bb.get());           
			// Each byte becomes its low nibble's letter, then its high nibble's letter; getStatus
			// decodes in the same order.
			sb.append(table.charAt(value & 0xF));
			if (++index > 39) { sb.append("\n");  index = 0; } 
			sb.append(table.charAt(value >> 4));
			if (++index > 39) { sb.append("\n");  index = 0; }
		}           
		// A partly filled last line is ended before the closing marker.
		if (index != 0)	sb.append("\n\r");
		sb.append(strPost);
		requestField.setText(sb.toString());
		
		tryEmail();
	}

	/**
	 * Builds a mailto URI whose body is the request text with spaces, carriage returns and
	 * newlines percent-encoded. On macOS, carriage returns are dropped and lines end with a bare
	 * LF. When desktop mail is unavailable, or the URI or mail call throws, the user must copy the
	 * text by hand.
	 */
	private void tryEmail() {
		String osName = System.getProperty("os.name");
		boolean mac = osName.toLowerCase().contains("mac");

		StringBuffer command = new StringBuffer(2000);
		command.append("mailto:"); 
		command.append("registration@capacity-tools.example");
		command.append("?subject=");
		command.append("Capacity%20Planning%20Tools%20E-Mail%20Registration");
		command.append("%20for%20-%20");
		command.append(model.getToolName());
		command.append("&body=");
		String req = requestField.getText();
		req = req.replace(" ", "%20");
		req = req.replace("\r", mac ? "" : "%0d");
		req = req.replace("\n", "%0a");

		command.append(req);
		command.append(mac ? "%0a" : "%0D%0A");
		command.append("Please%20do%20not%20change%20the%20subject%20line%2C%20as%20the%20response%20is%20automated.");
		
		Desktop desktop;
		if (Desktop.isDesktopSupported() && (desktop = Desktop.getDesktop()).isSupported(Desktop.Action.MAIL)) {
		  try {
		    URI mailto = new URI(command.toString());
		    desktop.mail(mailto);
		  } catch (Exception e) {
			e.printStackTrace();
		  }
		}
		else {
		//  E-mail client is not supported
			System.err.println("desktop doesn't support desktop mailto???");
		}
		
	}

	/**
	 * The request and response panels stack in column 0. The instructions and button panels share
	 * column 1 across both rows, one anchored to the top and the other to the bottom right.
	 */
	private void setupPanels() {
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(15, 15, 15, 15),BorderFactory.createLoweredBevelBorder()));
        p.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        p.add(getRequestPanel(),gbc);
        gbc.gridy++;
        p.add(getResponsePanel(),gbc);
        
        gbc.gridx++;
        gbc.gridy = 0;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 20, 0, 0);
        p.add(getInstructionsPanel(),gbc);

        gbc.anchor = GridBagConstraints.SOUTHEAST;
        p.add(getButtonPanel(),gbc);

        getContentPane().add(p);
	}

	/**
	 * Built on first call only; requestField is null until then.
	 */
	protected JPanel getRequestPanel() {
		if (requestPanel==null) {
			requestField = new JTextArea();
			requestField.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
			requestField.setPreferredSize(new Dimension(400, 250));
			requestField.setBorder(BorderFactory.createLineBorder(Color.black, 1));

			requestPanel = new JPanel();
			requestPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.gridx = 0;
			gbc.insets = new Insets(10,10,0,10);
			requestPanel.add(new JLabel("Registration Request Code", JLabel.CENTER),gbc);
			gbc.insets = new Insets(0,10,10,10);
			requestPanel.add(new JLabel("(Copy into new e-mail and Send)", JLabel.CENTER),gbc);
			gbc.insets = new Insets(10,10,10,10);
			requestPanel.add(requestField,gbc);
		}
		return requestPanel;
	}
	
	protected JPanel getResponsePanel() {
		if (responsePanel==null) {
			responseField = new JTextArea("Paste Response Here");
			responseField.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
			responseField.setPreferredSize(new Dimension(400, 200));
			responseField.setBorder(BorderFactory.createLineBorder(Color.black, 1));

			// The label starts with the message for currentStatus.
			status = new JLabel(StatusMessages[currentStatus]);

			responsePanel = new JPanel();
			responsePanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.gridx = 0;
			gbc.insets = new Insets(10,10,0,10);
			responsePanel.add(new JLabel("Registration Response Code", JLabel.CENTER),gbc);
			gbc.insets = new Insets(0,10,0,10);
			responsePanel.add(new JLabel("(Paste e-mail response here)", JLabel.CENTER),gbc);
			gbc.insets = new Insets(10,10,5,10);
			responsePanel.add(responseField,gbc);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0,10,10,10);
			responsePanel.add(status,gbc);	
			// The status is recomputed from the whole response text on every typed key, and the
			// register button is enabled only for MSG_VALID.
			responseField.addKeyListener(new KeyListener() {
				
				@Override
				public void keyTyped(KeyEvent e) {
					int desStatus = -1;
					if (responseField.getText().length() == 0)
						desStatus = MSG_NONE;
					else
						desStatus = getStatus(responseField.getText());
					if (desStatus != currentStatus) {
						status.setText(StatusMessages[desStatus]);
						currentStatus = desStatus;
					}
					if (registerButton.isEnabled() != (desStatus == MSG_VALID))
						registerButton.setEnabled(desStatus == MSG_VALID);
				}
				
				@Override
				public void keyReleased(KeyEvent e) {
				}
				
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		
		// Selecting all on focus lets a paste replace the placeholder text in one step.
		responseField.addFocusListener(new FocusAdapter() {
			 public void focusGained( FocusEvent e ) {
				 responseField.selectAll();
			 } 
		});

		return responsePanel;
	}

	/**
	 * Accepts text whose first data line starts with "ZV"; lines holding "*****" are skipped.
	 * Letters outside the table are dropped, and a trailing odd letter is removed. Every letter
	 * pair then becomes one byte, with the low nibble first.
	 */
	protected int getStatus(String text) {
		String table = "XWERTYUIOPASDFGH";
		boolean firstTime = true;
		byte b1, b2;
		
		StringBuffer sb = new StringBuffer(text.length());
		Scanner scanner = new Scanner(text);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine().trim();
			// This skips the begin and end marker lines.
			if (line.indexOf("*****") != -1) continue;
			if (firstTime) {
				System.out.println(line);
				// Any other first data line rejects the whole text as MSG_INVALID.
				if (line.startsWith("ZV")) {
					sb.append(keepOnly(table, line.substring(2)));
					firstTime = false;
				} else {
					scanner.close();
					return MSG_INVALID;
				}
			} else 
				sb.append(keepOnly(table, line.trim()));
		}
		scanner.close();

		// chop off last character if there is an odd number	
		if (sb.length() % 2 == 1)
			sb.delete(sb.length()-1, sb.length());

		if (sb.length() % 2 == 1)
			return MSG_INVALID;
		// turn this into a bytebuffer and read the response fields from that
		
		ByteBuffer bb = ByteBuffer.allocate(sb.length()/2);
		for (int i = 0; i < sb.length(); i += 2) {
			b1 = (byte) table.indexOf(sb.charAt(i));
			b2 = (byte) table.indexOf(sb.charAt(i + 1));

			int val = b2 << 4;
			val += b1;
			bb.put((byte)val);
		}
		bb.rewind();
		bb.order(ByteOrder.LITTLE_ENDIAN);
		if (bb.capacity() < 2)
			return MSG_INSUF;
		// firstSize counts the bytes after this short, excluding the trailing checksum.
		int firstSize = bb.getShort();
		// the trailing chksum short follows the data
		if (firstSize < 0 || firstSize + 4 > bb.capacity())
			return MSG_INSUF;
		
		// Moves past offsets 2 to 5; only the absolute reads that follow use the data.
		bb.get();
		bb.get();

		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.getShort();
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// The trailing checksum sits right after the data, e.g. at offset 52 when firstSize is 50.
		int checkSum = Short.toUnsignedInt(bb.getShort(firstSize+2));
		
		// Same sum, fold and complement as the request's trailing checksum, over offsets 2 to
		// firstSize+1.
		int chksum = 0;
		for (int i = 2; i < firstSize+2; i++) {
			chksum += Byte.toUnsignedInt(bb.get(i));
		}
		// fold the carry back into the low 16 bits
		if (chksum > 0x7FFF)
			chksum = (chksum & 0xffff) + (chksum >> 16);
		chksum = chksum ^ 0xffffffff;
		chksum = chksum & 0xffff;

		if (checkSum != chksum)
			return MSG_CHKSUM;
		
		// The response fields start at offset 18 and are read in this order; each getField call
		// advances the shared cursor.
		regCtrl.getFieldIndex = 18;
		String msgCompName = regCtrl.getField(bb);
		String msgUserName = regCtrl.getField(bb);
		String msgToolName = regCtrl.getField(bb);
		String msgToolVersion = regCtrl.getField(bb);

		// the response must match the tool, version, user and computer of this request
		Map<String, String> regFields = model.getRegFields();
		// Compared against the map values that buildRequest stored, so a reply to a request from
		// another machine or user fails here.
		if (!regFields.get("TOOLNAME").equals(msgToolName)) return MSG_BTOOL;

		if (!regFields.get("VERSION").equals(msgToolVersion)) return MSG_BVERSION;
		if (!regFields.get("USER").equals(msgUserName)) return MSG_BUSER;
		if (!regFields.get("COMPUTER_NAME").equals(msgCompName)) return MSG_BCOMP;
		return MSG_VALID;
	}

	/**
	 * Returns trim with every character not found in table removed, checking one character at a
	 * time.
	 */
	private static String keepOnly(String table, String trim) {
		int i = 0;
		while (i < trim.length()) {
			if (table.indexOf(trim.substring(i, i+1)) == -1)
				trim = trim.substring(0, i) + trim.substring(i+1);
			else 
				i++;
		}
		return trim;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel==null) {
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(getCompleteButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	/**
	 * Starts disabled; only the response key listener turns it on.
	 */
	private JButton getCompleteButton() {
		if (registerButton == null) {
			registerButton = new JButton ("Complete Registration");
			registerButton.setEnabled(false);
			registerButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The model is called first, then the dialog is disposed, and then the model
					// is told registration has ended.
					model.doRegistration();
					dispose();
					model.setEndRegistration(true);
				}
			});
		}
		return registerButton; 
	}

	private JButton getCancelButton() {
		if (cancelButton == null){
			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
		}
		return cancelButton; 
	}

	/**
	 * Built on first call only. With a null model, only the title label reading "Decoded Data" is
	 * added.
	 */
	protected JPanel getInstructionsPanel() {
		if (infoPanel==null) {
			infoPanel = new JPanel();
			infoPanel.setLayout(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 2;
			gbc.insets = new Insets(10,10,10,10);
			gbc.fill = GridBagConstraints.HORIZONTAL;

			Font myFont = new Font(Font.SERIF, Font.BOLD, 14);

			JLabel regvemail = new JLabel(model == null? "Decoded Data" : "Registration via e-mail");
			regvemail.setBorder(BorderFactory.createLoweredBevelBorder());
			regvemail.setHorizontalAlignment(JLabel.CENTER);
			
			regvemail.setFont(myFont);
			infoPanel.add(regvemail,gbc);
			
			if (model == null) return infoPanel;

			gbc.gridwidth=1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5,5,5,5);

			// Rows 1 to 6 of column 0 hold the step numbers, and the matching text goes in column
			// 1.
			for (int i=1; i<=6; i++) {
				gbc.gridy = i;
				JLabel wl = new JLabel("Step " + i + ":  ");
				wl.setFont(myFont);
				infoPanel.add(wl,gbc);
			}
			
			String step1 = "<html><b><font size=+0>Using your mail client - create a new email containing the following*<br>";
			step1 += "&emsp;&emsp;To: registration@capacity-tools.example<br>";
			step1 += "&emsp;&emsp;Subject: Capacity Planning Tools E-Mail Registration for - &TOOLNAME.<br>";
			step1 += "&emsp;&emsp;* If possible - we have already done this for you</b></html>";

			String step2 = "<html><b>Paste your Registration Request Code into the body of the new email</b></html>";
			String step3 = "<html><b>Send the e-mail</b></html>";
			String step4 = "<html><b>Wait for a response containing your registration code<br> * This may take 24-48 hours</b></html>";
			String step5 = "<html><b>Copy the registration code from the e-mail you receive into the<br>box to the left.</b></html>";
			String step6 = "<html><b>Press the Complete Registration button below</b></html>";
			
			gbc.gridx++;
			gbc.gridy = 1;
			gbc.anchor = GridBagConstraints.NORTH;

			JTextPane step1Pane = new JTextPane();
			step1Pane.setContentType("text/html");
			step1Pane.setText("<html>Hello World</html>");
			step1Pane.setEditable(false);
			step1Pane.setBackground(null);
			step1Pane.setBorder(null);

			// The &TOOLNAME marker in the step-1 HTML is replaced with the model's tool name.
			step1Pane.setText(step1.replaceFirst("&TOOLNAME", model == null ? "" : model.getToolName()));
			step1Pane.setFont(myFont);
			infoPanel.add(step1Pane,gbc);

			gbc.gridy++;
			JLabel step2l = new JLabel(step2);
			step2l.setFont(myFont);
			infoPanel.add(step2l,gbc);
			gbc.gridy++;
			JLabel step3l = new JLabel(step3);
			step3l.setFont(myFont);
			infoPanel.add(step3l,gbc);
			gbc.gridy++;
			
			JLabel step4l = new JLabel(step4);
			step4l.setFont(myFont);
			infoPanel.add(step4l,gbc);
			gbc.gridy++;
			
			JLabel step5l = new JLabel(step5);
			step5l.setFont(myFont);
			infoPanel.add(step5l,gbc);
			gbc.gridy++;
			
			JLabel step6l = new JLabel(step6);
			step6l.setFont(myFont);
			infoPanel.add(step6l,gbc);
			
			gbc.gridx=0;
			gbc.gridy++;
			gbc.gridwidth=2;
		}
		return infoPanel;
	}

	/**
	 * The following method centers the dialog
	 */
	protected void centerScreen() {
		// Centers the dialog on its own screen's bounds: a 1920x1080 screen at 0,0 and an 800x600
		// dialog give a location of 560,240.
		Rectangle maxScr = this.getGraphicsConfiguration().getBounds();
		Point center = new Point(maxScr.x + maxScr.width/2,maxScr.y + maxScr.height/2);
		setLocation(new Point(center.x-getWidth()/2,center.y-getHeight()/2));
	}

}
