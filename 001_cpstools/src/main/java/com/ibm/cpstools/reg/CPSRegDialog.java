/*
 * Builds and runs a modal Swing registration form, with the model's type code choosing the title,
 * the input panel and the location list. Each input field is created lazily and filled from the
 * model's saved field map. On submit, the entries are validated, gathered into a map with those
 * same keys and written back to the model. The internet button passes that map on to
 * InProcessDialog, while the e-mail button stores it and closes. Skip shows a timed notice, and
 * Cancel or closing the window sets the model's end flag. Both register buttons stay disabled
 * until the acceptance box is ticked.
 */
package com.ibm.cpstools.reg;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.NoDiacriticsFilter;

import java.awt.BorderLayout;
import java.awt.Component;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;

class CPSRegDialog extends JDialog implements HyperlinkListener
{

	/**
	 * Shared with the progress and notice dialogs; it supplies the type code, tool name, skip
	 * count and saved fields, and receives the entered fields and the end or skip flags.
	 */
	private CPSRegModel model;
	static String copyright()
	{
		return "\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n";
	}
	/**
	 * Width in pixels of each half-row input; the height stays at the component's own preferred
	 * value.
	 */
	private final int SINGLE_WIDTH = 200;
	/**
	 * Two columns of 200 plus each column's 5+5 side insets span 420; subtracting the full-width
	 * field's own 5+5 insets leaves 410, so the e-mail box lines up with both columns.
	 */
	private final int DOUBLE_WIDTH = 410;

	private JPanel ibmInputPanel, bpInputPanel;
	private JPanel buttonPanel;
	private JTextField fNameTB, lNameTB, cNameTB, eSNTB, eMailTB;
	private JComboBox<String> locCB;
	private JCheckBox acceptChkB;
	private JButton internetButton;
	/**
	 * Package-visible, and referenced without a null check by the checkbox listener, so the button
	 * panel must be built before the box can be clicked.
	 */
	JButton emailButton;
	private JButton skipButton;
	private JButton cancelButton;
	/**
	 * The constructor picks index 3 for type "C", 4 for "B" and 2 for any other code.
	 */
	private static String titles[] =
		{ "", "IBM CPS Tools Registration", "IBM CPS Tools Registration for IBM Internal Use",
				"IBM CPS Tools Registration", "IBM CPS Tools Registration for Business Partners" };
	/**
	 * XXXX is replaced by the model's tool name when the acceptance label is built.
	 */
	private static final String registeringNotice =
		"<html><b>I am registering this e-mail address as an authorized user of IBM XXXX.";
	private static final String privacyNotice =
		"<html><center><b><a href=\"https://www.ibm.com/privacy\">Privacy Policy</a></b></center>";
	/**
	 * Offered when the type code starts with 'I'; every other type gets the country list below.
	 */
	private static String[] internalLocations =
		{ "Americas", "EMEA", "Asia/Pacific" };
	/**
	 * Index 0 is selected by default. The blank entries can still be picked, and then validation
	 * reports Location as a required field.
	 */
	private static String[] countries =
		{ "United States", "", "Anguilla", "Antigua and Barbuda", "Argentina",
				"Aruba", "Australia", "Austria", "Bahamas", "Bangladesh",
				"Barbados", "Belgium", "Bermuda", "Bolivia", "Brazil",
				"British Virgin Islands", "Bulgaria", "Canada",
				"Cayman Islands", "Chile", "China", "Colombia", "Croatia",
				"Cyprus", "Czech Republic", "Denmark", "Dominica", "Ecuador",
				"Egypt", "Estonia", "Finland", "France", "Germany", "Greece",
				"Grenada", "Guyana", "Hungary", "India", "Indonesia",
				"Ireland", "Israel", "Italy", "Jamaica", "Japan", "Korea",
				"Latvia", "Lithuania", "Malaysia", "Mexico", "Montserrat",
				"Netherlands", "New Zealand", "Norway", "Pakistan",
				"Paraguay", "Peru", "Philippines", "Poland", "Portugal",
				"Romania", "Russia", "Saint Kitts and Nevis", "Saint Lucia",
				"Saint Vincent and the Grenadines", "Serbia and Montenegro",
				"Singapore", "Slovakia", "South Africa", "Spain", "Sri Lanka",
				"Suriname", "Sweden", "Switzerland", "Taiwan", "Thailand",
				"Trinidad and Tobago", "Turkey", "United Kingdom",
				"United States", "Uruguay", "Venezuela", "Vietnam", "",
				"Other" };
	/**
	 * These strings match the field names that validation writes into its error messages; they are
	 * not the keys of the saved field map.
	 */
	public static final String FIRST_NAME = "FirstName";
	public static final String LAST_NAME = "LastName";
	public static final String COMPANY_NAME = "CompanyName";
	public static final String E_MAIL = "EMail";
	public static final String KEY = "Key";
	public static final String LOCATION = "Location";
	public static final String SERIAL_NUMBER = "SerialNumber";

	/**
	 * Throws if the model's type is null, because equals is called on it before anything else.
	 */
	CPSRegDialog( CPSRegModel model )
	{
		super( null,
				titles[model.getType().equals( "C" ) ? 3 : model.getType()
						.equals( "B" ) ? 4 : 2], ModalityType.DOCUMENT_MODAL );
		this.model = model;
		// blank 1x1 icon in place of the default window icon
		Image icon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE );
		
		setIconImage(icon);
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		// Must run after the model is stored, since every panel getter reads it.
		initialize();
	}



	/**
	 * Layout must finish before pack, and pack before centerScreen, because centering reads the
	 * packed width and height.
	 */
	private void initialize()
    {
        setupPanels();
		pack();
		centerScreen( this );

		this.addWindowListener( new WindowAdapter()
		{

			// Fires for the title-bar close only; dispose() called from a button raises
			// windowClosed, not this, so Cancel sets the flag itself.
			public void windowClosing( WindowEvent e )
			{
				model.setEndRegistration(true);
			}
		} );
    }



	private void setupPanels()
	{
		// The input panel is added before the button panel, so every text field exists before any
		// button action can read it.
		JPanel p = new JPanel();
		p.setBorder( BorderFactory.createCompoundBorder(
				new EmptyBorder( 15, 15, 15, 15 ), BorderFactory
						.createLoweredBevelBorder() ) );
		p.setLayout( new BorderLayout() );
		p.add( getInputPanel(), BorderLayout.CENTER );
		p.add( getButtonPanel(), BorderLayout.SOUTH );
		getContentPane().add( p );
	}



	private JPanel getInputPanel()
	{
		// Only "I" gets the serial-number form; "B", "C" and any other code get the company-name
		// form.
		if ( model.getType().equals( "I" ) )
		{
			return getIBMInputPanel();
		}
		return getBPInputPanel();
	}



	private JPanel getIBMInputPanel()
	{
		if ( ibmInputPanel == null )
		{
			ibmInputPanel = new JPanel();
			ibmInputPanel.setLayout( new GridBagLayout() );
			// gridx is left at its default, so two adds in a row sit side by side from left to
			// right, and each gridy++ starts a new row.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridy = 0;
			Insets labelInsets = new Insets( 10, 5, 5, 5 );
			gbc.insets = labelInsets;
			ibmInputPanel.add( new JLabel( "First Name" ), gbc );
			ibmInputPanel.add( new JLabel( "Last Name" ), gbc );
			gbc.gridy++;
			Insets inputInsets = new Insets( 0, 5, 10, 5 );
			gbc.insets = inputInsets;
			ibmInputPanel.add( getFNameTB(), gbc );
			ibmInputPanel.add( getLNameTB(), gbc );
			gbc.gridy++;
			gbc.insets = labelInsets;
			ibmInputPanel.add( new JLabel( "Location" ), gbc );
			ibmInputPanel.add( new JLabel( "Employee S/N or TalentID" ), gbc );
			gbc.gridy++;
			gbc.insets = inputInsets;
			ibmInputPanel.add( getLocationCB(), gbc );
			ibmInputPanel.add( getESNTB(), gbc );
			gbc.gridy++;
			// From here on every row spans both columns, because gridwidth is never reset.
			gbc.gridwidth = 2;
			gbc.insets = labelInsets;
			ibmInputPanel.add( new JLabel( "Valid IBM E-Mail Address" ), gbc );
			gbc.gridy++;
			gbc.insets = inputInsets;
			ibmInputPanel.add( getEmailTB(), gbc );

			gbc.gridy++;
			gbc.insets = labelInsets;
			JPanel accPanel = new JPanel();
			accPanel.add( getAcceptChkB(), gbc );
			accPanel.add( new JLabel(
					registeringNotice.replace( "XXXX", model.getToolName() ) ),
					gbc );
			ibmInputPanel.add( accPanel, gbc );

			gbc.gridy++;
			gbc.gridheight = 1;
			// The last row takes all extra vertical space, which keeps the fields packed at the
			// top when the dialog grows.
			gbc.weighty = 1.0;
			gbc.insets = new Insets( 10, 5, 0, 5 );
			JTextPane privacyPane = new JTextPane();
			privacyPane.setEditable( false );
			privacyPane.setContentType( "text/html" );
			privacyPane.addHyperlinkListener( this );
			// A null background lets the pane show its parent's colour, so the link reads as plain
			// text rather than an input box.
			privacyPane.setBackground( null );
			privacyPane.setBorder( null );
			Font font = privacyPane.getFont();
			privacyPane.setFont( font.deriveFont( Font.BOLD ) );
			privacyPane.setText( privacyNotice );
			ibmInputPanel.add( privacyPane, gbc );

		}
		return ibmInputPanel;
	}



	private JPanel getBPInputPanel()
	{
		if ( bpInputPanel == null )
		{
			bpInputPanel = new JPanel();
			bpInputPanel.setLayout( new GridBagLayout() );
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridy = 0;
			Insets labelInsets = new Insets( 10, 5, 5, 5 );
			gbc.insets = labelInsets;

			bpInputPanel.add( new JLabel( "First Name" ), gbc );
			bpInputPanel.add( new JLabel( "Last Name" ), gbc );
			gbc.gridy++;
			Insets inputInsets = new Insets( 0, 5, 10, 5 );
			gbc.insets = inputInsets;
			bpInputPanel.add( getFNameTB(), gbc );
			bpInputPanel.add( getLNameTB(), gbc );
			gbc.gridy++;
			gbc.insets = labelInsets;
			bpInputPanel.add( new JLabel( "Location" ), gbc );
			bpInputPanel.add( new JLabel( "Company Name" ), gbc );
			gbc.gridy++;
			gbc.insets = inputInsets;
			bpInputPanel.add( getLocationCB(), gbc );
			bpInputPanel.add( getCNameTB(), gbc );
			gbc.gridy++;
			gbc.gridwidth = 2;
			gbc.insets = labelInsets;
			bpInputPanel.add( new JLabel( "E-Mail Address" ), gbc );
			gbc.gridy++;
			gbc.insets = inputInsets;
			bpInputPanel.add( getEmailTB(), gbc );

			gbc.gridy++;
			gbc.insets = labelInsets;
			JPanel accPanel = new JPanel();
			accPanel.add( getAcceptChkB(), gbc );
			accPanel.add( new JLabel(
					registeringNotice.replace( "XXXX", model.getToolName() ) ),
					gbc );
			bpInputPanel.add( accPanel, gbc );

			gbc.gridy++;
			gbc.gridheight = 1;
			gbc.weighty = 1.0;
			gbc.insets = new Insets( 10, 5, 0, 5 );
			JTextPane privacyPane = new JTextPane();
			privacyPane.setEditable( false );
			privacyPane.setContentType( "text/html" );
			privacyPane.addHyperlinkListener( this );
			privacyPane.setBackground( null );
			privacyPane.setBorder( null );
			Font font = privacyPane.getFont();
			privacyPane.setFont( font.deriveFont( Font.BOLD ) );
			privacyPane.setText( privacyNotice );
			bpInputPanel.add( privacyPane, gbc );

		}
		return bpInputPanel;
	}



	private JTextField getFNameTB()
	{
		if ( fNameTB == null )
		{
			fNameTB = new JTextField();
			((AbstractDocument) fNameTB.getDocument()).setDocumentFilter( new NoDiacriticsFilter() );
			Dimension dim = fNameTB.getPreferredSize();
			dim.width = SINGLE_WIDTH;
			fNameTB.setPreferredSize( dim );
			// Fills in a previously saved value; "FIRST_NAME" is the same key buildHashMap writes,
			// so entries round-trip between runs.
			if ( model.getRegFields() != null
					&& model.getRegFields().containsKey( "FIRST_NAME" ) )
				fNameTB
						.setText( model.getRegFields().get( "FIRST_NAME" ) );
		}
		return fNameTB;
	}



	private JTextField getLNameTB()
	{
		if ( lNameTB == null )
		{
			lNameTB = new JTextField();
			((AbstractDocument) lNameTB.getDocument()).setDocumentFilter( new NoDiacriticsFilter() );
			Dimension dim = lNameTB.getPreferredSize();
			dim.width = SINGLE_WIDTH;
			lNameTB.setPreferredSize( dim );
			if ( model.getRegFields() != null
					&& model.getRegFields().containsKey( "LAST_NAME" ) )
				lNameTB.setText( model.getRegFields().get( "LAST_NAME" ) );
		}
		return lNameTB;
	}



	private JComboBox<String> getLocationCB()
	{
		if ( locCB == null )
		{
			locCB =
				new JComboBox<String>( model.getType().charAt( 0 ) == 'I'
						? internalLocations
						: countries );
			// Makes the first list entry the default when no saved value applies.
			locCB.setSelectedIndex( 0 );  
			Dimension dim = locCB.getPreferredSize();
			dim.width = SINGLE_WIDTH;
			locCB.setPreferredSize( dim );
			// On a non-editable combo, setSelectedItem ignores a value that is not in the list, so
			// an unknown saved geography leaves index 0 selected.
			if ( model.getRegFields() != null
					&& model.getRegFields().containsKey( "GEOGRAPHY" ) )
				locCB
						.setSelectedItem( model.getRegFields().get(
								"GEOGRAPHY" ) );
		}
		return locCB;
	}



	private JTextField getESNTB()
	{
		if ( eSNTB == null )
		{
			// No diacritics filter here, unlike the name fields.
			eSNTB = new JTextField();
			Dimension dim = eSNTB.getPreferredSize();
			dim.width = SINGLE_WIDTH;
			eSNTB.setPreferredSize( dim );
			if ( model.getRegFields() != null
					&& model.getRegFields().containsKey( "SERIAL" ) )
				eSNTB.setText( model.getRegFields().get( "SERIAL" ) );
		}
		return eSNTB;
	}



	private JTextField getCNameTB()
	{
		if ( cNameTB == null )
		{
			cNameTB = new JTextField();
			((AbstractDocument) cNameTB.getDocument()).setDocumentFilter( new NoDiacriticsFilter() );
			Dimension dim = cNameTB.getPreferredSize();
			dim.width = SINGLE_WIDTH;
			cNameTB.setPreferredSize( dim );
			if ( model.getRegFields() != null
					&& model.getRegFields().containsKey( "COMPANY" ) )
				cNameTB.setText( model.getRegFields().get( "COMPANY" ) );
		}
		return cNameTB;
	}



	private JTextField getEmailTB()
	{
		if ( eMailTB == null )
		{
			// No diacritics filter is set on the e-mail field.
			eMailTB = new JTextField();
			Dimension dim = eMailTB.getPreferredSize();
			dim.width = DOUBLE_WIDTH;
			eMailTB.setPreferredSize( dim );
			if ( model.getRegFields() != null
					&& model.getRegFields().containsKey( "EMAIL" ) )
				eMailTB.setText( model.getRegFields().get( "EMAIL" ) );
		}
		return eMailTB;
	}



	private JCheckBox getAcceptChkB()
	{
		if ( acceptChkB == null )
		{
			acceptChkB = new JCheckBox();

			acceptChkB.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// Reads the box's state after the click and mirrors it onto both register
					// buttons.
					boolean selected =
						((JCheckBox) e.getSource()).isSelected();
					// The internet button can be absent, because getButtonPanel skips it for one
					// tool name.
					if ( internetButton != null )
						internetButton.setEnabled( selected );
					emailButton.setEnabled( selected );
				}
			} );
		}
		return acceptChkB;
	}



	private JPanel getButtonPanel()
	{
		if ( buttonPanel == null )
		{
			buttonPanel = new JPanel();
			buttonPanel.setLayout( new FlowLayout() );
			// For that one tool name the internet button is never created, so internetButton stays
			// null.
			if (!model.getToolName().equals("zCP3000"))
			{
				buttonPanel.add( getInternetButton() );
			}
			buttonPanel.add( getEmailButton() );
			buttonPanel.add( getSkipButton() );
			buttonPanel.add( getCancelButton() );
		}
		return buttonPanel;
	}



	private JButton getInternetButton()
	{
		if ( internetButton == null )
		{
			internetButton = new JButton( "Register (Internet)" );

			// Starts disabled; only the acceptance checkbox turns it on.
			internetButton.setEnabled( false );

			internetButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					if ( !validateData() )
						return;
					doRegistration();
				}
			} );
		}
		return internetButton;
	}



	/**
	 * Stores the fields before starting the progress dialog, which is handed the same model and
	 * this dialog as its parent.
	 */
	protected void doRegistration()
	{
		model.setRegFields( buildHashMap() );
		
		InProcessDialog ipd =
			new InProcessDialog( model, this );
		ipd.start();
	}
	/**
	 * Reads fNameTB, lNameTB and eMailTB directly, so it must only run after the panel has been
	 * built. On the internal form cNameTB is null and COMPANY gets the fixed string; on the
	 * partner form eSNTB is null and SERIAL is "".
	 */
	Map<String, String> buildHashMap()
	{
		Map<String, String> regFields = new HashMap<String, String>();
		regFields.put( "FIRST_NAME", fNameTB.getText() );
		regFields.put( "LAST_NAME", lNameTB.getText() );
		// The location is read through its getter, so the combo is created here if it does not
		// exist yet.
		regFields.put( "GEOGRAPHY", getLocationCB().getSelectedItem().toString() );

		regFields.put( "SERIAL", eSNTB == null ? "" : eSNTB.getText() );
		regFields.put( "COMPANY", cNameTB == null
				? "IBM"
				: cNameTB.getText() );
		regFields.put( "EMAIL", eMailTB.getText() );
		regFields.put( "TOOLNAME", model.getToolName() );
		regFields.put( "VERSION", model.getToolVersion() );
		regFields.put( "TYPE", model.getType() );
		regFields.put( "SOURCE", "C" ); // need a constant
		return regFields;
	}



	private JButton getEmailButton()
	{
		if ( emailButton == null )
		{
			emailButton = new JButton( "Register (e-mail)" );
			emailButton.setEnabled( false );
			// The e-mail path only stores the fields and closes; it does no network step and
			// leaves the end flag unset.
			emailButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					if ( !validateData() )
						return;
					
					model.setRegFields( buildHashMap() );
					dispose();
				}
			} );
		}
		return emailButton;
	}



	private JButton getSkipButton()
	{
		if ( skipButton == null )
		{
			skipButton = new JButton( "Skip" );
			// After three recorded skips, Skip stays disabled for the life of the dialog.
			skipButton.setEnabled(  model.getSkips() < 3 );
			skipButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					final JDialog d = new JDialog( CPSRegDialog.this, ModalityType.DOCUMENT_MODAL );
					d.setTitle( "Registration Required" );
					d.setLayout( new GridBagLayout() );
					GridBagConstraints g = new GridBagConstraints();
					g.gridx = 1;
					g.fill = GridBagConstraints.HORIZONTAL;
					d.getRootPane().setBorder( BorderFactory
							.createCompoundBorder(
									new EmptyBorder( 15, 15, 15, 15 ),
									BorderFactory.createLoweredBevelBorder() ) );

					JLabel l1 = new JLabel( "User Registration is required to use CPS Capacity Planning products", JLabel.CENTER );
					l1.setAlignmentX( Component.CENTER_ALIGNMENT );
					l1.setBorder( BorderFactory
							.createBevelBorder( BevelBorder.LOWERED ) );
					g.insets = new Insets( 10, 10, 10, 10 );
					d.add( l1, g );

					JLabel l2 = new JLabel( "This notice will dismiss after a brief delay", JLabel.CENTER );
					l2.setAlignmentX( Component.CENTER_ALIGNMENT );
					l2.setBorder( BorderFactory
							.createBevelBorder( BevelBorder.LOWERED ) );
					d.add( l2, g );

					// The wait scales with the skip count. With getSkips() = 0, skips = 1 and the
					// bar runs to 150; at 100 ms per tick, Continue enables after about 15
					// seconds. With getSkips() = 2, that becomes 450 ticks, about 45 seconds.
					final int skips = model.getSkips() + 1;
					final JProgressBar pb =
						new JProgressBar( 0, 150 * skips );
					d.add( pb, g );

					JPanel bp = new JPanel();
					bp.setLayout( new FlowLayout( FlowLayout.CENTER ) );
					JButton ret = new JButton( "Return to Registration" );
					bp.add( ret );
					final JButton cont = new JButton( "Continue Unregistered" );
					cont.setEnabled( false );
					bp.add( cont );
					d.add( bp, g );

					// the wait grows with each skip before continuing is allowed
					Timer timer = new Timer( 100, new ActionListener()
					{
						// Starts at 1 and is pre-incremented, so the bar's first value is 2; the
						// test counter > 150 * skips first passes on tick 150 * skips.
						private int counter = 1;



						@Override
						public void actionPerformed( ActionEvent ae )
						{
							pb.setValue( ++counter );
							if ( counter > 150 * skips )
								cont.setEnabled( true );
						}
					} );
					timer.start();

					ret.addActionListener( new ActionListener()
					{
						public void actionPerformed( ActionEvent e )
						{
							d.dispose();
						}
					} );
					cont.addActionListener( new ActionListener()
					{
						public void actionPerformed( ActionEvent e )
						{
							// Both flags are set before either dialog closes, so whoever waits on
							// the model sees a finished, skipped registration.
							model.setUserSkipped( true );
							model.setEndRegistration( true );
							d.dispose();
							CPSRegDialog.this.dispose();

						}
					} );
					d.pack();
					CPSRegDialog.centerScreen( d );
					// The notice is modal, so this call blocks while the Swing timer keeps firing
					// on the event thread; the timer is stopped only once the notice closes by
					// either button.
					d.setVisible( true );
					timer.stop();
				}
			} );
		}
		return skipButton;
	}



	private JButton getCancelButton()
	{
		if ( cancelButton == null )
		{
			cancelButton = new JButton( "Cancel" );
			cancelButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// dispose() does not raise windowClosing, so the end flag has to be set here
					// by hand.
					dispose();
					model.setEndRegistration(true);
				}
			} );
		}
		return cancelButton;
	}

	/**
	 * Centres on the screen that holds the dialog's graphics configuration. For bounds of
	 * 0,0,1920,1080 and a 600x400 dialog, the centre is 960,540 and the location is 660,340. Call
	 * it after pack, or a zero size puts the corner at the centre.
	 */
	static void centerScreen( final JDialog s )
	{
		Rectangle maxScr = s.getGraphicsConfiguration().getBounds();
		Point center =
			new Point( maxScr.x + (int) (maxScr.width / 2),
					maxScr.y + maxScr.height / 2 );
		s.setLocation( new Point( center.x - s.getWidth() / 2, center.y
				- s.getHeight() / 2 ) );
	}



	/**
	 * Collects every problem into one message and shows it in a single dialog, instead of stopping
	 * at the first. The null checks cover whichever of the company or serial fields the current
	 * form lacks.
	 */
	private boolean validateData()
	{

		// An empty string after all checks means valid; any appended line means failure.
		String errorMessage = "";
		errorMessage =
			validateField( errorMessage, "FirstName",
					fNameTB.getText(), 30 );
		errorMessage =
			validateField( errorMessage, "LastName", lNameTB.getText(), 30 );
		if ( cNameTB != null )
			errorMessage =
				validateField( errorMessage, "CompanyName",
						cNameTB.getText(), 30 );
		errorMessage =
			validateField( errorMessage, "EMail", eMailTB.getText(), 60 );
		if ( eSNTB != null )
			errorMessage =
				validateField( errorMessage, "SerialNumber",
						eSNTB.getText(), 16 );
		errorMessage =
			validateField( errorMessage, "Location", locCB
					.getSelectedItem().toString(), 15 );
		errorMessage =
			validateEmail( errorMessage, "EMail", eMailTB.getText() );

		if ( errorMessage.length() > 0 )
		{
			JOptionPane.showMessageDialog( this, errorMessage );
			return false;
		}

		return true;
	}



	/**
	 * Checks only internal registrations, comparing the upper-cased address against "IBM.COM", so
	 * any letter case passes. The second parameter is not read.
	 */
	private String validateEmail(
		String errorMessage,
		String eMail,
		String text )
	{
		if ( model.getType().equals( "I" ) )
		{
			if ( text.toUpperCase().endsWith( "IBM.COM" ) )
				return errorMessage;
			return errorMessage
					+ "IBM registrations require your \"ibm.com\" E-mail address\n";
		}
		return errorMessage;
	}



	private String validateField(
		String errorMessage,
		String fieldName,
		String field,
		int length )
	{
		// Lengths are measured after trimming, so whitespace-only input counts as missing and
		// surrounding spaces do not count toward the limit. For example, 31 letters in FirstName
		// yields "Field: FirstName is > 30 characters".
		if ( field.trim().length() == 0 )
			errorMessage += "Required field: " + fieldName + "\n";
		if ( field.trim().length() > length )
			errorMessage +=
				"Field: " + fieldName + " is > " + length + " characters\n";

		return errorMessage;
	}



	@Override
	public void hyperlinkUpdate( HyperlinkEvent e )
	{
		// Only link clicks are handled; hover enter and exit events are ignored.
		if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
			URI browseURL;
			Desktop desktop;
			// The assignment inside the condition runs only when desktop support exists, so
			// desktop is set whenever the throw is skipped.
			if ( !Desktop.isDesktopSupported()
					|| !(desktop = Desktop.getDesktop()).isSupported( Desktop.Action.BROWSE ) )
				throw new CP2KLogicException(
						"desktop doesn't support desktop browse???" );
			try
			{
				browseURL = new URI( e.getURL().toString() );
				desktop.browse( browseURL );
			}
			catch ( Exception ef )
			{
				// Any URI or browser-launch failure is rethrown unchecked, wrapping the original
				// cause, on the event thread.
				throw new CP2KLogicException( ef );
			}
		}
	}
}
