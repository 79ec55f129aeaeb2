package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;

import java.text.ParseException;

/**
 * Use to access RMF LPAR data for an LPAR partition
 * <pre>
 * Use as follows:
 *
 * RMFLPARDetail detail = new RMFLPARDetail();
 *
 * detail.setName("myname");
 * detail.setNumberOfCPs("2.0");
 * </pre>
 */
public class RMFLPARDetail {

// Static "friend" references (package protected version)
	static final String copyright() {return "\n\n(C) Copyright Example Holdings 2002, 2025.\n\n";}

	/**
	 * Type codes: 0 GP, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP. setType maps any unrecognized string to 2,
	 * so unknown types are treated as ICF.
	 */
	private int     type;
    private int     originalType;
	private String  partitionName;
    private int     boostType = 0;
    private int     boostClass = 0;
	private int     weight;
	private boolean capped, absHWCapped, absHWGroupCapped;
	private boolean dedicated;
	private String pdrCPs;
	private int    cps;
    /**
     * -1 means no parked engine count is known. Any value of 0 or more counts as present, and
     * setParkedEngines returns to -1 when parsing fails.
     */
    private float  parkedCPs = -1;
    private String workload = "unknown";
	private String scp = "unknown";
	private String methodUsed = "Default";
	private boolean copy = true;
	private boolean active;
	private boolean irdActive;
    private boolean hdActive;
	private boolean estimatedParkedCPs = false;
	private boolean notIPLed;
	private float   utilization;
	private float   lparMgmt;
    /**
     * utilization and lparMgmt hold fractions (percent times 0.01), so 0.03 is a margin of three
     * percentage points.
     */
    private float   highPhysicalTotalDelta = 0.03f;
    private float   smtCFPercent = 0;
    private boolean smtEnabled = false;
    private float   rmfzAAPzIIPLoading;

	private int partitionNumber;
	/**
	 * -1 means no associated partition. The setAssociated... methods set key and reference
	 * together, while setZAAPKey/setZAAPPartition and their siblings set each one separately.
	 */
	private int zaapKey = -1;
	private int ziipKey = -1;
	private int iflKey = -1;
	private int parentKey = -1; // applies to both ICF and IFL
	private int icfKey = -1;

	private RMFLPARDetail zaapPartition;
	private RMFLPARDetail ziipPartition;
	private RMFLPARDetail iflPartition;
	private RMFLPARDetail parentPartition;
	private RMFLPARDetail icfPartition;

    public int partitionType()
    {
    	return type;
    }

    protected int originalPartitionType()
    {
    	return originalType;
    }

    /**
     * Any code other than 0, 1, 3 or 4 is reported as "ICF", matching the fallback in setType.
     */
    protected String partitionTypeAsString()
    {
        return type == 0 ? "GP" :
            type == 4 ? "zIIP" :
            type == 3 ? "zAAP" :
            type == 1 ? "IFL" :
            "ICF";
    }

    public int boostType()
    {
    	return boostType;
    }

    /**
     * 1 gives "I", 2 gives "S", 3 gives "SI"; 0 and any other value give an empty string.
     */
    public String boostTypeAsString()
    {
    	String btString = "";
    	if (boostType == 2)
    	{
    		btString = "S";
    	}
    	else if (boostType == 1)
    	{
    		btString = "I";
    	}
    	else if (boostType == 3)
    	{
    		btString = "SI";
    	}
    	return btString;
    }

    public int boostClass()
    {
    	return boostClass;
    }

    public String partitionName() { return partitionName; }

    /**
     * A partition that is not IPLed reports the not-IPLed SCP and the "None" workload, whatever
     * scp and workload hold.
     */
    protected String partitionSCP () { return notIPLed ? LPSCP.Z_NOT_IPLED_SCP : scp; }

    protected String partitionWorkload () { return notIPLed ? "None" : workload; }

    protected String partitionMode() { return dedicated ? "DED" : "SHR"; }

    /**
     * True if logical partition uses dedicated processors
     * @return true if logical partition uses dedicated processors
     */
    protected boolean dedicated()
    {
        return dedicated;
    }

	public int cps() { return cps; }
    
    protected String parkedCPsAsString()
    {
        return parkedCPs >= 0 ? CFloat.toString(parkedCPs, 1) : " ";
    }

    protected float parkedEngines()
    {
        return parkedCPs;
    }

	protected boolean isEstimatedParkedCPs()
	{
		return estimatedParkedCPs;
	}

	protected int partitionWeight()
	{
		return weight;
	}

	/**
	 * Get share of weight if logical partition uses shared processors. -1 indicates partition is dedicated
	 * @return -1 or integer representing share weight
	 */
	protected int getShareWeight()
	{
		return dedicated ? -1 : weight;
	}

	protected boolean isCapped () { return capped; }

    /**
     * True if logical partition is boosted
     * @return true if logical partition is boosted
     */
    public boolean isBoosted ()
    {
    	return boostType > 0;
    }

	/**
	 * True if logical partition is capped by absolute hardware capping.
	 * @return true == LP absolute hardware capped
	 */
	protected boolean isABSHWCapped () { return absHWCapped; }

	/**
	 * True if logical partition is capped by absolute hardware group capping.
	 * @return true == LP absolute hardware group capped
	 */
	protected boolean isABSHWGroupCapped () { return absHWGroupCapped; }

	protected boolean isPhysicalPartition ()
    {
	    // Requires setName to have been called; a null name throws NullPointerException.
	    return partitionName.startsWith("*PHYSICAL");
    }

	/**
	 * True if utilization exceeds LPAR management by more than the high physical total delta
	 * @return true if physical total is high
	 */
	protected boolean isHighPhysicalTotal ()
    {
        // For example, utilization 0.95 and lparMgmt 0.90 give 0.05 > 0.03, so this is true.
        return (utilization - lparMgmt) > highPhysicalTotalDelta;
    }

	/**
	 * @return number of processors for this partition
	 */
	protected int numberOfCPs() { return cps; }

	protected boolean isParkedEnginesPresent()
    {
        if (parkedCPs >= 0)
        {
            return true;
        }

        return false;
    }

	protected String cpsFromPDR()
	{
		return pdrCPs;
	}

    protected String scp ()
    {
    	return scp;
    }

    protected String workload ()
    {
    	return workload;
    }

	protected boolean copyLP()
	{
		return copy;
	}

    protected float utilization()
    {
    	return utilization;
    }

    protected float lparMgmt()
    {
    	return lparMgmt;
    }

    protected float getSMTCFPercent()
    {
        return smtCFPercent;
    }

    protected boolean isSMTEnabled()
    {
        return smtEnabled;
    }

    protected int partitionNumber()
    {
    	return partitionNumber;
    }

    protected boolean associatedZAAPPartitionPresent()
    {
    	return zaapKey != -1;
    }

    protected boolean associatedZIIPPartitionPresent()
    {
    	return ziipKey != -1;
    }

    protected int getParentKey()
    {
    	return parentKey;
    }

    protected int getZAAPKey()
    {
    	return zaapKey;
    }

    protected boolean isZAAPKeyValid()
    {
    	return zaapKey != -1;
    }

    protected int getZIIPKey()
    {
    	return ziipKey;
    }

    protected boolean isZIIPKeyValid()
    {
    	return ziipKey != -1;
    }

    protected RMFLPARDetail getParentPartition()
    {
        return parentPartition;
    }

    protected RMFLPARDetail getAssociatedZAAPPartition()
    {
    	return zaapPartition;
    }

    protected RMFLPARDetail getAssociatedZIIPPartition()
    {
    	return ziipPartition;
    }

    public boolean associatedIFLPartitionPresent()
    {
    	return iflKey != -1;
    }

    public boolean associatedICFPartitionPresent()
    {
    	return icfKey != -1;
    }

    public boolean parentPartitionPresent()
    {
    	return parentKey != -1;
    }

    protected int getIFLKey()
    {
    	return iflKey;
    }

    protected boolean isIFLKeyValid()
    {
    	return iflKey != -1;
    }

    protected int getICFKey()
    {
    	return icfKey;
    }

    protected boolean isICFKeyValid()
    {
    	return icfKey != -1;
    }

    public RMFLPARDetail getAssociatedIFLPartition()
    {
    	return iflPartition;
    }

    public RMFLPARDetail getAssociatedICFPartition()
    {
    	return icfPartition;
    }

	/**
	 * Return whether logical partition has been specified as active.
	 * @return boolean whether partition is logically active
	 */
	public boolean partitionActive()
	{
		return active;
	}

	/**
	 * Return whether IRD is active, indicated by a marked or fractional CP count
	 * @return boolean whether IRD is active for the partition
	 */
	protected boolean irdActive()
	{
		return irdActive;
	}

    /**
     * Return whether HiperDispatch is active, indicated by measured (not estimated) parked engines
     * @return boolean whether HiperDispatch is active for the partition
     */
    protected boolean hdActive()
    {
        return hdActive;
    }

	/**
	 * Return method used to simulate CEC or partition.
	 * @return String method used ("Default" or "Other")
	 */
	protected String methodUsed()
	{
		return methodUsed;
	}

    /**
     * Set partition type. use the RMF CPU section of the CPU record.
     *
     * @param type String
     */
    public void setType(String type)
    {
    	// The RMF aliases CP/GP and AAP/IFA each collapse to one code. A null type throws
    	// NullPointerException.
    	this.type = type.equals("CP") ? 0 :
    		type.equals("GP") ? 0 :
    		type.equals("IIP") ? 4 :
    		type.equals("AAP") ? 3 :
    		type.equals("IFA") ? 3 :
    		type.equals("IFL") ? 1 : 2;
    }

    /**
     * Set original partition type. use the RMF CPU section of the CPU record.
     *
     * @param type String
     */
    public void setOriginalType(String type)
    {
        originalType = type.equals("CP") ? 0 :
            type.equals("GP") ? 0 :
            type.equals("IIP") ? 4 :
            type.equals("AAP") ? 3 :
            type.equals("IFA") ? 3 :
            type.equals("IFL") ? 1 : 2;
    }

    /**
     * Set the partition type directly
     * @param type int
     */
    protected void setPartitionType(int type)
    {
    	this.type = type;
    }

    /**
     * Indirectly associate a zAAP processor partition with this general purpose partition object from the RMF data
     * @param zaap RMFLPARDetail
     */
    protected void setAssociatedZAAPPartition(RMFLPARDetail zaap, int key)
    {
    	zaapPartition = zaap;
		zaapKey = key;
    }

    /**
     * Indirectly associate a zIIP processor partition with this general purpose partition object from the RMF data
     * @param ziip RMFLPARDetail
     */
    protected void setAssociatedZIIPPartition(RMFLPARDetail ziip, int key)
    {
    	ziipPartition = ziip;
		ziipKey = key;
    }

    /**
     * Indirectly associate an IFL processor partition with this general purpose partition object from the RMF data
     * @param ifl RMFLPARDetail
     */
    public void setAssociatedIFLPartition(RMFLPARDetail ifl, int key)
    {
    	iflPartition = ifl;
		iflKey = key;
    }

    /**
     * Indirectly associate an ICF processor partition with this general purpose partition object from the RMF data
     * @param icf RMFLPARDetail
     */
    public void setAssociatedICFPartition(RMFLPARDetail icf, int key)
    {
    	icfPartition = icf;
		icfKey = key;
    }

	/**
	 * Set logical partition name from the CPU or partition data section the CPU record.
	 * @param name  String
	 */
	public void setName (String name)
	{
		partitionName = name;

		// Physical pseudo-partitions start with copy off. setCopied can still turn it on later.
		if (name.startsWith("*PHYSICAL"))
		{
			copy = false;
		}
	}

	/**
	 * Set logical partition SCP and its default workload
	 * @param scp String
	 */
	protected void setPartitionSCP(String scp)
	{
		this.scp = scp;
		workload = LPWKLD.zpcrDefaultWorkload(this.scp);
	}

    /**
     * Set logical partition workload
     * @param wkld String
     */
    protected void setPartitionWorkload(String wkld)
    {
        workload = wkld;
        // "Default" only when the workload equals the default workload for the current SCP.
        methodUsed = workload.equals(LPWKLD.zpcrDefaultWorkload(scp)) ? "Default" : "Other";

		// An ICF-typed partition with a parent is judged against the default workload of the ICF
		// SCP, not its own SCP.
		if (type == 2 && parentKey != -1)
		{
			methodUsed = workload.equals(LPWKLD.zpcrDefaultWorkload(LPSCP.defaultPartitionSCP("ICF", true))) ?
					"Default" : "Other";
		}
		
		// The workload is pushed down to the associated zAAP and zIIP partitions. The partition
		// reference must be set whenever the key is not -1, or this throws NullPointerException.
		if (zaapKey != -1)
		{
			zaapPartition.setPartitionWorkload(wkld);			
		}
		
		if (ziipKey != -1)
		{
			ziipPartition.setPartitionWorkload(wkld);			
		}
    }

	/**
	 * Set logical partition weight from the CPU record.
	 * @param weight String
	 */
	public void setWeight (String weight)
	{
		// '*' markers are blanked before parsing. "DED" marks the partition dedicated and leaves
		// weight unchanged. Any other non-integer text throws NumberFormatException.
		String sWeight = weight.indexOf("*") >= 0 ? weight.replace('*',' ') : weight;
		if (sWeight.trim().equals("DED"))
        {
			dedicated = true;
		}
		else this.weight = Integer.parseInt(sWeight.trim());
	}

    /**
     * Checks whether the actual MSUs value is a valid integer
     * @param msus String
     * @return boolean
     */
    public boolean setActualMSUs(String msus)
    {
        boolean rc = true;

        // Only validates; nothing is stored. Null and non-numeric input both return false.
        try
        {
            Integer.parseInt(msus); // determine if this is valid, is an integer
        }
        catch (Exception ex)
        {
            rc = false;
        }

        return rc;
    }

    /**
	 * Set logical partition capping from the CPU record.
     * @param capped String
	 */
	public void setCapping (String capped, boolean newFormatForCapping)
	{
		// Dedicated partitions are never capped, so setWeight must run first. The old format
		// expects "YES". The new format reads flags at positions 0, 2 and 4 of the trimmed text;
		// for example "Y N Y" means capped, not absolute-capped, group-capped. New-format text
		// shorter than 5 characters throws StringIndexOutOfBoundsException.
		capped = (capped.indexOf("*") >= 0 ? capped.replace('*',' ') : capped).trim();
		this.capped = dedicated  ? false : !newFormatForCapping ? capped.equals("YES") : capped.substring(0, 1).equals("Y");

        absHWCapped = dedicated || !newFormatForCapping ? false : capped.substring(2, 3).equals("Y");
        absHWGroupCapped = dedicated || !newFormatForCapping ? false : capped.substring(4, 5).equals("Y");
	}

	/**
	 * Set logical partition number of CPs from CPU record.
	 * @param cps String
	 */
	public void setNumberOfCPs (String cps)
	{
		// Fractional counts round up: "2.5" gives cps 3. A '.' or a '*' after the first character
		// marks IRD active; a '*' at position 0 does not. pdrCPs keeps the raw text with its
		// markers.
		float lcps = Float.parseFloat((cps.indexOf("*") >= 0 ? cps.replace('*',' ') : cps).trim()); 
		this.cps = (int) Math.ceil(lcps);
		irdActive = cps.indexOf("*") > 0 || cps.indexOf(".") > 0;
		pdrCPs = cps;
	}

    public void setParkedEngines(String parked, boolean estimated)
    {
    	try
        {
            parkedCPs = CFloat.toFloat(parked);
            estimatedParkedCPs = estimated;
        }
    	catch (ParseException pe)
        {
            parkedCPs = -1;
            estimatedParkedCPs = false;
        }
        hdActive = parkedCPs >= 0 && !estimatedParkedCPs;
    }

    /**
     * Set the SMT derived CF percent.
     *
     * @param smtCFPercent float
     */
    public void setSMTCFPercent(float smtCFPercent)
    {
        this.smtCFPercent = smtCFPercent;
    }

    /**
     * Set the SMT mode flag.
     *
     * @param smtEnabled boolean
     */
    public void setSMTEnabled(boolean smtEnabled)
    {
        this.smtEnabled = smtEnabled;
    }

	protected void setCopied(boolean copy)
	{
		// zAAP and zIIP partitions, and IFL or ICF partitions with a parent, keep their own flag
		// here. They take the parent's value only through the propagation below. ICF partitions
		// associated with this one are not updated.
		if (type != 3 && type != 4 && !(type == 1 && parentKey != -1 || type == 2 && parentKey != -1))
		{
			this.copy = copy;
		}
		
		if (zaapKey >= 0)
		{
			zaapPartition.copy = copy;
		}
		
		if (ziipKey >= 0)
		{
			ziipPartition.copy = copy;
		}		

		if (iflKey != -1)
		{
			iflPartition.copy = copy;
		}
	}

    public void setPartitionActive(boolean active)
	{
		this.active = active;
	}

    public void setUtilization (String utilization)
	{
		// Converts a percent string to a fraction: "85.0" gives 0.85. Malformed text throws
		// NumberFormatException.
		this.utilization = Float.parseFloat(utilization) * 0.01f;
	}

	public void setLparMgmt (String lparMgmt)
	{
		this.lparMgmt = Float.parseFloat(lparMgmt) * 0.01f;
	}

    public void setBoostType (int boostType)
	{
		// Negative values are ignored and the previous boost type is kept.
		if (boostType >= 0) this.boostType = boostType;
	}

    public void setBoostClass (int boostClass)
	{
		if (boostClass >= 0) this.boostClass = boostClass;
	}

	/**
	 * Reset partition type along with its default SCP and workload.
	 * @param type
	 */
	protected void resetType(String type)
	{
		// SCP and workload are overwritten with the defaults for the new type; methodUsed is left
		// unchanged.
		setType(type);
		scp = LPSCP.defaultPartitionSCP(type, true);
		workload = LPWKLD.zpcrDefaultWorkload(scp);
	}

	protected void setPartitionNumber(int number)
	{
		partitionNumber = number;
	}

  protected void setZAAPKey(int key)
  {
	  zaapKey = key;
  }
  
  protected void setZAAPPartition(RMFLPARDetail zaap)
  {
	  zaapPartition = zaap;
  }
    
  protected void setZIIPKey(int key)
  {
	  ziipKey = key;
  }

	protected void setZIIPPartition(RMFLPARDetail ziip)
	{
		ziipPartition = ziip;
	}
    
  protected void setParentPartition(RMFLPARDetail parent)
  {
	  parentPartition = parent;
  }
  
  protected void setParentKey(int key)
  {
	  parentKey = key;
  }
  
  public boolean isNotIPLed() {
      return notIPLed;
  }

  public void setNotIPLed(boolean notIPLed) {
      this.notIPLed = notIPLed;
  }

    /**
     * Calculate and retain zAAP zIIP loading value. Only applies to non-physical zAAP and zIIP partitions
     * @param gps - total GP pool engines 
     * @param zAAPs - total zAAP pool engines
     * @param zIIPs - total zIIP pool engines
     * 
     */
    public void setzAAPzIIPLoading(int gps, int zAAPs, int zIIPs)
    {
    	// Only zAAP and zIIP partitions are handled, and any name containing "PHYSICAL" is
    	// skipped. The gps argument is not used.
    	if ((type != 3 && type != 4) || partitionName.contains("PHYSICAL"))
    	{
    		return;
    	}
    	
    	float totalSp = type == 3 ? zAAPs : zIIPs;
    	// Scales partition utilization by pool size over logical CPs. For example, 0.5 × (4 / 2) =
    	// 1.0. A cps of 0 gives Infinity, which clamps to 1.0, unless utilization is 0, which
    	// gives NaN.
    	float spLUtil = utilization * (totalSp / cps);
    	this.rmfzAAPzIIPLoading = Math.min(1.0f, spLUtil);
    } 
    
    public float getzAAPzIIPLoading()
    {
    	return rmfzAAPzIIPLoading;
    }
}
