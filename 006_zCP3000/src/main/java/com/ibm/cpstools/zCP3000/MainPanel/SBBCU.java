/*
 * Shows a BCU as a gray disk-icon box on the main panel. Its popup and double-click act only while
 * the model's PA state is valid. Popup items come from resource arrays, and actionPerformed maps
 * the chosen text back to its position for actionPerformedTriggerItem. Items 0 and 1 open the BCU
 * window and item 2 opens the path window. A rename item opens a RenameWindow, which goes through
 * renameMe, and a merge item renames this BCU onto another BCU id.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.BCUPanel.BCUFrame;
import com.ibm.cpstools.zCP3000.PATHPanel.PATHFrame;
import com.ibm.cpstools.zCP3000.data.BCU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.RenameWindow;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SBBCU extends SelectBox {

    CConst cc;

    /**
     * Shared by every instance and loaded only by the first constructor that finds it null.
     */
    private static ImageIcon icon = null;
    private JPopupMenu popup2 = null;
    protected String menuNamesKey;
    protected String menuMsKey;
    protected String[] menuNames;
    protected String[] menuMs;
    /**
     * Holds BCU ids that actionPerformed treats as merge targets; while it is null the merge check
     * is skipped.
     */
    protected String[] mergeNames = null;

    public SBBCU(CConst cc, String aBcuName) {
        super(cc, aBcuName);

        this.cc = cc;
        if (icon==null) {
            icon = new ImageIcon(getClass().getResource("/Disk_32x32.png"));
        }
        menuNamesKey = "SBBCUMenu";
        menuMsKey = "SBBCUMenuM";
        // The menu keys must be set before createPopup runs, because it reads both arrays through
        // them.
        initialize(aBcuName);
    }

    private void initialize(String aBcuName) {
        setIcon(icon);
        setSelected(myBaseColor());
        setToolTipText(BCU.toolTip(cc, aBcuName));
    }

    /**
     * Always throws, so a box's name never changes this way; renames go through renameMe instead.
     */
    public void setName(String newName) {
        throw new CP2KLogicException("SBBCU.setName cannot be called.");
    }

    public int getType() {
        return 1;
    }

    public Base getBase() {
        return null;
    }

    @Override
    public boolean doPopUp() {
        // Without a valid PA state no popup is shown.
        if (cc.getModel().isPAValid()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * BCU boxes cannot be dragged.
     */
    public boolean isDraggable() { return false; }

    /**
     * Action to perform at double click
     */
    public void doDoubleClick() {
        if (cc.getModel().isPAValid()) {
            String passName = "";
            // When a system box is the current selection, its name is passed so the BCU window
            // opens for that system; otherwise an empty name is passed.
            if (getSelectedObject() instanceof SBSYS) {
                SBSYS sbsys = (SBSYS) getSelectedObject();
                passName = sbsys.name;
            }
            // The wait cursor covers the time the frame takes to build and is cleared once the
            // constructor returns.
            WaitCursor.wait(this);
            new BCUFrame(cc,name, passName, getTopLevelAncestor().getGraphicsConfiguration());
            WaitCursor.clear(this);
        }
    }

    /**
      * Do the rename.
      */
    String renameMe(String newName) {
        // Passes false for the last flag, while the merge path in actionPerformed calls the same
        // method with true.
        return BCU.renameBCU(cc, getName(), newName, false);
    }

    /** Delete this object from the EDF. */
    public void deleteMe(UpdateDescriptor ud ) {
        BCU.deleteBCU(cc, name, ud);
    }

    @Override
    public void createPopup(Point aPoint) {
        menuNames = RBMap.getCResArray(labels, menuNamesKey);
        menuMs = RBMap.getCResArray(labels, menuMsKey);

        //Create the popup menu.
        popup2 = new JPopupMenu();
        // menuMs needs at least as many non-empty entries as menuNames, or the index or charAt
        // call throws.
        for (int i = 0; i < menuNames.length; i++) {
            JMenuItem mi = (new JMenuItem(menuNames[i]));
            mi.setMnemonic(menuMs[i].charAt(0));
            mi.addActionListener(this);
            popup2.add(mi);
        }
        Point pt = this.getLocationOnScreen();
        pt.translate(aPoint.x, aPoint.y);
        // The menu appears at aPoint relative to this box.
        popup2.show(this, aPoint.x, aPoint.y);
    }
    
    /**
     * Return the BCU ids that never share a system with this BCU, or null if there are none.
     */
    private String[] getMergeCandidates(String thisBCU) {
        HashSet<String> wa = new HashSet<>(20);     // work area
        HashSet<String> ngar = new HashSet<>(30);   // BCUs sharing a system with this one
        HashSet<String> okar = new HashSet<>(30);   // BCUs from systems without this one
  
        // For each system, the ids of the other BCUs go into ngar if the system also holds
        // thisBCU, otherwise into okar.
        for ( SYSG s : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class) ) {
            boolean haveme = false;
            for ( BCU b : s.getSubSegmentList(BCU.class) ) {
                if ( b.getText("BCUID").equals(thisBCU ) )
                    haveme = true;
                else
                    wa.add( b.getText("BCUID") );
            }

            (haveme?ngar:okar).addAll(wa);
            // Cleared so the next system starts with an empty work area.
            wa.clear();
        }

        // Drops ids that appear with thisBCU anywhere. With systems {A,B} and {C,D} and thisBCU A,
        // ngar is {B} and okar is {C,D}, giving {C,D}; with {A,B}, {C} and {A,C}, C is removed and
        // null is returned.
        okar.removeAll(ngar);
        return ( okar.size() == 0 ) ? null : okar.toArray(new String[0]);
    }

    /**
     * Handle the popup menu selections.
     */
    public void actionPerformed(ActionEvent evt) {
        String sel = ((JMenuItem)evt.getSource()).getActionCommand();
        // The index passed on is the item's position in the resource array, and every item with
        // matching text triggers.
        for (int i = 0; i < menuNames.length; i++) {
            if (sel.equals(menuNames[i])) {
                actionPerformedTriggerItem(i);
            }
        }

        // Any earlier rename window held in rw is disposed, so each box has at most one open.
        if (labels.getString("SELRename").equals(sel)) {
            if (rw != null) {
                rw.dispose();
            }
            rw = new RenameWindow(this);
        }
        if ( mergeNames != null ) {
          for ( int i=0; i<mergeNames.length; i++ )
            if ( sel.equals(mergeNames[i]) ) {
              // Merges by renaming this BCU to the chosen id with the merge flag set, then stops.
              BCU.renameBCU(cc, name, sel, true);
              return;
            }
        }
    }

    public void actionPerformedTriggerItem(int i) {
        String passName = "";
        // For item 1 with no system box selected, the systems are searched for one holding this
        // BCU; if several do, the last one scanned wins.
        if (i==1) {
            if (!(getSelectedObject() instanceof SBSYS)) {                
                for ( SYSG sys : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class) ) {
                    for ( BCU bcu : sys.getSubSegmentList(BCU.class) )
                        if ( name.equals(bcu.getText("BCUID")) )
                            passName = sys.getText("SYSID");
                }
            }
            else {
                SBSYS sbsys = (SBSYS)getSelectedObject();
                passName = sbsys.name;
            }
        }
        // Item 0 always passes an empty system name; item 1 passes the name found above.
        if ((i == 0) || (i == 1)) {
            WaitCursor.wait(this);
            new BCUFrame(cc,name, passName, getTopLevelAncestor().getGraphicsConfiguration());
            WaitCursor.clear(this);
        }

        if (i == 2) {
            WaitCursor.wait(this);
            // i - 2 is 0 here, because this branch runs only for item 2.
            new PATHFrame(cc,i - 2, getTopLevelAncestor().getGraphicsConfiguration());
            WaitCursor.clear(this);

        }
    }
    @Override
    public Base getDragObject() {
        return null;
    }

    @Override
    public java.awt.Color myBaseColor() {
        return IBMColor.GRAY;
    }
}
