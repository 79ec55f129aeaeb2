/*
 * Abstract base panel for boxes placed inside the CPC panel. It holds a grid whose column count
 * grows with the number of children, and a selection border whose width sets the minimum preferred
 * width. It also supplies default Selectable answers and the abstract hooks subclasses fill in.
 * getPreferredSize, validate and doLayout all recompute the column count, and the layout is
 * replaced only when the count changes.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Title:        CPCTools Core GUI
 * Description: Abstract to hold the CPCPanel date common to panels located within the CPC panel
 */

public abstract class VisCecAbs extends JPanel implements Selectable {
  /**
   * Remembers the border colour so setLastSelected can restore it.
   */
  Color         lastSelected;
  final CConst  cc;
  protected Selectable  selectedObject;
  int           minimumBorderWidth;
  /**
   * Current column count; it starts at 2 to match the constructor's GridLayout(0,2).
   */
  int           currentSBWidth;
  protected     ResourceBundle labels;
  
  static final String copyright(){
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }
  
  public VisCecAbs(CConst aCc) {
    // false turns off double buffering.
    super(new GridLayout(0,2),false);
    cc = aCc;
    currentSBWidth = 2;
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
  }

  public void initialize() {
    setBackground(IBMColor.Yellow10);
    setSelected(IBMColor.GRAY);
    setOpaque(false);
  }

  @Override
  public boolean isFocusable() {
    return true;
  }

  public void setSelected(Color selected) {
    lastSelected = selected;
    // ViewUtils.setBorder returns a width, and getPreferredSize uses it as the minimum.
    minimumBorderWidth = ViewUtils.setBorder(this,selected,true,false);
  }

  @Override
  public Dimension getPreferredSize() {
    // The column count is adjusted before measuring, so the preferred size reflects the new grid.
    int   dw = desiredWidth();
    if (currentSBWidth != dw) {
      currentSBWidth = dw;
      setLayout(new GridLayout(0,dw));
    }
    Dimension d = super.getPreferredSize();
    if (d.width < minimumBorderWidth) {
      d.width = minimumBorderWidth;
    }
    return(d);
  }

  public boolean isDropOnable() {
    return true;
  }

  public boolean doPopUp() {
    return true;
  }

  public void setLastSelected() {
    setSelected(lastSelected);
  }

  public boolean isDraggable() {
    return false;
  }

  public Base getDragObject() {
    return(null);
  }

  public int getType() {
    return(0);
  }

  public abstract void createPopup(Point aPoint);

  public abstract void doDoubleClick();

  public abstract void deleteMe(UpdateDescriptor ud);

  public String rename(String newName) {
    return(null);
  }

  public abstract List<String> getCFLit();

  public abstract List<String> getSYSLit();

  public abstract List<String> getBCULit();

  public abstract List<String> getBCUTLit();

  public Selectable getSelectedObject() {
    return selectedObject;
  }

  public void setSelectedObject(Selectable selectedObject) {
    this.selectedObject = selectedObject;
  }

  /**
   * Maps the child count to columns: 0–8 give 2, 9–16 give 3, 17–24 give 4, 25 or more give 5. For
   * example, 12 boxes give 3 columns and 4 rows.
   */
  private int desiredWidth() {
    int   comp = getComponentCount();
    if (comp < 9) {
      return(2);
    }
    if (comp < 17) {
      return(3);
    }
    if (comp < 25) {
      return(4);
    }
    return(5);
  }

  @Override
  public void validate() {
    int   dw = desiredWidth();
    if (currentSBWidth != dw) {
      currentSBWidth = dw;
      setLayout(new GridLayout(0,dw));
    }
    super.validate();
  }

  @Override
  public void doLayout() {
    int   dw = desiredWidth();
    if (currentSBWidth != dw) {
      currentSBWidth = dw;

      setLayout(new GridLayout(0,dw));
    }
    super.doLayout();
  }
}
