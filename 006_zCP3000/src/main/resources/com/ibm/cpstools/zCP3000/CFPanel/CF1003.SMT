<!-- SmartText template CF1003.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1 -->
<h2>CF Requests by System</h2>
<p>grafname: &GRAFNAME.; &TITLE.; intv: &INTV.</p>
