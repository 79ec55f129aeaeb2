/*
 * Holds one CF and SYS pair with a table row index, and notifies listeners when the link should be
 * refreshed. setLink stores the pair without notifying anyone, while updateCF swaps the CF and
 * then fires. Listeners receive only events named "ObservableCF".
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ObservableCF {
  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor Inc. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }
  
  private CF cf;
  private SYS sys;
  /**
   * Row position supplied by the caller through setLink; nothing in this class changes it
   * afterwards.
   */
  private int row;

  private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  public void setLink(int i, CF cf, SYS sys) {
    this.cf = cf;
    this.sys = sys;
    this.row = i;
  }

  public void updateCF(CF cf) {
    this.cf = cf;
    updateLink();
  }

  public void updateLink() {
    // With an old value of null and a new value of "NotUsed", PropertyChangeSupport always
    // delivers the event, since it only suppresses events whose old and new values are equal and
    // non-null.
    PropertyChangeEvent pce = new PropertyChangeEvent(this, "ObservableCF", null, "NotUsed");
    pcs.firePropertyChange(pce);
  }

  public CF getCF() {
    return cf;
  }

  public SYS getSYS() {
    return sys;
  }

  public int getRow() {
    return row;
  }

  public void addObserver(PropertyChangeListener listener) {
    pcs.addPropertyChangeListener("ObservableCF", listener);
  }
  
  public void deleteObserver(PropertyChangeListener listener) {
    pcs.removePropertyChangeListener("ObservableCF", listener);
  }
}
