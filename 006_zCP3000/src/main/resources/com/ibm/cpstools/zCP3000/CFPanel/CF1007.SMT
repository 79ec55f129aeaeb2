<!-- SmartText template CF1007.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Coupling Link Utilization</h2>
<p>Chart &GRAFNAME., &TITLE., shows how busy the coupling links between coupling facility &CFNAME. and its &NMEMBERS. of sysplex &HPTSID. are.</p>
<!--S1_missingEDFs -->
<p>Some data needed by this report is missing: &NMISSING. of the &NCFSYSN. systems linked to this CF have no EDF in the study, so the chart shows the links of its &NMEMBERS. in the study only.</p>
<!--S1_noCFSYSN -->
<p>The CF does not name the systems it is linked to (it has no CFSYSN value), so systems without an EDF in the study cannot be found.</p>
<!--S2limited -->
<p>The table shows the &MAXROWS. intervals around the study interval &INTV..</p>
<!--S2allIntervals -->
<p>The table shows all &MAXROWS. intervals; the study interval is &INTV..</p>
<!--S1a -->
