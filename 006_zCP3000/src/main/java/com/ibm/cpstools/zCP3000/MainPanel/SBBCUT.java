/*
 * Shows a tape BCU as a gray tape-icon box that cannot be dragged. Its popup and double-click act
 * only while the model's PA state is valid. Popup items come from resource arrays, and
 * actionPerformed maps the chosen text to its position. Items 0 and 1 open the tape window, item 1
 * with the owning system's name. Item 2 opens the path window only when the header's SOURCE passes
 * the sourceEqualOrLater check; otherwise an error dialog is shown.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.EDFEditing;
import com.ibm.cpstools.zCP3000.PATHPanel.PATHFrame;
import com.ibm.cpstools.zCP3000.TapePanel.TapeFrame;
import com.ibm.cpstools.zCP3000.data.BCUT;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class SBBCUT extends SelectBox {

    CConst cc;

    /**
     * Shared by every instance and loaded once, by the first constructor that finds it null.
     */
    private static ImageIcon icon = null;
    private JPopupMenu popup2 = null;
    protected String menuNamesKey;
    protected String menuMsKey;
    protected String[] menuNames;
    protected String[] menuMs;

    public SBBCUT(CConst cc, String aName) {
        super(cc, aName);

        this.cc = cc;
        if (icon==null) {
            icon = new ImageIcon(getClass().getResource("/Tape_32x32.png"));
        }
        // The menu keys must be set before createPopup reads the label and mnemonic arrays through
        // them.
        menuNamesKey = "SBBCUTMenu";
        menuMsKey = "SBBCUTMenuM";
        initialize(aName);
    }

    private void initialize(String aBcutName) {
        setIcon(icon);
        setSelected(myBaseColor());
        setToolTipText(BCUT.toolTip(cc, aBcutName));
    }

    public int getType() {
        return 1;
    }

    public Base getBase() {
        return null;
    }

    @Override
    public boolean doPopUp() {
        // No popup is shown unless the PA state is valid.
        if (cc.getModel().isPAValid()) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void doDoubleClick() {
        if (cc.getModel().isPAValid()) {
            String passName = "";
            // A selected system box supplies the system name for the tape window; otherwise it
            // gets an empty name.
            if (getSelectedObject() instanceof SBSYS) {
                SBSYS sbsys = (SBSYS) getSelectedObject();
                passName = sbsys.name;
            }
            WaitCursor.wait(this);
            new com.ibm.cpstools.zCP3000.TapePanel.TapeFrame(cc, name, passName);
            WaitCursor.clear(this);
        }
    }

    /**
      * Do the rename.
      */
    String renameMe(String newName) {
        // Passes false for the last flag of renameBCUT.
        return BCUT.renameBCUT(cc, getName(), newName,false);
    }

    /** Delete this object from the EDF. */
    public void deleteMe(UpdateDescriptor ud) {
       BCUT.deleteBCUT(cc, name, ud);
    }

    /**
     * Tape boxes cannot be dragged.
     */
    public boolean isDraggable() { return false; }

    @Override
    public Base getDragObject() {
        return null;
    }

    @Override
    public void createPopup(Point aPoint) {
        menuNames = RBMap.getCResArray(labels, menuNamesKey);
        menuMs = RBMap.getCResArray(labels, menuMsKey);

        //Create the popup menu.
        popup2 = new JPopupMenu();
        // Each name needs a matching non-empty mnemonic entry, or the index or charAt call throws.
        for (int i = 0; i < menuNames.length; i++) {
            JMenuItem mi = (new JMenuItem(menuNames[i]));
            mi.setMnemonic(menuMs[i].charAt(0));
            mi.addActionListener(this);
            popup2.add(mi);
        }
        Point pt = this.getLocationOnScreen();
        pt.translate(aPoint.x, aPoint.y);
        popup2.show(this, aPoint.x, aPoint.y);
    }

    /**
     * Handle the popup menu selections.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        String sel = ((JMenuItem)evt.getSource()).getActionCommand();
        // Every item whose text matches the selection triggers, with its position in the resource
        // array as the index.
        for (int i = 0; i < menuNames.length; i++) {
            if (sel.equals(menuNames[i])) {
                actionPerformedTriggerItem(i);
            }
        }
    }

    public void actionPerformedTriggerItem(int i) {
        String passName = "";
        if (i == 1) {
            if (!(getSelectedObject() instanceof SBSYS)) {
                // For item 1 without a selected system box, the systems are searched for the one
                // holding this tape BCU; if several match, the last one scanned wins.
                for ( SYSG sys : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class) ) {
                    Iterator<BCUT> itBCUT = sys.getSubSegmentList(BCUT.class).iterator();
                    while (itBCUT.hasNext()) {
                        if (name.equals(itBCUT.next().getText("BCUID")))
                            passName = sys.getText("SYSID");
                    }
                }
            }
            else {
                SBSYS sbsys = (SBSYS) getSelectedObject();
                passName = sbsys.name;
            }
        }

        // Item 0 opens the tape window with an empty system name, and item 1 with the name found
        // above.
        if ((i == 0) || (i == 1)) {
            WaitCursor.wait(this);
            new TapeFrame(cc, name, passName);
            WaitCursor.clear(this);
        }

        if (i == 2) {
            // The path window opens only when the source check passes; otherwise the user gets the
            // FiconAggOld error and nothing opens.
            if ( isOkFiconAgg() ) {
              WaitCursor.wait(this);
              new PATHFrame(cc, i - 2, getTopLevelAncestor().getGraphicsConfiguration());
              WaitCursor.clear(this);
            } else
              MOptionPane.showMessageDialog(this,
                    labels.getString("FiconAggOld"),
                    labels.getString("FiconAggTitle"),
                    JOptionPane.ERROR_MESSAGE );
        }
    }

    private boolean isOkFiconAgg() {
        HEAD head = HEAD.createHEAD(cc.getModel());
        String source = head.getText("SOURCE");
        // The SOURCE text from the model header is compared against the fixed cutoff by
        // sourceEqualOrLater.
        return EDFEditing.sourceEqualOrLater(source, "07/21/16");
    }

    @Override
    public java.awt.Color myBaseColor() {
        return IBMColor.GRAY;
    }
}
