/*
 * Abstract base frame for dialogs with a large top panel for content and a short bottom panel
 * holding an OK button. The constructor only stores its arguments. A subclass must call
 * initialize, which builds both panels, has the subclass fill them, then sizes, centres and
 * registers the window with BNAData. The OK button, the window close box and the Escape key each
 * remove the window from BNAData's open list before disposing it, but OK does so only when the
 * subclass's okButtonProcess returns true. stripHtml is a separate static helper for plain-text
 * versions of HTML labels.
 */
package com.ibm.cpstools.zBNA.dialog;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public abstract class DialogStandardFormat extends CP3000Frame  {
	static final String copyright = Copyright.IBM_COPYRIGHT;
	
	protected Font font;

	protected int desiredWidth = 0;
	protected int desiredHeight = 0;
	
	
	protected JPanel topPane;
	protected JPanel bottomPane;

	protected JButton okButton;
	protected JButton cancelButton;
	
	protected String title;
	protected BNAData bnaData;
	private GraphicsConfiguration gc;
	
	
	/**
	 * gc must be non-null before initialize runs, because initialize reads its bounds to place the
	 * window.
	 */
	public DialogStandardFormat(BNAData bnaData, String title, GraphicsConfiguration gc) {
		this.bnaData = bnaData;
		this.title = title;
		this.setTitle(title);
		this.gc = gc;
	}
	
	
	/**
	 * The sizes are set before setupPanels because the panel sizes come from them: the top gets
	 * 450 - 70 = 380 pixels and the bottom gets 70. The panels must exist before the add*Widgets
	 * calls fill them.
	 */
	protected void initialize() {
		desiredWidth = 1000;
		desiredHeight = 450;
		
		setPreferredSize(new Dimension(desiredWidth, desiredHeight));
		this.setLayout(new GridBagLayout());
		setupPanels(); // top and bottom
		addBottomWidgets();
		addTopWidgets();
		pack();
		// The window is centred inside 90% of the screen height. For example, a 1920x1080 screen
		// at 0,0 gives a height of 972, and a 1000x450 window lands at x = 460, y = 261.
		Rectangle maxScr = gc.getBounds();
		maxScr.height = maxScr.height * 90 / 100;
		if (this.getSize().height > maxScr.height)
			this.setSize(new Dimension(this.getSize().width, maxScr.height));
		setLocation(maxScr.x + (maxScr.width-this.getSize().width)/2, maxScr.y + (maxScr.height - this.getSize().height)/2);
		
		 addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            	bnaData.removeOpenWindow(DialogStandardFormat.this);   //Take this window out of our list of open window
                DialogStandardFormat.this.dispose();
            }
		});
		
		addCancelByEscapeKey();
		bnaData.addOpenWindow(this);		
	}
	

	
	/**   Escape key closes this window  **/
	protected void addCancelByEscapeKey() {
	    String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
	    int noModifiers = 0;
	    KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
	    // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
	    // whichever child component has focus.
	    InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    inputMap.put(escapeKey, CANCEL_ACTION_KEY);
	    AbstractAction cancelAction = new AbstractAction() {
			@Override
            public void actionPerformed(ActionEvent e) {
            	bnaData.removeOpenWindow(DialogStandardFormat.this);   //Take this window out of our list of open window
                DialogStandardFormat.this.dispose();
			}};
			
	     getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);
	}
	
	protected void setupPanels() {
        topPane = new JPanel();
		topPane.setPreferredSize(new Dimension(desiredWidth, desiredHeight - 70));
		topPane.setLayout(new GridBagLayout());
		// Only the top panel has a vertical weight of 1.0, so any extra height from resizing goes
		// to it and the bottom stays at 70 pixels.
		add(topPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
		bottomPane = new JPanel();
		bottomPane.setPreferredSize(new Dimension(desiredWidth, 70));
		bottomPane.setLayout(new GridBagLayout());
		add(bottomPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
	}
	
	
	protected void addBottomWidgets() {
		okButton = new JButton("OK");
		bottomPane.add(okButton,     new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5,0,5,5), 0, 0));
		okButton.setPreferredSize(new Dimension(80, okButton.getPreferredSize().height));
		getRootPane().setDefaultButton(okButton);  // ENTER triggers this button
		okButton.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				// A false result leaves the window open and registered, so a subclass can reject
				// input and let the user fix it.
				if(okButtonProcess()) {
					bnaData.removeOpenWindow(DialogStandardFormat.this);   //Take this window out of our list of open window
					DialogStandardFormat.this.dispose();
				}
			}
		});
	}
	
	protected abstract boolean okButtonProcess(); //If false is returned, this dialog will not close

	protected abstract void addTopWidgets();
	
    
    /**   Method to remove any HTML from html string (out of any <> tags, but includes <br> as blanks
     * @param h
     * @return string with html taken out
     */
    public static String stripHtml(String h){
    	// Each pass strips the first remaining tag and searches again from the start. For example,
    	// "a<b>c<br>d" becomes "ac<br>d" and then "ac d". A "<br>" with nothing after it is
    	// removed without a blank, since the check needs a character beyond it. "<BR>" is also
    	// removed without a blank, because the match is case-sensitive. A null argument throws at
    	// indexOf.
    	String rtn = h;
    	int posStart = rtn.indexOf("<");
    	while (posStart != -1) {
    		if ((posStart+4 < rtn.length()) && ("<br>".equals(rtn.substring(posStart, posStart+4)))) {
    			rtn = rtn.substring(0,posStart) + 
    					" " +      //add in a blank
    					rtn.substring(posStart+4);
    		} else {
    			int posEnd = rtn.indexOf(">",posStart);
    			if (posEnd == -1) {
    				break;   //unterminated tag: leave the rest as is
    			}
    			rtn = rtn.substring(0,posStart) + 
    							rtn.substring(posEnd+1);
    		}
    		posStart = rtn.indexOf("<");
    	}
    	return rtn;
    }
}
