package com.ibm.cpstools.utils.splash;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Base frame that is disposed when the user presses Esc or closes the window.
 */
@SuppressWarnings("serial")
public class LogoWindow extends JFrame {

    /**
     * Alias for this frame, so window and this always name the same object.
     */
    protected JFrame window = this;
    
    static String copyright() 	{
    	return "\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n";
    }


    /**
     * @param decorated value passed to setUndecorated
     */
    public LogoWindow(boolean decorated) {
        // A true argument removes the title bar and border.
        window.setUndecorated(decorated);
        
       	setWindowAttributes();
    }


    /*
     * Sets up the Esc key and window-close handling.
     */
    private void setWindowAttributes() {
        // Allow the user to press Esc to cancel the dialog

        this.getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                        "cancel-dialog");
        // Bound at WHEN_IN_FOCUSED_WINDOW, so Esc disposes the frame whichever child component
        // holds focus.
        this.getRootPane().getActionMap().put("cancel-dialog",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        dispose();
                    }
                });

        // Close operation
        addWindowListener(new WindowAdapter() {
            // Disposes on close regardless of the default close operation a subclass sets.
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }


}
