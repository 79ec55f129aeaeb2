<!-- SmartText template MERGEERR.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S100 -->
<p>The report cannot be produced for this selection (S100).</p>
<!--S1 -->
<h2>EDF Merge Errors</h2>
<!--S2 -->
<!--S3 -->
<!--S4 -->
<!--S5 -->
<!--S6 -->
<!--S7 -->
<!--S8 -->
<!--S9 -->
