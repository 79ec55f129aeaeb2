/*
 * Holds the fixed tag strings and index constants that a study file is read and written with. Each
 * tag array stores opening and closing tags in adjacent pairs: pair k has its opening tag at index
 * 2k and its closing tag at 2k+1. The int constants give the index of an opening tag, and the
 * matching closing tag is one higher. Constants built as a chain of +2 steps index sectionTags.
 * The literal constants from 20 to 80 index partitionTags. The other arrays have no index
 * constants in this class, so code that uses them depends on each pair keeping its place.
 */
package com.ibm.cpstools.zpcr.xml;

/**
 * Tag lists and arrays for parsing the study file
 *
 */
public class XMLStudy {
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";
	}

	/**
	 * Each constant in this chain is the previous one plus 2, giving 0, 2, 4 and so on up to 46,
	 * which matches the pair order of sectionTags; e.g. HOST = 6 selects "<Host>" at 6 and
	 * "</Host>" at 7, so inserting a section means changing the array and this chain together.
	 */
	public static final int REF_CPU = 0;
	protected static final int MI_REF_CPU = REF_CPU + 2;
	protected static final int LPAR_VIEW = MI_REF_CPU + 2;
	public static final int HOST = LPAR_VIEW + 2;
	public static final int TRAD_PARTITION = HOST + 2;
	public static final int IFL_PARTITION = TRAD_PARTITION + 2;
	public static final int ICF_PARTITION = IFL_PARTITION + 2;
	public static final int ZAAP_PARTITION = ICF_PARTITION + 2;
	public static final int ZIIP_PARTITION = ZAAP_PARTITION + 2;
	protected static final int USER_MIX = ZIIP_PARTITION + 2;
	public static final int STUDY_ID = USER_MIX + 2;
	public static final int ZPCR_VERSION = STUDY_ID + 2;
	public static final int ZPCR_STUDYFILE_VERSION = ZPCR_VERSION + 2;
	protected static final int SYSTEM_ID = ZPCR_STUDYFILE_VERSION + 2;
	protected static final int SOFTWARE_MODEL = SYSTEM_ID + 2;
	public static final int LOCALE_INFO = SOFTWARE_MODEL + 2;
	public static final int ZCP3000_VERSION = LOCALE_INFO + 2;
	protected static final int EXTERNAL_VERSION = ZCP3000_VERSION + 2;
	public static final int CONFIGURATIONS_DEFINED = EXTERNAL_VERSION + 2;
	public static final int CONFIGURATION_DEFINITION = CONFIGURATIONS_DEFINED + 2;
	public static final int CONFIGURATION_INFORMATION = CONFIGURATION_DEFINITION + 2;
	public static final int CONFIGURATION_DESCRIPTION = CONFIGURATION_INFORMATION + 2;
	public static final int SELECTED_FAMILIES = CONFIGURATION_DESCRIPTION + 2;
	public static final int FAVORITES_LIST = SELECTED_FAMILIES + 2;
	/**
	 * From here on the values are literals that index partitionTags, not sectionTags; ZAAP_KEY =
	 * 20 selects "<zAAPKey>" there, while 20 in sectionTags is "<StudyID>", so using a constant
	 * with the wrong array yields a different tag.
	 */
	public static final int ZAAP_KEY = 20;
	public static final int ZIIP_KEY = 22;
	public static final int IFL_KEY = 24;
	public static final int ICF_KEY = 26;
	public static final int KEY = 28;
	public static final int INCLUDE = 30;
	public static final int UTILIZATION = 32;
	public static final int ZAAP_OFFLOAD_PERCENT = 34;
	public static final int ZIIP_OFFLOAD_PERCENT = 36;
	public static final int ABS_CAPPING = 38;
	public static final int SMT = 40;
	public static final int SMT_MEASURED = 42;
	public static final int SMT_ENABLED = 44;
	public static final int L1MP = 46;
	protected static final int MEMP = 48;
	public static final int L2LP = 50;
	protected static final int L2RP = 52;
	public static final int L3P = 54;
	protected static final int L4LP = 56;
	protected static final int L4RP = 58;
	public static final int CPI = 60;
	protected static final int SCPL1M = 62;
	/**
	 * The numbering skips 64 ("<CPUMFFamilyKey>") and 68 ("<Path>"), so no constant in this class
	 * names those pairs of partitionTags.
	 */
	public static final int COPIED_STUDY_ENVIRONMENT = 66;
	public static final int EXCEEDS_DRAWER_ALLOWED = 70;
	public static final int SRB_BOOST_TYPE = 72;
	public static final int SRB_BOOST_CLASS = 74;
	public static final int EDF_RMF_zIIP_zAAP_OFFLOAD = 76;
	public static final int TOPOLOGY = 78;
	public static final int TOPOLOGYCHANGE = 80;

	/**
	 * Entry 0 is the XML declaration, entries 1 and 2 together make one root start tag split over
	 * two lines with the schema namespace and location, and entry 3 closes the root.
	 */
	public static String[] documentTags = { 
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>", 
			"<zPCR xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"",
			"                  xsi:noNamespaceSchemaLocation=\"zPCR.xsd\">", 
			"</zPCR>" };


	/**
	 * There are 24 pairs, at indices 0 to 47, in the same order as the constant chain above; the
	 * last entry, at 47, closes the favorites section.
	 */
	public static String[] sectionTags = { 
			"<RefCPU>", 
			"</RefCPU>", 
			"<MIRefCPU>", 
			"</MIRefCPU>", 
			"<LPARView>", 
			"</LPARView>", 
			"<Host>",
			"</Host>", 
			"<GeneralPurpose>", 
			"</GeneralPurpose>", 
			"<IFL>", 
			"</IFL>", 
			"<ICF>", 
			"</ICF>", 
			"<zAAP>",
			"</zAAP>", 
			"<zIIP>", 
			"</zIIP>", 
			"<UserMix>", 
			"</UserMix>", 
			"<StudyID>", 
			"</StudyID>", 
			"<zPCRVersion>", 
			"</zPCRVersion>",
			"<StudyFileVersion>",
			"</StudyFileVersion>",
			"<SystemID>", 
			"</SystemID>",
			"<SoftwareModel>",
			"</SoftwareModel>",
			"<Locale>",
			"</Locale>",
			"<zCP3000Version>", 
			"</zCP3000Version>", 
			"<ExternalSource>", 
			"</ExternalSource>",
			"<ConfigurationsDefined>",
			"</ConfigurationsDefined>",
			"<ConfigurationDefinition>",
			"</ConfigurationDefinition>",
			"<ConfigurationInformation>",
			"</ConfigurationInformation>",
			"<ConfigurationDescription>",
			"</ConfigurationDescription>",
			"<SelectedFamilies>",
			"</SelectedFamilies>",
			"<Favorites>",
			"</Favorites>"
			};

	/**
	 * Locale pairs: the country tags are at 0 and 1, and the language tags at 2 and 3.
	 */
	public static String[] localeTags = { 
			"<Country>", 
			"</Country>",
			"<Language>",
			"</Language>"
		};

	public static String[] refCPUTags = { 
			"<FamilyName>", 
			"</FamilyName>", 
			"<Name>", 
			"</Name>", 
			"<ScalingFactor>", 
			"</ScalingFactor>", 
			"<ScalingMetric>", 
			"</ScalingMetric>", 
			"<LPMode>", 
			"</LPMode>", 
			"<MISetting>", 
			"</MISetting>" 
		};
	/**
	 * The first two pairs are the same strings at the same positions as in refCPUTags, so a tag
	 * string alone does not show which array or section it belongs to.
	 */
	public static String[] hostTags = { 
			"<FamilyName>", 
			"</FamilyName>", 
			"<Name>", 
			"</Name>", 
			"<GeneralPurposeCPs>", 
			"</GeneralPurposeCPs>", 
			"<zAAPCPs>", 
			"</zAAPCPs>", 
			"<zIIPCPs>", 
			"</zIIPCPs>", 
			"<IFLCPs>",
			"</IFLCPs>", 
			"<ICFCPs>", 
			"</ICFCPs>", 
			"<zAAPOnZIIP>", 
			"</zAAPOnZIIP>", 
			"<Reason>", 
			"</Reason>",
			"<PowerSavingMode>",
			"</PowerSavingMode>", 
			"<PowerSavingsView>", 
			"</PowerSavingsView>", 
			"<GlobalzIIPSMT>", 
			"</GlobalzIIPSMT>", 
			"<GlobalIFLSMT>", 
			"</GlobalIFLSMT>"
		};
	protected static String[] softwareModelTags = { 
			"<Name>",
			"</Name>"
		};
	public static String[] configurationInformationTags = { 
			"<Name>", 
			"</Name>", 
			"<Description>", 
			"</Description>", 			
			"<Source>", 
			"</Source>",
			"<ConfigChanged>", 
			"</ConfigChanged>" 
		};
	/**
	 * 41 pairs at indices 0 to 81; TOPOLOGYCHANGE = 80 is the last pair, so a tag appended after
	 * it needs its own constant at 82.
	 */
	public static String[] partitionTags = { 
			"<Name>", 
			"</Name>", 
			"<SCP>", 
			"</SCP>", 
			"<Workload>", 
			"</Workload>", 
			"<Type>", 
			"</Type>", 
			"<LCPs>", 
			"</LCPs>", 
			"<Unparked>", 
			"</Unparked>", 
			"<EstParked>", 
			"</EstParked>",
			"<Weight>", 
			"</Weight>", 
			"<Cap>", 
			"</Cap>", 
			"<DASDIORate>", 
			"</DASDIORate>", 
			"<zAAPKey>", 
			"</zAAPKey>", 
			"<zIIPKey>", 
			"</zIIPKey>", 
			"<IFLKey>", 
			"</IFLKey>", 
			"<ICFKey>", 
			"</ICFKey>",
			"<Key>", 
			"</Key>", 
			"<Include>", 
			"</Include>", 
			"<Utilization>", 
			"</Utilization>", 
			"<zAAPLoading>", 
			"</zAAPLoading>", 
			"<zIIPLoading>",
			"</zIIPLoading>", 
			"<AbsCap>", 
			"</AbsCap>", 
			"<SMT>", 
			"</SMT>", 
			"<SMTMeasured>", 
			"</SMTMeasured>", 
			"<SMTEnabled>",
			"</SMTEnabled>", 
			"<L1MP>", 
			"</L1MP>", 
			"<MEMP>", 
			"</MEMP>", 
			"<L2LP>", 
			"</L2LP>", 
			"<L2RP>", 
			"</L2RP>", 
			"<L3P>", 
			"</L3P>", 
			"<L4LP>", 
			"</L4LP>", 
			"<L4RP>", 
			"</L4RP>", 
			"<CPI>", 
			"</CPI>", 
			"<SCPL1M>",
			"</SCPL1M>",
			"<CPUMFFamilyKey>", 
			"</CPUMFFamilyKey>", 
			"<Copied>",
			"</Copied>",
			"<Path>",
			"</Path>", 
			"<LCPsExceedDrawerAllowed>",
			"</LCPsExceedDrawerAllowed>",
			"<SRBoostType>",
			"</SRBoostType>",
			"<SRBoostClass>",
			"</SRBoostClass>",
			"<EDFRMFzIIPzAAP>",
			"</EDFRMFzIIPzAAP>",
			"<Topo>",
			"</Topo>",
			"<TopoChange>", 
			"</TopoChange>" };

	protected static String[] userMixTags = { 
			"<Name>", 
			"</Name>",
			"<LongName>",
			"</LongName>", 
			"<Details>", 
			"</Details>", 
			"<Workload>", 
			"</Workload>", 
			"<Weight>", 
			"</Weight>" 
		};
	protected static String[] externalSourceTags = {
			"<Version>",
			"</Version>", 
			"<Vendor>",
			"</Vendor>", 
			"<SMFFileName>",
			"</SMFFileName>", 
			"<SMFOrigin>", 
			"</SMFOrigin>"
		};
	/**
	 * No constants index this array, so only its position identifies each pair; appending at the
	 * end keeps the earlier indices unchanged, while inserting in the middle shifts every later
	 * pair.
	 */
	public static String[] selectedFamilyTags = {
			"<z9BC>",
			"</z9BC>",
			"<z9EC>",
			"</z9EC>", 
			"<z10BC>",
			"</z10BC>",
			"<z10EC>",
			"</z10EC>", 
			"<z114>",
			"</z114>", 
			"<z196>",
			"</z196>",
			"<zBC12>",
			"</zBC12>", 
			"<zEC12>",
			"</zEC12>", 
			"<z13s>",
			"</z13s>",
			"<z13>",
			"</z13>", 
			"<Rockhopper2828>",
			"</Rockhopper2828>",
			"<Rockhopper2965>",
			"</Rockhopper2965>", 
			"<Emperor2964>",
			"</Emperor2964>",
			"<z14>",
			"</z14>", 
			"<Emperor3906>",
			"</Emperor3906>",
			"<z14SF>",
			"</z14SF>", 
			"<Rockhopper3907>",
			"</Rockhopper3907>",	
			"<z15>",
			"</z15>",	
			"<Emperor8561>",
			"</Emperor8561>",
			"<z15SF>",
			"</z15SF>", 
			"<Rockhopper8562>",
			"</Rockhopper8562>",	
			"<z16>",
			"</z16>",	
			"<Emperor3931>",
			"</Emperor3931>",
			"<z16SF>",
			"</z16SF>", 
			"<Rockhopper3932>",
			"</Rockhopper3932>",	
			"<z17>",
			"</z17>",	
			"<Emperor9175>",
			"</Emperor9175>"
		};
	public static String[] favoritesTags = {
			"<Name>",			
			"</Name>"
		};
}
