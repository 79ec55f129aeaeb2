<!-- SmartText template CF1026.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S99 -->
<p>The report cannot be produced for this selection (S99).</p>
<!--S1 -->
<h2>Structure Execution Time</h2>
<p>&TITLE.; CF: &CFNAME.; date: &DATE.; time: &TIME.; type: &TYPE.</p>
<!--S2 -->
<p>count: &N.; the rest: &TheRest.; tablenum: &TABLENUM.</p>
<!--S3 -->
<p>hptsid: &HPTSID.; CF: &CFNAME.; count: &N.; tablenum: &TABLENUM.</p>
