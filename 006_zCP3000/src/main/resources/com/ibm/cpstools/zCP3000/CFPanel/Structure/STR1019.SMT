<!-- SmartText template STR1019.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Structure Service Time</h2>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; structure: &STRNAME.</p>
<!--S2 -->
<p>tablen: &TABLEN.; hptsid: &HPTSID.</p>
<!--S3limited -->
<p>The table shows the busiest intervals only.</p>
<p>tablen: &TABLEN.; intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S3allIntervals -->
<p>The table shows all intervals.</p>
<p>tablen: &TABLEN.; intv: &INTV.; maxrows: &MAXROWS.</p>
