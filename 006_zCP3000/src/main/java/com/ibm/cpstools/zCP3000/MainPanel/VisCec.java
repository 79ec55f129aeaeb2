/*
 * Shows one CEC as a panel in the main view and gives it a tooltip, a status marker, context menus
 * and drag-and-drop handling. The CEC's mode (PA, CP, QM or B4A) decides which menu items appear
 * and how drops are handled. In CP and QM modes, dropped SYS and CF objects are moved or copied at
 * once inside one undo group, and any alternate CPU names returned are shown as warnings. In other
 * modes, a dropped CF opens an LPAR popup built by getPossibleCFs. createLPARPopUp stores dragCF
 * and options, so actionPerformed can move the CF once the user picks an LPAR name.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate;
import com.ibm.cpstools.zCP3000.CECDefine.CECDefine;
import com.ibm.cpstools.zCP3000.CECPanel.CECFrame;
import com.ibm.cpstools.zCP3000.HardwareFeatures.CPC_CouplingLinks;
import com.ibm.cpstools.zCP3000.HardwareFeatures.FeatureCodes;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.SYSPanel.SYSFrame;
import com.ibm.cpstools.zCP3000.SpecialPurposeAnalysis.SpecialPurposeAnalysis;
import com.ibm.cpstools.zCP3000.ZiipAnalysis.IPSecAnalysis;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.DataProperties;
import com.ibm.cpstools.zCP3000.utils.Rename;
import com.ibm.cpstools.zCP3000.utils.RenameWindow;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Title:  zCP3000<p>
 * Description: Implementation of the GUI object to represent a CEC<p>
 */
public class VisCec extends VisCecAbs implements ActionListener,
                                                 DropTargetListener,
                                                 Rename {
  /**
   * CECID text of the CEC. It is replaced after a successful rename, used as the key for
   * coupling-link lookups, and compared with the source CEC to reject drags onto the same CEC.
   */
  String      name;
  CEC         cec;
  CF              dragCF;
  /**
   * Highest power-model status over all samples. Zero means no marker; any other value picks the
   * "Status"+n tooltip label and the corner colour, and 2 also blocks Alternates and double-click.
   */
  int        status;
  ResourceBundle    labels;
  private JPopupMenu    popup = null;
  /**
   * LPAR names shown in the last LPAR popup. It is non-null only between createLPARPopUp and the
   * next createPopup, and while it is non-null actionPerformed treats unmatched commands as LPAR
   * choices.
   */
  private String[]    options = null;
  /**
   * These flavors identify CF and SYS payloads; dragEnter and drop test incoming transferables
   * against them with equals and isDataFlavorSupported.
   */
  private final DataFlavor  cfFlavor = new DataFlavor(CF.class, "CF");
  private final DataFlavor    sysFlavor = new DataFlavor(SYS.class, "SYS");
  /**
   * Chooses which model set cc.getMCC returns, and is passed on to every window opened from this
   * panel.
   */
  private boolean before = false;
  /**
   * Holds at most one open rename window; a new Rename request disposes the previous one.
   */
  RenameWindow rw = null;

  public VisCec(CConst aCc, CEC aCec, boolean before) {
    super(aCc);
    cec = aCec;
    // Must be set before init, because init reads it to pick the model set.
    this.before = before;
    init(aCc);
  }

  public VisCec(CConst aCc, CEC aCec) {
    super(aCc);
    cec = aCec;
    init(aCc);
  }

  /**
   * Takes status as the maximum over samples. It then builds an HTML tooltip from the status
   * label, the target processor, the software processor when it differs, and the LSPR family name.
   */
  private void init(CConst aCc) {
    String  fo;
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
    name = cec.getText("CECID");
    MIPSAndPUs mp;
    mp = aCc.getMCC(before).getMc(cec).getMp();
    // Example: sample statuses 0, 2, 1 give status 2. A CEC with no samples keeps the default of
    // 0.
    for (int i = 0; i < cec.getNoSamples(); i++) {
      status = Math.max(mp.getPm(i).getStatus(),status);
    }
    fo = "<html>";
    if (status > 0) {
      fo += labels.getString("Status" + Integer.toString(status)) + "<br>";
    }
    String  targPr = mp.getPm().getTargetProcessor();
    if (targPr != null) {
        fo += targPr + "<br>";
    }
    String  softPr = mp.getPm().getSoftProcessor();
    if (targPr != null) {
        if (!targPr.equals(softPr)) {
            fo += softPr + "<br>";
        }
    }

    fo += mp.getPm().getLsprProc().familyName + "</html>";
    setToolTipText(fo);
    // Registering this panel as its own drop target routes drag events to dragEnter and drop
    // below.
    new DropTarget(this,this);
  }

  @Override
  public void deleteMe(UpdateDescriptor ud) {
    // Deletion is delegated to the CEC segment, with a localized label and the caller's update
    // descriptor.
    cec.deleteSeg(cc,labels.getString("mdlDelCEC"),ud);
  }

  /**
   * Accepts 1 to 16 characters with no blank inside the trimmed text, and returns null on success
   * or an error text. Examples: "AB CD" gives SELNoBlanks; an empty or 17-character name gives
   * SELTooLong16; "  ABC" passes, untrimmed.
   */
  public String rename(String newName) {
    String workNewName = newName;
    if (workNewName.length() >= 1 && workNewName.length() <= 16) {
      if (workNewName.trim().indexOf(" ") != -1) {
        return labels.getString("SELNoBlanks");
      }
      String w = cec.renameCEC(cc,workNewName);
      // The displayed name changes only when renameCEC reports no error.
      if (w == null) {
        name = workNewName;
      }
      return w;
    } else {
      return labels.getString("SELTooLong16");
    }
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // Commands are the localized menu texts, so each branch compares against the same resource
    // keys createPopup used.
    String sel = ((JMenuItem) evt.getSource()).getActionCommand();
    if (labels.getString("SELMenu").equals(sel)) {
      new DataProperties(cc, cec, getTopLevelAncestor().
          getGraphicsConfiguration());
    }
    else if (labels.getString("SELDefine").equals(sel)) {
      new CECDefine(cc, cec, before, getTopLevelAncestor().
          getGraphicsConfiguration());
    }
    else if (labels.getString("SELCFL").equals(sel)) {
      new CPC_CouplingLinks(cc,name,"Coupling Links");
    }
    else if (labels.getString("SELFC").equals(sel)) {
      new FeatureCodes(cc, cec, before);
    }
    else if (labels.getString("SELAlt").equals(sel)) {
      new CECAlternate(cc, cec, getTopLevelAncestor().
          getGraphicsConfiguration());
    }
    else if (labels.getString("SELRename").equals(sel)) {
      if (rw != null) {
        rw.dispose();
      }
      rw = new RenameWindow(this);
    }
    else if (options != null) {
      for (int i = 0; i < options.length; i++) {
        if (options[i].equals(sel)) {
          dragCF.moveCFtoCEC(cc, cec, options[i]);
          return;
        }
      }
    } else if  (((JMenuItem) evt.getSource()).getActionCommand().equals(labels.getString("zaapAnalysis") )){
      // The integer argument selects the analysis kind: 0 for the zAAP entry, and 1 for both zIIP
      // entries below.
      new SpecialPurposeAnalysis(cc,cec,0,before,getTopLevelAncestor().
                                 getGraphicsConfiguration());
    }
    else if (((JMenuItem) evt.getSource()).getActionCommand().equals(labels.getString("ziipAnalysisWLM"))
            || ((JMenuItem) evt.getSource()).getActionCommand().equals(labels.getString("ziipAnalysis"))) {
      new SpecialPurposeAnalysis(cc,cec,1,before, getTopLevelAncestor().
                                 getGraphicsConfiguration());
    }
    else if (((JMenuItem) evt.getSource()).getActionCommand().equals(labels.getString("ziipAnalysisIPSec"))) {
      // The cast requires the top-level ancestor to be a CP3000Frame.
      new IPSecAnalysis(cc,cec, (CP3000Frame)getTopLevelAncestor());
    }
  }

  @Override
  public void createPopup(Point aPoint) {
      // A new popup is built on every call, and options is cleared so the analysis commands reach
      // their own branches in actionPerformed.
      popup = new JPopupMenu();
      options = null;
    JMenuItem mi = new JMenuItem(labels.getString("SELDefine"));
    mi.setMnemonic(labels.getString("SELDefineM").charAt(0));
    mi.addActionListener(this);
    popup.add(mi);
    // Alternates is offered only while the model's B4A data is not valid; it is shown disabled,
    // with an explanation, when status is 2.
    if (!cc.getModel().isB4AValid() ) {
      mi = new JMenuItem(labels.getString("SELAlt"));
      mi.setMnemonic(labels.getString("SELAltM").charAt(0));
      mi.addActionListener(this);
      if (status == 2) {
        mi.setEnabled(false);
        mi.setToolTipText(
            "Configuration must be fixed before accessing Alternates. Use Definition to resolve issues.");
      }
      popup.add(mi);
    }
    mi = new JMenuItem(labels.getString("SELMenu"));
    mi.setMnemonic(labels.getString("SELMenuM").charAt(0));
    mi.addActionListener(this);
    popup.add(mi);
    // Rename appears in PA or CP mode, and in QM mode only for a manually created CEC (ORIGIN
    // "MAN").
    if (cec.inPAMode() || cec.inCPMode()) {
      mi = new JMenuItem(labels.getString("SELRename"));
      mi.setMnemonic(labels.getString("SELRenameM").charAt(0));
      mi.addActionListener(this);
      popup.add(mi);
    }
    if ((cec.inQMMode()) && (cec.getText("ORIGIN").equals("MAN")) ) {
      mi = new JMenuItem(labels.getString("SELRename"));
      mi.setMnemonic(labels.getString("SELRenameM").charAt(0));
      mi.addActionListener(this);
      popup.add(mi);
    }
    if (cec.inPAMode() || cec.inQMMode()) {
      popup.add(new JSeparator());
      mi = new JMenuItem(labels.getString("SELCFL"));
      mi.setMnemonic(labels.getString("SELCFLM").charAt(0));
      // Coupling links are enabled only when link information for this CEC name is valid;
      // otherwise the tooltip gives the reason.
      boolean  hasLinkValidLinkInfo = CPC_CouplingLinks.isValid(cc,name);
      mi.setEnabled(hasLinkValidLinkInfo);
      mi.setToolTipText(hasLinkValidLinkInfo ? "" :CPC_CouplingLinks.whyNotValid(name));
      mi.addActionListener(this);
      mi.setVisible(true);
      popup.add(mi);
    }
    if (cec.inPAMode() || cec.inQMMode()) {
      mi = new JMenuItem(labels.getString("zaapAnalysis"));
      mi.setMnemonic(labels.getString("zaapAnalysisM").charAt(0));
      mi.addActionListener(this);
      popup.add(mi);
      mi.setEnabled(cec.specPurposeAreValid(cc,"LPPRZ",0,before));
    }
    // QM mode offers a single zIIP item, while PA mode nests WLM and IPSec items in a submenu,
    // each enabled on its own check.
    if (cec.inQMMode()) {  // ziipAnalysis
      mi = new JMenuItem(labels.getString("ziipAnalysis"));
      mi.setMnemonic(labels.getString("ziipAnalysisM").charAt(0));
      mi.addActionListener(this);
      popup.add(mi);
      mi.setEnabled(cec.ziipAnalysisIsValidWLM(cc,before));
    }
    if (cec.inPAMode()) {  // ziipAnalysis submenu: WLM and IPSec
        JMenu me = new JMenu(labels.getString("ziipAnalysis"));
        me.setMnemonic(labels.getString("ziipAnalysisM").charAt(0));
        popup.add(me);
       mi = new JMenuItem(labels.getString("ziipAnalysisWLM"));
       mi.setMnemonic(labels.getString("ziipAnalysisWLMM").charAt(0));
       mi.addActionListener(this);
       me.add(mi);
       mi.setEnabled(cec.ziipAnalysisIsValidWLM(cc,before));
       mi = new JMenuItem(labels.getString("ziipAnalysisIPSec"));
       mi.setMnemonic(labels.getString("ziipAnalysisIPSecM").charAt(0));
       mi.addActionListener(this);
       me.add(mi);
       mi.setEnabled(cec.ziipAnalysisIsValidDRDAIPSec(cc,before));
     }
    Point   pt = getLocationOnScreen();
    pt.translate(aPoint.x,aPoint.y);
    // The popup is placed at aPoint relative to this panel.
    popup.show(this,aPoint.x,aPoint.y);
  }

  @Override
  public void doDoubleClick() {
    SYS   s;
    Iterator  iterator = cec.getSubSegmentList(SYS.class).iterator();
    while (iterator.hasNext()) {
      s = (SYS)iterator.next();
      if (s.hasField("INVALID") && s.getBool("INVALID")) {
        JOptionPane.showMessageDialog(null,MessageFormat.format(labels.getString("CPCINVALID"),name),labels.getString("CPCINVALIDT"),JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    if (status == 2) {
      JOptionPane.showMessageDialog(null,MessageFormat.format(labels.getString("CPCINVALID"),name),labels.getString("CPCINVALIDT"),JOptionPane.ERROR_MESSAGE);
      return;
    }
    if ("LPAR".equals(cec.getText("SUPVR"))) {
      new CECFrame(cc, cec, before, getTopLevelAncestor().
          getGraphicsConfiguration());
    }
    else if (!cec.inB4AMode()) {
      // The wait cursor covers the SYS frame construction and is cleared afterwards.
      WaitCursor.wait(this);
      new SYSFrame(cc, cec, null, before, getTopLevelAncestor().
          getGraphicsConfiguration());
      WaitCursor.clear(this);
    }
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * Lists LPAR names that no SYS or CF box on this panel occupies yet; PHYSICAL is always excluded
   * and QM mode adds the VCNew entry. Example: LPARs {PHYSICAL, LP1, LP2, LP3}, a SYS with LPARNO
   * 2 and a CF named LP3 give {LP2}.
   */
  public String[] getPossibleCFs() {
    String[]  lpars;
    String    cfname;
    int       i, j;
    Component comp[];
    lpars = cec.getStringArray("LPAR");
    for (i = 0; i < lpars.length; i++) {
      if ("PHYSICAL".equals(lpars[i])) {
        lpars[i] = "";
      }
    }
    comp = getComponents();
    for (i = 0; i < comp.length; i++) {
      if (comp[i] instanceof SBSYS) {
        SYSG    sys = ( (SBSYS) comp[i]).sys;
        if (sys != null) {
          // Boxes that carry an ORIGIN field do not occupy an LPAR slot. LPARNO is read as a
          // 1-based position in the LPAR list.
          if (!sys.hasField("ORIGIN")) {
            lpars[sys.getInt("LPARNO") - 1] = "";
          }
        }
      }
      else if (comp[i] instanceof SBCF) {
        CF    cf = ( (SBCF) comp[i]).cf;
        if (cf != null) {
          if (!cf.hasField("ORIGIN")) {
            // A CF without LPARNO frees every LPAR entry equal to its CFNAME.
            if (!cf.hasField("LPARNO")) {
              cfname = ( (SBCF) comp[i]).cf.getText("CFNAME");
              for (j = 0; j < lpars.length; j++) {
                if (cfname.equals(lpars[j])) {
                  lpars[j] = "";
                }
              }
            }
            else {
              lpars[cf.getInt("LPARNO") - 1] = "";
            }
          }
        }
      }
    }
    // The first pass counts the remaining names and the second copies them, so the result has no
    // gaps.
    j = 0;
    for (i = 0; i < lpars.length; i++) {
      if (!"".equals(lpars[i])) {
        j++;
      }
    }
    int newLength = j;
    // In QM mode one extra slot is reserved for the new-LPAR entry at the end.
    newLength += cec.inQMMode() ? 1 : 0;
    String  rtn[] = new String[newLength];
    j = 0;
    for (i = 0; i < lpars.length; i++) {
      if (!"".equals(lpars[i])) {
        rtn[j++] = lpars[i];
      }
    }
    if (cec.inQMMode()) {
      rtn[j] = labels.getString("VCNew");
    }
    return (rtn);
  }

  public void createLPARPopUp(Point aPoint, CF aCf) {
    // Both fields are kept so that actionPerformed can move this CF when a name is chosen.
    dragCF = aCf;
    options = getPossibleCFs();
    popup = new JPopupMenu();
    JMenuItem   mi;
    for (int i = 0; i < options.length; i++) {
      mi = new JMenuItem(options[i]);
      mi.addActionListener(this);
      popup.add(mi);
    }
    Point   pt = getLocationOnScreen();
    pt.translate(aPoint.x,aPoint.y);
    popup.show(this,aPoint.x,aPoint.y);
  }

  @Override
  public List<String> getCFLit() {
    return (cec.cf2Cec());
  }

  @Override
  public List<String> getSYSLit() {
    // A CEC panel reports no SYS names.
    return(new ArrayList<String>(0));
  }

  @Override
  public List<String> getBCULit() {
    return(cec.bcu2Cec());
  }

  @Override
  public List<String> getBCUTLit() {
    return(cec.bcut2Cec());
  }

  @Override
  public void paint(Graphics g) {
    // After the normal painting, a triangle in the top-left corner shows the status: 1 dark
    // yellow, 2 red, 3 light green.
    super.paint(g);
    if (status != 0) {
      int t = 0;
      int l = 0;
      switch (status) {
      case 1:
        g.setColor(IBMColor.DARK_YELLOW);
        break;
      case 2:
        g.setColor(IBMColor.RED);
        break;
      case 3:
        g.setColor(IBMColor.LIGHT_GREEN);
        break;
      }
      // Vertices (0,15), (0,0) and (15,0) form a right triangle 15 pixels on each side.
      int[] x = { l, l, l + 15 };
      int[] y = { t + 15, t, t };
      g.fillPolygon(x, y, 3);
    }
  }

  /**
   * In CP and QM modes, SYS drags are accepted. CF drags are accepted except as copies, and any
   * other flavor rejects the drag. In other modes only CF moves are accepted, unless they come
   * from this same CEC or their CFTYPE prefix differs from the target processor; drags with no CF
   * flavor get no answer here.
   */
  public void dragEnter(DropTargetDragEvent event) {
    String  cecOfDrag;
    int action = event.getDropAction();
    if (cec.inCPMode() || cec.inQMMode()) {
      for (DataFlavor df : event.getTransferable().getTransferDataFlavors()) {
        if (!(df.equals(cfFlavor) || df.equals(sysFlavor))) {
          event.rejectDrag();
          return;
        }
      }
      if (event.isDataFlavorSupported(cfFlavor)) {
        if (action == DnDConstants.ACTION_COPY) {
          event.rejectDrag();
          return;
        }
      }else if (!event.isDataFlavorSupported(sysFlavor)) {
            event.rejectDrag();
            return;
      }
      if (action == DnDConstants.ACTION_MOVE) {
        // cc.getDrag holds the SelectBox being dragged, and the parent of its Base identifies the
        // source CEC.
        Base  base = ((SelectBox)cc.getDrag()).
            getBase().getParent();
        if (base instanceof CEC) {
          cecOfDrag = base.getText("CECID");
          if (cecOfDrag.equals(name)) {
            event.rejectDrag();
            return;
          }
        }
      }
      event.acceptDrag(action);
      return;
    }// end of CP or QM mode
    if (event.isDataFlavorSupported(cfFlavor)) {
      if (action == DnDConstants.ACTION_COPY) {
        event.rejectDrag();
        return;
      }
      String  prOfDragFirst4;
      if (action == DnDConstants.ACTION_MOVE) {
        cecOfDrag = ( (SelectBox) cc.getDrag()).getBase().getParent().
            getText("CECID");
        if (cecOfDrag.equals(name)) {
          event.rejectDrag();
          return;
        }
        else if ( ( (SelectBox) cc.getDrag()).getBase().hasField("CFTYPE")) {
          prOfDragFirst4 = ( ( (SelectBox) cc.getDrag()).getBase().
                            getText("CFTYPE")).substring(0, 4);
          PowerModelCEC pm = cc.getMCC(before).getMc(cec).
                              getMp().getPm();
          // The processor check applies only when the power model is calculable. It compares the
          // first four characters, so both texts need at least four.
          if (pm.isCalculable()) {
            String hardProcFirst4 = pm.getTargetProcessor().substring(0, 4);
            if (!prOfDragFirst4.equals(hardProcFirst4)) {
              event.rejectDrag();
              return;
            }
          }
        }
      }
      event.acceptDrag(action);
      return;
    }
  }

  public void dragExit(DropTargetEvent event) {
  }

  /**
   * Acceptance is decided in dragEnter alone; no feedback changes while hovering.
   */
  public void dragOver(DropTargetDragEvent event) {
  }

  /**
   * In CP and QM modes, SYS objects are moved or copied (the third moveSys argument is true for a
   * move), and CFs are moved with no LPAR name. alts keeps the result of the last object only.
   */
  public void drop(DropTargetDropEvent event) {
    Transferable  tr = event.getTransferable();
    List<Base> sysList = null;
    List<Base> cfList = null;
    int action = event.getDropAction();
    String[]            alts = null;
    if (!cec.inCPMode() && !cec.inQMMode()) {
      if (event.isDataFlavorSupported(cfFlavor)) {
        try {
          cfList = (List<Base>)tr.getTransferData(cfFlavor);
        }
        catch (UnsupportedFlavorException ufe) {
        }
        catch (IOException ioe) {
        }
        // Each call replaces dragCF, options and popup, so the menu left active belongs to the
        // last CF in the list.
        for (Base cf : cfList) {
          createLPARPopUp(event.getLocation(),(CF)cf);
        }
      }
      else {
        event.rejectDrop();
      }
      return;
    }
    boolean    z = event.getTransferable() instanceof CP3KTransferable;
    // startMulti and endMulti group every move into one undo step, so the CF-copy exit also closes
    // the group before it returns.
    cc.getModel().undo.startMulti();
    if (event.isDataFlavorSupported(sysFlavor)) {
      try {
        sysList = (List<Base>)tr.getTransferData(sysFlavor);
      }
      catch (UnsupportedFlavorException ufe) {
      }
      catch (IOException ioe) {
      }
      for (Base s : sysList) {
        if (action == DnDConstants.ACTION_MOVE) {
          alts = ( (SYS) s).moveSys(cc,cec,true);
        }
        else if (action == DnDConstants.ACTION_COPY) {
          alts = ( (SYS) s).moveSys(cc,cec,false);
        }
      }
    }
    if (event.isDataFlavorSupported(cfFlavor)) {
      if (action == DnDConstants.ACTION_COPY) {
        cc.getModel().undo.endMulti();
        event.dropComplete(false);
        return;
      }
      try {
        cfList = (List<Base>)tr.getTransferData(cfFlavor);
      }
      catch (UnsupportedFlavorException ufe) {
      }
      catch (IOException ioe) {
      }
      for (Base c : cfList) {
        if (action == DnDConstants.ACTION_MOVE) {
          alts = ( (CF)c).moveCFtoCEC(cc, cec, null);
        }
      }
    }
    cc.getModel().undo.endMulti();
    if (cec.inQMMode() || cec.inCPMode()  ) {
      // No message is shown when the last move returned no alternate names.
      if (alts == null || alts.length == 0) {
        return;
      }
      List<Message> msgs = new ArrayList<Message>(2);
      for (String m : alts) {
        msgs.add(new Message(Message.WARNING,
                             MessageFormat.format(labels.getString("invALTCPU"),
            m)));
      }
      MessageLog.showMessages( (JFrame) getTopLevelAncestor(),msgs);
    }
  }

  public void dropActionChanged(DropTargetDragEvent event) {
  }

}
