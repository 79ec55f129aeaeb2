<!-- SmartText template CF1007.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Coupling Link Utilization</h2>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; nmembers: &NMEMBERS.; hptsid: &HPTSID.</p>
<!--S1_missingEDFs -->
<p>Some data needed by this report is missing.</p>
<p>nmissing: &NMISSING.; ncfsysn: &NCFSYSN.; nmembers: &NMEMBERS.</p>
<!--S1_noCFSYSN -->
<p><b>No CFSYSN</b></p>
<!--S2limited -->
<p>The table shows the busiest intervals only.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S2allIntervals -->
<p>The table shows all intervals.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S1a -->
