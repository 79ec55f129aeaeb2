package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.zCP3000.data.CFL;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one CHPID link from a SYS on cecid to CF cfname on cfCecid, with the sysids that share it.
 */
public class ChpidInfo {
   String                  cecid;
   String                  chpid;
   String                  haid;
   String                  hapn;
   String                  sysAdapter;
   String                  linktype;
   String                  cfname;
   String                  cfCecid;
   String                  cfAdapter;
   String                  hptsid;
   List<String>            sysids = new ArrayList<String>(6);
   
   /**
    * Constructor that sets the values.
    * @param sysCecid
    * @param chpid
    * @param sysid
    * @param linktype
    * @param cfname
    * @param cfCecid
    * @param hptsid
    */
   public ChpidInfo(String sysCecid, int chpid, String sysid, String linktype, String cfname, String cfCecid, String hptsid) {
       this.cecid = sysCecid;
       // The chpid is stored as "Z" plus the decimal number with no padding, so 5 becomes "Z5".
       this.chpid = "Z" + String.valueOf(chpid);
       // "ICP" is folded to "IC" first, so the IC test below uses this.linktype and an "ICP" link
       // gets adapter "IC".
       this.linktype = "ICP".equals(linktype) ? "IC" : linktype;
       
       // Link types other than these leave sysAdapter and cfAdapter null.
       if ("IFB3-12x".equals(linktype)) {
           sysAdapter = "HCA3-O";
           cfAdapter = sysAdapter;
       }
       else
       if ("IC".equals(this.linktype) || "ISC-3".equals(linktype)) {
           sysAdapter = this.linktype;
           cfAdapter = sysAdapter;
       }
       
       sysids.add(sysid);
       this.cfname = cfname;
       this.cfCecid = cfCecid;
       this.hptsid = hptsid;
   }
   
   /**
    * Constructor that sets the values.
    * @param cecid  Parent SYS cecid
    * @param cfl    CFL
    * @param linktype
    * @param cfname
    * @param cfCecid
    * @param hptsid 
    */
   public ChpidInfo(String cecid, CFL cfl, String linktype, String cfname, String cfCecid, String hptsid) {
       this.cecid = cecid;                  //Parent cecid
       this.chpid = cfl.getText("HCPI");
       // haid and hapn are read only when bit 0 is set; otherwise they stay null.
       if (cfl.isBitSet(0)) {
          this.haid = cfl.getText("HAID");
          this.hapn = cfl.getText("HAPN");
       }
       
       // When bit 1 is set, the adapter and link type come from HOPM and cfAdapter stays null.
       if (cfl.isBitSet(1)) {
           String hopm = cfl.getText("HOPM");
           this.sysAdapter = Link_Utilities.getAdapterType(hopm);
           this.linktype = Link_Utilities.getLinkType(linktype, hopm);
       }
       else {
           this.linktype = "ICP".equals(linktype) ? "IC" : linktype;
           if ("IFB3-12x".equals(linktype)) {
               sysAdapter = "HCA3-O";
               cfAdapter = sysAdapter;
           }
           else
           if ("IC".equals(this.linktype) || "ISC-3".equals(linktype)) {
               sysAdapter = this.linktype;
               cfAdapter = sysAdapter;
           }
       }
       
       this.sysids.add(cfl.getText("SYSID"));
       this.cfname = cfname;
       this.cfCecid = cfCecid;
       this.hptsid = hptsid;
   }

   /**
    * Keeps sysids free of duplicates; the constructors add their sysid without this check.
    */
   public void add(String sysid) {
       if (!this.sysids.contains(sysid)) {
           this.sysids.add(sysid);
       }
   }

   /**
   * @return Returns the cecid of the sysplexed system (z box).
   */
   public String getCecid() {
       return cecid;
   }
   /**
    * @return Returns the chpid.
    */
   public String getChpid() {
       return chpid;
   }
   /**
    * @return Returns the haid.
    */
   public String getHaid() {
       return haid;
   }
   /**
    * @return Returns the hapn.
    */
   public String getHapn() {
       return hapn;
   }
   /**
    * @return Returns the SYS adapter type.
    */
   public String getSysAdapter() {
       return sysAdapter;
   }
   /**
    * @return Returns the linktype.
    */
   public String getLinktype() {
       return linktype;
   }
   /**
   * @return Returns the cfName.
   */
   public String getCfname() {
       return cfname;
   }
   /**
    * @return Returns the cecid of the CF (z box).
    */
   public String getCfCecid() {
       return cfCecid;
   }
   /**
   * @return Returns the CF cfAdapter.
   */
   public String getCfAdapter() {
       return cfAdapter;
   }
   /**
   * @return Returns the hptsid.
   */
   public String getHptsid() {
       return hptsid;
   }
   /**
    * @return Returns the sysids connected to this CF chpid.
    */
   public List<String> getSysids() {
       // Returns the field itself, so changes made by callers change this object.
       return sysids;
   }
}
