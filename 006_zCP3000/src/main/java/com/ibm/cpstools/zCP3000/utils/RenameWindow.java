package com.ibm.cpstools.zCP3000.utils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JWindow;

/**
 * This class creates a rename window for a JComponent that implements the interface {@link Rename}.
 */
public class RenameWindow extends JWindow {
	JTextField jt;
	String message;
	/**
	 * Returns the copyright attribution.
	 * @return the copyright text
	 */
	static final String copyright(){
		return Messages.copyright;
	}

	boolean done = false;
	boolean acceptOneFocusLoss = false;

	//Do not allow creation without a JComponent
	private RenameWindow(){
	}
	/**
	 * This is the only constructor.  The JComponent will be renamed when the
	 * "Enter" key is hit.  And the rename window will be removed from the screen
	 * when the window loses focus,
	 * or the escape has been pressed.
	 * @param jc
	 */
	public RenameWindow(final JComponent jc){
		// jc must sit in a JFrame and be showing, since its screen location positions this window.
		super((JFrame) jc.getTopLevelAncestor());
		initialize(jc);
	}
	private void initialize(final JComponent jc){
		jt = new JTextField(8);
		getContentPane().add(jt);
		setLocation(jc.getLocationOnScreen());
		setSize(jt.getPreferredSize());
		jt.setText(jc.getName());
		jt.selectAll();
		jt.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				// done is set before dispose, so the focus loss caused by closing does not rename
				// again.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
					RenameWindow.this.setDone(true);
					dispose();
				}
				else if (e.getKeyCode()==KeyEvent.VK_ENTER){
					// A null result means success; any other string is shown to the user and the
					// window stays open.
					if ((message=((Rename)jc).rename(jt.getText())) == null){
						RenameWindow.this.setDone(true);
						dispose();
					}
					else{//It failed, tell the user, and don't do anything else
						//this stops the focus lost message from seeing itself.
						setAcceptOneFocusLoss();
						JOptionPane.showMessageDialog(RenameWindow.this, message);
					}
				}
			}
		});
		jt.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e){}
			// Losing focus commits the typed name unless already done; a failed rename here is
			// ignored and the window still closes.
			public void focusLost(FocusEvent e){
				if (acceptOneFocusLoss){
					clearAcceptOneFocusLoss();
					return;
				}
				if (!done())
					((Rename)jc).rename(jt.getText());
				dispose();
			}
		});
		setVisible(true);
	}
	public boolean done(){
		return done;
	}
	public void setDone(boolean aDone){
		done = aDone;
	}
	public void setAcceptOneFocusLoss(){
		acceptOneFocusLoss = true;
	}
	public void clearAcceptOneFocusLoss(){
		acceptOneFocusLoss = false;
	}
	public JTextField getTextField(){
		return jt;
	};
}
