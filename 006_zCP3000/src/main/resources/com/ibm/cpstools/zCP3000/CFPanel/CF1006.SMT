<!-- SmartText template CF1006.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1 -->
<h2>Coupling Link Traffic</h2>
<p>grafname: &GRAFNAME.; &TITLE.; hptsid: &HPTSID.; CF: &CFNAME.</p>
<!--S2missing -->
<p>Some data needed by this report is missing.</p>
<p>missing cfs: &MISSING_CFS.</p>
<!--S2 -->
<p>intv: &INTV.</p>
