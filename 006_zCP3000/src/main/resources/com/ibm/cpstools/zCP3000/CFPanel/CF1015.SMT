<!-- SmartText template CF1015.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1 -->
<h2>Highest Queue Times</h2>
<p>grafname: &GRAFNAME.; &TITLE.; CF: &CFNAME.; hptsid: &HPTSID.; nbusy: &NBUSY.</p>
<!--S3limited -->
<p>The table shows the busiest intervals only.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S3allIntervals -->
<p>The table shows all intervals.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S4 -->
<p>intv: &INTV.; nbusy: &NBUSY.</p>
<!--S5 -->
<p>nbusy: &NBUSY.</p>
<!--S98 -->
<p>The report cannot be produced for this selection (S98).</p>
