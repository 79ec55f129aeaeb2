/*
 * Records one coupling link channel path together with the images attached to it, each image keyed
 * as "<HPTSID>_<id>". The CFL constructor marks the path as a system one, copies the host and CF
 * channel subsystem numbers when those fields exist, and takes the CF name and HPTSID from the
 * CFL's parent. The string constructor marks the path as non-system and uses the CF name as the id
 * part of the key. lpNames maps each image key to its LPAR name, and imageIDs holds the same keys.
 */
package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.zCP3000.data.CFL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CouplingLinkChpid {
  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  /**
   * -1 means no channel subsystem is known; it changes only when the HCSS field is present or
   * setCSS is called.
   */
  private int css = -1;
  private int destCss = -1;
  private String linktype;
  private String cfname;
  private String hptsid;
  private String destChpid;
  private boolean sysChpid;
  /**
   * Image keys such as "A1_05", built from an HPTSID and a SYSID or CF name.
   */
  HashSet<String> imageIDs = new HashSet<String>(4);
  HashMap<String, String> lpNames = new HashMap<String, String>(4);

  public CouplingLinkChpid(String lparName, CFL cfl) {
    sysChpid = true;
    if (cfl.hasField("HCSS"))
      this.setCSS(cfl.getInt("HCSS"));
    if (cfl.hasField("CFCSS"))
      this.setDestCSS(cfl.getInt("CFCSS"));
    // The key joins the parent's HPTSID and this CFL's SYSID with an underscore.
    String key = cfl.getParent().getText("HPTSID") + "_" + cfl.getText("SYSID");
    imageIDs.add(key);
    lpNames.put(key, lparName);
    linktype = SysplexConfig.getLinkType(cfl);
    cfname = cfl.getParent().getText("CFNAME");
    hptsid = cfl.getParent().getText("HPTSID");
  }

  public CouplingLinkChpid(String chpid, String linktype, String hptsid,
      String cfname, String lpname) {
    sysChpid = false;
    this.linktype = linktype;
    // This key uses cfname where the other constructor uses SYSID, so getLparName(hptsid, cfname)
    // finds this entry.
    String key = hptsid + "_" + cfname;
    imageIDs.add(key);
    lpNames.put(key, lpname);
    this.cfname = cfname;
    this.hptsid = hptsid;
  }

  public String getLparName(String hptsid, String sysid) {
    String key = hptsid + "_" + sysid;
    // Returns null for an unknown HPTSID/id pair.
    return lpNames.containsKey(key) ? lpNames.get(key) : null;
  }
  public String getHptsid() {
    return hptsid;
  }
  public String getCfname() {
    return cfname;
  }

  public int getCSS() {
    return css;
  }

  public int getDestCSS() {
    return destCss;
  }

  /**
   * The value is stored even when negative; only the return value reports whether it is a valid
   * (non-negative) number, so setCSS(-1) returns false and leaves css at -1.
   */
  public boolean setCSS(int i) {
    css = i;
    if (css >= 0) {
      return true;
    }
    return false;
  }

  public boolean setDestCSS(int i) {
    destCss = i;
    if (destCss >= 0) {
      return true;
    }
    return false;
  }

  public String getLinkType() {
    return linktype;
  }

  public void setDestChpid(String string) {
    destChpid = string;
  }

  /**
   * @return List of images connected to this chpid.
   */
  public List<String> getImageIds() {
    // Returns a new list each call, built from a HashSet, so the order is not fixed.
    return new ArrayList<String>(imageIDs);
  }

  public ArrayList<String> getLpnames() {
    // Distinct LPAR names only: two image keys mapped to the same LPAR name give one entry.
    return new ArrayList<String>(new HashSet<String>((lpNames.values())));
  }

  public boolean isZOSChpid() {
    return sysChpid;
  }

  public String getDestChpid() {
    return destChpid;
  }

}
