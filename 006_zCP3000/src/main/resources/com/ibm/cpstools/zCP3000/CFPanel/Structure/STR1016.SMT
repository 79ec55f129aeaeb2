<!-- SmartText template STR1016.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Structure Total Request Rates</h2>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; structure: &STRNAME.; hptsid: &HPTSID.</p>
<!--S3limited -->
<p>The table shows the busiest intervals only.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S3allIntervals -->
<p>The table shows all intervals.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
