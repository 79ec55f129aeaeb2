/*
 * Holds the inputs of a capacity projection for zAAP-eligible work: overall utilization, Java and
 * eligible shares, GP and zAAP CP counts, SDP thresholds, crossover, SMT benefit and the current
 * and new processors. Most setters set hasChanged when the value differs and record in the
 * defaults array whether the value is a default or a user choice; the array is indexed by the int
 * constants. Processor codes are rebuilt by translateGenericHost from a generic host string plus a
 * GP CP count and pushed into the current or new table model. When a results window has been set,
 * changes that affect its titles ask it to refresh. Choice lists for CP counts come from host
 * limits capped by the SCP's maximum LCPs.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.model.TranslateProcessorDetail;

import java.util.ArrayList;

public class ZAAPCalculatorConfiguration extends ProcessorConfiguration {

  static final String copyright() {

    return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
  }

  /**
   * z/OS SCP detail whose getMaxLCPs caps both GP and zAAP CP counts in the choice lists and
   * limits below.
   */
  private SCPDetail scp;

  private float overallWorkloadUtilization = 1F;

  private float percentWorkloadWithJavaContent = .5F;

  private float percentZAAPEligibleWork = .5F;

  private int zaapLCPs = 1;

  private int plannedGPCPs = 1;

  private int decimalPlaces;

  private boolean crossover = true;

  private float gpCPSDP = .9F;

  /**
   * Recomputed by calculateZAAPLCPSDP only while defaults[ZAAP_SDP] is true; otherwise it keeps
   * the value given to setZAAPLCPSDP.
   */
  private float zaapLCPSDP;

  protected boolean enableSMT = true;

  protected final float defaultSMTBenefit = .25f;

  /**
   * Raw stored benefit; getSMTBenefit reports zero instead whenever enableSMT is false.
   */
  private float smtBenefit = defaultSMTBenefit;

  private String newFamilyKey;

  private String newFamilyName;

  private String capacityRelationshipWorkload = "Low-Avg";

  /**
   * Captures the starting value "Low-Avg" at construction so defaultCapacityRelationshipWorkload
   * and reinitialize can restore it.
   */
  private String defaultCapacityRelationshipWorkload = capacityRelationshipWorkload;

  private String newProcessor;

  private String genericNewProcessor;

  private String applicationID = "";

  private String zAAPonzIIPText;

  private String zIIPText;

  private ZAAPCapacityOutputWindow rw;

  private ZAAPCalculator zaapCalculator;

  private ZAAPCapacityTableModel currentInputModel, newInputModel;

  /**
   * hasChanged is set to true by the setters and is cleared only by the constructor or setChanged.
   */
  private boolean hasChanged, nonStandardConfiguration;

  /**
   * Indices into defaults, one per input that can be left at its default.
   */
  protected static final int OVERALL_WORKLOAD_UTILIZATION = 0, PERCENT_JAVA_CONTENT = 1,
      PERCENT_ELIGIBLE_WORK = 2, CROSS_OVER = 3, GENERAL_PURPOSE_SDP = 4, ZAAP_SDP = 5,
      CAPACITY_RELATIONSHIPS = 6, SMT_BENEFIT = 7;

  /**
   * Eight flags, one for each index constant 0 through 7, all starting as defaults.
   */
  private boolean[] defaults = new boolean[] {true, true, true, true, true, true, true, true};

  /**
   * Row 0 is rewritten by updateMessages so its texts use the current zIIPText label.
   */
  protected final String messages[][] = {
    {"No zAAP capacity is available", "zAAP CP capacity is inadequate by ",
        "zAAP CP projected utilization is "},
    {"All zAAP eligible work must spill to GP CPs", "Some zAAP eligible work must spill to GP CPs",
        "zAAP eligible work is not allowed to spill to GP CPs"},
    {"zAAP eligible work likely to spill at ", " SDP for zAAP CPs will be exceeded"},
    {"GP work exceeds GP CP capacity by ", "GP CP projected utilizaton for GP work is "},
    {"zAAP eligible work likely to spill to GP CPs ",
        "zAAP eligible work can not spill to GP CPs "},
    {"GP CP capacity is inadequate by ", "Projected utilization exceeds ",
        "GP CP projected utilization = "}};

  /**
   * Both current and new processors start from the same generic host translated with one planned
   * GP CP. hasChanged is reset last so the initial setup does not count as a user change.
   */
  protected ZAAPCalculatorConfiguration(Study study, ZAAPCalculator zaapCalculator) {

    super(study);

    this.zaapCalculator = zaapCalculator;

    this.scp = LPSCP.zosSCPDetail();

    genericCurrentProcessor = "9175-ME1(Max43)/700";


    genericNewProcessor = genericCurrentProcessor;

    currentProcessor = translateGenericHost(genericCurrentProcessor, plannedGPCPs);

    newProcessor = currentProcessor;

    currentFamilyKey = LPHost.getFamilyKey("9175-ME1(Max43)/700");

    currentFamilyName = FamilyKeys.findFamilyShortNameByKey(currentFamilyKey);

    newFamilyKey = currentFamilyKey;

    newFamilyName = FamilyKeys.findFamilyShortNameByKey(currentFamilyKey);

    // With one zAAP LCP and the default flag set, the SDP comes out as 0.75 because log(1) is
    // zero.
    calculateZAAPLCPSDP();

    hasChanged = false;
  }

  protected float getOverallWorkloadUtilization() {
    return overallWorkloadUtilization;
  }

  protected float getPercentWorkloadWithJavaContent() {
    return percentWorkloadWithJavaContent;
  }

  protected float getPercentZAAPEligibleWork() {
    return percentZAAPEligibleWork;
  }

  protected int zAAPLCPs() {
    return zaapLCPs;
  }

  /**
   * Reads the CP count from positions 6 and 7 of the translated processor code. A leading letter
   * counts tens from A = 10, so "C3" gives 12 * 10 + 3 = 123 and "J9" gives 199, matching the
   * encoding in translateGenericHost.
   */
  protected int currentGPCPs() {

    int cps;

    if (currentProcessor.substring(6, 7).matches("[0-9]")) {

      cps = Integer.valueOf(currentProcessor.substring(6, 8));

    } else {

      cps = (currentProcessor.charAt(6) - 'A' + 10) * 10
          + Integer.valueOf(currentProcessor.substring(7, 8));
    }

    return cps;
  }

  protected int plannedGPCPs() {

    return plannedGPCPs;
  }

  /**
   * Total of planned GP CPs and zAAP LCPs in the new configuration.
   */
  protected int combinedCPs() {

    return plannedGPCPs + zaapLCPs;
  }

  protected int maxAvailableGPCPs() {

    return LPHost.getMaxTraditionalCPs(genericNewProcessor);
  }

  protected boolean crossOver() {

    return crossover;
  }

  protected boolean enableSMT() {
    return enableSMT;
  }

  protected float getGPCPSDP() {

    return gpCPSDP;
  }

  protected float getZAAPLCPSDP() {

    return zaapLCPSDP;
  }

  /**
   * Returns zero when SMT is disabled so callers and the SMT message see no benefit;
   * getRawSMTBenefit exposes the stored value.
   */
  protected float getSMTBenefit() {
    if (this.enableSMT) {
      return smtBenefit;
    } else
      return 0F;
  }

  protected float getRawSMTBenefit() {
    return smtBenefit;
  }

  protected String getCapacityRelationshipWorkload() {
    return capacityRelationshipWorkload;
  }

  protected String currentFamilyName() {
    return currentFamilyName;
  }

  protected String newProcessorFamily() {
    return newFamilyName;
  }

  protected String newProcessor(boolean returnGeneric) {

    return returnGeneric ? genericNewProcessor : newProcessor;
  }

  protected String newFamilyKey() {
    return newFamilyKey;
  }

  protected String applicationID() {
    // A null ID is reported as an empty string.
    return applicationID == null ? "" : applicationID;
  }

  protected boolean getDefault(int index) {
    return defaults[index];
  }

  protected boolean hasChanged() {
    return hasChanged;
  }

  /**
   * Looks up the translated new processor code, not the generic one, and returns its MSU rating as
   * text.
   */
  protected String getNewProcessorMSU() {

    ProcessorDetail processor = processors.findProcessor(newProcessor);

    return Integer.valueOf(processor.getMSU()).toString();
  }

  public int decimalPlacesRequired() {

    return decimalPlaces;
  }

  protected SCPDetail scpDetail() {

    return scp;
  }

  protected void setCurrentInputModel(ZAAPCapacityTableModel model) {
    currentInputModel = model;
  }

  protected void setNewInputModel(ZAAPCapacityTableModel model) {
    newInputModel = model;
  }

  /**
   * A repeated value leaves hasChanged as it was; the flag only ever turns true here.
   */
  protected void setOverallWorkloadUtilization(float utilization, boolean isDefault) {

    hasChanged = overallWorkloadUtilization != utilization ? true : hasChanged;

    overallWorkloadUtilization = utilization;

    defaults[OVERALL_WORKLOAD_UTILIZATION] = isDefault;
  }

  /**
   * The default* methods reset a value and its flag without touching hasChanged.
   */
  protected void defaultOverallWorkloadUtilization() {

    overallWorkloadUtilization = 1F;

    defaults[OVERALL_WORKLOAD_UTILIZATION] = true;
  }

  /**
   * Unlike the other setters, this marks the configuration changed even when the percent is
   * unchanged.
   */
  protected void setPercentWorkloadWithJavaContent(float percent, boolean isDefault) {

    hasChanged = true;

    percentWorkloadWithJavaContent = percent;

    defaults[PERCENT_JAVA_CONTENT] = isDefault;
  }

  protected void defaultPercentWorkloadWithJavaContent() {

    percentWorkloadWithJavaContent = .5F;

    defaults[PERCENT_JAVA_CONTENT] = true;
  }

  protected void setPercentZAAPEligibleWork(float percent, boolean isDefault) {

    hasChanged = percentZAAPEligibleWork != percent ? true : hasChanged;

    percentZAAPEligibleWork = percent;

    defaults[PERCENT_ELIGIBLE_WORK] = isDefault;
  }

  protected void defaultPercentZAAPEligibleWork() {

    percentZAAPEligibleWork = .5F;

    defaults[PERCENT_ELIGIBLE_WORK] = true;
  }

  /**
   * The Integer is unboxed for the comparison and the assignment. The new processor code is
   * rebuilt with the new count and pushed into the new table model when one is set.
   */
  protected void setPlannedGPCPs(final Integer cps) {

    hasChanged = plannedGPCPs != cps ? true : hasChanged;

    plannedGPCPs = cps;

    newProcessor = translateGenericHost(newProcessor, plannedGPCPs);

    if (newInputModel != null)
      newInputModel.setProcessor(newProcessor);
  }

  protected void setZAAPLCPs(final Integer lcps) {

    hasChanged = zaapLCPs != lcps ? true : hasChanged;

    zaapLCPs = lcps;

    // Recomputes the SDP from the new LCP count, which only has an effect while the SDP is still a
    // default.
    calculateZAAPLCPSDP();
  }

  protected void setCrossover(boolean crossover, boolean isDefault) {

    hasChanged = this.crossover != crossover ? true : hasChanged;

    this.crossover = crossover;

    defaults[CROSS_OVER] = isDefault;
  }

  protected void setTradCPSDP(float sdp, boolean isDefault) {

    hasChanged = gpCPSDP != sdp ? true : hasChanged;

    gpCPSDP = sdp;

    defaults[GENERAL_PURPOSE_SDP] = isDefault;
  }

  protected void setDecimalPlaces(int decimals) {
    decimalPlaces = decimals;
  }

  protected void defaultGPCPSDP() {

    gpCPSDP = .9F;

    defaults[GENERAL_PURPOSE_SDP] = true;
  }

  /**
   * The flag must be set before the recalculation, because calculateZAAPLCPSDP only derives the
   * SDP while the flag is true.
   */
  protected void defaultZAAPSDP() {

    defaults[ZAAP_SDP] = true;

    calculateZAAPLCPSDP();
  }

  /**
   * Passing isDefault false keeps later LCP count changes from overwriting this explicit SDP.
   */
  protected void setZAAPLCPSDP(float sdp, boolean isDefault) {

    hasChanged = zaapLCPSDP != sdp ? true : hasChanged;

    zaapLCPSDP = sdp;

    defaults[ZAAP_SDP] = isDefault;
  }

  protected void setCapacityRelationshipWorkload(String workload, boolean isDefault) {

    // Objects.equals lets either value be null without throwing.
    hasChanged =
        !java.util.Objects.equals(capacityRelationshipWorkload, workload) ? true : hasChanged;

    capacityRelationshipWorkload = workload;

    defaults[CAPACITY_RELATIONSHIPS] = isDefault;

    if (rw != null)
      rw.updateTitles();
  }

  protected void setEnableSMT(boolean enable) {
    this.enableSMT = enable;
  }

  protected void setSMTDefault(float benefit, boolean isDefault) {

    hasChanged = smtBenefit != benefit ? true : hasChanged;

    // The flag is recorded before setSMTBenefit stores the value and refreshes the titles.
    defaults[SMT_BENEFIT] = isDefault;

    this.setSMTBenefit(benefit);
  }

  protected void setSMTBenefit(float benefit) {

    smtBenefit = benefit;

    if (rw != null)
      rw.updateTitles();
  }

  protected void updateTitles() {
    if (rw != null)
      rw.updateTitles();
  }

  protected void defaultCapacityRelationshipWorkload() {

    capacityRelationshipWorkload = defaultCapacityRelationshipWorkload;

    defaults[CAPACITY_RELATIONSHIPS] = true;
  }

  /**
   * Unlike setSMTBenefit, this does not refresh the results window titles.
   */
  protected void defaultSMTBenefit() {

    defaults[SMT_BENEFIT] = true;

    smtBenefit = defaultSMTBenefit;
  }

  @Override
  protected void setCurrentFamilyKey(String familyName) {

    // The key is looked up from the short name, the reverse of the lookup in the constructor.
    currentFamilyKey = FamilyKeys.findFamilyKeyByShortName(familyName);

    currentFamilyName = familyName;
  }

  protected void setNewFamilyKey(String familyName) {

    newFamilyKey = FamilyKeys.findFamilyKeyByShortName(familyName);

    newFamilyName = familyName;
  }

  /**
   * currentInputModel must already be set, or the call fails. The family key is refreshed only
   * when the optional flag is passed as true, and currentFamilyName is left unchanged in every
   * case.
   */
  protected void setCurrentProcessor(String current, int cps, boolean... setFamilyKey) {

    hasChanged = true;

    currentProcessor = translateGenericHost(current, cps);

    genericCurrentProcessor = current;

    currentInputModel.setProcessor(currentProcessor);

    if ((setFamilyKey.length > 0) && setFamilyKey[0])
      currentFamilyKey = LPHost.getFamilyKey(genericCurrentProcessor);
  }

  protected void setNewProcessor(String newProcessor) {

    hasChanged = !(this.newProcessor.equals(newProcessor)) ? true : hasChanged;

    // Runs before translation so that any reset of plannedGPCPs to 1 is already applied to the new
    // code.
    validateConfiguration(newProcessor);

    this.newProcessor = translateGenericHost(newProcessor, plannedGPCPs);

    genericNewProcessor = newProcessor;

    // Requires newInputModel to be set. This overload updates the family key but not
    // newFamilyName.
    newInputModel.setProcessor(this.newProcessor);

    newFamilyKey = LPHost.getFamilyKey(genericNewProcessor);

    if (rw != null)
      rw.updateTitles();
  }

  /**
   * Takes the CP count as given without validateConfiguration and also refreshes the family name.
   */
  protected void setNewProcessor(String newProcessor, int cps) {

    hasChanged = !(this.newProcessor.equals(newProcessor)) ? true : hasChanged;

    this.newProcessor = translateGenericHost(newProcessor, cps);

    genericNewProcessor = newProcessor;

    plannedGPCPs = cps;

    newInputModel.setProcessor(this.newProcessor);

    newFamilyKey = LPHost.getFamilyKey(genericNewProcessor);

    newFamilyName = FamilyKeys.findFamilyShortNameByKey(newFamilyKey);

    if (rw != null)
      rw.updateTitles();
  }

  protected void setDefault(int index, boolean isDefault) {
    defaults[index] = isDefault;
  }

  protected void setApplicationID(String name) {

    // The comparison happens before null is mapped to an empty string, and equals(null) is false,
    // so a null name counts as a change.
    hasChanged = !applicationID.equals(name) ? true : hasChanged;

    applicationID = name == null ? "" : name;

    if (rw != null)
      rw.updateTitles();
  }

  protected void setChanged(boolean changed) {

    hasChanged = changed;
  }

  protected void setResultsWindow(ZAAPCapacityOutputWindow rw) {

    this.rw = rw;
  }

  /**
   * Builds percent labels for SDP choices. With startAtOne false there are 101 entries, 0% to
   * 100%. With startAtOne true there are 100 entries, 1% to 100% when the zAAP SDP is positive, or
   * 0% to 99% when it is zero.
   */
  protected String[] listOfPercents(boolean startAtOne) {

    int max = startAtOne ? 100 : 101;

    String sdps[] = new String[max];

    int offset = ((zaapLCPSDP > 0) && startAtOne) ? 1 : 0;

    for (int i = 0; i < max; i++) {
      sdps[i] = CPercent.toString((i + offset) * 0.01F, 0);
    }

    return sdps;
  }

  /**
   * 61 labels, 0% through 60% in steps of 1%.
   */
  protected String[] listOfSMTPercents() {


    int max = 61;

    String smts[] = new String[max];


    for (int i = 0; i < max; i++) {
      smts[i] = CPercent.toString(i * 0.01F, 0);
    }

    return smts;
  }


  /**
   * Restores the starting inputs, but leaves the SMT benefit, enableSMT, family names, decimal
   * places and hasChanged as they are. Every default flag is set before calculateZAAPLCPSDP so the
   * SDP is derived again, and then the calculator recalculates.
   */
  protected void reinitialize() {

    overallWorkloadUtilization = 1F;

    percentWorkloadWithJavaContent = .5F;

    percentZAAPEligibleWork = .5F;

    zaapLCPs = 1;

    plannedGPCPs = 1;

    crossover = true;

    gpCPSDP = .9F;

    capacityRelationshipWorkload = defaultCapacityRelationshipWorkload;

    applicationID = "";

    genericCurrentProcessor = "9175-ME1(Max43)/700";

    genericNewProcessor = genericCurrentProcessor;

    currentProcessor = translateGenericHost(genericCurrentProcessor, plannedGPCPs);

    newProcessor = currentProcessor;

    currentFamilyKey = LPHost.getFamilyKey("9175-ME1(Max43)/700");

    newFamilyKey = currentFamilyKey;

    for (int i = 0; i < defaults.length; i++) {
      defaults[i] = true;
    }

    calculateZAAPLCPSDP();

    zaapCalculator.recalculate();
  }

  @Override
  protected String[] currentFamilyHeaders() {
    return FamilyKeys.familyZAAPEligibleAbbreviatedNames();
  }

  /**
   * Keeps pool-3 family headers that contain the prefix of current up to and including its first
   * "/". If there is no "/", indexOf gives -1, the prefix is empty and every header matches.
   */
  protected String[] newFamilyHeaders(String current) {

    ArrayList<String> array = new ArrayList<String>();

    String compare = current.substring(0, current.indexOf("/") + 1);

    for (String str : FamilyKeys.getFamilyHeadersByPool(3, true)) {

      if (str.contains(compare))
        array.add(str);
    }

    return array.toArray(new String[0]);
  }

  /**
   * Copies the family's zAAP processor list into a String array; any entry that is not a String
   * fails the cast.
   */
  protected String[] futureProcessors() {

    Object[] zaapList = LPHost.getZAAPProcessorList(newFamilyKey);

    int i = 0;

    String[] result = new String[zaapList.length];

    for (Object item : zaapList) {
      result[i++] = (String) item;
    }

    return result;
  }

  /**
   * Produces an eight-character code: four characters of machine type, "-", one model character,
   * then a two-character GP CP count. Counts up to 99 are zero-padded, e.g. 5 gives "05". Counts
   * of 100 to 199 use a letter A to J for the tens above 100, e.g. 123 gives index (123-100)/10 =
   * 2, so "C", and digit 23%10 = 3, giving "C3". This is the form that currentGPCPs decodes.
   */
  private String translateGenericHost(String host, int gpCPs) {

    StringBuffer result = new StringBuffer();

    result.append(host.substring(0, 4)); // machine type

    result.append("-");

    // 47 is the character '/'; the model character is taken right after it when present.
    int separatorIndex = host.indexOf(47);

    if (separatorIndex > 0) {
      result.append(host.substring((separatorIndex + 1), (separatorIndex + 2))); // generic model
    } else {
      result.append(host.substring(5, 6)); // generic model
    }


    int maxCPs = 0;

    // Hosts of eight characters or fewer carry no server type, so the family is found by
    // translating the software model to a hardware model.
    if (host.length() <= 8) {
      /* No server type provided yet. Use model to calculate. */

      TranslateProcessorDetail tpd = FamilyKeys.translateProcessorDetailBasedOnSoftwareModel(host);

      maxCPs = FamilyKeys.getMaxCps(LPHost.getFamilyKey(tpd.zpcrHardwareModel()));

    } else {
      /* Use the server type that was provided. */
      maxCPs = FamilyKeys.getMaxCps(LPHost.getFamilyKey(host));

    }

    // A count above the family maximum falls back to 1.
    int cps = (gpCPs <= maxCPs) ? gpCPs : 1;

    if (cps <= 99) {

      result.append(CInteger.toString(cps, 2));

    } else {

      char[] convert = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J'};

      String encodedCPs = convert[(cps - 100) / 10] + CInteger.toString((cps - 100) % 10);

      result.append(encodedCPs);
    }

    return result.toString();
  }

  /**
   * The cap is the smaller of the host's traditional CP maximum and the SCP's maximum LCPs. If the
   * host's assigned GP count equals the cap, that count is used. Otherwise a cap under 32 that is
   * below the available CPs is used. Otherwise the cap is used, minus the zAAP LCPs for the new
   * environment. For example, cap 10, 20 available and none assigned gives the list 1 to 10.
   */
  protected Integer[] generalPurposeCPs(boolean newEnvironment) {

    String host = newEnvironment ? genericNewProcessor : genericCurrentProcessor;

    int maxGeneralPurposeCPs = LPHost.getMaxTraditionalCPs(host) <= scp.getMaxLCPs()
        ? LPHost.getMaxTraditionalCPs(host)
        : scp.getMaxLCPs();

    int availableCPs = LPHost.getAvailableCPs(host);

    int assignedCPs = LPHost.getGeneralPurposeCPs(host);

    availableCPs =
        (assignedCPs > 0) && (assignedCPs == maxGeneralPurposeCPs) ? assignedCPs
            : ((maxGeneralPurposeCPs < 32) && (maxGeneralPurposeCPs < availableCPs)
                ? maxGeneralPurposeCPs
                : (newEnvironment ? maxGeneralPurposeCPs - zaapLCPs : maxGeneralPurposeCPs));

    Integer cps[] = new Integer[availableCPs];


    for (int i = 1; i <= cps.length; i++) {
      cps[i - 1] = i;
    }

    return cps;
  }

  /**
   * Same selection as the other overload, for an explicit processor, with the cap from
   * getMaxGPsSupported.
   */
  protected Integer[] generalPurposeCPs(String processor, boolean newEnvironment) {

    int maxTraditionalCPs = getMaxGPsSupported(processor);

    int availableCPs = LPHost.getAvailableCPs(processor);

    int assignedCPs = LPHost.getGeneralPurposeCPs(processor);

    availableCPs =
        (assignedCPs > 0) && (assignedCPs == maxTraditionalCPs) ? assignedCPs
            : ((maxTraditionalCPs < 32) && (maxTraditionalCPs < availableCPs) ? maxTraditionalCPs
                : (newEnvironment ? maxTraditionalCPs - zaapLCPs : maxTraditionalCPs));

    Integer cps[] = new Integer[availableCPs];


    for (int i = 1; i <= cps.length; i++) {
      cps[i - 1] = i;
    }

    return cps;
  }

  /**
   * Choice list 1..n, where n is the zAAP limit for the new processor.
   */
  protected Integer[] zaapCPs() {

    int zaapCPs = getMaxZAAPsSupported();

    Integer cps[] = new Integer[zaapCPs];


    for (int i = 1; i <= cps.length; i++) {
      cps[i - 1] = i;
    }

    return cps;
  }

  /**
   * Smaller of the processor's traditional CP maximum and the SCP's maximum LCPs.
   */
  protected int getMaxGPsSupported(String newProcessor) {

    return LPHost.getMaxTraditionalCPs(newProcessor) <= scp.getMaxLCPs()
        ? LPHost.getMaxTraditionalCPs(newProcessor)
        : scp.getMaxLCPs();
  }

  /**
   * The starting maximum is the available CPs minus planned GPs when zAAP on zIIP is supported,
   * otherwise the family's standard zAAP count for the assigned CPs. A maximum of 1 or less yields
   * 1.
   */
  protected int getMaxZAAPsSupported() {

    int maxGeneralPurposeCPs = getMaxGPsSupported(genericNewProcessor);

    int assignedCPs = LPHost.getGeneralPurposeCPs(genericNewProcessor);

    int maxZAAPCPs = zAAPonzIIPSupported() ? getMaxNonStandardZAAPs(genericNewProcessor)
        : FamilyKeys.getStandardZAAPs(LPHost.getFamilyKey(genericNewProcessor), assignedCPs);

    // The checks are tried in order. If the sum with planned GPs exceeds the SCP maximum, the
    // limit is the SCP maximum minus planned GPs. If the host's assigned GPs equal the GP cap and
    // the maximum is below planned GPs, the maximum is kept. For an unsupported family whose
    // maximum is below planned GPs, the limit shrinks by the gap: 4 and 6 give 4-(6-4) = 2.
    // Otherwise an unsupported family gets the planned GPs and a supported one gets the maximum.
    return maxZAAPCPs > 1
        ? (((maxZAAPCPs + plannedGPCPs > scp.getMaxLCPs()) ? scp.getMaxLCPs() - plannedGPCPs
            : ((maxZAAPCPs < plannedGPCPs) && (assignedCPs > 0)
                && (assignedCPs == maxGeneralPurposeCPs)) ? maxZAAPCPs
                    : (!zAAPonzIIPSupported() && (maxZAAPCPs < plannedGPCPs)
                        ? maxZAAPCPs - (plannedGPCPs - maxZAAPCPs)
                        : (!zAAPonzIIPSupported() ? plannedGPCPs : maxZAAPCPs))))
        : 1;
  }

  /**
   * The placeholder is filled with the zAAP LCP count, but the note is returned only when
   * nonStandardConfiguration is true.
   */
  protected String nonStandardMessage() {

    String nonStandardMessage =
        "Note:  A standard hardware configuration must include at least xxx General Purpose CPs";

    nonStandardMessage = nonStandardMessage.replaceAll("xxx", Integer.valueOf(zaapLCPs).toString());

    return nonStandardConfiguration ? nonStandardMessage : "";
  }

  /**
   * CPs left for zAAPs once the planned GPs are taken from the host's available CPs.
   */
  private int getMaxNonStandardZAAPs(String newHost) {

    int availableCPs = LPHost.getAvailableCPs(newHost);

    return availableCPs - plannedGPCPs;
  }

  private boolean zAAPonzIIPSupported() {
    return FamilyKeys.supportsZAAPonZIIP(newFamilyKey);
  }

  /**
   * If the candidate host cannot hold the current counts, both counts drop to 1 and the SDP is
   * derived again. For example, a GP cap of 8 with 10 planned GPs triggers the reset.
   */
  private void validateConfiguration(String newProcessor) {

    int maxGeneralPurposeCPs = getMaxGPsSupported(newProcessor);

    int maxZAAPCPs = getMaxNonStandardZAAPs(newProcessor);

    int availableCPs = LPHost.getAvailableCPs(newProcessor);

    if ((maxGeneralPurposeCPs < plannedGPCPs) || (maxZAAPCPs < zaapLCPs)
        || ((plannedGPCPs + zaapLCPs) > availableCPs)) {

      plannedGPCPs = 1;
      zaapLCPs = 1;

      calculateZAAPLCPSDP();
    }
  }

  /**
   * The SDP is min(0.90, 0.75 + 0.072·ln n). For n = 4 that is 0.75 + 0.072·1.386 ≈ 0.85; n = 8
   * gives ≈ 0.8997; n = 9 would give ≈ 0.908, so it is capped at 0.90. Zero LCPs gives 0. The
   * titles are refreshed even when the SDP is not recomputed.
   */
  private void calculateZAAPLCPSDP() {

    if (defaults[ZAAP_SDP])

      zaapLCPSDP = (zaapLCPs > 0)
          ? (float) Math.min(.90F, .75 + (.072F * Math.log((double) zaapLCPs))) : 0;

    if (rw != null)
      rw.updateTitles();
  }

  /**
   * Gives 2 minus the integer part of log10(value), floored at 0. For example, 5 gives 2, 150
   * gives 0 and 0.05 gives 2-(-1) = 3.
   */
  protected int getDecimalPlacesRequired(float value) {

    final int MAXIMUM_DIGITS = 2;

    int results = (int) java.lang.Math.log10(value);

    results = (MAXIMUM_DIGITS - results);

    return Math.max(0, results);
  }

  public String getzIIPText() {
    return zIIPText;
  }

  public void setzIIPText(String zIIPText) {
    this.zIIPText = zIIPText;
    this.updateMessages();
  }

  public String getzAAPonzIIPText() {
    return zAAPonzIIPText;
  }

  public void setzAAPonzIIPText(String zAAPonzIIPText) {
    this.zAAPonzIIPText = zAAPonzIIPText;
    this.updateMessages();
  }

  /**
   * Only the three zAAP capacity texts in row 0 are rebuilt with the zIIP label; the other rows
   * keep their fixed wording.
   */
  public void updateMessages() {

    messages[0][0] = "No " + zIIPText + " capacity is available";
    messages[0][1] = zIIPText + " CP capacity is inadequate by ";
    messages[0][2] = zIIPText + " CP projected utilization is ";

  }

  /**
   * Empty for families without multithreading. A benefit under 1%, including the zero reported
   * when SMT is disabled, is described as no benefit.
   */
  protected String getSMTMessage() {
    if (FamilyKeys.supportsMultiThread(this.newFamilyKey())) {
      if (this.getSMTBenefit() < .01f) {
        return "No SMT Benefit has been applied to zIIP CP capacity";
      } else {
        return "An SMT Benefit of " + CPercent.toString(this.getSMTBenefit(), 0)
            + " has been applied to zIIP CP capacity";
      }
    } else {
      return "";
    }
  }

  /**
   * Wraps the SMT message in blue HTML; an empty message still returns the tags.
   */
  protected String getSMTMessageWithHTML() {

    String html = "<html><font color=blue>";

    html = html + this.getSMTMessage();

    html = html + "</font></html>";

    return html;
  }
}
