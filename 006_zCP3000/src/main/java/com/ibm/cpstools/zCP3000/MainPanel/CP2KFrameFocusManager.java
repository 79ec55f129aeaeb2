/*
 * Tracks which Selectable components in a set of CP2KPanels are selected, and keeps their
 * highlight colours in step with that selection. One focus listener, one mouse adapter and one key
 * adapter are shared by every component passed to newComponent. A focus gain builds the
 * focusObject array (a single item, an item added with control, or a shift range) and then lights
 * related items in blue; a focus loss restores base colours. Shift and control state come from key
 * events on panels and components, and the focus handlers read it, so the selection mode depends
 * on those key events arriving before the focus event. The name lists are filled by the select
 * methods and cleared by setBackToGrey, and deleteFocused removes the whole selection as one undo
 * step.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.PlexPanel.PlexFrame;
import com.ibm.cpstools.zCP3000.PlexPanel.VisPlex;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.data.BCU;
import com.ibm.cpstools.zCP3000.data.BCUT;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.RenameWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;

public class CP2KFrameFocusManager {
    CConst cc;
    /**
     * These panels are searched to find which one holds a given item, and each of them also gets
     * the shared key listener.
     */
    final CP2KPanel[] panel;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
   }
   /**
    * Names of items to light in blue for the current single selection; a null list means nothing
    * of that kind is lit. setBackToGrey resets all four lists to null.
    */
   List<String> sysLit = null;
    List<String> cfLit = null;
    List<String> bcuLit = null;
    List<String> bcutLit = null;
    /**
     * The current selection, or null when nothing is selected. Index 0 is the anchor for a shift
     * range, the item whose relations get lit, and the target of the Shift+F10 popup.
     */
    private Object[] focusObject = null;
    Action deleteAction;
    /**
     * Set when Alt+right-click opens a rename window, so that the next Alt key release is
     * consumed.
     */
    boolean mouseRename = false;
    FocusListener fl;
    MouseAdapter ma;
    KeyAdapter ka;
    /**
     * The one open rename window, if any. It is disposed when a new rename starts or when focus
     * moves anywhere other than its own text field.
     */
    RenameWindow rw = null;
    /**
     * Copy of the last deleted selection. itemDeSel ignores focus losses from these components,
     * since they have already been removed.
     */
    Object[] lastDeletedItem = null;
    /**
     * Final holders, so the anonymous listeners share the same changeable key state.
     */
    final MyBoolean controlKey = new MyBoolean();
    final MyBoolean shift = new MyBoolean();
    ResourceBundle labels;
    String multipleTapeName;

    public CP2KFrameFocusManager(CConst cc, CP2KPanel[] panels, Action deleteAction) {
        this.cc = cc;
        this.panel = panels;
        this.deleteAction = deleteAction;

        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");//$NON-NLS-1$ //$NON-NLS-2$

        // Name of the special SBBCUT box. It is never renamed, and it is lit whenever the tape
        // list is non-empty.
        multipleTapeName = RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base").getString("MultipleTapeName"); //$NON-NLS-1$//$NON-NLS-2$

        fl = new FocusListener() {
            public void focusGained(FocusEvent e) {
                // Events whose opposite component is a root pane, or lies outside any CP2KFrame or
                // PlexFrame, are ignored.
                if (!oppositeInteresting(e))
                    return;
                // Without control, highlights from the previous selection are cleared before the
                // new selection is built.
                if (!controlKey.value())
                    setBackToGrey(e.getSource());
                // A shift range is built only when exactly one item is already selected and the
                // model is CP- or QM-valid.
                if (shift.value && focusObject != null && focusObject.length == 1
                        && (cc.getModel().isCPValid() || cc.getModel().isQMValid())) {
                    // Got to check for shift - click to get line of Selectables.
                    Component oc = (Component) e.getSource();
                    // Walks the focus traversal order of the cycle root, which is the same order
                    // Tab follows.
                    Container cra = oc.getFocusCycleRootAncestor();
                    FocusTraversalPolicy ftp = cra.getFocusTraversalPolicy();
                    Component c = ftp.getComponentBefore(cra, oc);
                    boolean foundBefore = false;
                    // Walks backward until it meets either a component that is neither SBSYS nor
                    // SBCF (the end of the run) or the anchor. For example, with the order A B C
                    // D, anchor A and a click on D, the walk meets C, then B, then A, so
                    // foundBefore is set.
                    for (; c != null; c = ftp.getComponentBefore(cra, c)) {
                        if (!(c instanceof SBSYS || c instanceof SBCF))
                            break;
                        if (focusObject[0].equals(c)) {
                            foundBefore = true;
                            break;
                        }
                    }
                    boolean foundAfter = false;
                    // The forward search runs only when the anchor was not found behind the
                    // clicked item.
                    if (!foundBefore) {
                        for (c = ftp.getComponentAfter(cra, oc); c != null; c = ftp.getComponentAfter(cra, c)) {
                            if (!(c instanceof SBSYS || c instanceof SBCF))
                                break;
                            if (focusObject[0].equals(c)) {
                                foundAfter = true;
                                break;
                            }

                        }
                    }
                    // If the anchor was found in neither direction, it is not in the same run, so
                    // this falls back to a plain single selection.
                    if (foundBefore || foundAfter) {
                        // Make all the items in the line their selected color and collect them in focusObject.

                        List<Component> focList = new ArrayList<Component>();
                        focList.add(oc);
                        ((Selectable) oc).setSelected(IBMColor.RED);
                        // Repeats the walk in the direction where the anchor was found, adding and
                        // reddening each component, anchor included, and stops at the anchor. In
                        // the A..D example, focList becomes D, C, B, A.
                        for (c = foundBefore ? ftp.getComponentBefore(cra, oc) : ftp.getComponentAfter(cra, oc); c != null; c = (foundBefore
                                ? ftp.getComponentBefore(cra, c)
                                : ftp.getComponentAfter(cra, c))) {
                            if (!(c instanceof SBSYS || c instanceof SBCF))
                                break;
                            focList.add(c);
                            ((Selectable) c).setSelected(IBMColor.RED);
                            if (focusObject[0].equals(c))
                                break;
                        }
                        // Replaces the selection, so the clicked component, not the old anchor, is
                        // now at index 0.
                        focusObject = focList.toArray(new Object[0]);

                    } else {
                        setFocusObject(e.getSource(), controlKey.value());
                        if (!controlKey.value())
                            setBackToGrey(e.getSource());
                    }

                } else {
                    setFocusObject(e.getSource(), controlKey.value());
                    if (!controlKey.value())
                        setBackToGrey(e.getSource());
                }
                // The highlighting routine is chosen by model state: PA, CP or QM lights related
                // items in the item's own panel, while B4A lights them in the opposite panel.
                if (cc.getModel().isPAValid() || cc.getModel().isCPValid() || cc.getModel().isQMValid()) {
                    itemSel(e.getSource(), controlKey.value());
                } else if (cc.getModel().isB4AValid()) {
                    itemSelB4A(e.getSource(), controlKey.value());
                }
            }

            // A null opposite component, such as focus arriving from outside the application,
            // counts as interesting.
            private boolean oppositeInteresting(FocusEvent e) {
                Component opp = e.getOppositeComponent();
                if (opp == null)
                    return true;

                if (opp instanceof JRootPane)
                    return false;
                if (!(opp.getFocusCycleRootAncestor() instanceof CP2KFrame)
                        & !(opp.getFocusCycleRootAncestor() instanceof PlexFrame))
                    return false;

                return true;
            }

            public void focusLost(FocusEvent e) {
                if (!oppositeInteresting(e))
                    return;
                // Closes the rename window unless focus has moved into its own text field.
                if (rw != null && !rw.getTextField().equals(e.getOppositeComponent())) {
                    rw.dispose();
                    rw = null;
                }
                itemDeSel(e.getSource(), controlKey.value());
            }
        };

        ma = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                popupGuy(e);
            }

            public void mousePressed(MouseEvent e) {
                popupGuy(e);
            }

            // Both press and release call this because the popup trigger can fire on either one,
            // depending on the platform. While Alt is held, neither a popup nor a focus request
            // happens, which leaves Alt clicks to mouseClicked.
            private void popupGuy(MouseEvent e) {
                if (!e.isAltDown()) {
                    if (e.isPopupTrigger() && ((Selectable) e.getSource()).doPopUp())
                        ((Selectable) e.getSource()).createPopup(e.getPoint());
                    else {
                        ((Selectable) e.getSource()).requestFocus();
                    }
                }
            }

            public void mouseClicked(MouseEvent e) {
                // Alt with the right button opens a rename window on the clicked component.
                if (e.isAltDown() && e.getButton() == MouseEvent.BUTTON3) {
                    // A CEC that is in the MCC's CEC list is not renamed.
                    if (cc.getModel().isQMValid() && e.getSource() instanceof VisCec) {
                        String name = ((VisCec) e.getSource()).name;
                        // If the VisCec name equals the CECID of any entry, the method returns at
                        // once, which also skips the double-click handling below.
                        for (MipsConsumed mc : cc.getMCC(true).getCECList())
                            if (mc.getCEC().getText("CECID").equals(name))
                                return;
                    }
                    // The multiple-tape box is never renamed; any earlier rename window is
                    // disposed before a new one opens.
                    if (!(e.getSource() instanceof SBBCUT
                            && ((SBBCUT) e.getSource()).name.equals(multipleTapeName))) {
                        if (rw != null) {
                            rw.dispose();
                        }
                        rw = new RenameWindow((JComponent) e.getSource());
                        mouseRename = true;
                    }
                }
                // A double click is handled even when the same click also started a rename.
                if (e.getClickCount() == 2) {
                    ((Selectable) e.getSource()).doDoubleClick();
                }
            }
        };

        ka = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Shift and control are latched on press and cleared on release; the focus
                // handlers read them later.
                if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shift.setTrue();
                } else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
                    controlKey.setTrue();
                }
            }

            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shift.setFalse();
                }
                // The remaining branches of this chain run only when the released key is not
                // control; a shift release also falls through them and matches none.
                if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
                    controlKey.setFalse();
                } else if (e.getKeyCode() == KeyEvent.VK_ALT && mouseRename) {
                    mouseRename = false;
                    e.consume();

                } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    deleteFocused();
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource() instanceof Selectable) {
                    ((Selectable) e.getSource()).doDoubleClick();
                } else if (e.getKeyCode() == KeyEvent.VK_F10 && shift.value() && focusObject != null
                        && focusObject.length == 1) {
                    Component c = (Component) focusObject[0];
                    Point p = new Point(c.getWidth() / 2, c.getHeight() / 2);
                    ((Selectable) focusObject[0]).createPopup(p);
                }
            }
        };

        // Panels also get the key listener, so shift and control are tracked even while a panel
        // itself has focus.
        for (CP2KPanel pan : this.panel)
            pan.addKeyListener(ka);
    }

    /**
     * <p>
     * Tell the manager about a new Selectable.
     * </p>
     *
     * @param s
     * <p>
     * the Selectable to listen to.
     * </p>
     */
    public void newComponent(Selectable s) {
        // The same shared listener instances are added to every component, so all components feed
        // one selection state.
        s.addFocusListener(fl);
        s.addMouseListener(ma);
        s.addKeyListener(ka);
    }

    /**
     * <p>
     * Remove and drop the contents of focusObject. UpdateMips will be done.
     * </p>
     *
     */
    public void deleteFocused() {
        // Does nothing when nothing is selected.
        if (focusObject == null)
            return;
        // The selection is copied before deleting, because focus losses from the deleted
        // components arrive afterwards and itemDeSel must ignore them.
        lastDeletedItem = new Object[focusObject.length];
        System.arraycopy(focusObject, 0, lastDeletedItem, 0, focusObject.length);
        UpdateDescriptor ud = new UpdateDescriptor();
        // startMulti and endMulti bracket the loop so all deletions undo together. One
        // UpdateDescriptor gathers the changes for a single doUpdateMIPS call at the end.
        cc.getModel().undo.startMulti();
        for (int i = 0; i < focusObject.length; i++) {
            // Items that are neither SelectBox nor VisCecAbs are skipped.
            if (focusObject[i] instanceof SelectBox) {
                ((SelectBox) focusObject[i]).deleteMe(ud);
            } else if (focusObject[i] instanceof VisCecAbs) {
                ((VisCecAbs) focusObject[i]).deleteMe(ud);
            }
        }
        focusObject = null;
        cc.getModel().undo.endMulti();
        cc.getModel().doUpdateMIPS(ud);
    }

    /**
     * Highlight the selected item and its systems in the opposite panel.
     *
     * @param selItem
     * @param controlKey
     */
    public void itemSelB4A(Object selItem, final boolean controlKey) {
        ((Selectable) selItem).setSelected(IBMColor.RED);

        // Only a single selection lights related items; with several items selected, only the red
        // colour is applied.
        if (focusObject.length != 1)
            return;
        // Only SBSYS sets sysLit here; for other kinds sysLit keeps its earlier value, which is
        // null after setBackToGrey.
        if (selItem instanceof SBSYS) {
            sysLit = new ArrayList<String>(1);
            sysLit.add(((SBSYS) selItem).sys.getText("SYSID")); //$NON-NLS-1$
        }
        CP2KPanel pan = null;
        // Takes the last panel that does not contain the item; with two panels, that is the
        // opposite one.
        for (int i = 0; i < panel.length; i++)
            if (!panel[i].isAncestorOf((Component) selItem)) {
                pan = panel[i];
            }
        if (pan == null) {
            System.err.println("Couldn't find the panel that the selected item's opposites belong to!"); //$NON-NLS-1$
            return;
        }
        int cnt = pan.getComponentCount();
        for (int i = 0; i < cnt; i++) {
            Component c = pan.getComponent(i);
            // Every Selectable in the panel is told the anchor, or null when index 0 is null.
            if (c instanceof Selectable) // Set Selected Object of all even if they are off to the side somewhere.
            {
                if (focusObject[0] == null)
                    ((Selectable) c).setSelectedObject(null);
                else if (focusObject[0] instanceof Selectable)
                    ((Selectable) c).setSelectedObject((Selectable) focusObject[0]);
            }

            // Only systems nested in a VisCecAbs are checked, and they are lit when their focus
            // name matches the SYSID.
            if (c instanceof VisCecAbs) {
                int cntSys = ((VisCecAbs) c).getComponentCount();
                for (int j = 0; j < cntSys; j++) {
                    Component cS = ((VisCecAbs) c).getComponent(j);
                    if (cS instanceof SBSYS) {
                        setSelected(sysLit, cS, IBMColor.Blue60, false);
                    }
                }
            }
        }
    }

    /**
     * Highlight the selected item and the items related to it in its panel.
     *
     * @param selItem
     * @param controlKey
     */
    public void itemSel(Object selItem, final boolean controlKey) {
        ((Selectable) selItem).setSelected(IBMColor.RED);

        // With more than one item selected, nothing related is lit.
        if (focusObject.length != 1)
            return;
        // Which lists get filled depends on the kind of item: SBCF, SBBCU and SBBCUT fill sysLit;
        // SBSYS fills the other three lists; VisCecAbs fills all four.
        if (selItem instanceof SBCF) {
            sysLit = ((SBCF) selItem).cf.sys2Cf();
        } else if (selItem instanceof SBBCU) {
            sysLit = BCU.sys2Bcu(cc.getModel(), ((SBBCU) selItem).getName());
        } else if (selItem instanceof SBBCUT) {
            sysLit = BCUT.sys2Bcut(cc.getModel(), ((SBBCUT) selItem).getName());
        } else if (selItem instanceof SBSYS) {
            cfLit = ((SBSYS) selItem).sys.cf2Sys();
            bcuLit = ((SBSYS) selItem).sys.bcu2Sys();
            bcutLit = ((SBSYS) selItem).sys.bcut2Sys();
        } else if (selItem instanceof VisCecAbs) {
            cfLit = ((VisCecAbs) selItem).getCFLit();
            sysLit = ((VisCecAbs) selItem).getSYSLit();
            bcuLit = ((VisCecAbs) selItem).getBCULit();
            bcutLit = ((VisCecAbs) selItem).getBCUTLit();
        }
        CP2KPanel pan = null;
        for (int i = 0; i < panel.length; i++)
            if (panel[i].isAncestorOf((Component) selItem)) {
                pan = panel[i];
            }
        if (pan == null) {
            System.err.println("Couldn't find the panel that the selected item belonged to!"); //$NON-NLS-1$
            return;
        }
        int cnt = pan.getComponentCount();
        for (int i = 0; i < cnt; i++) {
            Component c = pan.getComponent(i);
            if (c instanceof Selectable) // Set Selected Object of all even if they are off to the side somewhere.
            {
                if (focusObject[0] == null)
                    ((Selectable) c).setSelectedObject(null);
                else if (focusObject[0] instanceof Selectable)
                    ((Selectable) c).setSelectedObject((Selectable) focusObject[0]);
            }

            // Top-level BCU and BCUT boxes are matched against their own lists, while systems and
            // CFs are checked only inside a VisCecAbs.
            if (c instanceof SBBCU) {
                setSelected(bcuLit, c, IBMColor.Blue60, false);
            } else if (c instanceof SBBCUT) {
                setSelected(bcutLit, c, IBMColor.Blue60, false);
            } else if (c instanceof VisCecAbs) {
                // Now only select cf's and syses

                int cntSys = ((VisCecAbs) c).getComponentCount();
                for (int j = 0; j < cntSys; j++) {
                    Component cS = ((VisCecAbs) c).getComponent(j);
                    if (cS instanceof SBSYS) {
                        setSelected(sysLit, cS, IBMColor.Blue60, false);
                    }
                    if (cS instanceof SBCF) {
                        setSelected(cfLit, cS, IBMColor.Blue60, false);
                    }
                }
            }
        }
    }

    /**
     * A null list leaves the component unchanged. With exclFocus set, components in the current
     * selection are skipped. Otherwise the component gets the colour on the first name that equals
     * its focus name.
     */
    private void setSelected(List<String> selected, Component c, Color color, boolean exclFocus) {
        if (selected != null) {
            if (exclFocus && focusObject != null)
                for (int i = 0; i < focusObject.length; i++)
                    if (c.equals(focusObject[i]))
                        return;
            if (c instanceof SBBCUT && selected.size() > 0 && c.getName().equals(multipleTapeName)) {
                // The multiple-tape box is highlighted whenever the list is not empty.
                ((SelectBox) c).setSelected(color);
                return;
            }
            for (String name : selected) {
                if (name.equals(((SelectBox) c).getFocusName())) {
                    ((SelectBox) c).setSelected(color);
                    return;
                }
            }
        }
    }

    /**
     * <p>
     * Take care of focus lost.
     * </p>
     */
    public void itemDeSel(Object deSelItem, final boolean controlKey) {
        // A focus loss from a just-deleted item returns at once, leaving all state untouched.
        if (lastDeletedItem != null)
            for (int i = 0; i < lastDeletedItem.length; i++)
                if (deSelItem.equals(lastDeletedItem[i]))
                    return;

        // Without control or shift, each selected item is restored (SelectBox to its base colour,
        // VisCec and VisPlex to gray) and the selection is dropped.
        if (!controlKey && !shift.value() && focusObject != null) {
            for (int i = 0; i < focusObject.length; i++) {
                if (focusObject[i] instanceof SelectBox) {
                    SelectBox sb = ((SelectBox) focusObject[i]);
                    sb.setSelected(sb.myBaseColor());
                } else if (focusObject[i] instanceof VisCec) {
                    VisCec vc = ((VisCec) focusObject[i]);
                    vc.setSelected(Color.gray);
                } else if (focusObject[i] instanceof VisPlex) {
                    VisPlex plex = ((VisPlex) focusObject[i]);
                    plex.setSelected(Color.gray);
                }
            }
            focusObject = null;
        }
        // Do not clear focus if in control.
        if (!controlKey)
            setBackToGrey(deSelItem);
        // The delete action stays enabled only while something is selected.
        deleteAction.setEnabled(focusObject != null);
    }

    /**
     * In B4A mode the highlights live in the opposite panel, so the panel is chosen the inverse
     * way, matching itemSelB4A.
     */
    private void setBackToGrey(Object deSelItem) {
        CP2KPanel pan = null;
        for (int i = 0; i < panel.length; i++) {
            if (cc.getModel().isB4AValid()) {
                if (!panel[i].isAncestorOf((Component) deSelItem))
                    pan = panel[i];
            } else if (panel[i].isAncestorOf((Component) deSelItem))
                pan = panel[i];
        }
        if (pan == null) {
            // A missing panel before the frame exists is ignored without a message.
            if (cc.getCP3kFrame() != null)// only report once the frame exists
            {
                System.err.println("Couldn't find the panel that the selected item belonged to!"); //$NON-NLS-1$
            }
            return;
        }
        // Components in the current selection are skipped, so they keep their red colour.
        List<Component> focused = new ArrayList<Component>();
	if (focusObject != null) {
            for (Object f : focusObject)
                focused.add((Component) f);
        }

        int cnt = pan.getComponentCount();
        // Colours are reset only for a SelectBox or VisCecAbs item; for any other item, only the
        // lists are cleared.
        if (deSelItem instanceof SelectBox || deSelItem instanceof VisCecAbs) // See if this is a box or a plane
        {
            for (int i = 0; i < cnt; i++) {
                Component c = pan.getComponent(i);

                if (c instanceof VisCecAbs) {

                    int cntSys = ((VisCecAbs) c).getComponentCount();
                    for (int j = 0; j < cntSys; j++) {
                        Component cS = ((VisCecAbs) c).getComponent(j);
                        if (cS instanceof SBSYS || cS instanceof SBCF) {
                            if (!focused.contains(cS))
                                ((SelectBox) cS).setSelected(((SelectBox) cS).myBaseColor());
                        }
                    }
                } else if (c instanceof SBBCU) {
                    if (focused.contains(c))
                        continue;
                    // BCU and BCUT boxes are set gray only while their list is non-null, that is,
                    // when an earlier selection may have lit them.
                    if (bcuLit != null)
                        ((SelectBox) c).setSelected(Color.gray);
                } else if (c instanceof SBBCUT) {
                    if (focused.contains(c))
                        continue;
                    if (bcutLit != null)
                        ((SelectBox) c).setSelected(Color.gray);
                }
            }
        }
        // The lists are cleared so the next selection starts fresh and setSelected treats the
        // missing lists as no-ops.
        cfLit = null;
        bcutLit = null;
        bcuLit = null;
        sysLit = null;
    }

    /**
     * <p>
     * Record this as the currently selected object.
     * </p>
     *
     * @param o
     * @param addToList
     * <p>
     * if this is control
     * </p>
     */
    void setFocusObject(Object o, boolean addToList) {
        // With control, the array grows by one; for example, [A, B] plus C gives [A, B, C], and
        // duplicates are not checked. Otherwise it is replaced by a one-element array, so a null o
        // gives [null], which the select methods handle through their index-0 null check.
        if (addToList && o != null) {
            Object[] newFocusObject = new Object[focusObject == null ? 1 : focusObject.length + 1];
            if (focusObject != null) {
                System.arraycopy(focusObject, 0, newFocusObject, 0, focusObject.length);
                newFocusObject[focusObject.length] = o;
            } else
                newFocusObject[0] = o;

            focusObject = newFocusObject;
        } else {
            focusObject = new Object[1];
            focusObject[0] = o;
        }
        // The array is never null at this point, so the delete action is always enabled here.
        deleteAction.setEnabled(focusObject != null);
    }

    /**
     * <p>
     * Get an array of objects that are focused or null.
     * </p>
     *
     * <p>
     * The reason this is an array is that control click may require simultaneous selections.
     * </p>
     *
     * @return
     * <p>
     * an array of objects that are focused or null.
     * </p>
     */
    public Object[] getFocusObject() {
        // Returns the field itself, not a copy.
        return focusObject;
    }

    /**
     * Set the focus to null.
     *
     */
    public void clearFocusObject() {
        // Clearing the selection does not reset colours or the delete action.
        this.focusObject = null;
    }

    /**
     * <p>
     * returns the cc
     * </p>
     */
    public CConst getCc() {
        return cc;
    }

    /**
     * A changeable flag reached through a final field, so the anonymous listeners can update it;
     * some code reads value directly.
     */
    class MyBoolean {
        boolean value;

        public void setTrue() {
            value = true;

        }

        public void setFalse() {
            value = false;

        }

        public boolean value() {
            return value;
        }

    }
}
