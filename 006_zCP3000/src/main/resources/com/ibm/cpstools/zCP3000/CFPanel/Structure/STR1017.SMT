<!-- SmartText template STR1017.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Structure Synchronous Request Rates</h2>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; structure: &STRNAME.; intv: &INTV.; sync: &SYNC.</p>
<!--S2NOQ -->
<p><b>2NOQ</b></p>
<!--S2Q -->
<p>structure: &STRNAME.; intv: &INTV.; noq in: &NOQ_IN.; q in: &Q_IN.; system: &SYSID.</p>
<!--S3limited -->
<p>The table shows the busiest intervals only.</p>
<p>count: &N.; intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S3allIntervals -->
<p>The table shows all intervals.</p>
<p>count: &N.; intv: &INTV.; maxrows: &MAXROWS.</p>
