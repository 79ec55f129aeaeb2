package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.TranslateProcessorDetail;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Use to access RMF LPAR data applicable to the host system
 * <pre>
 * Use as follows:
 *
 * RMFLPARHostDetail detail = new RMFLPARHostDetail(study);
 *
 * </pre>
 */
public class RMFLPARHostDetail {
		
	// Static "friend" references (package protected version)
		static final String copyright() {return "\n\n(C) Copyright Example Holdings 2002, 2025.\n\n";}
		
	private String rmfProcessorName;
	private String hardwareModel;
	private String cecID;
	private String familyKey;
	private String familyName;
	private String shortFamilyName;
	private int    configuredPartitions;
	private int    activePartitions;
	private int    pus;
	private int    gps;
	private int    zaaps;
	private int    ziips;
	private int    ifls;
	private int    icfs;
	private int    booksInstalled;
	/**
	 * Indexed by the same codes as partition types: 0 GP, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP.
	 */
	private float[] poolUtilizations;
	private boolean hiperDispatch;
	private boolean hiperDispatchSupported;
    private boolean smtSupported;
    private boolean srbSupported;
    private boolean absCappingSupported;
    private boolean powerSaving;
	/**
	 * Stays true until setHardwareModel is called. setHardwareModel must run before
	 * setProcessorName for an explicit model to survive.
	 */
	private boolean derivedHardwareModel = true;
	private Set<String> supportedGPSCPs = new LinkedHashSet<String>(10);
	private Set<String> supportedIFLSCPs= new LinkedHashSet<String>(10);

    /**
     * Construct the logical partition host detail object
     * @param study Study
     */
    public RMFLPARHostDetail(Study study)
    {
    	poolUtilizations = new float[5];
    }
    /**
     * Set RMF Processor Name. Derives hardware model as well.
     * @param processor String
     */
    public void setProcessorName(String processor)
    {
		rmfProcessorName = processor;
		if (derivedHardwareModel)
		{
			// Replaces hardwareModel with the model derived from the RMF processor name.
			TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(rmfProcessorName);
			hardwareModel = td.zpcrHardwareModel();
		}
		// All family-dependent flags and names are recomputed from hardwareModel on every call. A
		// model set later by setHardwareModel does not refresh them until this method runs again.
		familyKey            = LPHost.getFamilyKey(hardwareModel);
		hiperDispatchSupported = FamilyKeys.hiperDispatchSupported(familyKey);
		smtSupported         = FamilyKeys.supportsMultiThread(familyKey);
		srbSupported         = FamilyKeys.supportsSRBSpeedBoost(familyKey);
		absCappingSupported  = FamilyKeys.supportsABSCapping(familyKey);
		familyName           = FamilyKeys.findFamilyShortNameByKey(familyKey);
		shortFamilyName      = FamilyKeys.familyShortName(familyKey);
		booksInstalled       = LPHost.getBooksInstalled(hardwareModel);
		// Must follow the familyKey assignment, since the supported SCP sets depend on it.
		setSupportedSCPs();
    }

    public void setSupportedSCPs()
    {
        String[] iflSCPs = LPSCP.getLPARIFLPartitionSCPList();
        // The GP set is replaced with the family's set. The IFL set is then rebuilt as the IFL
        // SCPs that also appear in it, in the order of the LPSCP list.
        supportedGPSCPs  = FamilyKeys.supportedSCPs(familyKey);

        supportedIFLSCPs.clear();
        for (int i = 0; i < iflSCPs.length; i++)
        {
        	if (supportedGPSCPs.contains(iflSCPs[i]))
        	{
        		supportedIFLSCPs.add(iflSCPs[i]);
        	}
        }
    }

    /**
     * Set hardware model. Cancels any derivation
     * @param hardwareModel
     */
    public void setHardwareModel(String hardwareModel)
    {
    	this.hardwareModel = hardwareModel;
    	// From here on, setProcessorName and setActivePartitions keep this model instead of
    	// deriving one.
    	derivedHardwareModel = false;
    }
    
    /**
     * Set CEC ID (CPC ID)
     * @param cecID
     */
    public void setCECID(String cecID)
    {
    	this.cecID = cecID;
    }

    /**
     * Set whether HiperDispatch enabled on host
     * @param on boolean - true if enabled
     */
    public void setHiperDispatch(boolean on)
    {
    	hiperDispatch = on;
    }

    /**
     * Returns true if HiperDispatch mode is on
     * @return boolean
     */
    protected boolean hiperDispatch()
    {
    	return hiperDispatch;
    }

    /**
     * Returns true if HiperDispatch mode is allowed for this processor
     * @return boolean
     */
    protected boolean hiperDispatchSupported()
    {
    	return hiperDispatchSupported;
    }

    protected boolean isSMTSupported()
    {
        return smtSupported;
    }

    protected boolean isSRBSupported()
    {
        return srbSupported;
    }

    protected boolean isABSCappingSupported()
    {
        return absCappingSupported;
    }

    /**
     * Set whether power saving enabled on host
     * @param on boolean - true if enabled
     */
    public void setPowerSaving(boolean on)
    {
    	powerSaving = on;
    }

    /**
     * Returns true if power saving mode is on
     * @return boolean
     */
    protected boolean powerSaving()
    {
    	return powerSaving;
    }

    /**
     * Returns the RMF Processor Name
     * @return String
     */
    protected String  processorName()
    {
    	return rmfProcessorName;
    }

    /**
     * Returns the CEC ID (CPC ID)
     * @return String
     */
    protected String  cecID()
    {
    	return cecID;
    }

    /**
     * Returns the family name
     * @return String
     */
    protected String familyName()
    {
    	return familyName;
    }

    /**
     * Returns the shortened family name typically used during processing
     *
     * @return String
     */
    protected String shortFamilyName()
    {
        return shortFamilyName.startsWith("z14") ? "z14" : shortFamilyName; // return uniform value of z14 and z14ZR1;
    }

    /**
     * Returns the family key
     * @return String
     */
    protected String familyKey()
    {
    	return familyKey;
    }

    /**
     * Returns the hardware model. May be derived.
     * @return String hardware model
     */
    protected String  getHardwareModel()
    {
    	return hardwareModel;
    }

    /**
     * A value of true for this property means that the hardware model is derived.
     * @return boolean
     */
    protected boolean isHardwareModelDerived()
    {
    	return derivedHardwareModel;
    }

    /**
     * Set number of configured partitions
     * @param partitions String
     */
    public void setConfiguredPartitions(String partitions)
    {
    	// Non-numeric text throws NumberFormatException.
    	configuredPartitions = Integer.parseInt(partitions);
    }

  /**
   * Returns number of configured partitions
   * @return int
   */
  protected int configuredPartitions()
  {
  	return configuredPartitions;
  }

	/**
   * Set number active partitions
   * @param partitions int
   */
  public void setActivePartitions(int partitions)
  {
  	activePartitions = partitions;
		// Re-derives the model unless one was set explicitly. The family key, flags and names set
		// by setProcessorName are not recomputed here.
		if (derivedHardwareModel)
		{
			TranslateProcessorDetail td = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(rmfProcessorName);
			hardwareModel = td.zpcrHardwareModel();
		}
  }

  /**
   * Returns number of active partitions
   * @return int
   */
  protected int activePartitions()
  {
  	return activePartitions;
  }

  /**
   * Returns number of books installed
   * @return int
   */
  protected int booksInstalled()
  {
  	return booksInstalled;
  }

//
// General Purpose pool
//

  /**
   * Set number of usable physical processor units
   * @param cps String
   */
  public void setPUs(String cps)
  {
	  pus = Integer.parseInt(cps);
  }

  /**
   * Return number of physical processor units
   * @return int
   */
  protected int pus()
  {
      return pus;
  }

  /**
   * Set number of processors in the General Purpose pool
   * @param cps String
   */
  public void setGPs(String cps)
  {
  	gps = Integer.parseInt(cps);
  }

  /**
   * Set General Purpose pool utilization
   * @param utilization float
   */
  public void setGPUtilization(float utilization)
  {
  	poolUtilizations[0] = utilization;
  }

  /**
   * Returns number of utilized General Purpose pool CPs
   * @return int
   */
  public int gps()
  {
  	return gps;
  }

  /**
   * Returns General Purpose pool utilization
   * @return float
   */
  protected float gpUtilization()
  {
  	return poolUtilizations[0];
  }

//
// zAAP pool
//

  /**
   * Set number of processors in the zAAP pool from the RMF data
   * @param cps String
   */
  public void setZAAPs(String cps)
  {
  	zaaps = Integer.parseInt(cps);
  }

  /**
   * Set zAAP pool utilization
   * @param utilization float
   */
  public void setZAAPUtilization(float utilization)
  {
  	poolUtilizations[3] = utilization;
  }

  /**
   * Returns number of utilized zAAP pool CPs
   * @return int
   */
  public int zaaps()
  {
  	return zaaps;
  }

  /**
   * Returns zAAP pool utilization.
   * @return float
   */
  protected float zaapUtilization()
  {
  	return poolUtilizations[3];
  }

//
// zIIP pool
//

  /**
   * Set number of processors in the zIIP pool from the RMF data
   * @param cps String
   */
  public void setZIIPs(String cps)
  {
  	ziips = Integer.parseInt(cps);
  }

  /**
   * Set zIIP pool utilization
   * @param utilization float
   */
  public void setZIIPUtilization(float utilization)
  {
  	poolUtilizations[4] = utilization;
  }

  /**
   * Returns number of utilized zIIP pool CPs
   * @return int
   */
  public int ziips()
  {
  	return ziips;
  }

  /**
   * Returns zIIP pool utilization.
   * @return float
   */
  protected float ziipUtilization()
  {
  	return poolUtilizations[4];
  }

//
// Integrated Facility for Linux pool
//

  /**
   * Set number of processors in the IFL pool from the RMF data
   * @param cps String
   */
  public void setIFLs(String cps)
  {
  	ifls = Integer.parseInt(cps);
  }

  /**
   * Set IFL pool utilization
   * @param utilization float
   */
  public void setIFLUtilization(float utilization)
  {
  	poolUtilizations[1] = utilization;
  }

  /**
   * Returns number of utilized IFL pool CPs
   * @return int
   */
  public int ifls()
  {
  	return ifls;
  }

  /**
   * Returns IFL pool utilization.
   * @return float
   */
  protected float iflUtilization()
  {
  	return poolUtilizations[1];
  }

//
// Integrated Coupling Facility pool
//

  /**
   * Set number of processors in the ICF pool from the RMF data
   * @param cps String
   */
  public void setICFs(String cps)
  {
  	icfs = Integer.parseInt(cps);
  }

  /**
   * Set ICF pool utilization
   * @param utilization float
   */
  public void setICFUtilization(float utilization)
  {
  	poolUtilizations[2] = utilization;
  }

  /**
   * Returns number of utilized ICF pool CPs
   * @return int
   */
  public int icfs()
  {
  	return icfs;
  }

  /**
   * Returns ICF pool utilization.
   * @return float
   */
  protected float icfUtilization()
  {
  	return poolUtilizations[2];
  }

  /**
   * Returns the supported GP SCPs.
   * @return String[]
   */
  public String[] gpSCPSSupported()
  {
	// The presized array is filled in place and returned by toArray.
	String[] scps = new String[supportedGPSCPs.size()];
  	return supportedGPSCPs.toArray(scps);
  }

  /**
   * Returns the supported IFL SCPs, those IFL SCPs also supported as GP SCPs.
   * @return String[]
   */
  public String[] iflSCPSSupported()
  {
	String[] scps = new String[supportedIFLSCPs.size()];
 	return supportedIFLSCPs.toArray(scps);
  }
}
