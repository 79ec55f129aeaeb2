/*
 * Builds a per-job list of batch records from SMF type 30 data and filters it for display.
 * initDataMembers gathers the distinct service, job and report classes, RACF IDs and groups, and
 * account codes from the unfiltered subtype 5 records to offer as filter choices. createAllRecords
 * then merges subtype 5 and subtype 4 records into CBRec objects clipped to the data interval.
 * createFilteredRecords applies every filter to produce the list that getRecs returns. Each filter
 * object reports its changes to propertyChange, which forwards the event and refilters unless
 * clearFilters has locked the model.
 */
package com.ibm.cpstools.zBNA.model.batch;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.IntervalData;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.filters.AccountCode;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.ElapsedTime;
import com.ibm.cpstools.zBNA.filters.GCPTime;
import com.ibm.cpstools.zBNA.filters.HighestTaskCPUPercent;
import com.ibm.cpstools.zBNA.filters.JobClass;
import com.ibm.cpstools.zBNA.filters.JobIncludeMask;
import com.ibm.cpstools.zBNA.filters.JobInstanceExclude;
import com.ibm.cpstools.zBNA.filters.JobPatternCount;
import com.ibm.cpstools.zBNA.filters.JobPatternType;
import com.ibm.cpstools.zBNA.filters.KeyJobs;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.RacfGroup;
import com.ibm.cpstools.zBNA.filters.RacfID;
import com.ibm.cpstools.zBNA.filters.ReportClass;
import com.ibm.cpstools.zBNA.filters.ServiceClass;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.beans.PropertyChangeEvent;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ClassicBatchModel extends BNAModel {
	
 public ClassicBatchModel(zOSBatchNetAnalyzer zBNA) {
		super(zBNA);
	}
 public ClassicBatchModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
		super(zBNA, initData);
	}
 

	/**
	 * Every merged record that survives the interval check, one per job key, in the order each key
	 * first arrived; rebuilt only by createAllRecords.
	 */
	private List<CBRec> allRecs;
	/**
	 * The subset of allRecs that amIFiltered keeps; each filter pass replaces it with a new list,
	 * so a list obtained earlier from getRecs keeps the earlier result.
	 */
	private List<CBRec> filteredRecs;
	
	private HighestTaskCPUPercent percentI;
	private GCPTime gcpThreshI;
	private ElapsedTime elapsedThreshI;
	
	private JobPatternCount jobPatternCt;
	private JobPatternType jobPatternType;
	
	/**
	 * Read only inside createAllRecords, so a new value affects what-if records only after the
	 * next full rebuild, not after a refilter.
	 */
	private double  yellowThrshI = .1;  // set by model..passed to CBRec's for whatIf
	/**
	 * Reset and recomputed only when alternative processors are present; otherwise it keeps its
	 * previous value.
	 */
	boolean anyThreshHoldCrossers;   // set by model
	
	private JobIncludeMask jobs;
	private JobInstanceExclude excludedJobs;
	
	private ServiceClass servClasses;
	private ReportClass reportClasses;
	private JobClass jobClasses;
	private RacfID racfIDs;
	private RacfGroup racfGroups;
	private AccountCode accountCodes;
	
	/**
	 * Distinct values offered as filter choices, with blank values stored as "* NONE *"; the
	 * service and job class choices are held by their filter objects instead.
	 */
	private List<String> validReportClasses;
	private List<String> validRacfIDs;
	private List<String> validRacfGroups;
	private List<String> validAccountCodes;
	
	FilterSMTBundle fb;
	private KeyOnly keyOnly;

	/**
	 * Creates each filter and registers this model as its listener, so any filter change reaches
	 * propertyChange; keyItems is inherited.
	 */
	@Override
	protected void initFilters() {
		keyItems = new KeyJobs();
		keyItems.addPropertyChangeListener(this);
		percentI=new HighestTaskCPUPercent();
		percentI.addPropertyChangeListener(this);
		gcpThreshI=new GCPTime();
		gcpThreshI.addPropertyChangeListener(this);
		elapsedThreshI=new ElapsedTime();
		elapsedThreshI.addPropertyChangeListener(this);
		jobPatternCt = new JobPatternCount();
		jobPatternCt.addPropertyChangeListener(this);
		jobPatternType = new JobPatternType();
		jobPatternType.addPropertyChangeListener(this);
		servClasses=new ServiceClass();
		servClasses.addPropertyChangeListener(this);
		reportClasses=new ReportClass();
		reportClasses.addPropertyChangeListener(this);
		jobClasses=new JobClass();
		jobClasses.addPropertyChangeListener(this);
		racfIDs=new RacfID();
		racfIDs.addPropertyChangeListener(this);
		racfGroups = new RacfGroup();
		racfGroups.addPropertyChangeListener(this);
		accountCodes = new AccountCode();
		accountCodes.addPropertyChangeListener(this);
		
		validReportClasses = new ArrayList<>();
		validRacfIDs = new ArrayList<>();
		validRacfGroups = new ArrayList<>();
		validAccountCodes = new ArrayList<>();

		jobs = new JobIncludeMask();
		jobs.addPropertyChangeListener(this);
		
		excludedJobs = new JobInstanceExclude();
		excludedJobs.addPropertyChangeListener(this);
		
		yellowThrshI = .1;
		
		keyOnly = new KeyOnly();
		keyOnly.addPropertyChangeListener(this);
	}
	

	
	/**
	 * Once data is loaded, a later call only rebuilds and refilters the records; the lists of
	 * valid values are not collected again.
	 */
	@Override
	public void initDataMembers() {
		if(dataLoaded) {
			updateModelGlobalChange();
			return;
		}
		List<String> validServClasses = new ArrayList<>();
		List<String> validJobClasses = new ArrayList<>();
		// Distinctness is checked with List.contains, so the cost grows with the number of records
		// times the number of distinct values.
		for (Raw30Rec rec : lc.getUnfiltered305Recs()) {
			if (!validServClasses.contains(rec.getServClass()))
				validServClasses.add(rec.getServClass());
			if(!validJobClasses.contains(rec.getJobClass()))
				validJobClasses.add(rec.getJobClass());
			// A blank report class is stored as "* NONE *" so that it can be selected; amIFiltered
			// maps blank values the same way when matching.
			String s = (rec.getReportClass().equals("")?"* NONE *":rec.getReportClass());
			if(!getValidReportClasses().contains(s))
				getValidReportClasses().add(s);
			s = (rec.getRACFUserID().equals("")?"* NONE *":rec.getRACFUserID());
			if(!getValidRACFIDs().contains(s))
				getValidRACFIDs().add(s);
			s = (rec.getRACFGroup().equals("")?"* NONE *":rec.getRACFGroup());
			if(!getValidRACFGroups().contains(s))
				getValidRACFGroups().add(s);
			s = (rec.getAcctCode().equals("")?"* NONE *":rec.getAcctCode());
			if(!getValidAccountCodes().contains(s))
				getValidAccountCodes().add(s);
		}
		Collections.sort(validServClasses, String.CASE_INSENSITIVE_ORDER);
		servClasses.setValidServClasses(validServClasses);
		Collections.sort(validJobClasses, String.CASE_INSENSITIVE_ORDER);
		jobClasses.setValidValues(validJobClasses);
		jobClasses.reset();
		
		Collections.sort(validReportClasses, String.CASE_INSENSITIVE_ORDER);
		Collections.sort(validRacfIDs, String.CASE_INSENSITIVE_ORDER);
		Collections.sort(validRacfGroups, String.CASE_INSENSITIVE_ORDER);
		Collections.sort(validAccountCodes, String.CASE_INSENSITIVE_ORDER);
		// createAllRecords must run first, because createFilteredRecords reads allRecs.
		createAllRecords();
		createFilteredRecords();
		dataLoaded = true;
	}
	/**
	 * Used when the record set itself must change: both passes run again, and listeners get "Model
	 * Update" through updateModel.
	 */
	public void updateModelGlobalChange() {
		//-- we need to redo all the recs as well as filter
		createAllRecords();
		updateModel();
	}
	/**
	 * Only refilters the existing allRecs. Because both values are null, PropertyChangeSupport
	 * always delivers the "Model Update" event.
	 */
	@Override
	public void updateModel() {
		createFilteredRecords();
		//-- fire model update event
		pcs.firePropertyChange("Model Update", null, null);
	}
	/**
	 * Merges records into one CBRec per job, keyed by job name followed by job number and reader
	 * date. The TreeMap sorts its keys, so orderedKeySet keeps the first-seen order used to build
	 * allRecs. For example, if two subtype 5 records share the key PAYROLL+number+date, the later
	 * one replaces the earlier in the map and is counted as thrown away, but the key keeps its
	 * first position.
	 */
	private void createAllRecords() {
		Map<String, CBRec> dataMap = new TreeMap<>();
		List<String> orderedKeySet = new ArrayList<>();
		LocalDateTime[] lowHigh = bnaData.getIntervalStartEnd();
		LocalDateTime low = lowHigh[0];
		LocalDateTime high = lowHigh[1];
		int countThrowAways = 0;
		// Subtype 5 records define the jobs; a record lying entirely before low or after high is
		// dropped before any clipping.
		for (Raw30Rec rec305 : lc.get305Recs()) {
			CBRec cbRec = new CBRec(rec305);
			//-- skip records entirely outside the data interval
			if (cbRec.getEndDT().isBefore(low) || cbRec.getStartDate().isAfter(high))
				continue;
			//-- limit it
			limitType30ToDataIntervals(cbRec, low, high);			
			String key = rec305.getJobName()+rec305.getJobNum()+rec305.getRdrDate().toString();
			if(!dataMap.containsKey(key))
				orderedKeySet.add(key);
			if(dataMap.containsKey(key)) {
				System.out.println("What is this telling me?");
			}
			// put returns the record it displaced; the later record wins, and both records are
			// printed as CSV.
			CBRec oops=dataMap.put(key,cbRec);
			if(oops!=null) {
				countThrowAways++;
				System.out.println(oops.toCSV() + "\n" + cbRec.toCSV());
			}
		}
		if(countThrowAways > 0) {
			System.err.println("We threw away " + countThrowAways + " SMF 30 subtype 5 records because of duplicate keys!");
		}
		//-- now add the 304 Type 30 subrecords
		for (Raw30Rec rec304 : lc.get304Recs()) {
			//-- check against interval
			if (rec304.getEndDT().isBefore(low) || rec304.getStartDate().isAfter(high))
				continue;
			// A subtype 4 record is attached only when a subtype 5 record with the same key
			// survived the interval check; any other subtype 4 record is ignored.
			String key = rec304.getJobName()+rec304.getJobNum()+rec304.getRdrDate().toString();
			//-- see if a "parent' cb rec there
			if (dataMap.containsKey(key)) {
				// Unlike the subtype 5 path, the interval test here runs on the raw record before
				// the CBRec is built.
				CBRec cbRec = new CBRec(rec304);
				//-- limit it
				limitType30ToDataIntervals(cbRec, low, high);
				//-- get "parent" and add it
				CBRec rec305 = dataMap.get(key);
				rec305.add304(cbRec);
			}
		}
		// Built from orderedKeySet so that each job appears once, at the position where its key
		// first arrived.
		allRecs = new ArrayList<>();
		for(String key : orderedKeySet ) {
			allRecs.add(dataMap.get(key));
		}
		//-- if we got alt procs, process what-if
		if(bnaData.getAltProcs() !=null) 	{
			anyThreshHoldCrossers = false;
			for(CBRec rec : allRecs) {
				// Each job gets one what-if record per alternative processor. allWhatIfData is
				// read at the same index i as getAltProcs, and i+1 is passed as the what-if
				// number.
				rec.whatIfRec = new CBRec[bnaData.getAltProcs().size()];
				for (int i=0; i < bnaData.getAltProcs().size(); i++) {
					List<IntervalData> whatIfData = bnaData.allWhatIfData.get(i);
					rec.whatIfRec[i] = rec.convertWhatIf(whatIfData, i+1, yellowThrshI);
				}
				if(rec.isTransitionJob())
						anyThreshHoldCrossers = true;
			}	
		}
		dataMap.clear();
		dataMap = null;
		// Logs the record count before filtering.
		zBNA.pgmInfo.add(new PgmerInfo("CLASSIC BATCH RECORDCOUNT = " + allRecs.size()));
	}
	/**
	 * Always filters from allRecs, so createAllRecords must have run first; an empty allRecs gives
	 * an empty list.
	 */
	public void createFilteredRecords() {
		filteredRecs = new ArrayList<>();
		for (CBRec cbRec : allRecs) {
			if (amIFiltered(cbRec))
				continue;
			filteredRecs.add(cbRec);
		}
	}

	/**
	 * Returns true to hide a record. Key jobs are decided first. In KEY_ONLY mode, only key jobs
	 * are kept, and they skip every other test. In NO_KEY mode, key jobs are hidden. In any other
	 * state, a key job is always kept. A non-key job that gets past these checks must then pass
	 * every threshold and selection test.
	 */
	private boolean amIFiltered(CBRec cbRec) {
		// Key items are stored as the job name directly followed by the job number, with no
		// separator.
		boolean isKey=keyItems.getValue().contains(cbRec.getJobName() + cbRec.getJobNum());
		if(isKeyOnly()) {
			if(isKey)
				return false;
			else
				return true;
		} else if(isNotKeyOnly()) {
			if(isKey)
				return true;
		}else if(isKey) {
			return false;
		}

		// The percent filter is a fraction, while the program percent is on a 0 to 100 scale. For
		// example, a percent of 0.25 hides a record whose top program is at 20, because 25 > 20.
		if ((100.0 * this.getPercent()) > cbRec.getTopProgramPercent())
			return true;
		if (this.getCpuThresh() > cbRec.getGCPTime())
			return true;
		// The threshold is in seconds and the duration in milliseconds. A 60 s threshold hides a
		// 45000 ms job, because 60000 > 45000.
		if ((this.getElapsedThresh() * 1000) > cbRec.getDurationMs())
			return true;
		// For each list filter, an empty selection means no restriction; a non-empty one keeps
		// only the listed values.
		if (servClasses.getValue().size() > 0 && !servClasses.getValue().contains(cbRec.getServiceClass()))
			return true;
		if(jobClasses.getValue().size() > 0 && !jobClasses.getValue().contains(cbRec.getJobClass()))
			return true;
		String s = (cbRec.getReportClass().equals("")?"* NONE *":cbRec.getReportClass());
		if(reportClasses.getValue().size() > 0 && !reportClasses.getValue().contains(s))
			return true;
		s = (cbRec.getRACFUserID().equals("")?"* NONE *":cbRec.getRACFUserID());
		if(racfIDs.getValue().size() > 0 && !racfIDs.getValue().contains(s))
			return true;
		s = (cbRec.getRACFGroup().equals("")?"* NONE *":cbRec.getRACFGroup());
		if(racfGroups.getValue().size() > 0 && !racfGroups.getValue().contains(s))
			return true;
		s = (cbRec.getAcctCode().equals("")?"* NONE *":cbRec.getAcctCode());
		if(accountCodes.getValue().size() > 0 && !accountCodes.getValue().contains(s))
			return true;
		if(jobs!=null && jobs.getValue().size() > 0) {
			boolean found = false;
			for(String r : jobs.getValue()) {
				// Masks are wildcards converted to a regex: ? becomes any one character, * becomes
				// a lazy run of any characters, and $ is escaped. matches requires the whole name
				// to fit, so PAY* matches PAYROLL but not XPAYROLL.
				if(cbRec.getJobName().matches(r.replace("?", ".").replace("*", ".*?").replace("$", "\\$"))) {
					found = true;
					break;
				}
			}
			if(! found)
				return true;
		}
		if(excludedJobs!=null && excludedJobs.getValue().size() > 0) {
			boolean found = false;
			for(String r : excludedJobs.getValue()) {
				// Exclusions are exact strings of the form NAME(number), so only that single job
				// instance is hidden, not every run of the job name.
				String ex = cbRec.getJobName() + "(" + cbRec.getJobNum() + ")";
				if(ex.equals(r)) {
					found = true;
					break;
				}
			}
			if(found)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Clips a record and its subtype 4 children (children first) to low..high, scaling GCP, AAP
	 * and IIP times and the EXCP count by the share of the run that is kept. For example, a 100 s
	 * job that starts 20 s before low gets a ratio of 80000/100000 = 0.8, so 50 s of GCP becomes
	 * 40 s and its start moves to low.
	 */
	public static void limitType30ToDataIntervals(CBRec r, LocalDateTime low, LocalDateTime high) {
		//-- limit any subrecords...adjust values
		if (r.getRec304s() != null && r.getRec304s().size() != 0) {
			for (CBRec r4 : r.getRec304s()) {
				limitType30ToDataIntervals(r4, low, high);
			}
		}
		//-- what if the start date is< low?
		if (r.getStartDate().isBefore(low)) {
			r.setLimitedByDataInterval(true);
			//-- what percentage
			double ratio = (double) Duration.between(low, r.getEndDT()).toMillis() / r.getDurationMs();
			r.setGcpTime(ratio * r.getGCPTime());
			r.setCpuAAPTime(ratio * r.getCpuAAPTime());
			r.setCpuIIPTime(ratio * r.getCpuIIPTime());
			r.setExcp((int)Math.round((ratio * r.getExcp())));
			r.setStartDate(low);
		}
		// Checked after the start clip, so a record spanning both ends is cut on both sides; this
		// ratio is measured from the start, which may already have moved.
		if (r.getEndDT().isAfter(high)) {
			r.setLimitedByDataInterval(true);
			//-- what percentage
			double ratio = (double) Duration.between(r.getStartDate(), high).toMillis() / r.getDurationMs();
			r.setGcpTime(ratio * r.getGCPTime());
			r.setCpuAAPTime(ratio * r.getCpuAAPTime());
			r.setCpuIIPTime(ratio * r.getCpuIIPTime());
			r.setExcp((int)Math.round((ratio * r.getExcp())));
			r.setEndDT(high);
		}
	}


	/**
	 * Returns the current filtered list; the next filter pass replaces it rather than changing it.
	 */
	public List<CBRec> getRecs() {
		return filteredRecs;
	}
	public List<String>getJobs()
	{
		return jobs.getValue();
	}
	/**
	 * Like the other setters, this fires on this model's listeners before the filter holds the new
	 * value, so a listener that calls getJobs during the event still sees the old list. No event
	 * fires if the old and new lists are equal and non-null.
	 */
	public void setJobs(List<String> jobs)
	{
		pcs.firePropertyChange("Job Include",this.jobs.getValue(),jobs);
		this.jobs.setValue(jobs);
	}
	public List<String>getExcludedJobs()
	{
		return excludedJobs.getValue();
	}
	public void setExcludedJobs(List<String> excludedJobs)
	{
		pcs.firePropertyChange("Job Exclude",this.excludedJobs.getValue(),excludedJobs);
		this.excludedJobs.setValue(excludedJobs);
	}
	public double getPercent() {
		return percentI.getValue();
	}

	/**
	 * Stored as a fraction; amIFiltered multiplies it by 100 before comparing.
	 */
	public void setPercent(double percentI) {
		pcs.firePropertyChange("Highest Task CPU Pct",this.percentI.getValue(),Double.valueOf(percentI));
		this.percentI.setValue(percentI); 
	}

	public double getCpuThresh() {
		return gcpThreshI.getValue();
	}

	public void setCpuThresh(double cpuThreshI) {
		pcs.firePropertyChange("GCP Time",gcpThreshI.getValue(),Double.valueOf(cpuThreshI));
		this.gcpThreshI.setValue(cpuThreshI);
	}

	public double getElapsedThresh() {
		return elapsedThreshI.getValue();
	}

	/**
	 * Stored in seconds; amIFiltered multiplies it by 1000 to compare with durations in
	 * milliseconds.
	 */
	public void setElapsedThresh(double elapsedThreshI) {
		pcs.firePropertyChange("Elapsed Time",this.elapsedThreshI.getValue(),Double.valueOf(elapsedThreshI));
		this.elapsedThreshI.setValue(elapsedThreshI);
	}

	public int getJobPatternCount() {
		return jobPatternCt.getValue();
	}

	public void setJobPatternCount(int jobPatternCt) {
		pcs.firePropertyChange("Job Pattern Count",this.jobPatternCt.getValue(),Integer.valueOf(jobPatternCt));
		this.jobPatternCt.setValue(jobPatternCt);
	}

	public JobPatternType.TYPE getJobPatternType() {
		return jobPatternType.getValue();
	}

	public void setJobPatternType(JobPatternType.TYPE jobPatternTypeT) {
		pcs.firePropertyChange("Job Pattern Type", this.jobPatternType.getValue(),jobPatternTypeT);
		this.jobPatternType.setValue(jobPatternTypeT);
	}

	public double getIntensityPercent() {
		return yellowThrshI;
	}

	/**
	 * Fires the event and stores the value, but updateModel does not read it, so the what-if
	 * records change only on the next createAllRecords.
	 */
	public void setIntensityPercent(double intensityPercent) {
		pcs.firePropertyChange("Intensity Percent",Double.valueOf(yellowThrshI),Double.valueOf(intensityPercent));
		yellowThrshI = intensityPercent;
	}
	
	public List<String>getServClasses()
	{
		return servClasses.getValue();
	}
	/**
	 * Stores the selection through setSelectedServClasses rather than setValue, unlike the other
	 * list filters.
	 */
	public void setServClasses(List<String>servClasses)
	{
		pcs.firePropertyChange("Service Class",this.servClasses.getValue(),servClasses);
		this.servClasses.setSelectedServClasses(servClasses);
	}
	public List<String>getReportClasses()
	{
		return reportClasses.getValue();
	}
	public void setReportClasses(List<String>reportClasses)
	{
		pcs.firePropertyChange("Report Class",this.reportClasses.getValue(),reportClasses);
		this.reportClasses.setValue(reportClasses);
	}
	public List<String>getJobClasses()
	{
		return jobClasses.getValue();
	}
	public void setJobClasses(List<String>jobClasses)
	{
		pcs.firePropertyChange("Job Class",this.jobClasses.getValue(),jobClasses);
		this.jobClasses.setValue(jobClasses);
	}
	public List<String>getRACFIDs()
	{
		return racfIDs.getValue();
	}
	public void setRACFIDs(List<String>racfIDs)
	{
		pcs.firePropertyChange("RACF IDs",this.racfIDs.getValue(),racfIDs);
		this.racfIDs.setValue(racfIDs);
	}
	public List<String>getRACFGroups()
	{
		return racfGroups.getValue();
	}
	public void setRACFGroups(List<String>racfGroups)
	{
		pcs.firePropertyChange("RACF Groups",this.racfGroups.getValue(),racfGroups);
		this.racfGroups.setValue(racfGroups);
	}
	public List<String>getAccountCodes()
	{
		return accountCodes.getValue();
	}
	public void setAccountCodes(List<String>accountCodes)
	{
		pcs.firePropertyChange("Account Codes",this.accountCodes.getValue(),accountCodes);
		this.accountCodes.setValue(accountCodes);
	}
	
	/**
	 * Reflects the last rebuild that had alternative processors.
	 */
	public boolean anyTransitionJobs() {
		return anyThreshHoldCrossers;
	}

	public List<String> getValidServClasses() {
		return servClasses.getValidServClasses();
	}

	public List<String> getValidReportClasses() {
		return validReportClasses;
	}

	public List<String> getValidJobClasses() {
		return jobClasses.getValidValues();
	}

	public List<String> getValidRACFIDs() {
		return validRacfIDs;
	}

	public List<String> getValidRACFGroups() {
		return validRacfGroups;
	}
	public List<String> getValidAccountCodes() {
		return validAccountCodes;
	}
	/**
	 * Adding skips duplicates. Entries must be job name plus job number to match the key test in
	 * amIFiltered.
	 */
	public void addRemoveKeyItem(String item, boolean add) {
		if (add) {
			if (!keyItems.getValue().contains(item)) {
				keyItems.add(item);
			}
		} else {
			keyItems.remove(item);
		}
	}
	/**
	 * @return the keyOnly
	 */
	public KeyOnly.State getKeyOnly() {
		return keyOnly.getValue();
	}
	public boolean isKeyOnlyShowAll() {
		if(keyOnly.getValue() == KeyOnly.State.ALL)
			return true;
		return false;
	}
	public boolean isKeyOnly() {
	
		if(keyOnly.getValue() == KeyOnly.State.KEY_ONLY)
			return true;
		return false;
	}
	public boolean isNotKeyOnly() {
		
		if(keyOnly.getValue() == KeyOnly.State.NO_KEY)
			return true;
		return false;
	}
	/**
	 * @param b the keyOnly to set
	 */
	public void setKeyOnly(KeyOnly.State b) {
		// Unlike the other setters, this fires nothing on this model's own listeners.
		this.keyOnly.setValue(b);
	}
	@Override
	public void clearFilters() {
		// modelLocked keeps propertyChange from refiltering after each reset, so a single
		// updateModel runs at the end; the events from the resets are still forwarded to
		// listeners.
		modelLocked = true;  
		keyItems.reset();
		keyOnly.reset();
		servClasses.reset();
		jobClasses.reset();
		reportClasses.reset();
		racfIDs.reset();
		racfGroups.reset();
		accountCodes.reset();
		jobs.reset();
		excludedJobs.reset();
		this.setIntensityPercent(.1);
		percentI.reset();
		gcpThreshI.reset();
		elapsedThreshI.reset();
		jobPatternCt.reset();
		if(dataLoaded)
			updateModel();
		modelLocked = false;
	}
	public SmartText getFilterSMT(boolean ignoreKey) {
		return getFilterSMT(getDataSpanString(), ignoreKey);	
	}
	/**
	 * Thresholds are listed only when above zero, and list filters only when non-empty; the
	 * pattern count, pattern type and key options are always included. The key job count appears
	 * only in KEY_ONLY mode when ignoreKey is false.
	 */
	public SmartText getFilterSMT(String dataSpan, boolean ignoreKey) {
		FilterSMTBundle fb = new FilterSMTBundle();
		fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
		fb.putFilter("Data Span", String.class, dataSpan);
		if (getIntensityPercent() > 0) 
			fb.putFilter("Intensity Percent Threshold", String.class,
				CPercent.toString(getIntensityPercent(), 0));

		if (getPercent() > 0)
			fb.putFilter("Highest Task CPU %", String.class, CPercent.toString(getPercent(), 0));
		if (getCpuThresh() > 0)
			fb.putFilter("GCP Time Threshold<br>(sec)", String.class, CDouble.toString(getCpuThresh(),0));
		if (getElapsedThresh() > 0)
			fb.putFilter("Elapsed Time Threshold<br>(sec)", String.class, CDouble.toString(getElapsedThresh(),0));
		
		if (!getJobClasses().isEmpty())
			fb.putFilter("Job Class", List.class, getJobClasses());
		if(!getServClasses().isEmpty())
			fb.putFilter("Service Class", List.class, getServClasses());
		if(!getReportClasses().isEmpty())
			fb.putFilter("Report Class", List.class, getReportClasses());
		if(!getRACFIDs().isEmpty())
			fb.putFilter("RACF UserID", List.class, getRACFIDs());
		if(!getRACFGroups().isEmpty())
			fb.putFilter("RACF Group", List.class, getRACFGroups());
		if(!getAccountCodes().isEmpty())
			fb.putFilter("Account Code", List.class, getAccountCodes());
		if(!getJobs().isEmpty())
			fb.putFilter("Job Name Include", List.class, getJobs());
		if(!getExcludedJobs().isEmpty())
			fb.putFilter("Job Name Exclude", List.class, getExcludedJobs());
		
		fb.putFilter("Job Pattern Count", String.class, CInteger.toString(getJobPatternCount(), 0));
		fb.putFilter("Job Pattern Type", String.class, getJobPatternType().toString());
		if(isKeyOnly() && ! ignoreKey)
			fb.putFilter("Key Job<br>Count", Integer.class, getKeyItems().size());
		fb.putFilter("Key Options", String.class, keyOnly.getValueAsString());
		return fb.getFilterSMT();
	}
	
	/**
	 * @return the time span covered by the filtered records, or the data's span if there are none
	 */
	private String getDataSpanString() {
		LocalDateTime first = null; 
		LocalDateTime last = null;
		// Records built by createAllRecords are clipped to the data interval, so this span stays
		// within it.
		for(CBRec rec : filteredRecs) {
			LocalDateTime sd = rec.getStartDate();
			LocalDateTime ed = rec.getEndDT();
			if(first == null || first.isAfter(sd))
				first = sd;
			if(last == null || last.isBefore(ed))
				last = ed;
		}
		LocalDateTime start = (first == null?bnaData.getStartDate():first);
		LocalDateTime end = (last == null?bnaData.getEndDate():last);	
		return start.format(BNAData.dateTimeFmt) + " to " + end.format(BNAData.dateTimeFmt);
	}
	/**
	 * Handles only events from filters after data is loaded; events before loading, or from other
	 * sources, are dropped without being forwarded.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getSource() instanceof BNAFilter && dataLoaded) {
			pcs.firePropertyChange(evt);
			if(!modelLocked)
				updateModel();
		}
	}



	@Override
	public String getName() {
		return ClassicFilterReadWrite.getSingleton().getAppName();
	}

	/**
	 * Returns a new unmodifiable list on each call; changing a filter must go through its own
	 * methods.
	 */
	@Override
	public List<BNAFilter<?>> getAllFilters() {
		return Collections.unmodifiableList(Stream.<BNAFilter<?>>of(new BNAFilter<?>[]{percentI, gcpThreshI, elapsedThreshI, jobs, excludedJobs, servClasses, reportClasses, jobClasses, racfIDs,
                racfGroups, accountCodes, keyItems, keyOnly}).collect(Collectors.toList()));
	}

}
