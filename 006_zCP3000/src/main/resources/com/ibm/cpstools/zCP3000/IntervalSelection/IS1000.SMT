<!-- SmartText template IS1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Interval Selection</h2>
<p>type: &TYPE.</p>
<!--S2 -->
<p>cecs: &CECS.</p>
<!--S5 -->
<!--S3 -->
<p>putypes: &PUTYPES.</p>
<!--S4 -->
<p>putypes: &PUTYPES.</p>
<!--S6 -->
<p>shiftex: &SHIFTEX.</p>
