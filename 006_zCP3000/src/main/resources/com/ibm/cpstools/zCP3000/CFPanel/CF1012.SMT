<!-- SmartText template CF1012.SMT: sections read by getSection, &KEY. filled by setIn -->
<!--S98 -->
<p>The report cannot be produced for this selection (S98).</p>
<p>type: &TYPE.; count: &N.</p>
<!--S1_selected -->
<p>The report covers the selected items only.</p>
<p>grafname: &GRAFNAME.; &TITLE.; type: &TYPE.; CF: &CFNAME.; hptsid: &HPTSID.; count: &N.; ntotal: &NTOTAL.; nsys: &NSYS.</p>
<!--S1 -->
<h2>Synchronous Service Time across Structures</h2>
<p>grafname: &GRAFNAME.; &TITLE.; type: &TYPE.; CF: &CFNAME.; hptsid: &HPTSID.; count: &N.; ntotal: &NTOTAL.; nsys: &NSYS.</p>
<!--S1_NOREQ -->
<p><b>NOREQ</b></p>
<p>count: &N.; type: &TYPE.; nosync: &NOSYNC.</p>
<!--S2 -->
<p>type: &TYPE.; therest: &THEREST.; bunch: &BUNCH.</p>
<!--S3limited -->
<p>The table shows the busiest intervals only.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
<!--S3allIntervals -->
<p>The table shows all intervals.</p>
<p>intv: &INTV.; maxrows: &MAXROWS.</p>
