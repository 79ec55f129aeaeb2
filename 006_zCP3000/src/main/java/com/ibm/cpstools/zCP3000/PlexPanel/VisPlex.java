/*
 * A component for one sysplex in the logical view, showing the sysplex id in its tooltip and using
 * it as its name. Its popup offers View, which opens a PlexFrame just as a double-click does. It
 * also offers Graphs, enabled only when PLEX graphs exist, which opens the graph selection window
 * with the sysplex as graph parameter. The CF, SYS, BCU and BCUT literal lists it reports are
 * always empty.
 */
package com.ibm.cpstools.zCP3000.PlexPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.MainPanel.VisCecAbs;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Title:  zCP3000<p>
 * Description: The GUI object of one sysplex in the logical view; it holds the SYS and CF boxes of
 * the sysplex members.<p>
 */
public class VisPlex extends VisCecAbs implements ActionListener {

  static final String copyright(){
    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  private final CConst  plexCc;
  private final String  hptsid;
  private ResourceBundle plexLabels;

  public VisPlex(CConst aCc, String aHptsid) {
    super(aCc);
    plexCc = aCc;
    hptsid = aHptsid;
    plexLabels = RBMap.getRB("com.ibm.cpstools.zCP3000.PlexPanel.PlexPanel");
    // The tooltip is the sysplexTip label, a space, then the id.
    setToolTipText(plexLabels.getString("sysplexTip") + " " + hptsid);
  }

  @Override
  public String getName() {
    return hptsid;
  }

  /**
   * The popup offers the sysplex frame and the sysplex graphs.
   */
  @Override
  public void createPopup(Point aPoint) {
    JPopupMenu popup = new JPopupMenu();
    JMenuItem mi = new JMenuItem(plexLabels.getString("PUView"));
    // The action commands set here must match the strings tested in actionPerformed.
    mi.setActionCommand("View");
    mi.addActionListener(this);
    popup.add(mi);
    mi = new JMenuItem(plexLabels.getString("PUGraphs"));
    mi.setActionCommand("Graphs");
    mi.setEnabled(GraphSelW.anyGraphs("com.ibm.cpstools.zCP3000.PlexPanel.PLEX", plexCc));
    mi.addActionListener(this);
    popup.add(mi);
    // Shown at the click point, in this component's coordinates.
    popup.show(this, aPoint.x, aPoint.y);
  }

  public void actionPerformed(ActionEvent evt) {
    if ("View".equals(evt.getActionCommand())) {
      doDoubleClick();
    } else if ("Graphs".equals(evt.getActionCommand())) {
      List<String> hptsids = new ArrayList<>(1);
      hptsids.add(hptsid);
      // An empty prefix, unlike the "(SYSPLEX=...) " prefix set by the PlexFrame action; the
      // parameter is the id and a one-element list of it.
      plexCc.setGraphIndexPrefix("");
      plexCc.setGraphParm(new Object[] { hptsid, hptsids });
      // The new window takes the graphics configuration of the window that holds this box.
      plexCc.setGraphSelWindow(new GraphSelW(new String[] { "com.ibm.cpstools.zCP3000.PlexPanel.PLEX" }, plexCc,
          getTopLevelAncestor().getGraphicsConfiguration()));
    }
  }

  /**
   * Opens the frame of this sysplex.
   */
  @Override
  public void doDoubleClick() {
    List<String> hptsids = new ArrayList<>(1);
    hptsids.add(hptsid);
    // Each call opens a new PlexFrame, with the graph parameter set first for this sysplex.
    plexCc.setGraphParm(new Object[] { hptsid, hptsids });
    new PlexFrame(plexCc, hptsid, getTopLevelAncestor().getGraphicsConfiguration());
  }

  /**
   * A sysplex is not deleted as a whole; its members are.
   */
  @Override
  public void deleteMe(UpdateDescriptor ud) {
  }

  @Override
  public List<String> getCFLit() {
    // A new empty list on each call, so a caller may add to it without affecting later calls.
    return new ArrayList<String>(0);
  }

  @Override
  public List<String> getSYSLit() {
    return new ArrayList<String>(0);
  }

  @Override
  public List<String> getBCULit() {
    return new ArrayList<String>(0);
  }

  @Override
  public List<String> getBCUTLit() {
    return new ArrayList<String>(0);
  }
}
