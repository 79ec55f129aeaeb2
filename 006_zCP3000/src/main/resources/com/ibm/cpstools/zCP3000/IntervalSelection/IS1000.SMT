<!-- SmartText template IS1000.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S1 -->
<h2>Interval Selection</h2>
<p>The chart shows each interval of the study in &TYPE., so that the study interval can be chosen from it.</p>
<!--S2 -->
<p>It covers the CPCs &CECS..</p>
<!--S5 -->
<p>All engine types are included.</p>
<!--S3 -->
<p>Only the &PUTYPES. engines are included.</p>
<!--S4 -->
<p>The engine types &PUTYPES. are included.</p>
<!--S6 -->
<p>The intervals of these shifts are left out: &SHIFTEX..</p>
