/*
 * Groups the coupling-link CHPIDs that share one physical adapter port, identified by cecid, aid
 * and port, and records the remote port they connect to. The first constructor builds a port from
 * one CFL record holding a single CHPID entry. merge then folds in other ports with the same key,
 * unioning image ids and copying CHPID entries this port lacks. The query methods walk the shared
 * chpids map, split entries into z/OS side and CF side by isZOSChpid, and return sorted lists
 * without duplicates.
 */
package com.ibm.cpstools.zCP3000.SysplexSizer;

import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.data.CFL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

//****************************************************************************
//
//* Description: The main objective of this class is to group various LPAR names that are attached to
//* certain chpid. And those chpids all come from the same physical adapter port,
//* which is identified as cecid, haid, and hapn.
//*
//****************************************************************************

public class AdapterPort {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind Systems\n"
        + "Package: com.ibm.cpstools.utils\n"
        + "(C) Copyright Northwind Systems 2008, 2025. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"
        + "The source code for this program is not published or otherwise divested\n"
        + "of its trade secrets, irrespective of what has been deposited with the\n"
        + "U.S. Copyright Office.";
    }
    /**
     * cecid, aid and port together identify the port; merge combines two adapters only when all
     * three are non-null and equal.
     */
    private String cecid;
    private String aid;
    private String port;

    /**
     * Remote end of the link; destAid and destPort stay null unless the CFL carries CFAID, or the
     * values arrive through merge or the setters.
     */
    private String destCecid;
    private String destAid;
    private String destPort;

    /**
     * Package-private; set from the HOPM field by the first constructor or by setAdapterType, and
     * null after the three-string constructor.
     */
    String hcatype;

    /**
     * Maps each CHPID (the HCPI text) to its link data; every per-CHPID lookup and list method
     * reads this map.
     */
    HashMap<String, CouplingLinkChpid> chpids = new HashMap<String, CouplingLinkChpid>();

    public AdapterPort(String sysCecid, String lpname, CFL cfl) {
        this.cecid = sysCecid;
        this.aid = cfl.getHAID();
        this.port = cfl.getHAPN();

        String hcpi = cfl.getText("HCPI"); 
        this.hcatype=Link_Utilities.getAdapterType(cfl.getText("HOPM"));

        CouplingLinkChpid linkC = new CouplingLinkChpid(lpname, cfl);

        // The destination CEC id is read from the CFL's grandparent record, not from the CFL
        // itself.
        this.destCecid = cfl.getParent().getParent().getText("CECID");
        if (cfl.hasField("CFAID")) {
            this.destAid = cfl.getText("CFAID");
            this.destPort = cfl.getText("CFAPN");
        }

        if (cfl.hasField("CFCPI")) {
            linkC.setDestChpid(cfl.getText("CFCPI"));
        }

        chpids.put(hcpi, linkC);
    }

    /**
     * Creates a bare port with no CHPIDs, type or destination; callers fill these through the
     * setters or merge.
     */
    public AdapterPort(String cecid, String cfAID, String cfAPN) {
        this.cecid = cecid;
        this.aid = cfAID;
        this.port = cfAPN;
    }

    public String getType() {
        return hcatype;
    }

    public void setAdapterType(String adapterType) {
        this.hcatype = adapterType;
    }

    /**
     * An unknown CHPID gives a new empty list rather than null, so callers can iterate the result
     * without a check.
     */
    public List<String> getImageIds(Object chpid) {
        if (chpids.containsKey(chpid)) {
            return chpids.get(chpid).getImageIds();
        } else {
            return new ArrayList<String>();
        }
    }

    public List<String> getPartitions(String chpid) {
        return chpids.containsKey(chpid) ? chpids.get(chpid).getLpnames() : new ArrayList<String>();
    }

    /**
     * Collects image ids from z/OS-side CHPIDs only; the TreeSet sorts them and drops duplicates,
     * so ids {B, A} and {A, C} give [A, B, C].
     */
    public List<String> getSysids() {
        SortedSet<String> set = new TreeSet<String>();
        chpids.forEach((chpid, link) -> {
            if (link.isZOSChpid()) {
                set.addAll(link.getImageIds());
            }
        });
        return new ArrayList<String>(set);
    }

    /**
     * Mirrors getSysids for the CF-side CHPIDs.
     */
    public List<String> getCfnames() {
        SortedSet<String> set = new TreeSet<String>();
        chpids.forEach((chpid, link) -> {
            if (!link.isZOSChpid()) {
                set.addAll(link.getImageIds());
            }

        });

        return new ArrayList<String>(set);
    }

    /**
     * The map's live key set is returned, so removing a key from it also removes that CHPID from
     * this port.
     */
    public Set<String> getAllChpids() {
        return chpids.keySet();
    }

    /**
     * The internal map itself is returned; changes made through it change this port.
     */
    public HashMap<String, CouplingLinkChpid> getLinkChpids() {
        return chpids;
    }

    public CouplingLinkChpid getLinkChpid(String chpid) {
        return chpids.containsKey(chpid) ? chpids.get(chpid) : null;
    }

    /**
     * Returns a sorted set of the CHPID keys whose link is on the z/OS side.
     */
    public Set<String> getSysChpids() {
        SortedSet<String> set = new TreeSet<String>();

        chpids.forEach((chpid, link) -> {
            if (link.isZOSChpid()) {
                set.add(chpid);
            }
        });

        return set;
    }

    public Set<String> getCfChpids() {
        SortedSet<String> set = new TreeSet<String>();

        chpids.forEach((chpid, link) -> {
            if (!link.isZOSChpid()) {
                set.add(chpid);
            }
        });

        return set;
    }

    /**
     * Gives null when the CHPID is not in this port.
     */
    public String getDestChpid(String chpid) {
        return chpids.containsKey(chpid) ? chpids.get(chpid).getDestChpid() : null;
    }

    public String getDestCecid() {
        return destCecid;
    }

    public String getDestHaid() {
        return destAid;
    }

    public String getDestHapn() {
        return destPort;
    }

    /**
     * Unlike the other list methods, this takes partition names from every CHPID, on both the z/OS
     * and CF sides.
     */
    public List<String> getDestPartitions() {
        SortedSet<String> set = new TreeSet<String>();

        chpids.forEach((chpid, link) -> {
            set.addAll(link.getLpnames());
        });

        return new ArrayList<>(set);

    }

    /**
     * Produces the same list as getCfnames.
     */
    public List<String> getDestCfNames() {
        SortedSet<String> set = new TreeSet<String>();

        chpids.forEach((chpid, link) -> {
            if (!link.isZOSChpid()) {
                set.addAll(link.getImageIds());
            }
        });

        return new ArrayList<String>(set);
    }

    /**
     * Compares only aid and port, where null matches only null; cecid is checked by
     * equals(Object), which calls this overload.
     */
    public boolean equals(AdapterPort port2) {
        if ((getAid() == null)
                && (port2.getAid() != null)) {
            return false;
        }
        if (getAid() != null
                && !getAid().equals(port2.getAid())) {
            return false;
        }
        if ((getPort() == null)
                && (port2.getPort() != null)) {
            return false;
        }
        if (getPort() != null
                && !getPort().equals(port2.getPort())) {
            return false;
        }
        return true;
    }

    /**
     * Separate from hashCode below: it weights cecid by 13, aid by 23 and port by 29, adds 31 per
     * CHPID, and counts a null aid or port as 0.
     */
    public int hashcode() {
        int hash = 1;
        hash = hash + 13 * getCecid().hashCode();
        hash = hash + 23 * ((getAid() != null) ? getAid().hashCode() : 0);
        hash = hash + 29 * ((getPort() != null) ? getPort().hashCode() : 0);
        hash = hash + 31 * chpids.size();

        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null.
        if (!(obj instanceof AdapterPort)) {
            return false;
        }
        AdapterPort other = (AdapterPort) obj;
        // hashCode uses the same three fields, so ports that are equal here also hash alike.
        return Objects.equals(cecid, other.getCecid()) && equals(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cecid, aid, port);
    }

    /**
     * Merges only when all three key fields match; otherwise this port is returned unchanged.
     * Destination fields keep this port's values and take the other port's values only where these
     * are null.
     */
    public AdapterPort merge(AdapterPort otherAdapter) {
        if (cecid != null && aid != null && port != null && cecid.equals(otherAdapter.getCecid())
                && aid.equals(otherAdapter.getAid()) && port.equals(otherAdapter.getPort())) {
            //set the connected cecid      
            this.destCecid = (destCecid == null) ? otherAdapter.destCecid : destCecid;

            //set the connected cf aid
            this.destAid = (destAid == null) ? otherAdapter.destAid : destAid;

            //set the connected cf port
            this.destPort = (destPort == null) ? otherAdapter.destPort : destPort;

            //merge the other adapter's data into the chpids this adapter already has
            chpids.forEach((chpid, link) -> {
                //merge both sets of IDs into one 
                HashSet<String> sysids = link.imageIDs;

                // For a CHPID the other adapter lacks, getImageIds returns an empty list, so
                // nothing is added.
                sysids.addAll(otherAdapter.getImageIds(chpid));

                //take missing lpnames from the otherAdapter
                sysids.forEach(key -> {     
                    // Each id that has no partition name is split at underscores, and its first
                    // two parts go to the other adapter's getLparName for the same CHPID; for
                    // example "A_B" is looked up as getLparName("A", "B").
                    if (!link.lpNames.containsKey(key)) {
                        if (otherAdapter.containsChpid(chpid)) {
                            String[] keyPart = key.split("_");
                            String otherLpname = otherAdapter.getLinkChpid(chpid).getLparName(keyPart[0], keyPart[1]);                             
                            link.lpNames.put(key, otherLpname);
                        }
                    }
                });

                //update the list of IDs in this link
                link.imageIDs=sysids;
            });

            //add the chpids this adapter does not have yet
            Set<String> otherChpids = otherAdapter.getAllChpids();
            otherChpids.forEach(otherChpid -> {
                if (!chpids.containsKey(otherChpid)) {
                    // The other adapter's CouplingLinkChpid object itself is added, so later
                    // changes made through either adapter are seen by both.
                    chpids.put(otherChpid, otherAdapter.getLinkChpid(otherChpid));
                }        
            });
        }

        // Returning this lets calls be chained.
        return this;
    }

    public boolean containsChpid(String chpid) {
        return chpids.containsKey(chpid);
    }

    /**
     * True only when the CHPID exists and its side matches zosSide.
     */
    public boolean containsChpid(String chpid, boolean zosSide) {
        if (chpids.containsKey(chpid)) {
            if (chpids.get(chpid).isZOSChpid() == zosSide) {
                return true;
            }
        }

        return false;
    }

    public String getCecid() {
        return cecid;
    }

    public String getAid() {
        return aid;
    }

    public String getPort() {
        return port;
    }

    public void setDestCecid(String id) {
        this.destCecid = id;
    }

    public void setDestHaid(String haid) {
        this.destAid = haid;
    }

    public void setDestHapn(String hapn) {
        this.destPort = hapn;
    }

    /**
     * Unlike the other lookups, there is no containsKey check here, so an unknown CHPID ends in a
     * NullPointerException.
     */
    public int getCSS(String chpid) {

        return chpids.get(chpid).getCSS();
    }

    /**
     * Like getCSS, it needs the CHPID to be present in the map.
     */
    public int getDestCSS(String chpid) {

        return chpids.get(chpid).getDestCSS();
    }
}
