<!-- SmartText template INVG1002.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S90 -->
<p>The report cannot be produced for this selection (S90).</p>
<!--S1 -->
<h2>Capacity Growth</h2>
<p>whole: &WHOLE.; ind: &IND.; acgr: &ACGR.</p>
<!--S2 -->
<p>ind: &IND.</p>
<!--S3 -->
<p>ind: &IND.</p>
<!--S4 -->
<p>wlper: &WLPER.</p>
<!--S10 -->
<p>date: &DATE.; time: &TIME.; type: &TYPE.</p>
