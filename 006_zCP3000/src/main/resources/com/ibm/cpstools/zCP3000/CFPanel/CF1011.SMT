<!-- SmartText template CF1011.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1 -->
<h2>CF Service Times by System</h2>
<p>&TITLE.; CF: &CFNAME.; hptsid: &HPTSID.; nbusy: &NBUSY.</p>
<!--S2limited -->
<p>The table shows the busiest intervals only.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S2allIntervals -->
<p>The table shows all intervals.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S98 -->
<p>The report cannot be produced for this selection (S98).</p>
